/*
 * Holds a user reply like _UserCenterBean, but each Data keeps its address as one string instead
 * of a nested object, and only Shop is nested.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _UserCenterBean2 {

    public int status;
    public String msg;
    public int count;

    public List<Data> data;

    /**
     * No serialVersionUID is declared, so Java derives one from the class structure; adding or
     * removing fields changes it.
     */
    public class Data implements Serializable {
        public String gender;
        public String uid;
        public String nickrname;
        public String headportraits;
        public String address;
        public String weixin;
        public String mobile;
        public Shop shop;
        public String reg_time;
        public String type;
        public String token;

        public class Shop implements Serializable {

            public String weixin;
            public String email;
            public String sel_shopLogo;
            public String sel_shopName;
            public String sel_shopDesc;
            public String sel_id;
            public String sel_shopQcode;
            public int sel_password;
            public String ind_id;
            public String sel_name;
        }
    }
}
