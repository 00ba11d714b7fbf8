/*
 * Shows the seller's shop management menu with the wallet balance, shop name and call-order count.
 * onCreate binds views through xUtils and sets the seller name from UserInfo. Each onResume posts
 * a wallet request and a shop-info request through AnsynHttpRequest, with this activity as the
 * callback and request codes 10004 and 10005. backSuccessHttp switches on that code to fill in the
 * balance or the shop name. The wallet row chooses between first-time password setup, password
 * entry or a frozen-account dialog, using UserInfo.sel_password and flags in the "shopwallet"
 * preferences. The call-order list returns a count that onActivityResult writes into the demand
 * badge.
 */
package com.selnerex.kansyun.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellerWalletBean;
import com.selnerex.kansyun.bean._ShopUpdate;
import com.selnerex.kansyun.geek.BrandDistributionActivity;
import com.selnerex.kansyun.geek.CallOrderList;
import com.selnerex.kansyun.geek.CustomManager;
import com.selnerex.kansyun.geek.GoodsManagerSellerActivity;
import com.selnerex.kansyun.geek.OrderManagerSellerActivity;
import com.selnerex.kansyun.geek.ShopSettingActivity;
import com.selnerex.kansyun.geek.ShopWalletEntry;
import com.selnerex.kansyun.geek.ShopWalletFirst;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/***
 * 卖家店铺管理
 */
public class HomeShopManagerActivity extends BaseActivity {
	@ViewInject(R.id.tv_baseact_center) TextView tv_baseact_center;

