/*
 * Response envelope with status, msg and count, plus a list of Data entries describing users with
 * seller and location fields.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 测试fastjson
 * 
 */
public class TestMapBean {
	public List<Data> data;
	public String msg;
	public int status;
	public int count;

	/**
	 * Non-static inner class, so it needs an outer TestMapBean to be created; lng and lat are
	 * strings while dist is an int.
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public String uid;
		public String type;
		public String nickrname;
		public String geohash;
		public String lng;
		public String lat;
		public String add_time;
		public String sel_shopLogo;
		public int dist;
		public String sel_id;
		public String sel_name;
		public String sel_mobile;
		public String sel_shopDesc;
	}

}
