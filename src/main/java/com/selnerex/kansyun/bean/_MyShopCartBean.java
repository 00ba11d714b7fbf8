/*
 * Holds a cart reply: status, message, count and a list of shops, each with its seller id, shop
 * name and the cart lines taken from it.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _MyShopCartBean {
    
    public int status;
    public String msg;
    public int count;
    public List<Data> data;
    
    public class Data implements Serializable{
		private static final long serialVersionUID = 1L;
        
        public String sel_shopName;
        public String sel_id;
        public List<Order_info> order_info;
        
        /**
         * Each Order_info is one cart line; its isChecked flag starts false, so every line is
         * unselected until code sets it, while price and stock stay strings.
         */
        public class Order_info implements Serializable{
			private static final long serialVersionUID = 1L;
            
            public String crate;
            public String g_name;
            public String edition_img1;
            public String yd_id;
            public String cart_id;
            public String yd_stock;
            /**
             * 记录多选状态
             */
            public boolean isChecked;
            public String sg_id;
            public String yd_unit;
            public String yd_mprice;
            public String yd_name;
        }
    }
}
