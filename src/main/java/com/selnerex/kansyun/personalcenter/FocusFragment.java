/*
 * Shows the signed-in user's followed shops in a paged pull-to-refresh list and lets the user open
 * or unfollow a shop. Each load goes through initData, which posts the current pageIndex;
 * backSuccessHttp routes the answer by request code, and list answers go to parseResult, which
 * replaces or extends focusBeans and rebuilds the adapter. Pull-down, onResume and a confirmed
 * unfollow all reset pageIndex to 1, while pull-up moves to the next page. An unfollow starts from
 * the adapter's myViewPosition callback with type 1, passes through a confirmation dialog and
 * changeInterestInterface, and on status 0 reloads the list.
 */
package com.selnerex.kansyun.personalcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyFocusAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.FocusShopBean;
import com.selnerex.kansyun.bean.FocusShopBean.Data;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.TwoPointDistanceUtils;
import com.selnerex.kansyun.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusFragment extends BaseFragment implements
		OnRefreshListener2<ListView>, ItemClicker {
	private View view;
	private TextView iv_gotobuy_focus;
	private PullToRefreshListView ptrlFocus;
	private LinearLayout no_order;
	/**
	 * Rows from every page loaded so far, in list order; the item click handler and the unfollow
	 * callback both index into it.
	 */
	private List<Data> focusBeans;
	/**
	 * 1-based page sent as "page"; reset to 1 by pull-down, resume and a confirmed unfollow,
	 * raised by one on pull-up.
	 */
	private int pageIndex = 1;
	private boolean isRefresh = true;
	/**
	 * Filled on each initData call; supplies the request token and the home coordinates used for
	 * distance.
	 */
	private UserInfo info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_focus, container, false);
		initView();
		initData();
		return view;
	}

	private void initView() {
		no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
		iv_gotobuy_focus = (TextView) view
				.findViewById(R.id.iv_gotobuy_collect);
		ptrlFocus = (PullToRefreshListView) view
				.findViewById(R.id.lv_pulltorefresh_focus);
		ptrlFocus.setOnRefreshListener(this);
		iv_gotobuy_focus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The go-to-buy button leaves this screen by finishing the host activity.
				getActivity().finish();
			}
		});
	}

	private void initData() {
		info = UserInfo.instance(getActivity());
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=interest&a=get_interest";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		// Sent as text, so the first pull-up after page 1 sends "2".
		map.put("page", pageIndex + "");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				getActivity(), url, map, FocusFragment.this, HttpStaticApi.HTTP_GETINTERESTSELLERLIST);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		// The method value is the request code passed as the last argument to requestGetOrPost, so
		// list answers and unfollow answers are handled separately.
		switch (method) {
		case HttpStaticApi.HTTP_GETINTERESTSELLERLIST:
			Log.e("关注店铺", data);
			dismissDialog();
			// Ends the refresh indicator only when a pull started this load, since onCreateView
			// and onResume also call initData.
			if (ptrlFocus.isRefreshing()) {
				ptrlFocus.onRefreshComplete();
			}
			try {
				JSONObject jsonObject = new JSONObject(data);
				int status = jsonObject.getInt("status");

				// count is read before status, so an answer without "count" throws and is only
				// printed, leaving the list as it was.
				int count = jsonObject.getInt("count");
				if (status == 1) {
					ToastUtils.ShowToast(UIUtils.getContext(), "系统错误");
				} else {
					if (count == 0) {
						// An empty first page clears the list and shows the placeholder; an empty
						// later page leaves the rows already shown.
						if (pageIndex == 1) {
							ptrlFocus.setAdapter(null);
							no_order.setVisibility(View.VISIBLE);
						}
					} else {
						parseResult(data);
						no_order.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		// Unfollow answer: status 0 reloads through initData, using the pageIndex of 1 that the
		// confirm button set.
		case HttpStaticApi.HTTP_CHANGEINTERESTSELLER:
			Log.e("关注店铺结果", data);
			try {
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
				if (status == 0) {
					initData();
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
		// Shared by both request codes; expects a JSON body with "msg", and any parse failure is
		// only printed.
		dismissDialog();
		if (ptrlFocus.isRefreshing()) {
			ptrlFocus.onRefreshComplete();
		}
		switch (method) {
		default:
			try {
				JSONObject obj = new JSONObject(data);
				String msg = obj.getString("msg");
				ToastUtils.makeLongText(getActivity(), msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Page 1, or no list yet, replaces the rows; otherwise the new page is appended, so ten rows
	 * plus a page of ten give twenty. A new adapter is built over the whole list each time.
	 */
	protected void parseResult(String result) {
		FocusShopBean bean = GsonUtil.json2Bean(result, FocusShopBean.class);
		if (pageIndex == 1 || focusBeans == null) {
			focusBeans = bean.getData();
		} else {
			focusBeans.addAll(bean.getData());
		}
		if (focusBeans.size() != 0) {
			MyFocusAdapter adapter = new MyFocusAdapter(getActivity(),
					focusBeans, this);
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.list_anim);
			LayoutAnimationController lac = new LayoutAnimationController(
					animation);
			// Each row starts 0.4 of the animation's duration after the one before it.
			lac.setDelay(0.4f);
			lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
			ptrlFocus.setLayoutAnimation(lac);
			ptrlFocus.setAdapter(adapter);
			
			ptrlFocus.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// the pull-to-refresh header occupies position 0
					Data data = focusBeans.get(position-1);
					Intent intent = new Intent(getActivity(),
							BrandShowFromMapActivity.class);
					String shop_url = data.getShop_url();
					String sel_id = data.getSel_id();
					intent.putExtra("sel_id", sel_id);
					intent.putExtra("shop_url", shop_url);
					intent.putExtra("bra_url", data.getBra_url());
					intent.putExtra("share_shop_url", data.getShare_shop_url());
					intent.putExtra("app_interest", data.getApp_interest());
					// A bad or missing coordinate skips the distance extra through the catch
					// below, but the shop page still opens.
					String lat = data.getLat();
					String lng = data.getLng();
					String homelat = info.getHomelat();
					String homelng = info.getHomelng();
					try {
					double dlng = Double.valueOf(lat);
					double dlat = Double.valueOf(lng);
					double homeDlng = Double.valueOf(homelat);
					double homeDlat = Double.valueOf(homelng);
					double distance = TwoPointDistanceUtils.getDistance(dlng,
							dlat, homeDlng, homeDlat);
					// Values above 1000 are shown divided by 1000 with "km", so 2500.0 becomes
					// "2.5km" and 800.0 becomes "800.0m".
					if (distance > 1000.0) {
						intent.putExtra("distance", distance / 1000.0 + "km");
					} else {
						intent.putExtra("distance", distance + "m");
					}
					} catch (NumberFormatException | NullPointerException e) {
						e.printStackTrace();
					}
					startActivity(intent);
				}
			});

		}
		dismissDialog();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// Pull-down always restarts from page 1, so parseResult replaces the rows.
		pageIndex = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// Pull-up asks for the next page, which parseResult appends.
		pageIndex += 1;
		initData();
	}

	@Override
	public void myClick(View view, int type) {

	}

	@Override
	public void myViewPosition(View view, int position, int type) {
	}

	/**
	 * Type 1 asks to unfollow the row at position; here position indexes focusBeans directly, with
	 * no header offset.
	 */
	@Override
	public void myViewPosition(int position, int type) {
		switch (type) {
		case 1: {
			Data data = focusBeans.get(position);
			final String sel_id = data.getSel_id();
			CustomDialog.Builder builder = new CustomDialog.Builder(
					getActivity());
			builder.setMessage("确定取消关注");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Resets to page 1 before the request so that the reload after success
							// replaces the list instead of appending to it.
							pageIndex = 1;
							changeInterestInterface(sel_id);
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
			break;
		default:
			break;
		}
	}

	private void changeInterestInterface(String sel_id) {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=interest&a=change_interest";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("sel_id", sel_id);
		map.put("concernStatus", "1");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				getActivity(), url, map, FocusFragment.this, HttpStaticApi.HTTP_CHANGEINTERESTSELLER);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 each time the fragment resumes, for example when returning from a shop
		// page.
		pageIndex = 1;
		initData();
	}
}
