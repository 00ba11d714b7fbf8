/*
 * Shows the details of one shipped order and lets the user confirm receipt or look up courier
 * tracking. onCreate binds the views, reads token and order_id from the launching intent, sets the
 * title and requests the details with request code 2005. backSuccessHttp stores the parsed answer
 * in bean, fills the text fields and inflates one row per ordered item. The confirm-receipt and
 * express buttons do nothing until bean is set. The receipt confirmation posts through its own
 * HTTP client with the stored user token and the order id from bean, and finishes the activity on
 * success. Resume and pause are also reported to the analytics agent.
 */
package com.selnerex.kansyun.personalcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._OrderDetailBean;
import com.selnerex.kansyun.bean._OrderDetailBean.Data;
import com.selnerex.kansyun.bean._OrderDetailBean.Data.Order_info;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.BitmapDefaultUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HadSendActivity extends BaseActivity implements OnClickListener {
	private ImageButton ib_baseact_back;
	private TextView tv_baseact_center;
	private TextView tv_orderdetailname;
	private TextView tv_orderdetailphone;
	private TextView tv_odaddress;
	private TextView tv_shopname;
	private TextView tv_odordernum;
	private TextView tv_ordertailtime;
	private TextView tv_express;
	private TextView tv_order_send;
	private LinearLayout ll_od_adgoods;
	/**
	 * token and order_id come from the launching intent and are used only for the details request.
	 */
	private String token;
	private String order_id;
	/**
	 * Stays null until a details answer with status 0 arrives; both buttons check it before
	 * acting.
	 */
	private _OrderDetailBean bean;
	private TextView tv_cou_money;
	private TextView tv_methed;
	private UserInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hadsend);
		initView();
		// Runs after initView because it writes to tv_baseact_center, which initView looks up.
		initTopBar();
		getOrderDetailInterface();
	}

	private void initView() {
		info = UserInfo.instance(this);
		ib_baseact_back = (ImageButton) findViewById(R.id.ib_baseact_back);
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
		tv_orderdetailname = (TextView) findViewById(R.id.tv_personName);
		tv_orderdetailphone = (TextView) findViewById(R.id.tv_phone);
		tv_odaddress = (TextView) findViewById(R.id.tv_address);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_odordernum = (TextView) findViewById(R.id.tv_orderid);
		tv_ordertailtime = (TextView) findViewById(R.id.tv_time);
		ll_od_adgoods = (LinearLayout) findViewById(R.id.ll_od_adgoods);
		tv_express = (TextView) findViewById(R.id.tv_express);
		tv_order_send = (TextView) findViewById(R.id.tv_order_send2);
		tv_cou_money = (TextView) findViewById(R.id.tv_cou_money);
		tv_methed = (TextView) findViewById(R.id.tv_methed);

		Intent intent = getIntent();
		token = intent.getStringExtra("token");
		order_id = intent.getStringExtra("order_id");

		ib_baseact_back.setOnClickListener(this);

		// Confirming receipt asks the user first, then posts the receipt request.
		tv_order_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						HadSendActivity.this);
				builder.setMessage("收到货后再点击确认");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Dismisses the dialog but sends nothing if the order details
								// never loaded.
								if (bean == null) {
									return;
								}
								// Uses a 10000 ms timeout both for the client and for socket
								// reads.
								HttpUtils httpUtils = new HttpUtils(10000);
								httpUtils.configSoTimeout(10000);
								// This local token comes from the stored UserInfo, and the order
								// id comes from the loaded bean rather than the intent.
								String token = info.token;
								String order_id = bean.data.id;
								RequestParams params = new RequestParams();
								params.addBodyParameter("token", token);
								params.addBodyParameter("order_id", order_id);

								httpUtils
										.send(HttpRequest.HttpMethod.POST,
												UrlConfig.BASE_URL + "index.php?g=api&m=order&a=receipt",
												params,
												new RequestCallBack<String>() {

													@Override
													public void onSuccess(
															ResponseInfo<String> responseInfo) {
														Log.e("wpf", "发货返回结果="
																+ responseInfo.result);
														String result = responseInfo.result;
														try {
															JSONObject object = new JSONObject(
																	result);
															int status = object
																	.getInt("status");
															// Status 1 shows an error toast and keeps the
															// screen; any other status shows success and finish
															// closes this screen. A non-JSON result is only
															// printed.
															if (status == 1) {
																ToastUtils
																		.ShowToast(
																				UIUtils.getContext(),
																				"系统错误");
															} else {
																ToastUtils
																		.ShowToast(
																				UIUtils.getContext(),
																				"提交成功");
																finish();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}

													}

													@Override
													public void onFailure(
															HttpException arg0,
															String arg1) {
														// A network failure only shows a toast, so the user
														// can confirm again.
														ToastUtils
																.ShowToast(
																		UIUtils.getContext(),
																		"提交失败，请检查网络");
													}
												});
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			}
		});
		tv_express.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the courier screen with the logistics name and number, but only after the
				// details have loaded.
				if (bean == null) {
					return;
				}
				String logic_name = bean.data.logic_name;
				String logic_number = bean.data.logic_number;
				Intent intent = new Intent(ctx, CourierInfoActivity.class);
				intent.putExtra("logic_name", logic_name);
				intent.putExtra("logic_number", logic_number);
				startActivity(intent);
			}
		});
	}

	private void getOrderDetailInterface() {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=order&a=getinfo";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("order_id", order_id);
		// 2005 is the request code that backSuccessHttp switches on.
		AnsynHttpRequest.requestGetOrPost(1, this,
				url, map, HadSendActivity.this, 2005);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		// The wait dialog is dismissed for any request code after the base class handles the
		// answer.
		super.backSuccessHttp(data, method);
		dismissDialog();
		switch (method) {
		case 2005:
			Log.e("订单详情页面", data);
			try {
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
				// msg is read before checking status, so an answer without "msg" throws and
				// nothing is displayed.
				String msg = obj.getString("msg");
				int keyInt = 0;
				// Status 0 fills the screen, status 1 shows the server's msg, and any other status
				// is ignored.
				if (status == keyInt) {
					bean = GsonUtil.json2Bean(data, _OrderDetailBean.class);
					Data orderDetail = bean.data;
					List<Order_info> order_info = orderDetail.order_info;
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
					// An empty coupon amount shows the no-coupon label; "5" shows a coupon label
					// with 5 and a currency unit.
					if (StringUtil.isEmpty(cou_money)) {
						tv_cou_money.setText("未使用优惠券");
					} else {
						tv_cou_money.setText("优惠券: " + cou_money + "元");
					}

					// Only "1" and "2" set a payment label; any other value leaves the layout's
					// text.
					if (pay_type.equals("1")) {
						tv_methed.setText("支付方式 ： 支付宝支付");
					} else if (pay_type.equals("2")) {
						tv_methed.setText("支付方式 ： 微信支付");
					}
					// Clears the old rows so that a repeated answer does not duplicate the items.
					ll_od_adgoods.removeAllViews();
					for (int i = 0; i < order_info.size(); i++) {
						// Inflated without a parent, so addView supplies the layout params built
						// next.
						LinearLayout ll_addgood = (LinearLayout) LayoutInflater
								.from(this).inflate(R.layout.ll_orderdetial_add,
										null);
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
						TextView view = (TextView) ll_addgood
								.findViewById(R.id.tv_goodunit);
						View view_line = ll_addgood.findViewById(R.id.view_line);
						Order_info goodsInfo = order_info.get(i);
						String crate = goodsInfo.crate;
						String edition_img1 = goodsInfo.edition_img1;
						BitmapDefaultUtils.setDefaultImage(this, iv_goodimage,
								edition_img1);
						String g_name = goodsInfo.g_name;
						String yd_mprice = goodsInfo.yd_mprice;
						String yd_unit = goodsInfo.yd_unit;
						tv_goodname.setText(g_name);
						// Quantity is prefixed with "X", so crate "3" shows "X3".
						tv_goodnum.setText("X" + crate);
						tv_goodprice.setText(yd_mprice);
						view.setText(yd_unit);
						// Only the last row hides its divider; with three items, rows 0 and 1 keep
						// theirs.
						if (i == order_info.size() -1) {
							view_line.setVisibility(View.GONE);
						}
						ll_od_adgoods.addView(ll_addgood, params);
					}
				} else if (status == 1) {
					ToastUtils.ShowToast(this, msg);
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
	public void backFailureHttp(String data, int method) {
		// Failures are left to the base class; the details simply stay empty.
		super.backFailureHttp(data, method);

	}

	@Override
	public void initTopBar() {
		// The title stays fixed, since this screen only shows orders awaiting receipt.
		tv_baseact_center.setText("等待收货");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back uses the base class's back() rather than calling finish directly.
		case R.id.ib_baseact_back:
			back();
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume()  
	{
	  // Resume is reported to the analytics agent, paired with the pause report in onPause.
	  super.onResume();
	  //友盟统计
	  MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		// Pairs with the resume report so that the analytics agent can measure time spent on this
		// screen.
		super.onPause();
		//友盟
		MobclickAgent.onPause(this);
	}
}
