package com.selnerex.kansyun.bean;

import java.io.Serializable;

public class GridViewGoodBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer gvImagid;
    private String gvUrl, gvTvname, gvTvprice;


    public Integer getGvImagid() {
        return gvImagid;
    }

    public void setGvImagid(Integer gvImagid) {
        this.gvImagid = gvImagid;
    }

    public String getGvUrl() {
        return gvUrl;
    }

    public void setGvUrl(String gvUrl) {
        this.gvUrl = gvUrl;
    }

    public String getGvTvname() {
        return gvTvname;
    }

    public void setGvTvname(String gvTvname) {
        this.gvTvname = gvTvname;
    }

    public String getGvTvprice() {
        return gvTvprice;
    }

    public void setGvTvprice(String gvTvprice) {
        this.gvTvprice = gvTvprice;
    }


}
