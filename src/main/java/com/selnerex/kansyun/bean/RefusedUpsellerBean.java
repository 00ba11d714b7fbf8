/*
 * Maps the refused application reply so the form can be filled in again: an int status, msg, and
 * data with shop, owner, document image and address fields. Address is declared at the top level
 * of this file, not inside Data, and is reached through getData().getAddress(). All fields have
 * getters only and stay null until deserialized.
 */
package com.selnerex.kansyun.bean;

/**
 * The refused seller application (refusedGetInfo), shown again for resubmission.
 */
public class RefusedUpsellerBean {
	private int status;
	private String msg;
	private Data data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private String weixin;
		private String sel_shopName;
		private String ind_id;
		/** Shop mode: 2 微店, 3 实体店, 4 品牌体验店. */
		private String type;
		private Address address;
		private String sel_name;
		private String sel_idcard;
		/** Why the application was refused. */
		private String status_info;
		private String sel_idcardImg;
		private String sel_legalImg;
		private String sel_blicense;
		private String sel_organizationImg;

		public String getWeixin() {
			return weixin;
		}

		public String getSel_shopName() {
			return sel_shopName;
		}

		public String getInd_id() {
			return ind_id;
		}

		public String getType() {
			return type;
		}

		public Address getAddress() {
			return address;
		}

		public String getSel_name() {
			return sel_name;
		}

		public String getSel_idcard() {
			return sel_idcard;
		}

		public String getStatus_info() {
			return status_info;
		}

		public String getSel_idcardImg() {
			return sel_idcardImg;
		}

		public String getSel_legalImg() {
			return sel_legalImg;
		}

		public String getSel_blicense() {
			return sel_blicense;
		}

		public String getSel_organizationImg() {
			return sel_organizationImg;
		}
	}

	/** province/city/area are ids, the *name fields their labels. */
	public static class Address {
		private String street_address;
		/**
		 * Ids and labels are held side by side, so the form can show names without a lookup and
		 * still send the ids back unchanged.
		 */
		private String province;
		private String city;
		private String area;
		private String provincename;
		private String cityname;
		private String areaname;

		public String getStreet_address() {
			return street_address;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getArea() {
			return area;
		}

		public String getProvincename() {
			return provincename;
		}

		public String getCityname() {
			return cityname;
		}

		public String getAreaname() {
			return areaname;
		}
	}
}
