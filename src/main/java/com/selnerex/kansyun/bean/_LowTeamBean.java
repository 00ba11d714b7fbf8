/*
 * Holds a team profile response: the status and message wrap one Data object with contact and
 * count fields as strings plus a Team_info block. Team_info groups three period classes of
 * identical shape, each with a num and four lists of dates and counts.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _LowTeamBean implements Serializable{

    public int status;
    public int count;
    public String msg;
    public String url;
    /**
     * The fully qualified name refers to this file's own nested Data, so it means the same as
     * plain Data here.
     */
    public com.selnerex.kansyun.bean._LowTeamBean.Data data;

    public class Data implements Serializable{

        public String weixin;
        public String leader_name;
        public String leader_rank;
        public String sel_name;
        public String portrait;
        public String mobile;
        public String address;
        public String rank;
        public String team_num;
        public String active_num;
        public String active_num_sum;
        public Team_info team_info;

        public class Team_info implements Serializable{

            public Day10 day10;
            public Day30 day30;
            public Day90 day90;

            /**
             * Nothing checks that date, sum_num, active_num and other_num have equal length or
             * match num; Integer elements may be null and then fail when unboxed to int.
             */
            public class Day90 implements Serializable{

                public int num;
                public List<String> date;
                public List<Integer> sum_num;
                public List<Integer> active_num;
                public List<Integer> other_num;

            }

            public class Day30 implements Serializable{

                public int num;
                public List<String> date;
                public List<Integer> sum_num;
                public List<Integer> active_num;
                public List<Integer> other_num;

            }

            public class Day10 implements Serializable{

                public int num;
                public List<String> date;
                public List<Integer> sum_num;
                public List<Integer> active_num;
                public List<Integer> other_num;

            }
        }
    }
}
