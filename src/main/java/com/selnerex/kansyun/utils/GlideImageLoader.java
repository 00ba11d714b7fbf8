/*
 * Plugs Glide into GalleryFinal's ImageLoader: local paths load as file URIs at the requested
 * size, and the default drawable shows both while loading and on error.
 */
package com.selnerex.kansyun.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal thumbnails through Glide. Loads run on the application-wide request manager so
 * GlidePauseOnScrollListener can pause them.
 */
public class GlideImageLoader implements ImageLoader {
	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
		// The application context puts the request on Glide's app-wide request manager, not the
		// activity's. Disk caching is off because the source is already a file on the device.
		Glide.with(activity.getApplicationContext())
				.load(Uri.fromFile(new File(path)))
				.placeholder(defaultDrawable)
				.error(defaultDrawable)
				.override(width, height)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(imageView);
	}

	@Override
	public void clearMemoryCache() {
		// Glide requires clearMemory to be called on the main thread.
		Glide.get(UIUtils.getContext()).clearMemory();
	}
}
