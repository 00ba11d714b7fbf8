/* Stand-in for the Android-PullToRefresh library (com.handmark, not served as a jar/aar): pull-to-refresh around a ScrollView. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ScrollView sv = getRefreshableView();
        View child = sv.getChildAt(0);
        // With no child this stub allows the pull-up; the library's check gives false then.
        return child == null || sv.getScrollY() + sv.getHeight() >= child.getHeight();
    }
}
