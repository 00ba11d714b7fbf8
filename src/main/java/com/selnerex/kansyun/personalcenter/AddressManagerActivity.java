/*
 * Shows the signed-in user's delivery addresses in a list and lets them add, edit, delete or mark
 * one as default. The list is fetched through AnsynHttpRequest with request code 2015, and the
 * reply arrives in backSuccessHttp. That method parses the reply into mAddressBean and attaches a
 * MyAddressAdapter, which reads that field directly. Row buttons send delete and set-default posts
 * straight through xUtils HttpUtils; on a status of 0, each updates the cached default address in
 * UserInfo and requests the list again. Adding goes to NewAddressActivity or to a
 * CreateAddressAlert popup, and the "editadd" preferences tell a new address (flag 0) from an edit
 * (flag 1). onResume refetches the list, so returning from another screen shows fresh data.
 */
package com.selnerex.kansyun.personalcenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.alert.CreateAddressAlert;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._AddressListBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.CustomDialog;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Assigned in initView and not cleared in onDestroy, so it refers to the most recently created
	 * instance.
	 */
	public static AddressManagerActivity instance;
	private ListView listview_address;
	private Button btn_newaddress;
	private MyAddressAdapter adapter;
	/**
	 * Set to true when a row's edit button is tapped; this class never sets it back to false.
	 */
	public static boolean edit = false;
	private _AddressListBean addressListBean;
	private  boolean oneaddsetfault = false;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	private ImageButton ib_baseact_more;
	/**
	 * Backs the list: MyAddressAdapter reads this field on every call, so assigning a new list
	 * here changes what getCount and getView see.
	 */
	private List<_AddressListBean.Data> mAddressBean;
	private LinearLayout llayout_noaddress_add;
	public LinearLayout no_order;
	private CreateAddressAlert addAlert;
	private UserInfo info;
	private String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressmanager);
		// Fills the @ViewInject fields and binds the @OnClick handler; it must run after
		// setContentView so the views exist, and before initTopBar, which uses tv_baseact_center.
		ViewUtils.inject(this);
		initView();
		initTopBar();
	}

	private void initView() {
		instance = this;
		listview_address = (ListView) findViewById(R.id.listview_address);
		btn_newaddress = (Button) findViewById(R.id.btn_newaddress);
		btn_newaddress.setOnClickListener(this);
		no_order = (LinearLayout) findViewById(R.id.ll_no_order);
		ib_baseact_more = (ImageButton) findViewById(R.id.ib_baseact_more);
		// Same view as no_order, since both come from R.id.ll_no_order; tapping the empty-state
		// layout opens NewAddressActivity.
		llayout_noaddress_add= (LinearLayout) findViewById(R.id.ll_no_order);
		info =UserInfo.instance(AddressManagerActivity.this);
		// The token is read once here and sent with every list, delete and set-default request.
		token = info.getToken();
		llayout_noaddress_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(AddressManagerActivity.this, NewAddressActivity.class));
			}
		});
		mAddressBean = new ArrayList<_AddressListBean.Data>();
		getAddressListInterface();
	}

	public void onRefresh() {
		getAddressListInterface();
	}

	private void getAddressListInterface() {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=user&a=address";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		// The code 2015 travels with the request and comes back as the method argument of
		// backSuccessHttp or backFailureHttp, which is how the reply is routed.
		int what = 2015;// 获取地址列表
		AnsynHttpRequest.requestGetOrPost(
				1, this, url, map, this, what);
	}

	/**
	 * Receives successful replies from AnsynHttpRequest; method holds the code given when the
	 * request was sent.
	 */
	@Override
	public void backSuccessHttp(String data, int method) {
		int status;
		int count;
		switch (method) {
			case 2015: {// 获取地址列表
				dismissDialog();
				Log.e("dev=从服务器获取地址列表", data);
				try {
					JSONObject obj = new JSONObject(data);
					status = obj.getInt("status");
					count = obj.getInt("count");
					// A non-zero status leaves the current list as it was. A count of 0 shows the
					// empty-state layout instead of parsing, and any other count rebuilds the
					// adapter. Missing status or count keys throw JSONException, which is only
					// logged.
					if (status == 0) {
						if(count == 0){
							no_order.setVisibility(View.VISIBLE);
						}else{
							parseJson(data);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
			// Code 2016 only dismisses the dialog and logs; delAddress sends its own HttpUtils
			// request and handles the reply itself.
			case 2016: {// 删除地址
				dismissDialog();
				Log.e("dev删除地址成功", data);
			}
			break;
			default:
				break;
		};
	}

	/**
	 * Shows the server's msg field as a toast; if data is not JSON or lacks msg, the exception is
	 * logged and no toast appears. The wait dialog is dismissed in either case.
	 */
	@Override
	public void backFailureHttp(String data, int method) {
		try {
			JSONObject obj = new JSONObject(data);
			String msg = obj.getString("msg");
			ToastUtils.makeLongText(AddressManagerActivity.this, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dismissDialog();
	}

	/**
	 * Hides the empty-state layout, maps the whole reply onto _AddressListBean with Gson, and
	 * replaces mAddressBean and the adapter with new ones. The click listener reads mAddressBean
	 * at click time, so it always uses the list set by the latest parse.
	 */
	protected void parseJson(String result) {
		if (no_order.getVisibility() == View.VISIBLE) {
			no_order.setVisibility(View.GONE);
		}
		addressListBean=GsonUtil.json2Bean(result, _AddressListBean.class);
		mAddressBean = addressListBean.data;
		adapter = new MyAddressAdapter(mAddressBean);
		listview_address.setAdapter(adapter);
		listview_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent(AddressManagerActivity.this,
						EditAddressActivity.class);
				_AddressListBean.Data data=mAddressBean.get(position);
				String defaule = data.defaule;
				String addresid=data.addresid;
				String provinceID=data.province;
				String cityID=data.city;
				String areaID=data.area;
				String name=data.consignee_username;
				String mobile=data.shr_mobile;
				String address_str=data.address_str;
				// address_str must split on '、' into at least four parts: province, city, area and
				// street. For 'P、C、A、S' the editor receives area 'P C A' and address 'S'; fewer
				// parts throw ArrayIndexOutOfBoundsException.
				String[] split1 =  address_str.split("、");
				String strProvince = split1[0];
				String strCity = split1[1];
				String strArea = split1[2];
				String strAddress = split1[3];
				intent.putExtra("provinceid", provinceID);
				intent.putExtra("cityid", cityID);
				intent.putExtra("areaid", areaID);
				intent.putExtra("addresid", addresid);
				intent.putExtra("name", name);
				intent.putExtra("mobile", mobile);
				intent.putExtra("area", strProvince+" "+strCity+" "+strArea);
				intent.putExtra("address", strAddress);
				intent.putExtra("defaule", defaule);
				startActivity(intent);
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_newaddress:
				// Flag 0 in the 'editadd' preferences marks a new address; the row edit button
				// writes flag 1 and the row's fields into the same file before opening the same
				// popup. commit writes synchronously, so the values are stored before addAlertShow
				// runs.
				SharedPreferences editSP = getSharedPreferences("editadd", MODE_PRIVATE);
				editSP.edit().putString("flag","0").commit();
				addAlertShow(v);
				break;
			default:
				break;
		}
	}




	/**
	 * Passed to CreateAddressAlert as its click listener; its body does nothing.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}

	};
	/**
	 * Dims the whole window to half opacity while the popup is open, and the dismiss listener
	 * restores full opacity, so every way of closing the popup undoes the dimming. ADJUST_RESIZE
	 * with INPUT_METHOD_NEEDED lets the soft keyboard open for the popup and resize its content
	 * rather than cover it.
	 */
	private void addAlertShow(View view){
		addAlert = new CreateAddressAlert(AddressManagerActivity.this, itemsOnClick);
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=0.5f;
		getWindow().setAttributes(lp);
		addAlert.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp=getWindow().getAttributes();
				lp.alpha=1f;
				getWindow().setAttributes(lp);
			}
		});
		addAlert.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		addAlert.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		addAlert.showAtLocation(view,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		Message msg= Message.obtain();
		msg.what=4;
		handler.sendMessage(msg);
	}

	/**
	 * Renders rows from the activity's mAddressBean; the constructor argument is not stored, so
	 * every method reads the outer field.
	 */
	class MyAddressAdapter extends BaseAdapter {

		public MyAddressAdapter(List<_AddressListBean.Data> mAddressBean) {
		}

		public int getCount() {
			return mAddressBean.size();
		}

		/**
		 * getItem and getItemId return placeholders; code in this class looks rows up in
		 * mAddressBean by position instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new row view is inflated only when no recycled one is given; its child views are
			// cached in a ViewHolder stored as the view's tag, so reuse skips findViewById.
			if (convertView == null) {
				convertView = View.inflate(AddressManagerActivity.this,
						R.layout.list_item_address2, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_receiver_name);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_receiver_tel);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_receiver_address);
				holder.tv_defaultadd = (TextView) convertView.findViewById(R.id.tv_default_address);
				holder.btn_edit = (ImageView) convertView.findViewById(R.id.btn_address_edit);
				holder.btn_del = (ImageView) convertView.findViewById(R.id.btn_address_delete);
				holder.iv_default= (ImageView) convertView.findViewById(R.id.iv_address_default);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			_AddressListBean.Data data=mAddressBean.get(position);

			final String addresid=data.addresid;
			final String defaule = data.defaule;
			final String provinceId = data.province;
			final String cityId = data.city;
			final String areaId = data.area;
			final String consignee_username = data.consignee_username;
			final String shr_mobile = data.shr_mobile;
			String address_str = data.address_str;
			// Same four-part rule as in the item click. sb joins every part with no separator, so
			// 'P、C、A、S' becomes 'PCAS'; that text is both displayed and cached as the default
			// address string.
			String[] split1 =  address_str.split("、");
			final String strProvince = split1[0];
			final String strCity = split1[1];
			final String strArea = split1[2];
			final String strAddress = split1[3];

			final StringBuffer sb=new StringBuffer();
			for (int i=0;i<split1.length;i++){
				sb.append(split1[i]);
			}
			// defaule '1' marks a normal address and '2' the default one; any other value leaves
			// the icon and label as the recycled view had them. Each time the default row is
			// drawn, its fields are copied into UserInfo in memory without calling UserInfo.save.
			if ("1".equals(defaule)) {
				holder.iv_default.setBackgroundResource(R.drawable.checkbox_normal);
				holder.tv_defaultadd.setText("设为默认");
			}else if ("2".equals(defaule)) {
				holder.iv_default.setBackgroundResource(R.drawable.checkbox_checked);
				holder.tv_defaultadd.setText("    默认     ");
				info.setCon_username(consignee_username);
				info.setShr_mobile(shr_mobile);
				info.setAddresid(addresid);
				info.setAddress_str(sb.toString());
			}
			holder.tv_name.setText(consignee_username);
			holder.tv_phone.setText(shr_mobile);
			holder.tv_address.setText(sb.toString());

			// Listeners are set again on every getView call, so a recycled row's buttons act on
			// the row now shown, through these captured final locals.
			holder.btn_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						delAddress(position, addresid,defaule);
				}
			});
			holder.btn_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					edit=true;
					SharedPreferences editSP = getSharedPreferences("editadd", MODE_PRIVATE);
					editSP.edit().putString("flag", "1").putString("name", consignee_username).
							putString("mobile",shr_mobile).
							putString("area",strProvince+" "+strCity+" "+strArea).
							putString("address",strAddress).
							putString("addresid", addresid).
							putString("provinceid", provinceId).
							putString("cityid", cityId).
							putString("areaid", areaId).
							putString("default", defaule).commit();
					addAlertShow(v);
				}
			});
				// The label and the checkbox icon both send the same set-default request for this
				// row.
				holder.tv_defaultadd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setDefaultAdd( addresid, consignee_username, shr_mobile, sb);
					}
				});

				holder.iv_default.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						setDefaultAdd(addresid, consignee_username, shr_mobile, sb);
					}
				});
			return convertView;
		}
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("地址管理");
		ib_baseact_more.setVisibility(View.VISIBLE);
		ib_baseact_more.setBackgroundResource(R.drawable.address_add);
		ib_baseact_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Caps the list at 30 addresses: with 30 or more loaded, a toast is shown instead
				// of opening NewAddressActivity.
				if(mAddressBean.size()>=30){
					ToastUtils.makeLongText(AddressManagerActivity.this, "地址太多了，没你的位置了~~");
				}else {
					startActivity(new Intent(AddressManagerActivity.this, NewAddressActivity.class));
				}
			}
		});
	}

	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View view){
		this.back();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	class ViewHolder{
		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
		TextView tv_defaultadd;
		LinearLayout ll_default;
		ImageView btn_edit;
		ImageView btn_del;
		ImageView iv_default;
	}
	/**
	 * what 1 re-notifies and reattaches the adapter. what 2 reloads mAddressBean from the last
	 * parsed addressListBean, which the adapter then reads. Both need parseJson to have run first,
	 * since adapter and addressListBean are null until then.
	 */
	private  @SuppressLint("HandlerLeak")
	Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					listview_address.setAdapter(adapter);
					break;
				case 2:
					mAddressBean = addressListBean.data;
					adapter.notifyDataSetChanged();
					break;
					default:
						break;
			}
		};
	};
	/**
	 * Asks for confirmation, then posts the delete with a 10000 ms connection timeout. On status
	 * 0, if the deleted address was the default ('2'), the cached UserInfo default is cleared and
	 * saved. The row is then removed locally and the list refetched, so the server's list replaces
	 * the local one when it arrives. A non-zero status or an unparsable reply shows the server msg
	 * or a fallback toast, while a network failure is only logged.
	 */
	void delAddress( final int position, final String addresid, final String defaule) {

		CustomDialog.Builder builder = new CustomDialog.Builder(
				AddressManagerActivity.this);
		builder.setMessage("确定删除地址吗");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						HttpUtils delHttpUtils = new HttpUtils(10000);  //http工具类
						RequestParams params = new RequestParams();
						params.addBodyParameter("token", token);
						params.addBodyParameter("addresid", addresid);
						delHttpUtils.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=user&a=deladdress", params,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										String result = responseInfo.result;
										Log.e("dev删除地址成功",result);
										try {
											JSONObject obj = new JSONObject(result);
											int status = obj.getInt("status");
											if(status == 0) {
												if("2".equals(defaule)){
													info.setAddresid("");
													info.setCon_username("");
													info.setShr_mobile("");
													info.setAddress_str("");
													UserInfo.save(AddressManagerActivity.this);
												}
												// Removes by the position captured when the row was
												// drawn.
												mAddressBean.remove(position);
												onRefresh();
												adapter.notifyDataSetChanged();
										} else {
											ToastUtils.makeLongText(AddressManagerActivity.this, obj.optString("msg", "删除失败"));
										}
										} catch (JSONException e) {
											e.printStackTrace();
											ToastUtils.makeLongText(AddressManagerActivity.this, "删除失败");
										}
									}

									@Override
									public void onFailure(HttpException error, String msg) {
									Log.e("dev删除地址失败",error.toString());
									}
								});
						return;
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * Posts the chosen address id. On status 0, it stores that row's name, phone, id and joined
	 * address in UserInfo, saves them and refetches the list, so the '2' marker moves to the new
	 * default. A non-zero status does nothing, and a network failure is only logged.
	 */
	private void setDefaultAdd(final String addresid, final String consignee_username,
							   final String shr_mobile, final StringBuffer sb) {
		//设置默认地址，再请求一次地址列表，刷新
		HttpUtils defaultAdd = new HttpUtils(10000);  //http工具类
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("addresid", addresid);
		Log.e("点击默认地址=", addresid);
		defaultAdd.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=user&a=setaddress", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.e("dev默认地址成功",result);
						try {
							JSONObject obj = new JSONObject(result);
							int status = obj.getInt("status");
							if(status == 0) {
								oneaddsetfault=true;
								info.setCon_username(consignee_username);
								info.setShr_mobile(shr_mobile);
								info.setAddresid(addresid);
								info.setAddress_str(sb.toString());
								UserInfo.save(AddressManagerActivity.this);
								Log.e("确认设置默认=", consignee_username+shr_mobile
										+addresid+sb.toString());
								onRefresh();
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dev默认地址失败",error.toString());
					}
				});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list whenever the screen returns, for example after NewAddressActivity or
		// EditAddressActivity closes.
		onRefresh();
		MobclickAgent.onResume(this);
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume so Umeng analytics can time the page session.
        MobclickAgent.onPause(this);
    }

}
