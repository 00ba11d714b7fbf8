/*
 * Contract for a touch-event handler that reports whether scaling or dragging is underway and
 * accepts an OnGestureListener.
 */
package com.selnerex.kansyun.myview.photoview.gestures;

import android.view.MotionEvent;

/**
 * 手势监测器接口
 * <p>用于监测用户的手势。</p>
 */
public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
