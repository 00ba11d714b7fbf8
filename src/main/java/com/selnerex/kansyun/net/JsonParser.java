package com.selnerex.kansyun.net;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonParser {
	/** Top-level fields of a JSON object as String values (nested values as their JSON text). */
	public static Bundle parseToBundle(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		Bundle bundle = new Bundle();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			bundle.putString(key, obj.isNull(key) ? null : obj.get(key).toString());
		}
		return bundle;
	}
}
