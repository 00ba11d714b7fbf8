package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of fansList (people who follow me) and collectList (lecturers I follow).
 */
public class FocusBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** collect: one page of people; an empty page ends the list. */
    public static class DataBean {
        private List<CollectBean> collect;

        public List<CollectBean> getCollect() {
            return collect;
        }

        /** is_collect "1" = I follow this person, "2" = not; is_show "2" = not a lecturer (no center to open). */
        public static class CollectBean {
            private String l_id, name, portrait, is_collect, is_show;

            public String getL_id() {
                return l_id;
            }

            public String getName() {
                return name;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getIs_collect() {
                return is_collect;
            }

            public void setIs_collect(String is_collect) {
                this.is_collect = is_collect;
            }

            public String getIs_show() {
                return is_show;
            }
        }
    }
}
