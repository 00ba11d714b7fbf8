/*
 * Drives the checkout screen: it shows the delivery address and the stores and products passed in
 * through the Intent, keeps a running total with an optional coupon, submits the order and then
 * pays with WeChat Pay or Alipay. Selection state lives in ToOrderAdapter, as one flag per store,
 * and in its per-store ToOrderProductAdapter, as one flag per product, and updateAmount, getAll,
 * delete and the submit handler all read these flags. Submitting posts to the server, and
 * backSuccessHttp picks up the reply and starts the chosen payment. Alipay results come back
 * through mHandler; WeChat results arrive as a broadcast caught by WxReceiver. Both paths end by
 * opening the order list or an activity page and finishing this screen.
 */
package com.selnerex.kansyun.personalcenter.buycar;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyCouponsInAdapter;
import com.selnerex.kansyun.adapter.ToOrderAdapter;
import com.selnerex.kansyun.adapter.ToOrderProductAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.bean.BuyCarStore;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MutilGoodsOrderBean;
import com.selnerex.kansyun.home.huodong.ActivityDetailActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.pay.ali.GetOrderInfo;
import com.selnerex.kansyun.pay.ali.PayResult;
import com.selnerex.kansyun.personalcenter.address.AddressManagerActivity;
import com.selnerex.kansyun.personalcenter.order.MyOrderManagerActivity;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;

/**
 * 确认订单
 */
public class ToOrderActivity extends BaseActivity implements View.OnClickListener,ItemClicker  {

