package com.selnerex.kansyun.chat.group;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog that shows a caller-inflated view in the given theme; the caller wires the buttons.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, View view, int theme) {
        super(context, theme);
        setContentView(view);
    }
}
