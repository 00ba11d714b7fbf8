/*
 * Receives drag deltas, fling start point and velocity, and a scale factor with its focus point.
 */
package com.selnerex.kansyun.myview.photoview.gestures;

/**
 * 手势监听器接口
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
