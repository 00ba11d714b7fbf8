package com.selnerex.kansyun.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Helpers for the licence-photo screens, whose files live in DCIM/Camera. */
public class SelectPictures {
	/** Bitmap shrunk by 1/scale in each direction; null stays null. */
	public static Bitmap setScaleBitmap(Bitmap bitmap, int scale) {
		if (bitmap == null || scale <= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale),
				Math.max(1, bitmap.getHeight() / scale), true);
	}

	/** Writes bitmap as DCIM/Camera/NAME.jpg (the path the callers read back). */
	public static void copyBitmapToCache(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpg"))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
