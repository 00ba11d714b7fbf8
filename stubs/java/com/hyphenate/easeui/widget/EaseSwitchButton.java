/* Stand-in for the EaseUI library (an unpublished source module): an on/off switch that the screen
   opens and closes itself (a click does not flip it). */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class EaseSwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean open;

    public EaseSwitchButton(Context context) {
        super(context);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openSwitch() {
        open = true;
        invalidate();
    }

    public void closeSwitch() {
        open = false;
        invalidate();
    }

    public boolean isSwitchOpen() {
        return open;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * d), widthSpec), resolveSize((int) (32 * d), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = Math.min(getWidth(), 2 * h), r = h / 2;
        paint.setColor(open ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(open ? w - r : r, r, r - 2, paint);
    }
}
