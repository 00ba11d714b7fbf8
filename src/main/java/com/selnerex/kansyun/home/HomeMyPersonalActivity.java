/*
 * Shows the buyer's personal center and sends each row tap to its own screen. onCreate inflates
 * the layout and lets xUtils bind the annotated fields and @OnClick row handlers. initView then
 * looks up the remaining views by id, and those views share the activity's onClick. onResume
 * reloads the nickname, mobile, type and head image from UserInfo each time the screen comes to
 * the front, so edits made in other screens appear here. The seller-upgrade row posts the stored
 * token to the seller-status endpoint and chooses a screen or toast from the returned status. The
 * `info` and `type` fields that request reads are set in onResume, so the request depends on
 * onResume having run first.
 */
package com.selnerex.kansyun.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._UpStatusBean;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.personalcenter.order.MyOrderManagerActivity;
import com.selnerex.kansyun.personalcenter.systemset.SystemSetting;
import com.selnerex.kansyun.myview.CircleImageView;
import com.selnerex.kansyun.personalcenter.address.AddressManagerActivity;
import com.selnerex.kansyun.personalcenter.base.BaseDataActivity;
import com.selnerex.kansyun.personalcenter.buycar.BuyCarActivity;
import com.selnerex.kansyun.personalcenter.collection.MyFocusActivity;
import com.selnerex.kansyun.personalcenter.updateseller.UptoSellerStepOne;
import com.selnerex.kansyun.utils.BitmapUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToRoundPic;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买家用户个人中心
 */
