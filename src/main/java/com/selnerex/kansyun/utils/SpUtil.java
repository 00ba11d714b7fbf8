/*
 * Wraps one named SharedPreferences file, opened through init. Every write goes through the
 * private put(Editor, key, value), which picks the typed putter from the value's runtime class.
 * Each public write ends with apply, so the change is visible in memory at once and is saved to
 * disk asynchronously. Reads give "" or false for missing keys.
 */
package com.selnerex.kansyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/** Thin wrapper over one SharedPreferences file. */
public class SpUtil {
	private final SharedPreferences sp;

	private SpUtil(SharedPreferences sp) {
		this.sp = sp;
	}

	public static SpUtil init(Context context, String name, int mode) {
		return new SpUtil(context.getSharedPreferences(name, mode));
	}

	public boolean contains(String key) {
		return sp.contains(key);
	}

	/** "" when the key is missing. */
	public String getString(String key) {
		return sp.getString(key, "");
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public void put(String key, Object value) {
		SharedPreferences.Editor e = sp.edit();
		put(e, key, value);
		// apply returns at once and reports no success or failure.
		e.apply();
	}

	/** Writes all entries at once; a null value removes its key. */
	public void put(Map<String, Object> map) {
		SharedPreferences.Editor e = sp.edit();
		// A single editor means all entries land together in one apply.
		for (Map.Entry<String, Object> en : map.entrySet()) {
			put(e, en.getKey(), en.getValue());
		}
		e.apply();
	}

	public void clear() {
		sp.edit().clear().apply();
	}

	@SuppressWarnings("unchecked")
	private static void put(SharedPreferences.Editor e, String key, Object v) {
		// A null value deletes the key instead of storing anything.
		if (v == null) {
			e.remove(key);
		} else if (v instanceof Boolean) {
			e.putBoolean(key, (Boolean) v);
		} else if (v instanceof Integer) {
			e.putInt(key, (Integer) v);
		} else if (v instanceof Long) {
			e.putLong(key, (Long) v);
		} else if (v instanceof Float) {
			e.putFloat(key, (Float) v);
		} else if (v instanceof Set) {
			// The unchecked cast does not inspect the elements, so the set is assumed to hold
			// Strings.
			e.putStringSet(key, (Set<String>) v);
		} else {
			// Any other type is stored as its toString text. For example, the Double 2.5 becomes
			// "2.5" and can then be read back only as a string.
			e.putString(key, v.toString());
		}
	}
}
