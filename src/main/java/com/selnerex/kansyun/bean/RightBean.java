package com.selnerex.kansyun.bean;

/**
 * 订单详情-维权结果--维权数据模型对象
 *
 */
public class RightBean {
	public String rightNum; // 维权单号
	public String orderNum; // 订单号
	public String commitDate; // 发起时间
	public String commitContent; //发起内容
	/**
	 * Up to three images, one per field; an unused slot stays null.
	 */
	public String url1;   // 发起图片1
	public String url2;   // 发起图片2
	public String url3;   // 发起图片3
	public String sellerFb;  // 商家反馈
	public String sellerDate; // 商家反馈时间
	public String cloudFb;  // 云的处理
	public String cloudDate; // 云的反馈时间
	public String buyerName; // 买家姓名
	public String buyerPhone; // 联系电话
	public String status;  // 处理状态
	public String handlestate; // 处理结果
}
