package com.selnerex.kansyun.bean;

/**
 * 售后服务--我的订单模型类
 * 
 */
public class OrderBean {
	public String orderId;
	public String orderDate;
	public String name;  // 商品名称
	public String amount; // 价格
	public String address; // 地址
	public String state; // 状态
	/**
	 * Quantity is an int defaulting to 0; amount is kept as text.
	 */
	public int num;     // 数量
}
