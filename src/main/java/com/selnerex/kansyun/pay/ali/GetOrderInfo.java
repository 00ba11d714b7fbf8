package com.selnerex.kansyun.pay.ali;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Order string and RSA signature for the Alipay mobile "securitypay" API. Merchant data comes
 * from the system properties alipay.partner, alipay.seller, alipay.private_key (PKCS#8, Base64)
 * and alipay.notify_url; nothing is built in.
 */
public class GetOrderInfo {
	private static String prop(String key) {
		return System.getProperty(key, "");
	}

	/** subject/body/total_fee (yuan)/out_trade_no as the quoted key="value" pairs Alipay expects. */
	public static String getOrderInfo(String subject, String body, String price, String outTradeNo) {
		return "partner=\"" + prop("alipay.partner") + "\""
				+ "&seller_id=\"" + prop("alipay.seller") + "\""
				+ "&out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + prop("alipay.notify_url") + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
	}

	/** SHA1withRSA signature, Base64; "" when no key is configured or signing fails. */
	public static String sign(String content) {
		String key = prop("alipay.private_key");
		if (key.isEmpty()) {
			return "";
		}
		try {
			PrivateKey pk = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Signature s = Signature.getInstance("SHA1WithRSA");
			s.initSign(pk);
			s.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
