/*
 * Shows the first three items of an adapter as a stack of cards. A change in the data sets a flag,
 * and the next layout rebuilds the children from the adapter. Drags are handled only after
 * setIsNeedSwipe(true): horizontal moves past the touch slop are taken from the children, and the
 * top card follows the finger. On release, a card moved more than a quarter of the width animates
 * off to that side. The listener then hears the exit side, the request to remove the first item,
 * and the remaining count, in that order.
 */
package com.selnerex.kansyun.home.nearby.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Stack of cards from an adapter, the first item on top. The top card follows the finger; let go
 * past a quarter of the width it flies out to that side and the listener is told, so it can drop
 * the item from the adapter.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {
    /**
     * The most cards built at once. Items beyond the third get no view until earlier items are
     * removed.
     */
    private static final int MAX_VISIBLE = 3;

    /**
     * During a drag only onScroll is called. After a fling the exit callback comes first, then
     * removeFirstObjectInAdapter, then onAdapterAboutToEmpty.
     */
    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float progress, float scrollXProgress);
    }

    private Adapter adapter;
    private onFlingListener flingListener;
    /**
     * False by default, so no touches are handled until setIsNeedSwipe(true).
     */
    private boolean needSwipe;
    private boolean dataChanged;
    /**
     * Null when the stack is empty and during a fling; touch handling is skipped while it is null.
     */
    private View topCard;
    private float downX, downY;
    private final int touchSlop;
    /**
     * Both change and invalidation only mark the data as changed. The views are rebuilt at the
     * next layout, not here.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsNeedSwipe(boolean needSwipe) {
        this.needSwipe = needSwipe;
    }

    public void setFlingListener(onFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering the old adapter stops its changes from rebuilding this view later.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        // Forces a rebuild even when the same adapter is set again.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) return;
        if (dataChanged) {
            dataChanged = false;
            removeAllViewsInLayout();
            topCard = null;
            // Views are added from the deepest item down to item 0, so item 0 is added last and
            // drawn on top. For example, 5 items give views for items 2, 1 and 0.
            for (int i = Math.min(adapter.getCount(), MAX_VISIBLE) - 1; i >= 0; i--) {
                // No convert view is passed, so every rebuild inflates fresh cards.
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
                if (i == 0) topCard = child;
            }
        }
        // Each card sits 8dp lower than the card above it.
        int w = r - l, h = b - t, offset = (int) (8 * getResources().getDisplayMetrics().density);
        for (int j = 0, n = getChildCount(); j < n; j++) {
            View child = getChildAt(j);
            // The last child is the top card, with depth 0. With 3 cards at density 2, the bottom
            // card sits 32px below the top padding.
            int depth = n - 1 - j;
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY), getPaddingTop() + getPaddingBottom(), lp.height));
            int left = (w - child.getMeasuredWidth()) / 2, top = getPaddingTop() + depth * offset;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!needSwipe || topCard == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Only horizontal moves past the slop are taken from the children. Vertical moves and
            // taps pass through to them.
            return Math.abs(ev.getX() - downX) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!needSwipe || topCard == null) return false;
        // dx is computed before the switch. For ACTION_DOWN it is stale, but that branch resets
        // downX and downY.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                topCard.setTranslationX(dx);
                topCard.setTranslationY(ev.getY() - downY);
                // For example, a drag of half the width tilts the card 7.5 degrees.
                topCard.setRotation(15f * dx / getWidth());
                // The first value reaches ±1 at a quarter of the width, the same distance that
                // triggers a fling; a drag of width/8 gives 0.5. The second value is not clamped.
                if (flingListener != null) flingListener.onScroll(Math.max(-1f, Math.min(1f, 4f * dx / getWidth())), dx / getWidth());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, with a width of 1000, a release beyond 250px flings the card.
                // Otherwise it animates back to rest in 200ms. The listener is cleared because the
                // view's animator keeps its last listener, which could be an earlier fling's.
                if (Math.abs(dx) > getWidth() / 4f) {
                    flingOut(dx < 0);
                } else {
                    topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null);
                }
                return true;
        }
        return false;
    }

    private void flingOut(final boolean left) {
        // The item is read before the animation starts, while it is still at index 0.
        final Object item = adapter.getItem(0);
        View card = topCard;
        // Clearing topCard here blocks new drags until a rebuild picks the next top card.
        topCard = null;
        // 1.5 widths is enough to move the card fully off screen.
        card.animate().translationX((left ? -1.5f : 1.5f) * getWidth()).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (flingListener == null) return;
                if (left) {
                    flingListener.onLeftCardExit(item);
                } else {
                    flingListener.onRightCardExit(item);
                }
                // If this removal makes the adapter notify its observers, onChanged rebuilds the
                // stack with the next item on top.
                flingListener.removeFirstObjectInAdapter();
                // The count is read after the removal, so it is the number of items left.
                flingListener.onAdapterAboutToEmpty(adapter.getCount());
            }
        });
    }
}
