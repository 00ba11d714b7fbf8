/*
 * A dialog with no title whose only content is an indeterminate ProgressBar on a transparent
 * window background; startGif and stopGif show and hide the spinner without opening or closing the
 * dialog.
 */
package com.selnerex.kansyun.myview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

/** Small borderless wait dialog with a spinner (showWaitDialog/dismissDialog of the base classes). */
public class LoadingDialog extends Dialog {
    private final ProgressBar progress;

    public LoadingDialog(Context context) {
        super(context);
        // This request must come before setContentView, because the platform rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        setContentView(progress);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /** Starts the spinner. */
    public void startGif() {
        progress.setVisibility(View.VISIBLE);
    }

    /** Stops the spinner. */
    public void stopGif() {
        progress.setVisibility(View.GONE);
    }
}
