/*
 * Holds a followed item's name and price as strings. The no-arg constructor leaves both null, and
 * the two-arg constructor sets both.
 */
package com.selnerex.kansyun.bean;

public class MyFocusBean {
	private String mufocusname;
	/**
	 * Kept as text; parse before any arithmetic.
	 */
	private String price;

	public MyFocusBean() {
		super();
	}

	public MyFocusBean(String mufocusname, String price) {
		super();
		this.mufocusname = mufocusname;
		this.price = price;
	}

	public String getMufocusname() {
		return mufocusname;
	}

	public void setMufocusname(String mufocusname) {
		this.mufocusname = mufocusname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
