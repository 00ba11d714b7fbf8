/*
 * Draws adapter rows by hand rather than as child views. Each frame it asks the adapter for the
 * rows around currentItem, reusing one convert view, and paints them shifted by the pixel offset.
 * Scrolls call dragBy directly. Flings drive a Scroller whose positions the posted animation
 * runnable feeds into dragBy. Lifting the finger, or the end of a fling, calls snap, which
 * animates the leftover offset to a row boundary. dragBy moves currentItem by whole rows once the
 * offset covers them and keeps the remainder. Every index change goes through changeItem, which
 * clamps the index and notifies listeners.
 */
package com.selnerex.kansyun.myview.mywheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.selnerex.kansyun.myview.mywheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows {@link #setVisibleItems} rows of the adapter around the current
 * item, scrolls/flings by touch and snaps to a row; listeners hear every current-item change.
 */
public class WheelView extends View {
    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    /**
     * Index of the row in the middle band. It stays put while the adapter is empty, since
     * changeItem ignores calls then.
     */
    private int currentItem;
    /** Drag offset of the rows in px (positive = dragged down). */
    private int offset;
    /**
     * Row height, taken from row 0 in onMeasure or 40dp as a fallback. dragBy does nothing while
     * it is 0.
     */
    private int itemHeight;
    /**
     * The one view passed back to the adapter as convert view, so every row is drawn with it. It
     * is cleared on an adapter change so a new adapter never receives a view built by the old one.
     */
    private View itemView;
    /**
     * True while a snap animation runs, so the end of that animation resets the offset instead of
     * snapping again.
     */
    private boolean snapping;
    /**
     * Scroller position already applied; the runnable passes only the difference to dragBy.
     */
    private int lastScrollY;
    private final Scroller scroller;
    private final GestureDetector detector;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    /**
     * A data change only repaints. Count is re-read on draw, but no new measure is requested.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            // One frame: apply the Scroller's movement, then repost while it runs. When a fling
            // ends with a row partly off the band, a snap starts. When a snap ends, the offset is
            // zeroed.
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            dragBy(y - lastScrollY);
            lastScrollY = y;
            if (more && !scroller.isFinished()) {
                post(this);
            } else if (offset != 0 && !snapping) {
                snap();
            } else {
                snapping = false;
                // A snap's delta brings the offset to 0 or to a full row, which dragBy turns into
                // a row change. Zeroing here clears any pixel left over from rounding.
                offset = 0;
                invalidate();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or snap where it is and keeps the parent from taking the
                // gesture.
                scroller.forceFinished(true);
                removeCallbacks(animation);
                snapping = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The detector's dy is the previous minus the current position, so it is negated.
                // A finger moving down then gives a positive offset and earlier rows.
                dragBy((int) -dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                lastScrollY = 0;
                // The fling starts at 0 with very wide bounds, so only velocity limits its travel.
                // Stopping at the first or last row is done by dragBy.
                scroller.fling(0, 0, 0, (int) vy, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                post(animation);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        itemView = null;
        offset = 0;
        // Re-clamps the current index to the new item count, notifying listeners if it moves. With
        // an empty adapter the index is left unchanged.
        changeItem(currentItem);
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Stops any scroll, drops the offset and jumps straight to the clamped index without
     * animation.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        offset = 0;
        changeItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Example: count 10 and index 12 gives 9. Listeners hear old and new index only when the index
     * really changes.
     */
    private void changeItem(int index) {
        int count = count();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, index);
            }
        }
    }

    private void dragBy(int dy) {
        int count = count();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        offset += dy;
        // Whole rows covered by the offset; integer division truncates toward zero. Example:
        // itemHeight 40, currentItem 5, offset 95 gives steps 2 and pos 3, so the offset becomes
        // 95 − 80 = 15. An offset of −95 gives pos 7 and −15.
        int steps = offset / itemHeight;
        int pos = currentItem - steps;
        // At the ends the index is clamped, so the offset keeps the movement that could not become
        // a row change.
        if (pos < 0) {
            pos = 0;
        } else if (pos > count - 1) {
            pos = count - 1;
        }
        offset -= (currentItem - pos) * itemHeight;
        changeItem(pos);
        // no dragging far past the first / last row
        int max = itemHeight / 2;
        if (pos == 0 && offset > max) {
            offset = max;
        } else if (pos == count - 1 && offset < -max) {
            offset = -max;
        }
        invalidate();
    }

    /** Scrolls the rows so a row sits exactly in the middle. */
    private void snap() {
        // By default the wheel returns to the current row. Past half a row it goes on to the
        // neighbour. Example: offset 25 with itemHeight 40 gives delta 15; the offset reaches 40,
        // which dragBy turns into one row up with offset 0. At the first or last row there is no
        // neighbour, so it returns to 0.
        int delta = -offset;
        if (offset > itemHeight / 2 && currentItem > 0) {
            delta = itemHeight - offset;
        } else if (offset < -itemHeight / 2 && currentItem < count() - 1) {
            delta = -itemHeight - offset;
        }
        snapping = true;
        lastScrollY = 0;
        // A 200 ms scroll whose frames the animation runnable applies through dragBy.
        scroller.startScroll(0, 0, 0, delta, 200);
        post(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel falls back to plain View touch handling.
        if (!isEnabled() || count() == 0) {
            return super.onTouchEvent(event);
        }
        detector.onTouchEvent(event);
        int action = event.getAction();
        // Snaps only when no fling is running; a running fling hands over to snap when its
        // animation ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        return true;
    }

    /**
     * The adapter may fill the given view or return a new one. Either way it is kept for the next
     * call.
     */
    private View row(int index) {
        itemView = adapter.getItem(index, itemView, null);
        return itemView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes straight from the spec size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (count() > 0) {
            View v = row(0);
            // Row 0 is measured with unbounded height to find its natural row height.
            v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = v.getMeasuredHeight();
        }
        if (itemHeight == 0) {
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        // Wants room for visibleItems rows; for example, 5 rows of 40 px gives 200 px.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        int w = getWidth();
        // Top edge of the middle band that holds currentItem.
        int top = (getHeight() - itemHeight) / 2;
        // Draws one extra row beyond half the visible count on each side, so rows sliding in
        // during a drag are painted. Example: 5 visible gives half 3, which draws rows current−3
        // to current+3.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            View v = row(i);
            // Each row is measured again because the shared view has just been given new content.
            v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            v.layout(0, 0, w, itemHeight);
            canvas.save();
            // Row i sits i − currentItem rows from the band, shifted by the drag offset.
            canvas.translate(0, top + (i - currentItem) * itemHeight + offset);
            v.draw(canvas);
            canvas.restore();
        }
        // Two lines mark the top and bottom of the middle band.
        canvas.drawLine(0, top, w, top, linePaint);
        canvas.drawLine(0, top + itemHeight, w, top + itemHeight, linePaint);
    }
}
