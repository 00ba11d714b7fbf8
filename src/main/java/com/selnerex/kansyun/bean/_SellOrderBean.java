/*
 * Holds a seller's order list: each Data row carries order, buyer, payment, logistics and refund
 * fields as strings and an order_info list of goods lines. Only sel_name and sel_mobile are
 * private and reached through getter and setter pairs; every other field is public and read
 * directly.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _SellOrderBean implements Serializable{

    public int status;
    public String msg;
    public List<Data> data;

    public class Data implements Serializable{

        public String sel_id;
        public String name;
        public String status;
        public String add_time;
        public String id;
        public String mobile;
        public String order_number;
        public String delivery_address;
        /**
         * Amounts here are strings; total_ecosts, total_costs, goods_costs and logic_costs must be
         * parsed before any arithmetic, with null handled.
         */
        public String total_ecosts;
        public String order_type;
        public String uid;
        public String buyer_id;
        public String pay_type;
        public String pay_time;
        public String total_costs;
        public String goods_costs;
        public String logic_costs;
        public String complian_status;
        public String confirm_time;
        public String bra_id;
        public String buyer_acount;
        public String call_bonus;
        public String is_active;
        public String order_memo;
        public String logic_number;
        public String refund;
        public String logic_name;
        public String order_trac_number;
        public String call_id;
        public String refund_status;
        public String address;
        public String sel_shopName;
        public List<Order_info> order_info;
        /**
         * Unlike the fields around them, these two cannot be read or written from outside
         * directly; code that uses them must go through the accessors below, which do no checks.
         */
        private String sel_name;
        private String sel_mobile;
        public String is_fahuo;
        public String complete_url;

        public String getSel_name() {
            return sel_name;
        }

        public void setSel_name(String sel_name) {
            this.sel_name = sel_name;
        }

        public String getSel_mobile() {
            return sel_mobile;
        }

        public void setSel_mobile(String sel_mobile) {
            this.sel_mobile = sel_mobile;
        }

        /**
         * Each goods line keeps its price and crate as strings too, so they must be parsed before
         * use as numbers.
         */
        public class Order_info implements Serializable{

            public String sg_id;
            public String yd_id;
            public String bra_id;
            public String crate;
            public String yd_name;
            public String yd_mprice;
            public String yd_unit;
            public String g_name;
            public String sel_id;
            public String edition_img1;


        }
    }
}
