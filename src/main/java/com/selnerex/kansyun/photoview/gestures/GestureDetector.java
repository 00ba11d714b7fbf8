/*
 * Touch gesture detector contract that consumes events, reports scaling and forwards gestures to a
 * listener.
 */
package com.selnerex.kansyun.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
