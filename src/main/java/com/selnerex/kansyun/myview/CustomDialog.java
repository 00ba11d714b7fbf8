/*
 * Builds a small confirm dialog in code, with no layout file: the Builder collects a title, a
 * message and up to two labelled buttons, and create() assembles a white rounded vertical panel
 * holding the title (if any), the message and a row of buttons. When a button is tapped it calls
 * its listener with the dialog and the DialogInterface button constant. If that button has no
 * listener, the dialog dismisses itself; otherwise it closes only if the listener dismisses it.
 */
package com.selnerex.kansyun.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog: optional title, a message and 取消/确定-style buttons, built with
 * {@link Builder}; each button calls its DialogInterface.OnClickListener (which dismisses).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView, because the platform rejects window feature
            // requests once content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Sizes are written in dp and converted with the screen density; at density 2 the
            // padding is 32 px and the minimum width 520 px.
            float dp = context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * dp);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setMinimumWidth((int) (260 * dp));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFFFFFF);
            bg.setCornerRadius(8 * dp);
            root.setBackground(bg);
            // A null or empty title adds no title view, so the message becomes the top row.
            if (!TextUtils.isEmpty(title)) {
                TextView tv = text(18, 0xFF333333);
                tv.setText(title);
                tv.setPadding(pad, pad, pad, 0);
                root.addView(tv);
            }
            TextView msg = text(15, 0xFF666666);
            msg.setText(message);
            msg.setPadding(pad, pad, pad, pad);
            root.addView(msg);
            LinearLayout buttons = new LinearLayout(context);
            // The button row is added before its buttons; the negative button is added first so it
            // sits on the left and the positive one on the right.
            root.addView(buttons);
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(root);
            if (dialog.getWindow() != null) {
                // A GradientDrawable with no colour set replaces the default window background, so
                // only the rounded panel is visible.
                dialog.getWindow().setBackgroundDrawable(new GradientDrawable());
            }
            return dialog;
        }

        private TextView text(int sp, int color) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            tv.setTextColor(color);
            return tv;
        }

        private void addButton(final CustomDialog dialog, LinearLayout parent, String label,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null label skips that button entirely; a dialog built with neither button setter
            // has an empty button row.
            if (label == null) {
                return;
            }
            // The positive button is drawn in red, the negative one in grey.
            TextView button = text(16, which == DialogInterface.BUTTON_POSITIVE ? 0xFFE5383B : 0xFF666666);
            button.setText(label);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 makes the buttons share the row equally: two buttons get half
            // each, and a single button fills it.
            parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
