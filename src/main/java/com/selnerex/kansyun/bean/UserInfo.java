/*
 * Keeps the signed-in user's profile as one process-wide object and mirrors it to a private
 * preferences store named "user_info". instance(context) builds that object once by reading every
 * persisted field from the store. Code then changes fields through setters and calls save(context)
 * to write them all back. logout(context) empties the store, drops the object and removes WebView
 * cookies. isLogin reports a signed-in user only when the shared object exists with a non-empty
 * token and uid.
 */
package com.selnerex.kansyun.bean;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.selnerex.kansyun.utils.SpUtil;

import java.io.Serializable;
import java.util.HashMap;

public class UserInfo implements Serializable {

	/**
	 * The shared instance. instance, save, saveFirst and isLogin all go through this field, and
	 * setBean can replace it with any object, including null.
	 */
	public static UserInfo bean;
	/**
	 * Neither read in the constructor nor written by save, so it lives only in memory and is gone
	 * once the object is rebuilt.
	 */
	public String address;
	public String uid;// 登录用户的id
	public String token;// 唯一的token
	public String gender;// 1是男1，
	public String mobile;// 登录用户的手机号
	public String type;// 当前登录的类型
	public String nickrname;// 昵称
	public String reg_time;// 注册时间
	public String headportraits;// 头像
	public String sel_name;// 商家联系人
	public String sel_shopName;
	public String addresid;//首选地址的id
	public String shr_mobile;//首选地址中的联系电话
	public String con_username;//首选地址中的收货人
	public String address_str;//地址加具体楼层门牌号
	public String sel_password;
	/**
	 * Holds the Context passed to the first instance() call. Later calls with another Context
	 * return the same object and leave this field unchanged.
	 */
	public Context context;
	private String cityId;
	private String areaId;
	private String provinceId;
	public String buyorshopcart;//购物车和直接购买从哪个页面跳入的 ，yes 是直接购买 no是购物车
	public String headsaveurl;//登录用的头像url
	private String upToSeller;//是否升级成为商家
	public String weixin;//返回一个手机号+weixin的字ABC
	public String sel_id;
	private String homelat;
	private String homelng;
	private String upsellertype;// 是否是商家
	// "sel_status 后台 0 为待审核  1为审核通过   2为审核不通过",
	private String sel_status;
	private String is_agent;// 是否是代理


	// "upsellertype 0为不是商家 1 为小区商家   2为普通商家   3为代理商 ",
	// "sel_status 后台 0 为待审核  1为审核通过   2为审核不通过",
	// "is_agent 0 为不是代理   1为是代理",
	public String getSel_status() {
		return sel_status;
	}

	public void setSel_status(String sel_status) {
		this.sel_status = sel_status;
	}

	public String getIs_agent() {
		return is_agent;
	}

	public void setIs_agent(String is_agent) {
		this.is_agent = is_agent;
	}

	public String getUpsellertype() {
		return upsellertype;
	}

	public void setUpsellertype(String upsellertype) {
		this.upsellertype = upsellertype;
	}

	public String getHomelat() {
		return homelat;
	}

	public void setHomelat(String homelat) {
		this.homelat = homelat;
	}

	public String getHomelng() {
		return homelng;
	}

	public void setHomelng(String homelng) {
		this.homelng = homelng;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String wexin) {
		this.weixin = wexin;
	}

	public String getHeadsaveurl() {
		return headsaveurl;
	}

	public void setHeadsaveurl(String headsaveurl) {
		this.headsaveurl = headsaveurl;
	}

	public String getSel_password() {
		return sel_password;
	}

	public void setSel_password(String sel_password) {
		this.sel_password = sel_password;
	}

	public String getBuyorshopcart() {
		return buyorshopcart;
	}

	public void setBuyorshopcart(String buyorshopcart) {
		this.buyorshopcart = buyorshopcart;
	}

	public String getUpToSeller() {
		return upToSeller;
	}

