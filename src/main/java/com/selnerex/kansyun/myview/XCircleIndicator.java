/*
 * Draws `total` dots of radius 3dp in a row centred in the view, with a pitch of four radii, and
 * colours the dot at `current`. initData changes the count, so it remeasures and repaints;
 * setCurrentPage only repaints. The wanted width is total × 4 radii and the wanted height is 4
 * radii.
 */
package com.selnerex.kansyun.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Row of page dots; the current page's dot is highlighted. */
public class XCircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int total;
    private int current;

    public XCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void initData(int total, int current) {
        this.total = total;
        this.current = current;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int page) {
        current = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (radius * 4);
        setMeasuredDimension(resolveSize((int) (total * radius * 4), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = radius * 4;
        // Centre of the first dot: the row is centred in the view, plus half a gap. For example,
        // width 300, 5 dots and gap 12 gives (300 − 60) / 2 + 6 = 126.
        float x = (getWidth() - total * gap) / 2 + gap / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < total; i++) {
            // The dot at `current` is red and the others grey. A `current` outside 0..total−1
            // highlights none.
            paint.setColor(i == current ? 0xFFE5383B : 0xFFCCCCCC);
            canvas.drawCircle(x + i * gap, y, radius, paint);
        }
    }
}