	/**
	 * Message what codes for mHandler; SDK_PAY_FLAG carries the raw Alipay result string posted by
	 * the worker thread in pay().
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private static final String TAG = "MicroMsg.SDKSample.ToOrderActivity";
	private ImageView iv_back;
	private ListView lv_store;
	private TextView tv_tobuy;
	private List<BuyCarStore> list;
	private ToOrderAdapter adapter;
	private CheckBox cb_select_all;
	private TextView tv_amount;
	private RelativeLayout layout_coupons;//优惠券下拉
	private RelativeLayout layout_weixin;//微信支付布局
	private RelativeLayout layout_zhifubao;//支付宝支付布局
	private ImageView iv_check;//优惠券箭头
	private CheckBox cb_youhuiquan;//优惠券展开状态
	private ListView lv_coupons;
	private CheckBox iv_weixin;
	private CheckBox iv_zhifubao;
	private TextView tv_check;
	private List<Map<String, String>> listCoupons;
	private MyCouponsInAdapter myCouponsInAdapter;
	//地址
	private RelativeLayout rlayout_hasaddress;//有地址布局
	private LinearLayout ll_hasaddress;//有地址布局
	private RelativeLayout noaddress;//无地址布局
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;
	private String addresid;//地址id
	private String con_username;
	private String shr_mobile;
	private String address_str;
	private String couponType;//优惠券type
	private String cu_id;//优惠券id
	/**
	 * "2" selects WeChat Pay and "1" selects Alipay; the same string is sent as pay_type and picks
	 * the payment branch in backSuccessHttp.
	 */
	private String payType = "2";//默认微信支付
	/**
	 * Coupon value in yuan, subtracted from the product sum in updateAmount; it is 0 when no
	 * coupon is chosen.
	 */
	private double money=0.00;//优惠券
	private double amount= 0.00;//总计
	private String wxTotal;
	private String wxcode;
	private Boolean it;
	private String activitygotohanshu;
	/**
	 * Passed to WXPayUtil.Pay as ToOrderActivity.this.sb; it is a different buffer from the local
	 * sb in backSuccessHttp, which holds the joined order ids.
	 */
	StringBuffer sb;
	private String order_number;
	/**
	 * Rebuilt on each non-activity submit, one entry per selected store holding that store's
	 * selected products.
	 */
	private List<BuyCarStore> cartidList;
	private String complete_url;
	private List<_MutilGoodsOrderBean.Data.Orid> oridLists;
	private String strBaseurl;//base64 的值
	private String temptoorder;
	//微信支付参数
	IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Together with receiver this listens for the "com.selnerex.kansyun.wxcode" broadcast; it is
	 * registered in initView and unregistered in onDestroy, so the two calls must stay paired.
	 */
	IntentFilter filter = new IntentFilter();
	WxReceiver receiver = new WxReceiver();
	Map<String,String> resultunifiedorder;
	private PayReq req;
	private UserInfo info;
	/**
	 * Runs on the main thread and receives the Alipay outcome from the background thread in pay(),
	 * so toasts and navigation happen on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
                // PayResult parses the string returned by PayTask.pay, and only its resultStatus
                // decides the branch below.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(ToOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// In the activity flow a non-empty complete_url opens the activity page and an
					// empty one opens the order list; when complete_url is null, neither screen is
					// started, but the screen still finishes.
					if((!StringUtil.isEmpty(activitygotohanshu))&&activitygotohanshu.equals("1234")){
						if(! StringUtil.isEmpty(complete_url)){
							Intent intent = new Intent(ToOrderActivity.this,ActivityDetailActivity.class);
							intent.putExtra("complete_url", complete_url);
							startActivity(intent);
						}else if("".equals(complete_url)){//活动完成链接为空时   跳转订单页
							Intent successIntent = new Intent(ToOrderActivity.this, MyOrderManagerActivity.class);
							successIntent.putExtra("page", 1);
							startActivity(successIntent);
						}

					}else{
						Intent successIntent = new Intent(ToOrderActivity.this, MyOrderManagerActivity.class);
						successIntent.putExtra("page", 1);
						startActivity(successIntent);
					}
                    finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // "支付结果确认中"
						Toast.makeText(ToOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
						// "支付失败"
						Toast.makeText(ToOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						// The submit button was disabled in onClick, so it is re-enabled here
						// before the screen moves to the order list on page 0.
						tv_tobuy.setClickable(true);
						tv_tobuy.setFocusable(true);
						Intent failIntent = new Intent(ToOrderActivity.this, MyOrderManagerActivity.class);
						failIntent.putExtra("page", 0);
						startActivity(failIntent);
						finish();
				   }
              break;
            }
			case SDK_CHECK_FLAG: {
                Toast.makeText(ToOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of setup matters: initView creates the views and the receiver registration,
		// addListener needs those views, and initData needs the select-all checkbox and the list
		// view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toorder);
		// The PayReq and the StringBuffer made here are reused by WXPayUtil.Pay on every WeChat
		// payment from this screen.
		req = new PayReq();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		sb= new StringBuffer();//微信支付参数
		initView();
		addListener();
		initData();
	}

	private void initView() {
		// When this extra equals "1234", submit takes the activity order path
		// (activityGotoPayInterface) instead of building goods from the cart selection.
		activitygotohanshu = getIntent().getStringExtra("activitygotohanshu");
		filter.addAction("com.selnerex.kansyun.wxcode");
		// Registered before any payment starts, so a WeChat result broadcast cannot arrive before
		// the receiver exists.
		registerReceiver(receiver, filter);
		info = UserInfo.instance(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_store = (ListView) findViewById(R.id.lv_store);
		tv_tobuy = (TextView) findViewById(R.id.tv_tobuy);
		list = new ArrayList<BuyCarStore>();
		LayoutInflater lif = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View headerView = lif.inflate(R.layout.headerview_toorder, null);//添加头布局 
		noaddress = (RelativeLayout) headerView.findViewById(R.id.rlayout_noaddress);
		ll_hasaddress = (LinearLayout) headerView.findViewById(R.id.ll_hasaddress);
		TextView tv_addaddress = (TextView) headerView.findViewById(R.id.tv_addaddress);
		tv_name = (TextView) headerView.findViewById(R.id.tv_name);
		tv_phone = (TextView) headerView.findViewById(R.id.tv_phone);
		tv_address = (TextView) headerView.findViewById(R.id.tv_address);
		ImageView iv_next = (ImageView) headerView.findViewById(R.id.iv_next);
		rlayout_hasaddress = (RelativeLayout)headerView.findViewById(R.id.rlayout_hasaddress);
		// The address block is added as a header and the coupon and payment section as a footer,
		// so these views scroll with the store list.
		lv_store.addHeaderView(headerView, null, true);
		lv_store.setHeaderDividersEnabled(false);
		tv_addaddress.setOnClickListener(this);
		iv_next.setOnClickListener(this);
		rlayout_hasaddress.setOnClickListener(this);
		
		View footView = lif.inflate(R.layout.footview_toorder, null);
		lv_store.addFooterView(footView);
		layout_coupons = (RelativeLayout) footView.findViewById(R.id.layout_coupons);
		iv_check = (ImageView) footView.findViewById(R.id.iv_check);
		lv_coupons = (ListView) footView.findViewById(R.id.lv_coupons);
		layout_weixin = (RelativeLayout) footView.findViewById(R.id.layout_weixin);
		layout_zhifubao = (RelativeLayout) footView.findViewById(R.id.layout_zhifubao);
		iv_weixin = (CheckBox) footView.findViewById(R.id.iv_weixin);
		iv_zhifubao = (CheckBox) footView.findViewById(R.id.iv_zhifubao);
		cb_youhuiquan = (CheckBox) footView.findViewById(R.id.cb_youhuiquan);
		tv_check = (TextView) footView.findViewById(R.id.tv_check);
		
		cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		
		// The address comes from the cached UserInfo; an empty address id shows the no-address
		// layout, and submit later refuses to go on.
		addresid = info.getAddresid();
		con_username = info.getCon_username();
		shr_mobile = info.getShr_mobile();
		address_str = info.getAddress_str();
		if(StringUtil.isEmpty(addresid)){
			noaddress.setVisibility(View.VISIBLE);
			ll_hasaddress.setVisibility(View.GONE);
		}else{
			noaddress.setVisibility(View.GONE);
			ll_hasaddress.setVisibility(View.VISIBLE);
			tv_name.setText(con_username);
			tv_phone.setText(shr_mobile);
			tv_address.setText("收货地址："+address_str);
		}
	}


	private void addListener() {
		iv_back.setOnClickListener(this);
		tv_tobuy.setOnClickListener(this);
		layout_coupons.setOnClickListener(this);
		layout_weixin.setOnClickListener(this);
		layout_zhifubao.setOnClickListener(this);
	}

	/**
	 * The store list must come in as the serializable "toorderlist" extra; the adapter builds its
	 * selection flags from it.
	 */
	private void initData() {
		List<BuyCarStore> toorderlist = (List<BuyCarStore>) getIntent().getSerializableExtra("toorderlist");
		list = toorderlist;
		adapter = new ToOrderAdapter(this, list);
		lv_store.setAdapter(adapter);
		// Everything starts selected: the select-all box is checked first, so getAll sets every
		// store and product flag to true and works out the first total.
		cb_select_all.setChecked(true);
		getAll();
	}

