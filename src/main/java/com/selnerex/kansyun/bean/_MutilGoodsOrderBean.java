/*
 * Holds the response for an order over several goods: a total as a double and a list of Orid
 * entries, each with an int order id, an order number and a url.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _MutilGoodsOrderBean {

    public int status;
    public int count;
    public String msg;
    public Data data;

    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        public double total;
        public List<Orid> orid;

        public class Orid implements Serializable {
            private static final long serialVersionUID = 1L;

            public int orderid;
            public String order_number;
            public String complete_url;

        }
    }
}
