package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of lessonNotify: lessons opened by the lecturers I follow.
 */
public class OpenClassNotifyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** notice_list: one page of notices; a page shorter than the requested size is the last. */
    public static class DataBean {
        private List<NoticeListBean> notice_list;

        public List<NoticeListBean> getNotice_list() {
            return notice_list;
        }

        /** A lesson notice: lecturer (l_id, name, portrait), lesson title and time. */
        public static class NoticeListBean {
            private String l_id, name, portrait, share_title, publish_time;

            public String getL_id() {
                return l_id;
            }

            public String getName() {
                return name;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getPublish_time() {
                return publish_time;
            }
        }
    }
}
