/* Stand-in for the Android-PullToRefresh library (com.handmark, not served as a jar/aar): pull-to-refresh around a WebView. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context) {
        return new WebView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        WebView wv = getRefreshableView();
        // Scales by display density, not by the WebView's zoom scale as the library does, with one
        // pixel of slack.
        float content = wv.getContentHeight() * getResources().getDisplayMetrics().density;
        return wv.getScrollY() + wv.getHeight() >= (int) Math.floor(content) - 1;
    }
}
