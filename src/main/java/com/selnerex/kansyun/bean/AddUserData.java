/*
 * Holds the search reply with no setters: an int status, a msg, and in DataBean the found user's
 * int id, name, org-level name and logo URL.
 */
package com.selnerex.kansyun.bean;

/**
 * Reply of getUsersInfoSearch: the user found by id.
 */
public class AddUserData {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int lUserId;
        private String strUserName;
        private String strOrgLevelDName;
        private String urlUserLogo;

        public int getLUserId() {
            return lUserId;
        }

        public String getStrUserName() {
            return strUserName;
        }

        public String getStrOrgLevelDName() {
            return strOrgLevelDName;
        }

        public String getUrlUserLogo() {
            return urlUserLogo;
        }
    }
}
