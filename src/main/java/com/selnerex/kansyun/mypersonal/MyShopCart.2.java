/*
 * Shows the signed-in user's shopping cart and lets the user change item quantities. onCreate
 * injects the views, sets the title and POSTs the user's token with page 1 to the cart list
 * endpoint. The reply is parsed into a cart bean: an empty data list shows the empty-cart text and
 * hides the bottom bar, and otherwise an adapter draws one row per shop. Each row rebuilds a
 * column of item views from that shop's order entries. Minus and plus buttons post a new quantity
 * to the update endpoint, and the entry's crate string changes only after the server replies with
 * status 0. The analytics agent is told about each resume and pause.
 */
package com.selnerex.kansyun.mypersonal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MyShopCartBean;
import com.selnerex.kansyun.bean._MyShopCartBean.Data;
import com.selnerex.kansyun.bean._MyShopCartBean.Data.Order_info;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.BitmapDefaultUtils;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 * */
public class MyShopCart extends BaseActivity {

	@ViewInject(R.id.ib_baseact_back)
	ImageButton backButton;// 返回按钮
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;// 标题
	@ViewInject(R.id.tv_shopcar_empty)
	TextView tv_shopcar_empty;// 购物车为空
	
	/**==========   View  =======*/
	@ViewInject(R.id.lv_myshopcar)
	ListView lv_myshopcar;
	@ViewInject(R.id.rl_myshopcar_bottom)
	RelativeLayout bottomLayout;// 底部控件
	@ViewInject(R.id.btn_shopcar_allno)
	Button btn_shopcar_allno;//全不选，选择全部
	
