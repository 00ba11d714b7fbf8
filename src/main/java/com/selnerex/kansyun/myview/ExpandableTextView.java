/*
 * Shows text with a toggle when it runs past four lines. setText and taps set a relayout flag and
 * request layout. The next onMeasure measures the full text, keeps the toggle hidden if it fits in
 * four lines, and otherwise shows the toggle and, when collapsed, measures again with the
 * four-line cap. Each position's collapsed flag is read from and written back to the caller's
 * SparseBooleanArray, so recycled list rows keep their state.
 */
package com.selnerex.kansyun.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;

/**
 * Text that is cut to a few lines with a 全文/收起 toggle when longer. The open/closed state of
 * each list position is kept in the caller's SparseBooleanArray (default: collapsed). The text
 * view has id expandable_text so callers can find it.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 4;
    private final TextView content;
    private final TextView toggle;
    private boolean collapsed = true;
    private boolean relayout;
    private SparseBooleanArray collapsedStatus;
    private int position;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setId(R.id.expandable_text);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.setTextColor(0xFF333333);
        addView(content);
        toggle = new TextView(context);
        toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggle.setTextColor(0xFF3F6EB5);
        toggle.setOnClickListener(this);
        addView(toggle);
    }

    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        // A position that was never toggled reads as collapsed because of the default true.
        collapsed = collapsedStatus.get(position, true);
        toggle.setText(collapsed ? "全文" : "收起");
        content.setText(text);
        relayout = true;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        // Before the first setText there is no map, so the new state is kept only in this view.
        if (collapsedStatus != null) {
            collapsedStatus.put(position, collapsed);
        }
        toggle.setText(collapsed ? "全文" : "收起");
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Layout passes that setText or a tap did not trigger skip the line check and keep the
        // current max lines and toggle visibility.
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        toggle.setVisibility(View.GONE);
        // Lines must be counted with no cap; otherwise a collapsed text would never report more
        // than four lines.
        content.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text of four lines or fewer keeps the toggle hidden and shows in full.
        if (content.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            content.setMaxLines(MAX_COLLAPSED_LINES);
        }
        toggle.setVisibility(View.VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
