package com.selnerex.kansyun.activity.test;

import javax.inject.Inject;

/** Dagger test object (built by TestBean_Factory). */
public class TestBean {
	private final String msg = "TestBean@" + Integer.toHexString(hashCode());

	@Inject
	public TestBean() {
	}

	public String getMsg() {
		return msg;
	}
}
