package com.selnerex.kansyun.myview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView nested in a scroll view: lays out all items so the list
 * wraps its content (support RecyclerView auto-measure does the measuring).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
