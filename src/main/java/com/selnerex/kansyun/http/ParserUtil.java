/*
 * Turns JSON reply strings from the server into Android Bundles for the caller. Each parser builds
 * a JSONObject, then calls isResultSuccess, which copies status and msg into a new Bundle and
 * treats the reply as successful only when status is "0". Only on success does a parser copy its
 * payload fields from the data entry. Nested arrays become ArrayLists of HashMaps stored with
 * putSerializable. The class keeps no state; the string constants are the keys used both in the
 * JSON and in the returned Bundles.
 */
package com.selnerex.kansyun.http;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members: key constants shared by the parsers and by whoever reads their
 * Bundles, and parse methods that each take one reply string and return a fresh Bundle.
 */
public class ParserUtil {
	public static final String GENDER = "gender";
	public static final String WEIXIN = "weixin";
	public static final String LOCALCOOKIE = "localcookie";
	public static final String VERSION = "version";
	public static final String DOWNLOAD = "download";
	public static final String UPDATE_INFO = "update_info";
	public static final String VERSIONS = "versions";
	public static final String EDITION_IMG = "edition_img";
	public static final String SELLFIRSTWALLET = "sellfirstwallet";
	public static final String ADDTIME = "addtime";
	public static final String ORDER_NUM = "order_num";
	public static final String CON_USERNAME = "con_username";
	public static final String ISUPTOSELLER = "isuptoseller";
	public static final String REG_TIME = "reg_time";
	/** 商店 **/
	public static final String SEL_ID = "sel_id";
	public static final String SEL_NAME = "sel_name";
	public static final String SEL_SHOPNAME = "sel_shopname";
	public static final String SEL_STATUS = "sel_status";
	public static final String SEL_PASSWORD = "sel_password";
	public static final String SEL_SHOPDESC = "sel_shopdesc";
	public static final String SEL_SHOPLOGO = "sel_shoplogo";

	public static final String JULI = "juli";
	/** 商品单位 **/
	public static final String YD_UNIT = "yd_unit";
	public static final String ORDER_INFO = "order_info";

	public static final String G_ID = "g_id";
	public static final String YD_ID = "yd_id";
	public static final String SG_ID = "sg_id";
	public static final String G_NAME = "g_name";
	public static final String YD_NAME = "yd_name";
	public static final String YD_MPRICE = "yd_mprice";
	public static final String YD_STOCK = "yd_stock";
	public static final String EDITION_IMG1 = "edition_img1";
	public static final String SYS_NUM = "sys_num";
	public static final String CONTECT = "contect";

	public static final String BRA_ID = "bra_id";

	public static final String APP_INTEREST = "app_interest";
	public static final String WOMENSDAY = "womensday";
	public static final String SHOP_URL = "shop_url";
	public static final String BRA_URL = "bra_url";

	/** 优惠券 **/
	public static final String COUPON = "coupon";
	public static final String CU_ID = "cu_id";
	public static final String TYPE = "type";
	public static final String MONEY = "money";
	public static final String LIMIT = "limit";

	public static final String CRATE = "crate";
	public static final String CART_ID = "cart_id";
	public static final String GOODS_INFO = "goods_info";
	public static final String SHOP = "shop";
	public static final String STATUS = "status";
	public static final String MSG = "msg";

	/**
	 * The constant's name differs from its value; the key actually written or read is "buy".
	 */
	public static final String BUYORSHOPCART = "buy";

	public static final String PN_ID = "pn_id";
	public static final String TITLE = "title";
	public static final String PIC = "pic";
	public static final String SUBJECT = "subject";
	public static final String URL = "url";
	public static final String NICKRNAME = "nickrname";

	public static final String HOMELAT = "homelat";
	public static final String HOMELNG = "homelng";

	public static final String ACTION = "action";
	public static final String CONTENT = "content";
	public static final String DATA = "data";
	public static final String CITYID = "cityId";
	public static final String PROVINCEID = "provinceId";
	public static final String ADDRESID = "addresid";
	public static final String ADDRESS = "address";
	public static final String ADDRESS_STR = "address_str";

