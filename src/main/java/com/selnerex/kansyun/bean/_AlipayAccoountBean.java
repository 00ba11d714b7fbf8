/*
 * Public-field holder for an envelope with a list of account entries. Both toString methods build
 * their text by reflection over public fields.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class _AlipayAccoountBean implements Serializable{
	
	/**
	 * count
	 * msg
	 * status
	 * data:[
	 * {
	 * 	sel_id
	 * 	name
	 * 	wall_id
	 * 	type
	 * 	account
	 * 	accountbank
	 * 	oper_brank
	 * 	acquiesce
	 * 	add_time
	 * },
	 * {},
	 * {},
	 * ......
	 * ]
	 */
	public int count;
	public String msg;
	public int status;
	public List<Data> data;
	
	@Override
	public String toString() {
		// Appends each public field as "name=value\n," and then drops the final character, the
		// trailing comma. With only count=1 and msg="ok", the result would be
		// "_AlipayAccoountBean[count=1\n,msg=ok\n]". Field order follows getFields(), which need
		// not match declaration order.
		String s = "", result = "";
        Field[] mm = getClass().getFields();
        for (Field f : getClass().getFields())
        {
            try
            {
                // A field whose read throws is skipped silently. data prints through
                // List.toString, which calls each Data.toString.
                s += f.getName() + "=" + f.get(this) + "\n,";
            } catch (Exception e)
            {

            }
        }
        result += (getClass().getSimpleName() + "[");
        // Without this guard, a class with no public fields would call substring(0, -1) on an
        // empty string and throw.
        if (mm.length != 0)
        {
            s = s.substring(0, s.length() - 1);
        }
        result += (s + "]");
        return result;
	}
	
	public class Data implements Serializable{

		/**
		 * Private, so the reflective toString below never lists it.
		 */
		private static final long serialVersionUID = 1L;
		public String sel_id;
		public String name;
		public String wall_id;
		public String type;
		public String account;
		public String accountbank;
		public String oper_brank;
		public String acquiesce;
		public String add_time;
		
		@Override
		public String toString() {
			String s = "", result = "";
            Field[] mm = getClass().getFields();
            for (Field f : getClass().getFields())
            {
                try
                {
                    s += f.getName() + "=" + f.get(this) + "\n,";
                } catch (Exception e)
                {

                }
            }
            result += (getClass().getSimpleName() + "[");
            if (mm.length != 0)
            {
                s = s.substring(0, s.length() - 1);
            }
            result += (s + "]");
            return result;
		}
	}

}
