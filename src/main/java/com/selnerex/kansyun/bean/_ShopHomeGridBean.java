/*
 * Holds a status, message, count and a list of goods entries with name, image, price, ids, sales
 * and stock.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _ShopHomeGridBean {
    
    public int status;
    public String msg;
    public int count;
    public List<Data> data;
    
    public static class Data implements Serializable{
        private static final long serialVersionUID = 1L;
        
        public String g_name;
        public String edition_img1;
        public String yd_mprice;
        public String sg_id;
        /**
         * Sales and stock are ints here, reading 0 when unset.
         */
        public int yd_sales;
        public int yd_stock;
        public String yd_id;
    }
}
