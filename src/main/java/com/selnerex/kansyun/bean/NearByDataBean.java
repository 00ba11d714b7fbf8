/*
 * Holds a response listing shop entries: status, msg, a list of Data entries and a Count of two
 * text values. Each Data carries shop names, links, logos, contact text, counters, a Dist of
 * lng/lat text and a list of Goods_info items. Data and its inner types are Serializable, but the
 * outer class and Count are not, so only the entries can go through Java serialization. Access is
 * mixed: most fields are public and also have accessors, so values can be changed either way.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NearByDataBean {
    private int status;
    private String msg;
    /**
     * Public, so callers can read or replace it without the setter; getData returns this same
     * list, not a copy.
     */
    public ArrayList<NearByDataBean.Data> data;

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    private Count count;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(ArrayList<NearByDataBean.Data> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Inside this class the name Data resolves to the nested NearByDataBean.Data, not the
     * top-level Data in this package, because a member type shadows a package type; the return
     * type therefore matches the field.
     */
    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without a NearByDataBean. With no serialVersionUID
     * declared, Java derives one from the class shape, so changing its fields makes earlier
     * serialized entries unreadable. Serializing an entry also writes its dist and goods_info,
     * whose types are Serializable.
     */
    public static class Data implements Serializable   {

        public String sel_logo;
        public String bra_url;
        public String shop_url;
        public String icon;
        public String type;
        public String app_interest;
        /**
         * page_view, order_count and rand are ints and read 0 when unset, while the String fields
         * stay null.
         */
        public int page_view;
        public String province;
        /**
         * Dist has no accessors; callers read dist.lng and dist.lat directly, both as text.
         */
        public Dist dist;
        public String share_shop_url;
        public int order_count;
        public String sel_id;
        public int rand;
        public String sel_name;
        public String address;
        public String mobile;
        public List<Goods_info> goods_info;
        public String sel_shopname;
        public String sel_shopDesc;
        public String sel_shopLogo;
        public String uid;
        public String weixin;
        public String womensday;
        public String nickrname;
        public String share_shop_logo;
        /**
         * The only private field in Data, reachable just through getDistance and setDistance; it
         * is text, and nothing here computes it from dist.
         */
        private String distance;
        public String includeShare;

        public String getIncludeShare() {
            return includeShare;
        }

        public void setIncludeShare(String includeShare) {
            this.includeShare = includeShare;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getNickrname() {
            return nickrname;
        }

        public void setNickrname(String nickrname) {
            this.nickrname = nickrname;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getShare_shop_logo() {
            return share_shop_logo;
        }

        public void setShare_shop_logo(String share_shop_logo) {
            this.share_shop_logo = share_shop_logo;
        }

        public String getWomensday() {
            return womensday;
        }

        public void setWomensday(String womensday) {
            this.womensday = womensday;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSel_id() {
            return sel_id;
        }

        public void setSel_id(String sel_id) {
            this.sel_id = sel_id;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getSel_shopname() {
            return sel_shopname;
        }

        public void setSel_shopname(String sel_shopname) {
            this.sel_shopname = sel_shopname;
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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSel_logo() {
            return sel_logo;
        }

        public void setSel_logo(String sel_logo) {
            this.sel_logo = sel_logo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getPage_view() {
            return page_view;
        }

        public void setPage_view(int page_view) {
            this.page_view = page_view;
        }

        public int getRand() {
            return rand;
        }

        public void setRand(int rand) {
            this.rand = rand;
        }

        public int getOrder_count() {
            return order_count;
        }

        public void setOrder_count(int order_count) {
            this.order_count = order_count;
        }

        public String getSel_name() {
            return sel_name;
        }

        public void setSel_name(String sel_name) {
            this.sel_name = sel_name;
        }
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
        public String getApp_interest() {
            return app_interest;
        }

        public void setApp_interest(String app_interest) {
            this.app_interest = app_interest;
        }

        public String getShop_url() {
            return shop_url;
        }

        public void setShop_url(String shop_url) {
            this.shop_url = shop_url;
        }
        public String getBra_url() {
            return bra_url;
        }

        public void setBra_url(String bra_url) {
            this.bra_url = bra_url;
        }

        public String getShare_shop_url() {
            return share_shop_url;
        }

        public void setShare_shop_url(String share_shop_url) {
            this.share_shop_url = share_shop_url;
        }
        public Dist getDist() {
            return dist;
        }

        public void setDist(Dist dist) {
            this.dist = dist;
        }

        /**
         * Returns the stored list reference, so edits by the caller change this entry.
         */
        public List<Goods_info> getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(List<Goods_info> goods_info) {
            this.goods_info = goods_info;
        }

        /**
         * Inner, not static: each instance holds a reference to the Data that created it and must
         * be built as data.new Goods_info(). Java serialization writes that enclosing Data along
         * with it. Price and sales are kept as text and must be parsed by callers.
         */
        public class Goods_info implements Serializable{
            public String yd_mprice;
            public String g_name;
            public String sg_id;
            public String edition_img1;
            public String yd_id;
            public String yd_sales;

            public String getYd_mprice() {
                return yd_mprice;
            }

            public void setYd_mprice(String yd_mprice) {
                this.yd_mprice = yd_mprice;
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

            public String getEdition_img1() {
                return edition_img1;
            }

            public void setEdition_img1(String edition_img1) {
                this.edition_img1 = edition_img1;
            }

            public String getYd_id() {
                return yd_id;
            }

            public void setYd_id(String yd_id) {
                this.yd_id = yd_id;
            }

            public String getYd_sales() {
                return yd_sales;
            }

            public void setYd_sales(String yd_sales) {
                this.yd_sales = yd_sales;
            }
        }
        /**
         * Inner class holding lng and lat as unparsed text; it also needs an enclosing Data to be
         * built. If dist was never set it stays null, and reading dist.lng then throws
         * NullPointerException.
         */
        public class Dist implements Serializable{

            public String lng;
            public String lat;
        }
    }
    /**
     * Inner, non-static and not Serializable, so it needs an enclosing NearByDataBean (bean.new
     * Count()); it holds festival and christmas as text only.
     */
    public class Count {
        private String festival;

        public String getFestival() {
            return festival;
        }

        public void setFestival(String festival) {
            this.festival = festival;
        }

        public String getChristmas() {
            return christmas;
        }

        public void setChristmas(String christmas) {
            this.christmas = christmas;
        }

        private String christmas;

    }



}
