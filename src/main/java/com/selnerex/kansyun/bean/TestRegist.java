/*
 * Response envelope whose data is a single string rather than a list.
 */
package com.selnerex.kansyun.bean;

/**
 * 测试 fastjson
 * 
 */
public class TestRegist {
	public int status;
	public String data;
	public String msg;
	public int count;
}
