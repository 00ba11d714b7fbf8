package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Feeds a NineGridImageLayout: how many cells there are and the view of each cell.
 */
public abstract class NineGridAdapter {
    protected Context context;
    protected List list;

    public NineGridAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * convertView is the cell's previous view when the layout reuses it, else null.
     */
    public abstract View getView(int position, View convertView);
}
