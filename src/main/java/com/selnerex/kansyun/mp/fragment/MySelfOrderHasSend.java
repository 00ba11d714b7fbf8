/*
 * Pages orders from the order getlist endpoint, requested with type 1 and status 3, into a
 * pull-to-refresh list. A row opens HadSendActivity, and row buttons either confirm receipt or
 * show courier details. Each list fetch goes through AnsynHttpRequest with request code 10004, and
 * the reply reaches backSuccessHttp, which fills list and switches the empty-state layout.
 * pageIndex and isRefresh are shared by the pull callbacks and the response handlers: pull-down
 * restarts at page 1, pull-up appends the next page, and a failed pull-up steps the page back.
 * Becoming visible and resuming both reload from page 1. Confirming receipt posts directly through
 * xUtils HttpUtils and reloads page 1 when it succeeds.
 */
package com.selnerex.kansyun.mp.fragment;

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
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.personalcenter.CourierInfoActivity;
import com.selnerex.kansyun.personalcenter.HadSendActivity;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
*@Description: 个人中心已发货
 */
public class MySelfOrderHasSend  extends BaseFragment implements ItemClicker,PullToRefreshBase.OnRefreshListener2<ListView>{

	
	/**
	 * Only the pull callbacks set this flag. When true, a successful 10004 response replaces list
	 * instead of appending to it.
	 */
	private  boolean isRefresh = true;
	
	/**
	 * One-based page sent as the page parameter. Pull-up increments it, and backFailureHttp takes
	 * it back if that load fails.
	 */
	private  int pageIndex = 1;

	
	private MyHasSendAdapter adapter;

	 _SellOrderBean bean ;
	
