package com.selnerex.kansyun.bean;

/** User object provided by Dagger; msg tells which provider made it. */
public class UserBeanInfo {
	private final String msg;

	public UserBeanInfo(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return msg;
	}
}
