/*
 * Holds a user reply: status, message, count and a list of user records, each with profile fields,
 * a token, a nested Shop with seller details and a nested Address with delivery fields.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _UserCenterBean {
    
    public int status;
    public String msg;
    public int count;
    public List<Data> data;
    
    /**
     * Inner, non-static, so a Data and its Shop and Address each need an enclosing instance;
     * serialVersionUID is fixed at 1L rather than derived by Java from the fields.
     */
    public class Data implements Serializable{
		private static final long serialVersionUID = 1L;
        
        public String gender;
        public String uid;
        public String nickrname;
        public String headportraits;
        /**
         * address_str sits both here and in Address; the two are separate fields and nothing here
         * copies one into the other.
         */
        public String address_str;
        public String weixin;
        public String mobile;
        public Shop shop;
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
            /**
             * sel_password is an int, so it reads 0 when unset.
             */
            public int sel_password;
            public String ind_id;
            public String sel_name;
        }
        
        public class Address implements Serializable{
			private static final long serialVersionUID = 1L;
            
            public String street_address;
            public String shr_mobile;
            public String area_code;
            public String addresid;
            public String consignee_username;
            public String defaule;
            public String address_str;
            public String area;
            public String city;
            public String province;
            public String housenumber;
        }
    }
}
