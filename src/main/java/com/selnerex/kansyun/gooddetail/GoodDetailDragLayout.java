/*
 * Stacks its children vertically, each the full size of the layout, and shows one at a time by
 * scrolling to page times height. Touch handling runs in two stages. onInterceptTouchEvent lets
 * the current child scroll until it reaches its edge, and only then claims a vertical drag.
 * onTouchEvent follows the finger, and on release it snaps to a page with a short animation and
 * tells the listener about a change. The two stages share downY and page.
 */
package com.selnerex.kansyun.gooddetail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages, each as tall as this layout, one above the other (the goods pane on top, the detail
 * below). Pulling up at the bottom of the first page brings in the second; pulling down at the
 * top of the second goes back. The listener hears which page is now shown.
 */
public class GoodDetailDragLayout extends ViewGroup {

    public interface ShowNextPageNotifier {
        void onDragToBottom();

        void onDragToTop();
    }

    private ShowNextPageNotifier nextPageListener;
    /**
     * Index of the child in view, 0 or 1; the drag code only ever targets these two.
     */
    private int page;
    /**
     * Y of the last ACTION_DOWN, the origin for every dy in both touch methods.
     */
    private float downY;
    private final int touchSlop;

    public GoodDetailDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured to exactly this layout's width and height, so every page fills
        // the whole area whatever its own layout params ask.
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(0, i * (b - t), r - l, (i + 1) * (b - t));
        // The scroll is set again after every layout, so a resize keeps the current page in view;
        // with a height of 800 and page 1 the scroll is 800.
        scrollTo(0, page * (b - t));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children there is no second page, so touches pass through untouched.
        if (getChildCount() < 2) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View current = getChildAt(page);
            // On the first page only an upward drag (negative dy) past the touch slop counts, and
            // only once the child cannot scroll further down; on the second page the mirror case
            // applies.
            if (page == 0) return dy < -touchSlop && !current.canScrollVertically(1);
            return dy > touchSlop && !current.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) return false;
        int h = getHeight();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The scroll follows the finger, clamped to the range 0 to h: on page 0 with h
                // 1000, a 300 px drag upward gives scrollY 300.
                scrollTo(0, (int) Math.max(0, Math.min(h, page * h - dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag longer than a fifth of the height turns to the page in its direction, and
                // anything shorter springs back. With h 1000, a 250 px drag up goes to page 1,
                // while a 150 px drag stays put.
                int target = Math.abs(dy) > h / 5f ? (dy < 0 ? 1 : 0) : page;
                boolean turned = target != page;
                page = target;
                ValueAnimator a = ValueAnimator.ofInt(getScrollY(), page * h).setDuration(250);
                a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scrollTo(0, (Integer) animation.getAnimatedValue());
                    }
                });
                a.start();
                // The listener hears only real page changes, and it hears them at once, before the
                // 250 ms animation has finished.
                if (turned && nextPageListener != null) {
                    if (page == 1) {
                        nextPageListener.onDragToBottom();
                    } else {
                        nextPageListener.onDragToTop();
                    }
                }
                return true;
        }
        return false;
    }
}
