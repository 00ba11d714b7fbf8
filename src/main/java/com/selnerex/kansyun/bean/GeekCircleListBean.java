/*
 * Holds a page of geek-circle posts under data.listinfo. Each Listinfo carries the author, time
 * and text, the img and video lists, the like flag with its zambia list, and share fields. Only
 * is_zambia and zambia have setters, so code holding a post can change its like state in place
 * while the rest stays as parsed.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of geekcirclelist and geekcollectiondetail: data.listinfo, the geek-circle posts.
 * res_type "1" is a picture post (img), "2" a video post (video); is_zambia "1" liked, "0" not.
 */
public class GeekCircleListBean {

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
         * Only Listinfo is Serializable, so a single post can be serialized; that succeeds only if
         * the Img, Video and Zambia objects in its lists are Serializable too.
         */
        public static class Listinfo implements Serializable {
            private static final long serialVersionUID = 1L;

            private String t_id;
            private String uid;
            private String name;
            private String portrait;
            private String add_time;
            private String content;
            private String res_type;
            private List<Img> img;
            private List<Video> video;
            /**
             * A string flag, so compare it with equals on its text rather than with ==.
             */
            private String is_zambia;
            private List<Zambia> zambia;
            private String share_url;
            private String share_content_type;

            public String getT_id() {
                return t_id;
            }

            public String getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getAdd_time() {
                return add_time;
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

            public String getIs_zambia() {
                return is_zambia;
            }

            /**
             * Nothing here changes zambia, so a caller that flips the flag must update the zambia
             * list itself to keep the two in agreement.
             */
            public void setIs_zambia(String is_zambia) {
                this.is_zambia = is_zambia;
            }

            public List<Zambia> getZambia() {
                return zambia;
            }

            public void setZambia(List<Zambia> zambia) {
                this.zambia = zambia;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getShare_content_type() {
                return share_content_type;
            }
        }
    }
}
