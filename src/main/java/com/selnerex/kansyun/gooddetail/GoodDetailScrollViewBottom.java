/*
 * A ScrollView that decides, for each gesture, whether to scroll itself or let its parent take the
 * touch. On touch down it records whether it is scrolled to the top, and a downward drag from
 * there is handed to the parent. Other drags stay with this view because it blocks parent
 * interception. Touches that start within 20dp of the left screen edge are declined outright.
 */
package com.selnerex.kansyun.gooddetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.selnerex.kansyun.utils.DpPxUtils;

public class GoodDetailScrollViewBottom extends ScrollView {
    private int mScaledTouchSlop;
    private boolean mIsNeedTouch = true;
    private float mDownY;
    private boolean mIsNeedDragToTop = true;
    private int mDownX;

    public GoodDetailScrollViewBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The system touch slop is the minimum vertical travel before onInterceptTouchEvent takes
        // a move away from child views.
        mScaledTouchSlop = configuration.getScaledTouchSlop();
    }

    public GoodDetailScrollViewBottom(Context context) {
        this(context,null);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mScaledTouchSlop = configuration.getScaledTouchSlop();
    }

    public GoodDetailScrollViewBottom(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mScaledTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A second finger sets mIsNeedTouch again, so the gesture comes back under this view's
        // control.
        if (ev.getPointerCount() > 1) {
            mIsNeedTouch = true;
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float downX = ev.getRawX();
            // Returning false on ACTION_DOWN means this view receives none of the rest of the
            // gesture, leaving it to the parent.
            if(downX < DpPxUtils.dip2px(getContext(),20)){
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            mDownY = ev.getRawY();
            mIsNeedTouch = true;
            // Whether the view is at the top is checked once per gesture, at the down event, not
            // on each move.
            mIsNeedDragToTop = isAtTop();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (!mIsNeedTouch) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // 已在顶部且向下滑动时交给父布局处理
            if (mIsNeedDragToTop && ev.getRawY() - mDownY > 2) {
                mIsNeedTouch = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        // Otherwise mIsNeedTouch, which is true for a gesture this view keeps, stops the parent
        // from intercepting.
        getParent().requestDisallowInterceptTouchEvent(mIsNeedTouch);
        return super.dispatchTouchEvent(ev);
    }

    //判断滑动距离是否为0，即是否到顶部
    private boolean isAtTop() {
        if (getScrollY() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                mDownX= (int) ev.getRawX();
                mDownY= ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY= (int) ev.getRawY();
                // With a slop of 16px, a move 20px from the down point returns true, and the
                // scroll view takes the gesture from its children.
                if (Math.abs(moveY - mDownY) > mScaledTouchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
