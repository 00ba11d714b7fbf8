package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Address list response. data is null until set, so check it before iterating. Field names such as
 * defaule are used as they stand.
 */
public class _AddressListBean{
	/**
	 * data(list):[
	 * {
	 * addresid
	 * 	area_code
	 * 	consignee_username
	 * 	shr_mobile
	 * 	address_str
	 * 	defaule
	 * 	province
	 * 	city
	 * 	area
	 * 	street_address
	 * }
	 *
	 * ]
	 *
	 * status
	 * msg
	 * count
	 */
	public List<Data> data;
	public int status;
	public String msg;
	public int count;

	public class Data implements Serializable{
		public String addresid ;
		public String area_code ;
		public String consignee_username ;
		public String shr_mobile ;
		public String address_str ;
		public String defaule ;
		public String province ;
		public String city ;
		public String area ;
		public String street_address ;
	}
}
