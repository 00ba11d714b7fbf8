package com.selnerex.kansyun.bean;

/**
 * 商家端订单详情-维权-处理投诉
 *
 */
public class SellRightBean {
	public String rightNum;   // 维权单号
	public String orderNum; // 订单号
	public String buysendTime; // 买家发起维权时间
	public String buyName;   // 维权买家姓名
	public String buyPhone;  // 维权买家电话
	public String feedbackStr;  // 维权买家反馈内容
	public String ivUrl1;  // 用户维权上传的图片1
	public String ivUrl2;  // 用户维权上传的图片2
	public String ivUrl3;  // 用户维权上传的图片3
	/**
	 * Kept as text rather than a boolean, so its value must be compared as a string.
	 */
	public String sellAgree; // 商家是否同意对接心云维权
	public String handltime; // 商家处理时间
}