	@ViewInject(R.id.ib_baseact_back) ImageButton ib_baseact_back;
	@ViewInject(R.id.rl_homeman_wallet) RelativeLayout rl_homeman_wallet;//我的钱包
	@ViewInject(R.id.tv_homeman_money) TextView tv_homeman_money;//我的钱包金额
	@ViewInject(R.id.rl_homeman_selldata) RelativeLayout rl_homeman_selldata;//基本资料
	@ViewInject(R.id.rl_homeman_order) RelativeLayout rl_homeman_order;//订单管理
	@ViewInject(R.id.rl_homeman_goods) RelativeLayout rl_homeman_goods;//商品管理
	@ViewInject(R.id.rl_homeman_user) RelativeLayout rl_homeman_user;//用户管理
	@ViewInject(R.id.rl_homeman_shopset) RelativeLayout rl_homeman_shopset;//店铺设置
	@ViewInject(R.id.rl_homeman_callorder) RelativeLayout rl_homeman_callorder;//喊单开拓
	@ViewInject(R.id.rl_homeman_brand) RelativeLayout rl_homeman_brand;//品牌分销
	@ViewInject(R.id.rl_homeman_brandad) RelativeLayout rl_homeman_brandad;//品牌推广
	@ViewInject(R.id.tv_callordernum) TextView tv_callordernum;//喊单需求数量
	@ViewInject(R.id.tv_shopName) TextView tv_shopName;//店铺名
	@ViewInject(R.id.tv_realName) TextView tv_realName;//卖家名
	
	
	private UserInfo info;
	/**
	 * Both beans are filled by backSuccessHttp from the responses to the two requests.
	 */
	_SellerWalletBean sellerWallet;//卖家钱包数目
	_ShopUpdate shopUpdate;//卖家店铺基本信息
	private _ShopUpdate.Data shopData;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homesellermanager);
		ViewUtils.inject(this);
		initView();
   		initTopBar();
       
	}
	
	@Override
	protected void onResume() {
		// Both requests run on every resume so the balance and shop name reflect changes made in
		// sub-screens; only the wallet request opens the wait dialog.
		sellListInterface();//获取卖家钱包接口
		shopListInterface();//获取商家基本信息接口
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/** 初始化所有控件 */
	private void initView() {
		// `info` must be set here, before onResume's requests read its token.
		info = UserInfo.instance(this);
		String sel_name = info.getSel_name();
		tv_realName.setText(sel_name);
	}	
	/** 卖家钱包接口 */
	private void sellListInterface() {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=wallet";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		// 10004 is the code backSuccessHttp uses to recognise this response.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10004);
	}	
	/** 卖家店铺基本信息 */
	private void shopListInterface() {
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=shop&a=get_shop";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());		
		// 10005 tags this response for the shop-info case in backSuccessHttp.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10005);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		case 10004:
			Log.e("钱包", data);
			try {
				// ParserUtil pulls status and msg into a Bundle; a non-zero wallet status is
				// ignored silently, whereas the shop case below toasts msg.
				Bundle parserStateMessage = ParserUtil.parserStateMessage(data);
				String status = parserStateMessage.getString("status");
				if (status.equals("0")) {
					sellerWallet = GsonUtil.json2Bean(data.toString(), _SellerWalletBean.class);
					_SellerWalletBean.Data sellerData = sellerWallet.data;
					// The balance string gets a yuan sign prefix, so a sel_money of 12.50 displays
					// as ￥12.50.
					tv_homeman_money.setText("￥"+sellerData.sel_money);
					Log.e("sel_money", sellerData.sel_money);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 10005:
			Log.e("店铺", data);
			try {
				Bundle parserStateMessage = ParserUtil.parserStateMessage(data);
				String status = parserStateMessage.getString("status");
				String msg = parserStateMessage.getString("msg");
				if (status.equals("0")) {
					// Only the shop name is shown; shopData is kept in a field along with the full
					// bean.
					shopUpdate = GsonUtil.json2Bean(data, _ShopUpdate.class);
					shopData = shopUpdate.data;
					tv_shopName.setText(shopData.sel_shopname);
					Log.e("sel_shopName", shopData.sel_shopname);
				}
				else {
					ToastUtils.makeShortText(this, msg);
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
		super.backFailureHttp(data, method);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("店铺管理");
	}
	
	@OnClick(R.id.ib_baseact_back) void ib_baseact_back (View view) {
		this.finish();
	}
	
	/** 我的钱包 */
	@OnClick(R.id.rl_homeman_wallet) void rl_homeman_wallet(View view){
		
		//是否是第一次输入密码
		final SharedPreferences sp=getSharedPreferences("shopwallet", 0);
		final SharedPreferences.Editor edit = sp.edit();
		
			// A sel_password of "1" counts as a first visit: isfirstcash is committed as true
			// before the first-time wallet screen opens.
			if ("1".equals(info.sel_password)) {
				edit.putBoolean("isfirstcash", true);
				edit.commit();
				startActivity(new Intent(HomeShopManagerActivity.this,ShopWalletFirst.class));
			}else{
				//不是第一次输入密码,判断密码冻结了没
				boolean isfreeze=sp.getBoolean("isfreeze", false);
				if (isfreeze==false) {
					startActivity(new Intent(HomeShopManagerActivity.this,ShopWalletEntry.class));
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        		builder.setTitle("抱歉！您的店铺已被冻结")
	        			   .setMessage("冻结原因：密码输入次数过多");
	        		builder.setPositiveButton("申请解冻",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The phone call and the clearing of isfreeze happen together, so the
							// next wallet tap opens password entry without waiting for any
							// server-side unfreeze.
							startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000123456")));
							edit.putBoolean("isfreeze", false);
							edit.commit();
						}
					});
	        		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
	        		builder.show();
				}
			}
	}
	
	/** 订单管理 */
	@OnClick(R.id.rl_homeman_order) void rl_homeman_order (View view) {
		startActivity(new Intent(this,OrderManagerSellerActivity.class));
	}
	
	/** 商品管理 */
	@OnClick(R.id.rl_homeman_goods) void rl_homeman_goods (View view) {
		startActivity(new Intent(this,GoodsManagerSellerActivity.class));
	}
	
	/** 客户管理 */
	@OnClick(R.id.rl_homeman_user) void rl_homeman_user (View view) {
		// A toast naming the section is shown before the customer screen opens.
		ToastUtils.ShowToast(this, "客户管理");
		startActivity(new Intent(this,CustomManager.class));
	}
	
	/** 店铺设置 */
	@OnClick(R.id.rl_homeman_shopset) void rl_homeman_shopset (View view) {
		startActivity(new Intent(this,ShopSettingActivity.class));
	}
	
	/** 喊单开拓  */
	@OnClick(R.id.rl_homeman_callorder) void rl_homeman_callorder (View view) {
		ToastUtils.ShowToast(this, "叫单需求");
		// Request code 0 is the one onActivityResult matches to read back the call-order count.
		startActivityForResult(new Intent(this,CallOrderList.class),0);
	}
	
	
	/** 品牌分销  */
	@OnClick(R.id.rl_homeman_brand) void rl_homeman_brand (View view) {
		// Request code 1 has no branch in onActivityResult, so this screen's result is not read.
		startActivityForResult(new Intent(this,BrandDistributionActivity.class),1);
	}
	
	/** 品牌推广  */
	@OnClick(R.id.rl_homeman_brandad) void rl_homeman_brandad (View view) {
		ToastUtils.ShowToast(this, "品牌推广");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 0, the returned "callcount" extra is shown. When no intent comes back, such
		// as after pressing back, the badge shows "10".
		if (requestCode==0) {			
			if (data==null) {
				tv_callordernum.setText("10");
			}else {
				String stringExtra = data.getStringExtra("callcount");
				tv_callordernum.setText(stringExtra);
			}
		}	
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
