package com.selnerex.kansyun.bean;

/**
 * Reply of get_qiniu: a Qiniu upload token and, for videos, the key (fname) to upload under.
 */
public class _QiniuBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;
        private String fname;

        public String getToken() {
            return token;
        }

        public String getFname() {
            return fname;
        }
    }
}
