package com.selnerex.kansyun.bean;

/** App-wide object provided by Dagger (AppModule.provideAppInfo); desc tells who made it. */
public class AppInfo {
	private final String desc;

	public AppInfo(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
