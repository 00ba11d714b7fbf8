package com.selnerex.kansyun.bean;

/**
 * Reply of orderNum: agent/restock order count and recruit/retail order count of the seller.
 */
public class _OrderNumBean {

    public Data data;

    public static class Data {
        public String daili_order_num;
        public String shop_order_num;
    }
}
