/* Stand-in for the Android-PullToRefresh library (com.handmark, not served as a jar/aar): a vertical LinearLayout around a
   refreshable view; dragging past the start (top) or end (bottom) reveals a loading layout and, when released far enough,
   starts a refresh that calls the listener. setRefreshing() / setRefreshing(Mode) start one from code. A layout's children
   go into the refreshable view. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only four modes here; the library also has PULL_FROM_START, PULL_FROM_END and
     * MANUAL_REFRESH_ONLY, and its two pull names are aliases for the first two of those.
     */
    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

        boolean permitsPullDown() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        boolean permitsPullUp() {
            return this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final int refreshHeight;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingDown;
    private float initialY;
    private boolean built;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context, true, refreshHeight);
        footerLayout = new LoadingLayout(context, false, refreshHeight);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addLoadingLayouts(headerLayout, footerLayout);
        built = true;
    }

    /** Views added after construction (a layout's children) go into the refreshable view, as in the library. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (built) ((android.view.ViewGroup) refreshableView).addView(child, index, params);
        else super.addView(child, index, params);
    }

    protected abstract T createRefreshableView(Context context);

    /** True when the refreshable view shows its start, so a downward drag pulls the header. */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view shows its end, so an upward drag pulls the footer. */
    protected abstract boolean isReadyForPullUp();

    /** Places the loading layouts; by default above and below the refreshable view. */
    protected void addLoadingLayouts(View header, View footer) {
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Called when the footer's shown height changes, so subclasses can keep it in sight. */
    protected void onFooterResized(int height) {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Setting one kind of listener here keeps the other, and startRefreshing calls both. In the
     * library, setting either kind clears the other, and only one of them is called.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header refreshing and calls the pull-down listener. */
    public final void setRefreshing() {
        startRefreshing(true);
    }

    /** Shows the header (or, for PULL_UP_TO_REFRESH, the footer) refreshing and calls the matching listener. */
    public final void setRefreshing(Mode from) {
        startRefreshing(from != Mode.PULL_UP_TO_REFRESH);
    }

    /**
     * Hides both layouts at once, even when no refresh is running; the library acts only while
     * refreshing and scrolls the layouts away smoothly.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        headerLayout.reset();
        footerLayout.reset();
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) headerLayout.setLastUpdatedLabel(label);
                if (includeEnd) footerLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) headerLayout.setPullLabel(label);
                if (includeEnd) footerLayout.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) headerLayout.setRefreshingLabel(label);
                if (includeEnd) footerLayout.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) headerLayout.setReleaseLabel(label);
                if (includeEnd) footerLayout.setReleaseLabel(label);
            }
        };
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        LoadingLayout shown = fromStart ? headerLayout : footerLayout;
        (fromStart ? footerLayout : headerLayout).reset();
        shown.setRefreshing();
        if (!fromStart) onFooterResized(refreshHeight);
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
        if (onRefreshListener2 != null) {
            if (fromStart) onRefreshListener2.onPullDownToRefresh(this);
            else onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    private void checkStartDrag(float y) {
        float dy = y - initialY;
        if (Math.abs(dy) <= touchSlop) return;
        if (dy > 0 && mode.permitsPullDown() && isReadyForPullDown()) {
            beingDragged = true;
            pullingDown = true;
        } else if (dy < 0 && mode.permitsPullUp() && isReadyForPullUp()) {
            beingDragged = true;
            pullingDown = false;
        }
        if (beingDragged) initialY = y;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, this stub leaves every touch to the refreshable view, so its content
        // scrolls. The library by default takes the move events then, so the content stays put.
        if (mode == Mode.DISABLED || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) checkStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(ev.getY());
                    return true;
                }
                int pulled = Math.round((ev.getY() - initialY) / FRICTION);
                int height = Math.max(0, pullingDown ? pulled : -pulled);
                LoadingLayout layout = pullingDown ? headerLayout : footerLayout;
                layout.setPulled(height, height >= refreshHeight);
                if (!pullingDown) onFooterResized(height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) return false;
                beingDragged = false;
                LoadingLayout released = pullingDown ? headerLayout : footerLayout;
                if (released.visibleHeight >= refreshHeight) startRefreshing(pullingDown);
                else released.reset();
                return true;
            default:
                return false;
        }
    }

    /** Header or footer: a spinner and labels, shown only as tall as the current pull. */
    private static final class LoadingLayout extends FrameLayout {
        private final int contentHeight;
        /**
         * Only a spinner and labels; the library's layout also shows an image that turns or flips
         * as the pull passes the threshold.
         */
        private final ProgressBar progress;
        private final TextView label;
        private final TextView lastUpdated;
        private CharSequence pullLabel;
        private CharSequence releaseLabel;
        private CharSequence refreshingLabel;
        int visibleHeight;

        LoadingLayout(Context context, boolean header, int contentHeight) {
            super(context);
            this.contentHeight = contentHeight;
            // These texts are fixed in Chinese whatever the locale; the library takes its labels
            // from its string resources.
            pullLabel = header ? "下拉刷新" : "上拉加载更多";
            releaseLabel = header ? "松开刷新" : "松开加载";
            refreshingLabel = header ? "正在刷新..." : "正在加载...";
            LinearLayout content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            content.addView(progress);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            label = new TextView(context);
            lastUpdated = new TextView(context);
            lastUpdated.setVisibility(GONE);
            texts.addView(label);
            texts.addView(lastUpdated);
            content.addView(texts);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight,
                    header ? Gravity.BOTTOM : Gravity.TOP));
            reset();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), visibleHeight);
        }

        private void setVisibleHeight(int h) {
            if (h != visibleHeight) {
                visibleHeight = h;
                requestLayout();
            }
        }

        void setPulled(int height, boolean overThreshold) {
            progress.setVisibility(GONE);
            label.setText(overThreshold ? releaseLabel : pullLabel);
            setVisibleHeight(height);
        }

        void setRefreshing() {
            progress.setVisibility(VISIBLE);
            label.setText(refreshingLabel);
            setVisibleHeight(contentHeight);
        }

        void reset() {
            progress.setVisibility(GONE);
            label.setText(pullLabel);
            setVisibleHeight(0);
        }

        void setLastUpdatedLabel(CharSequence text) {
            lastUpdated.setText(text);
            lastUpdated.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }

        void setPullLabel(CharSequence text) {
            pullLabel = text;
            if (visibleHeight == 0) label.setText(text);
        }

        void setReleaseLabel(CharSequence text) {
            releaseLabel = text;
        }

        void setRefreshingLabel(CharSequence text) {
            refreshingLabel = text;
            if (progress.getVisibility() == VISIBLE) label.setText(text);
        }
    }
}
