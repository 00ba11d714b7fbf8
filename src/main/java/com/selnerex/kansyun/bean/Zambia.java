/*
 * Describes one liker of a geek-circle post with five strings: uid, nickrname, portrait,
 * sel_shopLogo and c_id. Only uid and nickrname can be read back; the other three have setters
 * alone. It implements Serializable with a fixed serialVersionUID of 1.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;

/**
 * One like (赞) of a geek-circle post: who gave it.
 */
public class Zambia implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String nickrname;
    private String portrait;
    private String sel_shopLogo;
    private String c_id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickrname() {
        return nickrname;
    }

    public void setNickrname(String nickrname) {
        this.nickrname = nickrname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSel_shopLogo(String sel_shopLogo) {
        this.sel_shopLogo = sel_shopLogo;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }
}
