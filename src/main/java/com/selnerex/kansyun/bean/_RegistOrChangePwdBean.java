/*
 * Holds the response for registration or password change: status, message, count and a list of
 * Data rows with user ids, mobile, a token, a registration time, a type and an int source.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _RegistOrChangePwdBean {

    public int status;
    public String msg;
    public int count;
    public List<Data> data;

    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        public String uid;
        public String mobile;
        public String nickrname;
        public String uuid;
        public String token;
        public String reg_time;
        public String type;
        public int source;
    }
}
