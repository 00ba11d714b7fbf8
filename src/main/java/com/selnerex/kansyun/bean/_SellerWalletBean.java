/*
 * Holds a seller's wallet response: one Data object with balance, frozen amount, withdrawal,
 * payment and url fields as strings, plus a sell_record list whose entries each carry an
 * order_info list of goods lines. Each of the four levels prints through the same reflective
 * toString, so printing the bean descends through Data, every record and every goods line.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class _SellerWalletBean implements Serializable {

    public int count;
    public int status;
    public String msg;
    public Data data;

    /**
     * Walks the public fields from getFields, appending name=value, a newline and a comma, then
     * drops the last character, which is that final comma; a class with just a=1 and b=2 would
     * print Name[a=1\n,b=2\n].
     */
    @Override
    public String toString() {
        String fields = "";
        Field[] flds = this.getClass().getFields();
        for (Field f : this.getClass().getFields()) {
            try {
                fields += f.getName() + "=" + f.get(this) + "\n" + ",";
            } catch (Exception e) {
            }
        }
        fields = this.getClass().getSimpleName() + "[" + ((flds.length != 0) ? fields.substring(0, fields.length() - 1) : fields) + "]";
        return fields;
    }

    /**
     * Money values are strings, so totals must be parsed before arithmetic; a null field prints as
     * null in toString.
     */
    public class Data implements Serializable {

        public String sel_money;
        public String sel_frostmoney;
        public String withdrawals;
        public String advance_url;
        public String payment_total;
        public String prepaid_recharge;
        public String payment_detail;
        public String is_advance;
        public String sel_totalmoney;
        public String already;
        public List<Sell_record> sell_record;
        public String payment_total_url;

        /**
         * sell_record prints as a list, whose toString calls each Sell_record.toString in turn, so
         * one call on the bean yields the whole tree.
         */
        @Override
        public String toString() {
            String fields = "";
            Field[] flds = this.getClass().getFields();
            for (Field f : this.getClass().getFields()) {
                try {
                    fields += f.getName() + "=" + f.get(this) + "\n" + ",";
                } catch (Exception e) {
                }
            }
            fields = this.getClass().getSimpleName() + "[" + ((flds.length != 0) ? fields.substring(0, fields.length() - 1) : fields) + "]";
            return fields;
        }

        public class Sell_record implements Serializable {

            public String order_number;
            public String pay_time;
            public String total_ecosts;
            public List<Order_info> order_info;

            /**
             * The reference to the enclosing Data that each inner instance holds is not public, so
             * getFields never returns it and it does not appear in the output.
             */
            @Override
            public String toString() {
                String fields = "";
                Field[] flds = this.getClass().getFields();
                for (Field f : this.getClass().getFields()) {
                    try {
                        fields += f.getName() + "=" + f.get(this) + "\n" + ",";
                    } catch (Exception e) {
                    }
                }
                fields = this.getClass().getSimpleName() + "[" + ((flds.length != 0) ? fields.substring(0, fields.length() - 1) : fields) + "]";
                return fields;
            }

            public class Order_info implements Serializable {

                public String sg_id;
                public String yd_id;
                public String yd_stock;
                public String yd_sales;
                public String yd_name;
                public String yd_mprice;
                public String sel_id;
                public String bra_id;
                public String g_name;
                public String edition_img1;

                /**
                 * If reading a field throws, the exception is swallowed and that field is simply
                 * missing from the text.
                 */
                @Override
                public String toString() {
                    String fields = "";
                    Field[] flds = this.getClass().getFields();
                    for (Field f : this.getClass().getFields()) {
                        try {
                            fields += f.getName() + "=" + f.get(this) + "\n" + ",";
                        } catch (Exception e) {
                        }
                    }
                    fields = this.getClass().getSimpleName() + "[" + ((flds.length != 0) ? fields.substring(0, fields.length() - 1) : fields) + "]";
                    return fields;
                }
            }
        }
    }
}
