/*
 * Public-field order record; mNum is an int that defaults to 0, and every other field is a String.
 */
package com.selnerex.kansyun.bean;

/**
 * 用户中心-订单数据模型
 *
 */
public class MyOrderBean {

	public String mOrderId;
	public String mOrderDate;
	public String mGoodUrl;
	public String mGoodName;
	public int mNum;
	public String mGoodPrice;
	public String mForTotalPrice;
	public String mAfterPrice;
	public String mAddress;
	public String mState;
}
