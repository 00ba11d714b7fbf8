/*
 * Shows the signed-in user's saved delivery addresses in a list and lets the user add, edit,
 * delete or mark one as default. Every request posts the stored token to a server endpoint through
 * AnsynHttpRequest with this activity as callback, and backSuccessHttp branches on the request
 * code to handle each reply. A reply with status 0 counts as success; after a delete or
 * set-default success the list is fetched again, and a set-default success also copies the chosen
 * entry into UserInfo and saves it. Row buttons record their row in mPosition before sending, and
 * the reply handlers read mPosition back, so the two must stay in step. The list reloads in every
 * onResume, which also refreshes it after returning from the new- or edit-address screens.
 */
package com.selnerex.kansyun.personalcenter.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._AddressListBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.popanddialog.CreateAddressAlert;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerActivity extends BaseActivity implements OnClickListener{
	private ListView listview_address;
	public LinearLayout no_order;
	private TextView ib_baseact_back;
	private ImageView ib_baseact_more;
	private TextView tv_baseact_center;
	/**
	 * Rows shown by the adapter; starts empty so the add-button size check works before the first
	 * reply, then is replaced by the list parsed from each non-empty reply.
	 */
	private List<_AddressListBean.Data> mAddressBean;
	
	private String token;
	private _AddressListBean addressListBean;
	private MyAddressAdapter adapter;
	private boolean oneaddsetfault=false;
	private LinearLayout llayout_noaddress_add;
	private CreateAddressAlert addAlert;
	/**
	 * Points at the most recently created activity, assigned in initView.
	 */
	public static AddressManagerActivity instance;
    public  static boolean edit = false;
	/**
	 * Row index of the last delete or set-default tap; the reply handlers use it to find the entry
	 * the request was about.
	 */
	private int mPosition = 0;
	private UserInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressmanager);
		initView();
		initTopBar();
	}
	
	private void initView() {
		instance = this;
		tv_baseact_center=(TextView) findViewById(R.id.tv_baseact_center);
		ib_baseact_back=(TextView) findViewById(R.id.ib_baseact_back);
		listview_address=(ListView) findViewById(R.id.listview_address);
		no_order=(LinearLayout) findViewById(R.id.ll_no_order);
		ib_baseact_more = (ImageView) findViewById(R.id.top_right);
		// Looked up from the same id as no_order, so tapping the empty-list placeholder opens the
		// new-address screen.
		llayout_noaddress_add=(LinearLayout) findViewById(R.id.ll_no_order);
		info=UserInfo.instance(this);
		// The token is read once here and sent with every request this screen makes.
		token=info.getToken();
		
		llayout_noaddress_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddressManagerActivity.this, NewAddressActivity.class));
			}
		});
		
		mAddressBean=new ArrayList<_AddressListBean.Data>();
		
		ib_baseact_back.setOnClickListener(this);
	}

	public void onRefresh(){
		getAddressListInterface();
	}
	
	private void getAddressListInterface() {
		showWaitDialog();
		String url=UrlConfig.getAddress();
		Map<String,String> map=new HashMap<String,String>();
		map.put("token", token);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_GETADDRESSLIST);
	}

	@Override
	public void backSuccessHttp(String data,int method) {
		switch (method) {
			case HttpStaticApi.HTTP_GETADDRESSLIST:
				dismissDialog();
					Log.e("wpf=从服务器获取地址列表",data);
					try {
						JSONObject obj =  new JSONObject(data);
						// Both keys are read with getInt, so a reply missing either one throws
						// JSONException, which is only printed.
						int status=obj.getInt("status");
						int count=obj.getInt("count");
						if (status==0) {
							// An empty list only reveals the placeholder; the previous adapter and
							// mAddressBean are left as they were.
							if (count==0) {
								no_order.setVisibility(View.VISIBLE);
							}else {
								parseJson(data);
							}
						} else {
							ToastUtils.makeShortText(this, obj.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			case HttpStaticApi.HTTP_DELADDRESS:
					Log.e("wpf删除地址成功",data);
					// Read before the reply is parsed and before the entry is removed, so the
					// branch below still knows whether the deleted entry was the default.
					String defaule=mAddressBean.get(mPosition).defaule;
					try {
						JSONObject obj = new JSONObject(data);
						int status = obj.getInt("status");
						if (status == 0) {
							//如果删除的是默认地址，清空保存的默认地址信息
							if ("2".equals(defaule)) {
								info.setAddresid("");
								info.setCon_username("");
								info.setShr_mobile("");
								info.setAddress_str("");
								UserInfo.save(AddressManagerActivity.this);
							}
							// Removes the entry locally and also requests a fresh list; that
							// reply's parseJson replaces mAddressBean and the adapter.
							mAddressBean.remove(mPosition);
							onRefresh();
							adapter.notifyDataSetChanged();
						} else {
							ToastUtils.makeShortText(this, obj.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				break;
			case HttpStaticApi.HTTP_SETDEFAULTADDRESS:
					Log.e("wpf默认地址成功",data);
					try {
						JSONObject obj = new JSONObject(data);
						int status = obj.getInt("status");
						if (status == 0) {
							oneaddsetfault=true;
							String consignee_username=mAddressBean.get(mPosition).consignee_username;
							String shr_mobile=mAddressBean.get(mPosition).shr_mobile;
							String addresid=mAddressBean.get(mPosition).addresid;
							String address_str=mAddressBean.get(mPosition).address_str;
							// Joins the parts with no separator for the saved address, so
							// "A、B、C、D" is stored as "ABCD".
							String[] split1 = address_str.split("、");
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i <split1.length; i++) {
								sb.append(split1[i]);
							}
							info.setCon_username(consignee_username);
							info.setShr_mobile(shr_mobile);
							info.setAddresid(addresid);
							info.setAddress_str(sb.toString());
							UserInfo.save(this);
							
							onRefresh();
							adapter.notifyDataSetChanged();
						} else {
							ToastUtils.makeShortText(this, obj.getString("msg"));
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
	public void backFailureHttp(String data,int method) {
		// Runs for every request code, so a failed list, delete or set-default request only closes
		// the wait dialog and shows no message.
		dismissDialog();
	}

	protected void parseJson(String result) {
		// Hides the placeholder that an earlier empty reply may have shown.
		if (no_order.getVisibility()==View.VISIBLE) {
			no_order.setVisibility(View.GONE);
		}
		addressListBean=GsonUtil.json2Bean(result, _AddressListBean.class);
		// A new adapter is built on each parsed reply, and it reads the activity's mAddressBean
		// field, so this assignment decides what it displays.
		mAddressBean=addressListBean.data;
		adapter = new MyAddressAdapter(mAddressBean);
		listview_address.setAdapter(adapter);
		// Tapping a row opens the edit screen prefilled with that row's fields.
		listview_address.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(AddressManagerActivity.this,EditAddressActivity.class);
				_AddressListBean.Data data = mAddressBean.get(position);
				String defaule=data.defaule;
				String addresid=data.addresid;
				String provinceID = data.province;
				String cityID = data.city;
				String areaID = data.area;
				String name = data.consignee_username;
				String mobile = data.shr_mobile;
				String address_str=data.address_str;
				// address_str must hold at least four parts separated by "、", or the indexing
				// below throws ArrayIndexOutOfBoundsException; for "A、B、C、D" the area extra is "A
				// B C" and the address extra is "D".
				String[] split1 = address_str.split("、");
				String strProvince=split1[0];
				String strCity=split1[1];
				String strArea=split1[2];
				String strAddress=split1[3];
				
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
		// Only the back button is registered with this listener; the other views use their own
		// anonymous listeners.
		switch (v.getId()) {
		case R.id.ib_baseact_back:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("地址管理");

		ib_baseact_more.setVisibility(View.VISIBLE);
		ib_baseact_more.setImageResource(R.drawable.address_add);
		ib_baseact_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Caps saved addresses at 30: with 30 or more entries loaded, only a toast is
				// shown and no screen opens.
				if (mAddressBean.size()>=30) {
					ToastUtils.makeLongText(AddressManagerActivity.this, "地址太多了，没你的位置了~~");
				}else {
					startActivity(new Intent(AddressManagerActivity.this, NewAddressActivity.class));
				}
			}
		});
	}

	
	/**
	 * 
	 *  设置默认地址
	 * @param mPosition
	 */
	private void setDefaultAddress(int mPosition) {
		showWaitDialog();
		String  setDefaultUrl=UrlConfig.setDefaultAdd();
		String addresid = mAddressBean.get(mPosition).addresid;
		Map<String,String> map=new HashMap<String,String>();
		map.put("token", token);
		map.put("addresid", addresid);
		// The reply arrives in backSuccessHttp under HTTP_SETDEFAULTADDRESS, which reads the entry
		// at mPosition again.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, setDefaultUrl, map, this, HttpStaticApi.HTTP_SETDEFAULTADDRESS);
	}
	/**
	 * 
	 *  删除地址
	 * @param position 
	 */
	private void delAddress(final int position) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("确定删除地址吗");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// The id is looked up when the user confirms, not when the dialog opens.
				String addresid = mAddressBean.get(position).addresid;
				delAddressInterface(addresid);
				
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
		
	}

	private void delAddressInterface(String addresid) {
		showWaitDialog();
		String delAddressUrl=UrlConfig.delAddress();
		Map<String,String> map=new HashMap<String,String>();
		map.put("token", token);
		map.put("addresid", addresid);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, delAddressUrl, map, this, HttpStaticApi.HTTP_DELADDRESS);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first, so onCreate itself sends no request.
		onRefresh();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class ViewHolder {
		
		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
		ImageView btn_del;
		ImageView iv_default;
		TextView tv_defaultadd;
		
	}

	/**
	 * 
	 * 地址列表adapter
	 *
	 */
	class MyAddressAdapter extends BaseAdapter {

		public MyAddressAdapter(List<_AddressListBean.Data> mAddressBean) {
		}

		@Override
		public int getCount() {
			// Counts the activity's current mAddressBean rather than a copy, so changes to that
			// field show after notifyDataSetChanged or a new adapter.
			return mAddressBean.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself rather than the entry, and getItemId gives 0 for every row.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the row's views only when there is no recycled row; recycled
			// rows reuse the ViewHolder stored as their tag.
			if (convertView == null) {
				convertView = View.inflate(AddressManagerActivity.this,
				                           R.layout.list_item_addresslist, null);
				holder = new ViewHolder();
				
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_receiver_name);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_receiver_tel);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_receiver_address);
				holder.tv_defaultadd = (TextView) convertView.findViewById(R.id.tv_default_address);
				holder.btn_del = (ImageView) convertView.findViewById(R.id.btn_address_delete);
				holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_address_default);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			_AddressListBean.Data data = mAddressBean.get(position);
			// defaule：1普通地址 2默认地址
			String addresid=data.addresid;
			String defaule=data.defaule;
			String consignee_username=data.consignee_username;
			String shr_mobile=data.shr_mobile;
			String address_str=data.address_str;
			// Drops the "、" separators for display, so "A、B、C、D" shows as "ABCD".
			String[] split1 = address_str.split("、");
			
			StringBuffer sb=new StringBuffer();
			for (int i = 0; i <split1.length; i++) {
				sb.append(split1[i]);
			}
			
			if ("1".equals(defaule)) {
				holder.iv_default.setBackgroundResource(R.drawable.checkbox_normal);
				holder.tv_defaultadd.setText("设为默认");
			} else if("2".equals(defaule)){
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
			// Listeners are set again on every bind, so a recycled row's buttons act on the
			// position bound last.
			holder.btn_del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// mPosition must be set before the request, because the delete reply uses it
					// to remove the entry and to check whether it was the default.
					mPosition=position;
					
					delAddress(position);
				}
			});
			holder.tv_defaultadd.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPosition=position;
					
					// The label and the checkbox below send the same set-default request for this
					// row.
					setDefaultAddress(mPosition);
				}
			});
			holder.iv_default.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					mPosition=position;
					
					setDefaultAddress(mPosition);
				}
			});
			return convertView;
		}
	}
	



}
