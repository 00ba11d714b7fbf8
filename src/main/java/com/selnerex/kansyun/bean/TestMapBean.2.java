package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class TestMapBean {
    public String msg;
    public List<Data> data;
    public int status, count;

    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public String uid, lat, lng, geohash, add_time, sel_id, type, nickrname,
                sel_mobile, sel_name, sel_shopDesc, sel_shopLogo;
        public int dist;
    }

}
