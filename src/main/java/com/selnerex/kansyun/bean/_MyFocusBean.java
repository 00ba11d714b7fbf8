/*
 * Holds a list of followed goods; each Data row carries ids, coordinates and a time as strings
 * plus one nested Goods_info summary with the item's name, price, unit and image.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _MyFocusBean {

    public int status;
    public int count;
    public String msg;
    public List<Data> data;

    public class Data implements Serializable{
        private static final long serialVersionUID = 1L;

        public String uid;
        public String sg_id;
        public String sel_id;
        /**
         * Coordinates are text, so map or distance code must parse lng and lat and handle a null
         * or malformed value.
         */
        public String lng;
        public String lat;
        public String add_time;
        public String coll_id;
        public Goods_info goods_info;

        public class Goods_info implements Serializable {
            private static final long serialVersionUID = 1L;

            public String sg_id;
            public String yd_id;
            public String yd_mprice;
            public String edition_img1;
            public String g_name;
            public String yd_unit;

        }
    }
}
