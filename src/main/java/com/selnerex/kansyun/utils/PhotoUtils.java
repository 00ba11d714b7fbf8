package com.selnerex.kansyun.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhotoUtils {
	/** Request code of the crop result; the cropped bitmap comes back as extra "data". */
	public static final int PHOTORESOULT = 3;

	/** Opens the system cropper on uri for a 300x300 square. */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, PHOTORESOULT);
	}
}
