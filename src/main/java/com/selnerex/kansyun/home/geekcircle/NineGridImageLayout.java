/*
 * Lays out the cells of a picture grid from an adapter, limited to nine. setAdapter brings the
 * child views in line with the adapter, keeping existing children where the adapter hands them
 * back. onMeasure and onLayout work out the same column count and cell size from the number of
 * children and the inner width, so the measured sizes and the positions always agree. A tap
 * reports the cell's index.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selnerex.kansyun.adapter.NineGridAdapter;
import com.selnerex.kansyun.utils.DpPxUtils;

/**
 * Picture grid of a geek-circle post: one picture as a large cell, four in two columns, otherwise
 * three columns (at most nine cells). Cells come from a NineGridAdapter; a tap reports the cell's
 * index to the OnItemClickListener.
 */
public class NineGridImageLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * When the adapter has more items, only the first nine become cells.
     */
    private static final int MAX = 9;
    private NineGridAdapter adapter;
    private OnItemClickListener listener;
    /**
     * The space between cells, 3dp, used both across and down.
     */
    private final int gap;

    public NineGridImageLayout(Context context) {
        this(context, null);
    }

    public NineGridImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = DpPxUtils.dip2px(context, 3);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(NineGridAdapter adapter) {
        this.adapter = adapter;
        int count = Math.min(adapter.getCount(), MAX);
        // Cells already there are handed back to the adapter, so a recycled list row keeps its views.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            // The old cell is offered as a convert view. A different view returned in its place
            // replaces it at the same index.
            View cell = adapter.getView(i, old);
            if (cell != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(cell, i, generateDefaultLayoutParams());
            }
            // The index is copied for the click handler. The listener field is read at click time,
            // so a listener set after setAdapter still receives taps.
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
        requestLayout();
    }

    private int columns() {
        int count = getChildCount();
        // For example, four cells form a 2×2 block, while five cells use 3 columns and span 2
        // rows.
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        // A single picture takes two thirds of the width; other cells share the width in three.
        if (getChildCount() == 1) {
            // With an inner width of 306 and a gap of 6, one cell is (300)*2/3 = 200 wide, and
            // other cells are (306-12)/3 = 98. A 2×2 block uses the three-column size, so it is
            // narrower than the full width.
            return (width - gap) * 2 / 3;
        }
        return (width - 2 * gap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // With no cells or no adapter the grid takes no height.
        if (count == 0 || adapter == null) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // This is ceiling division. For example, 7 cells in 3 columns give 3 rows, for a height of
        // 3*cell + 2*gap plus vertical padding.
        int rows = (count + columns() - 1) / columns();
        setMeasuredDimension(width, rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // The same inner width as in onMeasure, so each cell lands at exactly its measured size.
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        int cols = columns();
        for (int i = 0; i < count; i++) {
            // For example, cell 4 with 3 columns goes to column 1, row 1.
            int left = getPaddingLeft() + (i % cols) * (cell + gap);
            int top = getPaddingTop() + (i / cols) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
