/*
 * Makes image files for picking and upload. newFile names output files under UrlConfig.fileSD and
 * write compresses a Bitmap into one. decodeSampled shrinks in two stages, power-of-two
 * subsampling at decode and then exact scaling, so the longer side ends at most MAX_SIDE. getPath
 * turns a picked image's Uri into a filesystem path through content-resolver queries.
 */
package com.selnerex.kansyun.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.selnerex.kansyun.http.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Image files for picking, cropping and uploading. Files are written under UrlConfig.fileSD. */
public class ImageOperate {
	private static final int MAX_SIDE = 1280;
	/**
	 * Suffix that keeps two files created in the same millisecond apart; it is only touched inside
	 * the synchronized newFile.
	 */
	private static int seq;

	private static synchronized File newFile(String ext) {
		File dir = new File(UrlConfig.fileSD);
		// Does nothing if the directory already exists; a directory that cannot be made shows up
		// later as an IOException from write.
		dir.mkdirs();
		// Names take the form <millis>_<seq>.<ext>.
		return new File(dir, System.currentTimeMillis() + "_" + (seq++) + "." + ext);
	}

	private static File write(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) throws IOException {
		// try-with-resources closes the stream even when compress throws.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, quality, out);
		}
		return file;
	}

	/** Saves bitmap as a PNG file and returns its path (null if writing failed). */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		try {
			// PNG is lossless, so the quality value 100 is ignored.
			return write(bitmap, Bitmap.CompressFormat.PNG, 100, newFile("png")).getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Copy of the image with its longer side at most 1280 px, as JPEG; returns the copy's path. */
	public static String revitionImageSize(String path, Context context) throws IOException {
		// Turns an undecodable file into an IOException, whereas scal returns null for the same
		// case.
		Bitmap b = decodeSampled(path, MAX_SIDE);
		if (b == null) {
			throw new IOException("cannot decode " + path);
		}
		return write(b, Bitmap.CompressFormat.JPEG, 90, newFile("jpg")).getAbsolutePath();
	}

	/** Upload copy: longer side at most 1280 px, JPEG 80. Null if the image cannot be read. */
	public static File scal(String path) {
		Bitmap b = decodeSampled(path, MAX_SIDE);
		if (b == null) {
			return null;
		}
		try {
			// Quality 80 gives a smaller upload file than the 90 that revitionImageSize uses.
			return write(b, Bitmap.CompressFormat.JPEG, 80, newFile("jpg"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Decodes the file, reducing by inSampleSize (0 or 1 = full size). */
	public static Bitmap getBitmapByPath(String path, int inSampleSize) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Per BitmapFactory, values below 1 act as 1 and other values round down to a power of
		// two.
		o.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, o);
	}

	/** Encoded bytes; format "png" gives PNG, anything else JPEG. */
	public static byte[] getBitmapByte(Bitmap bitmap, String format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 applies to JPEG only; PNG ignores it.
		bitmap.compress("png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	private static Bitmap decodeSampled(String path, int maxSide) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int sample = 1;
		// Picks the largest power of two that still leaves the longer side at least maxSide.
		// Example: 5000x3000 with 1280 gives sample 2, because 5000/2=2500 ≥ 1280 but 5000/4=1250
		// < 1280. Unreadable bounds leave the loop at once, and the second decode then returns
		// null.
		while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		o.inJustDecodeBounds = false;
		o.inSampleSize = sample;
		Bitmap b = BitmapFactory.decodeFile(path, o);
		if (b == null) {
			return null;
		}
		int side = Math.max(b.getWidth(), b.getHeight());
		// Subsampling alone rarely lands exactly on maxSide, so a second, exact scale follows when
		// needed.
		if (side <= maxSide) {
			return b;
		}
		float f = (float) maxSide / side;
		// Example: 2500x1500 gives f=1280/2500=0.512 and a result of 1280x768; the filter flag
		// smooths the downscale.
		return Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * f), Math.round(b.getHeight() * f), true);
	}

	/** File path of a picked image: document, content or file URIs. Null if not found. */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// Document URIs carry a provider-specific document id, which each branch decodes according
		// to the authority.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String id = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Ids look like "primary:DCIM/x.jpg". Only the primary volume is mapped; other
				// volumes fall through to null.
				String[] split = id.split(":");
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// A "raw:" id already holds the file path after the prefix.
				if (id.startsWith("raw:")) {
					return id.substring(4);
				}
				try {
					// Other download ids must be numeric; a non-numeric id ends as null.
					Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
					return dataColumn(context, content, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				String[] split = id.split(":");
				// Media ids look like "type:rowId". Any type other than video or audio uses the
				// images table, and the row id fills the _id selection.
				Uri content = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				return dataColumn(context, content, "_id=?", new String[]{split[1]});
			}
			return null;
		}
		// Plain content URIs are queried as they are.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return dataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			// File URIs already hold the path.
			return uri.getPath();
		}
		return null;
	}

	private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
		String[] projection = {MediaStore.MediaColumns.DATA};
		// Reads the DATA column of the first row. A null cursor or an empty result gives null.
		// Runtime errors, such as a missing column or a denied query, are logged and also give
		// null.
		try (Cursor c = context.getContentResolver().query(uri, projection, selection, args, null)) {
			if (c != null && c.moveToFirst()) {
				return c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
