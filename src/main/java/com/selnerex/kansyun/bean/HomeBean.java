/*
 * Holds the home-page reply as nested read-only beans. DataBean carries is_seller, the banner list
 * and the content list. Each ContentBean has a field for every kind of section, and its getters
 * return null for any field never filled. Three section types reuse others by inheritance, and all
 * values are strings or lists.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

/** Reply of HOME_GETDATE: banners and the home modules, each content entry named by module_name. */
public class HomeBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * A string flag rather than a boolean; test its text.
         */
        private String is_seller;
        private List<BannerBean> banner;
        private List<ContentBean> content;

        public String getIs_seller() { return is_seller; }
        public List<BannerBean> getBanner() { return banner; }
        public List<ContentBean> getContent() { return content; }

        /**
         * Also the base of Advert2Bean and therefore of Advert3Bean, so a field added here appears
         * in both advert lists.
         */
        public static class BannerBean {
            private String content;
            private String module;
            private String url;
            private String shareurl;
            private String introduce;
            private String board_id;
            private String info;
            private String is_share;
            private String indexurl;
            private String share_content_type;
            private String g_id;
            private String sel_id;
            /**
             * g_id, sel_id and sg_id are strings; parse them before any numeric use.
             */
            private String sg_id;

            public String getContent() { return content; }
            public String getModule() { return module; }
            public String getUrl() { return url; }
            public String getShareurl() { return shareurl; }
            public String getIntroduce() { return introduce; }
            public String getBoard_id() { return board_id; }
            public String getInfo() { return info; }
            public String getIs_share() { return is_share; }
            public String getIndexurl() { return indexurl; }
            public String getShare_content_type() { return share_content_type; }
            public String getG_id() { return g_id; }
            public String getSel_id() { return sel_id; }
            public String getSg_id() { return sg_id; }
        }

        /**
         * One home module, named by module_name, with the module's data in the section fields.
         * column_activity and trailer are single objects, and every other section is a list.
         */
        public static class ContentBean {
            private String module_name;
            private String is_activity;
            private String img;
            /**
             * A single object, whereas activity is a list of the same shape, because ActivityBean
             * adds nothing to ColumnActivityBean.
             */
            private ColumnActivityBean column_activity;
            private List<ColumnBean> column;
            private List<ActivityBean> activity;
            private List<BoutiqueBean> boutique;
            private List<Advert2Bean> advert2;
            private List<Advert3Bean> advert3;
            private TrailerBean trailer;
            private List<ClassListBean> class_list;
            private List<NearbyBean> nearby;
            private List<TmsBean> tms;

            public String getModule_name() { return module_name; }
            public String getIs_activity() { return is_activity; }
            public String getImg() { return img; }
            public ColumnActivityBean getColumn_activity() { return column_activity; }
            public List<ColumnBean> getColumn() { return column; }
            public List<ActivityBean> getActivity() { return activity; }
            public List<BoutiqueBean> getBoutique() { return boutique; }
            public List<Advert2Bean> getAdvert2() { return advert2; }
            public List<Advert3Bean> getAdvert3() { return advert3; }
            public TrailerBean getTrailer() { return trailer; }
            public List<ClassListBean> getClass_list() { return class_list; }
            public List<NearbyBean> getNearby() { return nearby; }
            public List<TmsBean> getTms() { return tms; }

            /**
             * Shares content, module, url, shareurl, info, is_share, indexurl, share_content_type
             * and the three ids with BannerBean only by name, not by inheritance. Changing a field
             * in one class does not change the other.
             */
            public static class ColumnActivityBean {
                private String content;
                private String module;
                private String name;
                private String url;
                private String shareurl;
                private String title;
                private String actionLogo;
                private String info;
                private String is_share;
                private String indexurl;
                private String share_content_type;
                private String g_id;
                private String sel_id;
                private String sg_id;
                /**
                 * Kept as text; converting it to a number is left to the reader.
                 */
                private String distance;

                public String getContent() { return content; }
                public String getModule() { return module; }
                public String getName() { return name; }
                public String getUrl() { return url; }
                public String getShareurl() { return shareurl; }
                public String getTitle() { return title; }
                public String getActionLogo() { return actionLogo; }
                public String getInfo() { return info; }
                public String getIs_share() { return is_share; }
                public String getIndexurl() { return indexurl; }
                public String getShare_content_type() { return share_content_type; }
                public String getG_id() { return g_id; }
                public String getSel_id() { return sel_id; }
                public String getSg_id() { return sg_id; }
                public String getDistance() { return distance; }
            }

            /**
             * One column entry. Besides its own texts and links, it can carry any number of
             * agent_info pairs.
             */
            public static class ColumnBean {
                private String name;
                private String homeicon;
                private String module;
                private String url;
                private String info;
                private String actionLogo;
                private String indexurl;
                private String shareurl;
                private String is_share;
                private String title;
                private String sel_id;
                private String distance;
                /**
                 * A list, so one column may name several bra_id and rank_id pairs.
                 */
                private List<AgentInfoBean> agent_info;

                public String getName() { return name; }
                public String getHomeicon() { return homeicon; }
                public String getModule() { return module; }
                public String getUrl() { return url; }
                public String getInfo() { return info; }
                public String getActionLogo() { return actionLogo; }
                public String getIndexurl() { return indexurl; }
                public String getShareurl() { return shareurl; }
                public String getIs_share() { return is_share; }
                public String getTitle() { return title; }
                public String getSel_id() { return sel_id; }
                public String getDistance() { return distance; }
                public List<AgentInfoBean> getAgent_info() { return agent_info; }

                /**
                 * Pairs a bra_id with a rank_id, both kept as strings.
                 */
                public static class AgentInfoBean {
                    private String bra_id;
                    private String rank_id;

                    public String getBra_id() { return bra_id; }
                    public String getRank_id() { return rank_id; }
                }
            }

            /**
             * Adds no fields, so an activity entry has exactly the fields of ColumnActivityBean
             * and can be passed wherever one is expected.
             */
            public static class ActivityBean extends ColumnActivityBean {
            }

            /**
             * One boutique goods entry. stock is a string, so comparing stocks as text misorders
             * them: "9".compareTo("12") is positive, so "9" sorts after "12".
             */
            public static class BoutiqueBean {
                private String g_name;
                private String stock;
                private String app_left_pic;
                private String bra_id;
                private String g_id;
                private String e_id;
                private String shoppingurl;

                public String getG_name() { return g_name; }
                public String getStock() { return stock; }
                public String getApp_left_pic() { return app_left_pic; }
                public String getBra_id() { return bra_id; }
                public String getG_id() { return g_id; }
                public String getE_id() { return e_id; }
                public String getShoppingurl() { return shoppingurl; }
            }

            /**
             * Adds nothing to BannerBean, so advert2 entries are read through the banner getters.
             */
            public static class Advert2Bean extends DataBean.BannerBean {
            }

            /**
             * Extends Advert2Bean and so BannerBean too; an Advert3Bean can be passed where either
             * is expected, but not the reverse.
             */
            public static class Advert3Bean extends Advert2Bean {
            }

            /**
             * Held once per content entry, not as a list: an l_id, a banner image and a url.
             */
            public static class TrailerBean {
                private String l_id;
                private String banner;
                private String url;

                public String getL_id() { return l_id; }
                public String getBanner() { return banner; }
                public String getUrl() { return url; }
            }

            /**
             * One class entry with two separate id strings, cl_id and l_id. It also has its own
             * full set of share texts, unlike BannerBean, which has only shareurl, is_share and
             * share_content_type.
             */
            public static class ClassListBean {
                private String cl_id;
                private String l_id;
                private String name;
                private String portrait;
                private String title;
                private String banner;
                private String image_url;
                private String url;
                private String share_url;
                private String share_title;
                private String share_content;
                private String share_content_type;

                public String getCl_id() { return cl_id; }
                public String getL_id() { return l_id; }
                public String getName() { return name; }
                public String getPortrait() { return portrait; }
                public String getTitle() { return title; }
                public String getBanner() { return banner; }
                public String getImage_url() { return image_url; }
                public String getUrl() { return url; }
                public String getShare_url() { return share_url; }
                public String getShare_title() { return share_title; }
                public String getShare_content() { return share_content; }
                public String getShare_content_type() { return share_content_type; }
            }

            /**
             * Carries a module name, a background and two URLs, and holds no list of its own.
             */
            public static class NearbyBean {
                private String module;
                private String nearbackground;
                private String couponurl;
                private String headlinesurl;

                public String getModule() { return module; }
                public String getNearbackground() { return nearbackground; }
                public String getCouponurl() { return couponurl; }
                public String getHeadlinesurl() { return headlinesurl; }
            }

            /**
             * Nothing here ties collect_num to the size of collect; each has to be read for its
             * own use.
             */
            public static class TmsBean {
                private String t_id;
                private String name;
                private String portrait;
                private String publish_time;
                private String image;
                private String collect_num;
                private List<CollectBean> collect;

                public String getT_id() { return t_id; }
                public String getName() { return name; }
                public String getPortrait() { return portrait; }
                public String getPublish_time() { return publish_time; }
                public String getImage() { return image; }
                public String getCollect_num() { return collect_num; }
                public List<CollectBean> getCollect() { return collect; }

                /**
                 * Holds only a portrait, and is a different type from
                 * FocusBean.DataBean.CollectBean despite the same simple name, so imports must
                 * pick the right one.
                 */
                public static class CollectBean {
                    private String portrait;

                    public String getPortrait() { return portrait; }
                }
            }
        }
    }
}
