package com.selnerex.kansyun.utils;

public class JsonParser {
	/** JSON text to bean (Gson). */
	public static <T> T parse(String json, Class<T> cls) {
		return GsonUtil.json2Bean(json, cls);
	}
}
