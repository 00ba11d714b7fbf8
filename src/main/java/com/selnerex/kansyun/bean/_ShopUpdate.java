/*
 * Holds a shop response: a status code, message and count at top level, plus a Data object with
 * shop profile strings, a Dist coordinate pair, and lists of Agent_info and Wallet entries. The
 * nested types are inner (non-static) classes, so each instance needs an enclosing instance, and
 * Java-serializing a Data also writes its enclosing _ShopUpdate through that hidden reference. The
 * outer class, Data and Wallet print their public fields by reflection in toString, while Dist and
 * Agent_info fall back to Object's default.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class _ShopUpdate implements Serializable {

    public int status;
    public String msg;
    public int count;


    /**
     * Builds "Name[f1=v1\n,f2=v2\n]" from every public field, inherited ones included, in whatever
     * order getFields returns; with status=0 and msg="ok" the text holds "status=0\n,msg=ok\n"
     * once the trailing comma is cut off.
     */
    @Override
    public String toString() {
        String tostr="";
        Field[] flels = this.getClass().getFields();
        Field[] fields = this.getClass().getFields();
        for (Field f : fields) {
            try {
                // A field whose read throws is skipped without notice, so the output can lack
                // fields instead of failing.
                tostr += f.getName() + "=" + f.get(this) + "\n,";
            } catch (Exception e) {
            }
        }
        // The length guard keeps substring(0, -1) from running on an empty string when the class
        // has no public fields; flels and fields hold the same array.
        return this.getClass().getSimpleName() + "[" + (flels.length != 0 ? tostr.substring(0,tostr.length()-1) : "") + "]";
    }


    public Data data;

    public class Data implements Serializable {
        public String lbs_res;
        public String agent;
        public String order_num;
        public String money;
        public String portrait;
        public String is_flag;
        public String is_normal;
        public String custom;
        public String custom_url;
        public String help_url;
        public String weixin;
        public String statistics;
        public String statistics_url;
        public String jikequan;
        public Dist dist;
        public String sel_id;
        public String jikequan_url;
        public String sel_mobile;
        public String is_shopName;
        public String sel_shopDesc;
        public String sel_shopLogo;
        public String sel_shopname;
        public List<Agent_info> agent_info;
        public List<Wallet> wallet;

        /**
         * Same reflective format as the outer toString; dist prints through Object's default
         * toString and the two lists through List's toString, so Wallet entries show in their
         * reflective form.
         */
        @Override
        public String toString() {
            String tostr="";
            Field[] flels = this.getClass().getFields();
            Field[] fields = this.getClass().getFields();
            for (Field f : fields) {
                try {
                    tostr += f.getName() + "=" + f.get(this) + "\n,";
                } catch (Exception e) {
                }
            }
            return this.getClass().getSimpleName() + "[" +
                    (flels.length != 0 ? tostr.substring(0, tostr.length() - 1) : "") + "]";
        }


        /**
         * Dist is Serializable, so a Data whose dist is set can be Java-serialized.
         */
        public class Dist implements Serializable {
            public String lng;
            public String lat;
        }

        public class Agent_info implements Serializable {
            public String status;
            public String bra_id;
            public String rank_id;
        }

        public class Wallet implements Serializable {
            public String add_time;
            public String acquiesce;
            public String accountbank;
            public String wall_id;
            public String account;
            public String oper_brank;
            public String sel_id;
            public String type;
            public String name;

            @Override
            public String toString() {
                String tostr="";
                Field[] flels = this.getClass().getFields();
                Field[] fields = this.getClass().getFields();
                for (Field f : fields) {
                    try {
                        tostr += f.getName() + "=" + f.get(this) + "\n,";
                    } catch (Exception e) {
                    }
                }
                return this.getClass().getSimpleName() + "[" +
                        (flels.length != 0 ? tostr.substring(0, tostr.length() - 1) : "") + "]";
            }
        }
    }
}
