/*
 * Holds one shopping-cart line as plain strings: shop, product and style IDs, name, price, stock,
 * image and cart ID. It only stores and returns values, and it is Serializable so lists of it can
 * travel inside a serialized BuyCarStore.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;

public class BuyCarProduct implements Serializable{
	/**
	 * A fixed ID keeps serialized instances readable after compatible edits to the class; changing
	 * it makes earlier serialized forms fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 6287420905418813028L;
	private String sel_id;
	/**
	 *商品数量
	 */
	private String count;
	/**
	 * 款式ID
	 */
	private String sg_id;
	/**
	 * 名字
	 */
	private String g_name;
	/**
	 * 商品ID
	 */
	private String yd_id;
	private String yd_name;
	private String yd_unit;
	private String yd_stock;
	/**
	 * 图片
	 */
	private String edition_img1;
	private String crate;
	/**
	 * 购物车id
	 */
	private String cart_id;
	/**
	 * Price is stored as text; callers must parse it before arithmetic, and a null or non-numeric
	 * value is not caught here.
	 */
	private String yd_mprice;
	private String bra_id;
	//商户名称
	private String sel_shopname;

	/**
	 * BuyCarStore carries its own sel_shopname, and nothing here keeps the two in step.
	 */
	public String getSel_shopname() {
		return sel_shopname;
	}

	public void setSel_shopname(String sel_shopname) {
		this.sel_shopname = sel_shopname;
	}

	public String getBra_id() {
		return bra_id;
	}

	public void setBra_id(String bra_id) {
		this.bra_id = bra_id;
	}

	public String getYd_mprice() {
		return yd_mprice;
	}

	public void setYd_mprice(String yd_mprice) {
		this.yd_mprice = yd_mprice;
	}

	public String getSel_id() {
		return sel_id;
	}

	public void setSel_id(String sel_id) {
		this.sel_id = sel_id;
	}

	/**
	 * The quantity is returned as text; a caller summing items must parse it and handle null or
	 * non-numeric values itself.
	 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getSg_id() {
		return sg_id;
	}

	public void setSg_id(String sg_id) {
		this.sg_id = sg_id;
	}

	public String getG_name() {
		return g_name;
	}

	public void setG_name(String g_name) {
		this.g_name = g_name;
	}

	public String getYd_id() {
		return yd_id;
	}

	public void setYd_id(String yd_id) {
		this.yd_id = yd_id;
	}

	public String getYd_name() {
		return yd_name;
	}

	public void setYd_name(String yd_name) {
		this.yd_name = yd_name;
	}

	public String getYd_unit() {
		return yd_unit;
	}

	public void setYd_unit(String yd_unit) {
		this.yd_unit = yd_unit;
	}

	public String getYd_stock() {
		return yd_stock;
	}

	public void setYd_stock(String yd_stock) {
		this.yd_stock = yd_stock;
	}

	public String getEdition_img1() {
		return edition_img1;
	}

	public void setEdition_img1(String edition_img1) {
		this.edition_img1 = edition_img1;
	}

	public String getCrate() {
		return crate;
	}

	public void setCrate(String crate) {
		this.crate = crate;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

}
