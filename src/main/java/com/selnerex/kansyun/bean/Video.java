package com.selnerex.kansyun.bean;

import java.io.Serializable;

/**
 * The video of a geek-circle post: its address, the first-frame picture and the share type.
 */
public class Video implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String capture_url;
    private String share_content_type;

    public String getUrl() {
        return url;
    }

    public String getCapture_url() {
        return capture_url;
    }

    public String getShare_content_type() {
        return share_content_type;
    }
}
