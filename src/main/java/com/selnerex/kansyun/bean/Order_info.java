/*
 * Plain mutable record of ten String fields, each with one getter and one setter, and a toString
 * that lists all ten. Nothing is parsed or checked, so numbers such as crate stay text.
 */
package com.selnerex.kansyun.bean;

/**
 * A different type from the nested _ActiveOrderBean.Data.Order_info, which has other fields, so
 * imports must pick the intended one.
 */
public class Order_info {
	/**
	 * g_name:农家有机常进米,yd_unit:4kg,sel_id:MPHA0000007,
	 * bra_id:MPHK0000014,yd_name:精美白,sg_id:MPHK0000039,
	 * crate:10,edition_img:
	 * /tmp/fb686e253206dda07ce856cfb5d706d4b169b37a.thumb.400_0.jpg,
	 * yd_id:MPHK0000103}
	 */
    private String yd_mprice;  // 单价
	private String g_name;
	private String yd_unit;
	private String sel_id;
	private String bra_id;
	private String yd_name;
	private String sg_id;
	/**
	 * Held as text, like the example value 10, so arithmetic on it needs a parse first.
	 */
	private String crate;
	private String edition_img1;
	private String yd_id;

    public String getYd_mprice() {
        return yd_mprice;
    }

    public void setYd_mprice(String yd_mprice) {
        this.yd_mprice = yd_mprice;
    }

    public String getG_name() {
		return g_name;
	}

	public void setG_name(String g_name) {
		this.g_name = g_name;
	}

	public String getYd_unit() {
		return yd_unit;
	}

	public void setYd_unit(String yd_unit) {
		this.yd_unit = yd_unit;
	}

	public String getSel_id() {
		return sel_id;
	}

	public void setSel_id(String sel_id) {
		this.sel_id = sel_id;
	}

	public String getBra_id() {
		return bra_id;
	}

	public void setBra_id(String bra_id) {
		this.bra_id = bra_id;
	}

	public String getYd_name() {
		return yd_name;
	}

	public void setYd_name(String yd_name) {
		this.yd_name = yd_name;
	}

	public String getSg_id() {
		return sg_id;
	}

	public void setSg_id(String sg_id) {
		this.sg_id = sg_id;
	}

	public String getCrate() {
		return crate;
	}

	public void setCrate(String crate) {
		this.crate = crate;
	}

	public String getEdition_img1() {
		return edition_img1;
	}

	public void setEdition_img1(String edition_img1) {
		this.edition_img1 = edition_img1;
	}

	public String getYd_id() {
		return yd_id;
	}

	public void setYd_id(String yd_id) {
		this.yd_id = yd_id;
	}

	@Override
	public String toString() {
		// String concatenation turns a null field into the text "null", so an unset field prints
		// as, for example, "g_name=null" instead of throwing. A field added to the class appears
		// here only if it is added to this string by hand.
		return "Order_info [yd_mprice="+yd_mprice+", g_name=" + g_name + ", yd_unit=" + yd_unit + ", sel_id=" + sel_id + ", bra_id=" + bra_id
				+ ", yd_name=" + yd_name + ", sg_id=" + sg_id + ", crate=" + crate + ", edition_img1=" + edition_img1 + ", yd_id="
				+ yd_id + "]";
	}
}