	public static final String LAT = "lat";
	public static final String LNG = "lng";
	public static final String AREAID = "areaId";
	public static final String UID = "uid";
	public static final String TOKEN = "token";
	public static final String DISTANCE = "distance";
	public static final String MOBILE = "mobile";
	public static final String KEY_TAB = "tab";
	public static final String KEY_TAB_INIT = "init";// 首页

	public static final String ACTIVITY_GOTOHANSHU = "0";

	public static final String SWITCH = "switch";
	public static final String COMPLETE_URL = "complete_url";
	public static final String HELP_URL = "help_url";

	public static final String HEADPORTRAITS = "headportraits";
	public static final String SHR_MOBILE = "shr_mobile";
	public static final String HEADSAVEURL = "";

	public static final String UPSELLERTYPE = "2";

	public static final String SHARE_URL = "share_url";
	public static final String IMG_URL = "img_url";
	public static final String SHARE_CONTENT_TYPE = "share_content_type";
	
	public static final String IS_AGENT = "is_agent";
	/**
	 * 判断返回结果是否成功，并把 status 和 msg 写入 data
	 * 
	 * @throws JSONException
	 */
	public static boolean isResultSuccess(Bundle data, JSONObject jsonObject)
			throws JSONException {
		// Success depends only on the status key. A reply without status returns false and leaves
		// data untouched, so callers then find neither STATUS nor MSG in the Bundle.
		boolean isSuc = false;
		if (jsonObject.has(STATUS)) {
			// optString returns the string form of any stored value, so both a numeric 0 and the
			// string "0" become "0" and count as success, while "00" or " 0" do not.
			String state = jsonObject.optString(STATUS);
			data.putString(STATUS, state);
			if (state.equals("0")) {
				isSuc = true;
			}
			// msg is copied only inside the status branch, so a reply that has msg but no status
			// adds nothing to data.
			if (jsonObject.has(MSG)) {
				String msg = jsonObject.optString(MSG);
				data.putString(MSG, msg);
			}
		}
		return isSuc;
	}

	public static Bundle parserStateMessage(String jsonStr)
			throws JSONException {
		// Malformed JSON throws from this constructor before any Bundle exists, so the caller gets
		// a JSONException rather than an empty result.
		JSONObject jsonObject = new JSONObject(jsonStr);
		Bundle data = new Bundle();
		if (isResultSuccess(data, jsonObject)) {
			// These puts repeat what isResultSuccess already stored. The one visible change is
			// that a successful reply without msg ends up with an empty-string MSG, because
			// optString returns "" for a missing key.
			data.putString(STATUS, jsonObject.optString(STATUS));
			data.putString(MSG, jsonObject.optString(MSG));
		}
		return data;
	}

	public static Bundle parserUploadHeaderImage(String jsonStr)
			throws JSONException {
		// Works exactly as parserStateMessage: on failure the Bundle holds whatever
		// isResultSuccess copied, and on success MSG is always present, possibly empty.
		JSONObject jsonObject = new JSONObject(jsonStr);
		Bundle data = new Bundle();
		if (isResultSuccess(data, jsonObject)) {
			data.putString(STATUS, jsonObject.optString(STATUS));
			data.putString(MSG, jsonObject.optString(MSG));
		}
		return data;
	}

