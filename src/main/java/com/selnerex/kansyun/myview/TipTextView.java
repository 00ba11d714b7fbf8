/*
 * Fades itself in over 300 ms and posts the hide runnable on its own message queue. Three seconds
 * later the runnable fades the view out and sets it GONE.
 */
package com.selnerex.kansyun.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

/** Toast-like box of the home barrage: {@link #showTips} fades it in and hides it after a while. */
public class TipTextView extends LinearLayout {
    private static final long SHOW_MS = 3000;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation out = new AlphaAnimation(1f, 0f);
            out.setDuration(300);
            startAnimation(out);
            setVisibility(View.GONE);
        }
    };

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showTips() {
        // Cancelling the pending hide first restarts the three-second countdown, so a repeated
        // call is not cut short by the earlier timer.
        removeCallbacks(hide);
        setVisibility(View.VISIBLE);
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(300);
        startAnimation(in);
        postDelayed(hide, SHOW_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending hide so it does not run after the view leaves the window.
        removeCallbacks(hide);
        super.onDetachedFromWindow();
    }
}
