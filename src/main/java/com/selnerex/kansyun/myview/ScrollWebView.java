/*
 * WebView that sorts each scroll change into one of three states (reached the bottom, at the top,
 * or anywhere between) and forwards it to a single listener. onScrollChanged calls the listener
 * with no null check, so setOnScrollChangeListener needs to be called before the view can scroll.
 */
package com.selnerex.kansyun.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class ScrollWebView extends WebView {

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Content height in on-screen pixels. getContentHeight is in page units, so it is
        // multiplied by the zoom scale. For example, 1000 × 2.0 gives 2000.
        float contentHeight = getContentHeight() * getScale();
        float currentHeight = getHeight() + getScrollY();
        Log.i("TAG1",getScrollY()+"");

        // The bottom test wins the tie with the top test. When the page is exactly as tall as the
        // view, scrollY 0 reports bottom, not top. A 1-pixel tolerance covers rounding: height 800
        // plus scrollY 1200 matches 2000.
        if (Math.abs(contentHeight - currentHeight) < 1) {
            //WebView已经滚动到底部
            scrollListener.onScrolledToBottom(l, t, oldl, oldt);
        } else if (getScrollY()==0) {
            scrollListener.onScrolledToTop(l, t, oldl, oldt);
        }else{
            scrollListener.onScrolling(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener){
        this.scrollListener = listener;
    }

    public OnScrollChangeListener scrollListener;

    public interface OnScrollChangeListener {
        public void onScrolledToBottom(int l, int t, int oldl, int oldt);
        public void onScrolledToTop(int l, int t, int oldl, int oldt);
        public void onScrolling(int l, int t, int oldl, int oldt);
    }
}
