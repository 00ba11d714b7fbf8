/*
 * Shows the signed-in user's shopping cart as an expandable list grouped by shop, and lets the
 * user change each item's quantity. onCreate injects the views and reads UserInfo, then initData
 * posts the token and page 1 to the cart list endpoint. The response goes to parseResult, which
 * either shows the empty message and hides the bottom bar or calls setData. setData fills
 * parentName (shop names in response order) and map (shop name to its items), which MyExAdapter
 * reads for every count and row. The plus and minus buttons post a new quantity to the update
 * endpoint and change the item and its text field only when the reply's status is 0.
 */
package com.selnerex.kansyun.mypersonal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MyShopCartBean;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.BitmapDefaultUtils;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class MyShopCart3 extends BaseActivity {
	
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	@ViewInject(R.id.tv_shopcar_empty)
	TextView tv_shopcar_empty;
	@ViewInject(R.id.expandablelv)
	ExpandableListView expandablelv;
	@ViewInject(R.id.rl_myshopcar_bottom)
	RelativeLayout rl_myshopcar_bottom;
	@ViewInject(R.id.btn_shopcar_allno)
	Button btn_shopcar_allno; //反选
	
	private _MyShopCartBean bean;
	/**
	 * Shops from the last parsed response, one list group each; setData reads it right after
	 * parseResult assigns it.
	 */
	private List<_MyShopCartBean.Data> data;
	private _MyShopCartBean.Data perGood;
	private List<_MyShopCartBean.Data.Order_info> order_infos;
	private _MyShopCartBean.Data.Order_info info;
	
	/**
	 * Group labels in response order, so position i here is group i in the list.
	 */
	private List<String> parentName;
	private List<_MyShopCartBean.Data.Order_info> order_infos2;
	/**
	 * Maps a shop name to that shop's items; every adapter lookup goes through parentName's entry
	 * for the group, so parentName and map are always filled together.
	 */
	private Map<String, List<_MyShopCartBean.Data.Order_info>> map;
	
	private UserInfo userInfo;//用户信息
	
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				
				break;
			}
		};
	};
	/**
	 * Assigned only in setData, so it stays null until a response arrives with at least one shop.
	 */
	private MyExAdapter adapter;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.myshopcart3);
		ViewUtils.inject(this);
		userInfo = UserInfo.instance(MyShopCart3.this);
		
		initTopBar();
		initData();
	}

	/**
	 * Loads the cart once per onCreate; HttpUtils is built with a 10000 ms timeout, and the
	 * callback runs the progress dialog and the parse.
	 */
	private void initData() {
		// Removes the default expand arrow; every group is expanded by setData anyway.
		expandablelv.setGroupIndicator(null);
		HttpUtils httpUtils = new HttpUtils(10000);
		final RequestParams params = new RequestParams();
		params.addBodyParameter("token", userInfo.getToken());
		params.addBodyParameter("page", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=shopcart&a=getlist", params, new RequestCallBack<String>() {
			
			private ProgressDialog dialog;

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// The dialog is created only on the first progress callback, so repeated onLoading
				// calls reuse a single dialog.
				if (dialog == null) {
					dialog = ProgressDialog.show(MyShopCart3.this, "", "加载中...");//圈圈式的对话框 
					dialog.show();
				}
				super.onLoading(total, current, isUploading);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.e("wpf", "购物车成功="+result);
				
				// Parsing runs before the dialog is dismissed, so the list or the empty message is
				// in place when it closes.
				parseResult(result);
				
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;  //一个dialog不能show两次,因此改为null,表示从新创建一个
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("wpf", "购物车失败="+ error.toString());
				// On failure only the dialog is dismissed; the list, empty message and bottom bar
				// keep whatever state the layout gave them.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
		
	}
	
	/**
	 * 解析购物车json
	 * 
	 * @param result
	 */
	protected void parseResult(String result) {
		// Any exception, such as unparsable JSON or a response without a data list, takes the same
		// empty-cart path as an empty list.
		try {
			bean = GsonUtil.json2Bean(result, _MyShopCartBean.class);
			data = bean.data;
			if (data.size() == 0) {
				tv_shopcar_empty.setVisibility(View.VISIBLE);
				rl_myshopcar_bottom.setVisibility(View.GONE);
			}else {
				setData();
			}
		} catch (Exception e) {
			e.printStackTrace();
			tv_shopcar_empty.setVisibility(View.VISIBLE);
			rl_myshopcar_bottom.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 适配器中数据
	 */
	private void setData() {
		// Each call builds a new adapter and new lookup structures, so the list is rebuilt from
		// data as a whole.
		adapter = new MyExAdapter();
		parentName = new ArrayList<String>();
		order_infos2 = new ArrayList<_MyShopCartBean.Data.Order_info>();
		map = new HashMap<String, List<_MyShopCartBean.Data.Order_info>>();
		
		//循环取数据
		for (int i = 0; i < data.size(); i++) {
			_MyShopCartBean.Data data2 = data.get(i); //_MyShopCartBean.Data类
			List<_MyShopCartBean.Data.Order_info> order_info = data2.order_info;//List<Order_info>
			parentName.add(data2.sel_shopName);//父数据
			
			//子数据
			map.put(data2.sel_shopName, order_info);
		}
		
		expandablelv.setAdapter(adapter);
		
		// Right after setAdapter every group is collapsed, so the visible item count equals the
		// group count; for 3 shops, groups 0 to 2 are expanded.
		int groupCount = expandablelv.getCount();
		for (int i = 0; i < groupCount; i++) {  //展开expandablelistview
			expandablelv.expandGroup(i);
		}
		
	}
	
	
	
	/**
	 * Reads parentName and map from the activity to supply group labels and item rows; group and
	 * child ids are simply their positions.
	 */
	class MyExAdapter extends BaseExpandableListAdapter{
		
		private ViewHolder holder; //整体的viewholder
		private _MyShopCartBean.Data.Order_info order_info;//单个购物车商品的类
		private String crate;//商品数量
		private int quantity;
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Resolves the group's shop name first, then indexes that shop's item list.
			String key = parentName.get(groupPosition);
			return map.get(key).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			String key = parentName.get(groupPosition);
			
			// Declared final so the checkbox and button listeners below capture this row's item.
			final _MyShopCartBean.Data.Order_info order_info = map.get(key).get(childPosition); //关键
			
			LayoutInflater from = LayoutInflater.from(MyShopCart3.this);
			// A fresh row is inflated on every call and convertView is not reused, so each row
			// gets its own holder and listeners; the padding adds 10 dp above and below, converted
			// to pixels.
			convertView = from.inflate(R.layout.var_add_shopcar, null);
			//设置间距
			convertView.setPadding(0, DpPxUtils.dip2px(MyShopCart3.this, 10), 0, DpPxUtils.dip2px(MyShopCart3.this, 10));
			
			final ViewHolder holder = new ViewHolder();
			
			holder.cb = (CheckBox)convertView.findViewById(R.id.lv_cb_myshopcart);
			holder.iv = (ImageView)convertView.findViewById(R.id.lv_iv_myshopcart);
			holder.tvName = (TextView)convertView.findViewById(R.id.lv_tv_myshopcart);
			holder.tvPrice = (TextView)convertView.findViewById(R.id.lv_tv_price);
			holder.btnMin = (Button)convertView.findViewById(R.id.btn_shopcart_min);
			holder.btnPlus = (Button)convertView.findViewById(R.id.btn_shopcart_plus);
			holder.etNum = (EditText)convertView.findViewById(R.id.et_lv_myshopcart);
			
			//crate商品数量
			crate = order_info.crate;
			// The quantity is kept as a string and shown exactly as the server sent it.
			holder.etNum.setText(order_info.crate);
			
			//初始化数据以及设置各种点击分状态
			BitmapDefaultUtils.setDefaultImage(MyShopCart3.this, holder.iv, order_info.edition_img1);
			holder.tvName.setText(order_info.g_name);
			holder.tvPrice.setText(order_info.yd_mprice);
			
			//点击cb事件
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Copies the checked state into the selected state, so drawables keyed on
					// selection follow the checkbox.
					if (isChecked == true) {
						holder.cb.setSelected(true);
					}else {
						holder.cb.setSelected(false);
					}
				}
			});
			//点击减数量事件
			holder.btnMin.setOnClickListener(new MyClickListener(childPosition){

				@Override
				public void onClick(View v) {
					// The stored string must parse as an integer. The new value is one less but
					// never below 1, so "3" sends 2 and "1" sends 1 again.
					int newQuantity = Integer.valueOf(order_info.crate) - 1;
					if (newQuantity <= 1) {
						newQuantity = 1;
					}
					final String newCrate = String.valueOf(newQuantity);
					HttpUtils httpUtils = new HttpUtils(10000);
					final RequestParams params = new RequestParams();
					params.addBodyParameter("token", userInfo.getToken());
					params.addBodyParameter("cart_id", order_info.cart_id); //购物车id
					params.addBodyParameter("crate", newCrate);
					httpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=shopcart&a=update", params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							
							// The reply is also stored in the activity's shared result field.
							result = responseInfo.result;
							Log.e("wpf", "调用数量减少"+result);
							
							try {
								JSONObject jsonObj = new JSONObject(result);
								int status = jsonObj.getInt("status");
								// The item and its text field change only when status is 0; any
								// other status leaves the old quantity shown.
								if (status == 0) {
									order_info.crate = newCrate;
									holder.etNum.setText(newCrate);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							// The stored quantity is not changed here, so the next click starts
							// from the old value.
							Toast.makeText(MyShopCart3.this, "修改数量失败", Toast.LENGTH_SHORT).show();
						}
					});
				}});
			//点击加数量事件
			holder.btnPlus.setOnClickListener(new MyClickListener(childPosition){

				@Override
				public void onClick(View v) {
					// No upper bound: "4" becomes "5". Like the minus button, it changes the item
					// only after the server replies.
					final String newCrate = String.valueOf(Integer.valueOf(order_info.crate) + 1);
					HttpUtils httpUtils = new HttpUtils(10000);
					final RequestParams params = new RequestParams();
					params.addBodyParameter("token", userInfo.getToken());
					params.addBodyParameter("cart_id", order_info.cart_id); //购物车id
					params.addBodyParameter("crate", newCrate);
					httpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=shopcart&a=update", params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							result = responseInfo.result;
							Log.e("wpf", "调用数量增加"+result);
							
							try {
								JSONObject jsonObj = new JSONObject(result);
								int status = jsonObj.getInt("status");
								if (status == 0) {
									order_info.crate = newCrate;
									holder.etNum.setText(newCrate);
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(MyShopCart3.this, "修改数量失败", Toast.LENGTH_SHORT).show();
						}
					});
				}});
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Looks up the item list through the group's shop name; this is the count the list
			// uses to request child rows.
			return map.get(parentName.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parentName.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return parentName.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Group headers reuse convertView when one is given, unlike child rows.
			if (convertView == null) {
				LayoutInflater from = LayoutInflater.from(MyShopCart3.this);
				convertView = from.inflate(R.layout.expandableparent, null);
			}
			TextView tv = (TextView)convertView.findViewById(R.id.tv_shopcart_head);
			tv.setText(parentName.get(groupPosition));
			return tv;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
	/**
	 * Holds one item row's widgets so the listeners in getChildView can update that row's quantity
	 * field.
	 */
	class ViewHolder{
		CheckBox cb;
		ImageView iv;
		TextView tvName;
		TextView tvPrice;
		Button btnMin;
		Button btnPlus;
		EditText etNum;
	}
	
	
	
	@OnClick(R.id.btn_shopcar_allno)
	void btn_shopcar_allno(View view){
	}
	
	String result;
	
	//加
	public String numPlus(String token,String cart_id,String crate){
		HttpUtils httpUtils = new HttpUtils(10000);
		final RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("cart_id", cart_id);
		params.addBodyParameter("crate", crate);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=shopcart&a=update", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				result = responseInfo.result;
				Log.e("wpf", "调用加减"+result);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
		
			Log.e("wpf", "返回的结果"+result);
			return result;
	}
	
	/**
	 * Carries a child position; the plus and minus buttons subclass it and override onClick.
	 */
	class MyClickListener implements View.OnClickListener{
		private int position;
		
		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			
		}
		
	}

//------------------返回键-------------------
	
	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View view){
		this.finish();
	}
	
//----------------顶部-----------------
	
	@Override
	public void initTopBar() {
		tv_baseact_center.setText("购物车");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause below so that Umeng analytics can record this screen's session.
		MobclickAgent.onResume(this);  
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);  
	}
	
}
