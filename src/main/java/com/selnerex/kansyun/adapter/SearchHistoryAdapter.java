/*
 * Shows each SearchData in the list as one row. getView inflates item_search_history only when
 * there is no view to reuse, then writes the entry's content into tv_history. The item id is
 * simply the position.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.SearchData;

import java.util.List;

/** Rows of the search history: one text per entry. */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchData> list;

    public SearchHistoryAdapter(Context context, List<SearchData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is passed with attachToRoot false, so the row gets the list's layout
            // params without being added to it twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_history)).setText(list.get(position).getContent());
        return convertView;
    }
}
