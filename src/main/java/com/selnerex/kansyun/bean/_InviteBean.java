/*
 * Holds an invitation response whose Data carries two lists: invitation codes with their rank and
 * flag, and rank entries with an id and a count.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _InviteBean implements Serializable{

    public int status;
    public int count;
    public String msg;
    public String url;
    public Data data;

    public class Data implements Serializable{
        /**
         * Data, Rank_info and Code_info are non-static inner classes, so each instance is tied to
         * an enclosing object and cannot be built on its own.
         */
        public List<Code_info> code_info;
        public List<Rank_info> rank_info;

        public class Rank_info implements Serializable{

            public int rank_id;
            public String bra_id;
            public String rank_name;
            public String num;


        }

        public class Code_info implements Serializable{

            public String inviting_code;
            public String rank;
            public String code_flag;

        }
    }
}
