/*
 * Maps the radar search reply as a top-level list of user rows, each with uid, mobile, nickname
 * and portrait strings; fields and the list stay null until deserialized.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

/** Reply of radarSearch: the users found near the given position. */
public class RadarSearchResultBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String uid;
        private String mobile;
        private String nickrname;
        private String headportraits;

        public String getUid() { return uid; }
        public String getMobile() { return mobile; }
        public String getNickrname() { return nickrname; }
        public String getHeadportraits() { return headportraits; }
    }
}
