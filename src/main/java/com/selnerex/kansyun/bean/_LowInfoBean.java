/*
 * Holds one member's profile response: status, count, message, url and a single Data object of
 * string fields for contact details, rank names, a portrait and an address.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;

public class _LowInfoBean implements Serializable{

    public int status;
    public int count;
    public String msg;
    public String url;
    public Data data;

    public class Data implements Serializable{

        public String weixin;
        public String leader_name;
        public String leader_rank;
        public String sel_name;
        public String portrait;
        public String mobile;
        public String rank_name;
        public String address;

    }
}
