/*
 * Holds a team-info response with one Data object of string fields, split into a plain set and a
 * parallel set prefixed zs_. Unlike most beans here, both classes print through hand-written
 * toString methods, and Data also offers a getter and setter for each field.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;

public class _MyTeaminfoBean implements Serializable{

    public int status;
    public int count;
    public String msg;
    public String url;
    public com.selnerex.kansyun.bean._MyTeaminfoBean.Data data;

    /**
     * Builds the text by concatenation; data prints through Data.toString, or as null when absent,
     * and a null msg or url shows as 'null' in quotes, indistinguishable from the string null.
     */
    @Override
    public String toString() {
        return "_MyTeaminfoBean{" +
                "count=" + count +
                ", status=" + status +
                ", msg='" + msg + '\'' +
                ", url='" + url + '\'' +
                ", data=" + data +
                '}';
    }

    public class Data implements Serializable{

        public String zs_rank;
        public String zs_name;
        public String headpic;
        public String rank;
        public String zs_nickrname;
        public String zs_weixin;
        public String zs_headpic;
        public String name;
        public String zs_mobile;
        public String nickrname;

        /**
         * Lists headpic first, then the other fields in declaration order with mobile last; a
         * newly added field must be added here by hand or it will not be printed.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "headpic='" + headpic + '\'' +
                    ", zs_rank='" + zs_rank + '\'' +
                    ", zs_name='" + zs_name + '\'' +
                    ", rank='" + rank + '\'' +
                    ", zs_nickrname='" + zs_nickrname + '\'' +
                    ", zs_weixin='" + zs_weixin + '\'' +
                    ", zs_headpic='" + zs_headpic + '\'' +
                    ", name='" + name + '\'' +
                    ", zs_mobile='" + zs_mobile + '\'' +
                    ", nickrname='" + nickrname + '\'' +
                    ", mobile='" + mobile + '\'' +
                    '}';
        }

        /**
         * These accessors only read and write the public fields with no checks, so direct field
         * access and the setters are interchangeable.
         */
        public String getZs_rank() {
            return zs_rank;
        }

        public void setZs_rank(String zs_rank) {
            this.zs_rank = zs_rank;
        }

        public String getZs_name() {
            return zs_name;
        }

        public void setZs_name(String zs_name) {
            this.zs_name = zs_name;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getZs_nickrname() {
            return zs_nickrname;
        }

        public void setZs_nickrname(String zs_nickrname) {
            this.zs_nickrname = zs_nickrname;
        }

        public String getZs_weixin() {
            return zs_weixin;
        }

        public void setZs_weixin(String zs_weixin) {
            this.zs_weixin = zs_weixin;
        }

        public String getZs_headpic() {
            return zs_headpic;
        }

        public void setZs_headpic(String zs_headpic) {
            this.zs_headpic = zs_headpic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getZs_mobile() {
            return zs_mobile;
        }

        public void setZs_mobile(String zs_mobile) {
            this.zs_mobile = zs_mobile;
        }

        public String getNickrname() {
            return nickrname;
        }

        public void setNickrname(String nickrname) {
            this.nickrname = nickrname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Declared after the accessors, yet usable by them and by toString, since field
         * declaration order does not restrict access from methods.
         */
        public String mobile;
    }
}
