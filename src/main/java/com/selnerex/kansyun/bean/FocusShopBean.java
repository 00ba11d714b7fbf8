/*
 * Holds the followed-shop list as Data entries: shop id, name and logo, follow flag, three URLs,
 * coordinates and brand logos. Every Data field is read through a getter, and none has a setter.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Followed shops (getinterestsellerlist): status, count, data[].
 */
public class FocusShopBean {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	/**
	 * Data and Brand_logo are both Serializable, so an entry can be serialized together with its
	 * brand logos.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private String sel_id;
		private String sel_shopName;
		private String sel_shopLogo;
		/** "1" followed, "2" not followed. */
		private String app_interest;
		private String bra_url;
		private String shop_url;
		private String share_shop_url;
		/**
		 * lat and lng are strings and must be parsed before any numeric use.
		 */
		private String lat;
		private String lng;
		private List<Brand_logo> brand_logo;

		public String getSel_id() {
			return sel_id;
		}

		public String getSel_shopName() {
			return sel_shopName;
		}

		public String getSel_shopLogo() {
			return sel_shopLogo;
		}

		public String getApp_interest() {
			return app_interest;
		}

		public String getBra_url() {
			return bra_url;
		}

		public String getShop_url() {
			return shop_url;
		}

		public String getShare_shop_url() {
			return share_shop_url;
		}

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}

		public List<Brand_logo> getBrand_logo() {
			return brand_logo;
		}

		/** Logo of a brand the shop carries. */
		public static class Brand_logo implements Serializable {
			private static final long serialVersionUID = 1L;
			/**
			 * Public and without a getter, unlike every field of Data.
			 */
			public String brand_logo;
		}
	}
}
