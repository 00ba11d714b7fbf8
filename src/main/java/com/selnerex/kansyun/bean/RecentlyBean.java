package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of recordList: the templates the shop applied recently, newest first.
 */
public class RecentlyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String tem_pic;

        public String getTem_pic() {
            return tem_pic;
        }
    }
}
