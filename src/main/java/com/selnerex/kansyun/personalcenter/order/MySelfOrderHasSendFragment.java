/*
 * Lists the signed-in buyer's orders in the status "3" group, paged like the completed-orders tab.
 * Visibility, resume and pull-down reload page 1, and pull-up appends the next page. Each row
 * offers two actions through myViewPosition. One confirms receipt after a dialog, posting to the
 * receipt endpoint and reloading page 1 on success. The other shows shipping details. Replies to
 * all requests arrive in backSuccessHttp, which tells them apart by request code.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyHasSendAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.personalcenter.CourierInfoActivity;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-订单-待收货 Fragment
 */
public class MySelfOrderHasSendFragment extends BaseFragment implements
		ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private PullToRefreshListView list_order_unpay;
	/**
	 * Created empty in initView and shared by reference with the adapter, so it is changed in
	 * place and never reassigned.
	 */
	private ArrayList<_SellOrderBean.Data> list;
	private TextView iv_gotobuy;
	private LinearLayout no_order;
	private View mView;
	private UserInfo info;
	private MyHasSendAdapter adapter;
	_SellOrderBean bean;
	private boolean isRefresh = true;  //是否是刷新
	private int pageIndex = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_hassendorder, container, false);
		initView(mView);
		return mView;
	}
	
	/**
	 * Each time the tab is shown, the list restarts from page 1 behind a wait dialog.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			showWaitDialog();
			pageIndex = 1;
			hasSendListInterface();
		}
	}
	@Override
	public void onResume() {
		showWaitDialog();
		pageIndex = 1;
		hasSendListInterface();
		super.onResume();
	}
	//初始化View
	private void initView(View view) {
		info = UserInfo.instance(getActivity());
		list = new ArrayList<_SellOrderBean.Data>();
		list_order_unpay = (PullToRefreshListView) view.findViewById(R.id.list_order_unpay);
		PullToRefreshViewUtils.setText(list_order_unpay, getActivity(), 0);
		list_order_unpay.setOnRefreshListener(this);
		no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
		iv_gotobuy = (TextView) view.findViewById(R.id.iv_gotobuy_collect);
		adapter = new MyHasSendAdapter(list, getActivity(),this);
		list_order_unpay.setAdapter(adapter);
		//条目的点击事件
		list_order_unpay.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Positions run one ahead of list indexes, so position 1 reads list.get(0).
				// Besides the order id, the courier name and number and the seller's name and
				// mobile are passed to the detail screen.
				_SellOrderBean.Data data = list.get(position -1);
				Intent intent   = new Intent(getActivity(), HadSendActivity.class);
				intent.putExtra("token", info.getToken());
				intent.putExtra("order_id", data.id);
				intent.putExtra("logic_name", data.logic_name);
				intent.putExtra("logic_number", data.logic_number);
				intent.putExtra("self_name", data.getSel_name());
				intent.putExtra("self_phone", data.getSel_mobile());
				startActivity(intent);
			}
		});

		iv_gotobuy.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
	}
	//已发货请求接口
	private void hasSendListInterface(){
		info = UserInfo.instance(getActivity());
		// For page 1 the old rows are cleared and the adapter notified before the request, which
		// needs initView to have run first so adapter exists.
		if(pageIndex==1){
			if(list!=null){
				list.clear();
				adapter.notifyDataSetChanged();
			}
		}
		String url = UrlConfig.getOrders();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("type", "1");
		// Status "3" selects this tab's orders; token, type and page complete the POST, which is
		// tagged 10004.
		map.put("status", "3");
		map.put("page", "" + pageIndex);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this,
				10004);
	}
	//确定收货
	private void clickToGetGoods(String token, String order_id){
		// Posts the token and order id; the reply comes back to backSuccessHttp under
		// HTTP_CONFIRMGETGOOD.
		String getGoodUrl = UrlConfig.getReceipt();
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", token);
				map.put("order_id", order_id);
				AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), getGoodUrl,
						map, this,
						HttpStaticApi.HTTP_CONFIRMGETGOOD);
	}
	@Override
	public void backSuccessHttp(String data, int method) {
		Log.e("待收货", data);
		super.backSuccessHttp(data, method);
		if (list_order_unpay.isRefreshing()) {
			list_order_unpay.onRefreshComplete();
		}
		switch (method) {
		case 10004:
			//买家待收货订单
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				if (status.equals("0")) {
					bean = GsonUtil.json2Bean(data, _SellOrderBean.class);
					List<_SellOrderBean.Data> dataList = bean.data;
					// Page-1 loads replace the list and load-more replies extend it; for example,
					// 12 rows shown plus a 6-row page gives 18.
					if (isRefresh) {
						list.clear();
					}
					list.addAll(dataList);
					// The empty panel shows only when no rows remain after merging.
					if (list.size() != 0) {
						no_order.setVisibility(View.GONE);
					}
					if (list.size() == 0) {
						no_order.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 10005:
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				String msg = bundle.getString("msg");
				// A 10005 reply with status "0" reloads at the current pageIndex; otherwise its
				// msg is shown as a toast.
				if (status.equals("0")) {
					hasSendListInterface();
				} else {
					ToastUtils.makeShortText(getActivity(), msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.HTTP_CONFIRMGETGOOD:
			try {
				// Unlike the list replies, status is read here as an integer. A value of 1 shows
				// the server message, 0 rebuilds the list from page 1, and any other value is
				// ignored.
				JSONObject jsonObject = new JSONObject(data);
				int status = jsonObject.getInt("status");
				if(status ==1){
					ToastUtils.makeShortText(getActivity(), jsonObject.getString("msg"));
				}else if(status ==0){
					list.clear();
					pageIndex = 1;
					hasSendListInterface();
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
		// A failed load-more steps pageIndex back, for example from 4 to 3, so the next pull-up
		// retries page 4.
		if (method == 10004 && !isRefresh && pageIndex > 1) {
			pageIndex--;
		}
		if (list_order_unpay.isRefreshing()) {
			list_order_unpay.onRefreshComplete();
		}
		super.backFailureHttp(data, method);
	}
	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		pageIndex = 1;
		// Because pageIndex is now 1, hasSendListInterface clears the list again and also notifies
		// the adapter.
		if (list != null) {
			list.clear();
		}
		hasSendListInterface();
	}
	//加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		pageIndex = pageIndex + 1;
		hasSendListInterface();
	}

	@Override
	public void myClick(View view, int type) {
		
	}
	//点击事件的回调
	@Override
	public void myViewPosition(final int position, int type) {
		switch (type) {
		case 0:
			//确认收货
			new CustomDialog.Builder(getActivity())
			.setMessage("收到货后再点击确认")
			.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							// The receipt call happens only on the positive button, after the
							// dialog is dismissed.
							clickToGetGoods(info.getToken(), list.get(position).id);//确认收货接口
						}
					})
			.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).create().show();
			break;
		case 1://查看物流
			// When logic_name is empty nothing happens. The value "自配货" shows a dialog with the
			// seller's name and mobile, and any other courier name opens CourierInfoActivity with
			// the courier name and tracking number.
			String logic_name = list.get(position).logic_name;
			String logic_number = list.get(position).logic_number;
			
			if(!StringUtil.isEmpty(logic_name)){//物流公司是否为空
				if(logic_name.equals("自配货")){//自配货
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_self_express, null);
					AlertDialog  alertDialog = new AlertDialog.Builder(getActivity()).create();
					alertDialog.show();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					alertDialog.addContentView(view, params);
				
					TextView expressName  =(TextView) view.findViewById(R.id.tv_express_name);
					TextView expressPhone = (TextView) view.findViewById(R.id.tv_express_phone);
					String name = list.get(position).getSel_name();
					String phone  = list.get(position).getSel_mobile();
					// An empty name or phone leaves the layout's default text in place.
					if(!StringUtil.isEmpty(name))expressName.setText(name);
					if(!StringUtil.isEmpty(phone))expressPhone.setText(phone);
				}else{
					Intent intent = new Intent(ctx, CourierInfoActivity.class);
					intent.putExtra("logic_name", logic_name);
					intent.putExtra("logic_number", logic_number);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void myViewPosition(View view, int position, int type) {
		
	}
}
