/*
 * Holds a reply made of a status code, a message, a count and a list of sellers, each seller
 * carrying its shop details, position and a list of goods. All three classes are plain holders:
 * setters store the given value or list reference as is, without copying or checking, and getters
 * return it. So a caller that changes a list after setData or setGoods_info changes what the bean
 * holds. Fields never set keep Java defaults: 0 for count, status and dist, and null for every
 * String and list.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

public class _MapListSellersBean {

    private int count;
    private String msg;
    private int status;
    /**
     * data is public and also reachable through getData and setData, so code may read or replace
     * it either way; both paths touch the same field.
     */
    public List<DataEntity> data;

    public void setCount(int count) {
        this.count = count;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * Returns the stored count as set; nothing here ties it to data.size(), so the two can differ.
     */
    public int getCount() {
        return count;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static nested, so a DataEntity can be created without an enclosing _MapListSellersBean
     * instance.
     */
    public static class DataEntity {

        private String uid;
        private String type;
        private String sel_id;
        private String sel_mobile;
        private String sel_shopName;
        private String sel_shopDesc;
        /**
         * Position is kept both as a geohash string and as separate lng and lat strings, each set
         * on its own; no setter here updates the others.
         */
        private String geohash;
        private String lng;
        private String lat;
        /**
         * dist is an int, unlike the string coordinates, so it reads 0 both when never set and
         * when a zero distance was given.
         */
        private int dist;
        private String sel_shopLogo;
        private String sel_name;
        private String add_time;
        private String nickrname;
        /**
         * Stays null until setGoods_info is called; getGoods_info then returns that same list
         * reference.
         */
        private List<GoodsInfoEntity> goods_info;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setNickrname(String nickrname) {
            this.nickrname = nickrname;
        }

        public void setGeohash(String geohash) {
            this.geohash = geohash;
        }

        public void setSel_mobile(String sel_mobile) {
            this.sel_mobile = sel_mobile;
        }

        public void setSel_id(String sel_id) {
            this.sel_id = sel_id;
        }

        public void setSel_shopName(String sel_shopName) {
            this.sel_shopName = sel_shopName;
        }

        public void setSel_shopLogo(String sel_shopLogo) {
            this.sel_shopLogo = sel_shopLogo;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setDist(int dist) {
            this.dist = dist;
        }

        public void setSel_name(String sel_name) {
            this.sel_name = sel_name;
        }

        public void setSel_shopDesc(String sel_shopDesc) {
            this.sel_shopDesc = sel_shopDesc;
        }

        public void setGoods_info(List<GoodsInfoEntity> goods_info) {
            this.goods_info = goods_info;
        }

        public String getUid() {
            return uid;
        }

        public String getLng() {
            return lng;
        }

        public String getType() {
            return type;
        }

        public String getNickrname() {
            return nickrname;
        }

        public String getGeohash() {
            return geohash;
        }

        public String getSel_mobile() {
            return sel_mobile;
        }

        public String getSel_id() {
            return sel_id;
        }

        public String getSel_shopName() {
            return sel_shopName;
        }

        public String getSel_shopLogo() {
            return sel_shopLogo;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getLat() {
            return lat;
        }

        public int getDist() {
            return dist;
        }

        public String getSel_name() {
            return sel_name;
        }

        public String getSel_shopDesc() {
            return sel_shopDesc;
        }

        public List<GoodsInfoEntity> getGoods_info() {
            return goods_info;
        }

        /**
         * Static nested like DataEntity; holds one goods item with its image, name, ids, price and
         * crate, all as strings.
         */
        public static class GoodsInfoEntity {
            private String edition_img1;

            /**
             * The yd_mprice accessors appear before the field's declaration, which Java allows
             * because members of a class can be used regardless of their order.
             */
            public String getYd_mprice() {
                return yd_mprice;
            }

            public void setYd_mprice(String yd_mprice) {
                this.yd_mprice = yd_mprice;
            }

            private String crate;
            private String g_name;
            private String sg_id;
            private String yd_id;
            private String yd_mprice;

            public String getEdition_img1() {
                return edition_img1;
            }

            public void setEdition_img1(String edition_img1) {
                this.edition_img1 = edition_img1;
            }

            public String getG_name() {
                return g_name;
            }

            public void setG_name(String g_name) {
                this.g_name = g_name;
            }

            public String getSg_id() {
                return sg_id;
            }

            public void setSg_id(String sg_id) {
                this.sg_id = sg_id;
            }

            public String getYd_id() {
                return yd_id;
            }

            public void setYd_id(String yd_id) {
                this.yd_id = yd_id;
            }

            public String getCrate() {
                return crate;
            }

            public void setCrate(String crate) {
                this.crate = crate;
            }
        }
    }
}
