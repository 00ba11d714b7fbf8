/*
 * Shows the detail of a finished order. onCreate binds the views and reads token and order_id from
 * the launching Intent, then posts one request. backSuccessHttp parses the reply into
 * _OrderDetailBean, fills the header texts, and inflates one row per ordered item; each row opens
 * that item's goods detail screen. The parsed bean is the shared state that the rights and
 * buy-again buttons read, and both do nothing until it is set. Buy-again copies the order items
 * into one BuyCarStore and hands it to ToOrderActivity.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.bean.BuyCarStore;
import com.selnerex.kansyun.bean._OrderDetailBean;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成订单详情
 */
public class HaddoneActivity extends BaseActivity implements OnClickListener {

	private TextView ib_baseact_back;
	private TextView tv_baseact_center;
	/**
	 * Filled from the launching Intent in initView and sent as request parameters, together with
	 * order_id.
	 */
	private String token;
	private TextView tv_orderdetailname;
	private TextView tv_orderdetailphone;
	private TextView tv_odaddress;
	private TextView tv_odordernum;
	private TextView tv_ordertailtime;
	private LinearLayout ll_od_adgoods;
	private TextView tv_orderdetail_right;
	private String order_id;
	/**
	 * Set only when a reply arrives with status 0, so it stays null until then; the click handlers
	 * check for that.
	 */
	private _OrderDetailBean bean;
	private _OrderDetailBean.Data data;
	private List<_OrderDetailBean.Data.Order_info> order_info;
	/**
	 * Holds whichever row the inflate loop handled last; nothing reads it after the loop.
	 */
	private _OrderDetailBean.Data.Order_info order_info2;
	private TextView tv_shopname;
	private TextView tv_cou_money;
	private TextView tv_methed;
	private TextView tv_orderdetail_buyagain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hasdonedetail);
		initView();
		initTopBar();
		// initView must run first, because the request uses the token and order_id it reads and
		// the reply handler writes into the views it finds.
		getOrderDetailInterface();
	}

	private void initView() {
		ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
		tv_orderdetailname = (TextView) findViewById(R.id.tv_personName);
		tv_orderdetailphone = (TextView) findViewById(R.id.tv_phone);
		tv_odaddress = (TextView) findViewById(R.id.tv_address);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_odordernum = (TextView) findViewById(R.id.tv_orderid);
		tv_ordertailtime = (TextView) findViewById(R.id.tv_time);
		ll_od_adgoods = (LinearLayout) findViewById(R.id.ll_od_adgoods);
		tv_orderdetail_right = (TextView) findViewById(R.id.tv_orderdetail_right);
		tv_orderdetail_buyagain = (TextView) findViewById(R.id.tv_orderdetail_buyagain);
		tv_cou_money = (TextView) findViewById(R.id.tv_cou_money);
		tv_methed = (TextView) findViewById(R.id.tv_methed);
		Intent intent = getIntent();
		token = intent.getStringExtra("token");
		order_id = intent.getStringExtra("order_id");
		ib_baseact_back.setOnClickListener(this);
		tv_orderdetail_right.setOnClickListener(this);
		tv_orderdetail_buyagain.setOnClickListener(this);

	}

	// 获取订单详情的数据
	private void getOrderDetailInterface() {
		// Dismissed at the start of backSuccessHttp.
		showWaitDialog();
		String url = UrlConfig.getGoodInfo();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("order_id", order_id);
		// Passes this activity as the callback, so the reply comes back to backSuccessHttp with
		// requestCode HTTP_ORDER_GETORDERINFO.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_ORDER_GETORDERINFO);
	}

	@Override
	public void backSuccessHttp(String url, int requestCode) {
		super.backSuccessHttp(url, requestCode);
		// Dismissed before the switch, so any successful reply closes the dialog, whatever its
		// request code.
		dismissDialog();
		switch (requestCode) {
		case HttpStaticApi.HTTP_ORDER_GETORDERINFO:
			Log.e("订单详情页面", url);
			try {
				// The url parameter carries the response body, which is parsed here as JSON.
				JSONObject obj = new JSONObject(url);
				// getInt and getString throw JSONException when a key is missing; that is caught
				// below and the views stay unfilled.
				int status = obj.getInt("status");
				String msg = obj.getString("msg");
				// Status 0 fills the screen and status 1 shows msg as a toast; any other status
				// changes nothing.
				if (status == 0) {
					bean = GsonUtil.json2Bean(url, _OrderDetailBean.class);
					data = bean.data;
					String complian_status = data.complian_status;
					// Every branch hides the rights button. Values other than "5" and "1" also
					// make it unclickable and relabel it.
					if ("5".equals(complian_status)) {
						tv_orderdetail_right.setVisibility(View.INVISIBLE);
					}else if ("1".equals(complian_status)) {
						tv_orderdetail_right.setVisibility(View.INVISIBLE);
					}else {
						tv_orderdetail_right.setVisibility(View.INVISIBLE);
						tv_orderdetail_right.setClickable(false);
						tv_orderdetail_right.setText("维权中");
					}
					order_info = data.order_info;
					String consignee_username = data.consignee_username;
					String shr_mobile = data.shr_mobile;
					String address = data.address;
					String order_number = data.order_number;
					String add_time = data.add_time;
					String cou_money = data.cou_money;
					String pay_type = data.pay_type;

					tv_orderdetailname.setText("收件人： " + consignee_username);
					tv_orderdetailphone.setText(shr_mobile);
					tv_odaddress.setText("收货地址： " + address);
					tv_odordernum.setText("订单号： " + order_number);
					tv_ordertailtime.setText("下单时间： " + add_time);
					tv_shopname.setText("商家： " + data.sel_shopname);
					// An empty coupon value shows a no-coupon text; otherwise the amount gets a 元
					// suffix, e.g. "5" becomes "优惠券: 5元".
					if (StringUtil.isEmpty(cou_money)) {
						tv_cou_money.setText("未使用优惠券");
					}else{
						tv_cou_money.setText("优惠券: "+cou_money+"元"); 
					}
					// A pay_type other than "1" or "2" leaves the label as the layout sets it.
					if (pay_type.equals("1")) {
						tv_methed.setText("支付方式 ： 在线支付");
					}else if (pay_type.equals("2")) {
						tv_methed.setText("支付方式 ： 在线支付");
					}

					// 删除旧数据
					ll_od_adgoods.removeAllViews();
					// 添加商品条目
					for (int i = 0; i < order_info.size(); i++) {

						// Inflated with no parent, so the layout params are supplied separately
						// when the row is added.
						LinearLayout ll_addgood = (LinearLayout) LayoutInflater.from(this).inflate(
								R.layout.ll_orderdetial_add, null);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ImageView iv_goodimage = (ImageView) ll_addgood.findViewById(R.id.iv_goodimage);
						TextView tv_goodname = (TextView) ll_addgood.findViewById(R.id.tv_goodname);
						TextView tv_goodnum = (TextView) ll_addgood.findViewById(R.id.tv_goodnum);
						TextView tv_goodprice = (TextView) ll_addgood.findViewById(R.id.tv_goodprice);
						TextView tv_goodunit = (TextView) ll_addgood.findViewById(R.id.tv_goodunit);
						View view_line=ll_addgood.findViewById(R.id.view_line);

						order_info2 = order_info.get(i);
						String crate = order_info2.crate;
						String edition_img1 = order_info2.edition_img1;
						EaseUserUtils.setPicBackgroud(this, iv_goodimage, edition_img1);
						String g_name = order_info2.g_name;
						String yd_mprice = order_info2.yd_mprice;
						String yd_unit = order_info2.yd_unit;

						tv_goodname.setText(g_name);
						tv_goodnum.setText("X" + crate);
						tv_goodprice.setText(yd_mprice);
						tv_goodunit.setText(yd_unit);
						// The divider is made visible on every row except the last; with 3 items,
						// rows 0 and 1 get it.
						if(i!=order_info.size()-1){
							view_line.setVisibility(View.VISIBLE);
						}
						ll_od_adgoods.addView(ll_addgood, params);
					}
					// 设置监听
					for (int i = 0; i < ll_od_adgoods.getChildCount(); i++) {
						// A final copy of i is captured so each listener keeps its own row index.
						final int mPosition = i;
						LinearLayout v = (LinearLayout) ll_od_adgoods.getChildAt(i);
						v.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(HaddoneActivity.this, GoodDetailActivity.class);
								// order_info is read when the click happens and uses the list from
								// the latest reply.
								intent.putExtra("sel_id", order_info.get(mPosition).sel_id);
								intent.putExtra("sg_id", order_info.get(mPosition).sg_id);
								startActivity(intent);
							}
						});
					}
				} else if (status == 1) {
					ToastUtils.ShowToast(HaddoneActivity.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void backFailureHttp(String msg, int requestCode) {
		// Only the base class handles a failed request here.
		super.backFailureHttp(msg, requestCode);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("已完成");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_baseact_back:
			back();
			break;
		case R.id.tv_orderdetail_right:
			// 去商家维权页面
			if (bean == null) {
				break;
			}
			String sel_id = bean.data.sel_id;
			String order_number = bean.data.order_number;
			Intent intent2 = new Intent(ctx, AddOrderRightActivity.class);
			intent2.putExtra("order_number", order_number);
			intent2.putExtra("sel_id", sel_id);
			startActivity(intent2);
			break;
		case R.id.tv_orderdetail_buyagain:
			// 去再次购买清单页面
			ToOrderFromOrderDetail();
			break;
		}
	}

	/**
	 * 再次购买：从订单详情跳转到结算中心
	 */
	private void ToOrderFromOrderDetail() {
		// Does nothing until the detail reply has set bean.
		if (bean == null) {
			return;
		}
		String sel_shopName = bean.data.sel_shopname;
		String sel_id2 = bean.data.sel_id;
		BuyCarStore buyAgain = new BuyCarStore();
		buyAgain.setSel_shopName(sel_shopName);
		buyAgain.setSel_id(sel_id2);
		List<BuyCarStore> buyagainList = new ArrayList<BuyCarStore>();
		List<BuyCarProduct> products = new ArrayList<BuyCarProduct>();

		products.clear();
		// Each ordered item becomes one BuyCarProduct that copies the image, name, ids, quantity
		// (crate), price and unit.
		for (int j = 0; j < bean.data.order_info.size(); j++) {
			BuyCarProduct p = new BuyCarProduct();
			_OrderDetailBean.Data.Order_info order_info = bean.data.order_info.get(j);
			p.setEdition_img1(order_info.edition_img1);
			p.setG_name(order_info.g_name);
			p.setSel_id(order_info.sel_id);
			p.setCrate(order_info.crate);
			p.setYd_mprice(order_info.yd_mprice);
			p.setYd_unit(order_info.yd_unit);
			p.setYd_id(order_info.yd_id);
			p.setSg_id(order_info.sg_id);
			products.add(p);
		}
		buyAgain.setProducts(products);
		// The list holds a single store, because the whole order comes from one seller.
		buyagainList.add(buyAgain);

		Gson gson = new Gson();
		// This JSON is only printed; ToOrderActivity receives the list itself.
		String goodsinfos = gson.toJson(buyagainList).toString();
		System.out.println("打印再次购买数据=" + goodsinfos);

		Intent intent = new Intent(this, ToOrderActivity.class);
		intent.putExtra("temptoorder", "1");
		// The list goes in as a Serializable extra, with temptoorder set to "1" next to it.
		intent.putExtra("toorderlist", (Serializable) buyagainList);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with MobclickAgent.onPause below.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
