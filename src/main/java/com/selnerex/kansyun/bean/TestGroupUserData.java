/*
 * Holds the parsed reply of a group-members query: a status and a message string, plus a list of
 * members. Each member has a numeric user id, display names and a logo address. The outer reply
 * offers only getters, so it is filled by deserialisation, while each member can also be built or
 * changed through its setters.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of getGroupInfo: the members of a group.
 */
public class TestGroupUserData {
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
        /**
         * Kept as an int, so the reply must carry a whole number here.
         */
        private int lUserId;
        private String strUserDName;
        private String strOrgLevelDName;
        private String urlUserLogo;

        public int getLUserId() {
            return lUserId;
        }

        public void setLUserId(int lUserId) {
            this.lUserId = lUserId;
        }

        public String getStrUserDName() {
            return strUserDName;
        }

        public void setStrUserDName(String strUserDName) {
            this.strUserDName = strUserDName;
        }

        public String getStrOrgLevelDName() {
            return strOrgLevelDName;
        }

        public void setStrOrgLevelDName(String strOrgLevelDName) {
            this.strOrgLevelDName = strOrgLevelDName;
        }

        public String getUrlUserLogo() {
            return urlUserLogo;
        }

        public void setUrlUserLogo(String urlUserLogo) {
            this.urlUserLogo = urlUserLogo;
        }
    }
}
