/*
 * Holds a head-image response; its Data is a static nested class, so it can be created without an
 * outer bean instance.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;

public class _HeadImageBean {

    public int status;
    public String msg;
    public Data data;
    public String dialog;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        public String save;
        public String url;
    }
}
