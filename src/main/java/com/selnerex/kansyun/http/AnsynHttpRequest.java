/*
 * Sends GET and POST requests through the shared Volley queue from MyApplication, decodes each
 * reply body as UTF-8 text and passes it to an ObserverCallBack with SUCCESS_HTTP or FAILURE_HTTP
 * and the caller's requestCode. A reply counts as success only when isContinue accepts its JSON
 * status. Network errors show a toast and pass a null body. URLs are first run through
 * Utf8URLencode, and getUrl builds query strings for GET calls. A separate helper loads a scaled
 * bitmap into an ImageView through the same queue.
 */
package com.selnerex.kansyun.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.application.MyApplication;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnsynHttpRequest {
	/**
	 * Charset that getUrl uses when encoding keys and values.
	 */
	public static final String ENCODED_TYPE = "UTF-8";

	/**
	 * 请求的方式 GET， POST
	 */
	public static final int POST = 1;
	public static final int GET = 2;

	/**
	 * 请求方法 请求地址 请求内容 回调方法 请求标识
	 */
	public static void requestGetOrPost(int sendType, final Context context, String url,
			final Map<String, String> map, final ObserverCallBack callBack,
			final int requestCode) {

		// 初始化回调的方法
		StringRequest myReq = null;
		// 网络请求url编码
		url = Utf8URLencode(url);
		// The URL is logged after encoding, so non-Latin characters show up as percent escapes.
		System.out.println("hqk=========url===:" + url);
		// 判断post请型 还是以get请求类型
		switch (sendType) {
		case POST:

			myReq = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							System.out.println("hqk1=========POST===:"
									+ response);
							if (isContinue(context, response)) {
								callBack.back(response,
										HttpStaticApi.SUCCESS_HTTP, requestCode);
							} else {
								callBack.back(response,
										HttpStaticApi.FAILURE_HTTP, requestCode);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtils.makeShortText(context, "请检查网络连接");
							LogUtil.e(error.toString());
							// When a network error sends FAILURE_HTTP, the callback gets a null
							// body. When a status is rejected, it still gets the raw body.
							callBack.back(null, HttpStaticApi.FAILURE_HTTP,
									requestCode);
						}
					}) {
				// 请求参数的传递
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// Volley form-encodes this map into the POST body, using the charset from
					// getParamsEncoding.
					return map;
				}

				protected String getParamsEncoding() {
					return "UTF-8";
				}

				@Override
				protected Response<String> parseNetworkResponse(
						NetworkResponse response) {
					Response<String> superResponse = null;
					try {
						// The body is decoded as UTF-8 whatever charset the response headers give.
						// Cache headers are still parsed so that Volley can cache the reply.
						String jsonString = new String(response.data, "UTF-8");
						superResponse = Response.success(jsonString,
								HttpHeaderParser.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						superResponse = Response.error(new ParseError(e));
					} catch (Exception je) {
						superResponse = Response.error(new ParseError(je));
					}
					return superResponse;
				}
			};

			// 创建请求的对象
			myReq.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
			// The retry policy set above waits 8000 ms and retries once. The retry also waits 8000
			// ms because the backoff multiplier is 1.0.
			MyApplication.getRequestQueue(context).add(myReq);
			break;

		// The map argument is not used on this path. GET parameters must already be in the url,
		// for example built with getUrl.
		case GET:
			// 初始化回调的方法
			myReq = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					System.out.println("hqk-get->" + response);
					if (isContinue(context, response)) {
						callBack.back(response, HttpStaticApi.SUCCESS_HTTP,
								requestCode);
					} else {
						callBack.back(response, HttpStaticApi.FAILURE_HTTP,
								requestCode);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils.makeShortText(context, "请检查网络连接");
					LogUtil.e(error.toString());
					callBack.back(null, HttpStaticApi.FAILURE_HTTP,
							requestCode);
				}
			}) {
				@Override
				protected Response<String> parseNetworkResponse(
						NetworkResponse response) {
					Response<String> superResponse = null;
					try {
						String jsonString = new String(response.data, "UTF-8");
						superResponse = Response.success(jsonString,
								HttpHeaderParser.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						superResponse = Response.error(new ParseError(e));
					} catch (Exception je) {
						superResponse = Response.error(new ParseError(je));
					}
					return superResponse;
				}

				@Override
				protected String getParamsEncoding() {
					return "UTF-8";
				}
			};
			myReq.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
			// 创建请求的对象
			MyApplication.getRequestQueue(context).add(myReq);
			LogUtil.e("REQUEST URL GET = " + url);

			break;

		}
	}

	/**
	 * Returns false when the body is not JSON, has no "status" field, or has status "1" (after
	 * toasting its "msg"). Status "0" returns true, and so does any other status value, such as
	 * "2". If status is "1" but "msg" is missing, the JSONException path returns false and no
	 * toast is shown.
	 */
	private static boolean isContinue(Context context, String response) {
		JSONObject obj;
		boolean isSuccess = true;
		try {
			obj = new JSONObject(response);
			if (obj == null || !obj.has("status")) {
				isSuccess = false;

				return isSuccess;
			} else if (obj.getString("status").equals("0")) {
			} else if (obj.getString("status").equals("1")) {
				ToastUtils.makeShortText(context, obj.getString("msg"));
				isSuccess = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * URLEncode.urlEncode.UTF-8类型
	 */
	public static String Utf8URLencode(String text) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Characters 0 to 255 are copied unchanged, including spaces, '&' and Latin-1 letters.
			// Only higher characters are escaped.
			if (c >= 0 && c <= 255) {
				result.append(c);
			} else {
				byte[] b = new byte[0];
				try {
					b = Character.toString(c).getBytes("UTF-8");
				} catch (Exception ex) {
				}
				for (int j = 0; j < b.length; j++) {
					// Java bytes are signed, so negative values are shifted into 0–255. For
					// example, '中' gives the bytes E4 B8 AD, which become "%E4%B8%AD". Every UTF-8
					// byte of a character above 255 is at least 0x80, so each byte always produces
					// two hex digits.
					int k = b[j];
					if (k < 0)
						k += 256;
					result.append("%"
							+ Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return result.toString();
	}

	public static void readBitmapViaVolley(String url,
			final ImageView imageView, Context context) {
		// An empty url returns at once and leaves the view as it was.
		if (StringUtil.isEmpty(url)) {
			return;
		}
		// The bitmap is decoded to at most 300 by 200 pixels in ARGB_8888. If loading fails, the
		// launcher icon is shown instead.
		ImageRequest imgRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap response) {
						imageView.setImageBitmap(response);
					}

				}, 300, 200, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						imageView.setImageResource(R.drawable.ic_launcher);
					}
				});

		MyApplication.getRequestQueue(context).add(imgRequest);
	}
	public static String getUrl(String url, HashMap<String, String> params) {
		// 返回值赋值
		StringBuilder builder = new StringBuilder(url);
		if (params == null || params.isEmpty()) {
			return builder.toString();
		}
		builder.append("&");
		ArrayList<String> arr = new ArrayList<String>(params.keySet());
		for (int i = 0, l = arr.size(); i < l; i++) {
			String key = arr.get(i);
			try {
				builder.append(URLEncoder.encode(key, ENCODED_TYPE));
				builder.append("=");
				builder.append(URLEncoder.encode(params.get(key), ENCODED_TYPE));
				builder.append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// 删除最后一个&
		builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}
}