public class HomeMyPersonalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Unlike the annotated fields below, these views are looked up by findViewById in initView.
	 */
	private TextView tv_mypersonal_name;
	private ImageButton ib_mypersonal_edit;
	private CircleImageView iv_myself_head;
	
	@ViewInject(R.id.rl_mypersonal3_order) RelativeLayout rl_mypersonal3_order;//我的订单
	@ViewInject(R.id.rl_mypersonal3_callorder) RelativeLayout rl_mypersonal3_callorder;//我的喊单
	@ViewInject(R.id.rl_mypersonal3_shopcar) RelativeLayout rl_mypersonal3_shopcar;//购物车
	@ViewInject(R.id.rl_mypersonal3_focus) RelativeLayout rl_mypersonal3_focus;//我的关注
	@ViewInject(R.id.rl_mypersonal3_address) RelativeLayout rl_mypersonal3_address;//收货地址
	@ViewInject(R.id.rl_mypersonal3_update) RelativeLayout rl_mypersonal3_update;//申请成为卖家
	@ViewInject(R.id.rl_mypersonal3_database) RelativeLayout rl_mypersonal3_database;//个人信息
	
	private ImageView iv_back;
	private ImageView iv_setting;
	
	@ViewInject(R.id.tv_mypersonal_phone) TextView tv_mypersonal_phone;
	private UserInfo info;
	private String nickrname;
	private String mobile;
	private String type;
	private String upToSeller;

	@ViewInject(R.id.tv_baseact_center) TextView tv_baseact_center;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homemypersonal);
		// Injection must follow setContentView so the @ViewInject fields and @OnClick methods bind
		// to views that already exist; initView runs after it for the fields without annotations.
		ViewUtils.inject(this);
		initView();
		addListener();
	}

	private void addListener() {
		iv_back.setOnClickListener(this);
		iv_setting.setOnClickListener(this);
		
	}

	private void initView() {
		tv_mypersonal_name=(TextView) findViewById(R.id.tv_mypersonal_name);
		ib_mypersonal_edit=(ImageButton) findViewById(R.id.ib_mypersonal_edit);
		iv_myself_head=(CircleImageView) findViewById(R.id.iv_myself_head);
		// The head image and edit button go to the activity-wide onClick, while the list rows use
		// @OnClick methods instead.
		iv_myself_head.setOnClickListener(this);
		ib_mypersonal_edit.setOnClickListener(this);
		
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_setting=(ImageView) findViewById(R.id.iv_setting);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; an id with no matching case does nothing.
		switch (v.getId()) {
		case R.id.iv_back:		
			// Back starts HomeActivity with a new intent instead of finishing this activity.
			Intent intent1=new Intent(this,HomeActivity.class);
			startActivity(intent1);
			break;
		case R.id.iv_setting:
			Intent intent2=new Intent(this,SystemSetting.class);
			startActivity(intent2);
			break;
		case R.id.ib_mypersonal_edit:
			Intent intent3 = new Intent(this,BaseDataActivity.class);
			// The profile screen is started for a result so that onActivityResult can reload the
			// head image when it returns.
			startActivityForResult(intent3, 200);
			break;
		}	
	}

	@Override
	public void initTopBar() {
		
	}
	
	/** 个人信息 */
	@OnClick(R.id.rl_mypersonal3_database) void rl_mypersonal3_database(View v){
		Intent intent3 = new Intent(this,BaseDataActivity.class);
		startActivityForResult(intent3, 200);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 200 triggers the reload: the head image is decoded from a fixed jpg
		// name under UrlConfig.fileSD and passed through ToRoundPic for round display.
		if (resultCode == 200) {
			String filesd=UrlConfig.fileSD;
			Bitmap bitmap=BitmapFactory.decodeFile(filesd+"/d41d8cd98f00b204e9800998ecf8427e"+".jpg");
			iv_myself_head.setImageBitmap(ToRoundPic.toRoundBitmap(bitmap));
		} 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {	
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// All fields are refreshed on every resume from UserInfo; `type` is kept because the
		// seller-upgrade branches below read it.
		info = UserInfo.instance(this);
		nickrname = info.getNickrname();
		upToSeller = info.getUpToSeller();
		mobile = info.getMobile();
		type = info.getType();
		tv_mypersonal_name.setText(nickrname);
		tv_mypersonal_phone.setText(mobile);
		nickrname = info.getNickrname();
		tv_mypersonal_name.setText(nickrname);
		type = info.getType();
		// BitmapUtil.displayHeader loads the stored head image URL into the round view.
		BitmapUtil.displayHeader(this, iv_myself_head, info.getHeadportraits());	
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/****
	 * 我的订单
	 * @param view
	 */
	@OnClick(R.id.rl_mypersonal3_order) void rl_mypersonal3_order(View view) {
		startActivity(new Intent(this,MyOrderManagerActivity.class));
	}
	/****
	 * 我的喊单
	 * @param view
	 */
	@OnClick(R.id.rl_mypersonal3_callorder) void rl_mypersonal3_callorder(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("开发中...").show();
	}
	/****
	 * 购物车
	 * @param view
	 */
	@OnClick(R.id.rl_mypersonal3_shopcar) void rl_mypersonal3_shopcar(View view) {
		startActivity(new Intent(this, BuyCarActivity.class));
	}
	/****
	 * 我的关注
	 * @param view
	 */
	@OnClick(R.id.rl_mypersonal3_focus) void rl_mypersonal3_focus(View view) {
		startActivity(new Intent(this, MyFocusActivity.class));
	}
	/****
	 * 收货地址
	 * @param view
	 */
	@OnClick(R.id.rl_mypersonal3_address) void rl_mypersonal3_address(View view) {
		startActivity(new Intent(this, AddressManagerActivity.class));
	}
	/****
	 * 申请成为卖家
	 * @param view
	 */
	@OnClick(R.id.rl_mypersonal3_update) void rl_mypersonal3_update(View view) {
		showWaitDialog();
		// 10000 is the connection timeout in milliseconds handed to xUtils HttpUtils.
		HttpUtils httpUtils = new HttpUtils(10000);	
		RequestParams params = new RequestParams();
		// `info` here is the instance loaded in onResume.
		params.addBodyParameter("token", info.getToken());
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=user&a=get_seller_status", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.e("进入到个人中心获取升级状态", result);
				try {
					JSONObject obj = new JSONObject(result);
					String msg = obj.getString("msg");
					int status = obj.getInt("status");
					// Status 0 means the query itself succeeded, and the dialog is closed before
					// branching; any other status shows the server's msg as a toast.
					if (status == 0) {
						dismissDialog();
						/** 无升级记录 */
						if (!result.contains("\":{")) {
							startActivity(new Intent(HomeMyPersonalActivity.this, UptoSellerStepOne.class));
							return;
						}
						_UpStatusBean bean = GsonUtil.json2Bean(result, _UpStatusBean.class);
						// The branches map data.status as follows: 1 under review, 2 rejected and
						// restart, 3 or 0 already a seller, 4 restart. Any other value falls
						// through with no screen or toast.
						String upstatus = bean.data.status;
						/** 审核中 */
						if ("1".equals(upstatus)) {
							ToastUtils.ShowToast(HomeMyPersonalActivity.this, "审核中");
							return;
						}
						else if ("2".equals(upstatus)) {
							ToastUtils.ShowToast(HomeMyPersonalActivity.this, "被拒绝,请重新升级");
							startActivity(new Intent(HomeMyPersonalActivity.this, UptoSellerStepOne.class));
							return;
						
						}
						/** 已是卖家 */
						else if ("3".equals(upstatus)) {
							// Types 2, 3 and 4 are kept as they are; any other type is stored as
							// "2" so the local user is recorded as a seller.
							if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
								info.setType(type);
							}else{
								info.setType("2");
							}
							ToastUtils.ShowToast(HomeMyPersonalActivity.this, "您已是卖家无需升级");
							return;
						}
						/** 申请升级 */
						else if ("4".equals(upstatus)) {
							startActivity(new Intent(HomeMyPersonalActivity.this, UptoSellerStepOne.class));
							return;
						}
						/** 审核通过 */
						else if ("0".equals(upstatus)) {
							if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
								info.setType(type);
							}else{
								info.setType("2");
							}
							ToastUtils.ShowToast(HomeMyPersonalActivity.this, "您已是卖家无需升级");
							return;
						}
			
					}else{
						dismissDialog();
						ToastUtils.ShowToast(HomeMyPersonalActivity.this, msg);
						return;
					}
				} catch (JSONException e) {
					// A body that isn't JSON, or that lacks the msg or status key, closes the
					// dialog and shows a generic failure toast.
					e.printStackTrace();
					dismissDialog();
					ToastUtils.ShowToast(HomeMyPersonalActivity.this, "获取升级请求状态失败");
				}
				
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only closes the dialog and logs; no toast is shown.
				dismissDialog();
				Log.e("wpf","获取升级请求状态失败="+error.toString());
			}
		});
		
	}
	
	
	
}
