package com.selnerex.kansyun.myview.mywheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Wheel adapter over an array; each item is shown as a centred TextView. */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    /**
     * The array is stored as given, not copied.
     */
    private final T[] items;
    /**
     * Holds the observers WheelView registers and unregisters when its adapter changes.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView tv = textView(convertView);
        // An index outside the array shows empty text instead of throwing. A null element shows as
        // the text String.valueOf gives for null.
        tv.setText(index >= 0 && index < items.length ? String.valueOf(items[index]) : "");
        return tv;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as empty, so WheelView treats it as having no items.
        return items == null ? 0 : items.length;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // A blank row styled like the others.
        TextView tv = textView(convertView);
        tv.setText("");
        return tv;
    }

    private TextView textView(View convertView) {
        // Any TextView passed back is reused as is, keeping whatever styling it already has.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xFF333333);
        tv.setSingleLine(true);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        // A row measured once is given new text later; setText then needs layout params.
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }
}
