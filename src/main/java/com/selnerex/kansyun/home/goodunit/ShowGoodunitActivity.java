/*
 * Shows one shop, picked from a list of shop maps passed in the Intent, with its name, logo,
 * distance, follow and charity state, and a slide show of its goods. onCreate runs initView,
 * addListener and setData in that order, because setData writes into views that initView looks up.
 * Clicks open the brand page, open the shop page with a freshly computed distance, start a chat,
 * or send a follow toggle request. The toggle changes app_interest and the follow views only
 * later, when backSuccessHttp gets a reply with status 0. The static instance points at the live
 * activity so finishShowGoodunit can be reached from elsewhere.
 */
package com.selnerex.kansyun.home.goodunit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.geek.BrandFromMapActivity;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.myview.SlideShowView;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.TwoPointDistanceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowGoodunitActivity extends BaseActivity implements View.OnClickListener {

	// 距离: 上一个界面传递过来的
	private String juli;
	private TextView tv_nearby_focus;
	private ImageView iv_nearby_gongyi;
	// 关注的状态
	private String app_interest;
	// 公益的状态 1：开启 2 关闭
	private String womensday;
	// 去品牌展示
	private TextView tv_brandshow;
	// 商家信息的url
	private String shop_url;
	// 品牌秀的url
	private String bra_url;
	// 商家的头像
	private String sel_logo;
	// 商品展示 轮播图
	private SlideShowView lbs_llunbo;
	// 专卖店的头像
	private RoundImageView iv_homealert_head_second;
	// 专卖店的名字
	private TextView tv_homeseller_name_second;
	// 距离
	private TextView tv_homealert_dis;
	// 传递过来的界面的位置
	private String position;
	// 被点击的对象
	private String viewPosition;
	// 总的集合
	private ArrayList<HashMap<String, Object>> shopList = new ArrayList<HashMap<String, Object>>();
	// 商品展示
	private ArrayList<HashMap<String, Object>> shop_goodsList = new ArrayList<HashMap<String, Object>>();
	private String nickrname;
	private String headportraits;
	private String mobile;
	private String lat;
	private String lng;
	private String uid;
	private String sel_id;
	private String sel_shopname;
	private String sel_shoplogo;
	private ImageView iv_call;
	private UserInfo info;
	private ArrayList<HashMap<String, Object>> imageUrls;
	private RelativeLayout layout_star;

	private ArrayList gooinfoList;

	private TextView tv_entryshop;

	/**
	 * Overwritten on every pass of the goods loop in setData, so afterwards it holds the value
	 * from the last goods entry.
	 */
	private String sg_id;

	private String yd_id;

	/**
	 * Set in initView and cleared in onDestroy, but only while it still refers to this activity.
	 */
	public static ShowGoodunitActivity instance;

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_home_goodunit);
		initView();
		addListener();
		setData();
	}

	private void initView() {
		// Published before any view lookup, so the static reference is valid for the whole life of
		// the activity.
		instance = this;
		info = UserInfo.instance(ShowGoodunitActivity.this);
		// 专卖店头像
		iv_homealert_head_second = (RoundImageView) findViewById(R.id.iv_homealert_head_second);
		// 专卖店名字
		tv_homeseller_name_second = (TextView) findViewById(R.id.tv_homeseller_name_second);
		// 距离
		tv_homealert_dis = (TextView) findViewById(R.id.tv_homealert_dis);
		// 滚动图
		lbs_llunbo = (SlideShowView) findViewById(R.id.lbs_alert_lunbo);
		// 品牌展示
		tv_brandshow = (TextView) findViewById(R.id.tv_brandshow);
		tv_entryshop = (TextView) findViewById(R.id.tv_entryshop);
		// 拨打电话
		iv_call = (ImageView) findViewById(R.id.iv_call);
		// 关注
		layout_star = (RelativeLayout) findViewById(R.id.layout_star);

		tv_nearby_focus = (TextView) findViewById(R.id.tv_nearby_focus);

		iv_nearby_gongyi = (ImageView) findViewById(R.id.iv_nearby_gongyi);

	}

	/**
	 * 设置控件和数值
	 */
	public void setData() {
		// 被点击的位置
		position = getIntent().getStringExtra("position");
		// 从地图上传递过来的
		viewPosition = getIntent().getStringExtra("viewPosition");
		// 详情界面的总集合
		shopList = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("shopList");
		// 专卖店的名称
		nickrname = shopList.get(Integer.valueOf(viewPosition))
				.get("nickrname") + "";
		// Every field below is read from the map at index viewPosition, so that extra must be a
		// decimal index within shopList or Integer.valueOf or get throws. The + "" turns a missing
		// key into the text "null" rather than null, so the equals checks below never throw.
		headportraits = shopList.get(Integer.valueOf(viewPosition)).get(
				"headportraits")
				+ "";
		// 电话
		mobile = shopList.get(Integer.valueOf(viewPosition)).get("mobile") + "";
		// 经纬度
		lat = shopList.get(Integer.valueOf(viewPosition)).get("lat") + "";
		lng = shopList.get(Integer.valueOf(viewPosition)).get("lng") + "";
		// id
		uid = shopList.get(Integer.valueOf(viewPosition)).get("uid") + "";
		sel_id = shopList.get(Integer.valueOf(viewPosition)).get("sel_id") + "";
		sel_shopname = shopList.get(Integer.valueOf(viewPosition)).get(
				"sel_shopname")
				+ "";
		sel_shoplogo = shopList.get(Integer.valueOf(viewPosition)).get(
				"sel_shoplogo")
				+ "";
		// 距离
		juli = shopList.get(Integer.valueOf(viewPosition)).get("juli") + "";

		// Same list object as shop_goodsList below; both read the "goods_info" entry.
		gooinfoList = (ArrayList) shopList.get(Integer.valueOf(viewPosition)).get("goods_info");
		// 商家url
		shop_url = shopList.get(Integer.valueOf(viewPosition)).get("shop_url")
				+ "";
		// 品牌秀url
		bra_url = shopList.get(Integer.valueOf(viewPosition)).get("bra_url")
				+ "";
		// 商家的头像
		sel_logo = shopList.get(Integer.valueOf(viewPosition)).get("sel_logo")
				+ "";

		app_interest = shopList.get(Integer.valueOf(viewPosition)).get(
				"app_interest")
				+ "";

		womensday = shopList.get(Integer.valueOf(viewPosition)).get("womensday")
				+ "";

		// 是否关注
		if (app_interest.equals("1")) {// 已关注
			// "1" shows the followed state and "2" the unfollowed one. Any other value leaves the
			// views as the layout sets them, and a click on layout_star then sends no request.
			layout_star.setSelected(true);
			tv_nearby_focus.setSelected(true);
			tv_nearby_focus.setText("已关注");
		} else if (app_interest.equals("2")) {// 未关注
			layout_star.setSelected(false);
			tv_nearby_focus.setSelected(false);
			tv_nearby_focus.setText("关注");
		}

		// 公益的状态
		if (womensday.equals("1")) {// 开启
			// Only "1" and "2" pick a background; any other value keeps the layout's default.
			iv_nearby_gongyi.setBackgroundResource(R.drawable.jx_nearby_gongyi);
		} else if (womensday.equals("2")) {// 关闭
			iv_nearby_gongyi
					.setBackgroundResource(R.drawable.jx_nearby_nogongyi);
		}

		// The "goods_info" entry must be a list of maps, because each element is read with
		// get(key) in the loop.
		shop_goodsList = (ArrayList<HashMap<String, Object>>) shopList.get(
				Integer.valueOf(viewPosition)).get("goods_info");

		// 距离
		tv_homealert_dis.setText(juli + "km");
		// 专卖店的名字
		tv_homeseller_name_second.setText(sel_shopname);
		// 专卖店的头像
		EaseUserUtils.setPicBackgroud(ShowGoodunitActivity.this,
				iv_homealert_head_second, sel_shoplogo);

		// One map per goods entry. The shop-wide sel_id, sel_shopname and juli are copied into
		// every map, so each slide carries all it needs without pointing back to shopList.
		imageUrls = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < shop_goodsList.size(); i++) {
			// 商品的名字
			String goodpro_name = shop_goodsList.get(i).get("g_name") + "";
			// 商品的原价
			String goodpro_price = shop_goodsList.get(i).get("yd_mprice") + "";
			// 商品的预览图
			String goodpro_img = shop_goodsList.get(i).get("edition_img1") + "";

			String g_name = shop_goodsList.get(i).get("g_name") + "";

			sg_id = shop_goodsList.get(i).get("sg_id") + "";

			yd_id = shop_goodsList.get(i).get("yd_id") + "";

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sel_id", sel_id);
			map.put("sg_id", sg_id);
			map.put("yd_mprice", goodpro_price);
			map.put("yd_id", yd_id);
			map.put("sel_shopname", sel_shopname);
			map.put("g_name", g_name);
			map.put("juli", juli);
			map.put("edition_img1", goodpro_img);

			imageUrls.add(map);
		}

		lbs_llunbo.setUrlData(imageUrls, 0, true);
	}

	// 2.添加事件
	private void addListener() {
		tv_brandshow.setOnClickListener(this);
		tv_entryshop.setOnClickListener(this);
		layout_star.setOnClickListener(this);
		iv_call.setOnClickListener(this);
	}

	// 3.事件的处理
	@Override
	public void onClick(View arg0) {
		Intent intent;

		double distance;

		switch (arg0.getId()) {
		// Sends the opposite of the current state: "2" sends "1", and "1" sends "2". app_interest
		// is left as is here, so a request that fails or gets a nonzero status leaves the screen
		// unchanged.
		case R.id.layout_star:			
			if (info.isLogin()) {
				if ("2".equals(app_interest)) {
					changeInterestInterface("1");
				} else if ("1".equals(app_interest)) {
					changeInterestInterface("2");
				}
			} else {
				// A guest is sent to login, and no request is made.
				startActivity(new Intent(ShowGoodunitActivity.this,
						LoginActivity.class));
			}
			break;
		case R.id.tv_brandshow:
			intent = new Intent(ShowGoodunitActivity.this,
					BrandFromMapActivity.class);
			intent.putExtra("bra_url", bra_url);
			startActivity(intent);
			// This screen closes after the brand page is opened, so back does not return here.
			ShowGoodunitActivity.this.finish();
			break;
		// lat, lng and the stored home coordinates must all parse as doubles, or Double.valueOf
		// throws a NumberFormatException.
		case R.id.tv_entryshop:
			// 传递经纬度计算距离

			double sel_lng = Double.valueOf(lng);

			// 专卖店的纬度

			double sel_lat = Double.valueOf(lat);

			// 定位的经纬度

			double homelng = Double.valueOf(info.getHomelng());

			double homelat = Double.valueOf(info.getHomelat());

			// 第一个参数是定位的经度 第二个参数是定位的纬度 第三个参数是商家的经度 第四个参数是商家的纬度
			distance = TwoPointDistanceUtils.getDistance(homelng, homelat,
					sel_lng, sel_lat);

			// The shop page gets a share URL, shop description and name that are all empty
			// strings, and the distance is passed as preformatted text.
			intent = new Intent(this, BrandShowFromMapActivity.class);

			intent.putExtra("share_shop_url", "");

			intent.putExtra("sel_id", sel_id);

			intent.putExtra("shop_url", shop_url);
			intent.putExtra("app_interest", app_interest);
			intent.putExtra("bra_url", bra_url);
			intent.putExtra("sel_shopdesc", "");
			intent.putExtra("sel_name", "");

			// Only values above 1000 are divided and labelled km. For example 2500 becomes
			// "2.5km", while 800 becomes "800.0m" and exactly 1000 becomes "1000.0m", since
			// String.valueOf on a double always keeps a decimal part.
			if (distance > 1000) {

				distance = distance / 1000;

				intent.putExtra("distance", String.valueOf(distance) + "km");
			} else {

				intent.putExtra("distance", String.valueOf(distance) + "m");
			}

			startActivity(intent);
			ShowGoodunitActivity.this.finish();
			break;
		case R.id.iv_call:
			// The shop's mobile number is used as the chat user id, and sel_logo is used as the
			// avatar.
			toChat(mobile, nickrname, sel_logo);
			break;
		default:
			break;
		}
	}

	// 调用聊天
	private void toChat(String mobile, String nickName, String headImageUrl) {
		if (info.isLogin()) {
			// The shop's number is compared with the logged-in user's own number, so a user cannot
			// open a chat with their own shop.
			if (info.getMobile().equals(mobile)) {
				// 不能与自己聊天
				ToastUtils.makeShortText(ShowGoodunitActivity.this,
						"亲，您不能和自己聊天哦");
			} else {

				Intent intent = new Intent(ShowGoodunitActivity.this,
						ChatActivity.class);
				intent.putExtra("userId", mobile);
				intent.putExtra("toNickName", nickName);
				intent.putExtra("toHeadImageUrl", headImageUrl);
				intent.putExtra("chatType", 1);
				startActivity(intent);

			}
		} else {
			Intent intent = new Intent(ShowGoodunitActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}
	}

	
	/**
	 * 改变关注的接口
	 */
	private void changeInterestInterface(String concernStatus) {
		// The wait dialog opened here is closed in backSuccessHttp. The HTTP_CHANGEINTERESTSELLER
		// code routes the reply back to that method.
		showWaitDialog();

		String address = UrlConfig.CHANGEINTERESTSELLERMAIN();

		Map<String, String> map = new HashMap<String, String>();

		map.put("token", info.getToken());
		map.put("sel_id", sel_id);
		map.put("status", concernStatus);

		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				ShowGoodunitActivity.this, address, map,
				ShowGoodunitActivity.this, HttpStaticApi.HTTP_CHANGEINTERESTSELLER);
	}
	
	

	/**
	 * 获取网络数据
	 */
	@Override
	public void backSuccessHttp(String s, int method) {

		System.out.println("goodunitactivity=="+s);

		// The dialog is dismissed before the method switch, so it closes for any reply that
		// reaches this callback.
		dismissDialog();
		JSONObject jb;


		switch (method) {

		case HttpStaticApi.HTTP_CHANGEINTERESTSELLER:// 更改关注店铺

			try {
				jb = new JSONObject(s);
				int status = jb.getInt("status");
				// Only status 0 flips the state. The flip follows the local app_interest rather
				// than anything in the reply, which keeps the views in step with the request that
				// was sent.
				if (status == 0) {

					if ("2".equals(app_interest)) {
						app_interest = "1";
						tv_nearby_focus.setText("已关注");
						layout_star.setSelected(true);
						tv_nearby_focus.setSelected(true);
					} else if ("1".equals(app_interest)) {
						app_interest = "2";
						layout_star.setSelected(false);
						tv_nearby_focus.setSelected(false);
						tv_nearby_focus.setText("关注");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Lets other code close this screen through the static instance.
	 */
	public void finishShowGoodunit() {

		ShowGoodunitActivity.this.finish();
	}

	@Override
	protected void onDestroy() {
		// Another ShowGoodunitActivity may already have replaced the reference, so it is cleared
		// only if it still points at this one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
