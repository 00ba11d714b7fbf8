/*
 * Builds four full-size circle views at construction, placed behind any children, and one
 * AnimatorSet. The set grows each circle from 10% to full size while fading it from opaque to
 * clear over 3 s, repeating forever. Start delays stagger the circles by a quarter of that time,
 * so a new ring starts every 750 ms. startRippleAnimation shows the circles and starts the set
 * unless it is already running; stopRippleAnimation ends the set and hides them.
 */
package com.selnerex.kansyun.myview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/** Radar background: circles that grow from the centre and fade out while the search runs. */
public class RippleBackground extends RelativeLayout {
    private static final int COUNT = 4;
    private static final long DURATION = 3000;
    private final List<View> ripples = new ArrayList<>();
    private AnimatorSet animatorSet;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#6633B5E5"));
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            View ripple = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    // The radius is half the shorter side so the circle fits the view; scaling
                    // shrinks it around the view centre, the default pivot.
                    float r = Math.min(getWidth(), getHeight()) / 2f;
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
                }
            };
            ripple.setVisibility(INVISIBLE);
            // Index 0 puts each ring beneath the views declared in XML, so those stay on top.
            addView(ripple, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ripples.add(ripple);
            // i × 3000 / 4 gives delays of 0, 750, 1500 and 2250 ms.
            long delay = i * DURATION / COUNT;
            for (String p : new String[]{"scaleX", "scaleY"}) {
                ObjectAnimator a = ObjectAnimator.ofFloat(ripple, p, 0.1f, 1f);
                a.setRepeatCount(ValueAnimator.INFINITE);
                a.setStartDelay(delay);
                animators.add(a);
            }
            ObjectAnimator alpha = ObjectAnimator.ofFloat(ripple, "alpha", 1f, 0f);
            alpha.setRepeatCount(ValueAnimator.INFINITE);
            alpha.setStartDelay(delay);
            animators.add(alpha);
        }
        animatorSet = new AnimatorSet();
        // A duration set on the AnimatorSet applies 3000 ms to every child animator.
        animatorSet.setDuration(DURATION);
        animatorSet.playTogether(animators);
    }

    public void startRippleAnimation() {
        // This guard stops a second start from restarting the staggered delays.
        if (animatorSet.isRunning()) return;
        for (View v : ripples) v.setVisibility(VISIBLE);
        animatorSet.start();
    }

    public void stopRippleAnimation() {
        animatorSet.end();
        for (View v : ripples) v.setVisibility(INVISIBLE);
    }
}
