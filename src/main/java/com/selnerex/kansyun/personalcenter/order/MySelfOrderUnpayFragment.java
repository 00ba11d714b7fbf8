/*
 * Shows the signed-in user's unpaid orders in a paged pull-to-refresh list and lets the user
 * delete an order or pay for it with WeChat Pay or Alipay. Becoming visible, resuming, pulling and
 * deleting all call unPayListInterface, whose reply backSuccessHttp turns into rows of the shared
 * list that the adapter draws. Paying runs in steps: myViewPosition copies the tapped order into
 * fields, checkorderandpay sends a stock check tagged 2034, and its success opens selectPay, which
 * leads to payInterface. Alipay results come back through pay's worker thread to mHandler, while
 * WeChat results arrive as a broadcast that WxReceiver handles between onResume and onPause.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyUnPayAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.home.huodong.ActivityDetailActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.pay.ali.GetOrderInfo;
import com.selnerex.kansyun.pay.ali.PayResult;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as the listener for its own HTTP replies, for adapter button callbacks (ItemClicker) and
 * for both pull directions of the list.
 */
@SuppressLint("HandlerLeak")
public class MySelfOrderUnpayFragment extends BaseFragment implements
		ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = "MySelfOrderUnpayFragment";
	/**
	 * Shared with MyUnPayAdapter, so it is changed in place and followed by notifyDataSetChanged
	 * rather than replaced.
	 */
	private ArrayList<_SellOrderBean.Data> list;
	private PullToRefreshListView list_order_unpay;
	private MyUnPayAdapter adapter;
	private UserInfo info;
	private String token;
	/**
	 * True makes a list reply replace the rows and false makes it append. Only the pull gestures
	 * set it, so loads from resume, visibility or delete keep whatever value the last pull left.
	 */
	private boolean isRefresh = true;
	/**
	 * One-based page number sent as "page". It is reset to 1 for full reloads, raised by pull-up
	 * and lowered again when a pull-up request fails.
	 */
	private int pageIndex = 1;
	_SellOrderBean bean;
	private LinearLayout no_order;
	private TextView iv_gotobuy;
	/**
	 * These five fields hold the order chosen for payment. They are filled in myViewPosition
	 * before the asynchronous stock check and read later by payInterface, WxReceiver and mHandler,
	 * so tapping another row before the reply changes which order gets paid.
	 */
	private String order_number;
	private String total_ecosts;
	private String is_active;
	private String order_id;
	private String complete_url;
	private IWXAPI msgApi;
	StringBuffer sb;
	Map<String, String> resultunifiedorder;
	private PayReq req;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_unpayorder, container, false);
		// One WeChat API object is created per view; payInterface uses it to check that WeChat is
		// installed and supports payment.
		msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
		req = new PayReq();
		msgApi.registerApp("YOUR_WX_APP_ID");
		sb = new StringBuffer();
		initView(view);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			pageIndex = 1;
			showWaitDialog();
			unPayListInterface();
		}
	}
	
	IntentFilter filter = new IntentFilter();
	WxReceiver receiver = new WxReceiver();
	/**
	 * Reacts to the "com.selnerex.kansyun.wxcode" broadcast by reading its errCode extra: "0"
	 * shows success and opens ActivityDetailActivity only when complete_url is not empty, "-1" and
	 * "-2" show failure or cancel toasts, and a missing code or any other value shows nothing.
	 */
	public class WxReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("com.selnerex.kansyun.wxcode")){
				wxcode = intent.getStringExtra("errCode");
				if (wxcode == null) {
					return;
				} else {
					if (wxcode.equals("0")||wxcode=="0") {
						ToastUtils.makeShortText(getActivity(), "支付成功");
						Intent intent2 = new Intent(getActivity(),ActivityDetailActivity.class);
						if (!StringUtil.isEmpty(complete_url)) {
							intent2.putExtra("complete_url", complete_url);
							startActivity(intent2);
						}
					} else if (wxcode.equals("-1")||wxcode=="-1") {
						ToastUtils.makeShortText(getActivity(), "支付失败");
					} else if (wxcode.equals("-2")||wxcode=="-2") {
						ToastUtils.makeShortText(getActivity(), "取消支付");
					}
				}
			}
		}
	}
	
	private String wxcode;
	@Override
	public void onResume() {
		// Registration here is paired with unregisterReceiver in onPause, so a WeChat result that
		// arrives while the fragment is paused is not received.
		filter.addAction("com.selnerex.kansyun.wxcode");
		getActivity().registerReceiver(receiver, filter);
		
		pageIndex = 1;
		unPayListInterface();
		super.onResume();
	}
	/**
	 * The token is read once here for the detail screen, while the request methods read it again
	 * from UserInfo on each call.
	 */
	private void initView(View view) {
		info = UserInfo.instance(getActivity());
		token = info.getToken();
		list = new ArrayList<>();
		list_order_unpay = (PullToRefreshListView) view
				.findViewById(R.id.list_order_unpay);
		no_order=(LinearLayout)view.findViewById(R.id.ll_no_order);
		iv_gotobuy=(TextView)view.findViewById(R.id.iv_gotobuy_collect);
		PullToRefreshViewUtils.setText(list_order_unpay,getActivity(), 0);
		list_order_unpay.setOnRefreshListener(this);
		adapter = new MyUnPayAdapter(list, getActivity(),
				this);
		list_order_unpay.setAdapter(adapter);
		list_order_unpay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the list has a header row, so item positions start at 1
				int newPosition=position-1;
				_SellOrderBean.Data data=list.get(newPosition);
				Intent intent=new Intent(getActivity(),WaitPayOrderDetailActivity.class);
				intent.putExtra("token", token);
				intent.putExtra("order_id", data.id);
				startActivity(intent);
			}
		});
		iv_gotobuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The empty-state button only closes the host activity.
				getActivity().finish();
			}
		});
	}
	/**
	 * Page-1 requests clear the rows as soon as they are sent, so old orders disappear before the
	 * reply arrives. The reply is tagged HTTP_MP_MYSELFORDERUNPAY and filled into the list by
	 * backSuccessHttp.
	 */
	private void unPayListInterface() {
		info = UserInfo.instance(getActivity());
		if (pageIndex == 1&&list!=null) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		String url = UrlConfig.getOrders();
		Map<String, String> map = new HashMap<>();
		map.put("token", info.getToken());
		map.put("type", "1");
		map.put("status", "1");
		map.put("page", pageIndex + "");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				getActivity(), url, map, this, HttpStaticApi.HTTP_MP_MYSELFORDERUNPAY);
	}
	/**
	 * On a reply with status "0" the list is fetched again; pageIndex was already set to 1 by the
	 * confirm dialog, so the reload starts from the first page.
	 */
	private void deleteOrderInterface(String id) {
		showWaitDialog();
		String url = UrlConfig.delOrder();
		Map<String, String> map = new HashMap<>();
		map.put("token", info.getToken());
		map.put("order_id", id);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				getActivity(), url, map, this, HttpStaticApi.HTTP_MP_DELETEORDER);
	}
	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// The pull indicator is stopped for every reply, whatever its tag, before the reply is
		// handled.
		if (list_order_unpay.isRefreshing()) {
			list_order_unpay.onRefreshComplete();
		}
		switch (method) {
		case HttpStaticApi.HTTP_MP_MYSELFORDERUNPAY:
			Log.e("未支付", data);
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				// In all three cases status "0" counts as success; any other status is dropped
				// silently here but shown as msg in the other two cases.
				if (status.equals("0")) {
					bean = GsonUtil.json2Bean(data, _SellOrderBean.class);
					List<_SellOrderBean.Data> data2 = bean.data;
					// For example, a pull-up for page 2 leaves isRefresh false and appends the new
					// rows after those of page 1.
					if (isRefresh) {
						list.clear();
					}
					list.addAll(data2);
					// The empty view is shown only when no rows remain after the merge.
					if(list.size()!=0){
						no_order.setVisibility(View.GONE);
					}
					if(list.size()==0){
						no_order.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.HTTP_MP_DELETEORDER:
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				String msg = bundle.getString("msg");
				if (status.equals("0")) {
					unPayListInterface();
				} else {
					ToastUtils.makeShortText(getActivity(), msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		// Reply to the stock check sent by checkorderandpay; only a passing check opens the
		// payment choice.
		case 2034:
			Log.e("未支付去支付时校验库存",data);
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				String msg = bundle.getString("msg");
				if (status.equals("0")) {
					selectPay();
				} else {
					ToastUtils.makeShortText(getActivity(), msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}

	}
	private String pay_type="";
	/**
	 * Offers a bottom sheet where WeChat maps to type "2" and Alipay to "1". The choice is stored
	 * in pay_type and passed to payInterface.
	 */
	private void selectPay() {
		new ActionSheetDialog(getActivity()).builder(ActionSheetDialog.SheetItemColor.Blue)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("微信支付", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								pay_type="2";
								payInterface("2");
							}
						})
				.addSheetItem("支付宝支付", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								pay_type="1";
								payInterface("1");
							}
						}).show();
	}
	
	private void payInterface(String type){
		Map<String, String> map = new HashMap<>();
		map.put("type", "1");
		Gson gson = new Gson();
		// For Alipay the JSON {"type":"1"} is Base64-encoded and passed as the second argument of
		// GetOrderInfo.getOrderInfo together with the stored amount and order number.
		typeStr = gson.toJson(map).toString();
		if(type.equals("1")){
			String subject="极享";
			pay(subject,Base64.encodeToString(typeStr.getBytes(), 0),total_ecosts,order_number);
		}else if(type.equals("2")){
			// 判断是否安装微信客户端
			if (!msgApi.isWXAppInstalled()) {
				ToastUtils.makeShortText(getActivity(), "您还未安装微信,请您先安装微信");
			} else {
				// 判断手机微信是否支持微信支付
				if (!msgApi.isWXAppSupportAPI()) {
					ToastUtils.makeShortText(getActivity(), "当前微信版本不支持微信支付,请您更新微信");
				} else {
					// WXPayUtil.Pay receives the stored order id, amount and number plus the
					// shared StringBuffer and PayReq; the outcome is handled by WxReceiver.
					WXPayUtil.Pay(getActivity(), "1", order_id, total_ecosts, order_number, sb, msgApi, req, false);
				}
			}
		}
	}
	@Override
	public void backFailureHttp(String data, int method) {
		// Undoes the page increment of a failed pull-up, so the same page is asked for next time:
		// if page 3 fails, pageIndex goes back to 2 and the next pull-up requests 3 again.
		if (method == HttpStaticApi.HTTP_MP_MYSELFORDERUNPAY && !isRefresh && pageIndex > 1) {
			pageIndex--;
		}
		if (list_order_unpay.isRefreshing()) {
			list_order_unpay.onRefreshComplete();
		}
		super.backFailureHttp(data, method);
	}

	@Override
	public void myClick(View view, int type) {

	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		pageIndex = 1;
		unPayListInterface();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		pageIndex++;
		unPayListInterface();
	}

	@Override
	public void myViewPosition(int position, int type) {
		switch (type) {
		case 0:
			complete_url=list.get(position).complete_url;
			total_ecosts=list.get(position).total_ecosts;
			order_number=list.get(position).order_number;
			is_active=list.get(position).is_active;
			order_id=list.get(position).id;
			
			checkorderandpay(order_id);
			break;
		case 1:
			final String id = list.get(position).id;
			new AlertDialog.Builder(getActivity()).setTitle("删除订单")
					.setMessage("确定删除订单")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									pageIndex = 1;
									deleteOrderInterface(id);
								}
							}).setNegativeButton("取消", null).show();
			break;
		default:
			break;
		}

	}
	@Override
	public void myViewPosition(View view, int position, int type) {
		
	}
	/**
	 * Sends only the order id. Its request code 2034 routes the reply to the matching case in
	 * backSuccessHttp.
	 */
	private void checkorderandpay(String order_id) {
		String url = UrlConfig.checkorderUrl();
		Map<String, String> map = new HashMap<>();
		map.put("orderid", order_id);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				getActivity(), url, map, this, 2034);
	}
	
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Runs on the thread that built the fragment, so Alipay results from the worker thread are
	 * turned into toasts and activity starts there. The list is cleared only when the status
	 * equals "9000"; "8000" shows the pending-confirmation toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				Log.e("wpf", "resultInfo==\r\n" + resultInfo);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
					list.clear();
					Intent intent = new Intent(getActivity(),
							ActivityDetailActivity.class);
					if (!StringUtil.isEmpty(complete_url)) {
						intent.putExtra("complete_url", complete_url);
						startActivity(intent);
					}

				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT)
							.show();

				} else {
					// 支付失败
					Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();

				}
				break;
			}
			// Shows whatever text arrives in msg.obj.
			case SDK_CHECK_FLAG: {
				Toast.makeText(getActivity(), "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	private String typeStr;

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	protected void pay(String subject,String temp,String total,String order_num) {
		String orderInfo = GetOrderInfo.getOrderInfo(subject, temp, total, order_num);

		/**
		 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
		 */
		String sign = GetOrderInfo.sign(orderInfo);
		// If encoding throws, the exception is printed and the signature is used without encoding.
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ GetOrderInfo.getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(getActivity());
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				// The blocking PayTask result goes back to mHandler as SDK_PAY_FLAG, because the
				// worker thread must not touch the UI.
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
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(receiver);
	}
}
