package com.selnerex.kansyun.bean;

/** Reply of newHomeShopCartandMsg: unread message and cart counts, agent state and seller-upgrade type. */
public class HomeUnReadmsgNum {
    private int status;
    private DataBean data;

    public int getStatus() { return status; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String num;
        private String cartnum;
        private String agent;
        private String upsellertype;

        public String getNum() { return num; }
        public String getCartnum() { return cartnum; }
        public String getAgent() { return agent; }
        public String getUpsellertype() { return upsellertype; }
    }
}
