/*
 * Holds a page of collected posts under data.listinfo. Each Listinfo gives a post id, an online
 * status, author and text, res_type with the img and video lists, and collect_time, all read-only.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of collection_geek: data.listinfo, the collected posts. status "2" is a post still online,
 * "1" one taken down.
 */
public class GeekCollectionBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Listinfo> listinfo;

        public List<Listinfo> getListinfo() {
            return listinfo;
        }

        /**
         * Unlike GeekCircleListBean.Listinfo it is not Serializable and has no like or share
         * fields, though it uses the same Img and Video types.
         */
        public static class Listinfo {
            private String t_id;
            /**
             * A string, so tests against "2" or "1" need equals.
             */
            private String status;
            private String name;
            private String portrait;
            private String content;
            private String res_type;
            private List<Img> img;
            private List<Video> video;
            private String collect_time;

            public String getT_id() {
                return t_id;
            }

            public String getStatus() {
                return status;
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

            public String getCollect_time() {
                return collect_time;
            }
        }
    }
}
