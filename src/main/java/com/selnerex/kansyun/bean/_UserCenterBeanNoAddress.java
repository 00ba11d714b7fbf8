package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Old login reply for a user without address: address comes as an empty string, not an object.
 */
public class _UserCenterBeanNoAddress {

    public int status;
    public String msg;
    public int count;
    public List<Data> data;

    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;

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
            private static final long serialVersionUID = 1L;

            public String weixin;
            public String sel_id;
            public String sel_name;
            public String sel_shopName;
            public int sel_password;
        }
    }
}
