package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * One published post as shown by MyGeekPublishAdapter: its pictures.
 */
public class MyGeekPublishBean {

    private List<Img> img;

    public List<Img> getImg() {
        return img;
    }
}
