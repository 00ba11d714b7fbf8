/*
 * Same fields as TestRegist: count, status, a string data and msg.
 */
package com.selnerex.kansyun.bean;

/** 测试fastjson
 * 
 */
public class TestRegistSMS {
    public int count;
    public int status;
    public String data;
    public String msg;
}
