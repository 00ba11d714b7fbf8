/*
 * Response envelope whose data list holds user entries, each with a nested Shop. Data and Shop are
 * static nested classes, so either can be created without an outer instance.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 测试fastjson
 * 
 */
public class TestSellerBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<Data> data;
	public int status;
	public String msg;
	public int count;

	/**
	 * Here reg_time is a String, whereas TestFinal declares it as an int.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public String uid;
		public String type;
		public String nickrname;
		public String token;
		public String reg_time;
		public String gender;
		public String mobile;
		public Shop shop;

		/**
		 * Data holds a Shop field, so serializing a Data also serializes its Shop; Shop must
		 * therefore be Serializable, or writing a Data throws NotSerializableException.
		 */
		public static class Shop implements Serializable {
			private static final long serialVersionUID = 1L;
			public String ind_id;
			public String sel_id;
			public String sel_name;
			public String sel_shopName;
			public String sel_shopQcode;
			public String sel_shopDesc;
			public String email;
			public String weixin;
			public String sel_shopLogo;
		}
	}

}
