package com.selnerex.kansyun.bean;

/** User object provided by Dagger; desc tells which provider made it. */
public class UserBeanInfo {
	private final String desc;

	public UserBeanInfo(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
