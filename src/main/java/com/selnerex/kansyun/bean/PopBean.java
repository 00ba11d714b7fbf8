/*
 * Maps the barrage reply; status is text rather than int, and data is a plain list of strings.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

/** Reply of HOME_FORPOP: the barrage texts. */
public class PopBean {
    private String status;
    private String msg;
    private List<String> data;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<String> getData() { return data; }
}