	/**
	 * Rows handed to the adapter in initView. The code changes the list in place and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<_SellOrderBean.Data> list;
	
	private PullToRefreshListView list_order_unpay;
	
	private UserInfo info;
	
	private LinearLayout no_order;
	
	private TextView iv_gotobuy;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_hassendorder,container, false);
		initView(view);
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can run before onCreateView. The null checks stop a fetch before
		// initView has created list, adapter and the list view.
		if (isVisibleToUser && getActivity() != null && list_order_unpay != null) {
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

	private void initView(View view) {
		info = UserInfo.instance(getActivity());
		list = new ArrayList<_SellOrderBean.Data>();
		list_order_unpay=(PullToRefreshListView) view.findViewById(R.id.list_order_unpay);
		PullToRefreshViewUtils.setText(list_order_unpay, getActivity(),0);
		list_order_unpay.setOnRefreshListener(this);
		no_order=(LinearLayout) view.findViewById(R.id.ll_no_order);
		iv_gotobuy=(TextView) view.findViewById(R.id.iv_gotobuy_collect);
		adapter = new MyHasSendAdapter(list, getActivity(),this);
		list_order_unpay.setAdapter(adapter);
		list_order_unpay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// The list view's position counts one row ahead of the data, so 1 is subtracted to
				// get the index into list. Tapping position 1 reads list.get(0).
				int newPosition=position-1;
				
				 _SellOrderBean.Data data = list.get(newPosition);
				
				//跳转确认收货
				Intent intent = new Intent(getActivity(),HadSendActivity.class);
				
				intent.putExtra("token", info.getToken());
				
				intent.putExtra("token", info.getToken());
				
				// The detail screen receives the order id and the logistics name and number of the
				// tapped row.
				intent.putExtra("order_id", data.id);
				
				intent.putExtra("logic_name", data.logic_name);
				
				intent.putExtra("logic_number", data.logic_number);
				
				startActivity(intent);
				
			}
		});

		iv_gotobuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The empty-state button closes the host activity instead of opening another
				// screen.
				getActivity().finish();
				
			}
		});
		
	}

	//获取订单列表
	private void hasSendListInterface() {
		// The user info is read again on every request so that the current token is sent.
		info =  UserInfo.instance(getActivity());
		// Rows are cleared before page 1 is requested, even when isRefresh is still false from an
		// earlier pull-up. Because initView creates list and adapter together, adapter is set
		// whenever list is.
		if (pageIndex==1) {
			if (list!=null) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
		}
		String url=UrlConfig.BASE_URL + "index.php?g=api&m=order&a=getlist";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("type", "1");
		map.put("status", "3");
		map.put("page", pageIndex+"");
		// 10004 is the tag that backSuccessHttp and backFailureHttp match to recognise this list
		// reply.
		AnsynHttpRequest.requestGetOrPost(1, getActivity(), url, map, this, 10004);
	}
	
	@Override
	public void backSuccessHttp(String data, int method) {
		Log.e("待收货", data);
		super.backSuccessHttp(data, method);
		
		// The pull animation is stopped before parsing, whatever the reply contains.
		if (this.list_order_unpay.isRefreshing()) {
			list_order_unpay.onRefreshComplete();
		}
		
		switch (method) {
		case 10004:
			
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				// Only status "0" changes the list. Any other status leaves the current rows as
				// they are.
				if (status.equals("0")) {
					
					bean = GsonUtil.json2Bean(data, _SellOrderBean.class);

					List<_SellOrderBean.Data> dataList = bean.data;
					// For example, a pull-up to page 2 that returns 10 rows on top of 10 already
					// shown leaves 20 rows. A pull-down keeps only the new page.
					if (isRefresh) {
				          list.clear();
			                 }
					list.addAll(dataList);
					 if (list.size()!=0) {
						no_order.setVisibility(View.GONE);	
					}
					
					 if (list.size()==0) {
						no_order.setVisibility(View.VISIBLE);		
					}
				
			      adapter.notifyDataSetChanged();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				if (list.size()==0) {
					no_order.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
			
			break;
			
		// A 10005 reply with status "0" reloads the list at the current pageIndex. Any other
		// status shows the server's msg.
		case 10005:

			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				String msg = bundle.getString("msg");
				if (status.equals("0")) {
					hasSendListInterface();
				}else {
					ToastUtils.makeShortText(getActivity(), msg);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			break;
		
		
		}
	}
	
	
	@Override
	public void backFailureHttp(String data, int method) {
		
		// Only a failed load-more takes the page back. For example, pageIndex 3 becomes 2, so the
		// next pull-up asks for page 3 again.
		if(method==10004&&!isRefresh&&pageIndex>1){
			pageIndex--;
		}
		if (this.list_order_unpay.isRefreshing()) {
			list_order_unpay.onRefreshComplete();
		}
		
		super.backFailureHttp(data, method);
	}
	


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.isRefresh = true;
		pageIndex = 1;
		// The list is emptied before the request, and page 1 clears it again inside
		// hasSendListInterface.
		if(list != null){
		  list.clear();
		}
		hasSendListInterface();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.isRefresh = false;
		pageIndex++;
		hasSendListInterface();
	}

	@Override
	public void myClick(View view, int type) {
	}

	/**
	 * Type 0 confirms receipt after a dialog and type 1 opens courier details. Here position
	 * indexes list directly, without the one-row offset used for item clicks.
	 */
	@Override
	public void myViewPosition(final int position, int type) {

		switch (type) {
		case 0:		//确认收货
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			builder.setMessage("收到货后再点击确认");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, 
								int id) {

	
							// The connection and socket timeouts are both 10 seconds.
							HttpUtils httpUtils = new HttpUtils(10*1000);
							// 设置超时时间
							httpUtils.configSoTimeout(10 * 1000);
							// 请求参数
							String token = info.token;
                      // The order id is read when the confirm button is pressed, not when the
                      // dialog is built.
                      String order_id=list.get(position).id;

							RequestParams params = new RequestParams();
							params.addBodyParameter("token", token);
							params.addBodyParameter("order_id", order_id);

							httpUtils.send(
									HttpRequest.HttpMethod.POST,
									UrlConfig.BASE_URL + "index.php?g=api&m=order&a=receipt",
									params, new RequestCallBack<String>() {

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											Log.e("dev", "发货返回结果="
													+ responseInfo.result);
											String result = responseInfo.result;
											
				                          try {
				                        	  JSONObject jsonObject = new JSONObject(result);
				                              int status = jsonObject.getInt("status");
				                              // Status 1 shows an error and returns, which leaves
				                              // the dialog open and the list unchanged.
				                              if (status==1) {
				                            	  ToastUtils.ShowToast(UIUtils.getContext(), "系统错误");
				                            	  return;
				                    		}
				                              ToastUtils.ShowToast(UIUtils.getContext(), "提交成功");
				                              dialog.dismiss();
				                              // On success the list is reloaded from page 1 so
				                              // that the confirmed order's new state shows.
				                              list.clear();
				                              pageIndex=1;
				                              hasSendListInterface();
				    			
				                          } catch (JSONException e) {
					                 e.printStackTrace();
				                          }
											
										}

										@Override
										public void onFailure(
												HttpException error, String msg) {
											// A network failure closes the dialog without
											// reloading.
											ToastUtils.ShowToast(UIUtils.getContext(), "网络错误");
											dialog.dismiss();
											
										}
									});	
							
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.create().show();	
			
			break;
		case 1:		//查看物流
			// The courier screen gets only the logistics name and number of the row.
			String logic_name=list.get(position).logic_name;
			String logic_number=list.get(position).logic_number;
		 	Intent intent =new Intent(ctx, CourierInfoActivity.class);
		 	intent.putExtra("logic_name", logic_name);
		 	intent.putExtra("logic_number", logic_number);
		 	startActivity(intent);
			break;

		default:
			break;
		}
		
	}
}
