package com.selnerex.kansyun.pay.ali;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses Alipay's answer "resultStatus={9000};result={...};memo={...}". */
public class PayResult {
	private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);
	private String resultStatus = "";
	private String result = "";

	public PayResult(String raw) {
		Matcher m = PART.matcher(raw == null ? "" : raw);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("result".equals(m.group(1))) {
				result = m.group(2);
			}
		}
	}

	/** "9000" paid, "8000" being confirmed, "6001" cancelled, others failed. */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
