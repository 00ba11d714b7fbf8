/*
 * Maps the registration reply: an int status, msg, and a single data object whose token, mobile,
 * nickrname, uid and type are all strings. getData() therefore yields at most one user, and it
 * returns null if the reply lacks data.
 */
package com.selnerex.kansyun.bean;

/**
 * Reply of regVipUrl: data is one object (the old _RegistOrChangePwdBean read a list).
 */
public class RegistOrChangePwdBean {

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
        private String token;
        private String mobile;
        private String nickrname;
        private String uid;
        private String type;

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickrname() {
            return nickrname;
        }

        public String getUid() {
            return uid;
        }

        public String getType() {
            return type;
        }
    }
}
