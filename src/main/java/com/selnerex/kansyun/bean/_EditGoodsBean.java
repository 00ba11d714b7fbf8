/*
 * Holds the response for editing one goods item: status, count, message, url and one Data object
 * with text fields and three string lists. Stock and price are strings, so callers must parse them
 * before doing arithmetic.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _EditGoodsBean implements Serializable{

    public int status;
    public int count;
    public String msg;
    public String url;
    public Data data;


    public class Data implements Serializable{

        public String g_name;
        public String intro;
        public String description;
        public String yd_stock;
        public String yd_mprice;
        public List<String> yd_names;
        public List<String> edition_img;
        public List<String> descript;

    }
}
