/*
 * Holds a team report response: status, message, count and a url at top level, with Data carrying
 * agent entries, counts kept as strings, and Team_info. Team_info groups three window classes,
 * Day10, Day30 and Day90, which declare the same five fields in differing order: the lists
 * other_num, active_num, sum_num and date, and an int num. All nested types are inner classes
 * implementing Serializable, so each instance needs an enclosing instance.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _TeaminfoBean implements Serializable {
    public int status;
    public String msg;
    public int count;
    public Data data;
    public String url;

    public class Data implements Serializable {
        public List<Agent_info> agent_info;
        public String sel_id;
        public Team_info team_info;
        public String code_num;
        public String total_active_num;
        public String team_num;

    /*
 * agent_info
    */

        public class Agent_info implements Serializable {
            public String bra_id;
            public String type;
            public String leader;
            public String agent_name;
            public String leader_rank;
            public String ua_id;
            public String rank;
        }

        /*
 * team_info
*/

        public class Team_info implements Serializable {
            /**
             * Each window is its own class even though the shapes match, so code reading them
             * cannot share one method over a common type.
             */
            public Day10 day10;
            public Day30 day30;
            public Day90 day90;

        /*
 * day30
    */
            public class Day30 implements Serializable {
                public List<Integer> other_num;
                public List<Integer> active_num;
                public int num;
                public List<Integer> sum_num;
                public List<String> date;
            }

    /*
 * day10
    */

            public class Day10 implements Serializable {
                public List<Integer> other_num;
                public List<Integer> active_num;
                public int num;
                public List<Integer> sum_num;
                public List<String> date;
            }

    /*
 * day90
    */

            public class Day90 implements Serializable {
                public List<Integer> other_num;
                public int num;
                public List<Integer> active_num;
                public List<Integer> sum_num;
                public List<String> date;
            }
        }
    }
}
