package com.selnerex.kansyun.utils;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

public class ActivityUtil {
	public static void switchTo(Activity activity, Class<? extends Activity> target) {
		activity.startActivity(new Intent(activity, target));
	}

	/** Starts target with each map entry as an extra (Serializable values as they are, others as String). */
	public static void switchTo(Activity activity, Class<? extends Activity> target, Map<String, Object> params) {
		Intent intent = new Intent(activity, target);
		for (Map.Entry<String, Object> e : params.entrySet()) {
			Object v = e.getValue();
			if (v instanceof String || v == null) {
				intent.putExtra(e.getKey(), (String) v);
			} else if (v instanceof Serializable) {
				intent.putExtra(e.getKey(), (Serializable) v);
			} else {
				intent.putExtra(e.getKey(), v.toString());
			}
		}
		activity.startActivity(intent);
	}
}
