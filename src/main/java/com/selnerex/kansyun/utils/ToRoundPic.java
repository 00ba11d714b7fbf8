/*
 * Crops a bitmap to a circle in a new ARGB_8888 square. A clamped BitmapShader paints the source,
 * shifted so its centred square lines up with the output, and an anti-aliased circle fills that
 * square. Pixels outside the circle stay transparent.
 */
package com.selnerex.kansyun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class ToRoundPic {
	/** Centre circle of the bitmap (diameter = shorter side); null stays null. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix m = new android.graphics.Matrix();
		// Example: for a 300x200 source, size is 200 and the shift is (-50, 0), so source columns
		// 50 to 249 fill the square.
		m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}
}
