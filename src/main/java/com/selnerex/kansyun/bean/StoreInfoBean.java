package com.selnerex.kansyun.bean;

/**
 * Reply of SHOP_INFO: the shop card of a chat peer (is_collect "1" followed, "2" not).
 */
public class StoreInfoBean {
    private String status;
    private String msg;
    private String url;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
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
