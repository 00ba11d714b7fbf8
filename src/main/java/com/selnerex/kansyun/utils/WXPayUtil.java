/*
 * Runs a WeChat Pay APP payment in three steps. Pay builds and signs the order fields on the
 * calling thread. A worker thread posts them as XML to the server and parses the reply into a map.
 * Back on the main thread, sendPayReq signs a second field set into the PayReq and sends it to
 * WeChat. Failures before WeChat opens end in report(-1), which broadcasts the code and tells the
 * static payresultClicker.
 */
package com.selnerex.kansyun.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.google.gson.Gson;
import com.selnerex.kansyun.adapter.help.PayresultClicker;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import com.selnerex.kansyun.http.UrlConfig;

/**
 * WeChat Pay (APP): asks the server's unifiedorder call for a prepay id, signs a PayReq and hands it
 * to the WeChat app. Merchant data comes from the system properties wx.app_id, wx.mch_id,
 * wx.api_key and wx.notify_url. The outcome arrives through wxapi.WXPayEntryActivity; both
 * paths end in report().
 */
public class WXPayUtil {
	/**
	 * Receivers read the "errCode" extra as a string.
	 */
	public static final String ACTION_WXCODE = "com.selnerex.kansyun.wxcode";
	/**
	 * A single static listener shared by all payments; whichever screen set it last gets the
	 * result.
	 */
	public static PayresultClicker payresultClicker;

	/** Forgets the listener if it is the given one, as a screen that set it does when destroyed. */
	public static void release(PayresultClicker clicker) {
		// The identity check stops a destroyed screen from clearing a listener that a later screen
		// set.
		if (payresultClicker == clicker) {
			payresultClicker = null;
		}
	}

