/*
 * Shows the signed-in user's messages of one type in a pull-to-refresh list, loaded page by page
 * from the server, and lets the user delete one message or all of them. Every request posts the
 * user's token and answers through backSuccessHttp, where the request code picks the list,
 * delete-one or delete-all branch. Both delete branches empty the list and request it again.
 * messageList is filled in place and handed to the adapter after each change. Tapping a message
 * whose link points at jixiang.php opens the screen named by the action in its encoded query.
 */
package com.selnerex.kansyun.personalcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyMessageAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.home.HeadLineActivity;
import com.selnerex.kansyun.home.huodong.ActivityIntroduced;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, ItemClicker {
	private ImageView iv_back;
	private PullToRefreshListView plv;
	/**
	 * Backing list given to the adapter in initView; it is cleared and refilled in place, and the
	 * same list is passed to adapter.notifyDataSetChanged after each change.
	 */
	private ArrayList<HashMap<String, Object>> messageList;
	private UserInfo info;
	private MyMessageAdapter adapter;
	/**
	 * Page number sent as "page": reset to 1 on resume, pull-down and single delete, and increased
	 * by one on pull-up.
	 */
	private int pageIndex = 1;
	private TextView tv_clear, tv_nolist;
	private String type;
	/**
	 * When true the next list reply replaces messageList, when false it is appended; it is set
	 * together with pageIndex before each list request.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		initView();
		setListener();
	}

	@Override
	protected void onResume() {
		// onCreate makes no request, so this reload of page 1 also serves as the first load.
		isRefresh = true;
		pageIndex = 1;
		myMessageListInterface();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Loads page pageIndex: the reply replaces the list while isRefresh holds, else it is added
	 * after it. A resume and a delete go back to page 1 first. Request code 10013 routes the reply
	 * to the list branch of backSuccessHttp.
	 */
	private void myMessageListInterface() {
		showWaitDialog();
		String url = UrlConfig.MYMESSAGE_GETLIST();
		Map<String, String> map = new HashMap<String, String>();
		// info is set in initView, which onCreate runs before any onResume.
		String token = info.getToken();
		map.put("token", token);
		map.put("type", type);
		map.put("page", pageIndex + "");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_MYMESSGE_GETLIST);
	}

	/**
	 * Asks the server to delete the message with this pn_id; the reply comes back under
	 * HTTP_MYMESSGE_DELETEONE.
	 */
	private void deleteOneInterface(final String pn_id) {
		showWaitDialog();
		String url = UrlConfig.MYMESSAGE_DELONE();
		Map<String, String> map = new HashMap<String, String>();
		map.put("pn_id", pn_id);
		map.put("token", info.getToken());
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_MYMESSGE_DELETEONE);
	}

	/**
	 * Deletes every message of the current type for this user; the reply comes back under
	 * HTTP_MYMESSGE_DELETEALL.
	 */
	private void deleteAllInterface() {
		showWaitDialog();
		String url = UrlConfig.MYMESSAGE_DELETEALL();
		Map<String, String> map = new HashMap<String, String>();
		String token = info.getToken();
		map.put("token", token);
		map.put("type", type);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_MYMESSGE_DELETEALL);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// Any reply stops a running pull-to-refresh spinner, whichever request it answers.
		if (plv.isRefreshing()) {
			plv.onRefreshComplete();
		}
		switch (method) {
		case HttpStaticApi.HTTP_MYMESSGE_GETLIST:
			try {
				Bundle bundle = ParserUtil.parserMyMessageGetList(data);
				String status = bundle.getString("status");
				String msg = bundle.getString("msg");
				// Status "0" means success; any other status shows the server's msg as a toast and
				// leaves the list as it was.
				if (status.equals("0")) {
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) bundle.getSerializable("data");
					// After a pull-up to page 2, isRefresh is false, so page 2's rows are added
					// after the rows already shown instead of replacing them.
					if (isRefresh) {
						messageList.clear();
					}
					messageList.addAll(list);
					// Only one of the empty label and the clear button is visible: an empty result
					// shows the label and hides the clear button.
					if (messageList.size() <= 0) {
						tv_nolist.setVisibility(View.VISIBLE);
						tv_clear.setVisibility(View.GONE);
					} else {
						tv_nolist.setVisibility(View.GONE);
						tv_clear.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged(messageList);
				} else {
					ToastUtils.makeShortText(this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.HTTP_MYMESSGE_DELETEONE:
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				final String msg = bundle.getString("msg");
				if (status.equals("0")) {
					if (messageList.size() >= 0) {
						isRefresh = true;
						pageIndex = 1;
						// Emptying the list at once removes the deleted row from view before the
						// reload reply arrives.
						messageList.clear();
						adapter.notifyDataSetChanged(messageList);
						myMessageListInterface();
					}
				} else {
					ToastUtils.makeShortText(MyMessageActivity.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.HTTP_MYMESSGE_DELETEALL:
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				final String msg = bundle.getString("msg");
				if (status.equals("0")) {
					if (messageList.size() >= 0) {
						// The shown rows are cleared right away, and the reload reply then decides
						// whether the empty label appears.
						messageList.clear();
						adapter.notifyDataSetChanged(messageList);
						myMessageListInterface();
					}
				} else {
					ToastUtils.makeShortText(MyMessageActivity.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void initView() {
		info = UserInfo.instance(this);
		// type comes from the starting Intent and is sent with every list and delete-all request.
		type = getIntent().getStringExtra("type");
		tv_nolist = (TextView) findViewById(R.id.tv_nolist);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		iv_back.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		messageList = new ArrayList<HashMap<String, Object>>();
		plv = (PullToRefreshListView) findViewById(R.id.plv);
		adapter = new MyMessageAdapter(this, messageList, this);
		plv.setAdapter(adapter);
	}

	private void setListener() {
		PullToRefreshViewUtils.setText(plv, this, 0);
		plv.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		pageIndex = 1;
		myMessageListInterface();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageIndex is increased before the request is sent, so it stays increased even if that
		// request fails.
		isRefresh = false;
		pageIndex++;
		myMessageListInterface();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			// back() runs and MainActivity is also started explicitly; the hardware back key in
			// onKeyDown does the same.
			back();
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.tv_clear:
			// deleteAllInterface runs from the negative button's listener, while the positive
			// button only closes the dialog.
			new AlertDialog.Builder(this).setTitle("确定清空消息吗？").setMessage(null).setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					deleteAllInterface();
				}
			}).show();
			break;
		}
	}

	@Override
	public void myClick(View view, int type) {
	}

	@Override
	public void myViewPosition(View view, int position, int type) {
	}

	/**
	 * Row callbacks from the adapter: type 0 asks to delete the row at position, and type 1
	 * follows the row's url.
	 */
	@Override
	public void myViewPosition(final int position, int type) {

		switch (type) {
		case 0:
			new AlertDialog.Builder(this).setTitle("确定删除消息吗？").setMessage(null).setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// The id is read only when the user confirms, so position must still point to
					// the same row in messageList at that moment.
					String pn_id = messageList.get(position).get("pn_id") + "";
					deleteOneInterface(pn_id);
				}
			}).show();
			break;
		case 1:
			String url = messageList.get(position).get("url") + "";
			System.out.println("mymessage+url===" + url);
			// Only the part before '?' is checked for jixiang.php; a link to any other address
			// does nothing here.
			String furl = url.split("\\?")[0];
			if (furl.contains("jixiang.php")) {
				// the query part is a Base64-encoded JSON action
				String s = url.split("\\?")[1];
				byte[] decode = Base64.decode(s, Base64.DEFAULT);
				String result = new String(decode);
				Log.e("首页得到的json", result);
				try {
					JSONObject obj = new JSONObject(result);
					String action = obj.getString("action");
					// An action other than the three handled here falls through and opens nothing.
					if (action.equals("headLine")) {
						startActivity(new Intent(this, HeadLineActivity.class));
					} else if (action.equals("goodsDetail")) {
						String g_id = obj.getString("g_id");
						Intent intent = new Intent(this, GoodDetailActivity.class);
						intent.putExtra("lat", info.getHomelat());
						intent.putExtra("lng", info.getHomelng());
						intent.putExtra("g_id", g_id);
						startActivity(intent);
					} else if (action.equals("activeGoodsIndex")) {
						Intent intent = new Intent(this, ActivityIntroduced.class);
						if (obj.has("url")) {
							String surl = obj.getString("url");
							intent.putExtra("indexurl", surl);
						}
						if (obj.has("title")) {
							String title = obj.getString("title");
							intent.putExtra("title", title);
						}
						if (obj.has("info")) {
							String info = obj.getString("info");
							intent.putExtra("info", info);
						}
						if (obj.has("shareurl")) {
							String shareurl = obj.getString("shareurl");
							intent.putExtra("shareurl", shareurl);
						}
						// If both "url" and "indexurl" are present, the indexurl value is kept,
						// because it is put later under the same extra key.
						if (obj.has("indexurl")) {
							String indexurl = obj.getString("indexurl");
							intent.putExtra("indexurl", indexurl);
						}
						if (obj.has("includeShare")) {
							String includeShare = obj.getString("includeShare");
							intent.putExtra("includeShare", includeShare);
						}
						startActivity(intent);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens MainActivity and still passes the event on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			startActivity(new Intent(this, MainActivity.class));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
