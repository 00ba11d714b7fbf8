package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of shopNoticerep: the shop's current notice and the suggested notices.
 */
public class ShopNoticeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String notice;
        private List<String> notice_list;

        public String getNotice() {
            return notice;
        }

        public List<String> getNotice_list() {
            return notice_list;
        }
    }
}
