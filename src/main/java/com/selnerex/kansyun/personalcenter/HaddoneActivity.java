/*
 * Shows the details of one completed order. onCreate binds the views, reads the token and order id
 * from the launching Intent, and posts them to the order-info endpoint under tag 2005.
 * backSuccessHttp parses the reply into a _OrderDetailBean kept in bean, fills in the recipient,
 * order, coupon and payment fields, and inflates one row per ordered good. The rights button and
 * the buy-again button both read that stored bean: the first opens AddRight with the order number
 * and seller id, and the second rebuilds the goods as a cart list for ToOrderActivity. Both return
 * early while bean is still null.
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

import com.google.gson.Gson;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.bean.BuyCarStore;
import com.selnerex.kansyun.bean._OrderDetailBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.mypersonal.AddRight;
import com.selnerex.kansyun.mypersonal.ToOrderActivity;
import com.selnerex.kansyun.utils.BitmapDefaultUtils;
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

public class HaddoneActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ib_baseact_back;
	private TextView tv_baseact_center;
	private TextView tv_orderdetailname;
	private TextView tv_orderdetailphone;
	private TextView tv_odaddress;
	private TextView tv_odordernum;
	private TextView tv_ordertailtime;
	private TextView tv_shopname;
	private LinearLayout ll_od_adgoods;
	private TextView tv_orderdetail_right;

	private TextView tv_orderdetail_buyagain;
	private String token;
	private String order_id;
	/**
	 * Set only by a status-0 reply to request 2005 and null until then, so both click paths check
	 * it before reading bean.data.
	 */
	private _OrderDetailBean bean;
	private TextView tv_cou_money;
	private TextView tv_methed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView and throws if it comes
		// after.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hasdonedetail);
		// initView must run first because it assigns every view and reads token and order_id,
		// which initTopBar and the request both use.
		initView();
		initTopBar();
		getOrderDetailInterface();
	}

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
		tv_orderdetail_right = (TextView) findViewById(R.id.tv_orderdetail_right);

		tv_orderdetail_buyagain = (TextView) findViewById(R.id.tv_orderdetail_buyagain);

		tv_cou_money = (TextView) findViewById(R.id.tv_cou_money);
		tv_methed = (TextView) findViewById(R.id.tv_methed);
		Intent intent = getIntent();
		// getStringExtra returns null when the launching Intent lacks the extra.
		token = intent.getStringExtra("token");
		order_id = intent.getStringExtra("order_id");
		ib_baseact_back.setOnClickListener(this);
		tv_orderdetail_right.setOnClickListener(this);

		tv_orderdetail_buyagain.setOnClickListener(this);
	}

	private void getOrderDetailInterface() {
		// The dialog opened here is dismissed at the top of backSuccessHttp.
		showWaitDialog();
		String url = "https://app.example/index.php?g=api&m=order&a=getinfo";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("order_id", order_id);
		// The tag 2005 is what backSuccessHttp switches on to recognise this reply, and this
		// activity is passed as the callback receiver.
		AnsynHttpRequest.requestGetOrPost(1, this, url, map, this, 2005);
	}

	@Override
	public void backSuccessHttp(String data, int tag) {
		super.backSuccessHttp(data, tag);
		// Dismissed before the switch, so the dialog closes whatever the tag is.
		dismissDialog();
		switch (tag) {
		case 2005:
			Log.e("订单详情页面", data);
			try {
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
				String msg = obj.getString("msg");
				// Status 0 fills the screen and status 1 shows the server's msg as a toast. Any
				// other status changes nothing.
				if (status == 0) {
					bean = GsonUtil.json2Bean(data, _OrderDetailBean.class);
					_OrderDetailBean.Data orderData = bean.data;
					String complian_status = orderData.complian_status;
					// 1：可申请维权；5：隐藏维权入口；其他：维权中
					if ("5".equals(complian_status)) {
						// INVISIBLE keeps the button's space in the layout, unlike GONE.
						tv_orderdetail_right.setVisibility(View.INVISIBLE);
					} else if ("1".equals(complian_status)) {
						tv_orderdetail_right.setVisibility(View.VISIBLE);
					} else {
						tv_orderdetail_right.setVisibility(View.VISIBLE);
						// This holds because the listener was already attached in initView.
						// setOnClickListener makes a view clickable again, so attaching it after
						// this line would undo it.
						tv_orderdetail_right.setClickable(false);
						tv_orderdetail_right.setText("维权中");
					}
					List<_OrderDetailBean.Data.Order_info> order_info = orderData.order_info;
					String consignee_username = orderData.consignee_username;
					String shr_mobile = orderData.shr_mobile;
					String address = orderData.address;
					String order_number = orderData.order_number;
					String add_time = orderData.add_time;
					String cou_money = orderData.cou_money;
					String pay_type = orderData.pay_type;
					tv_orderdetailname.setText("收件人： " + consignee_username);
					tv_orderdetailphone.setText(shr_mobile);
					tv_odaddress.setText("收货地址： " + address);
					tv_odordernum.setText("订单号： " + order_number);
					tv_ordertailtime.setText("下单时间： " + add_time);
					tv_shopname.setText("商家： " + orderData.sel_shopname);
					// An empty amount shows the no-coupon text. Otherwise "5", for example,
					// becomes 优惠券: 5元.
					if (StringUtil.isEmpty(cou_money)) {
						tv_cou_money.setText("未使用优惠券");
					} else {
						tv_cou_money.setText("优惠券: " + cou_money + "元");
					}

					// Only "1" and "2" set a label. Any other pay_type leaves tv_methed with its
					// layout text.
					if (pay_type.equals("1")) {
						tv_methed.setText("支付方式 ： 支付宝支付");
					} else if (pay_type.equals("2")) {
						tv_methed.setText("支付方式 ： 微信支付");
					}
					// Clears rows left over from an earlier reply so the goods are not listed
					// twice.
					ll_od_adgoods.removeAllViews();
					for (int i = 0; i < order_info.size(); i++) {// 商品详情布局的添加
						LinearLayout ll_addgood = (LinearLayout) LayoutInflater.from(HaddoneActivity.this)
								.inflate(R.layout.ll_orderdetial_add, null);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ImageView iv_goodimage = (ImageView) ll_addgood.findViewById(R.id.iv_goodimage);
						TextView tv_goodname = (TextView) ll_addgood.findViewById(R.id.tv_goodname);
						TextView tv_goodnum = (TextView) ll_addgood.findViewById(R.id.tv_goodnum);
						TextView tv_goodprice = (TextView) ll_addgood.findViewById(R.id.tv_goodprice);
						TextView tv_goodunit = (TextView) ll_addgood.findViewById(R.id.tv_goodunit);
						View view_line = (View) ll_addgood.findViewById(R.id.view_line);
						_OrderDetailBean.Data.Order_info goodInfo = order_info.get(i);
						String crate = goodInfo.crate;
						String edition_img1 = goodInfo.edition_img1;
						BitmapDefaultUtils.setDefaultImage(HaddoneActivity.this, iv_goodimage, edition_img1);
						String g_name = goodInfo.g_name;
						String yd_mprice = goodInfo.yd_mprice;
						String yd_unit = goodInfo.yd_unit;
						tv_goodname.setText(g_name);
						// crate goes after an X in the count field, so "3" shows as X3.
						tv_goodnum.setText("X" + crate);
						tv_goodprice.setText(yd_mprice);
						tv_goodunit.setText(yd_unit);
						// The divider is hidden on the last row only. With three goods, rows 0
						// and 1 keep it and row 2 hides it.
						if (i == order_info.size() - 1) {
							view_line.setVisibility(View.GONE);
						}
						ll_od_adgoods.addView(ll_addgood, params);
					}
				} else if (status == 1) {
					ToastUtils.ShowToast(HaddoneActivity.this, msg);
				}
			} catch (JSONException e) {
				// A malformed reply or a missing status or msg key is only logged, and the screen
				// keeps its layout defaults.
				e.printStackTrace();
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
		tv_baseact_center.setText("已完成");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_baseact_back:
			back();
			break;

		case R.id.tv_orderdetail_right:
			// bean is null until the detail reply succeeds, so a tap before then does nothing.
			if (bean == null) {
				break;
			}
			String sel_id = bean.data.sel_id;
			String order_number = bean.data.order_number;
			Intent rightIntent = new Intent(ctx, AddRight.class);
			rightIntent.putExtra("order_number", order_number);
			rightIntent.putExtra("sel_id", sel_id);
			startActivity(rightIntent);
			break;

		case R.id.tv_orderdetail_buyagain: // 再次购买
			ToOrderFromOrderDetail();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the order as a single BuyCarStore for its seller that holds one BuyCarProduct per
	 * ordered good, copying the image, name, ids, crate, price and unit. It then opens
	 * ToOrderActivity with that one-element list.
	 */
	private void ToOrderFromOrderDetail() {
		if (bean == null) {
			return;
		}
		String shopName = bean.data.sel_shopname;
		String selId = bean.data.sel_id;
		BuyCarStore buyAgain = new BuyCarStore();
		buyAgain.setSel_shopName(shopName);
		buyAgain.setSel_id(selId);
		List<BuyCarStore> buyagainList = new ArrayList<BuyCarStore>();
		List<BuyCarProduct> products = new ArrayList<BuyCarProduct>();
		products.clear();
		// 设置products
		for (int j = 0; j < bean.data.order_info.size(); j++) {
			BuyCarProduct product = new BuyCarProduct();
			_OrderDetailBean.Data.Order_info order_info = bean.data.order_info.get(j);
			product.setEdition_img1(order_info.edition_img1);
			product.setG_name(order_info.g_name);
			product.setSel_id(order_info.sel_id);
			product.setCrate(order_info.crate);
			product.setYd_mprice(order_info.yd_mprice);
			product.setYd_unit(order_info.yd_unit);
			product.setYd_id(order_info.yd_id);
			product.setSg_id(order_info.sg_id);
			products.add(product);
		}
		buyAgain.setProducts(products);
		buyagainList.add(buyAgain);
		Gson gson = new Gson();
		// The JSON form is only printed. The Intent carries the list object itself.
		String goodsinfos = gson.toJson(buyagainList).toString();

		System.out.println("打印再次购买数据=" + goodsinfos);
		Intent intent = new Intent(this, ToOrderActivity.class);
		intent.putExtra("temptoorder", "1");
		// The cast selects the putExtra(String, Serializable) overload. ArrayList is serializable,
		// and its elements must be too for the extra to be marshalled.
		intent.putExtra("toorderlist", (Serializable) buyagainList);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call in onPause so Umeng analytics can track the
		// screen session.
		MobclickAgent.onResume(this);// 友盟
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
