/*
 * Holds a reply of status, message, count and a list of seller entries with public fields, each
 * giving shop details, a coordinate pair, counters, an address and a list of goods.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _MapSellersBean {

    private int count;
    private String msg;
    private int status;
    public List<Data> data;

    public void setCount(int count) {
        this.count = count;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Serializable, but with no serialVersionUID declared, so Java derives one from the class
     * structure and any change to its fields changes that identity.
     */
    public static class Data implements Serializable {
        public String uid;
        public String type;
        public String sel_id;
        public String sel_shopname;
        public String sel_shopDesc;
        public String icon;
        public String sel_name;
        public String weixin;
        public int order_count;
        public int page_view;
        public int rand;
        public Dist dist;
        public List<Goods_info> goods_info;
        public String address;

        /**
         * Inner rather than static, so each Dist and each Goods_info needs an enclosing Data
         * instance and carries a hidden reference to it, which is serialized along with it.
         */
        public class Dist implements Serializable {
            public String lat;
            public String lng;
        }

        public class Goods_info implements Serializable {
            public String sg_id;
            public String yd_mprice;
            public String edition_img1;
            public String yd_id;
            public String g_name;
        }

    }

}
