/*
 * Holds one service call order: call time, category, bounty, caller name, phone, address and
 * wanted time. Every field is a String with a plain get/set pair and no validation, so null or
 * empty values pass through unchanged.
 */
package com.selnerex.kansyun.bean;

public class CallOrderBean {
	private String calltime;
	private String category;
	/**
	 * Kept as text, so any arithmetic on the bounty requires parsing it first.
	 */
	private String bounty;
	private String callName;
	private String callPhone;
	private String callAdd;
	/**
	 * A separate value from calltime; the setters never link or compare the two.
	 */
	private String callWantTime;

	public String getCalltime() {
		return calltime;
	}

	public void setCalltime(String calltime) {
		this.calltime = calltime;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getBounty() {
		return bounty;
	}

	public void setBounty(String bounty) {
		this.bounty = bounty;
	}

	public String getCallName() {
		return callName;
	}

	public void setCallName(String callName) {
		this.callName = callName;
	}

	public String getCallPhone() {
		return callPhone;
	}

	public void setCallPhone(String callPhone) {
		this.callPhone = callPhone;
	}

	public String getCallAdd() {
		return callAdd;
	}

	public void setCallAdd(String callAdd) {
		this.callAdd = callAdd;
	}

	public String getCallWantTime() {
		return callWantTime;
	}

	public void setCallWantTime(String callWantTime) {
		this.callWantTime = callWantTime;
	}

}
