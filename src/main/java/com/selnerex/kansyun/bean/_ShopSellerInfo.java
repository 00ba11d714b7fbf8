/*
 * Holds a shop and seller profile response: status, message, count and one Data object with shop
 * name, code, description, logo, uid, share settings and a bra_info list of name and logo pairs.
 * Both the outer class and Data expose their fields publicly and through getter and setter pairs
 * that add no checks, so the two access paths are interchangeable.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _ShopSellerInfo implements Serializable{

    public int status;
    public String msg;
    public Data data;
    public int count;

    public class Data implements Serializable {

        public String sel_shopname;
        public String sel_shopQcode;
        public String sel_shopDesc;
        public String sel_shopLogo;
        public String uid;
        public String share_content_type;
        public String shareurl;
        /**
         * Null until assigned; getBra_info returns this same list reference, so changes made
         * through it show up in this object.
         */
        public List<Bra_info> bra_info;

        public String getSel_shopname() {
            return sel_shopname;
        }

        public void setSel_shopname(String sel_shopname) {
            this.sel_shopname = sel_shopname;
        }

        public String getSel_shopQcode() {
            return sel_shopQcode;
        }

        public void setSel_shopQcode(String sel_shopQcode) {
            this.sel_shopQcode = sel_shopQcode;
        }

        public String getSel_shopDesc() {
            return sel_shopDesc;
        }

        public void setSel_shopDesc(String sel_shopDesc) {
            this.sel_shopDesc = sel_shopDesc;
        }

        public String getSel_shopLogo() {
            return sel_shopLogo;
        }

        public void setSel_shopLogo(String sel_shopLogo) {
            this.sel_shopLogo = sel_shopLogo;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getShare_content_type() {
            return share_content_type;
        }

        public void setShare_content_type(String share_content_type) {
            this.share_content_type = share_content_type;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public List<Bra_info> getBra_info() {
            return bra_info;
        }

        public void setBra_info(List<Bra_info> bra_info) {
            this.bra_info = bra_info;
        }

        /**
         * Bra_info has no accessors, so its two fields are only read and written directly.
         */
        public class Bra_info implements Serializable {

            public String bra_name;
            public String bra_logo;

        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data is an inner class, so the object passed here was created through some _ShopSellerInfo
     * instance and keeps its reference to that one, even when it is not this one.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
