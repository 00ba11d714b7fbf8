/*
 * Base adapter that turns a list of items into plain TextView rows for a ListView. Each row shows
 * getItemText of its item, red for the row at the selected index and dark grey for the rest.
 * refreshData swaps in a new list and selection and notifies the list to redraw. Subclasses may
 * override getItemText to change what a row says.
 */
package com.selnerex.kansyun.myview.myspinner.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** List adapter of the SpinerPopWindow drop-down; one text row per item, the selected one highlighted. */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    /** Told the position of the row picked in the drop-down. */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private final Context mContext;
    private List<T> mObjects = new ArrayList<T>();
    private int mSelectItem;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    public void refreshData(List<T> objects, int selIndex) {
        // The list is stored as given and must not be null, since getCount calls size() on it.
        mObjects = objects;
        // A selIndex outside the list highlights no row.
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    /** Row text of an item. */
    protected String getItemText(T item) {
        return String.valueOf(item);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the row id.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Recycled rows are TextViews this adapter built earlier, so the cast holds. Styling is
        // applied only to new rows, while text and colour are reset on every call because a
        // recycled row still carries its old values.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
        }
        tv.setText(getItemText(getItem(pos)));
        tv.setTextColor(pos == mSelectItem ? 0xFFE5383B : 0xFF333333);
        return tv;
    }
}
