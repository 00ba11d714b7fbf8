/*
 * Shows the signed-in user's collected goods in a pull-to-refresh list that loads one page at a
 * time. Every load goes through initData, which posts the user token and the current page number
 * tagged HTTP_GETFOCUSGOODS. The reply arrives in backSuccessHttp or backFailureHttp, which end
 * the refresh animation and then either fill the shared focusBeans list or show the empty view.
 * Pulling down restarts at page 1 and pulling up asks for the next page. Tapping a row opens the
 * goods detail screen, and the adapter's type-1 callback asks for confirmation, posts a delete,
 * and reloads page 1 when the delete succeeds.
 */
package com.selnerex.kansyun.personalcenter.collection;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyCollectionAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MyFocusBean;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class CollectionGoodsFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ItemClicker {

	private View view;
	/**
	 * 1-based page number sent as "page". Pull-down, onResume and the delete confirmation set it
	 * to 1, and pull-up increments it.
	 */
	private int pageIndex = 1;
	private boolean isRefresh = true;
	private UserInfo info;
	/**
	 * The adapter was given this same list object, so the code changes it in place with clear and
	 * addAll and then calls notifyDataSetChanged.
	 */
	private List<_MyFocusBean.Data> focusBeans;
	private MyCollectionAdapter adapter;
	private PullToRefreshListView ptrlCollect;
	/**
	 * Empty-state layout: shown when page 1 comes back with count 0, hidden as soon as rows
	 * arrive.
	 */
	private LinearLayout no_order;
	private TextView iv_gotobuy_collect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_collect, container, false);
		// initView must run first because it creates focusBeans, the adapter and the list view
		// that the response handlers use.
		initView();
		initData();
		return view;
	}

	private void initView() {
		focusBeans = new ArrayList<_MyFocusBean.Data>();
		no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
		iv_gotobuy_collect = (TextView) view
				.findViewById(R.id.iv_gotobuy_collect);
		ptrlCollect = (PullToRefreshListView) view
				.findViewById(R.id.lv_pulltorefresh_collect);
		ptrlCollect.setOnRefreshListener(this);
		iv_gotobuy_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "go buy" text closes the hosting activity instead of starting another
				// screen.
				getActivity().finish();
			}
		});

		// This fragment is passed as the ItemClicker, so row buttons report back through
		// myViewPosition.
		adapter = new MyCollectionAdapter(getActivity(), focusBeans, this);
		// 实现一个动画控制类来实现动画
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.list_anim);
		// 创造一个动画控制类，将动画指定给这个类
		LayoutAnimationController lac = new LayoutAnimationController(animation);
		// 动画延时
		lac.setDelay(0.4f);
		// 按顺序一个一个出现
		lac.setOrder(0);
		ptrlCollect.setLayoutAnimation(lac);
		ptrlCollect.setAdapter(adapter);

		ptrlCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				_MyFocusBean.Data data = focusBeans.get(position - 1);
				Intent intent = new Intent(getActivity(),
						GoodDetailActivity.class);
				// For example, tapping the first row gives position 1, which reads focusBeans
				// index 0. Its sel_id and sg_id become extras for the detail screen.
				String sel_id = data.sel_id;
				intent.putExtra("sel_id", sel_id);
				intent.putExtra("sg_id", data.sg_id);
				startActivity(intent);

			}
		});
	}

	private void initData() {
		// The user info is read again on every load, and delCollection later uses this same field
		// for its token.
		info = UserInfo.instance(getActivity());
		// Either response callback dismisses this wait dialog.
		showWaitDialog();
		String url = UrlConfig.getFocusGoods();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		// The page is sent as a decimal string, so after two pull-ups from page 1 it is "3".
		map.put("page", "" + pageIndex);
		AnsynHttpRequest.requestGetOrPost(
				AnsynHttpRequest.POST, getActivity(), url,
				map, this, HttpStaticApi.HTTP_GETFOCUSGOODS);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		// method is the tag that was passed to requestGetOrPost, and it selects which request this
		// reply belongs to.
		switch (method) {
		case HttpStaticApi.HTTP_GETFOCUSGOODS:
			dismissDialog();
			Log.e("收藏商品", data);
			// The pull header is closed whether the reply carries rows, an error or nothing.
			if (ptrlCollect.isRefreshing()) {
				ptrlCollect.onRefreshComplete();
			}
			try {
				JSONObject jsonObject = new JSONObject(data);
				int status = jsonObject.getInt("status");// 0.成功
				int count = jsonObject.getInt("count");
				// Status 1 shows the server message and leaves the list unchanged. Any other
				// status is handled as a result, and count chooses between appending and showing
				// the empty view.
				if (status == 1) {
					ToastUtils.ShowToast(UIUtils.getContext(),
							jsonObject.getString("msg"));
				} else {
					if (count != 0) {
						// The list is cleared before adding only for the first page, so later
						// pages accumulate.
						if (pageIndex == 1) {
							focusBeans.clear();
						}
						parseResult(data);
						no_order.setVisibility(View.GONE);
					} else {
						// An empty later page changes nothing. For example, a pull-up to page 4
						// with count 0 keeps the three pages already shown.
						if (pageIndex == 1) {
							focusBeans.clear();
							adapter.notifyDataSetChanged();
							no_order.setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (JSONException e) {
				// Malformed JSON or a missing status or count is only logged, because the dialog
				// and header were already cleared above.
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.HTTP_CANCLECOLLECTION:
			Log.e("取消收藏", data);
			try {
				JSONObject jsonObject = new JSONObject(data);
				int status = jsonObject.getInt("status");// 0.成功
				// The confirmation handler set pageIndex to 1 before the delete, so this reload
				// replaces the list with the first page.
				if (status == 0) {
					initData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void backFailureHttp(String data, int method) {
		// Used for failures of either request tag. The body is expected to be JSON with "msg", and
		// anything else is only logged.
		dismissDialog();
		if (ptrlCollect.isRefreshing()) {
			ptrlCollect.onRefreshComplete();
		}
		try {
			Log.e("收藏失败", data);
			JSONObject jsonObject = new JSONObject(data);
			String msg = jsonObject.getString("msg");
			ToastUtils.makeLongText(getActivity(), msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void parseResult(String result) {
		// Gson maps the whole reply, and its data rows are appended. For page 1 the caller has
		// already cleared the list.
		_MyFocusBean bean = GsonUtil.json2Bean(result, _MyFocusBean.class);
		List<_MyFocusBean.Data> data = bean.data;
		focusBeans.addAll(data);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		pageIndex = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// The page is advanced before the request and is not rolled back after a failure or an
		// empty page.
		pageIndex++;
		initData();
	}

	@Override
	public void myClick(View view, int type) {
	}

	@Override
	public void myViewPosition(int position, int type) {
		// Type 1 is the row's cancel-collection action. Here position indexes focusBeans directly,
		// with no header offset, unlike the item click.
		switch (type) {
		case 1:
			_MyFocusBean.Data data = focusBeans.get(position);
			// Kept final so the dialog's confirm listener can send it later.
			final String coll_id = data.coll_id;
			new CustomDialog.Builder(getActivity())
					.setMessage("确定取消收藏")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									pageIndex = 1;
									delCollection(coll_id);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
			break;

		}
	}

	@Override
	public void myViewPosition(View view, int position, int type) {
	}

	/**
	 * Posts the token and the id under the key "collecd_id". The reply comes back tagged
	 * HTTP_CANCLECOLLECTION, and no wait dialog is shown for it.
	 */
	protected void delCollection(String coll_id) {
		String url = UrlConfig.delFocusGoods();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("collecd_id", coll_id);
		AnsynHttpRequest.requestGetOrPost(
				AnsynHttpRequest.POST, getActivity(), url,
				map, this, HttpStaticApi.HTTP_CANCLECOLLECTION);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreateView has already loaded once, so on first display this request is sent a second
		// time. It starts from page 1, so a page already shown is not appended again.
		pageIndex = 1;
		initData();
	}

}
