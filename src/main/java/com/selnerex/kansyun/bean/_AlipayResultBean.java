/*
 * Public-field holder for an envelope whose data is one result record. Both toString methods use
 * the same reflective scheme as _AlipayAccoountBean.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.lang.reflect.Field;

public class _AlipayResultBean implements Serializable{
	/**
	 * count
	 * msg
	 * status
	 * data {
	 * 	account
	 * 	add_time
	 * 	fee
	 * 	money
	 * }
	 */

	public int count;
	public String msg;
	public int status;
	public Data data;
	
	@Override
	public String toString() {
		String s = "", result = "";
        Field[] mm = getClass().getFields();
        for (Field f : getClass().getFields())
        {
            try
            {
                // data is appended through Data.toString, so the outer text nests the inner one,
                // as in "data=Data[...\n]\n,".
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
	
	public class Data implements Serializable{
		public String account;
		public String add_time;
		/**
		 * A double, unlike the text money field. An unset fee reads as 0.0, and a fee of 1 prints
		 * as "1.0".
		 */
		public double fee;
		public String money;
		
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
            // getSimpleName gives just "Data", the same prefix that _AlipayAccoountBean's entries
            // print with.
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
