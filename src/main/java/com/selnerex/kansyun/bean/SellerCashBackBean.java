/*
 * Four public string fields, including domoney and status, with no accessors.
 */
package com.selnerex.kansyun.bean;

/**
 * 商家提现/月返/日返数据模型
 * 
 */
public class SellerCashBackBean {
    public String towhre;
    public String operatetime;
    public String domoney;
    public String status;
}
