package com.selnerex.kansyun.bean;

/**
 * One entry of the upgrade-to-seller drop-downs: an industry category (in_id, in_name, yy_id) from
 * upToGettype, or a shop-mode label where only in_name is set.
 */
public class CustemObject {
	public String in_id;
	public String in_name;
	public String yy_id;

	public String getIn_id() {
		return in_id;
	}

	public String getIn_name() {
		return in_name;
	}

	public String getYy_id() {
		return yy_id;
	}
}
