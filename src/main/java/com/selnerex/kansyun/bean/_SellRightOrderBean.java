/*
 * Holds a complaint listing response: Data carries a url and a complian list, and each Complian
 * entry has its own message list with a type, a time, text and three image fields.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _SellRightOrderBean implements Serializable{

    public int status;
    public String msg;
    public Data data;
    public int count;

    public class Data implements Serializable{

        public String url;
        public List<Complian> complian;

        public class Complian implements Serializable{

            public String com_id;
            public String order_number;
            public String com_number;
            public String add_time;
            public String results;
            public String nickrname;
            public String mobile;
            public String refund;
            public List<Message> message;

            public class Message implements Serializable{

                public String type;
                public String add_time;
                public String content;
                /**
                 * Images are three separate fields rather than a list, so a fourth image has no
                 * place without a new field.
                 */
                public String images1;
                public String images2;
                public String images3;

            }
        }
    }
}
