/*
 * Holds a user reply of status, message, count and a list of user records, each with profile
 * fields, a token, a shop value kept as a string and a nested Address.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _UserCenterBean3 {
    
    public int status;
    public String msg;
    public int count;
    public List<Data> data;
    
    /**
     * Inner, non-static, so creating a Data or an Address needs an enclosing instance;
     * serialVersionUID is fixed at 1L rather than derived by Java from the fields.
     */
    public class Data implements Serializable{
		private static final long serialVersionUID = 1L;
        
        public String gender;
        public String uid;
        public String nickrname;
        public String headportraits;
        /**
         * address_str here and address_str inside Address are separate fields; setting one leaves
         * the other untouched.
         */
        public String address_str;
        public String mobile;
        public String shop;
        public Address address;
        public String reg_time;
        public String type;
        public String token;
        
        public class Shop implements Serializable{
			private static final long serialVersionUID = 1L;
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
        
        public class Address implements Serializable{
			private static final long serialVersionUID = 1L;
            
            public String defaule;
            public String street_address;
            public String consignee_username;
            public String addresid;
            public String shr_mobile;
            public String area;
            public String housenumber;
            public String area_code;
            public String city;
            public String province;
            public String address_str;
        }
    }
}
