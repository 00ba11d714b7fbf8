/*
 * Maps the buy-tab reply: data carries a banner list and a content list, and each content entry
 * can carry up to three lists, today_data, find_data and model_data, each with its own row type.
 * The fields are private and have only getters, so they stay null until reflection-based
 * deserialization sets them. Any list here may be null when its key is absent. Ids and prices are
 * all Strings, so callers must parse them before doing arithmetic.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

/** Reply of getMainBuy: banners, today's goods, finds and goods by category for the buy tab. */
public class MainBuyBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Banner rows flag sharing with is_share as a String, so code must compare text rather
         * than booleans; all eleven banner fields are text.
         */
        private List<BannerBean> banner;
        private List<ContentBean> content;

        public List<BannerBean> getBanner() { return banner; }
        public List<ContentBean> getContent() { return content; }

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
        }

        /**
         * One class holds three differently shaped lists, and nothing here makes only one of them
         * non-null. Readers should null-check each list before iterating it rather than assume
         * which one an entry fills.
         */
        public static class ContentBean {
            private String module_name;
            private List<TodayDataBean> today_data;
            private List<FindDataBean> find_data;
            private List<ModelDataBean> model_data;

            public String getModule_name() { return module_name; }
            public List<TodayDataBean> getToday_data() { return today_data; }
            public List<FindDataBean> getFind_data() { return find_data; }
            public List<ModelDataBean> getModel_data() { return model_data; }

            /**
             * price and promo_price are stored separately as text; neither is derived from the
             * other in this class.
             */
            public static class TodayDataBean {
                private String g_id;
                private String goods_name;
                private String img_url;
                private String price;
                private String promo_price;
                private String link_url;

                public String getG_id() { return g_id; }
                public String getGoods_name() { return goods_name; }
                public String getImg_url() { return img_url; }
                public String getPrice() { return price; }
                public String getPromo_price() { return promo_price; }
                public String getLink_url() { return link_url; }
            }

            /**
             * Find rows nest a fourth level, so a subject row is reached as
             * getData().getContent().get(i).getFind_data().get(j).getSubject_data().get(k), and
             * each step can be null or out of range.
             */
            public static class FindDataBean {
                private String name;
                private String img;
                private String url;
                private List<SubjectDataBean> subject_data;

                public String getName() { return name; }
                public String getImg() { return img; }
                public String getUrl() { return url; }
                public List<SubjectDataBean> getSubject_data() { return subject_data; }

                /**
                 * SubjectDataBean and ClassifyDataBean both declare g_id, edition_img and
                 * member_retail, but they are separate classes with no common type, so code cannot
                 * handle them interchangeably without copying fields across.
                 */
                public static class SubjectDataBean {
                    private String g_id;
                    private String edition_img;
                    private String e_num;
                    private String member_retail;

                    public String getG_id() { return g_id; }
                    public String getEdition_img() { return edition_img; }
                    public String getE_num() { return e_num; }
                    public String getMember_retail() { return member_retail; }
                }
            }

            public static class ModelDataBean {
                private String name;
                private List<ClassifyDataBean> classify_data;

                public String getName() { return name; }
                public List<ClassifyDataBean> getClassify_data() { return classify_data; }

                public static class ClassifyDataBean {
                    private String g_id;
                    private String g_name;
                    private String edition_img;
                    private String member_retail;
                    private String efficacy;

                    public String getG_id() { return g_id; }
                    public String getG_name() { return g_name; }
                    public String getEdition_img() { return edition_img; }
                    public String getMember_retail() { return member_retail; }
                    public String getEfficacy() { return efficacy; }
                }
            }
        }
    }
}
