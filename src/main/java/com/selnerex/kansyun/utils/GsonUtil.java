package com.selnerex.kansyun.utils;

import com.google.gson.Gson;

/** JSON text to bean. Throws JsonSyntaxException on malformed text, null for null/empty text. */
public class GsonUtil {
	private static final Gson gson = new Gson();

	private GsonUtil() {
	}

	public static <T> T json2Bean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
