package com.selnerex.kansyun.bean;

//测试获取sms信息
public class TestRegistSMS {
    public String data, msg;
    public int count, status;
}
