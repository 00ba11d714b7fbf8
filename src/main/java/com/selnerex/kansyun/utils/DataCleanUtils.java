/*
 * Empties the app's internal cache directory depth-first: each subdirectory is emptied before its
 * own delete, because File.delete fails on a directory that still has entries.
 */
package com.selnerex.kansyun.utils;

import android.content.Context;

import java.io.File;

/** 清除本应用的缓存数据 */
public class DataCleanUtils {

	/** Deletes everything under the app's internal cache directory (/data/data/<package>/cache). */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteContents(f);
			}
			f.delete();
		}
	}
}
