/*
 * Wraps the listen-history reply in three levels: data, then the listen_list page, then one entry
 * per lesson. Each entry holds only strings and offers getters alone, so it is filled by
 * deserialisation, and a key missing from the reply leaves its getter returning null.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of listenList: the lessons I have listened to, newest first.
 */
public class _ListenHistoryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** listen_list: one page of lessons. */
    public static class DataBean {
        /**
         * Null when the reply has no listen_list, so check it before iterating.
         */
        private List<ListenListBean> listen_list;

        public List<ListenListBean> getListen_list() {
            return listen_list;
        }

        /** A lesson (its page is url) and when I listened to it (add_time). */
        public static class ListenListBean {
            /**
             * Every field is a String, add_time included, so any ordering or date handling is left
             * to the reader.
             */
            private String cl_id, l_id, name, portrait, image_url, url, share_title, share_content, share_url, share_content_type, add_time;

            public String getCl_id() {
                return cl_id;
            }

            public String getL_id() {
                return l_id;
            }

            public String getName() {
                return name;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getUrl() {
                return url;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_content() {
                return share_content;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getShare_content_type() {
                return share_content_type;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
