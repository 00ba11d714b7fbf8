package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class TestFinal {
    public String msg;
    public int status, count;
    public List<Data> data;

    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public int uid, reg_time;
        public String mobile, token;

    }

}
