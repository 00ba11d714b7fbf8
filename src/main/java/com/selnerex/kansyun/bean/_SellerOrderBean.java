package com.selnerex.kansyun.bean;

import java.util.List;

/**
 * Reply of sellOrder: order counts per brand (KANS "hs", partner "jx") for the seller ("my_") and his
 * downline ("xj_"); my_order / child_order hold one entry per brand tab (can_touch "1" selectable,
 * "0" blocked with message), each with the stock-up and replenishment counts and their pages.
 */
public class _SellerOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String my_hs;
        private String my_jx;
        private String xj_hs;
        private String xj_jx;
        private List<OrderBean> my_order;
        private List<OrderBean> child_order;
        private OrderBean retail_order;

        public String getMy_hs() {
            return my_hs;
        }

        public String getMy_jx() {
            return my_jx;
        }

        public String getXj_hs() {
            return xj_hs;
        }

        public String getXj_jx() {
            return xj_jx;
        }

        public List<OrderBean> getMy_order() {
            return my_order;
        }

        public List<OrderBean> getChild_order() {
            return child_order;
        }

        public OrderBean getRetail_order() {
            return retail_order;
        }
    }

    public static class OrderBean {
        private String can_touch;
        private String message;
        private NumberBean stockupnumber;
        private NumberBean replenishment_number;

        public String getCan_touch() {
            return can_touch;
        }

        public String getMessage() {
            return message;
        }

        public NumberBean getStockupnumber() {
            return stockupnumber;
        }

        public NumberBean getReplenishment_number() {
            return replenishment_number;
        }
    }

    public static class NumberBean {
        private String number;
        private String url;

        public String getNumber() {
            return number;
        }

        public String getUrl() {
            return url;
        }
    }
}
