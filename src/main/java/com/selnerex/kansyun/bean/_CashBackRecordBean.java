/*
 * Holds a cash-back record response: a count, an integer status, a message and a list of Data rows
 * whose fields are all strings. The outer bean and each row print through the same reflective
 * toString, so printing the bean also prints every row through the list's own toString.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class _CashBackRecordBean implements Serializable {

    public int count;
    public int status;
    public String msg;
    public List<Data> data;

    public class Data implements Serializable {

        public String wall_id;
        public String money;
        public String add_time;
        public String sel_id;
        public String account;
        public String type;
        public String status;
        public String name;
        public String rec_number;
        public String rec_id;
        public String oper_brank;
        public String showtime;

        /**
         * Appends name=value, a newline and a comma for each public field, then cuts only the
         * final comma; a class with just a=1 and b=x prints Data[a=1\n,b=x\n].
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

    /**
     * Same reflective format as Data.toString; the data entry prints its list, which calls each
     * row's toString in turn.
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
