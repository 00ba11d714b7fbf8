package com.selnerex.kansyun.bean;

/**
 * Reply of seller_info_logistics: contact of the seller delivering an order himself (自配货).
 */
public class _ZipeihuoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sel_name;
        private String sel_mobile;

        public String getSel_name() {
            return sel_name;
        }

        public String getSel_mobile() {
            return sel_mobile;
        }
    }
}
