/*
 * Holds a message-list answer: a status and message string plus a list of entries, each carrying a
 * title, subject, add time and picture as strings, all exposed only through getters.
 */
package com.selnerex.kansyun.activity.test;

import java.util.List;

/**
 * One page of the user's push messages (pushnews get_list).
 */
public class MyMessage {
    private String status;
    private String msg;
    private List<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One message entry; every field is kept as a string as received, including the add time.
     */
    public static class Data {
        private String title;
        private String subject;
        private String addtime;
        private String pic;

        public String getTitle() {
            return title;
        }

        public String getSubject() {
            return subject;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getPic() {
            return pic;
        }
    }
}
