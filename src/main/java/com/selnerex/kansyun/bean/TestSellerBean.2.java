package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class TestSellerBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int count;
    public String msg;
    public int status;
    public List<Data> data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        public String uid,mobile, gender, type, token, reg_time, nickrname;

        public Shop shop;

        public static class Shop implements Serializable {
            private static final long serialVersionUID = 1L;

            public String sel_id, sel_name, sel_shopName, sel_shopDesc,
                    sel_shopLogo, sel_shopQcode, email, ind_id, weixin;

        }
    }

}
/**
 * {"data":[{"uid":"66","gender":"0","type":"0",
 * "reg_time":"1420851778",
 * "nickrname":"","shop":{"sel_id":"6","sel_name":"\u6d4b\u8bd5\u7684",
 * "sel_shopName":"\u6d4b\u8bd5\u5e97\u94fa\u540d\u5b57",
 * "sel_shopDesc":"\u6d4b\u8bd5\u5e97\u94fa\u63cf\u8ff0","sel_shopLogo":"",
 * "sel_shopQcode":"","email":"","ind_id":"1","weixin":""}}],"msg":"\u767b\u9646\u6210\u529f","status":2,"count":1}
 */
