/*
 * Holds a team listing response whose Data carries a member_info list of member rows and a
 * rank_info list of rank entries.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _MyTeamBean implements Serializable{

    public int status;
    public int count;
    public String msg;
    public String url;
    public Data data;

    public class Data implements Serializable{
        public List<Member_info> member_info;
        public List<Rank_info> rank_info;

        public class Rank_info implements Serializable{

            /**
             * rank_id is an int here while Member_info.rank_id is a string, so matching a member
             * to its rank entry needs a conversion.
             */
            public int rank_id;
            public String bra_id;
            public String rank_name;
            public String num;

        }

        public class Member_info implements Serializable{

            public String name;
            public String rank_name;
            public String rank_id;
            public String weixin;
            public String sel_id;
            public String status_time;
            public String mobile;
            public String customers;
            public String active_num;
            public String team_num;
            public String date;
            public String type;

        }
    }
}
