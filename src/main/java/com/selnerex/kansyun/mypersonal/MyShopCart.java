/*
 * Shows the signed-in user's shopping cart as a list with one row per shop, each row holding a
 * vertical stack of that shop's items. onCreate injects the views, loads the user, sets the title
 * and posts a request for the first cart page, handing the reply to a CartCallback. onCartLoaded
 * parses a JSON string into _MyShopCartBean and either shows the empty view or installs a
 * CartAdapter over the list of shops. CartAdapter.getView rebuilds a row's item views on each call
 * and writes the row it is drawing into the activity's current* fields, which are overwritten row
 * by row.
 */
package com.selnerex.kansyun.mypersonal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.List;

public class MyShopCart extends BaseActivity {

	@ViewInject(R.id.ib_baseact_back)
	ImageButton backButton;
	@ViewInject(R.id.tv_baseact_center)
	TextView titleView;
	@ViewInject(R.id.tv_shopcar_empty)
	TextView emptyView;
	@ViewInject(R.id.lv_myshopcar)
	ListView listView;
	@ViewInject(R.id.rl_myshopcar_bottom)
	RelativeLayout bottomLayout;
	@ViewInject(R.id.btn_shopcar_allno)
	Button allNoButton;

	/**
	 * Set in onCreate from UserInfo.instance; its token authenticates the cart request, so it must
	 * be assigned before requestCartList runs.
	 */
	UserInfo userInfo;
	/**
	 * currentOrderInfos, currentOrderInfo and currentData are scratch state written by
	 * CartAdapter.getView for the row being drawn; they reflect only the last row drawn, not a
	 * user selection.
	 */
	private java.util.List<_MyShopCartBean.Data.Order_info> currentOrderInfos;
	_MyShopCartBean.Data.Order_info currentOrderInfo;
	private _MyShopCartBean.Data currentData;
	/**
	 * cartBean and cartDataList hold the parsed response; cartDataList is the same list object
	 * handed to CartAdapter.
	 */
	private _MyShopCartBean cartBean;
	private java.util.List<_MyShopCartBean.Data> cartDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshopcart);
		ViewUtils.inject(this);
		userInfo = UserInfo.instance(this);
		initTitle();

		requestCartList();

	}

	private void requestCartList() {
		// 10000 ms timeout, and only page 1 is requested, so this screen shows no more than the
		// server's first page.
		HttpUtils httpUtils = new HttpUtils(10000);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", userInfo.getToken());
		requestParams.addBodyParameter("page", "1");
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=shopcart&a=getlist";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new CartCallback(this));
	}

	protected void onCartLoaded(String result) {
		try {
			cartBean = JsonParser.parse(result, _MyShopCartBean.class);
			cartDataList = cartBean.data;
			// A parse failure, or a response without a data list (size() then throws
			// NullPointerException), lands in the catch block and is shown the same way as an
			// empty cart: empty view visible, bottom bar gone.
			if (cartDataList.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
			} else {
				// A new adapter is created on every successful load, replacing any previous one.
				populateList();
			}
		} catch (Exception e) {
			e.printStackTrace();
			emptyView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
		}
	}

	private void populateList() {
		CartAdapter adapter = new CartAdapter(this, cartDataList);
		listView.setAdapter(adapter);
	}

	@OnClick(R.id.btn_shopcar_allno)
	void onAllNoClick(View view) {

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

	/**
	 * Adapter over shops: position indexes cartDataList, and each shop becomes one list row whose
	 * item views are built inside getView.
	 */
	class CartAdapter extends BaseAdapter {
		private Context context;
		private List<_MyShopCartBean.Data> cartDataList;
		String crateText = null;
		Integer crateCount;

		public CartAdapter(Context context,
				List<_MyShopCartBean.Data> cartDataList) {
			this.context = context;
			this.cartDataList = cartDataList;

		}

		@Override
		public int getCount() {
			return cartDataList.size();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CartViewHolder holder = null;

			// New rows get a CartViewHolder stored as the tag; recycled rows reuse it, which saves
			// only the two findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.lv_myshopcar_good, null);
				holder = new CartViewHolder();
				holder.itemContainer = (LinearLayout) convertView
						.findViewById(R.id.ll_shpocart);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_shopcart_head);
				convertView.setTag(holder);
			} else {
				holder = (CartViewHolder) convertView.getTag();
			}

			currentData = null;
			currentData = cartDataList.get(position);
			currentOrderInfos = currentData.order_info;

			holder.titleView.setText(currentData.sel_shopName);
			// A recycled row still holds the previous shop's item views; clearing first keeps a
			// shop with 2 items from showing leftovers of a shop that had 5.
			holder.itemContainer.removeAllViews();
			for (int i = 0; i < currentOrderInfos.size(); i++) {

				currentOrderInfo = currentOrderInfos
						.get(i);

				crateText = null;
				crateText = currentOrderInfo.crate;
				// crate must be a decimal integer string; Integer.valueOf throws
				// NumberFormatException on anything else, including null.
				crateCount = Integer.valueOf(crateText);

				LinearLayout wrapper = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.var_add_shopcar, null);

				// Tags the item view with its index within the shop; it is read back as tag below.
				wrapper.setTag(i);

				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				// Item views fill the row width and wrap their height, with a 10 dp margin above
				// and below passed through DisplayUtil.dip2px.
				params.topMargin = DisplayUtil.dip2px(context, 10);
				params.bottomMargin = DisplayUtil.dip2px(context, 10);

				CheckBox checkBox = (CheckBox) wrapper
						.findViewById(R.id.lv_cb_myshopcart);
				ImageView goodimage = (ImageView) wrapper
						.findViewById(R.id.lv_iv_myshopcart);
				TextView goodName = (TextView) wrapper
						.findViewById(R.id.lv_tv_myshopcart);
				TextView goodPrice = (TextView) wrapper
						.findViewById(R.id.lv_tv_price);
				Button btn_sub = (Button) wrapper
						.findViewById(R.id.btn_shopcart_min);
				Button btn_add = (Button) wrapper
						.findViewById(R.id.btn_shopcart_plus);
				EditText countEditText = (EditText) wrapper
						.findViewById(R.id.et_lv_myshopcart);
				int tag = (Integer) wrapper.getTag();

				// Attached before the checked state is restored, so if the inflated box starts
				// unchecked, setChecked(true) for a selected item reaches this listener as a
				// change.
				checkBox.setOnCheckedChangeListener(new CartCheckListener(this));
				
				// Only true is applied; each wrapper is freshly inflated, so an unselected item
				// keeps the layout's default state rather than one left from another row.
				if (currentOrderInfo.isChecked) {
					checkBox.setChecked(true);
				}
				ImageLoader2.loadImage(context, goodimage,
						currentOrderInfo.edition_img1);
				goodName.setText(currentOrderInfo.g_name);
				goodPrice.setText(currentOrderInfo.yd_mprice);
				countEditText.setText(crateText);

				if (tag == i) {
					// Each listener receives this item's own EditText, so minus and plus act on
					// the count field beside them.
					btn_sub.setOnClickListener(new CartMinusListener(this,countEditText));
					btn_add.setOnClickListener(new CartPlusListener(this,countEditText));
				}
				// Items are appended in order_info order; a shop with 3 items ends up with 3
				// wrappers in itemContainer.
				holder.itemContainer.addView(wrapper, params);
			}

			return convertView;
		}

	}

	/**
	 * Caches the shop title and the container that receives one row's item views.
	 */
	class CartViewHolder {
		TextView titleView;
		LinearLayout itemContainer;
	}

}
