/*
 * Lets a list sit inside a scroll view by measuring it tall enough to show every row, so the outer
 * view does the scrolling.
 */
package com.selnerex.kansyun.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** ListView that shows all rows (for use inside scroll views). */
public class CustomListView extends ListView {

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits; AT_MOST makes ListView add up the heights of all rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
