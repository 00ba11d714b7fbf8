/*
 * Shows the shopping cart as an expandable list: one group per shop, titled with the shop name,
 * and one child row per item in that shop. onCreate injects views, loads the user, sets the title
 * and posts a request for the first cart page with a CartUpdateCallback. onCartLoaded parses a
 * JSON response into _MyShopCartBean and, unless it is empty or unreadable, buildGroups turns it
 * into an ordered list of shop names plus a map from name to items, which GroupAdapter reads for
 * every count and view. updateCartItem posts a changed quantity for a single cart entry.
 */
package com.selnerex.kansyun.mypersonal;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MyShopCartBean;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.DisplayUtil;
import com.selnerex.kansyun.utils.ImageLoader2;
import com.selnerex.kansyun.utils.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShopCart3 extends BaseActivity {

	@ViewInject(R.id.ib_baseact_back)
	ImageButton backButton;
	@ViewInject(R.id.tv_baseact_center)
	TextView titleView;
	@ViewInject(R.id.tv_shopcar_empty)
	TextView emptyView;
	@ViewInject(R.id.expandablelv)
	ExpandableListView expandableList;
	@ViewInject(R.id.rl_myshopcar_bottom)
	RelativeLayout bottomLayout;
	@ViewInject(R.id.btn_shopcar_allno)
	Button allNoButton;

	UserInfo userInfo;
	GroupAdapter adapter;
	private java.util.List<_MyShopCartBean.Data.Order_info> currentOrderInfos;
	private _MyShopCartBean.Data.Order_info currentOrderInfo;
	private _MyShopCartBean.Data currentData;
	private _MyShopCartBean cartBean;
	private java.util.List<_MyShopCartBean.Data> cartDataList;
	/**
	 * shopNames fixes group order and shopOrderMap maps each name to that shop's items; both are
	 * rebuilt by buildGroups and must stay in step, since the adapter finds items by name.
	 */
	private List<String> shopNames;
	private List<_MyShopCartBean.Data.Order_info> orderInfos;
	private Map<String, List<_MyShopCartBean.Data.Order_info>> shopOrderMap;
	/**
	 * Built at field initialization with a reference to this activity, before onCreate runs.
	 */
	private Handler handler = new CartHandler(this);
	String responseText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshopcart3);
		ViewUtils.inject(this);
		userInfo = UserInfo.instance(this);
		initTitle();
		requestCartList();
	}

	private void requestCartList() {
		// Removes the default expand/collapse indicator from the group headers before any data
		// arrives.
		expandableList.setGroupIndicator(null);
		// 10000 ms timeout and first page only; the token comes from userInfo, so onCreate sets it
		// before calling this.
		HttpUtils httpUtils = new HttpUtils(10000);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", userInfo.getToken());
		requestParams.addBodyParameter("page", "1");
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=shopcart&a=getlist";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new CartUpdateCallback(this));
	}

	protected void onCartLoaded(String result) {
		try {
			cartBean = JsonParser.parse(result, _MyShopCartBean.class);
			cartDataList = cartBean.data;
			// An empty data list shows the empty view and hides the bottom bar; a parse error or a
			// missing data list (NullPointerException on size()) is caught and shown the same way.
			if (cartDataList.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
			} else {
				buildGroups();
			}
		} catch (Exception e) {
			e.printStackTrace();
			emptyView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
		}
	}

	private void buildGroups() {
		// The adapter only reads shopNames and shopOrderMap when the list asks for counts and
		// views, which starts once setAdapter is called after the loop.
		adapter = new GroupAdapter();
		shopNames = new ArrayList<String>();
		orderInfos = new ArrayList<_MyShopCartBean.Data.Order_info>();
		shopOrderMap = new HashMap<String, List<_MyShopCartBean.Data.Order_info>>();
		_MyShopCartBean.Data data = null;
		List<_MyShopCartBean.Data.Order_info> orderInfos;
		for (int i = 0; i < cartDataList.size(); i++) {
			data = cartDataList.get(i);
			orderInfos = data.order_info;
			shopNames.add(data.sel_shopName);
			// With duplicate shop names, put replaces the earlier list while add keeps both names,
			// so both groups show the later shop's items: [A with 2 items, A with 3 items] gives
			// two groups of 3.
			shopOrderMap.put(data.sel_shopName, orderInfos);
		}
		expandableList.setAdapter(adapter);

		// Read once: with every group still collapsed, getCount equals the number of groups, so
		// for 3 shops groups 0 to 2 are expanded; expanding inside the loop raises getCount, so it
		// is not re-read.
		int count = expandableList.getCount();
		for (int i = 0; i < count; i++) {
			expandableList.expandGroup(i);
		}
	}

	@OnClick(R.id.btn_shopcar_allno)
	void onAllNoClick(View view) {

	}

	// 修改商品数量
	public String updateCartItem(String token, String cart_id, String crate) {

		// Posts the new crate value for one cart_id, authenticated by token, with a 10000 ms
		// timeout; the reply goes to CartRequestCallback.
		HttpUtils httpUtils = new HttpUtils(10000);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", token);
		requestParams.addBodyParameter("cart_id", cart_id);
		requestParams.addBodyParameter("crate", crate);
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=shopcart&a=update";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new CartRequestCallback(this));
		Log.e("shopcart", "返回的结果" + responseText);
		return responseText;
	}

	@OnClick(R.id.ib_baseact_back)
	void onBackClick(View view) {
		this.finish();
	}

	@Override
	public void initTitle() {
		titleView.setText("购物车");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class ItemClickListener implements View.OnClickListener {

		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
		}

	}

	/**
	 * Reads shopNames for group order and shopOrderMap for children, so both must be filled before
	 * the list asks for counts.
	 */
	class GroupAdapter extends BaseExpandableListAdapter {
		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// Children are found through the shop name, not by index into cartDataList.
			String key = shopNames.get(groupPosition);
			List<_MyShopCartBean.Data.Order_info> values = shopOrderMap
					.get(key);

			return values.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			String key = shopNames.get(groupPosition);
			List<_MyShopCartBean.Data.Order_info> values = shopOrderMap
					.get(key);

			// orderInfo, crateValue and holder are adapter fields overwritten on every call, so
			// after drawing they refer to the last child drawn.
			orderInfo = values.get(childPosition);

			LayoutInflater inflater = LayoutInflater.from(MyShopCart3.this);
			// convertView is not reused: each call inflates a new row, so no checkbox or text
			// state carries over from another item.
			convertView = inflater.inflate(R.layout.var_add_shopcar, null);
			// Adds 10 dp of top and bottom padding through DisplayUtil.dip2px.
			convertView.setPadding(0, DisplayUtil.dip2px(MyShopCart3.this, 10), 0,
					DisplayUtil.dip2px(MyShopCart3.this, 10));
			holder = new ChildViewHolder();
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.lv_cb_myshopcart);
			holder.image = (ImageView) convertView
					.findViewById(R.id.lv_iv_myshopcart);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.lv_tv_myshopcart);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.lv_tv_price);
			holder.minusButton = (Button) convertView
					.findViewById(R.id.btn_shopcart_min);
			holder.plusButton = (Button) convertView
					.findViewById(R.id.btn_shopcart_plus);
			holder.countEdit = (EditText) convertView
					.findViewById(R.id.et_lv_myshopcart);

			crateValue = orderInfo.crate;
			ImageLoader2.loadImage(MyShopCart3.this, holder.image,
					orderInfo.edition_img1);
			holder.nameView.setText(orderInfo.g_name);
			holder.priceView.setText(orderInfo.yd_mprice);

			// New listeners for each row; the minus and plus listeners receive the adapter, the
			// activity and childPosition, but not groupPosition.
			holder.checkBox.setOnCheckedChangeListener(new CartCheckedListener(
					this));
			holder.minusButton.setOnClickListener(new CartMinusClickListener(
					this, MyShopCart3.this, childPosition));
			holder.plusButton.setOnClickListener(new CartPlusClickListener(this,
					MyShopCart3.this, childPosition));
			return convertView;
		}
		String crateValue;
		_MyShopCartBean.Data.Order_info orderInfo;
		ChildViewHolder holder;
		@Override
		public int getChildrenCount(int groupPosition) {
			// Looks up the shop's list by name; a shop with 4 items gives 4 children.
			return shopOrderMap.get(shopNames.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return shopNames.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return shopNames.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Group and child ids are plain positions, reported as stable through hasStableIds.
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Recycled headers are reused, and the shop name is written on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyShopCart3.this).inflate(
						R.layout.expandableparent, null);
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.tv_shopcart_head);
			tv.setText(shopNames.get(groupPosition));
			return tv;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private int groupIndex;

	}

	/**
	 * Holds the views of one item row, filled in by getChildView.
	 */
	class ChildViewHolder {
		CheckBox checkBox;
		ImageView image;
		TextView nameView;
		TextView priceView;
		Button minusButton;
		Button plusButton;
		EditText countEdit;
	}

}
