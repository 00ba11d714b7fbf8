package com.selnerex.kansyun.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager of the home menu grid pages: as tall as {@link #setNewHeight} rows of its pages
 * (a GridView page measured without a height limit reports one row).
 */
public class WrapContentHeightViewPager extends ViewPager {
    private int rows = 1;

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Number of grid rows to show (1 or 2). */
    public void setNewHeight(int rows) {
        this.rows = rows;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        if (rowHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(rowHeight * rows, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
