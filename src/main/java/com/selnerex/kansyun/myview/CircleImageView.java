package com.selnerex.kansyun.myview;

import android.content.Context;
import android.util.AttributeSet;

/** Circular avatar ImageView (same drawing as RoundImageView). */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
