package com.selnerex.kansyun.bean;

public class RightBean {
	public String commitContent, rightNum, orderNum, buyerName, buyerPhone,
			commitDate, url1, url2, url3, sellerFb, sellerDate, cloudFb,
			cloudDate, status,handlestate;
}
