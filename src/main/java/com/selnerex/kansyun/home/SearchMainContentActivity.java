/*
 * Shows search results for a query passed in through the "search" extra, fetched one page at a
 * time from the search API together with the user's home coordinates. searchInterface sends a
 * request for the current pageIndex. backSuccessHttp then either replaces or appends rows,
 * depending on isRefresh, and switches between the list and the no-content text. Pull-down goes
 * back to page 1 and replaces the rows. Pull-up moves to the next page and appends, and a failed
 * load-more moves the page back. Editing the box flips the right-hand button between search and
 * cancel, and tapping a row opens the shop view with that row's sel_id and distance.
 */
package com.selnerex.kansyun.home;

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
import com.selnerex.kansyun.BrandShowFromMapActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MainSearchAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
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
 * 首页的搜索页面内容
 */
public class SearchMainContentActivity extends BaseActivity implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	private EditText et_search;
	private TextView tv_search;
	private TextView tv_nocontent;
	private ImageView iv_delete_search;
	private PullToRefreshListView plv_search;
	private ListView listView;
	private MainSearchAdapter adapter;
	private UserInfo userInfo;
	/**
	 * Current query, taken first from the intent extra and then from the trimmed box text on each
	 * search tap. Both pull directions reuse it, so paging keeps the last submitted query rather
	 * than whatever is typed now.
	 */
	private String search;
	/**
	 * True when the next reply must replace the list (first load, new search, pull-down), false
	 * for a pull-up that appends; both HTTP callbacks read it.
	 */
	private boolean isRefresh=true;
	/**
	 * Page sent to the server, starting at 1; raised before a load-more request and lowered again
	 * if that request fails.
	 */
	private int pageIndex=1;
	private List<Map<String, String>> searchList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymain_searchcontent);
		initViews();
		setListener();
	}

	private void initViews() {
		userInfo=UserInfo.instance(this);
		search=getIntent().getStringExtra("search");
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);
		iv_delete_search = (ImageView) findViewById(R.id.iv_delete_search);
		et_search.setText(search);//初始搜素内容为从前一个界面传入的内容
		plv_search = (PullToRefreshListView) findViewById(R.id.plv_search);
		PullToRefreshViewUtils.setText(plv_search, this, 1);
		plv_search.setOnRefreshListener(this);
		//listview的适配
		listView = plv_search.getRefreshableView();
		// The adapter holds this same list object, so rows change by mutating it and calling
		// notifyDataSetChanged, not by replacing the field.
		searchList=new ArrayList<Map<String,String>>();
		adapter=new MainSearchAdapter(this, searchList);
		listView.setAdapter(adapter);
		searchInterface(search);//搜索接口
	}

	private void setListener() {
		iv_delete_search.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		et_search.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent=new Intent(SearchMainContentActivity.this, BrandShowFromMapActivity.class);
				//取出sel_id,distance
				String sel_id=searchList.get(arg2-1).get("sel_id");
				String distance=searchList.get(arg2-1).get("distance");
				intent.putExtra("sel_id", sel_id);
				intent.putExtra("distance", distance);
				startActivity(intent);
			}
		});
		
		//输入框变化的监听
		et_search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the label in step with the click behaviour: with text the button reads
				// search and submits, and when empty it reads cancel and onClick finishes the
				// activity.
				if(s.length()>0){
					//有内容时显示删除的X
					iv_delete_search.setVisibility(View.VISIBLE);
					tv_search.setText("搜索");
				}else{
					iv_delete_search.setVisibility(View.INVISIBLE);
					tv_search.setText("取消");
					//搜索的内容清空，列表隐藏
					searchList.clear();
					adapter.notifyDataSetChanged();
					plv_search.setVisibility(View.GONE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete_search://点击清除搜索框的内容
			// setText("") fires onTextChanged with empty text, which already hides the X and
			// clears and hides the list; the lines below repeat that state.
			et_search.setText("");
			iv_delete_search.setVisibility(View.INVISIBLE);
			searchList.clear();
			adapter.notifyDataSetChanged();
			plv_search.setVisibility(View.GONE);
			break;
		case R.id.tv_search://搜索或者取消按钮
			// Trimmed, so a box holding only spaces counts as empty and closes the screen instead
			// of searching.
			search=et_search.getText().toString().trim();
			if(TextUtils.isEmpty(search)){//为空则结束此界面
				finish();
			}else{
				isRefresh=true;//是否要刷新
				pageIndex=1;
				// Page and mode are reset before sending, so the reply is treated as a fresh page
				// 1 for the new query.
				searchList.clear();//清空前一次搜索数据
				adapter.notifyDataSetChanged();
				searchInterface(search);
			}
			break;
		}
	}

	// 搜索接口
	private void searchInterface(String search) {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=search&a=index";
		Map<String, String> map = new HashMap<String, String>();
		map.put("search", search);
		map.put("page", String.valueOf(pageIndex));
		map.put("lng", userInfo.getHomelng());
		map.put("lat", userInfo.getHomelat());
		AnsynHttpRequest.requestGetOrPost(1, this, url, map, this, 10017);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		if(plv_search.isRefreshing()){//刷新完毕后关闭形式
			plv_search.onRefreshComplete();
		}
		switch (method) {
		case 10017:
			try {
				Bundle bundle = ParserUtil.parserMainSearch(data);
				if (bundle.getString("status").equals("0")) {
					ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("data");
					// A refresh replaces the rows and a load-more appends them, e.g. 10 rows from
					// page 1 plus 10 from page 2 give 20 rows.
					if(isRefresh){//刷新
						searchList.clear();
					}
					searchList.addAll(list);
					// Tested after merging, so an empty load-more page leaves earlier rows
					// visible; only an empty total shows the no-content text.
					if (searchList.size() <= 0) {
						tv_nocontent.setVisibility(View.VISIBLE);
						plv_search.setVisibility(View.GONE);
					} else {
						tv_nocontent.setVisibility(View.GONE);
						plv_search.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				} else {
					// Undoes the increment from onPullUpToRefresh, e.g. a failed page 3 returns
					// pageIndex to 2, so the next pull-up asks for page 3 again.
					if(!isRefresh){//加载更多失败，页码回退
						pageIndex--;
					}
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
		// Same rollback for a transport failure; a failed refresh leaves pageIndex at 1.
		if(method==10017 && !isRefresh){//加载更多失败，页码回退
			pageIndex--;
		}
		if(plv_search.isRefreshing()){
			plv_search.onRefreshComplete();
		}
		super.backFailureHttp(data, method);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh=true;
		pageIndex=1;
		searchInterface(search);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh=false;
		pageIndex++;
		searchInterface(search);
	}
}
