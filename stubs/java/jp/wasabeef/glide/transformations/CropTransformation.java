/* Stand-in for glide-transformations 2.x (Glide 3 API, not served): centre-crops the image to the requested size. */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CropTransformation extends BitmapTransformation {

    public CropTransformation(Context context) {
        super(context);
    }

    /**
     * Crops to the size Glide asks for; the library's one-argument form keeps the source's own
     * size instead.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        if (result == null) result = Bitmap.createBitmap(outWidth, outHeight, config);
        float scale = Math.max((float) outWidth / source.getWidth(), (float) outHeight / source.getHeight());
        float w = scale * source.getWidth();
        float h = scale * source.getHeight();
        float left = (outWidth - w) / 2f;
        float top = (outHeight - h) / 2f;
        new Canvas(result).drawBitmap(source, null, new RectF(left, top, left + w, top + h),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        return "CropTransformation()";
    }
}
