/*
 * Holds a status, message, count and link envelope around a single DataBean. The DataBean carries
 * flat text fields plus three lists of small nested records: YditionBean, RankBean and ImagesBean.
 * Every method reads or writes exactly one field, so nothing is checked, converted or defaulted
 * here. Unset references stay null, and callers that chain getters such as
 * getData().getYdition().get(0).getYd_mprice() must guard each step.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

public class NewGoodDetailBean {

    /**
     * status and count are ints, so a value that was never set reads as 0 rather than null, and a
     * getter cannot tell "unset" from a real 0.
     */
    private int status;
    private String msg;
    private DataBean data;
    private int count;
    /**
     * This url is separate from DataBean's own url field. Setting one leaves the other unchanged.
     */
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Static nested class, so it can be created without an outer NewGoodDetailBean. This differs
     * from the non-static Data classes in the underscore-prefixed beans.
     */
    public static class DataBean {
        /**
         * The getter and setter for each list hand back and store this exact reference. Adding to
         * or removing from a returned list therefore changes this DataBean too, so copy it first
         * if a caller needs its own version.
         */
        private List<YditionBean> ydition;

        private String g_id;
        private String g_name;
        private String sg_id;
        private String sel_id;
        /**
         * yd_id, yd_mprice, yd_unit and yd_stock here are distinct from the same-named fields
         * inside each YditionBean. Nothing in this class keeps them in step, so after a different
         * ydition entry is used these values still hold whatever was last set.
         */
        private String yd_id;
        /**
         * Numeric-looking values in this class are Strings, so comparing them as text misorders
         * them: "10".compareTo("9.9") is negative, which puts 10 before 9.9. Parse to a number
         * first, and handle text that does not parse.
         */
        private String yd_mprice;
        private String yd_unit;
        /**
         * A zero test such as equals("0") treats "00" or "0.0" as nonzero. Parse before testing.
         */
        private String yd_stock;
        private String market_retail;
        private String member_retail;
        private String distance;
        private String intro;
        private String parameter;
        private String bra;
        private String efficacy;
        private String note;
        private String sel_shopname;
        private String sel_shoplogo;
        private String share_name;
        private String share_intro;
        private String share_image;
        private String share_url;
        private String url;
        private String mobile;
        private String nickrname;
        private String detail_url;
        private String womensday;
        private String yd_sales;
        /**
         * bra_id : MPHK0000000
         * ua_rank : 6
         */

        private List<RankBean> rank;

        /**
         * A null list and an empty list both mean no images, and callers must handle both.
         */
        private List<ImagesBean> images;
        /**
         * collecd and collecd_id are independent fields, so clearing one does not clear the other.
         */
        private String collecd;
        private String collecd_id;
        private String share_content_type;

        /**
         * Each accessor pair below returns or replaces one field with no validation, trimming or
         * null check. A setter may store null or an empty string, and the getter returns it as is.
         */
        public String getShare_content_type() {
            return share_content_type;
        }

        public void setShare_content_type(String share_content_type) {
            this.share_content_type = share_content_type;
        }

        /**
         * Returns the stored list itself, not a copy. The same holds for getYdition and getImages.
         */
        public List<RankBean> getRank() {
            return rank;
        }

        public void setRank(List<RankBean> rank) {
            this.rank = rank;
        }

        public String getG_id() {
            return g_id;
        }

        public void setG_id(String g_id) {
            this.g_id = g_id;
        }


        public String getSel_id() {
            return sel_id;
        }

        public void setSel_id(String sel_id) {
            this.sel_id = sel_id;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getSg_id() {
            return sg_id;
        }

        public void setSg_id(String sg_id) {
            this.sg_id = sg_id;
        }

        public String getSel_shopname() {
            return sel_shopname;
        }

        public void setSel_shopname(String sel_shopname) {
            this.sel_shopname = sel_shopname;
        }

        public String getSel_shoplogo() {
            return sel_shoplogo;
        }

        public void setSel_shoplogo(String sel_shoplogo) {
            this.sel_shoplogo = sel_shoplogo;
        }

        public String getCollecd() {
            return collecd;
        }

        public void setCollecd(String collecd) {
            this.collecd = collecd;
        }

        public String getCollecd_id() {
            return collecd_id;
        }

        public void setCollecd_id(String collecd_id) {
            this.collecd_id = collecd_id;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }


        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }


        public String getParameter() {
            return parameter;
        }

        public void setParameter(String parameter) {
            this.parameter = parameter;
        }

        public String getBra() {
            return bra;
        }

        public void setBra(String bra) {
            this.bra = bra;
        }


        public String getEfficacy() {
            return efficacy;
        }

        public void setEfficacy(String efficacy) {
            this.efficacy = efficacy;
        }

        public String getMarket_retail() {
            return market_retail;
        }

        public void setMarket_retail(String market_retail) {
            this.market_retail = market_retail;
        }

        public String getMember_retail() {
            return member_retail;
        }

        public void setMember_retail(String member_retail) {
            this.member_retail = member_retail;
        }

        public String getYd_stock() {
            return yd_stock;
        }

        public void setYd_stock(String yd_stock) {
            this.yd_stock = yd_stock;
        }

        public String getYd_sales() {
            return yd_sales;
        }

        public void setYd_sales(String yd_sales) {
            this.yd_sales = yd_sales;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }


        public String getYd_id() {
            return yd_id;
        }

        public void setYd_id(String yd_id) {
            this.yd_id = yd_id;
        }

        public String getYd_mprice() {
            return yd_mprice;
        }

        public void setYd_mprice(String yd_mprice) {
            this.yd_mprice = yd_mprice;
        }

        public String getYd_unit() {
            return yd_unit;
        }

        public void setYd_unit(String yd_unit) {
            this.yd_unit = yd_unit;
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

        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }

        public String getShare_name() {
            return share_name;
        }

        public void setShare_name(String share_name) {
            this.share_name = share_name;
        }

        public String getShare_intro() {
            return share_intro;
        }

        public void setShare_intro(String share_intro) {
            this.share_intro = share_intro;
        }

        public String getShare_image() {
            return share_image;
        }

        public void setShare_image(String share_image) {
            this.share_image = share_image;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        /**
         * Reads DataBean's own url, not the outer NewGoodDetailBean url.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWomensday() {
            return womensday;
        }

        public void setWomensday(String womensday) {
            this.womensday = womensday;
        }

        public List<YditionBean> getYdition() {
            return ydition;
        }

        public void setYdition(List<YditionBean> ydition) {
            this.ydition = ydition;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }


        /**
         * Wraps a single edition_img string. YditionBean instead has six independent image fields,
         * edition_img and edition_img1 through edition_img5, rather than an array, so code showing
         * all of them must read each getter by name and skip the nulls.
         */
        public static class ImagesBean {
            private String edition_img;

            public String getEdition_img() {
                return edition_img;
            }

            public void setEdition_img(String edition_img) {
                this.edition_img = edition_img;
            }
        }

        /**
         * ua_rank is a String even when it holds digits like the 6 in the example above, so
         * sorting as text puts "10" before "6". Convert with Integer.parseInt and catch
         * NumberFormatException for non-numeric text.
         */
        public static class RankBean {
            private String bra_id;
            private String ua_rank;

            public String getBra_id() {
                return bra_id;
            }

            public void setBra_id(String bra_id) {
                this.bra_id = bra_id;
            }

            public String getUa_rank() {
                return ua_rank;
            }

            public void setUa_rank(String ua_rank) {
                this.ua_rank = ua_rank;
            }
        }

        /**
         * Each entry holds its own yd_id, yd_mprice, yd_stock and yd_unit, independent of the
         * same-named DataBean fields. With two entries, setting the second one's yd_stock to "0"
         * leaves the first one's and the DataBean's untouched.
         */
        public static class YditionBean {

            private String yd_id;
            private String yd_name;
            private String yd_mprice;
            private String edition_img1;
            private String edition_img2;
            private String edition_img3;
            private String edition_img4;
            private String edition_img5;
            private String yd_stock;
            /**
             * A separate field, not an alias for edition_img1.
             */
            private String edition_img;
            private String yd_unit;

            public String getEdition_img() {
                return edition_img;
            }

            public void setEdition_img(String edition_img) {
                this.edition_img = edition_img;
            }

            public String getYd_unit() {
                return yd_unit;
            }

            public void setYd_unit(String yd_unit) {
                this.yd_unit = yd_unit;
            }


            public String getYd_id() {
                return yd_id;
            }

            public void setYd_id(String yd_id) {
                this.yd_id = yd_id;
            }

            public String getYd_name() {
                return yd_name;
            }

            public void setYd_name(String yd_name) {
                this.yd_name = yd_name;
            }

            public String getYd_mprice() {
                return yd_mprice;
            }

            public void setYd_mprice(String yd_mprice) {
                this.yd_mprice = yd_mprice;
            }

            public String getEdition_img1() {
                return edition_img1;
            }

            public void setEdition_img1(String edition_img1) {
                this.edition_img1 = edition_img1;
            }

            public String getEdition_img2() {
                return edition_img2;
            }

            public void setEdition_img2(String edition_img2) {
                this.edition_img2 = edition_img2;
            }

            public String getEdition_img3() {
                return edition_img3;
            }

            public void setEdition_img3(String edition_img3) {
                this.edition_img3 = edition_img3;
            }

            public String getEdition_img4() {
                return edition_img4;
            }

            public void setEdition_img4(String edition_img4) {
                this.edition_img4 = edition_img4;
            }

            public String getEdition_img5() {
                return edition_img5;
            }

            public void setEdition_img5(String edition_img5) {
                this.edition_img5 = edition_img5;
            }

            public String getYd_stock() {
                return yd_stock;
            }

            public void setYd_stock(String yd_stock) {
                this.yd_stock = yd_stock;
            }
        }
    }
}