	/**
	 * orderType "1" one order, "2" several (orderids comma-separated); total in yuan; sb receives
	 * the signed request parameters.
	 */
	public static void Pay(final Context context, String orderType, String orderids, String total,
			final String orderNumber, final StringBuffer sb, final IWXAPI msgApi, final PayReq req, boolean showDialog) {
		// Returns before any network call; this path sends no report.
		if (!msgApi.isWXAppInstalled()) {
			ToastUtils.makeShortText(context, "您还未安装微信,请您先安装微信");
			return;
		}
		// The order type and, only for type "2", the ids travel with the order as JSON in attach.
		Map<String, String> attach = new HashMap<>();
		attach.put("type", orderType);
		if ("2".equals(orderType)) {
			attach.put("orderids", orderids);
		}
		// TreeMap keeps keys in ascending order, which sign needs for its key=value string; toXml
		// emits fields in that same order.
		final TreeMap<String, String> p = new TreeMap<>();
		p.put("appid", prop("wx.app_id"));
		p.put("mch_id", prop("wx.mch_id"));
		p.put("nonce_str", nonce());
		p.put("body", "极享");
		p.put("attach", new Gson().toJson(attach));
		p.put("out_trade_no", orderNumber);
		// Converts yuan to fen: "12.345" becomes 1234.5 and rounds half-up to 1235, and "12"
		// becomes 1200. A non-numeric total throws here, before any request is made.
		p.put("total_fee", new BigDecimal(total).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
		p.put("spbill_create_ip", localIp());
		p.put("notify_url", prop("wx.notify_url"));
		p.put("trade_type", "APP");
		// sign ignores any "sign" key, so the digest covers only the other fields.
		p.put("sign", sign(p));
		// The dialog is built on the calling thread, which must therefore be the UI thread when
		// showDialog is true.
		final ProgressDialog dialog = showDialog ? ProgressDialog.show(context, null, "正在获取订单...") : null;
		// Carries the worker's result back to the main thread, where the UI and WeChat calls run.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String prepayId = null;
				try {
					// Network and parse errors are logged and leave prepayId null, as does a reply
					// without prepay_id.
					Map<String, String> reply = post(toXml(p));
					prepayId = reply.get("prepay_id");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String prepay = prepayId;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
						// Reports failure so listeners hear of it even though WeChat never opened.
						if (prepay == null) {
							ToastUtils.makeShortText(context, "获取微信支付订单失败");
							report(context, -1);
							return;
						}
						// p is not changed after signing; the worker and this runnable only read
						// it.
						sendPayReq(p.get("appid"), p.get("mch_id"), prepay, sb, msgApi, req);
					}
				});
			}
		}).start();
	}

	private static void sendPayReq(String appId, String mchId, String prepayId, StringBuffer sb, IWXAPI api, PayReq req) {
		req.appId = appId;
		req.partnerId = mchId;
		req.prepayId = prepayId;
		// The package value the APP pay request takes.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonce();
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The client-side signature uses these lowercase field names rather than the PayReq field
		// names, sorted by TreeMap.
		TreeMap<String, String> s = new TreeMap<>();
		s.put("appid", req.appId);
		s.put("noncestr", req.nonceStr);
		s.put("package", req.packageValue);
		s.put("partnerid", req.partnerId);
		s.put("prepayid", req.prepayId);
		s.put("timestamp", req.timeStamp);
		req.sign = sign(s);
		// Appends the signature to the caller's buffer, followed by a blank line.
		sb.append("sign\n").append(req.sign).append("\n\n");
		api.registerApp(appId);
		api.sendReq(req);
	}

	/** Broadcasts errCode (0 paid, -1 failed, -2 cancelled) and tells payresultClicker 9000 / 4000 / 6001. */
	public static void report(Context context, int errCode) {
		// The code travels as a string extra.
		context.sendBroadcast(new Intent(ACTION_WXCODE).putExtra("errCode", String.valueOf(errCode)));
		if (payresultClicker != null) {
			// Maps 0 to 9000, -2 to 6001, and anything else, including -1, to 4000, the same codes
			// aliPayUtil passes.
			payresultClicker.onPayresultClicker(errCode == 0 ? 9000 : errCode == -2 ? 6001 : 4000);
		}
	}

	private static String prop(String key) {
		// A missing property becomes "".
		return System.getProperty(key, "");
	}

	private static String nonce() {
		// 32 random hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** MD5 of the sorted non-empty k=v pairs plus &key=API key, upper case. */
	private static String sign(TreeMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Skips null and empty values and the sign field. Example: {a=1, b="", c=3} gives
			// "a=1&c=3&key=" followed by the API key.
			if (e.getValue() != null && !e.getValue().isEmpty() && !"sign".equals(e.getKey())) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(prop("wx.api_key"));
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
				// Two upper-case hex digits per byte, giving 32 characters.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are both required on every Java platform, so this is not reached in
			// practice.
			throw new IllegalStateException(e);
		}
	}

	private static String toXml(Map<String, String> params) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : params.entrySet()) {
			// CDATA lets values hold & and < without escaping, e.g.
			// <out_trade_no><![CDATA[...]]></out_trade_no>.
			sb.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue())
					.append("]]></").append(e.getKey()).append('>');
		}
		return sb.append("</xml>").toString();
	}

	private static Map<String, String> post(String xml) throws Exception {
		// Posts to the unifiedorder action under UrlConfig.BASE_URL, not to WeChat directly.
		HttpURLConnection c = (HttpURLConnection) new URL(UrlConfig.BASE_URL + "index.php?g=api&m=pay&a=unifiedorder").openConnection();
		// A timeout throws and reaches Pay's catch, which leaves prepayId null.
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			out.write(xml.getBytes("UTF-8"));
		}
		Map<String, String> map = new HashMap<>();
		// getInputStream throws on HTTP error statuses, and Pay treats that as a failure.
		try (InputStream in = c.getInputStream()) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				// Expects a flat reply: each start tag below the root becomes a key with its text.
				// nextText throws if a tag has children, and a repeated tag keeps its last value.
				if (ev == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
					map.put(parser.getName(), parser.nextText());
				}
			}
		} finally {
			// The connection is closed even when parsing fails.
			c.disconnect();
		}
		return map;
	}

	/** First non-loopback IPv4 address of this device (WeChat wants the payer's IP). */
	private static String localIp() {
		// Walks the interfaces in enumeration order and skips IPv6 and loopback addresses.
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to the loopback address when nothing matches or enumeration throws.
		return InetAddress.getLoopbackAddress().getHostAddress();
	}
}
