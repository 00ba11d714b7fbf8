/*
 * Holds one grid item's image resource id, URL, name and price text. Implementing Serializable
 * lets an instance be written out with its four fields.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;

/**
 * gridviewitem的内容，包括标题，价格，图片
 * 
 */
public class GridViewGoodBean implements Serializable {
	/**
	 * Fixed serialization version; changing it makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Declared as Integer, not int, so it is null until set, and unboxing it then throws.
	 */
	private Integer gvImagid;
	private String gvUrl;
	private String gvTvname;
	private String gvTvprice;

	public Integer getGvImagid() {
		return gvImagid;
	}

	public void setGvImagid(Integer gvImagid) {
		this.gvImagid = gvImagid;
	}

	public String getGvUrl() {
		return gvUrl;
	}

	public void setGvUrl(String gvUrl) {
		this.gvUrl = gvUrl;
	}

	public String getGvTvname() {
		return gvTvname;
	}

	public void setGvTvname(String gvTvname) {
		this.gvTvname = gvTvname;
	}

	public String getGvTvprice() {
		return gvTvprice;
	}

	public void setGvTvprice(String gvTvprice) {
		this.gvTvprice = gvTvprice;
	}

}
