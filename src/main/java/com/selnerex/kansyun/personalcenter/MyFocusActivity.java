/*
 * Lists the user's collected goods a page at a time in a pull-to-refresh list. initData posts the
 * stored token and the current pageIndex to the collection-list endpoint. Depending on the reply
 * it shows an error toast, shows the empty view on page 1, or passes the data to parseResult,
 * which adds rows to focusList and rebinds the list. Pulling down resets pageIndex to 1 and
 * pulling up advances it, so focusList and pageIndex move together. Tapping a row opens the goods
 * detail page with that row's seller, goods and edition ids.
 */
package com.selnerex.kansyun.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.PerGoodDetailWebActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyCollectionAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MyFocusBean;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFocusActivity extends BaseActivity
		implements PullToRefreshBase.OnRefreshListener2<ListView>, ItemClicker {
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	@ViewInject(R.id.listview_myfocus)
	PullToRefreshListView listview_myfocus;
	private boolean isRefresh = true;
	/**
	 * A 1-based page number sent as "page". It is reset to 1 by onResume and pull-down and raised
	 * by pull-up. parseResult reads it to choose between clearing the list and appending.
	 */
	private int pageIndex = 1;
	private UserInfo info;
	private LinearLayout no_order;
	private ImageView iv_gotobuy;
	/**
	 * Holds every row loaded since the last page-1 reply, and the item click handler indexes into
	 * it.
	 */
	private List<_MyFocusBean.Data> focusList = new ArrayList<_MyFocusBean.Data>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfocus);
		// Fills the @ViewInject fields and binds the @OnClick method. initTopBar relies on
		// tv_baseact_center being set here.
		ViewUtils.inject(this);
		initView();
		initData();
		initTopBar();
	}

	private void initView() {
		// Supplies the token sent with each request, so it must be set before initData runs.
		info = UserInfo.instance(this);
		listview_myfocus = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh_cashback);
		PullToRefreshViewUtils.setText(listview_myfocus, this, 0);
		no_order = (LinearLayout) findViewById(R.id.ll_no_order);
		iv_gotobuy = (ImageView) findViewById(R.id.iv_gotobuy);
		listview_myfocus.setOnRefreshListener(this);
		iv_gotobuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回首页
				startActivity(new Intent(MyFocusActivity.this, MainActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, including right after onCreate, from page 1 so a
		// page already shown is not appended again.
		pageIndex = 1;
		initData();
		super.onResume();
		MobclickAgent.onResume(this);// 友盟
	}

	/** 初始化数据 */
	private void initData() {
		showWaitDialog();
		// The xUtils client is created with a 10000 ms timeout.
		HttpUtils httpUtils = new HttpUtils(10000);
		RequestParams params = new RequestParams();// 封装参数
		params.addBodyParameter("token", info.token);
		params.addBodyParameter("page", pageIndex + "");

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/index.php?g=api&m=collecd&a=getlist", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Ends the pull animation whatever the reply turns out to be. onFailure
						// does the same.
						if (listview_myfocus.isRefreshing()) {
							listview_myfocus.onRefreshComplete();
						}
						Log.e("MyFocus", "请求收藏成功" + responseInfo.result);
						String result = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = jsonObject.getInt("status");
							// If count is missing, getInt throws, and the catch below shows the
							// error toast.
							int count = jsonObject.getInt("count");
							// Status 1 is an error. Otherwise count decides: a non-zero count goes
							// to parseResult, and zero shows the empty view only on page 1. A zero
							// count on page 3, for example, leaves the rows already shown in
							// place.
							if (status == 1) {
								ToastUtils.ShowToast(UIUtils.getContext(), "系统错误");
								// Each branch closes the dialog once. The data branch does it at
								// the end of parseResult.
								dismissDialog();
							} else if(count != 0){
								no_order.setVisibility(View.GONE);
								parseResult(result);
							}else{
								if (pageIndex == 1) {
									no_order.setVisibility(View.VISIBLE);
								}
								dismissDialog();
							} 
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.ShowToast(UIUtils.getContext(), "系统错误");
							dismissDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("MyFocus", "请求收藏失败" + error.toString());
						if (listview_myfocus.isRefreshing()) {
							listview_myfocus.onRefreshComplete();
						}
						dismissDialog();
					}
				});
	}

	/**
	 * Builds a new adapter from all rows loaded so far. Page 1 starts the list over and a later
	 * page is appended to it.
	 */
	protected void parseResult(String result) {
		_MyFocusBean bean = GsonUtil.json2Bean(result, _MyFocusBean.class);

		List<_MyFocusBean.Data> focusBeans = bean.data;
		// An empty data array leaves focusList and the current adapter as they were.
		if (focusBeans.size() != 0) {
			if (pageIndex == 1) {
				focusList.clear();
			}
			focusList.addAll(focusBeans);
			MyCollectionAdapter adapter = new MyCollectionAdapter(MyFocusActivity.this, focusList,
					this);
			// 添加listview条目进出动画
			Animation animation = AnimationUtils.loadAnimation(MyFocusActivity.this, R.anim.list_anim);
			LayoutAnimationController lac = new LayoutAnimationController(animation);
			// Each row's animation starts 0.4 of the animation's duration after the previous
			// row's. Order 0 is ORDER_NORMAL, which runs from first row to last.
			lac.setDelay(0.4f);// 条目依次延迟出现
			lac.setOrder(0);
			listview_myfocus.setLayoutAnimation(lac);
			listview_myfocus.setAdapter(adapter);
			listview_myfocus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The pull-to-refresh list adds a header row, so list positions are one ahead
					// of indexes into focusList.
					_MyFocusBean.Data data = focusList.get(position - 1);

					String sel_id = data.sel_id;
					String sg_id = data.sg_id;
					// The edition id and image come from the nested goods_info object of the row.
					String yd_id = data.goods_info.yd_id;
					String edition_img1 = data.goods_info.edition_img1;
					Intent intent = new Intent(MyFocusActivity.this, PerGoodDetailWebActivity.class);
					intent.putExtra("sel_id", sel_id);
					intent.putExtra("sg_id", sg_id);
					intent.putExtra("yd_id", yd_id);
					intent.putExtra("fromfocus", "fromfocus");
					intent.putExtra("edition_img1", edition_img1);
					startActivity(intent);
				}
			});
		}
		dismissDialog();
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("收藏关注");
	}

	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View view) {
		// Closes this screen and returns to the previous one.
		finish();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// Starting again from page 1 makes parseResult clear focusList before adding the new rows.
		pageIndex = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// With page 2 shown, for example, this requests page 3, and parseResult appends its rows
		// after the rest.
		pageIndex++;

		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void myClick(View view, int position) {
	}

	@Override
	public void myViewPosition(int id, int position) {
	}
}
