/*
 * Maps the group reply: status is a String here, unlike the beans that use int, and data is a list
 * of rows holding a group id and name. Values stay null until deserialized.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of queryMemebersGroup: the groups the user belongs to.
 */
public class TestGroupData {
    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String strGroupId;
        private String strGroupName;

        public String getStrGroupId() {
            return strGroupId;
        }

        public String getStrGroupName() {
            return strGroupName;
        }
    }
}
