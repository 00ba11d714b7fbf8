/*
 * Shows the user's shopping cart grouped by seller, keeps a running item count and a total for the
 * checked products, and lets the user change quantities, delete items or go on to checkout. Every
 * change goes to the server through AnsynHttpRequest, and the reply comes back to backSuccessHttp,
 * which is routed by request code: 10003 loads a page of the cart, 10002 applies a quantity
 * change, and 2002 reports a deletion. Two parallel structures hold the cart: publicList keeps the
 * raw per-seller maps, and BuyCarStoreList keeps the same data as beans. Each store index has a
 * BuyCarProductAdapter whose select list holds the checkbox state of that store's products. The
 * checkout and total logic read these by matching indices, so the four structures must be rebuilt
 * together.
 */
package com.selnerex.kansyun.personalcenter;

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
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.mypersonal.ToOrderActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click handler, as the item callback for the store and product adapters, and as
 * the pull-to-refresh listener, so every adapter built below receives this activity.
 */
public class BuyCarActivity extends BaseActivity implements
		View.OnClickListener, BuyCarItemClicker, PullToRefreshBase.OnRefreshListener2<ListView>{
	private ListView listView;
	private PullToRefreshListView plv_store;
	private ImageView iv_back;
	private FrameLayout frame_title;
	private Boolean itemSelected;//条目是否被选中
	private TextView iv_gotobuy_collect;
	private UserInfo userInfo;
	/**
	 * Holds one map per seller with the keys sel_id, sel_shopname and order_info, where order_info
	 * is a list of string maps, one per product; publicList and BuyCarStoreList share the same
	 * store index.
	 */
	private ArrayList<HashMap<String, Object>> publicList;//数据源
	private LinearLayout no_order;
	private boolean isRefresh = true;//标记下拉刷新
	private int pageIndex = 1;//加载的页数
	private List<BuyCarProductAdapter> pAdapterList = new ArrayList<BuyCarProductAdapter>();
	/**
	 * Together with pPosition and sPosition, this holds the pending quantity change.
	 * myViewPosition sets it before a 10002 request is sent, and the 10002 response reads it back
	 * to know which product to update and to what count.
	 */
	private int crate;
	private int pPosition;
	private int sPosition;
	private BuyCarStoreAdapter adapter;//供应商集合适配器
	private int size = 0;
	private String increase;
	private CheckBox cb_select_all;
	private TextView tv_tobuy;//去结算
	private TextView tv_amount;//总金额
	private TextView tv_total;//购物车商品数量
	/**
	 * Holds the bean form of publicList, rebuilt from it on every successful list load; the store
	 * adapter was built over this same list object, so it is cleared and refilled in place and
	 * never replaced.
	 */
	private List<BuyCarStore> BuyCarStoreList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buycar);
		initView();
		addListener();
	}
	/**
	 * The store adapter gets pAdapterList and the activity at construction, and the list is
	 * attached before any data exists; the first load happens in onResume, not here.
	 */
	private void initView() {
		userInfo = UserInfo.instance(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		publicList = new ArrayList<HashMap<String,Object>>();
		iv_gotobuy_collect = (TextView) findViewById(R.id.iv_gotobuy_collect);
		no_order = (LinearLayout) findViewById(R.id.ll_no_order);
		plv_store = (PullToRefreshListView) findViewById(R.id.plv_store);
		frame_title = (FrameLayout) findViewById(R.id.frame_title);
		PullToRefreshViewUtils.setText(plv_store, this, 0);
		listView = plv_store.getRefreshableView();
		BuyCarStoreList = new ArrayList<BuyCarStore>();
		adapter = new BuyCarStoreAdapter(this, BuyCarStoreList,pAdapterList,this);
		listView.setAdapter(adapter);
		//为listview添加footview
		View footView = LayoutInflater.from(this).inflate(R.layout.footview_buycar_null, null);
		// The footer is added after setAdapter, so its layout always sits below the last store
		// row.
		listView.addFooterView(footView);
		cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
		tv_tobuy = (TextView) findViewById(R.id.tv_tobuy);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_total = (TextView) findViewById(R.id.tv_total);
		//刷新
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
		case R.id.btn_delete:
			// Deletes every checked product from every selected store in one request, not just one
			// item.
			List<BuyCarStore> transList2 = getTransList();
			if(transList2.size()==0){
				ToastUtils.ShowToast(this, "您还没有选择商品");
			}else{
				List<String> cart_ids = new ArrayList<String>();
				//选中的商品的cart_id的集合
				for (int i = 0; i < transList2.size(); i++) {
					BuyCarStore buyCarStore = transList2.get(i);
					List<BuyCarProduct> products = buyCarStore.getProducts();
					for (int j = 0; j < products.size(); j++) {
						BuyCarProduct buyCarProduct = products.get(j);
						String cart_id = buyCarProduct.getCart_id();
						cart_ids.add(cart_id);
					}
				}
				//转成json格式的字符串
				Gson gson = new Gson();
				// Gson turns the id list into a JSON array string, e.g. ids 12 and 15 become
				// ["12","15"], which is sent as the cart_id parameter.
				String json = gson.toJson(cart_ids);
				shopListDelInterface(json);
			}
			break;
			case R.id.iv_gotobuy_collect:
				finish();
				break;
			case R.id.cb_select_all:
				// This applies the box's new state to every store flag and every product flag,
				// then recomputes the total from those flags.
				if (publicList.size() > 0) {
					boolean flag = cb_select_all.isChecked();
					for (int i = 0; i < adapter.getSelect().size(); i++) {
						adapter.getSelect().set(i,flag);
						for (int j = 0; j < adapter.getPAdapter(i).getSelect().size(); j++) {
							adapter.getPAdapter(i).getSelect().set(j,flag);
						}
					}
					updateAmount();
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.tv_tobuy:
				// getTransList returns only selected stores, each carrying only its checked
				// products.
				List<BuyCarStore> toorderlist = getTransList();
				if(toorderlist.size()<=0){
					ToastUtils.makeShortText(this, "您还没有选择商品哦");
				}else if(toorderlist.size()==1){
					// When exactly one store is selected, the extra temptoorder set to 1 is also
					// passed; the list goes in the Intent as a Serializable.
					startActivity(new Intent(BuyCarActivity.this, ToOrderActivity.class).putExtra("toorderlist",(Serializable)toorderlist).putExtra("temptoorder","1"));
				}else{
					startActivity(new Intent(BuyCarActivity.this, ToOrderActivity.class).putExtra("toorderlist",(Serializable)toorderlist));
				}
				break;
		}
			
	}

	
	//网络请求
	//====================
	//商品列表查询网络请求
	private void shopListInterface(){
		// Each request names a page number; pageIndex is set by the caller beforehand, either
		// reset to 1 or advanced by a pull-up.
		showWaitDialog();
		String url = "https://app.example/index.php?g=api&m=shopcart&a=getlist";
		Map<String ,String> map = new HashMap<String,String>();
		map.put("token",userInfo.getToken());
		map.put("page",pageIndex+"");
		AnsynHttpRequest.requestGetOrPost(1, this, url, map,
				this, 10003);
	}
	
	//删除购物车网络请求
	private void shopListDelInterface(String cartid){
		showWaitDialog();
		String url = "https://app.example/index.php?g=api&m=shopcart&a=del";
		Map<String ,String> map = new HashMap<String,String>();
		map.put("token",userInfo.getToken());
		// Here cartid is already a JSON array string built by the caller, even when it names only
		// one item.
		map.put("cart_id",cartid+"");
		AnsynHttpRequest.requestGetOrPost(1, this, url, map,
				this, 2002);
	}
	//点击加减调用的接口
	private void addNumberInterface(String cart_id,String crate){
		showWaitDialog();
		String url = "https://app.example/index.php?g=api&m=shopcart&a=update";
		Map<String ,String> map = new HashMap<String,String>();
		map.put("token",userInfo.getToken());
		map.put("cart_id",cart_id);
		map.put("crate",crate);
		AnsynHttpRequest.requestGetOrPost(1, this, url, map,
				this, 10002);
	}
	/**
	 * http返回成功
	 */
	@Override
	public void backSuccessHttp(String data, int method) {
		// The refresh header is closed before the switch, so it stops spinning whichever request
		// code has just returned.
		super.backSuccessHttp(data, method);
		if(plv_store.isRefreshing()){
			plv_store.onRefreshComplete();
		}
		switch (method) {
		case 2002://删除购物车
			try {
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
				String msg = obj.getString("msg");
				ToastUtils.ShowToast(this, msg);
				// A status of 0 means the delete succeeded. The cart is then reloaded from page 1,
				// and the total and select-all box are reset, because the old selection indices no
				// longer match.
				if(0 == status) {
					//重新加载数据
					isRefresh = true;
					pageIndex = 1;
					shopListInterface();
					//清空总价格
					tv_amount.setText("￥0.0");
					cb_select_all.setChecked(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 10002: {
			//点击加减调用的接口返回的数据，修改数据源，产品
			BuyCarStore store = BuyCarStoreList.get(sPosition);
			ArrayList<HashMap<String, String>> order_info = (ArrayList<HashMap<String, String>>) publicList.get(sPosition).get("order_info");
			List<BuyCarProduct> plist = BuyCarStoreList.get(sPosition).getProducts();
			BuyCarProduct info = new BuyCarProduct();
			info.setSg_id(order_info.get(pPosition).get("sg_id"));
			info.setG_name(order_info.get(pPosition).get("g_name"));
			info.setYd_id(order_info.get(pPosition).get("yd_id")+"");
			info.setYd_name(order_info.get(pPosition).get("yd_name")+"");
			String yd_mprice = order_info.get(pPosition).get("yd_mprice")+"";
			info.setYd_mprice(yd_mprice);
			info.setYd_unit(order_info.get(pPosition).get("yd_unit")+"");
			info.setYd_stock(order_info.get(pPosition).get("yd_stock")+"");
			info.setCrate(String.valueOf(crate));
			info.setEdition_img1(order_info.get(pPosition).get("edition_img1")+"");
			info.setCart_id(order_info.get(pPosition).get("cart_id")+"");
			plist.set(pPosition, info);
			store.setProducts(plist);
			BuyCarStoreList.set(sPosition, store);
			
			// 数据源
			HashMap<String, Object> map = new HashMap<String, Object>();
			HashMap<String,String> pMap = new HashMap<String,String>();
			pMap.put("sg_id", order_info.get(pPosition).get("sg_id"));
			pMap.put("g_name", order_info.get(pPosition).get("g_name")+"");
			pMap.put("yd_id", order_info.get(pPosition).get("yd_id")+"");
			pMap.put("yd_name", order_info.get(pPosition).get("yd_name")+"");
			pMap.put("yd_mprice", order_info.get(pPosition).get("yd_mprice")+"");
			pMap.put("yd_unit", order_info.get(pPosition).get("yd_unit")+"");
			pMap.put("yd_stock", order_info.get(pPosition).get("yd_stock")+"");
			pMap.put("edition_img1", order_info.get(pPosition).get("edition_img1")+"");
			pMap.put("crate", String.valueOf(crate));
			pMap.put("cart_id", order_info.get(pPosition).get("cart_id")+"");
			// The raw product map is replaced in the order_info list that is already stored in
			// publicList, and the store's map is then replaced with a copy that keeps sel_id and
			// sel_shopname.
			order_info.set(pPosition, pMap);
			map.put("order_info", order_info);
			map.put("sel_shopname", publicList.get(sPosition).get("sel_shopname")+"");
			map.put("sel_id", publicList.get(sPosition).get("sel_id")+"");
			publicList.set(sPosition, map);
			
			setTitleNumber();
			updateAmount();
			adapter.notifyDataSetChanged();
			break;
		}
		case 10003:
		//商品列表查询网络请求
			try {
				Bundle bundle = ParserUtil.parserBuyCar(data);
				String status = bundle.getString("status");
				// Replies with any other status fall through unchanged, and the lists and
				// selections stay as they were.
				if(status.equals("0")){
					ArrayList<HashMap<String, Object>> shopList = (ArrayList<HashMap<String, Object>>) bundle.getSerializable("data");
					// On pull-up publicList is kept and the new page is appended, so the loop
					// below rebuilds BuyCarStoreList from every page loaded so far; that is why
					// BuyCarStoreList is cleared here on every successful load.
					if(isRefresh){
						publicList.clear();
					}
					BuyCarStoreList.clear();
					//选完后更新界面
					tv_amount.setText("￥0.0");
					cb_select_all.setChecked(false);
					adapter.getSelect().clear();
					adapter.getPAdapterList().clear();
					// After a refresh the list holds only the new page; after a pull-up, the new
					// page is added after the stores already loaded.
					publicList.addAll(shopList);	
					//判断无购物车的情况
					if(publicList.size()==0&&pageIndex==1){
						no_order.setVisibility(View.VISIBLE);
						plv_store.setVisibility(View.GONE);
					}else{
						no_order.setVisibility(View.GONE);
						plv_store.setVisibility(View.VISIBLE);
					}
					//数据源解析
					for (int i = 0; i < publicList.size(); i++) {//该供应商下面的所属的产品列表在order_info里
						BuyCarStore store = new BuyCarStore();
						store.setSel_id(publicList.get(i).get("sel_id")+"");
						store.setSel_shopName(publicList.get(i).get("sel_shopname")+"");
						ArrayList<HashMap<String, String>> order_info = (ArrayList<HashMap<String, String>>) publicList.get(i).get("order_info");//产品列表集合
						ArrayList<BuyCarProduct> plist = new ArrayList<BuyCarProduct>();//商品集合
						for (int j = 0; j < order_info.size(); j++) {
							BuyCarProduct info = new BuyCarProduct();
							info.setSg_id(order_info.get(j).get("sg_id")+"");
							info.setYd_id(order_info.get(j).get("yd_id")+"");
							info.setYd_name(order_info.get(j).get("yd_name")+"");
							info.setG_name(order_info.get(j).get("g_name")+"");
							info.setYd_mprice(order_info.get(j).get("yd_mprice"));
							info.setYd_unit(order_info.get(j).get("yd_unit")+"");
							info.setYd_stock(order_info.get(j).get("yd_stock")+"");
							info.setEdition_img1(order_info.get(j).get("edition_img1")+"");
							info.setCrate(order_info.get(j).get("crate")+"");
							info.setCart_id(order_info.get(j).get("cart_id")+"");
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
					// Each store gets a new product adapter that knows its own index i and the
					// store adapter, and the store flag starts unchecked, so all selections are
					// lost on every reload.
					for (int i = 0; i < BuyCarStoreList.size(); i++) {
						adapter.getSelect().add(false);
						BuyCarProductAdapter pAdapter = new BuyCarProductAdapter(this, BuyCarStoreList.get(i).getProducts(),adapter,i,this);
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

		default:
			break;
		}
	}
	//设置title的数量
	private void setTitleNumber() {
		// Counts quantities, not distinct products: a store with crates 2 and 3 plus one with
		// crate 1 shows 购物车(6).
		size = 0;
		//遍历总父集合
		for (int i = 0; i < BuyCarStoreList.size(); i++) {
			//遍历总子集合
			for (int j = 0; j < BuyCarStoreList.get(i).getProducts().size(); j++) {
				size += Integer.valueOf(BuyCarStoreList.get(i).getProducts().get(j).getCrate());
			}
		}
		tv_total.setText("购物车(" + size+ ")");
	}
	@Override
	public void backFailureHttp(String data, int method) {
		// This closes the refresh header on failure too, before the base class handles the error.
		if(plv_store.isRefreshing()){
			plv_store.onRefreshComplete();
		}
		super.backFailureHttp(data, method);
	}
	
	
	@Override
	public void initTopBar() {
		
	}
	
	//删除获取选中的子条目，总条目
     private List<BuyCarStore> getTransList() {
	    // Builds the checkout and delete list from publicList, reading the selection state from
	    // the adapters at the same indices.
	    boolean store;//供应商条目
		List<BuyCarStore> toorderlist = new ArrayList<BuyCarStore>();
		//遍历集合，拿出状态为被选中的条目
		boolean flag = true;
		// For each store, the flag is set to true when any of its products is checked; this loop
		// never sets a flag back to false.
		for (int i = 0; i < publicList.size(); i++) {
			List<Boolean> select = adapter.getPAdapter(i).getSelect();
			for (int j = 0; j < select.size(); j++) {
				//至少有一个商品被选中时，选中该供应商
				if (select.contains(flag)) {
					adapter.getSelect().set(i, flag);
					break;
				}
			 }
			BuyCarStore store2 = new BuyCarStore();
			List<BuyCarProduct> plist = new ArrayList<BuyCarProduct>();
			ArrayList<Map<String, String>> order_info = (ArrayList<Map<String, String>>) publicList.get(i).get("order_info");//取出productsList
			for (int j = 0; j < order_info.size(); j++) {
				 // Product j of store i is read through adapter i's select list at index j, so
				 // both lists must have the same length and order as order_info.
				 itemSelected = adapter.getPAdapter(i).getSelect().get(j);
				if (itemSelected) {
					store2.setSel_id(publicList.get(i).get("sel_id")+"");
					store2.setSel_shopName(publicList.get(i).get("sel_shopname")+"");
					BuyCarProduct info = new BuyCarProduct();
					info.setCart_id(order_info.get(j).get("cart_id"));
					info.setG_name(order_info.get(j).get("g_name"));
					info.setSg_id(order_info.get(j).get("sg_id"));
					info.setYd_id(order_info.get(j).get("yd_id"));
					info.setYd_name(order_info.get(j).get("yd_name"));
					info.setCrate(order_info.get(j).get("crate") + "");
					info.setEdition_img1(order_info.get(j).get("edition_img1") + "");
					String yd_mprice = order_info.get(j).get("yd_mprice") + "";
					info.setYd_mprice(yd_mprice);
					info.setYd_unit(order_info.get(j).get("yd_unit"));
					plist.add(info);
				}
			}
			// A store is added only when its flag is set, and it carries just the products picked
			// above.
			store = adapter.getSelect().get(i);
			if (store) {
				store2.setProducts(plist);
				toorderlist.add(store2);
			}
		}
		return toorderlist;
	}
	
	/**
	 * Can be called from outside this class to set the select-all box, e.g. after item checkboxes
	 * change.
	 */
	public void checkAll(boolean checked) {
		cb_select_all.setChecked(checked);
	}
	@Override
	public void myViewPosition(int storePosition, int productPosition, int type) {
		sPosition = storePosition;
		pPosition = productPosition;
		// The current count is read from the bean list at the clicked position, and both indices
		// are saved for the response handler.
		crate = Integer.valueOf(BuyCarStoreList.get(storePosition).getProducts().get(productPosition).getCrate());
		final String cart_id = BuyCarStoreList.get(storePosition).getProducts().get(productPosition).getCart_id()+"";
		switch (type) {
		case 0:
			//增加
			++crate;
			increase=String.valueOf(crate);
			addNumberInterface(cart_id,increase);
			break;
		case 1:
			//减少
			--crate;
			// A decrease never goes below 1, so pressing minus at 1 gives 0, which is clamped back
			// to 1, and an update request is still sent with crate 1.
			if(crate<=1){
				crate=1;
			}
			increase=String.valueOf(crate);
			addNumberInterface(cart_id,increase);
			break;
		// A delete is confirmed in a dialog first; only the positive button sends the request, and
		// a cancel just closes the dialog.
		case 2:
			//删除
			new CustomDialog.Builder(this)
			.setMessage("确定删除该商品吗？")
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int arg1) {
							dialog.dismiss();
						}
					}).setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int arg1) {
							dialog.dismiss();
							deleteShop(storePosition, productPosition);
						}
					}).create().show();
			break;
		}
	}
	private void deleteShop(final int storePosition,final int productPosition) {
		// Sends a one-element JSON array of cart ids, in the same format the batch delete uses.
		List<String> cart_ids = new ArrayList<String>();
		//要删除的商品的cart_id的集合
		BuyCarStore buyCarStore = BuyCarStoreList.get(storePosition);
		List<BuyCarProduct> products = buyCarStore.getProducts();
		BuyCarProduct buyCarProduct = products.get(productPosition);
		String cart_id = buyCarProduct.getCart_id();
		cart_ids.add(cart_id);
		//转成json格式的字符串
		Gson gson = new Gson();
		String json = gson.toJson(cart_ids);
		shopListDelInterface(json);
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// A pull-down restarts from page 1 with isRefresh set, so the 10003 handler drops the old
		// publicList before adding the reply.
		isRefresh = true;
		pageIndex = 1;
		shopListInterface();
		
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// A pull-up keeps the pages loaded so far and asks for the next one.
		isRefresh=false;
		pageIndex++;
		//加载下一页，返回成功后再清空总价格、选中状态和已解析的数据
		shopListInterface();
	}
   //计算
	public void updateAmount() {
		// Adds price times crate over the checked products only; e.g. 12.5 × 2 + 3.0 × 1 = 28.0,
		// which is shown as ￥28.0.
		double amount = 0;
		tv_amount.setText("￥0.0");
		// 遍历总父集合
		for (int i = 0; i < BuyCarStoreList.size(); i++) {
			// 遍历总子集合
			for (int j = 0; j < BuyCarStoreList.get(i).getProducts().size(); j++) {
					if (adapter.getPAdapter(i).getSelect().get(j)) {
						amount += Double.parseDouble(BuyCarStoreList.get(i).getProducts().get(j).getYd_mprice()) * Double.parseDouble(BuyCarStoreList.get(i).getProducts().get(j).getCrate());	
					}
				}
			}
		// A total of 0 keeps the ￥0.0 text set above; any other total is first passed through
		// StringUtil.getDouble with the pattern #.00.
		if (amount!=0) {
			amount = StringUtil.getDouble(amount,"#.00");
			tv_amount.setText("￥" + amount);
		}
	 }
	//友盟页面统计
		@Override
		public void onResume() {
			super.onResume();
			//先把数据源清空，界面原来显示的数据也要清空，然后在重新请求获取新数据
			BuyCarStoreList.clear();
			//清空总价格和选中状态
			tv_amount.setText("￥0.0");
			cb_select_all.setChecked(false);
			adapter.getSelect().clear();
			adapter.getPAdapterList().clear();
			
			//重新加载数据
			isRefresh = true;
			pageIndex = 1;
			// The page counter and refresh flag are reset before the request, so the reply
			// replaces the whole list and does not append to it.
			shopListInterface();
			MobclickAgent.onResume(this);
		}
		@Override
		public void onPause() {
			super.onPause();
			// This reports the page pause to MobclickAgent, paired with the onResume call, for
			// page statistics.
			MobclickAgent.onPause(this);
		}
}
