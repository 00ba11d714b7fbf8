/*
 * Holds a status, message, count and a plain string payload.
 */
package com.selnerex.kansyun.bean;

public class _RegistBean {
    
    public int status;
    public String msg;
    public int count;
    public String data;
}
