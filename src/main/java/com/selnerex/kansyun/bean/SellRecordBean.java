/*
 * Holds one sales record, with order, time, name, money and count all stored as strings. Each
 * field has a plain get/set pair, and nothing is validated.
 */
package com.selnerex.kansyun.bean;

public class SellRecordBean {
	private String sellorder;
	private String selltime;
	private String sellname;
	private String sellmoney;
	/**
	 * Although it holds a count, it is a String, so the caller must parse it before summing.
	 */
	private String sellNum;

	public String getSellNum() {
		return sellNum;
	}

	public void setSellNum(String sellNum) {
		this.sellNum = sellNum;
	}

	public String getSellorder() {
		return sellorder;
	}

	public void setSellorder(String sellorder) {
		this.sellorder = sellorder;
	}

	public String getSelltime() {
		return selltime;
	}

	public void setSelltime(String selltime) {
		this.selltime = selltime;
	}

	public String getSellname() {
		return sellname;
	}

	public void setSellname(String sellname) {
		this.sellname = sellname;
	}

	public String getSellmoney() {
		return sellmoney;
	}

	public void setSellmoney(String sellmoney) {
		this.sellmoney = sellmoney;
	}

}
