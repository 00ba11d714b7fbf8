package com.selnerex.kansyun.bean;

/**
 * Reply of a group change: status "0" when it was done.
 */
public class GroupSetUserData {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
