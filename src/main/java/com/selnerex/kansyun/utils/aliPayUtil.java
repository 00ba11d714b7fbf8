package com.selnerex.kansyun.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.selnerex.kansyun.adapter.help.PayresultClicker;
import com.selnerex.kansyun.pay.ali.GetOrderInfo;
import com.selnerex.kansyun.pay.ali.PayResult;

import java.net.URLEncoder;

/**
 * Alipay for the web "pay" action: signs the order, runs PayTask off the main thread, then
 * toasts the outcome and tells payresultClicker 9000 (paid), 8001 (being confirmed), or the
 * Alipay failure status (6001 = cancelled).
 */
public class aliPayUtil {
	public static PayresultClicker payresultClicker;

	/** Forgets the listener if it is the given one, as a screen that set it does when destroyed. */
	public static void release(PayresultClicker clicker) {
		if (payresultClicker == clicker) {
			payresultClicker = null;
		}
	}

	/** passback: JSON {type, orderids} sent Base64-encoded as the order body; money in yuan. */
	public static void pay(final Activity activity, final Context context, String passback, String money, String orderNumber) {
		String orderInfo = GetOrderInfo.getOrderInfo("极享",
				Base64.encodeToString(passback.getBytes(), Base64.NO_WRAP), money, orderNumber);
		String sign = GetOrderInfo.sign(orderInfo);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + GetOrderInfo.getSignType();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String raw = new PayTask(activity).pay(payInfo);
				main.post(new Runnable() {
					@Override
					public void run() {
						onResult(context, new PayResult(raw).getResultStatus());
					}
				});
			}
		}).start();
	}

	private static void onResult(Context context, String status) {
		int code;
		if ("9000".equals(status)) {
			ToastUtils.makeShortText(context, "支付成功");
			code = 9000;
		} else if ("8000".equals(status)) {
			ToastUtils.makeShortText(context, "支付结果确认中");
			code = 8001;
		} else {
			ToastUtils.makeShortText(context, "6001".equals(status) ? "支付取消" : "支付失败");
			code = status.matches("\\d+") ? Integer.parseInt(status) : 4000;
		}
		if (payresultClicker != null) {
			payresultClicker.onPayresultClicker(code);
		}
	}
}
