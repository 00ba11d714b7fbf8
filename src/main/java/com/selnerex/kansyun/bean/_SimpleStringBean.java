/*
 * Same shape as _RegistBean: status, message, count and a string payload.
 */
package com.selnerex.kansyun.bean;

public class _SimpleStringBean {

    public int status;
    public String msg;
    public int count;
    public String data;
}