	public void setUpToSeller(String upToSeller) {
		this.upToSeller = upToSeller;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAddresid() {
		return addresid;
	}

	public void setAddresid(String addresid) {
		this.addresid = addresid;
	}

	public String getShr_mobile() {
		return shr_mobile;
	}

	public void setShr_mobile(String shr_mobile) {
		this.shr_mobile = shr_mobile;
	}

	public String getCon_username() {
		return con_username;
	}

	public void setCon_username(String con_username) {
		this.con_username = con_username;
	}

	public String getAddress_str() {
		return address_str;
	}

	public void setAddress_str(String address_str) {
		this.address_str = address_str;
	}

	public String getSel_name() {
		return sel_name;
	}

	public void setSel_name(String sel_name) {
		this.sel_name = sel_name;
	}

	public String getSel_shopName() {
		return sel_shopName;
	}

	public void setSel_shopName(String sel_shopName) {
		this.sel_shopName = sel_shopName;
	}

	public static UserInfo getBean() {
		return bean;
	}

	public static void setBean(UserInfo bean) {
		UserInfo.bean = bean;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNickrname() {
		return nickrname;
	}

	public void setNickrname(String nickrname) {
		this.nickrname = nickrname;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getHeadportraits() {
		return headportraits;
	}

	public void setHeadportraits(String headportraits) {
		this.headportraits = headportraits;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Reads the static bean, not this object's fields, so an older UserInfo kept after logout
	 * returns false even if it still has a token. A bean with token "" and uid "5" also returns
	 * false, and TextUtils.isEmpty treats null as empty.
	 */
	public boolean isLogin() {
		return bean != null
				&& !TextUtils.isEmpty(bean.token)
				&& !TextUtils.isEmpty(bean.uid);
	}

	/**
	 * The first call reads the store. Every later call returns the cached object and ignores its
	 * context argument. After logout sets bean to null, the next call rebuilds from the
	 * now-cleared store.
	 */
	public static UserInfo instance(Context context) {
		if (bean == null) {
			bean = new UserInfo(context);
		}
		return bean;
	}

	/**
	 * 从sharedPreferences中读取
	 *
	 * @param context
	 */
	private UserInfo(Context context) {
		this.context = context;
		// Each key read here must equal the key save writes for the same field. For example,
		// sel_shopName is stored under "sel_shopname" and upToSeller under "isuptoseller", so
		// renaming a key on one side alone makes that value come back as whatever SpUtil returns
		// for a missing key.
		SpUtil sp = SpUtil.init(context, "user_info", Context.MODE_PRIVATE);
		uid = sp.getString("uid");
		token = sp.getString("token");
		gender = sp.getString("gender");
		mobile = sp.getString("mobile");
		type = sp.getString("type");
		nickrname = sp.getString("nickrname");
		reg_time = sp.getString("reg_time");
		headportraits = sp.getString("headportraits");
		sel_name = sp.getString("sel_name");
		sel_shopName = sp.getString("sel_shopname");
		addresid = sp.getString("addresid");
		shr_mobile = sp.getString("shr_mobile");
		con_username = sp.getString("con_username");
		address_str = sp.getString("address_str");
		sel_password = sp.getString("sel_password");
		provinceId = sp.getString("provinceId");
		cityId = sp.getString("cityId");
		areaId = sp.getString("areaId");
		upToSeller = sp.getString("isuptoseller");
		buyorshopcart = sp.getString("buy");
		headsaveurl = sp.getString("");
		weixin=sp.getString("weixin");
		sel_id = sp.getString("sel_id");
		homelat = sp.getString("homelat");
		homelng = sp.getString("homelng");
		upsellertype = sp.getString("2");
		sel_status = sp.getString("sel_status");
		is_agent = sp.getString("is_agent");
	}

	/**
	 *
	 * 在UserInfo.instance(context)的情况下
	 *
	 * 清空sharedPreferences和UserInfo.bean
	 *
	 * @param context
	 */
	public static void logout(Context context) {
		// The store is cleared before bean is set to null, so a following instance() call finds no
		// old values. Cookie removal comes last and does not depend on the bean.
		clear(context);
		bean = null;
		removeCookie(context);
	}


	private static void removeCookie(Context context){
		//移除cookie
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Loads bean if needed, then writes only its uid into the separate "is_first" store.
	 */
	public static void saveFirst(Context context) {
		if (bean == null) {
			UserInfo.instance(context);
		}
		SpUtil sp = SpUtil.init(context, "is_first", Context.MODE_PRIVATE);
		HashMap<String, Object> map = new HashMap<>();
		map.put("uid", bean.getUid());
		sp.put(map);
	}

	/**
	 * 如果UserInfo.bean不存在的情况下 会调用UserInfo.instance(context)
	 *
	 * 将数据保存到sharedPreferences
	 *
	 * @param context
	 */
	public static void save(Context context) {
		// Writes the shared bean, not a caller's own UserInfo. Changes on an object that was
		// neither obtained from instance() nor passed to setBean are not saved. If bean is null,
		// it is first loaded from this same store, so the call writes back what it just read.
		if (bean == null) {
			UserInfo.instance(context);
		}
		SpUtil sp = SpUtil.init(context, "user_info", Context.MODE_PRIVATE);
		HashMap<String, Object> map = new HashMap<>();
		map.put("uid", bean.getUid());
		map.put("type", bean.getType());
		map.put("gender", bean.getGender());
		map.put("token", bean.getToken());
		map.put("mobile", bean.getMobile());
		map.put("nickrname", bean.getNickrname());
		map.put("reg_time", bean.getReg_time());
		map.put("headportraits", bean.getHeadportraits());
		map.put("sel_name", bean.getSel_name());
		map.put("sel_shopname", bean.getSel_shopName());
		map.put("addresid", bean.getAddresid());
		map.put("shr_mobile", bean.getShr_mobile());
		map.put("con_username", bean.getCon_username());
		map.put("address_str", bean.getAddress_str());
		map.put("sel_password", bean.getSel_password());
		map.put("provinceId", bean.getProvinceId());
		map.put("cityId", bean.getCityId());
		map.put("areaId", bean.getAreaId());
		map.put("isuptoseller",bean.getUpToSeller());
		map.put("buy",bean.getBuyorshopcart());
		map.put("",bean.getHeadsaveurl());
		map.put("weixin",bean.getWeixin());
		map.put("sel_id",bean.getSel_id());
		map.put("homelat",bean.getHomelat());
		map.put("homelng",bean.getHomelng());
		// These three are read directly rather than through getters, with the same effect. Their
		// keys must still match the constructor's.
		map.put("2",bean.upsellertype);
		map.put("sel_status",bean.sel_status);
		map.put("is_agent",bean.is_agent);
		sp.put(map);
	}

	public String getSel_id() {
		return sel_id;
	}

	public void setSel_id(String sel_id) {
		this.sel_id = sel_id;
	}

	/**
	 * 清空sharedPreferences
	 *
	 * @param context
	 */
	public static void clear(Context context) {
		// Empties only "user_info" and leaves the "is_first" store and the in-memory bean alone.
		// logout additionally sets bean to null for that reason.
		SpUtil sp = SpUtil.init(context, "user_info",Context.MODE_PRIVATE);
		sp.clear();
	}
}
