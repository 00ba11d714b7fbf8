/*
 * Holds a status update reply: a numeric status, message and count at top level, and a Data with
 * its own string status and message.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;

public class _UpStatusBean {

    public int status;
    public String msg;
    public int count;
    public Data data;

    public class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        public String status;
        public String msg;
    }
}
