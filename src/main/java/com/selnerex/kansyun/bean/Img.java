package com.selnerex.kansyun.bean;

import java.io.Serializable;

/**
 * One picture of a geek-circle post ("img" entries of the post replies).
 */
public class Img implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }
}
