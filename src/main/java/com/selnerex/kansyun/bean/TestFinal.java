/*
 * Response envelope with status, msg and count, plus a list of Data entries holding token, uid,
 * reg_time and mobile.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class TestFinal {
	public List<Data> data;
	public int status;
	public String msg;
	public int count;
	
	/**
	 * A non-static inner class, so creating a Data needs an enclosing TestFinal instance.
	 */
	public class Data implements Serializable{
		private static final long serialVersionUID = 1L;
		public String token;
		public int uid;
		public int reg_time;
		public String mobile;
	}

}
