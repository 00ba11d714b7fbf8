package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of showList: my own programmes (lessons I recorded).
 */
public class _ShowListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** listen_list: one page of programmes. */
    public static class DataBean {
        private List<ListenListBean> listen_list;

        public List<ListenListBean> getListen_list() {
            return listen_list;
        }

        /** c_status "1" = not published yet, "2" = published, "3" = deleted. */
        public static class ListenListBean {
            /**
             * c_status stays a String, so a check for the published state compares with "2", not
             * the number 2; an absent value reads as null.
             */
            private String cl_id, l_id, name, portrait, image_url, url, share_title, share_content, share_url, share_content_type, c_status;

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

            public String getC_status() {
                return c_status;
            }
        }
    }
}
