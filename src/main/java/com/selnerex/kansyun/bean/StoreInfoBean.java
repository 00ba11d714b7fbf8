package com.selnerex.kansyun.bean;

/**
 * Reply of SHOP_INFO: store card of a chat peer; is_collect "1" followed, "2" not; url is the shop page.
 */
public class StoreInfoBean {

    private String url;
    private DataBean data;

    public String getUrl() {
        return url;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String is_collect;
        private String sel_id;
        private String name;
        private String portrait;
        private String num;

        public String getIs_collect() {
            return is_collect;
        }

        public String getSel_id() {
            return sel_id;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getNum() {
            return num;
        }
    }
}
