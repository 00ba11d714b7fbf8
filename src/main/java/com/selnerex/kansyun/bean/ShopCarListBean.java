/*
 * Holds the three strings shown in one shopping cart list row, each with a get/set pair. The
 * no-arg constructor leaves all three null, and the three-argument one assigns them in declared
 * order.
 */
package com.selnerex.kansyun.bean;

public class ShopCarListBean {
	private String lv_tv_myshopcar;
	private String lv_tv_price;
	/**
	 * Like the other two fields, this is a String; any number it carries must be parsed by the
	 * caller.
	 */
	private String et_lv_myshopcar;
	public ShopCarListBean() {
		super();
	}

	/**
	 * Parameters map to fields by position; swapping the first two arguments silently exchanges
	 * the name and price text.
	 */
	public ShopCarListBean(String lv_tv_myshopcar, String lv_tv_price, String et_lv_myshopcar) {
		super();
		this.lv_tv_myshopcar = lv_tv_myshopcar;
		this.lv_tv_price = lv_tv_price;
		this.et_lv_myshopcar = et_lv_myshopcar;
	}

	public String getLv_tv_myshopcar() {
		return lv_tv_myshopcar;
	}

	public void setLv_tv_myshopcar(String lv_tv_myshopcar) {
		this.lv_tv_myshopcar = lv_tv_myshopcar;
	}

	public String getLv_tv_price() {
		return lv_tv_price;
	}

	public void setLv_tv_price(String lv_tv_price) {
		this.lv_tv_price = lv_tv_price;
	}

	public String getEt_lv_myshopcar() {
		return et_lv_myshopcar;
	}

	public void setEt_lv_myshopcar(String et_lv_myshopcar) {
		this.et_lv_myshopcar = et_lv_myshopcar;
	}

}
