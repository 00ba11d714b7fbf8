/*
 * Shows the shopping cart: it posts the token and page number to the cart endpoint, turns the
 * reply's raw store rows into BuyCarStore objects with nested products, and gives each store a
 * selection flag and a product adapter. Row callbacks through myViewPosition change a quantity or
 * ask to delete one item, and backSuccessHttp routes each reply by its request code to rebuild,
 * patch or reload the list. Selection lives in the store adapter's flags and each product
 * adapter's flags, which getTransList and updateAmount read by index alongside publicList and
 * BuyCarStoreList, so all of these must stay aligned. onResume resets that state and reloads page
 * 1 whenever the screen returns to the foreground.
 */
package com.selnerex.kansyun.personalcenter.buycar;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.BuyCarProductAdapter;
import com.selnerex.kansyun.adapter.BuyCarStoreAdapter;
import com.selnerex.kansyun.adapter.help.BuyCarItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.bean.BuyCarStore;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.nearby.NearByEventBus;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车页面
 */
public class BuyCarActivity extends BaseActivity implements View.OnClickListener,
		BuyCarItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {
	private ImageView iv_back;
	private UserInfo userInfo;

	/**
	 * Raw store rows as parsed from the server, each a map with "sel_id", "sel_shopname" and an
	 * "order_info" list of product maps. getTransList and the quantity reply read products from
	 * here rather than from BuyCarStoreList.
	 */
	private ArrayList<HashMap<String, Object>> publicList;
	/**
	 * Store objects rebuilt from publicList on each list reply, so index i here matches index i of
	 * publicList and of the store adapter's selection flags.
	 */
	private List<BuyCarStore> BuyCarStoreList;
	private BuyCarStoreAdapter adapter;

	private ListView listView;

	private PullToRefreshListView plv_store;

	/**
	 * True when the next list reply replaces publicList (pull-down, resume, after a delete); false
	 * when it appends a further page.
	 */
	private boolean isRefresh = true;
	private int pageIndex = 1; // 当前加载的页数

	private CheckBox cb_select_all;
	private TextView tv_tobuy;
	private TextView iv_gotobuy_collect;
	private TextView tv_amount;
	private TextView tv_total;

	private LinearLayout no_order;
	private FrameLayout frame_title;
	/**
	 * Product adapters handed to the store adapter; a list reply appends one per store, in store
	 * order.
	 */
	private List<BuyCarProductAdapter> pAdapterList = new ArrayList<BuyCarProductAdapter>();
	/**
	 * Only a loop temporary for getTransList, holding the product flag just read.
	 */
	private Boolean productChecked;
	/**
	 * Total number of units in the cart, recomputed from zero by setTitleNumber.
	 */
	private int size = 0;
	/**
	 * Store and product index of the last quantity change, saved by myViewPosition so the
	 * HTTP_INFO_ADDSHOPNUM reply knows which row to patch; a second tap before that reply
	 * overwrites them.
	 */
	private int sPosition;
	private int pPosition;

	/**
	 * Requested quantity of the last changed item, written into both cached copies of that item
	 * when the update reply arrives.
	 */
	private int crate;
	private String increase;

	@Override
	public void initTopBar() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buycar);
		initView();
		addListener();
	}


	private void initView() {
		userInfo = UserInfo.instance(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		publicList = new ArrayList<>();
		iv_gotobuy_collect= (TextView) findViewById(R.id.iv_gotobuy_collect);
		no_order = (LinearLayout) findViewById(R.id.ll_no_order);
		plv_store = (PullToRefreshListView) findViewById(R.id.plv_store);
		frame_title = (FrameLayout) findViewById(R.id.frame_title);
		PullToRefreshViewUtils.setText(plv_store, this,0);
		listView = plv_store.getRefreshableView();
		BuyCarStoreList = new ArrayList<BuyCarStore>();
		adapter = new BuyCarStoreAdapter(this, BuyCarStoreList, pAdapterList,
				this);
		listView.setAdapter(adapter);
		View footView = LayoutInflater.from(this).inflate(
				R.layout.footview_buycar_null, null);
		listView.addFooterView(footView);

		cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
		tv_tobuy = (TextView) findViewById(R.id.tv_tobuy);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_total = (TextView) findViewById(R.id.tv_total);
		plv_store.setOnRefreshListener(this);
	}

	private void addListener() {
		iv_back.setOnClickListener(this);
		tv_tobuy.setOnClickListener(this);
		iv_gotobuy_collect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			back();
			break;

		// Collects the cart_id of every selected product in every returned store and sends them
		// all in one request as a JSON array string, for example ["12","15"].
		case R.id.btn_delete:
			List<BuyCarStore> transList = getTransList();
			if (transList.size() == 0) {
				ToastUtils.ShowToast(this, "您还没有选择商品");
				return;
			}

			List<String> cart_ids = new ArrayList<String>();
			for (int i = 0; i < transList.size(); i++) {
				BuyCarStore buyCarStore = transList.get(i);
				List<BuyCarProduct> products = buyCarStore.getProducts();
				for (int j = 0; j < products.size(); j++) {
					BuyCarProduct buyCarProduct = products.get(j);
					String cart_id = buyCarProduct.getCart_id();
					cart_ids.add(cart_id);
				}
			}
			Gson gson = new Gson();
			String json = gson.toJson(cart_ids);
			shopListDelInterface(json);
			break;
		// Closes the cart and posts a NearByEventBus event carrying "gotoShopWithNoGoodsInCar" for
		// its subscribers.
		case R.id.iv_gotobuy_collect:
			finish();
			EventBus.getDefault().post(new NearByEventBus("gotoShopWithNoGoodsInCar"));
			break;
		case R.id.cb_select_all:// 点击全选按钮的事件处理
			// Sets every store flag and every product flag to the box's new state, then recomputes
			// the total; does nothing while no rows are loaded.
			if (publicList.size() > 0) {
				boolean flag = cb_select_all.isChecked();
				for (int i = 0; i < adapter.getSelect().size(); i++) {
					// 当点击全选的时候标记为全改为默认的值
					adapter.getSelect().set(i, flag);
					for (int j = 0; j < adapter.getPAdapter(i).getSelect()
							.size(); j++) {
						adapter.getPAdapter(i).getSelect()
								.set(j, flag);
					}
				}
				updateAmount();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.tv_tobuy:
			// Selected items, grouped by store, go to ToOrderActivity as a Serializable list;
			// "temptoorder" = "1" is added only when exactly one store is in it.
			List<BuyCarStore> toorderlist = getTransList();
			if (toorderlist.size() > 0) {
				if (toorderlist.size() == 1) {
					startActivity(new Intent(BuyCarActivity.this,
							ToOrderActivity.class).putExtra("toorderlist",
							(Serializable) toorderlist).putExtra("temptoorder",
							"1"));
				} else {
					startActivity(new Intent(BuyCarActivity.this,
							ToOrderActivity.class).putExtra("toorderlist",
							(Serializable) toorderlist));
				}
			} else {
				ToastUtils.makeShortText(BuyCarActivity.this, "您还没有选择商品哦");
				}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取购物车列表的Interface
	 */
	private void shopListInterface() {
		// The reply comes back to backSuccessHttp with code HTTP_INFO_BUYCARLIST.
		showWaitDialog();
		String url = UrlConfig.getShopCar();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", userInfo.getToken());
		map.put("page", pageIndex + "");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map,
				this, HttpStaticApi.HTTP_INFO_BUYCARLIST);

	}

	/**
	 * 删除购物车商品的Interface
	 */
	private void shopListDelInterface(String cartid) {
		// cartid is a JSON array string of cart ids; the reply arrives as HTTP_DELSHOPCAT.
		showWaitDialog();
		String url = UrlConfig.delShopCart();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", userInfo.getToken());
		map.put("cart_id", cartid + "");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map,
				this, HttpStaticApi.HTTP_DELSHOPCAT);

	}

	/**
	 * 购物车商品数量处理
	 */
	private void addNumberInterface(String cart_id, String crate) {
		// crate is the new absolute quantity, not a change; the reply arrives as
		// HTTP_INFO_ADDSHOPNUM.
		showWaitDialog();
		String url = UrlConfig.upDateShopCar();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", userInfo.getToken());
		map.put("cart_id", cart_id);
		map.put("crate", crate);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map,
				this, HttpStaticApi.HTTP_INFO_ADDSHOPNUM);

	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// Ends the pull indicator whichever request answered.
		if (plv_store.isRefreshing()) {
			plv_store.onRefreshComplete();
		}
		switch (method) {
		case HttpStaticApi.HTTP_INFO_BUYCARLIST:
			try {
				Bundle b = ParserUtil.parserBuyCar(data);
				String status=b.getString("status");
				// Only status "0" is handled; any other status leaves the screen as it was.
				if (status.equals("0")) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> shopList = (ArrayList<HashMap<String, Object>>) b
							.getSerializable("data");
					// A pull-down refresh starts over, so the raw rows are emptied before the first
					// page is added. The stores, the totals and both selection lists are emptied on
					// every load, as the stores are rebuilt below from every row.
					if (isRefresh) {
						publicList.clear();
					}
					BuyCarStoreList.clear();
					tv_amount.setText("￥"+0.0);
					cb_select_all.setChecked(false);
					adapter.getSelect().clear();
					adapter.getPAdapterList().clear();
					publicList.addAll(shopList);
					// The empty-cart view appears only when page 1 returns no rows.
					if (publicList.size() == 0 && pageIndex == 1) {
						no_order.setVisibility(View.VISIBLE);
						plv_store.setVisibility(View.GONE);
					} else {
						no_order.setVisibility(View.GONE);
						plv_store.setVisibility(View.VISIBLE);
					}
					// Builds one store per raw row. Values are joined with "" so a missing key
					// becomes the text "null"; yd_mprice alone is passed without this and stays
					// null if absent.
					for (int i = 0; i < publicList.size(); i++) {
						BuyCarStore store = new BuyCarStore();
						store.setSel_id(publicList.get(i).get("sel_id") + "");
						store.setSel_shopName(publicList.get(i).get(
								"sel_shopname")
								+ "");
						@SuppressWarnings("unchecked")
						ArrayList<HashMap<String, String>> orderInfo = (ArrayList<HashMap<String, String>>) publicList
								.get(i).get("order_info");
						ArrayList<BuyCarProduct> plist = new ArrayList<BuyCarProduct>();
						for (int j = 0; j < orderInfo.size(); j++) {
							BuyCarProduct info = new BuyCarProduct();
							info.setSg_id(orderInfo.get(j).get("sg_id") + "");
							info.setYd_id(orderInfo.get(j).get("yd_id") + "");
							info.setYd_name(orderInfo.get(j).get("yd_name")
									+ "");
							info.setG_name(orderInfo.get(j).get("g_name") + "");
							info.setYd_mprice(orderInfo.get(j).get("yd_mprice")
									);
							info.setYd_unit(orderInfo.get(j).get("yd_unit") + "");
							info.setYd_stock(orderInfo.get(j).get("yd_stock")
									+ "");
							info.setEdition_img1(orderInfo.get(j).get(
									"edition_img1")
									+ "");
							info.setCrate(orderInfo.get(j).get("crate") + "");
							info.setCart_id(orderInfo.get(j).get("cart_id") + "");
							plist.add(info);
						}
						store.setProducts(plist);
						BuyCarStoreList.add(store);
					}
					if(BuyCarStoreList.size()<=0){
						frame_title.setVisibility(View.GONE);
					}else{
						frame_title.setVisibility(View.VISIBLE);
					}
					// Every store starts unselected, and each gets a fresh product adapter over
					// its product list, given the store adapter and its index.
					for (int i = 0; i < BuyCarStoreList.size(); i++) {
						adapter.getSelect().add(false);
						// 嵌套的pAdapterList
						BuyCarProductAdapter pAdapter = new BuyCarProductAdapter(
								this, BuyCarStoreList.get(i).getProducts(),
								adapter, i, this);
						pAdapterList.add(pAdapter);
					}

					setTitleNumber();
					updateAmount();
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.HTTP_INFO_ADDSHOPNUM:
			// No status check here: the cached row at sPosition/pPosition is rewritten with the
			// requested crate. A new BuyCarProduct replaces the entry in BuyCarStoreList, which
			// updateAmount and setTitleNumber read; for example, crate 2 and a plus tap request 3,
			// and on reply both copies hold "3".
			BuyCarStore store = BuyCarStoreList.get(sPosition);
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, String>> orderInfo = (ArrayList<HashMap<String, String>>) publicList
					.get(sPosition).get("order_info");
			List<BuyCarProduct> plist = BuyCarStoreList.get(sPosition)
					.getProducts();
			BuyCarProduct info = new BuyCarProduct();
			info.setSg_id(orderInfo.get(pPosition).get("sg_id"));
			info.setG_name(orderInfo.get(pPosition).get("g_name"));
			info.setYd_id(orderInfo.get(pPosition).get("yd_id")  + "");
			info.setYd_name(orderInfo.get(pPosition).get("yd_name")
					+ "");

			String yd_mprice = orderInfo.get(pPosition).get("yd_mprice") + "";
			info.setYd_mprice(yd_mprice);
			info.setYd_unit(orderInfo.get(pPosition).get("yd_unit") + "");
			info.setYd_stock(orderInfo.get(pPosition).get("yd_stock")
					+ "");
			info.setCrate(crate + "");
			info.setEdition_img1(orderInfo.get(pPosition).get(
					"edition_img1")
					+ "");
			info.setCart_id(orderInfo.get(pPosition).get("cart_id") + "");
			plist.set(pPosition, info);
			store.setProducts(plist);
			BuyCarStoreList.set(sPosition, store);

			// A matching map is written back into publicList as well, because getTransList builds
			// orders from publicList. The rebuilt store map carries only order_info, sel_shopname
			// and sel_id.
			HashMap<String, Object> map_ = new HashMap<String, Object>();
			HashMap<String, String> pMap = new HashMap<String, String>();
			pMap.put("sg_id", orderInfo.get(pPosition).get("sg_id"));
			pMap.put("g_name", orderInfo.get(pPosition).get("g_name")+ "");
			pMap.put("yd_id", orderInfo.get(pPosition).get("yd_id")
					+ "");
			pMap.put("yd_name", orderInfo.get(pPosition).get("yd_name")
					+ "");
			pMap.put("yd_mprice",
					orderInfo.get(pPosition).get("yd_mprice")
							+ "");
			pMap.put("yd_unit", orderInfo.get(pPosition).get("yd_unit")
					+ "");
			pMap.put("yd_stock", orderInfo.get(pPosition).get("yd_stock")
					+ "");
			pMap.put("edition_img1", orderInfo.get(pPosition).get(
					"edition_img1")
					+ "");
			pMap.put("crate", crate + "");
			pMap.put("cart_id", orderInfo.get(pPosition).get("cart_id")
					+ "");
			orderInfo.set(pPosition, pMap);

			map_.put("order_info", orderInfo);
			map_.put("sel_shopname",
					publicList.get(sPosition).get("sel_shopname")
							+ "");
			map_.put("sel_id", publicList.get(sPosition).get("sel_id")
					+ "");
			publicList.set(sPosition, map_);
			setTitleNumber();
			updateAmount();
			adapter.notifyDataSetChanged();
			break;
		case HttpStaticApi.HTTP_DELSHOPCAT:
			// Shows the server message; on status 0 it reloads from page 1 and resets the total
			// and the select-all box.
			try {
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
    			String msg = obj.getString("msg");
    			ToastUtils.ShowToast(this, msg );
				if (status == 0) {
					isRefresh = true;
					pageIndex = 1;
					shopListInterface();
					tv_amount.setText("￥"+0.0);
					cb_select_all.setChecked(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}
	}

	/**
	 * The title counts units, not lines: two products with crate 2 and 3 show "购物车(5)". Each crate
	 * must be integer text for Integer.valueOf.
	 */
	private void setTitleNumber() {
		 size = 0;
		for (int i = 0; i < BuyCarStoreList.size(); i++) {
			for (int j = 0; j < BuyCarStoreList.get(i).getProducts().size(); j++) {
				size += Integer.valueOf(BuyCarStoreList.get(i).getProducts()
						.get(j).getCrate());
			}
		}
		tv_total.setText("购物车("+size+")");
	}
	private void setTitleNumber_() {
		
		tv_total.setText("购物车("+BuyCarStoreList.size()+")");
	}

	@Override
	public void backFailureHttp(String data, int method) {
		// Ends the pull indicator before the base class handles the failure.
		if (plv_store.isRefreshing()) {
			plv_store.onRefreshComplete();
		}
		super.backFailureHttp(data, method);
	}

	/**
	 * Before copying, store i's flag is set to true if any of its product flags is true; this step
	 * never sets a flag to false. Checked products are then copied from the raw publicList maps,
	 * and a store is added only when its flag is true. Example: products [true,false] give a store
	 * holding one product; [false,false] with the store flag false is left out. Each product
	 * adapter's flag list must be as long as its order_info.
	 */
	private List<BuyCarStore> getTransList() {
		// 得到要提交的集合
		List<BuyCarStore> toorderlist = new ArrayList<BuyCarStore>();
		for (int i = 0; i < publicList.size(); i++) {
			boolean flags = true;
			List<Boolean> select = adapter.getPAdapter(i).getSelect();
			for (int j = 0; j < select.size(); j++) {
				if (select.contains(flags)) {
					adapter.getSelect().set(i, flags);
					break;
				}
			}
			BuyCarStore store = new BuyCarStore();
			List<BuyCarProduct> plist = new ArrayList<BuyCarProduct>();
			@SuppressWarnings("unchecked")
			ArrayList<Map<String, String>> orderInfo = (ArrayList<Map<String, String>>) publicList
					.get(i).get("order_info");

			for (int j = 0; j < orderInfo.size(); j++) {
				productChecked = adapter.getPAdapter(i).getSelect().get(j);
				if (productChecked == true) {
					store.setSel_id(publicList.get(i).get("sel_id") + "");
					store.setSel_shopName(publicList.get(i).get("sel_shopname")
							+ "");
					BuyCarProduct info = new BuyCarProduct();
					info.setCart_id(orderInfo.get(j).get("cart_id"));
					info.setG_name(orderInfo.get(j).get("g_name"));
					info.setSg_id(orderInfo.get(j).get("sg_id"));
					info.setYd_id(orderInfo.get(j).get("yd_id"));
					info.setYd_name(orderInfo.get(j).get("yd_name"));
					info.setCrate(orderInfo.get(j).get("crate") + "");
					info.setEdition_img1(orderInfo.get(j).get("edition_img1")
							+ "");
					String yd_mprice = orderInfo.get(j).get("yd_mprice") + "";
					info.setYd_mprice(yd_mprice);
					info.setYd_unit(orderInfo.get(j).get("yd_unit"));

					plist.add(info);
				}
			}
			Boolean storeSelected = adapter.getSelect().get(i);
			if (storeSelected == true) {
				store.setProducts(plist);
				toorderlist.add(store);
			}
		}

		return toorderlist;
	}

	/**
	 * Public so other code can update the select-all box; setChecked changes the box without
	 * running the click branch's loops.
	 */
	public void checkAll(boolean checked) {

		cb_select_all.setChecked(checked);
	}

	@Override
	public void myViewPosition(int storePosition, int productPosition, int type) {
		// Remembers which row changed so the update reply can patch it.
		sPosition = storePosition;
		pPosition = productPosition;
		// The current quantity is read from the cached product; it must be integer text.
		crate = Integer.valueOf(BuyCarStoreList.get(storePosition)
				.getProducts().get(productPosition).getCrate());
		String cart_id = "" +BuyCarStoreList.get(storePosition).getProducts()
				.get(productPosition).getCart_id();
		switch (type) {
		case 0:// 添加
			crate += 1;
			increase = String.valueOf(crate);
			addNumberInterface(cart_id, increase);
			break;
		// Decrease is clamped at 1, so from 1 the request still goes out with "1" and the item is
		// never removed this way.
		case 1:// 减少
			crate -= 1;
			if (crate<=1) {
				crate=1;
			}
			increase = String.valueOf(crate);
			addNumberInterface(cart_id, increase);
			break;
		case 2:// 删除
			// Deletion asks for confirmation first; only the positive button calls deleteShop.
			new CustomDialog.Builder(this)
					.setMessage("确定删除该商品吗？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									deleteShop(storePosition, productPosition);
								}
							}).create().show();

			break;
		}

	}

	private void deleteShop(int storePosition, int productPosition) {
		// Sends a one-element JSON array, the same format as the batch delete.
		List<String> cart_ids = new ArrayList<String>();
		BuyCarStore buyCarStore = BuyCarStoreList.get(storePosition);
		List<BuyCarProduct> products = buyCarStore.getProducts();
		BuyCarProduct buyCarProduct = products.get(productPosition);
		String cart_id = buyCarProduct.getCart_id();
		cart_ids.add(cart_id);
		Gson gson = new Gson();
		String json = gson.toJson(cart_ids);
		shopListDelInterface(json);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starts over at page 1; the reply clears publicList because isRefresh is true.
		isRefresh = true;
		pageIndex = 1;
		shopListInterface();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Loads the next page. Its reply clears stores and selection, because it rebuilds every
		// store from publicList, which still holds the earlier pages.
		isRefresh = false;
		pageIndex++;
		shopListInterface();
	}

	public void updateAmount() {
		// Sums price times quantity over checked products, for example 12.5×2 + 3×1 = 28.0. A zero
		// sum leaves "￥0.0"; otherwise the sum is formatted with "#.00". Price and quantity must
		// parse as numbers, or Double.parseDouble throws.
		tv_amount.setText("￥"+0.0);
		double amount = 0.0;
		for (int i = 0; i < BuyCarStoreList.size(); i++) {
			for (int j = 0; j < BuyCarStoreList.get(i).getProducts().size(); j++) {
				if (adapter.getPAdapter(i).getSelect().get(j) == true) {
					double parseDouble = Double.parseDouble(BuyCarStoreList
							.get(i).getProducts().get(j).getYd_mprice());
					double parseInt = Double.parseDouble(BuyCarStoreList
							.get(i).getProducts().get(j).getCrate());
					amount += parseDouble * parseInt;
				}
			}
		}
		if (amount != 0) {
			amount = StringUtil.getDouble(amount, "#.00");
			tv_amount.setText("￥" + amount);
		}
	}

	/**
	 * 统计页面
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Clears the stores and both selection lists before requesting page 1, so the adapters
		// hold no stale flags while the reply is pending; publicList itself is replaced when that
		// reply arrives.
		isRefresh = true;
		pageIndex = 1;
		BuyCarStoreList.clear();
		tv_amount.setText("￥"+0.0);
		cb_select_all.setChecked(false);
		adapter.getSelect().clear();
		adapter.getPAdapterList().clear();
		shopListInterface();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
