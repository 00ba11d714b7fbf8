/*
 * Maps the lesson search reply: data wraps lesson_list, whose rows carry lesson, lecturer and
 * share fields. Every value, including listen_num and collect_num, is a String, so counts must be
 * parsed before doing arithmetic. Fields have only getters and stay null until deserialized.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of lessonSearch: published lessons whose title or lecturer matches the search word.
 */
public class StartUpClassSearchBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** lesson_list: all matches. */
    public static class DataBean {
        private List<LessonListBean> lesson_list;

        public List<LessonListBean> getLesson_list() {
            return lesson_list;
        }

        /** A lesson with its lecturer's level (sel_icon_rank) and follower count (collect_num). */
        public static class LessonListBean {
            /**
             * All fourteen fields are declared together as Strings, and each has a matching getter
             * below; a key missing from a row leaves its field null.
             */
            private String cl_id, l_id, name, portrait, image_url, url, share_title, share_content, share_url, share_content_type, title, sel_icon_rank, listen_num, collect_num;

            public String getCl_id() {
                return cl_id;
            }

            public String getL_id() {
                return l_id;
            }

            public String getName() {
                return name;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getUrl() {
                return url;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_content() {
                return share_content;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getShare_content_type() {
                return share_content_type;
            }

            public String getTitle() {
                return title;
            }

            public String getSel_icon_rank() {
                return sel_icon_rank;
            }

            /**
             * Held as text, so a value like "120" has to go through Integer.parseInt, which throws
             * NumberFormatException on an empty or non-numeric value.
             */
            public String getListen_num() {
                return listen_num;
            }

            public String getCollect_num() {
                return collect_num;
            }
        }
    }
}
