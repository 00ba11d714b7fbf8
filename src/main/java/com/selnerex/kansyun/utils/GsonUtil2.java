/*
 * Keeps one shared Gson instance, created in the static initializer. A static helper uses it to
 * parse a JSON array of objects into a list of string-keyed maps. The private constructor prevents
 * instantiation.
 */
package com.selnerex.kansyun.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil2 {
	private static Gson gson = null;
	static {
		if (gson == null) {
			gson = new Gson();
		}
	}

	private GsonUtil2() {
	}

	/**
	 * The TypeToken supplies the full generic list-of-maps type to Gson; the null check never
	 * fails once the static block has run.
	 */
	public static <T> ArrayList<Map<String, T>> GsonToListMaps(String gsonString) {
		ArrayList<Map<String, T>> list = null;
		if (gson != null) {
			list = gson.fromJson(gsonString,
					new TypeToken<List<Map<String, T>>>() {
					}.getType());
		}
		return list;
	}
}
