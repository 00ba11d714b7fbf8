/*
 * Parses a lecturer's public card and a page of his lessons from one shared shape: data holds the
 * card fields and class_list. Because later pages use the same shape, each reply's class_list can
 * be read while the card is kept from the first. All values, counts included, arrive as strings.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of otherCenter (lecturer card and first page of lessons) and classList (further pages).
 */
public class _OthercenterBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** is_collect "1" = I follow this lecturer, "2" = not; class_list: one page of his published lessons. */
    public static class DataBean {
        /**
         * collect_num and fans_num are strings, so any arithmetic on them needs parsing first.
         */
        private String name, portrait, jx_icon, is_collect, sel_icon_rank, collect_num, fans_num;
        private List<ClassListBean> class_list;

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getJx_icon() {
            return jx_icon;
        }

        public String getIs_collect() {
            return is_collect;
        }

        /**
         * The only setter here: it lets the held card's follow flag be switched, for example from
         * "2" to "1", without fetching the card again.
         */
        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public String getSel_icon_rank() {
            return sel_icon_rank;
        }

        public String getCollect_num() {
            return collect_num;
        }

        public String getFans_num() {
            return fans_num;
        }

        public List<ClassListBean> getClass_list() {
            return class_list;
        }

        /** A published lesson. */
        public static class ClassListBean {
            /**
             * listen_num and publish_time are kept as strings; share_title, share_content,
             * share_url and share_content_type carry what a share of the lesson needs, beside url
             * for its page.
             */
            private String cl_id, name, portrait, image_url, url, share_title, share_content, share_url, share_content_type, listen_num, publish_time;

            public String getCl_id() {
                return cl_id;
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

            public String getListen_num() {
                return listen_num;
            }

            public String getPublish_time() {
                return publish_time;
            }
        }
    }
}
