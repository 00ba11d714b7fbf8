/*
 * Public-field envelope whose data wraps a list of order entries. There are no methods.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _ActiveOrderBean implements Serializable{
	/**
	 * url;
	 status
	 msg
	 count
	 data:{
	 order_info(list):{
	 nickrname,
	 name,
	 mobile,
	 portrait,
	 pay_time,
	 order_number
	 }
	 }
	 */
	public int status;
	public Data data;
	public String msg;
	public int count;
	public String url;
	
	public class Data implements Serializable{
		public List<Order_info> order_info;
		
		/**
		 * Non-static inner class, so creating one needs an enclosing Data instance. It is distinct
		 * from the top-level Order_info type.
		 */
		public class Order_info implements Serializable{
			public String nickrname;
			public String name;
			public String mobile;
			public String portrait;
			public String pay_time;
			public String order_number;
		}
	}
}
