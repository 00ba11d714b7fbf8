package com.selnerex.kansyun.bean;

public class OrderBean {
	public String name, amount, orderId, orderDate, address, state;
	public int num;
}
