/*
 * Shows one unpaid order and lets the user pay for it or delete it. initView reads token and
 * order_id from the launching intent, registers a broadcast receiver and, when online, posts the
 * order-detail request. backSuccessHttp routes each server reply by its request code to rendering,
 * deletion or the stock check. Paying goes stock check, then a choice sheet, then either an Alipay
 * PayTask on a worker thread that reports to mHandler, or WXPayUtil, whose result arrives later as
 * a broadcast to WxReceiver. On success, both paths open ActivityDetailActivity when complete_url
 * is non-empty, then finish this screen.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean._OrderDetailBean;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.home.huodong.ActivityDetailActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.pay.ali.GetOrderInfo;
import com.selnerex.kansyun.pay.ali.PayResult;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待支付订单详情
 * 
 */
public class WaitPayOrderDetailActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "waitpaydetail";
	/**
	 * WeChat API handle and a reused PayReq; payInterface passes both, together with sb, to
	 * WXPayUtil.Pay.
	 */
	private PayReq req;
	private IWXAPI msgApi;
	StringBuffer sb;

	Map<String, String> resultunifiedorder;

	/**
	 * Values for Message.what in mHandler; SDK_PAY_FLAG messages carry the raw Alipay result
	 * string in obj.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private TextView tv_methed;
	/**
	 * Last errCode received by WxReceiver; it is replaced on every matching broadcast.
	 */
	private String wxcode;
	private String wxTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waitpayorder_detail);
		
		// The app is registered here, before payInterface calls isWXAppInstalled,
		// isWXAppSupportAPI or WXPayUtil.Pay on msgApi.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		req = new PayReq();
		msgApi.registerApp("YOUR_WX_APP_ID");
		sb = new StringBuffer();
		// Must run after setContentView, because initView looks up views in this layout.
		initView();
	}

	private TextView ib_baseact_back;
	private String token;
	private _OrderDetailBean bean;
	private List<_OrderDetailBean.Data.Order_info> order_info;

	private TextView tv_orderdetailname;

	private TextView tv_orderdetailphone;

	private TextView tv_odaddress;

	private TextView tv_odordernum;

	private TextView tv_ordertailtime;

	private LinearLayout ll_od_adgoods;
	private ScrollView scrollview_topay;
	private LinearLayout ll_nonetwork;
	private RelativeLayout rl_orderdetail_bottom;
	private TextView tv_orderdetail_pay;
	private String total_ecosts;
	private String order_number;
	private String add_time;
	private String order_id;
	private TextView tv_top_cancleorder;
	private TextView tv_shopname;
	/**
	 * Set to "2" for WeChat or "1" for Alipay when the user picks from the payment sheet; it stays
	 * empty until then.
	 */
	private String pay_type="";
	private TextView tv_cou_money;
	private TextView tv_tobuy_ordertail;
	
	private void initView() {
		// filter and receiver are field initializers, so they already exist here; this
		// registration is undone by unregisterReceiver in onDestroy.
		filter.addAction("com.selnerex.kansyun.wxcode");
		registerReceiver(receiver, filter);
		
		ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
		tv_top_cancleorder = (TextView) findViewById(R.id.tv_top_cancleorder);
		tv_orderdetailname = (TextView) findViewById(R.id.tv_personName);
		tv_orderdetailphone = (TextView) findViewById(R.id.tv_phone);
		tv_odaddress = (TextView) findViewById(R.id.tv_address);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_odordernum = (TextView) findViewById(R.id.tv_orderid);
		tv_ordertailtime = (TextView) findViewById(R.id.tv_time);
		ll_od_adgoods = (LinearLayout) findViewById(R.id.ll_od_adgoods);
		scrollview_topay = (ScrollView) findViewById(R.id.scrollview_topay);
		ll_nonetwork = (LinearLayout) findViewById(R.id.ll_nonetwork);
		tv_nonetwork_try = (TextView) findViewById(R.id.tv_nonetwork_try);
		rl_orderdetail_bottom = (RelativeLayout) findViewById(R.id.rl_orderdetail_bottom);
		tv_orderdetail_pay = (TextView) findViewById(R.id.tv_orderdetail_pay);
		tv_tobuy_ordertail = (TextView) findViewById(R.id.tv_tobuy_ordertail);
		tv_cou_money = (TextView) findViewById(R.id.tv_cou_money);
		tv_methed = (TextView) findViewById(R.id.tv_methed);
		Intent intent = getIntent();
		// token and order_id are reused by the detail, delete and stock-check requests.
		token = intent.getStringExtra("token");// 登录唯一标识
		order_id = intent.getStringExtra("order_id");// 订单id
		
    	// Online shows the order content and pay bar and starts loading; offline shows only the
    	// retry panel, whose button repeats this same check.
    	if(StringUtil.isNetworkConnected(this)){
    		scrollview_topay.setVisibility(View.VISIBLE);
    		rl_orderdetail_bottom.setVisibility(View.VISIBLE);
    		ll_nonetwork.setVisibility(View.GONE);
    		getOrderDetailInterface();
    	}else{
    		scrollview_topay.setVisibility(View.GONE);
    		rl_orderdetail_bottom.setVisibility(View.GONE);
    		ll_nonetwork.setVisibility(View.VISIBLE);
    	}

		//添加监听事件
		ib_baseact_back.setOnClickListener(this);
		tv_top_cancleorder.setOnClickListener(this);
		tv_tobuy_ordertail.setOnClickListener(this);
		tv_nonetwork_try.setOnClickListener(this);
	}
	//网络请求获取订单详情
	private void getOrderDetailInterface() {
		showWaitDialog();
		String url = UrlConfig.getGoodInfo();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("order_id", order_id);
		// The request code comes back as the method argument of backSuccessHttp and selects the
		// matching case.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_ORDER_GETORDERINFO);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// The wait dialog is dismissed for every successful reply, whatever its request code.
		dismissDialog();
		switch (method) {
		case HttpStaticApi.HTTP_ORDER_GETORDERINFO:
			Log.e("订单详情页面", data);
			try {
				JSONObject obj = new JSONObject(data);
				// Status 0 renders the order and status 1 shows the server message; any other
				// status leaves the screen unchanged. A JSONException is only printed.
				int status = obj.getInt("status");
				String msg = obj.getString("msg");
				if(status==0){
					tv_top_cancleorder.setVisibility(View.VISIBLE);
					// Parses the whole reply a second time into the bean to read the nested order
					// data.
					bean = GsonUtil.json2Bean(data, _OrderDetailBean.class);
					_OrderDetailBean.Data data2 = bean.data;
					order_info = data2.order_info;
					String consignee_username = data2.consignee_username;
					String shr_mobile = data2.shr_mobile;
					String address = data2.address;
					order_number = data2.order_number;
					total_ecosts = data2.total_ecosts;
					add_time = data2.add_time;
					// Kept for the jump to ActivityDetailActivity after a successful Alipay or
					// WeChat payment.
					complete_url = data2.complete_url;
					
					tv_orderdetailname.setText("收件人： " + consignee_username);
					tv_orderdetailphone.setText(shr_mobile);
					tv_odaddress.setText("收货地址： " + address);
					tv_odordernum.setText("订单号： " + order_number);
					tv_ordertailtime.setText("下单时间： " + add_time);
					tv_shopname.setText("商家： " + data2.sel_shopname);
					tv_orderdetail_pay.setText("￥" + total_ecosts);
					String cou_money = data2.cou_money;
					// An empty coupon amount shows the no-coupon text; otherwise the amount is
					// shown with a yuan suffix.
					if (StringUtil.isEmpty(cou_money)) {
						tv_cou_money.setText("未使用优惠券");
					} else {
						tv_cou_money.setText("优惠券: " + cou_money+"元");
					}
					String get_pay_type = data2.pay_type;
	                // Pay types "1" and "2" both produce the same label, and any other value
	                // leaves the label as the layout set it.
	                if("1".equals(get_pay_type)){
	                	tv_methed.setText("支付方式 ： 在线支付");
	                }else if("2".equals(get_pay_type)){
	                	tv_methed.setText("支付方式 ： 在线支付");
	                }
					
					/**
					 * 填充主页下半部分
					 */
					ll_od_adgoods.removeAllViews();// 在循环一开始清空linearLayout中所有item
					// One inflated row per order item, added in list order, so row index i matches
					// order_info index i.
					for (int i = 0; i < order_info.size(); i++) {// 一共要展示的条目
						// 得到条目的布局对象
						LinearLayout ll_addgood = (LinearLayout) LayoutInflater.from(WaitPayOrderDetailActivity.this).inflate(R.layout.ll_orderdetial_add, null);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 初始化一个布局参数对象
						// 给条目的布局添加子view
						ImageView iv_goodimage = (ImageView) ll_addgood.findViewById(R.id.iv_goodimage);
						TextView tv_goodname = (TextView) ll_addgood.findViewById(R.id.tv_goodname);
						TextView tv_goodnum = (TextView) ll_addgood.findViewById(R.id.tv_goodnum);
						TextView tv_goodprice = (TextView) ll_addgood.findViewById(R.id.tv_goodprice);
						TextView tv_goodunit = (TextView) ll_addgood.findViewById(R.id.tv_goodunit);
						View view_line = ll_addgood.findViewById(R.id.view_line);
						
						// The current item is kept in a field, which is overwritten on each pass
						// of the loop.
						order_info2 = order_info.get(i);
						// 给子控件赋值
						String crate = order_info2.crate;// 购买数量
						String edition_img1 = order_info2.edition_img1;//商品载体
						// Glide loads the image asynchronously into this row's ImageView.
						Glide.with(ctx).load(edition_img1).into(iv_goodimage);
						String g_name = order_info2.g_name;
						String yd_mprice = order_info2.yd_mprice;
						String yd_unit = order_info2.yd_unit;
						tv_goodname.setText(g_name);
						tv_goodnum.setText("X" + crate);
						tv_goodprice.setText(yd_mprice);
						// The divider is shown on every row except the last; for example, with 3
						// items rows 0 and 1 show it and row 2 keeps the layout default.
						if(i!=order_info.size()-1){
							view_line.setVisibility(View.VISIBLE);
						}
						// 将自定义好的条目布局对象添加给llcontainer容器
						ll_od_adgoods.addView(ll_addgood, params);
					}
					// Click handlers are attached in a second pass; mPosition is a final copy of
					// the row index, used to look up sel_id and sg_id when GoodDetailActivity
					// opens.
					for (int i = 0; i < ll_od_adgoods.getChildCount(); i++) {
						final int mPosition = i;
						LinearLayout childAt = (LinearLayout) ll_od_adgoods.getChildAt(i);
						childAt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(WaitPayOrderDetailActivity.this, GoodDetailActivity.class);
								intent.putExtra("sel_id", order_info.get(mPosition).sel_id);
								intent.putExtra("sg_id", order_info.get(mPosition).sg_id);
								startActivity(intent);
							}
						});
					}
				}else if(status==1){
					ToastUtils.ShowToast(WaitPayOrderDetailActivity.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Delete reply: status "0" hides the order views and closes the screen; anything else
		// shows the server message.
		case HttpStaticApi.HTTP_MP_DELETEORDER:
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				String msg = bundle.getString("msg");
				if(status.equals("0")){
                    //删除成功 
					tv_top_cancleorder.setVisibility(View.GONE);
					
					scrollview_topay.setVisibility(View.GONE);
			        rl_orderdetail_bottom.setVisibility(View.GONE);
			        finish();
				}else{
					ToastUtils.makeShortText(WaitPayOrderDetailActivity.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// 2034 is the request code posted by checkorderandpay; status "0" means the server
		// accepted the order for payment, so the payment sheet opens.
		case 2034:
			Log.e("未支付去支付时校验库存",data);
			Bundle ckBundle;
			try {
				ckBundle = ParserUtil.parserStateMessage(data);
				String status = ckBundle.getString("status");
				String msg = ckBundle.getString("msg");
				if(status.equals("0")){
					selectPay();
				}else{
					ToastUtils.makeShortText(WaitPayOrderDetailActivity.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Bottom sheet with two choices; each records pay_type, starts payment, then makes the pay
	 * button unclickable.
	 */
	private void selectPay() {
		new ActionSheetDialog(this).builder(ActionSheetDialog.SheetItemColor.Blue)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("微信支付", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								pay_type = "2";
								payInterface("2");
								tv_tobuy_ordertail.setClickable(false);
							}
						})
				.addSheetItem("支付宝支付", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								pay_type = "1";
								payInterface("1");
								tv_tobuy_ordertail.setClickable(false);
							}
						}).show();
	}
	/**
	 * 从未支付订单详情中去支付
	 */
	private void payInterface(String type) {
		// The payload is always the JSON object with type "1", Base64-encoded with flag 0, and it
		// is sent to Alipay as the goods description.
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		Gson gson = new Gson();
		typeStr = gson.toJson(map).toString();
		if (type.equals("1")) {
				pay("极享", Base64.encodeToString(typeStr.getBytes(),0), total_ecosts, order_number);
		}else if(type.equals("2")){
			// WeChat payment needs the app installed and an API-capable version; if either check
			// fails, the button is made clickable again and no payment starts.
			if(!msgApi.isWXAppInstalled()){
				ToastUtils.makeShortText(WaitPayOrderDetailActivity.this, "您还未安装微信,请您先安装微信");
				tv_tobuy_ordertail.setClickable(true);
				return;
			}
			boolean appSupportAPI = msgApi.isWXAppSupportAPI();
			if (!appSupportAPI) {
				ToastUtils.makeShortText(WaitPayOrderDetailActivity.this, "当前微信版本不支持微信支付,请您更新微信");
				tv_tobuy_ordertail.setClickable(true);
				return;
			}
			// The WeChat result is not returned here; it arrives later as the wxcode broadcast
			// handled by WxReceiver.
			WXPayUtil.Pay(WaitPayOrderDetailActivity.this, "1", order_id, total_ecosts, order_number, sb, msgApi, req, false);
		}
	}
	
	@Override
	public void backFailureHttp(String data, int method) {
		super.backFailureHttp(data, method);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ib_baseact_back: // 返回
			back();
			break;
		case R.id.tv_nonetwork_try:
    		if(StringUtil.isNetworkConnected(WaitPayOrderDetailActivity.this)){
    			scrollview_topay.setVisibility(View.VISIBLE);
    			rl_orderdetail_bottom.setVisibility(View.VISIBLE);
    			ll_nonetwork.setVisibility(View.GONE);
    			getOrderDetailInterface();
    		}else{
    			scrollview_topay.setVisibility(View.GONE);
    			rl_orderdetail_bottom.setVisibility(View.GONE);
    			ll_nonetwork.setVisibility(View.VISIBLE);
    		}
    		break;
		case R.id.tv_top_cancleorder:
			// Deletion asks for confirmation first; only the positive button sends the delete
			// request.
			new CustomDialog.Builder(WaitPayOrderDetailActivity.this).setMessage("确定删除订单").setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.dismiss();
					deleteOrderInterface(order_id);
				}
			}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.dismiss();
				}
			}).create().show();
			break;
		case R.id.tv_tobuy_ordertail:
			// Paying does not open the sheet directly; it first asks the server to check the
			// order, and the reply comes back under code 2034.
			checkorderandpay(order_id);
			break;
		}
	}
	
	private void checkorderandpay(String order_id) {
		String url = UrlConfig.checkorderUrl();
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", order_id);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2034);
	}
	/**
	 * 调用支付接口进行支付
	 */
	protected void pay(String goodName, String goodDesc, String total, String ordrenum) {
		// Builds the order string, signs it and URL-encodes the signature; if encoding throws, the
		// unencoded signature is used.
		String orderInfo = GetOrderInfo.getOrderInfo(goodName, goodDesc, total,
				ordrenum);
		// 对订单做签名
		String sign = GetOrderInfo.sign(orderInfo);
		try {
			// 对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ GetOrderInfo.getSignType();

		// PayTask.pay blocks until the payment UI finishes, so it runs on a new thread and hands
		// its result to mHandler on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(WaitPayOrderDetailActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = Message.obtain();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		// The button becomes clickable again as soon as the thread starts, not when the result
		// arrives.
		tv_tobuy_ordertail.setClickable(true);
	}
	/**
	 * 支付时用到的参数
	 */
	private String typeStr;
	private String complete_url;
	private TextView tv_nonetwork_try;
	private com.selnerex.kansyun.bean._OrderDetailBean.Data.Order_info order_info2;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();
				tv_tobuy_ordertail.setClickable(true);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(WaitPayOrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					//跳到活动详情
    				Intent wxintent = new Intent(WaitPayOrderDetailActivity.this, ActivityDetailActivity.class);
    				if(!StringUtil.isEmpty(complete_url)){
	    				wxintent.putExtra("complete_url", complete_url);
	    				startActivity(wxintent);
    				}
    				finish();
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(WaitPayOrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(WaitPayOrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			// Shows whatever obj holds after the fixed prefix text.
			case SDK_CHECK_FLAG: {
				tv_tobuy_ordertail.setClickable(true);
				Toast.makeText(WaitPayOrderDetailActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
///////////////////////////////////////////微信支付时候的广播机制获取返回值
	IntentFilter filter=new IntentFilter();
	WxReceiver receiver = new WxReceiver();
	/*====================================== 微信广播 ======================================*/
	public class WxReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.selnerex.kansyun.wxcode")){
				wxcode = intent.getStringExtra("errCode");
				if(wxcode!=null){
					if(wxcode.equals("0") || wxcode=="0") {
						ToastUtils.makeShortText(WaitPayOrderDetailActivity.this, "支付成功");
						//跳到活动详情
	    				Intent wxintent = new Intent(WaitPayOrderDetailActivity.this, ActivityDetailActivity.class);
	    				if(!StringUtil.isEmpty(complete_url)){
		    				wxintent.putExtra("complete_url", complete_url);
		    				startActivity(wxintent);
	    				}
	    				finish();
	    			}else if(wxcode.equals("-1") || wxcode=="-1"){
	    				ToastUtils.makeShortText(WaitPayOrderDetailActivity.this, "支付失败");
	    			}else if(wxcode.equals("-2") || wxcode=="-2"){
	    				ToastUtils.makeShortText(WaitPayOrderDetailActivity.this, "取消支付");
	    			}
				}
			}
			tv_tobuy_ordertail.setClickable(true);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initView, so broadcasts stop reaching this activity once
		// it is destroyed.
		unregisterReceiver(receiver);
	}

	@Override
	public void initTopBar() {
		
	}
	/**
	 * 删除订单
	 * 
	 * @param orderum 订单id
	 */
	private void deleteOrderInterface(String orderum) {
		// The wait dialog shown here is dismissed in backSuccessHttp when the delete reply
		// arrives.
		showWaitDialog();
		String url = UrlConfig.delOrder();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("order_id", orderum);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_MP_DELETEORDER);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs the onResume and onPause calls in matching pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
