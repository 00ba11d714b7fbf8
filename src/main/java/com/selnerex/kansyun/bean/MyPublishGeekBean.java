/*
 * Maps the own-posts reply: data holds author_info, with two image strings, and listinfo, with one
 * row per post. ListinfoBean is the only class here that implements Serializable and the only one
 * with setters. A post row can therefore be edited after loading and serialized on its own, while
 * the outer reply and AuthorInfoBean cannot be serialized. Fields stay null, or 0 for num, until
 * reflection fills them.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of myGeekPublished: the author's portrait and background, and one page of own posts.
 * add_time is "今天", "昨天" or a date; num is the number of pictures.
 */
public class MyPublishGeekBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AuthorInfoBean author_info;
        private List<ListinfoBean> listinfo;

        public AuthorInfoBean getAuthor_info() {
            return author_info;
        }

        public List<ListinfoBean> getListinfo() {
            return listinfo;
        }

        public static class AuthorInfoBean {
            private String portrait;
            private String background_map;

            public String getPortrait() {
                return portrait;
            }

            public String getBackground_map() {
                return background_map;
            }
        }

        public static class ListinfoBean implements Serializable {
            /**
             * Fixed so that serialized rows stay readable after compatible changes to this class.
             */
            private static final long serialVersionUID = 1L;

            private String t_id;
            private String author_id;
            private String add_time;
            private String content;
            /**
             * num is the only int field; a reply without it leaves 0, the same value as an
             * explicit zero, so the two cases cannot be told apart.
             */
            private int num;
            private String res_type;
            /**
             * Serializing a row also serializes the elements of this list, which works because Img
             * implements Serializable.
             */
            private List<Img> img;
            private List<Video> video;
            /**
             * Kept as text even though it has a setter, so a caller that changes the count must
             * format the new value as a string.
             */
            private String zambia_number;
            private String share_url;
            private String share_content_type;

            public String getT_id() {
                return t_id;
            }

            public void setT_id(String t_id) {
                this.t_id = t_id;
            }

            public void setAuthor_id(String author_id) {
                this.author_id = author_id;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getNum() {
                return num;
            }

            public String getRes_type() {
                return res_type;
            }

            public List<Img> getImg() {
                return img;
            }

            public void setImg(List<Img> img) {
                this.img = img;
            }

            public List<Video> getVideo() {
                return video;
            }

            public void setVideo(List<Video> video) {
                this.video = video;
            }

            public String getZambia_number() {
                return zambia_number;
            }

            public void setZambia_number(String zambia_number) {
                this.zambia_number = zambia_number;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getShare_content_type() {
                return share_content_type;
            }
        }
    }
}
