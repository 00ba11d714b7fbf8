/*
 * Maps the liked-posts reply, where data is a list at the top level rather than an object, so
 * getData() returns the rows directly. Each row carries post, author and media fields plus
 * collect_time, all with getters only. Values stay null until reflection fills them, and the list
 * itself is null if its key is absent.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of myThumblist: data is the list of posts the user liked, with the time of the like.
 */
public class MyThumbListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String t_id;
        private String author_id;
        private String name;
        private String portrait;
        private String content;
        private String res_type;
        /**
         * Uses the shared Img and Video row types, the same ones that MyPublishGeekBean's post
         * rows hold.
         */
        private List<Img> img;
        private List<Video> video;
        private String zambia_number;
        private String share_url;
        private String collect_time;

        public String getT_id() {
            return t_id;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getContent() {
            return content;
        }

        public String getRes_type() {
            return res_type;
        }

        public List<Img> getImg() {
            return img;
        }

        public List<Video> getVideo() {
            return video;
        }

        public String getZambia_number() {
            return zambia_number;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getCollect_time() {
            return collect_time;
        }
    }
}