	/**
	 * One handler for every clickable view; the view id decides the action.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_back:
				back();
				break;
			case R.id.btn_delete:
				delete();
				break;
			//全选checkbox
			case R.id.cb_select_all:
				getAll();
				break;
			//提交订单
			case R.id.tv_tobuy:
				// The button is disabled at once so a second tap cannot send a duplicate order;
				// the failure paths, backFailureHttp and onResume enable it again.
				tv_tobuy.setClickable(false);
				tv_tobuy.setFocusable(false);
				//不允许地址为空时支付
				if(StringUtil.isEmpty(addresid)){
					ToastUtils.makeShortText(this, "您还没有新建地址");
					return;
				}
				if(StringUtil.isEmpty(payType)){
					ToastUtils.makeShortText(this, "请选择支付方式");
					return;
				}
				// WeChat Pay is checked before any request is sent, so a missing or outdated
				// WeChat app stops submission and the button is enabled again.
				if(payType.equals("2")){
					if(!msgApi.isWXAppInstalled()){
						ToastUtils.makeShortText(this, "您还未安装微信,请您先安装微信");
						tv_tobuy.setClickable(true);
						tv_tobuy.setFocusable(true);
						return;
					}else if(!msgApi.isWXAppSupportAPI()){
						ToastUtils.makeShortText(this, "当前微信版本不支持微信支付,请您更新微信");
						tv_tobuy.setClickable(true);
						tv_tobuy.setFocusable(true);
						return;
					}
				}

				// The activity path sends the prepared order_info and sel_id extras as they are
				// and skips the cart selection below.
				if((!StringUtil.isEmpty(activitygotohanshu))&&activitygotohanshu.equals("1234")){//店内活动支付
					activityGotoPayInterface(payType);
					return;
				}
				// buyList becomes the goods_info JSON; each entry holds a store id and its
				// selected products with sg_id, crate, yd_id and cart_id.
				List<BuyCarStore> buyList = new ArrayList<BuyCarStore>();
				cartidList = new ArrayList<BuyCarStore>();
				for(int i = 0;i < list.size();i++){//店铺个数
					Boolean flags = true;
					// If any product flag in the store is true, the store's own flag is set to
					// true, so a store with a partial selection is still submitted.
					List<Boolean> select = adapter.getPAdapter(i).getSelect();
					for(int k =0 ; k < select.size() ;k++){
						//店铺下有选中商品时，选中该店铺
						if(select.contains(flags)){
							adapter.getSelect().set(i, true);
							break;
						}
					}
					String sel_id = list.get(i).getSel_id();
					BuyCarStore store = new BuyCarStore();
					BuyCarStore store2 = new BuyCarStore();
					List<BuyCarProduct> plist = new ArrayList<BuyCarProduct>();
					List<BuyCarProduct> cartLists = new ArrayList<BuyCarProduct>();
					List<BuyCarProduct> goods_info = list.get(i).getProducts();
					for(int j = 0;j < goods_info.size();j++){
						// The product flags line up with goods_info by index, so the flag list and
						// the product list must keep the same length and order.
						it = adapter.getPAdapter(i).getSelect().get(j);
						if(it){
							store.setSel_id(sel_id);
						    BuyCarProduct info = new BuyCarProduct();
							info.setSg_id(goods_info.get(j).getSg_id());
							info.setCrate(goods_info.get(j).getCrate()+"");
							info.setYd_id(goods_info.get(j).getYd_id()+"");
							info.setCart_id(goods_info.get(j).getCart_id());
							plist.add(info);

							info.setCart_id(goods_info.get(j).getCart_id());
							cartLists.add(info);
						}
					}
					// Only stores whose flag is true are added; a store with no selected product
					// adds nothing even though its loop ran.
					Boolean boolean1 = adapter.getSelect().get(i);
					if(boolean1){
						store.setProducts(plist);
						store2.setProducts(cartLists);
						buyList.add(store);
						cartidList.add(store2);
					}
				}
				// An empty selection gets a toast and no request; for example, with two stores and
				// nothing ticked, buyList stays empty.
				if(buyList.size() > 0){
					
					Gson gson = new Gson();
					String goodsinfos;
					goodsinfos = gson.toJson(buyList).toString();
					gotoPayInterface(goodsinfos,payType);
				}else{
					ToastUtils.makeShortText(this, "您还没有选择商品哦");
				}
				break;

			//微信支付
			case R.id.layout_weixin:
				// The two payment checkboxes are driven only from here, so they act as a pair
				// where exactly one is checked after a tap.
				iv_weixin.setChecked(true);
				iv_zhifubao.setChecked(false);
				payType = "2";//微信支付
				break;

			//支付宝支付
			case R.id.layout_zhifubao:
				iv_weixin.setChecked(false);
				iv_zhifubao.setChecked(true);
				payType = "1";//支付宝支付
				break;
			//优惠券展开/收起
			case R.id.layout_coupons:
				// cb_youhuiquan records whether the coupon list is open; opening turns the arrow
				// from 0 to 90 degrees and closing turns it back.
				if(!cb_youhuiquan.isChecked()){
					cb_youhuiquan.setChecked(true);
					lv_coupons.setVisibility(View.VISIBLE);
					roate(iv_check, 0, 90);
				}else{
					cb_youhuiquan.setChecked(false);
					lv_coupons.setVisibility(View.GONE);
					roate(iv_check, 90, 0);
				}
				break;
			//添加新地址
			case R.id.tv_addaddress:
				// Every address view opens the address manager; on return, onResume reloads the
				// address from UserInfo and refreshes the header.
				startActivity(new Intent(this, AddressManagerActivity.class));
				break;
			case R.id.rlayout_hasaddress:
				startActivity(new Intent(this, AddressManagerActivity.class));
				break;
			case R.id.iv_next:
				startActivity(new Intent(this, AddressManagerActivity.class));
				break;
		}
	}
	/**
	 * 实现旋转动画
	 * @param view
	 * @param start
	 * @param end
	 */
	public void roate(View view,float start,float end){
	    //1.创建AnimationSet对象
		AnimationSet animationSet = new AnimationSet(true);
	    //2.创建RotateAnimation对象
		RotateAnimation rotateAnimation = new RotateAnimation(start, end,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	    //3.设置Animation的属性。如：时间
		rotateAnimation.setDuration(300);
		// setFillAfter keeps the final angle once the 300 ms animation ends, so the arrow stays at
		// 90 or 0 degrees.
		animationSet.setFillAfter(true);
	    //由于只有一个动画效果，可以不用将RotateAnimation加入到AnimationSet中
	    animationSet.addAnimation(rotateAnimation);
	    //4.开始执行
	    view.startAnimation(animationSet);
	}
	//删除
	private void delete() {
		// Three iterators walk the store flags, the stores and the product adapters in step; the
		// three lists must be parallel, or next() would pair the wrong entries.
		ListIterator<Boolean> storeB = adapter.getSelect().listIterator();
		ListIterator<BuyCarStore> storeL = list.listIterator();
		ListIterator<ToOrderProductAdapter> adapterL = adapter.getPAdapterList().listIterator();
		while(storeB.hasNext()){
			boolean it = storeB.next();
			BuyCarStore store = storeL.next();
			ToOrderProductAdapter pAdapter = adapterL.next();
			ListIterator<Boolean> productB = pAdapter.getSelect().listIterator();
			ListIterator<BuyCarProduct> productL = store.getProducts().listIterator();
			// For a selected store, all its products and the store itself are removed from every
			// parallel list; otherwise only the selected products are removed from the product
			// flags and the product list.
			if(it){
				while(productB.hasNext()){
					productB.next();
					productB.remove();
					productL.next();
					productL.remove();
				}
				storeB.remove();
				storeL.remove();
				adapterL.remove();
			}else{
				while(productB.hasNext()){
					productL.next();
					if(productB.next()){
						productB.remove();
						productL.remove();
					}
				}
			}
		}
		// Once items are removed, the total is recomputed, the list is redrawn and select-all is
		// cleared.
		updateAmount();
		adapter.notifyDataSetChanged();
		checkAll(false);
	}
	
	/**
	 * The adapter calls this through ItemClicker, and the body does nothing.
	 */
	@Override
	public void myClick(View view, int type) {
		
	}

	/**
	 * 优惠券选择回调
	 */
	@Override
	public void myViewPosition(int position, int type) {
		// type 0 means a coupon was picked at position in listCoupons; type 1 clears the coupon.
		switch (type) {
		case 0:
			// Coupon types "1", "2" and "3" each get their own label; any other type leaves the
			// label unchanged but still applies the money.
			String typeCoupon = listCoupons.get(position).get("type");
			if(typeCoupon.equals("1")){
				tv_check.setText("优惠券：通用券："+""+listCoupons.get(position).get("money")+"元");
			}
			if(typeCoupon.equals("2")){
				tv_check.setText("优惠券：限时抢："+""+listCoupons.get(position).get("money")+"元");
			}
			if(typeCoupon.equals("3")){
				tv_check.setText("优惠券：商品券："+""+listCoupons.get(position).get("money")+"元");
			}
			// cu_id is kept so that gotoPayInterface sends it with the order.
			couponType = ""+listCoupons.get(position).get("type");
			cu_id = ""+listCoupons.get(position).get("cu_id");
			money = 0.00;
			amount = 0.00;
			// For example, picking a 5 yuan coupon sets money to 5.0, and updateAmount then
			// subtracts it from the selected product sum.
			money = Double.valueOf(""+listCoupons.get(position).get("money"));
			updateAmount();//点击完成后,加载总计
			break;
		//恢复默认
		case 1:
			// Clearing resets money to 0, so the next updateAmount shows the plain product sum.
			money = 0.00;
			amount = 0.00;
			tv_check.setText("优惠券：");
			updateAmount();
			break;
		}
		
	}

	@Override
	public void myViewPosition(View view, int position, int type) {
		
	}
	/**
	 * 全选方法
	 */
	private void getAll() {
		// The select-all state is copied to every store flag and every product flag, and then the
		// total is recomputed.
		boolean flag = cb_select_all.isChecked();
		for(int i = 0;i < adapter.getSelect().size();i++){
			adapter.getSelect().set(i, flag);
			for(int j = 0;j < adapter.getPAdapter(i).getSelect().size();j++){
				adapter.getPAdapter(i).getSelect().set(j, flag);
			}
		}
		updateAmount();
		adapter.notifyDataSetChanged();
	}
	/**
	 * 共用checkbox方法
	 * @param checked
	 */
	public void checkAll(boolean checked){
		// Only the checkbox state changes here; getAll is not called, so no flags change.
		cb_select_all.setChecked(checked);
	}
	
	/**
	 * Adds price times quantity for each selected product, takes off the coupon and shows the
	 * result with a yuan sign.
	 */
	public void updateAmount() {
		tv_amount.setText("￥0.00");
		amount = 0.00;
		for(int i = 0 ;i < list.size();i++){
			for(int j = 0 ; j < list.get(i).getProducts().size();j++){
				// yd_mprice and crate are parsed as doubles; for example, a price of "12.50" and a
				// quantity of "2" add 25.0.
				if(adapter.getPAdapter(i).getSelect().get(j)){
					//计算选中商品的总价
					amount += Double.parseDouble(list.get(i).getProducts().get(j).getYd_mprice())*Double.parseDouble(list.get(i).getProducts().get(j).getCrate());
				}
			}
		}
		//总价不为0时,减去优惠券
		if(amount !=0.00){
			// The coupon is taken off only when something is selected, so an empty selection shows
			// 0.00 rather than a negative value.
			amount -= money;
		}
		//如果值小于等于0时,不显示负数
		if(amount <= 0.00){
			// For example, a 30.00 sum with a 50 coupon gives -20, which is shown as 0.00.
			amount = 0.00;
		}
		// The total is passed through StringUtil.getDouble with a "0.00" pattern before it is
		// displayed.
		amount = StringUtil.getDouble(amount, "0.00");
		String amouta = String.valueOf(amount);
		// When the double's string ends in "0", one more "0" is added, so 12.0 is shown as
		// "12.00"; otherwise the double's own string is used, as with 12.35.
		if(amouta.substring(amouta.length()-1).equals("0")){
			amouta += "0";
			tv_amount.setText("￥"+amouta);
		}else{
			tv_amount.setText("￥"+amount);
		}
	}
	
/**
 * 优惠券获取
 * @param goods
 */
	private void getCouponsInterface(String goods) {
		// Posts the token and the goods string, and the reply is handled in backSuccessHttp under
		// HTTP_TOORDER_GETCOUPONS.
		showWaitDialog();
		final String url = UrlConfig.TOORDER_GETCOUPONS();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("goods", goods);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this,HttpStaticApi.HTTP_TOORDER_GETCOUPONS);
	}
	/**
	 * Used for the "1234" activity flow; order_info and sel_id come from the Intent, and the reply
	 * is routed under the same HTTP_ADDORDER_PAY code as a cart order.
	 */
	private void activityGotoPayInterface(String payType) {
		showWaitDialog();
		String goodsinfos = getIntent().getStringExtra("order_info");
		String sel_id = getIntent().getStringExtra("sel_id");
		String url = UrlConfig.ACTIVITYADDORDER();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("goods_info", goodsinfos);
		map.put("addresid", addresid);
		map.put("pay_type", payType);
		map.put("sel_id", sel_id);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this,HttpStaticApi.HTTP_ADDORDER_PAY);
	}
	/**
	 * Sends the selected goods JSON, the address id and the pay type; cu_id is always included and
	 * is sent as an empty string when no coupon was chosen.
	 */
	private void gotoPayInterface(String goodsinfos,String payType) {
		showWaitDialog();
		String url = UrlConfig.addOrder();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("goods_info", goodsinfos);
		map.put("addresid", addresid);
		map.put("pay_type", payType);
		if(!StringUtil.isEmpty(cu_id)){
			map.put("cu_id", cu_id);
		}else{
			map.put("cu_id", "");
		}
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this,HttpStaticApi.HTTP_ADDORDER_PAY);
	}
	

	 /**
	  * 请求返回
	  */
	@Override
	public void backSuccessHttp(String data, int method) {
		// The base class runs first, and then the method code says which request this reply
		// belongs to.
		super.backSuccessHttp(data, method);
		switch(method){
		case HttpStaticApi.HTTP_TOORDER_GETCOUPONS:
			try {
				Bundle bundle = ParserUtil.parserToorderGetconpus(data);
				String  status = bundle.getString("status");
				String  msg = bundle.getString("msg");
				// 0成功
				if(status.equals("0")){
					// A status of "0" means success; an empty coupon list shows the no-coupon text
					// and makes the coupon row unclickable.
					listCoupons = (List<Map<String, String>>)bundle.getSerializable("coupon");
					if(listCoupons.size() == 0){
						tv_check.setText("暂无优惠券");
						layout_coupons.setFocusable(false);
						layout_coupons.setClickable(false);
						return;
					}
					// This screen is passed as the ItemClicker, so picking a coupon calls
					// myViewPosition.
					myCouponsInAdapter = new MyCouponsInAdapter(this, listCoupons,this);
					lv_coupons.setAdapter(myCouponsInAdapter);
					layout_coupons.setFocusable(true);
					layout_coupons.setClickable(true);
				}else{
					ToastUtils.makeShortText(this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.HTTP_ADDORDER_PAY:
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String  status = bundle.getString("status");
				String  msg = bundle.getString("msg");
				// 0成功
				if(status.equals("0")){
					// The full reply is parsed into _MutilGoodsOrderBean; total is the amount to
					// pay and orid lists the orders created, one per store.
					_MutilGoodsOrderBean bean = GsonUtil.json2Bean(data, _MutilGoodsOrderBean.class);
					double dTotal = bean.data.total;
					// complete_url is taken from the first order and read again after payment
					// succeeds in the activity flow.
					complete_url = bean.data.orid.get(0).complete_url;
					if(!(dTotal == 0.00)){
						// The amount is turned into fen by multiplying by 100; for example, 12.5
						// yuan gives 1250.
						int wxDTotal	 = (int)(StringUtil.getDouble(100*dTotal, "#.00"));;
						//单位为分,后台百分比可能有精度问题
						wxTotal = String.valueOf(wxDTotal);
						String total = String.valueOf(dTotal);
						StringBuffer sb = new StringBuffer();
						oridLists = bean.data.orid;
						order_number = oridLists.get(0).order_number;
						// Order ids are joined with commas and no trailing comma; for example, 101
						// and 102 become "101,102".
						for(int i=0;i<oridLists.size();i++){
							_MutilGoodsOrderBean.Data.Orid orid = oridLists.get(i);
							int orderid = orid.orderid;
							String strOrderid = String.valueOf(orderid);
							Log.e("strOrderid", strOrderid);
							if(i == oridLists.size()-1){
								sb.append(strOrderid);
							}else{
								sb.append(strOrderid+",");
							}
						}
						Map<String,String> map = new HashMap<String, String>();
						//下单后得到的订单号
						if(oridLists.size() == 1){//单个订单
							// A single order sends only type "1"; several orders send type "2"
							// plus the joined orderids.
							map.put("type", 1+"");//type：1单个订单 2多个订单
						}else{//订单多
							map.put("type", 2+"");
							map.put("orderids", sb.toString());
						}
						Gson gson = new Gson();
						// The JSON map, for example {"type":"2","orderids":"101,102"}, is
						// Base64-encoded and passed as the Alipay goods description.
						strBaseurl = gson.toJson(map).toString();
						if(payType.equals("1")){
							//支付宝支付
							String encodeToString = Base64.encodeToString(strBaseurl.getBytes(), 0);
							pay("极享", encodeToString, total, order_number);
						}else if(payType.equals("2")){
							//微信支付
							if(oridLists.size() ==1){//单个订单
								// For WeChat Pay, one order uses type "1" and the plain order
								// number, and several orders use type "2" and the order number
								// prefixed with "D".
								WXPayUtil.Pay(ToOrderActivity.this, "1", sb.toString(), total, order_number, ToOrderActivity.this.sb, msgApi, req, false);
							}else if(oridLists.size() >1){//订单多
								WXPayUtil.Pay(ToOrderActivity.this, "2", sb.toString(), total, "D"+order_number, ToOrderActivity.this.sb, msgApi, req, false);

							}
						}


					}else if((dTotal == 0.00)){//total  为0时
						// A total of zero needs no payment, so the screen goes straight to the
						// order list and finishes.
						startActivity(new Intent(this, MyOrderManagerActivity.class));
						finish();
					}
				}else{
					ToastUtils.makeShortText(this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	
	@Override
	public void backFailureHttp(String data, int method) {
		// Any failed request enables the submit button again so the user can retry.
		tv_tobuy.setClickable(true);
		tv_tobuy.setFocusable(true);
		super.backFailureHttp(data, method);
	}
	/**
     * 支付宝支付业务
     *
     * @param goodName
     * @param goodDesc
     * @param total
     * @param ordrenum
     */
    protected void pay(String goodName,String goodDesc,String total,String ordrenum) {
    	// The order string is built and signed; only the signature is URL-encoded, and then
    	// everything is joined with the sign type into payInfo.
    	String orderInfo = GetOrderInfo.getOrderInfo(goodName, goodDesc, total,ordrenum);
        String sign = GetOrderInfo.sign(orderInfo);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + GetOrderInfo.getSignType();
        // PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread and
        // posts its result to mHandler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ToOrderActivity.this);
                String result = alipay.pay(payInfo);
                Message msg = Message.obtain();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in initView.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so an address chosen in the address manager is
		// shown without restarting it.
		info = UserInfo.instance(this);
		addresid = info.getAddresid();
		con_username = info.getCon_username();
		shr_mobile = info.getShr_mobile();
		address_str = info.getAddress_str();
		if(StringUtil.isEmpty(addresid)){
			noaddress.setVisibility(View.VISIBLE);
			ll_hasaddress.setVisibility(View.GONE);
		}else{
			noaddress.setVisibility(View.GONE);
			ll_hasaddress.setVisibility(View.VISIBLE);
			tv_name.setText(con_username);
			tv_phone.setText(shr_mobile);
			tv_address.setText("收货地址："+address_str);
		}
		activitygotohanshu = getIntent().getStringExtra("activitygotohanshu");
		// Prefixing "" turns a missing extra into the string "null", which does not equal "1", so
		// no coupon request is made in that case.
		temptoorder = ""+getIntent().getStringExtra("temptoorder");
		   // One sg_id and yd_id pair per product in the cart, across all stores, is collected for
		   // the coupon query.
		   ArrayList<HashMap<String, String>> goods = new ArrayList<HashMap<String, String>>();
		if((!StringUtil.isEmpty(temptoorder))&& temptoorder.equals("1")){
			List<BuyCarStore> toorderlist = (List<BuyCarStore>) getIntent().getSerializableExtra("toorderlist");
			for(int i=0;i<toorderlist.size();i++){
				BuyCarStore buyCarStore = toorderlist.get(i);
				List<BuyCarProduct> products = buyCarStore.getProducts();

				for(int j=0;j<products.size();j++){
					BuyCarProduct buyCarProduct = products.get(j);
					String sg_id = buyCarProduct.getSg_id();
					String yd_id = buyCarProduct.getYd_id();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("sg_id", sg_id);
					map.put("yd_id", yd_id);
					goods.add(map);
				}
			}
			lv_coupons.setVisibility(View.GONE);
			// The list is sent as its Java toString form, for example [{sg_id=5, yd_id=7}], not as
			// JSON.
			getCouponsInterface(goods.toString());
		}
		// Re-enables submit here, after a payment screen or the address manager returns.
		tv_tobuy.setClickable(true);
		tv_tobuy.setFocusable(true);
		super.onResume();
		// Umeng analytics session hooks are called in onResume and onPause, and they need to stay
		// paired.
		MobclickAgent.onResume(this);
	}


	@Override
	public void onPause() {

		super.onPause();

		MobclickAgent.onPause(this);

	}
	
	/**
	 * Inner class that handles the WeChat Pay result broadcast; errCode "0" follows the same
	 * navigation as Alipay's "9000", while "-1" and "-2" enable submit again and open the order
	 * list on page 0.
	 */
	public class WxReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.selnerex.kansyun.wxcode")){
				// A null errCode is ignored, and so is any code other than "0", "-1" or "-2".
				wxcode = intent.getStringExtra("errCode");
				if(wxcode != null){
					//0 支付成功  -1支付失败  -2 为取消支付
					if(wxcode.equals("0") || wxcode =="0"){
						ToastUtils.makeShortText(ToOrderActivity.this, "支付成功");
						// Uses the same complete_url rules as the Alipay success branch in
						// mHandler.
						if((!StringUtil.isEmpty(activitygotohanshu))&&activitygotohanshu.equals("1234")){
							if(! StringUtil.isEmpty(complete_url)){
								Intent activityIntent = new Intent(ToOrderActivity.this,ActivityDetailActivity.class);
								activityIntent.putExtra("complete_url", complete_url);
								startActivity(activityIntent);
							}else if("".equals(complete_url)){//活动完成链接为空时   跳转订单页
								Intent successIntent = new Intent(ToOrderActivity.this, MyOrderManagerActivity.class);
								successIntent.putExtra("page", 1);
								startActivity(successIntent);
							}

						}else{
							Intent successIntent = new Intent(ToOrderActivity.this, MyOrderManagerActivity.class);
							successIntent.putExtra("page", 1);
							startActivity(successIntent);
						}
						// Every handled result closes this screen once the next one has been
						// started.
						finish();
					}else if(wxcode.equals("-1") || wxcode =="-1"){
						//微信支付失败  跳转订单页
						ToastUtils.makeShortText(ToOrderActivity.this, "支付失败");
						tv_tobuy.setClickable(true);
						tv_tobuy.setFocusable(true);
						Intent failIntent = new Intent(ToOrderActivity.this, MyOrderManagerActivity.class);
						failIntent.putExtra("page", 0);
						startActivity(failIntent);
						finish();
					}else if(wxcode.equals("-2") || wxcode =="-2"){
						//微信支付取消  跳转订单页
						ToastUtils.makeShortText(ToOrderActivity.this, "取消支付");
						tv_tobuy.setClickable(true);
						tv_tobuy.setFocusable(true);
						Intent cancleIntent = new Intent(ToOrderActivity.this, MyOrderManagerActivity.class);
						cancleIntent.putExtra("page", 0);
						startActivity(cancleIntent);
						finish();
					}
					
				}
			}
		}
	}
}
