/*
 * ImageView that hands all zoom, pan and tap handling to a PhotoViewAttacher made in its
 * constructor. The attacher installs itself as touch listener and switches the view to matrix
 * scaling. Each new drawable and each size change calls update, which refits the picture and drops
 * any zoom.
 */
package com.selnerex.kansyun.myview.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView that can be zoomed and panned (see PhotoViewAttacher). */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    /**
     * Passes the listener through to the attacher, which reports single taps.
     */
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // called from the ImageView constructor before the attacher exists
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The fit depends on the view size, so a resize refits the picture and resets zoom.
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }
}
