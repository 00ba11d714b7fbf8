package com.selnerex.kansyun.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** Rows of the team-member search: the same shop rows as the main search. */
public class MemberSearchAdapter extends MainSearchAdapter {
    public MemberSearchAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }
}
