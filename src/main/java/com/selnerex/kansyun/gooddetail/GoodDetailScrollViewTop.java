/*
 * The counterpart ScrollView: it keeps vertical drags while it still has content to scroll. Once
 * it is scrolled to the bottom, it releases an upward drag to its parent. The bottom test runs
 * once per gesture on touch down, and a touch down within 20dp of the left screen edge is
 * declined.
 */
package com.selnerex.kansyun.gooddetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.selnerex.kansyun.utils.DpPxUtils;

public class GoodDetailScrollViewTop extends ScrollView {
    private boolean isDragToBottom = true;
    private float mDownY = 0;
    private float mDownX = 0;
    private boolean isNeedTouch = true;

    public GoodDetailScrollViewTop(Context context) {
        super(context);
    }

    public GoodDetailScrollViewTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodDetailScrollViewTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                if(mDownX<DpPxUtils.dip2px(getContext(),20)){
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                mDownY = ev.getRawY();
                isNeedTouch= true;
                //判断View是否到底部
                if (getScrollY() + getMeasuredHeight() >= computeVerticalScrollRange()-2) {
                    isDragToBottom = true;
                } else {
                    isDragToBottom = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isNeedTouch) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                // 已到底部且向上滑动时交给父布局处理
                if (isDragToBottom && mDownY - ev.getRawY() > 2) {
                    isNeedTouch = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
        }
        getParent().requestDisallowInterceptTouchEvent(isNeedTouch);
        return super.dispatchTouchEvent(ev);
    }
}
