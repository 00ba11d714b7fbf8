/*
 * Groups cart products under one shop: a shop name, a shop ID and the list of BuyCarProduct
 * entries, all serializable together.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车商家列表
 *
 */
public class BuyCarStore implements Serializable {
	private static final long serialVersionUID = 1L;
	String sel_shopname;
	//店铺ID
	String sel_id;
	List<BuyCarProduct> goods_info;
	/**
	 * Accessor names differ from the fields: field-based mappers see sel_shopname and goods_info,
	 * but bean-property tools see sel_shopName and products.
	 */
	public String getSel_shopName() {
		return sel_shopname;
	}

	public void setSel_shopName(String sel_shopName) {
		this.sel_shopname = sel_shopName;
	}

	public String getSel_id() {
		return sel_id;
	}

	public void setSel_id(String sel_id) {
		this.sel_id = sel_id;
	}

	public List<BuyCarProduct> getProducts() {
		return goods_info;
	}

	public void setProducts(List<BuyCarProduct> products) {
		this.goods_info = products;
	}

	
}
