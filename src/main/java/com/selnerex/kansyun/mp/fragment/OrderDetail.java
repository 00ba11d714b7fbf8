/*
 * Shows one order's details. onCreate binds the views and reads the token and order_id extras,
 * then POSTs both to the order getinfo endpoint behind a wait dialog. The answer arrives in
 * backSuccessHttp tagged HTTP_ORDER_GETORDERINFO. On status 0 it fills the consignee, order and
 * payment fields and inflates one row per ordered good. On status 1 it swaps to the no-order view
 * and toasts the server message.
 */
package com.selnerex.kansyun.mp.fragment;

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
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.BitmapDefaultUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail extends BaseActivity implements View.OnClickListener {
	private ImageButton ib_baseact_back;
	private TextView tv_baseact_center;
	private TextView tv_orderdetailname, tv_orderdetailphone, tv_odaddress,
			tv_odordernum, tv_ordertailtime, tv_odmemo, tv_odpaystyle,
			tv_od_totalmoney;
	private LinearLayout ll_od_adgoods;
	private TextView tv_noorder;
	private LinearLayout ll_hasorder;
	/**
	 * Read from the launching Intent in initView; null when the extra was not supplied.
	 */
	private String order_id;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_detail);
		initView();
		initTopBar();
		// Order matters: initView must run first, because initTopBar writes into tv_baseact_center
		// and the request map is built from token and order_id.
		getOrderDetailInterface();
	}

	private void initView() {
		ib_baseact_back = (ImageButton) findViewById(R.id.ib_baseact_back);
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
		tv_orderdetailname = (TextView) findViewById(R.id.tv_orderdetailname);
		tv_orderdetailphone = (TextView) findViewById(R.id.tv_orderdetailphone);
		tv_odaddress = (TextView) findViewById(R.id.tv_odaddress);
		tv_odordernum = (TextView) findViewById(R.id.tv_odordernum);
		tv_ordertailtime = (TextView) findViewById(R.id.tv_ordertailtime);
		tv_odmemo = (TextView) findViewById(R.id.tv_odmemo);
		tv_odpaystyle = (TextView) findViewById(R.id.tv_odpaystyle);
		tv_od_totalmoney = (TextView) findViewById(R.id.tv_od_totalmoney);
		ll_od_adgoods = (LinearLayout) findViewById(R.id.ll_od_adgoods);

		tv_noorder = (TextView) findViewById(R.id.tv_noorder);
		ll_hasorder = (LinearLayout) findViewById(R.id.ll_hasorder);
		Intent intent = getIntent();
		token = intent.getStringExtra("token");
		order_id = intent.getStringExtra("order_id");
		ib_baseact_back.setOnClickListener(this);
	}

	private void getOrderDetailInterface() {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=order&a=getinfo";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("order_id", order_id);
		// The activity is passed as the callback, and the flag is what backSuccessHttp switches on
		// to recognise this response.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, OrderDetail.this,
				url, map, OrderDetail.this, HttpStaticApi.HTTP_ORDER_GETORDERINFO);
	}

	@Override
	public void backSuccessHttp(String data, int flag) {
		super.backSuccessHttp(data, flag);
		// The dialog is dismissed before parsing, so it closes even when the JSON below throws.
		dismissDialog();
		switch (flag) {
		case HttpStaticApi.HTTP_ORDER_GETORDERINFO:// 订单
			Log.e("订单详情页面", data);
			try {
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
				String msg = obj.getString("msg");

				// A status other than 0 or 1 leaves both the no-order text and the order layout as
				// they were.
				switch (status) {
				case 0:
					tv_noorder.setVisibility(View.GONE);
					ll_hasorder.setVisibility(View.VISIBLE);
					// The same payload is parsed a second time with Gson into the typed bean that
					// the fields below are read from.
					_OrderDetailBean bean = GsonUtil.json2Bean(data,
							_OrderDetailBean.class);
					_OrderDetailBean.Data gooddata = bean.data;
					List<_OrderDetailBean.Data.Order_info> order_info = gooddata.order_info;
					String consignee_username = gooddata.consignee_username;
					String shr_mobile = gooddata.shr_mobile;
					String address = gooddata.address;
					String order_number = gooddata.order_number;
					String add_time = gooddata.add_time;
					String order_memo = gooddata.order_memo;
					String pay_type = gooddata.pay_type;
					String total_costs = gooddata.total_costs;
					tv_orderdetailname.setText(consignee_username);
					tv_orderdetailphone.setText(shr_mobile);
					tv_odaddress.setText(address);
					tv_odordernum.setText(order_number);
					tv_ordertailtime.setText(add_time);
					// Concatenating an empty string renders a null memo as the text "null" instead
					// of passing null to setText.
					tv_odmemo.setText(order_memo + "");
					// "1" shows the online-payment label and "2" shows cash on delivery; any other
					// value leaves the text the layout already had.
					if (pay_type.equals("1")) {
						tv_odpaystyle.setText("在线支付");

					} else if (pay_type.equals("2")) {
						tv_odpaystyle.setText("货到付款");

					}
					tv_od_totalmoney.setText(total_costs);
					// Clears rows from any earlier response, so a repeated callback does not stack
					// duplicate goods.
					ll_od_adgoods.removeAllViews();

					// Each good gets its own inflated row; an empty order_info list adds no rows,
					// and only the header fields show.
					for (int i = 0; i < order_info.size(); i++) {
						LinearLayout ll_addgood = (LinearLayout) LayoutInflater
								.from(OrderDetail.this).inflate(
										R.layout.ll_orderdetial_add, null);
						// Wrap-content in both directions; these params are applied when the row
						// is added below.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						ImageView iv_goodimage = (ImageView) ll_addgood
								.findViewById(R.id.iv_goodimage);
						TextView tv_goodname = (TextView) ll_addgood
								.findViewById(R.id.tv_goodname);
						TextView tv_goodnum = (TextView) ll_addgood
								.findViewById(R.id.tv_goodnum);
						TextView tv_goodprice = (TextView) ll_addgood
								.findViewById(R.id.tv_goodprice);
						TextView tv_goodunit = (TextView) ll_addgood
								.findViewById(R.id.tv_goodunit);
						final View view_line = ll_addgood
								.findViewById(R.id.view_line);
						_OrderDetailBean.Data.Order_info goodinfo = order_info
								.get(i);
						String crate = goodinfo.crate;
						String edition_img1 = goodinfo.edition_img1;
						BitmapDefaultUtils.setDefaultImage(OrderDetail.this,
								iv_goodimage, edition_img1);
						String g_name = goodinfo.g_name;
						String yd_mprice = goodinfo.yd_mprice;
						String yd_unit = goodinfo.yd_unit;

						tv_goodname.setText(g_name);
						// For example, crate "3" and unit "box" read as "X3" and "/box" beside the
						// price.
						tv_goodnum.setText("X" + crate);
						tv_goodprice.setText(yd_mprice);
						tv_goodunit.setText("/" + yd_unit);

						// Only the last row hides its divider. With three goods, rows 0 and 1 keep
						// their lines and row 2 does not.
						if (i == order_info.size() - 1) {
							view_line.setVisibility(View.GONE);
						}
						ll_od_adgoods.addView(ll_addgood, params);
					}
					break;
				case 1:
					tv_noorder.setVisibility(View.VISIBLE);
					ll_hasorder.setVisibility(View.GONE);
					ToastUtils.ShowToast(OrderDetail.this, msg);
					break;
				}

			} catch (JSONException e) {
				// A JSONException only prints a stack trace, and the screen keeps whatever it
				// showed before.
				e.printStackTrace();
			}
			break;

		}
	}

	@Override
	public void backFailureHttp(String data, int flag) {
		// Failures are left entirely to BaseActivity's handling.
		super.backFailureHttp(data, flag);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("订单详情");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_baseact_back:
			// back() is inherited from BaseActivity.
			back();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so MobclickAgent can track time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
