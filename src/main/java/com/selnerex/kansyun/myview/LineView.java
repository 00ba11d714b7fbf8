/*
 * A plain coloured bar whose width an animator can drive through setLayoutWidth, which writes the
 * width into the layout params and re-applies them so the bar is laid out again.
 */
package com.selnerex.kansyun.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Recording countdown line; its width is animated through the "layoutWidth" property. */
public class LineView extends View {

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in XML is kept; otherwise the bar is red.
        if (getBackground() == null) {
            setBackgroundColor(0xFFE5383B);
        }
    }

    public void setLayoutWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            setLayoutParams(lp);
        }
    }
}
