/*
 * Holds a seller's in and out record list: each Data row has times, a total cost and an order
 * number as strings plus an order_info list of goods lines. All three classes print through the
 * same reflective toString, so printing the bean walks down through the data list into each row
 * and each goods line.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class _SellerInoutRecordBean implements Serializable{

    public int count;
    public int status;
    public String msg;
    public List<Data> data;

    /**
     * Appends name=value, a newline and a comma for each public field, then cuts only the final
     * comma; a class with just a=1 and b=x would print Name[a=1\n,b=x\n].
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

    public class Data implements Serializable {

        public String add_time;
        public String showtime;
        public String total_costs;
        public String order_number;
        public List<Order_info> order_info;

        /**
         * Same format; field order follows getFields, which the JDK does not guarantee, so nothing
         * should depend on the exact printed string.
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

            public String g_id;
            public String inventory_coding;
            public String price;
            public String crate;
            public String g_name;

            /**
             * If reading a field throws, the exception is swallowed and that field is left out of
             * the text.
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
