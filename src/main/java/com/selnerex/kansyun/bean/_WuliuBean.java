package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of logistics_company: the express companies a seller can ship with.
 */
public class _WuliuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
