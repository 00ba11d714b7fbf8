package com.selnerex.kansyun.bean;

//测试注册返回信息
public class TestRegist {
    public String data, msg;
    public int count, status;
}
