/*
 * Searches for team members, shows the results in a pull-to-refresh list, and opens a detail
 * screen when a row is tapped. A default query is sent as soon as the views are built. The search
 * button, pull-down and pull-up all call searchInterface, which reads the shared search, pageIndex
 * and isRefresh fields. The reply comes back to backSuccessHttp under request code 10017 and
 * either replaces or extends searchList. The adapter is built on searchList and is notified after
 * each change to it.
 */
package com.selnerex.kansyun.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MemberSearchAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 默认匹配“成员”
 */
public class MyTeamMemberSearchV3Activity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private EditText et_search;
	private TextView tv_search;
	private TextView tv_nocontent;
	private ImageView iv_delete_search, iv_back;
	private PullToRefreshListView plv_search;
	private UserInfo userInfo;
	private ListView listView;
	private MemberSearchAdapter adapter;
	private List<Map<String, String>> searchList;// 搜索列表
	/**
	 * Holds the last submitted query; pull-down and pull-up reuse it rather than reading the input
	 * box.
	 */
	private String search = "成员";
	/**
	 * When true, the next successful reply replaces the list; when false, it is appended as a
	 * further page.
	 */
	private boolean isRefresh = true;
	/**
	 * One-based page number sent with each request; pull-up raises it before sending, and a failed
	 * pull-up lowers it again.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myteammember_search);
		initViews();
		setListener();
	}

	private void initViews() {
		// Supplies the token and home coordinates sent with every search request.
		userInfo = UserInfo.instance(this);

		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);
		iv_delete_search = (ImageView) findViewById(R.id.iv_delete_search);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		et_search.setText(search);// 显示输入框上的数据
		et_search.setSelection(search.length());// 将光标移动到最末尾
		et_search.setHint("搜索团队成员");

		plv_search = (PullToRefreshListView) findViewById(R.id.plv_search);
		PullToRefreshViewUtils.setText(plv_search, this, 1);
		plv_search.setOnRefreshListener(this);
		listView = plv_search.getRefreshableView();

		searchList = new ArrayList<Map<String, String>>();// 搜索列表必须初始化，否则会导致空指针异常

		adapter = new MemberSearchAdapter(this, searchList);
		listView.setAdapter(adapter);
		// The first search runs with the default query, page 1 and isRefresh true, so its results
		// replace the empty list.
		searchInterface(search);

	}

	private void setListener() {
		iv_delete_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		et_search.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Intent intent = new Intent(MyTeamMemberSearchV3Activity.this,
						BrandShowFromMapActivity.class);// 跳转到界面
				// The clicked position is shifted down by one to index searchList, so position 1
				// maps to the first result.
				String sel_id = searchList.get(arg2 - 1).get("sel_id");
				String distance = searchList.get(arg2 - 1).get("distance");

				intent.putExtra("sel_id", sel_id);
				intent.putExtra("distance", distance);
				startActivity(intent);
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptying the box clears and hides the results locally without sending a request.
				if (s.length() > 0) {
					iv_delete_search.setVisibility(View.VISIBLE);
					tv_search.setText("搜索");
				} else {
					iv_delete_search.setVisibility(View.INVISIBLE);
					searchList.clear();
					adapter.notifyDataSetChanged();
					plv_search.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_delete_search:
				// Setting empty text also fires onTextChanged with length 0, which clears the list
				// in the same way as the lines below.
				et_search.setText("");
				iv_delete_search.setVisibility(View.INVISIBLE);
				searchList.clear();
				adapter.notifyDataSetChanged();
				plv_search.setVisibility(View.GONE);
				break;
			case R.id.tv_search:
				// The trimmed text is stored even when blank, but only non-blank text starts a new
				// first-page search.
				search = et_search.getText().toString().trim();
				if (!TextUtils.isEmpty(search)) {
					isRefresh = true;
					pageIndex = 1;
					searchList.clear();
					adapter.notifyDataSetChanged();
					searchInterface(search);
				}
				break;
			default:
				break;
		}
	}

	/** 请求搜索接口 */
	private void searchInterface(String search) {
		showWaitDialog();
		String url = UrlConfig.MAIN_SEARCH();
		Map<String, String> map = new HashMap<String, String>();
		map.put("search", search);
		map.put("token", userInfo.getToken());
		map.put("page", pageIndex + "");
		map.put("lng", userInfo.getHomelng());
		map.put("lat", userInfo.getHomelat());
		System.out.println("search = "+search+" lat= "+userInfo.getHomelat()+" lng = "+userInfo.getHomelng());
		// Request code 10017 is how backSuccessHttp and backFailureHttp recognise this search
		// reply.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map,
				this, 10017);
	}

	@SuppressWarnings({ "unused", "unchecked" })
	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// Stops the pull indicator for any reply, including replies to searches that were not
		// started by a pull.
		if (plv_search.isRefreshing()) {
			plv_search.onRefreshComplete();
		}
		switch (method) {
			case 10017:
				try {
					Bundle bundle = ParserUtil.parserMainSearch(data);
					// Status "0" means success; any other status shows the server message and
					// leaves the list as it was.
					if (bundle.getString("status").equals("0")) {
						ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle
								.getSerializable("data");
						// On a pull-up (isRefresh false), earlier rows are kept, so 10 existing
						// rows plus a page of 10 give 20 rows.
						if (isRefresh) {
							searchList.clear();
						}
						searchList.addAll(list);
						// An empty result shows the no-content text in place of the list.
						if (searchList.size() <= 0) {
							tv_nocontent.setVisibility(View.VISIBLE);
							plv_search.setVisibility(View.GONE);
						} else {
							tv_nocontent.setVisibility(View.GONE);
							plv_search.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					} else {
						String msg = bundle.getString("msg");
						ToastUtils.makeShortText(this, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void backFailureHttp(String data, int method) {
		if (plv_search.isRefreshing()) {
			plv_search.onRefreshComplete();
		}
		// Undoes the increment from a failed pull-up so that the next pull-up asks for the same
		// page again. For example, if page 2 fails, pageIndex goes back to 1 and the retry
		// requests 2.
		if (method == 10017 && !isRefresh) {
			pageIndex--;
		}
		super.backFailureHttp(data, method);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down restarts from page 1 and replaces the current rows.
		isRefresh = true;
		pageIndex = 1;
		searchInterface(search);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up asks for the next page and appends it to the current rows.
		isRefresh = false;
		pageIndex++;
		searchInterface(search);
	}

}
