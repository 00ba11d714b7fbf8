/*
 * Holds a sales record list: each Data row has an order number, pay and display times, a total and
 * flags as strings, plus an order_info list of goods lines with ids, name, price and image.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _SellRcordBean implements Serializable {

    public int status;
    public String msg;
    public List<Data> data;

    public class Data implements Serializable {

        public String order_number;
        public String pay_time;
        public String total_ecosts;
        public String order_type;
        public String is_active;
        public String showtime;
        /**
         * Stays null until assigned; nothing here defaults it to an empty list.
         */
        public List<Order_info> order_info;

        public class Order_info implements Serializable {

            public String sg_id;
            public String yd_id;
            public String crate;
            public String yd_name;
            public String sel_id;
            public String bra_id;
            public String edition_img1;
            public String yd_mprice;
            public String g_name;
            public String yd_unit;

        }
    }
}