	/**
	 * Set by onCartLoaded from the parsed reply; currentData is the same list handed to the
	 * adapter, so rows follow its order.
	 */
	private _MyShopCartBean cartBean;
	private List<Data> currentData;
	private UserInfo userInfo;
	/**
	 * Rewritten on every getView call, so perGood and currentOrderInfos describe only the most
	 * recently bound row, not the row being tapped.
	 */
	private Data perGood;
	private List<Order_info> currentOrderInfos;
	private Order_info info;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.myshopcart);
		// Must follow setContentView, because the annotated ids are looked up in the layout
		// inflated there.
		ViewUtils.inject(this);
		userInfo = UserInfo.instance(this);
		initTopBar();
		// Runs after userInfo is set, because the request reads the token from it.
		initData();
	}

	//	获取网络数据
	private void initData() {
		// The constructor argument is the timeout in milliseconds, so 10000 waits up to ten
		// seconds.
		HttpUtils httpUtils = new HttpUtils(10000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",userInfo.getToken());
		// Only the first page is requested; no later page is fetched anywhere in this activity.
		params.addBodyParameter("page", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=shopcart&a=getlist", params,
				new RequestCallBack<String>() {
					private ProgressDialog dialog;

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// onLoading can fire many times as progress arrives; the null check keeps
						// it to a single dialog.
						if (dialog == null) {
							dialog = ProgressDialog.show(
									MyShopCart.this, "", "加载中...");
							dialog.show();
						}
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = (String) responseInfo.result;
						Log.e("wpf", "购物车成功="+result);
						onCartLoaded(result);
						// The dialog is dismissed only after the result has been handled, and is
						// then set to null so that a later onLoading can show a fresh one.
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("wpf", "购物车失败="+error.toString());
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						ToastUtils.ShowToast(MyShopCart.this, "失败,请重新获取!");
					}
				});
	}

	protected void onCartLoaded(String result) {
		try {
			// A parse error, or a reply without a data list (size() on null throws), falls into
			// the catch below and shows the retry toast.
			cartBean = GsonUtil.json2Bean(result, _MyShopCartBean.class);
			currentData = cartBean.data;
			if(currentData.size() == 0){//如果购物车商品为空
				tv_shopcar_empty.setVisibility(View.VISIBLE);
				
				//隐藏底部布局
				bottomLayout.setVisibility(View.GONE);
			}else{
				setData();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.ShowToast(MyShopCart.this, "失败,请重新获取!");
		}
	}

	private void setData() {
		
		// A new adapter is built on every load, so the list is never changed in place.
		CartAdapter adapter = new CartAdapter(this, currentData);
		lv_myshopcar.setAdapter(adapter);
	}
	
	class CartAdapter extends BaseAdapter{
		private Context context;
		private List<Data> mLists;
		
		
		public CartAdapter(Context context,List<Data> data){
			this.context = context;
			this.mLists = data;
		}
		
		
		@Override
		public int getCount() {
			// Counts shops, not items; each shop's entries are drawn inside its single row.
			return mLists.size();
		}
		@Override
		public int getViewTypeCount() {
			return 2;//默认有两种显示形式，
		}
		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		
		/**
		 * These fields are shared by all rows and hold the last entry bound; the click handlers
		 * read info.crate instead.
		 */
		private String crate = null;//商品数量
		private Integer quantity ;//商品数量
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CartViewHolder holder = null;
			// Standard holder reuse: a recycled row keeps its title view and item container, and
			// only their contents are replaced below.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.lv_myshopcar_good, null);
				holder = new CartViewHolder();
				holder.llShopcar = (LinearLayout) convertView.findViewById(R.id.ll_shpocart);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_shopcart_head);
				convertView.setTag(holder);
			}else{
				holder = (CartViewHolder) convertView.getTag();
			}
			perGood = null;
			perGood = mLists.get(position);
			currentOrderInfos = perGood.order_info;
			// 店铺名称
			holder.titleView.setText(perGood.sel_shopName);
			
			
			//移除所有子视图
			holder.llShopcar.removeAllViews();
			//添加每个店铺对应的所有变体
			for(int i = 0;i < currentOrderInfos.size();i++){
				//寻找每个变体的数据
				final Order_info info = currentOrderInfos.get(i);
				crate = null;//商品数据
				crate = info.crate;
				// A crate that is not a whole number throws NumberFormatException here, and the
				// exception leaves getView.
				quantity = Integer.valueOf(crate);
				
				LayoutInflater inflater = LayoutInflater.from(context);
				
				//寻找对应布局控件
				LinearLayout ll_varadd = (LinearLayout) inflater.inflate(R.layout.var_add_shopcar, null);
				// The index is stored as a tag on the same view and read back into j before the
				// buttons are wired.
				ll_varadd.setTag(i);//设置位置标签
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				// 10dp is converted to pixels for the current screen density, so the spacing looks
				// the same on every density.
				params.topMargin = DpPxUtils.dip2px(context, 10.0F);
				params.bottomMargin = DpPxUtils.dip2px(context, 10.0F);
				
				//寻找变体控件
				CheckBox cb = (CheckBox) ll_varadd.findViewById(R.id.lv_cb_myshopcart);//按键
				ImageView iv = (ImageView) ll_varadd.findViewById(R.id.lv_iv_myshopcart);//图片
				TextView tvName = (TextView) ll_varadd.findViewById(R.id.lv_tv_myshopcart);//名称
				TextView tvPrice = (TextView) ll_varadd.findViewById(R.id.lv_tv_price);//价格
				Button btnMin = (Button) ll_varadd.findViewById(R.id.btn_shopcart_min);//减
				Button btnPlus = (Button) ll_varadd.findViewById(R.id.btn_shopcart_plus);//加
				final EditText etNum = (EditText) ll_varadd.findViewById(R.id.et_lv_myshopcart);//数量
				
				//读取位置标签
				int j = (Integer) ll_varadd.getTag();
				
				//添加控件事件
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Writes the checked state into the entry itself, so it survives this row
						// being rebuilt on the next bind.
						if (isChecked) {
							info.isChecked = true;
						} else {
							info.isChecked = false;
						}
					}
				});
				
				
				
				// Only true is applied; each item view is freshly inflated, so an unchecked entry
				// keeps the layout's default state. Because the listener is already attached, this
				// call also writes true back to info.
				if(info.isChecked){
					cb.setChecked(true);
				}				
				BitmapDefaultUtils.setDefaultImage(context, iv, info.edition_img1);
				tvName.setText(info.g_name);
				tvPrice.setText(info.yd_mprice);
				etNum.setText(crate);
				
				// The tag was set to i on this same view, so j equals i for every entry and both
				// buttons get listeners.
				if (j == i) {
					btnMin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							//向服务器提交该商品的数量
							HttpUtils httpUtils = new HttpUtils(10000);
							RequestParams params = new RequestParams();
							params.addBodyParameter("token",userInfo.getToken());
							params.addBodyParameter("cart_id", info.cart_id);
							// The floor is 1: with crate "3" it posts "2", but with crate "1" it
							// posts max(1, 0) = "1" again, so the quantity never reaches zero.
							final String newCrate = String.valueOf(Math.max(1, Integer.valueOf(info.crate) - 1));
							params.addBodyParameter("crate", newCrate);
							httpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=shopcart&a=update", params,
									new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											String result = (String) responseInfo.result;
											Log.e("wpf", "商品数量减少成功="+result);
											
											
											//减1
											try {
												JSONObject jsonObj = new JSONObject(result);
												int status = jsonObj.getInt("status");
												if(status == 0){
													// The stored quantity changes only on status 0; any
													// other status puts the stored value back into the
													// field. A malformed reply or one missing status is
													// only logged, and the entry stays unchanged.
													info.crate = newCrate;
													etNum.setText(newCrate);
												}else{
													etNum.setText(info.crate);
												}
												
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										@Override
										public void onFailure(HttpException error, String msg) {
											// On a network failure only a toast is shown; crate
											// and the text field keep their old values.
											ToastUtils.ShowToast(MyShopCart.this, "失败,请重新获取!");
											
										}
									});
						}
					});
					btnPlus.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							HttpUtils httpUtils = new HttpUtils(10000);
							RequestParams params = new RequestParams();
							params.addBodyParameter("token",userInfo.getToken());
							params.addBodyParameter("cart_id", info.cart_id);
							// There is no upper bound: "5" becomes "6". The value is taken from
							// info.crate, so it follows earlier confirmed changes.
							final String newCrate = String.valueOf(Integer.valueOf(info.crate) + 1);
							params.addBodyParameter("crate", newCrate);
							httpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=shopcart&a=update", params,
									new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											String result = (String) responseInfo.result;
											Log.e("wpf", "商品数量增加成功="+result);
											//加1
											try {
												JSONObject jsonObj = new JSONObject(result);
												int status = jsonObj.getInt("status");
												// Same commit rule as the minus button: the stored
												// value and the display change only after the server
												// confirms with status 0.
												if(status == 0){
													info.crate = newCrate;
													etNum.setText(newCrate);
												}else{
													etNum.setText(info.crate);
												}
												
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										@Override
										public void onFailure(HttpException error, String msg) {
											ToastUtils.ShowToast(MyShopCart.this, "失败,请重新获取!");
											
										}
									});
						}
					});
				}
				
				//单个布局
				holder.llShopcar.addView(ll_varadd,params);
				
			}
			// The row now holds one item view for each order entry, with 10dp margins above and
			// below each one.
			return convertView;
		}
		
	}
	
	/**
	 * Holds the shop title and the container that getView clears and refills for each shop.
	 */
	class CartViewHolder{
		TextView titleView;
		LinearLayout llShopcar;
	}
	
	
	/**
	 * 创建触发方法
	 */
	@OnClick(R.id.btn_shopcar_allno)
	void onAllNoClick(View view){
	}
	
	/**
	 * 创建触发方法
	 */
	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View view){
		// Closes the cart and returns to the previous screen.
		finish();
	}
	
	@Override
	public void initTopBar() {
		// Called from onCreate after injection, so the title view is already bound.
		tv_baseact_center.setText("购物车");
	}
	
	// 保证下面两个方法可以正常统计
		@Override
		public void onResume() {
			super.onResume();
			// Paired with the onPause call below so that the analytics agent can measure time
			// spent on this screen.
			MobclickAgent.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
