package com.selnerex.kansyun.bean;

/**
 * One row of the buyer's order lists: order number, time, address, goods and price as display
 * text, and the goods picture.
 */
public class MyselfUnpayOrderBean {
	private String ordernum;
	private String ordertime;
	private String address;
	private String goodsname;
	private String price;
	private int img;

	public MyselfUnpayOrderBean(String ordernum, String ordertime, String address, String goodsname, String price, int img) {
		this.ordernum = ordernum;
		this.ordertime = ordertime;
		this.address = address;
		this.goodsname = goodsname;
		this.price = price;
		this.img = img;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getAddress() {
		return address;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getPrice() {
		return price;
	}
}
