/*
 * Maps the seller-info reply: an int status, msg text, and data with two page URLs, name,
 * description, and share link and logo. The fields have only getters, so they stay null until
 * deserialized; check status and null-check getData() before use.
 */
package com.selnerex.kansyun.bean;

/**
 * Reply of getselIdInfo: a seller's shop page (shop_url), brand page (bra_url) and share data.
 */
public class PerSelIdInfoBean {
    private int status;
    private String msg;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * A separate class from the other nested Data classes, such as HomeNotePaper.Data, and it is
     * not Serializable.
     */
    public static class Data {
        private String bra_url;
        private String shop_url;
        private String sel_name;
        private String sel_shopDesc;
        private String share_shop_url;
        private String share_shop_logo;

        public String getBra_url() {
            return bra_url;
        }

        public String getShop_url() {
            return shop_url;
        }

        public String getSel_name() {
            return sel_name;
        }

        public String getSel_shopDesc() {
            return sel_shopDesc;
        }

        public String getShare_shop_url() {
            return share_shop_url;
        }

        public String getShare_shop_logo() {
            return share_shop_logo;
        }
    }
}
