package com.selnerex.kansyun.bean;

public class SellRightBean {

	public String orderNum, rightNum, buysendTime, buyName, handltime,
			buyPhone, feedbackStr, sellAgree, ivUrl1, ivUrl2, ivUrl3;
}
