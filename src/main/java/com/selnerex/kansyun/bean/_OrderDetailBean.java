/*
 * Holds one order's detail response: a Data object with address, consignee, cost, logistics and
 * payment fields as strings, plus an order_info list of the goods lines in the order.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _OrderDetailBean {

    public int status;
    public int count;
    public String msg;
    public Data data;

    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        public String address;
        public String id;
        public String shr_mobile;
        public String consignee_username;
        /**
         * Costs are text, so any sum or comparison must parse them and decide how to treat a null
         * or empty value.
         */
        public String total_costs;
        public String logic_name;
        public String logic_number;
        public String sel_id;
        public String addresid;
        public String cou_money;
        public String order_memo;
        public String order_number;
        public String add_time;
        public String total_ecosts;
        public String order_type;
        public String pay_type;
        public String sel_shopname;
        public String complete_url;
        public String complian_status;
        /**
         * Stays null until assigned; nothing here sets it to an empty list, so check before
         * iterating.
         */
        public List<Order_info> order_info;

        public class Order_info implements Serializable {
            private static final long serialVersionUID = 1L;

            public String yd_name;
            public String bra_id;
            public String yd_unit;
            public String g_name;
            public String sel_id;
            public String sg_id;
            public String yd_id;
            public String yd_mprice;
            public String edition_img1;
            public String crate;
        }
    }
}
