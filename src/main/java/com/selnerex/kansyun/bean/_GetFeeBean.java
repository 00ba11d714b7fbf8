/*
 * Holds a fee response: status, count, message, url and one Data object whose wallet amount, fee
 * and time are all strings.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;

public class _GetFeeBean implements Serializable{

    public int status;
    public int count;
    public String msg;
    public String url;
    public Data data;

    public class Data implements Serializable{

        public String wallet_money;
        public String money_fee;
        public String wallet_time;

    }
}
