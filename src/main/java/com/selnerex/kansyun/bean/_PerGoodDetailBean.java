/*
 * Holds a goods detail reply whose data is a single Data object rather than a list, carrying the
 * item's images, price, sales, stock and texts, its variants in ydition and extra images in
 * images.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _PerGoodDetailBean {
    
    public int status;
    public String msg;
    public int count;
    public Data data;

    /**
     * Only status, msg and data have getters; count is read through the public field.
     */
    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }
    
    public class Data implements Serializable{
		private static final long serialVersionUID = 1L;
        
        public String g_name;
        /**
         * Up to five images are kept as separate fields, edition_img1 to edition_img5, apart from
         * the images list and imagesurl.
         */
        public String edition_img2;
        public String edition_img3;
        public String edition_img4;
        public String edition_img5;
        public String edition_img1;
        public String yd_mprice;
        public String yd_sales;
        public String yd_stock;
        public String yd_unit;
        public String note;
        public String description;
        public String intro;
        public String sg_id;
        public String yd_id;
        public String imagesurl;
        /** Fields of the H5 detail reply (pergoodWebRequestUrl). */
        public String url, distance, share_url, share_content_type, edition_img, sel_name, sel_shopname, sel_id, collecd, collecd_id;

        public String getShare_content_type() { return share_content_type; }
        /**
         * Both lists stay null when unset, and iterating one while null throws
         * NullPointerException.
         */
        public List<Ydition> ydition;
        public List<Images> images;
        
        public class Ydition implements Serializable{
			private static final long serialVersionUID = 1L;
            
            public String edition_img1;
            public String yd_id;
            public String yd_mprice;
            public String yd_name;
        }
        
        public class Images implements Serializable{
			private static final long serialVersionUID = 1L;
            public String edition_img;
        }
    }

	}
