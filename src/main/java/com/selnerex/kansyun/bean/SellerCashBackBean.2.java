package com.selnerex.kansyun.bean;

public class SellerCashBackBean {

	public String domoney, status, operatetime,towhre;
}
