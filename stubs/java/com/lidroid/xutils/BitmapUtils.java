/* Stand-in for the xUtils 2 library (not served by any registry): loads an image URI into a view, handing the work to Glide 3. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class BitmapUtils {

    private final Context context;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    /** Shows uri in an ImageView, or as the background of any other view. */
    public <T extends View> void display(final T container, String uri) {
        // Only RGB_565 maps to its Glide format. Any other config, ALPHA_8 included, becomes
        // Glide's PREFER_ARGB_8888, and Glide treats formats only as preferences. xUtils decodes
        // with the config that was set.
        BitmapRequestBuilder<String, Bitmap> req = Glide.with(context).load(uri).asBitmap()
                .format(bitmapConfig == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        if (loadingImage != 0) req = req.placeholder(loadingImage);
        if (loadFailedImage != 0) req = req.error(loadFailedImage);
        if (container instanceof ImageView) {
            req.into((ImageView) container);
        } else {
            req.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> anim) {
                    container.setBackground(new BitmapDrawable(container.getResources(), resource));
                }
            });
        }
    }
}
