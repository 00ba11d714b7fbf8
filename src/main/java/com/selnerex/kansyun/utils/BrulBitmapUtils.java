package com.selnerex.kansyun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BrulBitmapUtils {
	/** Gaussian blur (RenderScript); radius is clamped to 1..25. Returns a new bitmap. */
	public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
		Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		RenderScript rs = RenderScript.create(context);
		try {
			Allocation in = Allocation.createFromBitmap(rs, out);
			Allocation res = Allocation.createTyped(rs, in.getType());
			ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			blur.setRadius(Math.max(1f, Math.min(25f, radius)));
			blur.setInput(in);
			blur.forEach(res);
			res.copyTo(out);
		} finally {
			rs.destroy();
		}
		return out;
	}
}