	public static Bundle parserMainVersions(String jsonStr)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		// data is read before the status check, so a reply whose data is missing or is not an
		// object throws JSONException even when status reports a failure.
		JSONObject jsonObjectMeiyong = jsonObject.getJSONObject(DATA);
		Bundle data = new Bundle();
		if (isResultSuccess(data, jsonObject)) {
			data.putString(VERSION, jsonObjectMeiyong.optString(VERSION));
			data.putString(DOWNLOAD, jsonObjectMeiyong.optString(DOWNLOAD));
			data.putString(UPDATE_INFO,
					jsonObjectMeiyong.optString(UPDATE_INFO));
			// EDITION is declared below this method. A method body may refer to a static constant
			// declared later in the class.
			data.putString(EDITION, jsonObjectMeiyong.optString(EDITION));

		}
		return data;
	}

	public static final String EDITION = "edition";

	public static Bundle parserBuyCar(String jsonStr) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		Bundle data = new Bundle();
		if (isResultSuccess(data, jsonObject)) {

			// On success data must be an array. getJSONArray throws if it is absent or of another
			// type, which aborts the whole parse rather than just skipping this element.
			JSONArray jsonArray = jsonObject.getJSONArray(DATA);
			// Each outer element becomes one map holding only the keys present in the JSON. For
			// example, [{sel_id:"5",order_info:[{cart_id:"9"}]}] yields one map with SEL_ID "5"
			// and ORDER_INFO set to a list holding one map with CART_ID "9".
			ArrayList<HashMap<String, Object>> list_HomeBanner = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, Object> map_Banner = new HashMap<String, Object>();
				JSONObject object = jsonArray.getJSONObject(i);
				if (object.has(SEL_SHOPNAME)) {
					map_Banner.put(SEL_SHOPNAME, object.optString(SEL_SHOPNAME));
				}
				if (object.has(SEL_ID)) {
					map_Banner.put(SEL_ID, object.optString(SEL_ID));
				}
				if (object.has(ORDER_INFO)) {
					JSONArray jsonArray_prize = object
							.getJSONArray(ORDER_INFO);
					ArrayList<HashMap<String, Object>> list_prize = new ArrayList<HashMap<String, Object>>();
					// Every inner element becomes its own map even if none of the keys below
					// match, so the list length always equals the order_info array length.
					for (int j = 0; j < jsonArray_prize.length(); j++) {
						HashMap<String, Object> map_pizze = new HashMap<String, Object>();
						JSONObject object1 = jsonArray_prize.getJSONObject(j);
						if (object1.has(SG_ID)) {
							map_pizze.put(SG_ID, object1.optString(SG_ID));
						}
						if (object1.has(G_NAME)) {
							map_pizze.put(G_NAME, object1.optString(G_NAME));
						}
						if (object1.has(YD_ID)) {
							map_pizze.put(YD_ID, object1.optString(YD_ID));
						}
						if (object1.has(YD_NAME)) {
							map_pizze.put(YD_NAME, object1.optString(YD_NAME));
						}
						if (object1.has(YD_MPRICE)) {
							map_pizze.put(YD_MPRICE,
									object1.optString(YD_MPRICE));
						}
						if (object1.has(YD_UNIT)) {
							map_pizze.put(YD_UNIT, object1.optString(YD_UNIT));
						}
						if (object1.has(YD_STOCK)) {
							map_pizze.put(YD_STOCK, object1.optString(YD_STOCK));
						}
						if (object1.has(EDITION_IMG1)) {
							map_pizze.put(EDITION_IMG1,
									object1.optString(EDITION_IMG1));
						}
						if (object1.has(CRATE)) {
							map_pizze.put(CRATE, object1.optString(CRATE));
						}
						if (object1.has(CART_ID)) {
							map_pizze.put(CART_ID, object1.optString(CART_ID));
						}
						if (object1.has(SEL_SHOPNAME)) {
							map_pizze.put(SEL_SHOPNAME,
									object1.optString(SEL_SHOPNAME));
						}
						if (object1.has(SEL_ID)) {
							map_pizze.put(SEL_ID, object1.optString(SEL_ID));
						}
						list_prize.add(map_pizze);
					}
					map_Banner.put(ORDER_INFO, list_prize);
				}
				list_HomeBanner.add(map_Banner);
			}
			// The literal "data" equals DATA, so readers may use either name. The list holds only
			// Strings and nested lists of the same shape, which is what putSerializable needs.
			data.putSerializable("data", list_HomeBanner);
		}
		return data;
	}

	public static Bundle parserToorderGetconpus(String jsonStr)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		Bundle data = new Bundle();
		if (isResultSuccess(data, jsonObject)) {
			// Here data is fetched only after success, so failure replies need no data object. On
			// success data must be an object containing a coupon array, or the parse throws.
			JSONObject jsonObjectMeiyong = jsonObject.getJSONObject(DATA);
			JSONArray jsonArray = jsonObjectMeiyong.getJSONArray(COUPON);
			ArrayList<HashMap<String, String>> list_HomeBanner = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, String> map_Banner = new HashMap<String, String>();
				JSONObject object = jsonArray.getJSONObject(i);
				if (object.has(CU_ID)) {
					map_Banner.put(CU_ID, object.optString(CU_ID));
				}
				if (object.has(TYPE)) {
					map_Banner.put(TYPE, object.optString(TYPE));
				}
				if (object.has(MONEY)) {
					map_Banner.put(MONEY, object.optString(MONEY));
				}
				if (object.has(LIMIT)) {
					map_Banner.put(LIMIT, object.optString(LIMIT));
				}

				list_HomeBanner.add(map_Banner);
			}
			// Stored under COUPON rather than DATA, so callers must read that key. The maps are
			// String-typed because coupons have no nested lists.
			data.putSerializable(COUPON, list_HomeBanner);
		}
		return data;
	}

	public static Bundle parserMyMessageGetList(String jsonStr)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		Bundle data = new Bundle();
		if (isResultSuccess(data, jsonObject)) {

			// A flat list. Each element maps to one String map with whichever of the six keys it
			// carries.
			JSONArray jsonArray = jsonObject.getJSONArray(DATA);
			ArrayList<HashMap<String, String>> list_HomeBanner = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, String> map_Banner = new HashMap<String, String>();
				JSONObject object = jsonArray.getJSONObject(i);
				if (object.has(PN_ID)) {
					map_Banner.put(PN_ID, object.optString(PN_ID));
				}
				if (object.has(TITLE)) {
					map_Banner.put(TITLE, object.optString(TITLE));
				}
				if (object.has(PIC)) {
					map_Banner.put(PIC, object.optString(PIC));
				}
				if (object.has(SUBJECT)) {
					map_Banner.put(SUBJECT, object.optString(SUBJECT));
				}
				if (object.has(URL)) {
					map_Banner.put(URL, object.optString(URL));
				}
				if (object.has(ADDTIME)) {
					map_Banner.put(ADDTIME, object.optString(ADDTIME));
				}

				list_HomeBanner.add(map_Banner);
			}
			data.putSerializable("data", list_HomeBanner);
		}
		return data;
	}

	public static Bundle parserMainSearch(String jsonStr) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		Bundle data = new Bundle();
		if (isResultSuccess(data, jsonObject)) {

			// Search results are flat shop entries. The map type is Object only to match the other
			// list parsers; every value stored is a String.
			JSONArray jsonArray = jsonObject.getJSONArray(DATA);
			ArrayList<HashMap<String, Object>> list_HomeBanner = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, Object> map_Banner = new HashMap<String, Object>();
				JSONObject object = jsonArray.getJSONObject(i);
				if (object.has(SEL_ID)) {
					map_Banner.put(SEL_ID, object.optString(SEL_ID));
				}
				if (object.has(SEL_SHOPNAME)) {
					map_Banner.put(SEL_SHOPNAME, object.optString(SEL_SHOPNAME));
				}
				if (object.has(SEL_SHOPLOGO)) {
					map_Banner.put(SEL_SHOPLOGO, object.optString(SEL_SHOPLOGO));
				}
				if (object.has(SEL_SHOPDESC)) {
					map_Banner.put(SEL_SHOPDESC, object.optString(SEL_SHOPDESC));
				}

				// Coordinates and distance are kept as strings exactly as sent, so any numeric use
				// needs parsing by the caller.
				if (object.has(LAT)) {
					map_Banner.put(LAT, object.optString(LAT));
				}

				if (object.has(LNG)) {
					map_Banner.put(LNG, object.optString(LNG));
				}
				if (object.has(DISTANCE)) {
					map_Banner.put(DISTANCE, object.optString(DISTANCE));
				}

				list_HomeBanner.add(map_Banner);
			}
			data.putSerializable("data", list_HomeBanner);
		}
		return data;
	}

	public static Bundle parserToUpdateAgent(String jsonStr)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		// As in parserMainVersions, data is read before the status check and must be an object
		// even in failure replies.
		JSONObject jsonObjectMeiyong = jsonObject.getJSONObject(DATA);
		Bundle data = new Bundle();
		if (isResultSuccess(data, jsonObject)) {

			// Keys missing from data are stored as empty strings rather than left out, so readers
			// cannot tell an absent field from an empty one.
			data.putString(SWITCH, jsonObjectMeiyong.optString(SWITCH));
			data.putString(TYPE, jsonObjectMeiyong.optString(TYPE));

			data.putString(COMPLETE_URL,
					jsonObjectMeiyong.optString(COMPLETE_URL));

		}
		return data;
	}

	public static Bundle parserMyMessageList(String jsonStr)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		// Same ordering as parserToUpdateAgent: the data object is required before the status is
		// known.
		JSONObject jsonObjectMeiyong = jsonObject.getJSONObject(DATA);
		Bundle data = new Bundle();
		if (isResultSuccess(data, jsonObject)) {

			// As with the other object-payload parsers, each of these three keys is always
			// written, with "" standing in for any missing field.
			data.putString(HELP_URL, jsonObjectMeiyong.optString(HELP_URL));
			data.putString(SYS_NUM, jsonObjectMeiyong.optString(SYS_NUM));
			data.putString(ORDER_NUM, jsonObjectMeiyong.optString(ORDER_NUM));

		}
		return data;
	}

	public static Bundle parserGoodUnit(String jsonStr) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		Bundle data = new Bundle();
		if (isResultSuccess(data, jsonObject)) {

			// Builds three levels: goods, their shops, and each shop's goods_info entries. Each
			// level is a list of maps with only the keys present.
			JSONArray jsonArray = jsonObject.getJSONArray(DATA);
			ArrayList<HashMap<String, Object>> list_gooud = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, Object> map_good = new HashMap<String, Object>();
				JSONObject object = jsonArray.getJSONObject(i);
				if (object.has(G_ID)) {
					map_good.put(G_ID, object.optString(G_ID));
				}
				if (object.has(BRA_ID)) {
					map_good.put(BRA_ID, object.optString(BRA_ID));
				}
				if (object.has(G_NAME)) {
					map_good.put(G_NAME, object.optString(G_NAME));
				}
				if (object.has(EDITION_IMG)) {
					map_good.put(EDITION_IMG, object.optString(EDITION_IMG));
				}
				// A goods entry without a shop key gets no SHOP entry at all. One whose shops all
				// lack goods_info still gets SHOP mapped to an empty list.
				if (object.has(SHOP)) {
					JSONArray jsonArray_shop = object.getJSONArray(SHOP);
					ArrayList<HashMap<String, Object>> list_shop = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < jsonArray_shop.length(); j++) {
						HashMap<String, Object> map_shop = new HashMap<String, Object>();
						JSONObject object1 = jsonArray_shop.getJSONObject(j);
						if (object1.has(LAT)) {
							map_shop.put(LAT, object1.optString(LAT));
						}
						if (object1.has(NICKRNAME)) {
							map_shop.put(NICKRNAME,
									object1.optString(NICKRNAME));
						}
						if (object1.has(MOBILE)) {
							map_shop.put(MOBILE, object1.optString(MOBILE));
						}
						if (object1.has(LNG)) {
							map_shop.put(LNG, object1.optString(LNG));
						}
						if (object1.has(SEL_ID)) {
							map_shop.put(SEL_ID, object1.optString(SEL_ID));
						}
						if (object1.has(SEL_SHOPNAME)) {
							map_shop.put(SEL_SHOPNAME,
									object1.optString(SEL_SHOPNAME));
						}
						if (object1.has(SEL_SHOPLOGO)) {
							map_shop.put(SEL_SHOPLOGO,
									object1.optString(SEL_SHOPLOGO));
						}
						if (object1.has(JULI)) {
							map_shop.put(JULI, object1.optString(JULI));
						}

						if (object1.has(APP_INTEREST)) {
							map_shop.put(APP_INTEREST,
									object1.optString(APP_INTEREST));
						}
						if (object1.has(WOMENSDAY)) {
							map_shop.put(WOMENSDAY,
									object1.optString(WOMENSDAY));
						}
						if (object1.has(SHOP_URL)) {
							map_shop.put(SHOP_URL, object1.optString(SHOP_URL));
						}
						if (object1.has(BRA_URL)) {
							map_shop.put(BRA_URL, object1.optString(BRA_URL));
						}
						// 只收录带有 goods_info 的店铺
						if (object1.has(GOODS_INFO)) {
							JSONArray jsonArray_shop_good = object1
									.getJSONArray(GOODS_INFO);
							ArrayList<HashMap<String, Object>> list_shop_good = new ArrayList<HashMap<String, Object>>();
							// For a shop whose goods_info is [], this loop never runs and the shop
							// is still kept, with an empty GOODS_INFO list.
							for (int k = 0; k < jsonArray_shop_good.length(); k++) {
								JSONObject object_good = jsonArray_shop_good
										.getJSONObject(k);
								HashMap<String, Object> map_shop_good = new HashMap<String, Object>();
								if (object_good.has(G_NAME)) {
									map_shop_good.put(G_NAME,
											object_good.optString(G_NAME));
								}
								if (object_good.has(YD_MPRICE)) {
									map_shop_good.put(YD_MPRICE,
											object_good.optString(YD_MPRICE));
								}
								if (object_good.has(EDITION_IMG1)) {
									map_shop_good.put(EDITION_IMG1,
											object_good.optString(EDITION_IMG1));
								}
								if (object_good.has(SG_ID)) {
									map_shop_good.put(SG_ID,
											object_good.optString(SG_ID));
								}
								if (object_good.has(YD_ID)) {
									map_shop_good.put(YD_ID,
											object_good.optString(YD_ID));
								}
								list_shop_good.add(map_shop_good);
							}
							map_shop.put(GOODS_INFO, list_shop_good);
							// The add sits inside the goods_info check, so a shop lacking that key
							// is dropped along with every field gathered for it above.
							list_shop.add(map_shop);
						}
					}
					map_good.put(SHOP, list_shop);
				}

				// Goods are never filtered: every element of data yields a map, even when its shop
				// list ends up empty.
				list_gooud.add(map_good);
			}
			data.putSerializable("data", list_gooud);
		}
		return data;
	}

	public static Bundle parserGetShare(String jsonStr) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		// data must be an object here too, even when the status check later fails, or
		// JSONException escapes.
		JSONObject jsonObjectMeiyong = jsonObject.getJSONObject(DATA);
		Bundle data = new Bundle();
		if (isResultSuccess(data, jsonObject)) {

			// All five share fields are written on success. Any field missing from the reply
			// becomes "", so callers should test for empty strings, not absent keys.
			data.putString(SHARE_URL, jsonObjectMeiyong.optString(SHARE_URL));
			data.putString(TITLE, jsonObjectMeiyong.optString(TITLE));
			data.putString(IMG_URL, jsonObjectMeiyong.optString(IMG_URL));
			data.putString(CONTENT, jsonObjectMeiyong.optString(CONTENT));
			data.putString(SHARE_CONTENT_TYPE,
					jsonObjectMeiyong.optString(SHARE_CONTENT_TYPE));

		}
		return data;
	}

}
