package com.selnerex.kansyun.bean;

/** Reply of getUserAgent: user type, seller status and agent state. */
public class UserAgentBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String type;
        private String sel_status;
        private String is_agent;

        public String getType() { return type; }
        public String getSel_status() { return sel_status; }
        public String getIs_agent() { return is_agent; }
    }
}
