/*
 * Shows the shops the signed-in user follows in a pull-to-refresh list that loads one page at a
 * time. Every load goes through initData, which posts the token and page tagged
 * HTTP_GETINTERESTSELLERLIST. backSuccessHttp clears or appends the shared focusBeans list, or
 * shows the empty view, depending on the page and the count. Tapping a row opens
 * BrandShowFromMapActivity with the shop's URLs and, when the coordinates parse, a distance label
 * measured from the user's home point. The adapter's type-1 callback confirms an unfollow, posts
 * it, and reloads page 1 when the reply has status 0.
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
import com.selnerex.kansyun.adapter.MyFocusAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.FocusShopBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.TwoPointDistanceUtils;
import com.selnerex.kansyun.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的商铺
 */
public class FocusSellerShopFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ItemClicker {

	private View view;
	/**
	 * 1-based page number sent as "page". Pull-down, onResume and the unfollow confirmation reset
	 * it to 1, and pull-up increments it.
	 */
	private int pageIndex = 1;
	private boolean isRefresh = true;
	private UserInfo info;
	/**
	 * The adapter was given this list object, so rows are changed in place and then
	 * notifyDataSetChanged is called.
	 */
	private List<FocusShopBean.Data> focusBeans;
	private MyFocusAdapter adapter;
	private PullToRefreshListView ptrlFocus;
	/**
	 * Shown only when page 1 returns count 0, and hidden whenever rows are added.
	 */
	private LinearLayout no_order;
	private TextView iv_gotobuy_focus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_focus, container, false);
		// initView comes first because the response handlers use the list, the adapter and the
		// list view it creates.
		initView();
		initData();
		return view;
	}

	private void initView() {
		focusBeans = new ArrayList<FocusShopBean.Data>();
		no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
		iv_gotobuy_focus = (TextView) view
				.findViewById(R.id.iv_gotobuy_collect);
		ptrlFocus = (PullToRefreshListView) view
				.findViewById(R.id.lv_pulltorefresh_focus);
		ptrlFocus.setOnRefreshListener(this);

		iv_gotobuy_focus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// This fragment is the ItemClicker, so the unfollow button on a row reaches
		// myViewPosition.
		adapter = new MyFocusAdapter(getActivity(), focusBeans, this);
		// 实现一个动画控制类来实现动画
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.list_anim);
		// 创造一个动画控制类，将动画指定给这个类
		LayoutAnimationController lac = new LayoutAnimationController(animation);
		// 动画延时
		lac.setDelay(0.4f);
		// 按顺序一个一个出现
		lac.setOrder(0);
		ptrlFocus.setLayoutAnimation(lac);
		ptrlFocus.setAdapter(adapter);

		ptrlFocus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				FocusShopBean.Data data = focusBeans.get(position - 1);
				Intent intent = new Intent(getActivity(),
						BrandShowFromMapActivity.class);

				// The shop's identifiers and URLs are copied into extras for the shop screen.
				String shop_url = data.getShop_url();
				String sel_id = data.getSel_id();
				intent.putExtra("sel_id", sel_id);
				intent.putExtra("shop_url", shop_url);
				intent.putExtra("bra_url",  data.getBra_url());
				intent.putExtra("share_shop_url", data.getShare_shop_url());
				intent.putExtra("app_interest", data.getApp_interest());

				// The coordinates arrive as strings. Double.valueOf throws if any of the four is
				// null or not numeric, and then the distance extra is left out.
				String lat = data.getLat();
				String lng = data.getLng();
				// The home coordinates come from the UserInfo that initData loaded most recently.
				String homelat = info.getHomelat();
				String homelng = info.getHomelng();
				try {
				double dlng = Double.valueOf(lat);
				double dlat = Double.valueOf(lng);

				double homeDlng = Double.valueOf(homelat);
				double homeDlat = Double.valueOf(homelng);

				double distance = TwoPointDistanceUtils.getDistance(dlng, dlat,
						homeDlng, homeDlat);
				// The result is shown in metres, switching to km above 1000. For example, 2500
				// gives "2.5km", 800 gives "800.0m", and exactly 1000 stays "1000.0m".
				if (distance > 1000) {
					intent.putExtra("distance", String.valueOf(distance / 1000)
							+ "km");
				} else {
					intent.putExtra("distance", String.valueOf(distance) + "m");
				}
				} catch (NumberFormatException | NullPointerException e) {
					e.printStackTrace();
				}
				// The shop screen opens even when the distance extra was not added.
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// Re-read on every load, and changeInterestInterface uses the same field for its token.
		info = UserInfo.instance(getActivity());
		showWaitDialog();
		String url = UrlConfig.getinterestsellerlist();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		// The page goes out as a string, for example "2" after one pull-up.
		map.put("page", "" + pageIndex);
		AnsynHttpRequest.requestGetOrPost(
				AnsynHttpRequest.POST, getActivity(), url,
				map, this, HttpStaticApi.HTTP_GETINTERESTSELLERLIST);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		switch (method) {
		case HttpStaticApi.HTTP_GETINTERESTSELLERLIST:
			Log.e("关注店铺", data);
			dismissDialog();
			// The pull header is closed before parsing, so even a malformed reply ends the
			// animation.
			if (ptrlFocus.isRefreshing()) {
				ptrlFocus.onRefreshComplete();
			}
			try {
				JSONObject jsonObject = new JSONObject(data);
				int status = jsonObject.getInt("status");// 0.成功
				int count = jsonObject.getInt("count");
				// Status 1 shows the server message. Any other status is handled as a result, and
				// count decides between appending and the empty view.
				if (status == 1) {
					ToastUtils.ShowToast(UIUtils.getContext(),
							jsonObject.getString("msg"));
				} else {
					if (count != 0) {
						// The list is cleared and refilled on page 1, and later pages are
						// appended.
						if (pageIndex == 1) {
							focusBeans.clear();
						}
						parseResult(data);
						no_order.setVisibility(View.GONE);
					} else {
						// A later page with count 0 leaves the rows already shown, and the empty
						// view stays hidden.
						if (pageIndex == 1) {
							focusBeans.clear();
							adapter.notifyDataSetChanged();
							no_order.setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.HTTP_CHANGEINTERESTSELLER:
			Log.e("关注店铺结果", data);
			try {
				JSONObject jsonObject = new JSONObject(data);
				int status = jsonObject.getInt("status");// 0.成功
				// The confirm handler set pageIndex to 1, so this reload replaces the list with
				// the first page after the unfollow.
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
		// Handles failures of both request tags. Only a JSON body with "msg" produces a toast, and
		// anything else is logged.
		dismissDialog();
		if (ptrlFocus.isRefreshing()) {
			ptrlFocus.onRefreshComplete();
		}
		try {
			JSONObject jsonObject = new JSONObject(data);
			String msg = jsonObject.getString("msg");
			ToastUtils.makeLongText(getActivity(), msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void parseResult(String result) {
		// Gson maps the whole reply into FocusShopBean, and getData's rows are appended after any
		// page-1 clear done by the caller.
		FocusShopBean bean = GsonUtil.json2Bean(result, FocusShopBean.class);
		List<FocusShopBean.Data> data = bean.getData();
		focusBeans.addAll(data);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// Page 1 makes the success handler clear the list before refilling it.
		pageIndex = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// The increment happens before the request and is kept even if the page fails or comes
		// back empty.
		pageIndex++;
		initData();
	}

	@Override
	public void myClick(View view, int type) {
	}

	@Override
	public void myViewPosition(int position, int type) {
		// Type 1 is the unfollow action. position indexes focusBeans directly, with no header
		// offset, unlike the item click.
		switch (type) {
		case 1:
			FocusShopBean.Data data = focusBeans.get(position);
			// Final so the confirm listener can send it once the user agrees.
			final String sel_id = data.getSel_id();
			new CustomDialog.Builder(getActivity())
					.setMessage("确定取消关注")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									pageIndex = 1;
									changeInterestInterface(sel_id);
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
	 * Shows the wait dialog and posts the token, sel_id and a fixed status of "2". The reply
	 * returns tagged HTTP_CHANGEINTERESTSELLER.
	 */
	private void changeInterestInterface(String sel_id) {
		showWaitDialog();
		String url = UrlConfig.changeinterestseller();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("sel_id", sel_id);
		map.put("status", "2");
		AnsynHttpRequest.requestGetOrPost(
				AnsynHttpRequest.POST, getActivity(), url,
				map, this, HttpStaticApi.HTTP_CHANGEINTERESTSELLER);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView's own initData, so the first display requests the list twice.
		// It starts from page 1, so a page already shown is not appended again.
		pageIndex = 1;
		initData();
	}
}
