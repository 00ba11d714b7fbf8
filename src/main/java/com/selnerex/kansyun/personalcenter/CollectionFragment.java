/*
 * Shows the user's saved goods in a paged pull-to-refresh list. initData posts the token and
 * pageIndex. A reply for HTTP_GETFOCUSGOODS either shows the empty view or passes the JSON to
 * parseResult. parseResult replaces the shared focusBeans list for page 1, or extends it for later
 * pages, and then rebuilds the adapter. Cancelling a saved item runs through myViewPosition type
 * 1, a confirm dialog and delCollection, and a status of 0 reloads the list from page 1. Both
 * onCreateView and onResume call initData, so showing the fragment starts two loads of page 1.
 */
package com.selnerex.kansyun.personalcenter;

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
import com.selnerex.kansyun.PerGoodDetailWebActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyCollectionAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MyFocusBean;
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

/**
 * 用于展示收藏
 * 
 */
public class CollectionFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ItemClicker {
	private View view;
	private LinearLayout no_order;//暂无记录l
	private TextView iv_gotobuy_collect;
	private PullToRefreshListView ptrlCollect;
	/**
	 * Page sent with each list request; reset to 1 by pull-down, on resume and before a delete,
	 * increased by pull-up.
	 */
	private int pageIndex = 1;
	private boolean isRefresh = true;
	private UserInfo info;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 view = inflater.inflate(R.layout.fragment_collect, container, false);
		 initView();
		 initData();
		 return view;
	}
	
	private void initView() {
		no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
		iv_gotobuy_collect = (TextView) view.findViewById(R.id.iv_gotobuy_collect);
		ptrlCollect = (PullToRefreshListView) view.findViewById(R.id.lv_pulltorefresh_collect);
		// This fragment is both the pull-down and pull-up listener, see onPullDownToRefresh and
		// onPullUpToRefresh.
		ptrlCollect.setOnRefreshListener(this);

		iv_gotobuy_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The go-shopping link closes the host activity rather than opening a new screen.
				getActivity().finish();
			}
		});
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// info is assigned here. delCollection and the row click read it later, so a list load
		// must come first.
		info = UserInfo.instance(getActivity());
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=collecd&a=getlist";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		// The page is sent as a decimal string, such as "3" after two pull-ups.
		map.put("page",  pageIndex + "");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				getActivity(), url, map, this, HttpStaticApi.HTTP_GETFOCUSGOODS);
	}

	@Override
	public void backFailureHttp(String data, int method) {
		dismissDialog();
		// Stops the pull animation so the list can be pulled again after an error.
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
	
	@Override
	public void backSuccessHttp(String data, int method) {
		switch (method) {
		// The delete path opens no wait dialog, so none is dismissed here. Any non-zero status
		// leaves the list unchanged.
		case HttpStaticApi.HTTP_CANCLECOLLECTION:
			Log.e("取消收藏", data);
			try {
				JSONObject object = new JSONObject(data);
				int status = object.getInt("status");
				if(status == 0){
					// pageIndex was set to 1 in the confirm dialog, so this reload replaces the
					// list.
					initData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case HttpStaticApi.HTTP_GETFOCUSGOODS:
			dismissDialog();
			Log.e("收藏商品", data);
			if (ptrlCollect.isRefreshing()) {
				ptrlCollect.onRefreshComplete();
			}
			
			try {
				JSONObject jsonObject = new JSONObject(data);
				int status = jsonObject.getInt("status");
				// count is read before status is checked, so a reply without count throws
				// JSONException and is only printed, even for an error status.
				int count = jsonObject.getInt("count");
				if(status == 1){
					ToastUtils.ShowToast(UIUtils.getContext(), "系统错误");
				}else{
					if(count == 0){
						// An empty later page changes nothing and the rows already loaded stay.
						// Only an empty first page clears the list and shows the no-records view.
						if (pageIndex == 1) {
							ptrlCollect.setAdapter(null);
							no_order.setVisibility(View.VISIBLE);
							}
					}else{
						parseResult(data);
						no_order.setVisibility(View.GONE);
					}
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
		
	}
	/**
	 * Rows of all pages loaded so far, read by both the item-click listener and myViewPosition.
	 */
	private List<_MyFocusBean.Data> focusBeans; 
	/**
	 * 解析收藏json数据
	 * @param result json数据
	 */
	protected void parseResult(String result) {
		_MyFocusBean bean = GsonUtil.json2Bean(result, _MyFocusBean.class);
		// Page 1 replaces the list and later pages append. For example, loading page 1 and then
		// page 2 with 10 rows each gives 20 rows.
		if (pageIndex == 1 || focusBeans == null) {
			focusBeans = bean.data;
		} else {
			focusBeans.addAll(bean.data);
		}
		if(focusBeans.size()!=0){
			// A new adapter is set for every page, so the list is rebound and the layout animation
			// plays again.
			MyCollectionAdapter adapter = new MyCollectionAdapter(getActivity(), focusBeans, this);
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.list_anim);
			LayoutAnimationController lac = new LayoutAnimationController(animation);
			// Each row starts 0.4 of the animation's duration after the row before it.
			lac.setDelay(0.4f);
			lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
			ptrlCollect.setLayoutAnimation(lac);
			ptrlCollect.setAdapter(adapter);
			ptrlCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					//点击我的收藏跳转到具体的商品详情
					_MyFocusBean.Data data = focusBeans.get(position - 1);
					Intent intent=new Intent(getActivity(), PerGoodDetailWebActivity.class);
					String sel_id = data.sel_id;
					intent.putExtra("sel_id",sel_id);
					intent.putExtra("sg_id", data.sg_id);
					intent.putExtra("coll_id", data.coll_id);
					//商家纬度
					String lat = data.lat;
					//商家经度
					String lng = data.lng;
					
					//本人首页的维度
					String homelat = info.getHomelat();
				
					//本人首页的经度
					String homelng = info.getHomelng();
					
					// Double.valueOf throws NumberFormatException on null or non-numeric strings.
					// Nothing here catches it, so bad coordinates end the click handler.
					double dlng = Double.valueOf(lat);
					double dlat = Double.valueOf(lng);
					double homeDlng = Double.valueOf(homelat);
					double homeDlat = Double.valueOf(homelng);
					
					//计算两点间的距离
					double distance = TwoPointDistanceUtils.getDistance(dlng, dlat,homeDlng, homeDlat);
					// The distance is shown as metres up to 1000 and as kilometres above that. For
					// example, 2500 becomes "2.5km", while exactly 1000 stays "1000.0m".
					if (distance>1000) {
						 distance = distance/1000.0;
						intent.putExtra("distance", String.valueOf(distance)+"km");
					}else{
						intent.putExtra("distance", String.valueOf(distance)+"m");
					}
					startActivity(intent);
				}
			});
		}
		// This dismiss also runs when the merged list is empty and no adapter is set.
		dismissDialog();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// Pull-down always restarts at page 1, so the reply replaces focusBeans.
		pageIndex = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// Each pull-up requests the next page, and the reply is appended to focusBeans.
		pageIndex++;
		initData();
	}

	@Override
	public void myClick(View view, int type) {

	}
	
	@Override
	public void myViewPosition(View view, int position, int type) {
	}

	@Override
	public void myViewPosition(int position, int type) {
		switch (type) {
		case 1:
			// This path uses position directly as the data index, without the minus one applied in
			// the row click.
			_MyFocusBean.Data data = focusBeans.get(position);
			final String coll_id = data.coll_id;
			new CustomDialog.Builder(getActivity()).setMessage("确定取消收藏")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The page is reset before the delete is sent, so the reload after success
						// fetches page 1.
						pageIndex = 1;
						//请求删除收藏
							delCollection(coll_id);
					}
				})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
			}).create().show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 删除收藏
	 * @param coll_id
	 */
	protected void delCollection(String coll_id) {
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=collecd&a=del";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		// The server key collecd_id carries the row's coll_id.
		map.put("collecd_id",  coll_id);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				getActivity(), url, map, this, HttpStaticApi.HTTP_CANCLECOLLECTION);
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the first page on every resume, in addition to the load in onCreateView,
		// so a page already shown is not appended again.
		pageIndex = 1;
		initData();
	}
}
