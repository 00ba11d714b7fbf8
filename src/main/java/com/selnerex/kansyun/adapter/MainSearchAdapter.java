/*
 * Binds shop maps to rows showing a logo and three texts: shop name, description and distance. The
 * logo goes through GlideLoadingUtil with a default avatar drawable passed along. Rows are
 * recycled, but each bind finds the four views again and overwrites all of them, so nothing is
 * left from the previous row. The distance is shown as the string the map holds, with no
 * formatting.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.utils.GlideLoadingUtil;

import java.util.List;
import java.util.Map;

/** Rows of a shop search (MAIN_SEARCH): logo, shop name, description and distance. */
public class MainSearchAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> list;

    public MainSearchAdapter(Context context, List<Map<String, String>> list) {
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
            // Passing the parent with false applies the row layout's own layout attributes without
            // attaching the view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_search, parent, false);
        }
        // Keys missing from the map give null, which shows as empty text.
        Map<String, String> row = list.get(position);
        GlideLoadingUtil.loadImage(context, row.get("sel_shoplogo"), (ImageView) convertView.findViewById(R.id.iv_logo), R.drawable.ease_default_avatar);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(row.get("sel_shopname"));
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(row.get("sel_shopdesc"));
        ((TextView) convertView.findViewById(R.id.tv_distance)).setText(row.get("distance"));
        return convertView;
    }
}
