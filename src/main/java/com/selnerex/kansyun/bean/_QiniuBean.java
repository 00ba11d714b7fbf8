package com.selnerex.kansyun.bean;

/**
 * Reply of get_qiniu: a Qiniu upload token, and for a video the key to upload under.
 */
public class _QiniuBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** token: Qiniu upload token; fname: server-chosen key (video only). */
    public static class DataBean {
        private String token, fname;

        public String getToken() {
            return token;
        }

        public String getFname() {
            return fname;
        }
    }
}
