/*
 * Three public string fields with no accessors or checks.
 */
package com.selnerex.kansyun.bean;

/**
 * 客户经理信息
 * 
 */
public class CustomManagerBean {
	public String name;
	public String phone;
	public String time;
}
