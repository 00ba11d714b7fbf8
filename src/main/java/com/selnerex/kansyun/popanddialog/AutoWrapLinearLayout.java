package com.selnerex.kansyun.popanddialog;

import android.content.Context;
import android.util.AttributeSet;

import com.selnerex.kansyun.myview.tagflowlayout.FlowLayout;

/** Container whose children (city tags) wrap onto new rows. */
public class AutoWrapLinearLayout extends FlowLayout {

    public AutoWrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
