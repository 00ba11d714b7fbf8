/*
 * Draws the picture through drawMatrix, the product of baseMatrix, which fits the drawable into
 * the view, and suppMatrix, which holds the user's zoom and pan. Touches go both to
 * ScaleDragDetector, whose onScale and onDrag change suppMatrix, and to the platform
 * GestureDetector for single and double taps. Every change ends in applyMatrix, which shifts
 * suppMatrix so the picture stays centred or fills the view to its edges, then sets the combined
 * matrix on the ImageView. update resets both matrices and is needed whenever the drawable or the
 * view size changes.
 */
package com.selnerex.kansyun.myview.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.selnerex.kansyun.myview.photoview.gestures.GestureDetector;
import com.selnerex.kansyun.myview.photoview.gestures.OnGestureListener;
import com.selnerex.kansyun.myview.photoview.gestures.ScaleDragDetector;

/**
 * Zoom/pan behaviour of a PhotoView: the image is fitted to the view, pinch or double tap zooms
 * (1x-3x), a drag moves the zoomed image (at an edge the drag goes to the parent pager), and a
 * single tap is reported through OnPhotoTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** Single tap on the picture (x, y as fractions of the picture) or beside it. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private final ImageView imageView;
    /**
     * Fit-to-view transform, rebuilt only in update.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan on top of the fit. Only scales and translations are ever posted, so its x
     * scale is the zoom level.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix reused by displayRect and applyMatrix for the combined transform.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;

    PhotoViewAttacher(ImageView view) {
        imageView = view;
        // Matrix scale type makes the ImageView draw with the matrix given to setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDragDetector = new ScaleDragDetector(view.getContext());
        scaleDragDetector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(view.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onTap(e.getX(), e.getY());
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Toggles zoom: below 2x (with 0.01 of slack for float error) it goes to
                        // 2x, otherwise back to 1x, around the tapped point. From 1.5x the factor
                        // is 2 / 1.5 ≈ 1.33; from 3x it is 1/3.
                        float target = getScale() < DOUBLE_TAP_SCALE - 0.01f ? DOUBLE_TAP_SCALE : 1f;
                        float factor = target / getScale();
                        suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                        applyMatrix();
                        return true;
                    }
                });
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Refits the picture after a new drawable or a size change. */
    void update() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, an unmeasured view or no intrinsic size (a colour drawable reports
        // −1), baseMatrix stays identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio. Example: a 1000×500 picture in a 400×400 view scales
            // by 0.4 to 400×200, sitting 100 px down.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Picture bounds on screen, or null without a drawable. */
    private RectF displayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Base first, then the user's changes; mapping the drawable's own bounds through both
        // gives its rectangle in view pixels.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the picture on screen (centred when smaller than the view) and draws it. */
    private void applyMatrix() {
        RectF rect = displayRect();
        if (rect != null) {
            float vw = imageView.getWidth();
            float vh = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            // Example: a 300 px wide picture in a 400 px view at left 20 gets dx = 50 − 20 = 30,
            // which centres it. A wider picture is pulled back when a gap opens at its left or
            // right edge.
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            // Posted after any scale, so the correction is in view pixels.
            suppMatrix.postTranslate(dx, dy);
        }
        // Recomputed after the correction so the view gets the adjusted transform.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private void onTap(float x, float y) {
        if (photoTapListener == null) {
            return;
        }
        RectF rect = displayRect();
        if (rect != null && rect.contains(x, y)) {
            // The tap is reported as fractions of the picture. Example: x 150 on a picture
            // spanning 100 to 300 gives 0.25.
            photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        } else {
            photoTapListener.onOutsidePhotoTap();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ViewParent parent = v.getParent();
        // Claims each new gesture from the parent; onDrag may hand it back.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDragDetector.onTouchEvent(ev);
        tapDetector.onTouchEvent(ev);
        // Every event is consumed so both detectors see the full gesture.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        RectF before = displayRect();
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        RectF after = displayRect();
        // nothing moved sideways (not zoomed, or at an edge): let the pager take the swipe
        ViewParent parent = imageView.getParent();
        // If a mostly sideways drag moved the left edge by less than half a pixel, the picture is
        // unzoomed or at an edge, so the parent may intercept again.
        if (parent != null && !scaleDragDetector.isScaling() && before != null
                && Math.abs(after.left - before.left) < 0.5f && Math.abs(dx) > Math.abs(dy)) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // no fling animation; the picture stays where the drag left it
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Zoom is held between 1x and 3x. Example: at 2.5x a pinch of 1.5 would give 3.75, so it
        // is limited to 3 and the applied factor is 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }
}
