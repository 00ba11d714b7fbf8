/*
 * Holds the parsed activation reply: string status and msg, plus data with rank_name and content.
 * Only data and its two fields have setters.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;

/**
 * Reply of the account activation: the rank reached and a note.
 */
public class ActivateResult implements Serializable {
    /**
     * A serialVersionUID fixed at 1 keeps stored forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String status;
    private String msg;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Must be Serializable itself, or serializing an ActivateResult that holds it fails.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String rank_name;
        private String content;

        public String getRank_name() {
            return rank_name;
        }

        public void setRank_name(String rank_name) {
            this.rank_name = rank_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
