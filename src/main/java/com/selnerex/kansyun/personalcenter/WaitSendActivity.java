/*
 * Shows the detail of an order waiting to ship: receiver, phone, address, shop, order number,
 * time, coupon, payment method and one row per ordered item. In onCreate, initView reads token and
 * order_id from the launching Intent, then getOrderDetailInterface posts them with tag 2005.
 * backSuccessHttp closes the wait dialog, checks the JSON status, maps the body into
 * _OrderDetailBean through GsonUtil, fills the text views and rebuilds the item list. A status of
 * 1 shows the server's msg instead.
 */
package com.selnerex.kansyun.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean._OrderDetailBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.BitmapDefaultUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待发货订单详情页面
 * 
 */

public class WaitSendActivity extends BaseActivity implements View.OnClickListener {

	/** 返回按钮 */
	private ImageButton ib_baseact_back;
	/** 标题名称 */
	private TextView tv_baseact_center;
	/** 用户名 */
	private TextView tv_orderdetailname;
	/** 手机号 */
	private TextView tv_orderdetailphone;
	/** 用户地址 */
	private TextView tv_odaddress;
	/** 商家 */
	private TextView tv_shopname;
	/** 订单号 */
	private TextView tv_odordernum;
	/** 下单时间 */
	private TextView tv_ordertailtime;
	/** 优惠券金额 */
	private TextView tv_cou_money;
	/** 付款方式 */
	private TextView tv_methed;

	/**
	 * Both come from the Intent extras "token" and "order_id" and go into the request map as they
	 * are. A missing extra gives null.
	 */
	private String token;
	private String order_id;

	private LinearLayout ll_od_adgoods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_waitsend);
		// initView runs first because it reads the Intent extras that getOrderDetailInterface
		// sends.
		initView();
		initTopBar();
		getOrderDetailInterface();

	}

	/** 实例化控件 */
	private void initView() {
		ib_baseact_back = (ImageButton) findViewById(R.id.ib_baseact_back);
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
		tv_orderdetailname = (TextView) findViewById(R.id.tv_personName);
		tv_orderdetailphone = (TextView) findViewById(R.id.tv_phone);
		tv_odaddress = (TextView) findViewById(R.id.tv_address);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_odordernum = (TextView) findViewById(R.id.tv_orderid);
		tv_ordertailtime = (TextView) findViewById(R.id.tv_time);
		ll_od_adgoods = (LinearLayout) findViewById(R.id.ll_od_adgoods);

		tv_cou_money = (TextView) findViewById(R.id.tv_cou_money);
		tv_methed = (TextView) findViewById(R.id.tv_methed);
		Intent intent = getIntent();
		token = intent.getStringExtra("token");
		order_id = intent.getStringExtra("order_id");
		ib_baseact_back.setOnClickListener(this);
	}

	/** 获取订单详情接口 */
	private void getOrderDetailInterface() {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=order&a=getinfo";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("order_id", order_id);
		// Tag 2005 routes the reply to the matching case in backSuccessHttp.
		AnsynHttpRequest.requestGetOrPost(1, this, url, map, this, 2005);
	}

	@Override
	public void backSuccessHttp(String data, int tag) {
		super.backSuccessHttp(data, tag);
		// Dismissed before the tag switch, so the dialog closes for every reply, including a
		// non-zero status or a JSON error.
		dismissDialog();
		switch (tag) {
		case 2005: {
			Log.e("订单详情页面", data);
			JSONObject obj;
			try {
				// The body is parsed twice: here only to read status and msg, then in full by
				// GsonUtil. A missing "status" or "msg" key throws JSONException, which is printed
				// and leaves the screen unfilled.
				obj = new JSONObject(data);
				int status = obj.getInt("status");
				String msg = obj.getString("msg");
				if (status == 0) {
					_OrderDetailBean.Data orderDetail = GsonUtil.json2Bean(data, _OrderDetailBean.class).data;
					List<_OrderDetailBean.Data.Order_info> order_info = orderDetail.order_info;
					String consignee_username = orderDetail.consignee_username;
					String shr_mobile = orderDetail.shr_mobile;
					String address = orderDetail.address;
					String order_number = orderDetail.order_number;
					String add_time = orderDetail.add_time;
					String cou_money = orderDetail.cou_money;
					String pay_type = orderDetail.pay_type;
					tv_orderdetailname.setText("收件人： " + consignee_username);
					tv_orderdetailphone.setText(shr_mobile);
					tv_odaddress.setText("收货地址： " + address);
					tv_odordernum.setText("订单号： " + order_number);
					tv_ordertailtime.setText("下单时间： " + add_time);
					tv_shopname.setText("商家： " + orderDetail.sel_shopname);
					// An empty coupon amount reads as no coupon used. Otherwise the amount, for
					// example 5, is shown followed by 元.
					if (StringUtil.isEmpty(cou_money)) {
						tv_cou_money.setText("未使用优惠券");
					} else {
						tv_cou_money.setText("优惠券: " + cou_money + "元");
					}
					// Only "1" (Alipay) and "2" (WeChat Pay) change the text. Any other value
					// leaves the layout's default.
					if (pay_type.equals("1")) {
						tv_methed.setText("支付方式 ： 支付宝支付");
					} else if (pay_type.equals("2")) {

						tv_methed.setText("支付方式 ： 微信支付");
					}
					// Cleared first so a repeated reply does not stack duplicate rows.
					ll_od_adgoods.removeAllViews();
					for (int i = 0; i < order_info.size(); i++) {
						// Inflated without a parent, so the layout params built below are passed
						// explicitly to addView.
						LinearLayout ll_addgood = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ll_orderdetial_add, null);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

						ImageView iv_goodimage = (ImageView) ll_addgood.findViewById(R.id.iv_goodimage);
						TextView tv_goodname = (TextView) ll_addgood.findViewById(R.id.tv_goodname);
						TextView tv_goodnum = (TextView) ll_addgood.findViewById(R.id.tv_goodnum);
						TextView tv_goodprice = (TextView) ll_addgood.findViewById(R.id.tv_goodprice);
						View view_line = ll_addgood.findViewById(R.id.view_line);
						_OrderDetailBean.Data.Order_info goodInfor = order_info.get(i);
						String crate = goodInfor.crate;
						String edition_img1 = goodInfor.edition_img1;
						BitmapDefaultUtils.setDefaultImage(WaitSendActivity.this, iv_goodimage, edition_img1);
						String g_name = goodInfor.g_name;
						String yd_mprice = goodInfor.yd_mprice;
						tv_goodname.setText(g_name);
						// crate goes into the count field with an "X" prefix, so "2" reads as
						// "X2".
						tv_goodnum.setText("X" + crate);
						tv_goodprice.setText(yd_mprice);
						// Only the last row hides its divider; with three items, that is i == 2.
						// An empty list adds no rows.
						if (i == order_info.size() - 1) {
							view_line.setVisibility(View.GONE);
						}
						ll_od_adgoods.addView(ll_addgood, params);

					}
				} else if (status == 1) {
					ToastUtils.ShowToast(WaitSendActivity.this, msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void backFailureHttp(String data, int tag) {
		super.backFailureHttp(data, tag);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("等待发货");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_baseact_back: {
			back();
		}
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics library can time this screen's
		// sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
