/*
 * Shows a list of nearby sellers fetched from the server by a POST that sends the location and
 * region held in HomeMapFragment's static fields. Each onResume clears the previous results and
 * requests again. backSuccessHttp parses the reply, copies only sellers whose goods_info list is
 * non-empty into realDatas, and binds a new HListAdatper to that list. Tapping a row opens
 * SellerShopDetailActivity with that seller's fields, and tapping a goods tile inside a row opens
 * PerGoodDetailActivity. The adapter lives in a static field that onDestroyView sets back to null.
 */
package com.selnerex.kansyun.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.PerGoodDetailActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.SellerShopDetailActivity;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean._MapSellersBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.CircleImageView;
import com.selnerex.kansyun.myview.MyGridView;
import com.selnerex.kansyun.utils.BitmapDefaultUtils;
import com.selnerex.kansyun.utils.BitmapUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.TwoPointDistanceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HomeListFragment extends BaseFragment {
	private View view;
	private _MapSellersBean maplistbean;
	/**
	 * Starts empty and is replaced by the parsed server list in backSuccessHttp, so onResume's
	 * size check tells whether an earlier response has filled it.
	 */
	private List<_MapSellersBean.Data> datas = new ArrayList<_MapSellersBean.Data>();
	/**
	 * Holds the sellers that have at least one goods item; the adapter and the row click listener
	 * share this same list, so list positions index it directly.
	 */
	private List<_MapSellersBean.Data> realDatas;
	private List<_MapSellersBean.Data.Goods_info> goods_infos;
	private ListView ptr_lv_homelist;
	private _MapSellersBean.Data sellerBean;
	static HListAdatper adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list, container,false);
		initView(view);
		return view;
	}
	
	@Override
	public void onResume() {
		// backSuccessHttp appends to realDatas rather than replacing it, so without this clear a
		// second resume would show every seller twice; notifying the adapter shows an empty list
		// while the new request runs.
		if (datas.size() > 0) {
			datas.clear();
			realDatas.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		// Runs on every resume, not only on first creation, so returning to the fragment always
		// refetches.
		shopListInterface();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		adapter = null;
		super.onDestroyView();
	}

	private void initView(View view) {
		ptr_lv_homelist = (ListView) view.findViewById(R.id.ptr_lv_homelist);
		realDatas = new ArrayList<_MapSellersBean.Data>();
		ptr_lv_homelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The adapter draws realDatas in order, so the clicked position is used unchanged
				// as the index into it.
				int newPosition = position;
				Intent intent = new Intent(getActivity(),SellerShopDetailActivity.class);
				String sel_id = realDatas.get(newPosition).sel_id;
				String sel_shopName = realDatas.get(newPosition).sel_shopname;
				_MapSellersBean.Data.Dist dist = realDatas.get(newPosition).dist;
				String sel_name = realDatas.get(newPosition).sel_name;
				String sel_shopDesc = realDatas.get(newPosition).sel_shopDesc;
				String icon = realDatas.get(newPosition).icon;
				intent.putExtra("sel_id", sel_id);
				intent.putExtra("sel_shopName", sel_shopName);
				String lat = dist.lat;
				String lng = dist.lng;
				// The coordinates arrive as strings and are parsed to doubles before going into
				// the intent; text that is not a number makes Double.valueOf throw
				// NumberFormatException.
				double dLat = Double.valueOf(lat);
				double dLng = Double.valueOf(lng);
				intent.putExtra("sel_name", sel_name);
				intent.putExtra("sel_shopDesc", sel_shopDesc);
				intent.putExtra("lat", dLat);
				intent.putExtra("lng", dLng);
				intent.putExtra("icon", icon);
				startActivity(intent);
			}
		});
		realDatas = new ArrayList<_MapSellersBean.Data>();
	}

	private void shopListInterface() {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=local&a=getlocallbs";
		Map<String, String> map = new HashMap<String, String>();
		// Values are read at call time from HomeMapFragment's static fields and sent as text, for
		// example a longitude of 121.5 becomes "121.5".
		String xLng = String.valueOf(HomeMapFragment.mLongtitude);
		String yLat = String.valueOf(HomeMapFragment.mLatitude);
		String province = HomeMapFragment.mProvince;
		String city = HomeMapFragment.mCity;
		map.put("x", xLng);
		map.put("y", yLat);
		map.put("province", province);
		map.put("city", city);
		// The last argument tags the request, and backSuccessHttp receives that tag as method to
		// tell which reply arrived.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, HttpStaticApi.HTTP_HOME_SHOPLIST);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// The wait dialog opened in shopListInterface is dismissed for every reply, before the tag
		// is checked.
		dismissDialog();
		switch (method) {
		case HttpStaticApi.HTTP_HOME_SHOPLIST:
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");
				// Only status "0" updates the list; any other status leaves the current rows as
				// they are.
				if (status.equals("0")) {
					maplistbean = GsonUtil.json2Bean(data, _MapSellersBean.class);
					datas = maplistbean.data;
					// Sellers with no goods are skipped, so a reply with sellers holding 2, 0 and
					// 1 items puts the first and third into realDatas.
					for (int i = 0; i < datas.size(); i++) {
						_MapSellersBean.Data dataEntity = datas.get(i);
						List<_MapSellersBean.Data.Goods_info> goods_info = dataEntity.goods_info;
						int size = goods_info.size();
						if (size == 0) {
							continue;
						} else {
							realDatas.add(dataEntity);
						}
					}
					// A fresh adapter is built for each successful reply and holds a reference to
					// realDatas itself, not a copy.
					adapter = new HListAdatper(getActivity(), realDatas);
					ptr_lv_homelist.setAdapter(adapter);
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
	 * Builds one row per seller from the list it was given, showing the distance, names, logo and
	 * a horizontal strip of goods tiles.
	 */
	public class HListAdatper extends BaseAdapter {
		private Context context;
		private List<_MapSellersBean.Data> mrealData = new ArrayList<_MapSellersBean.Data>();

		public HListAdatper(Context context, List<_MapSellersBean.Data> mrealData) {
			this.context = context;
			this.mrealData = mrealData;
		}

		@Override
		public int getCount() {
			return mrealData.size();
		}

		@Override
		public _MapSellersBean.Data getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are looked up only when a row is first inflated and then kept in the tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.list_item_homelist2, null);
				holder = new ViewHolder();
				holder.shoplogo = (CircleImageView) convertView
						.findViewById(R.id.ib_homelist_pic);
				holder.rb = (RatingBar) convertView
						.findViewById(R.id.ratingbar_myself);
				holder.shopname = (TextView) convertView
						.findViewById(R.id.tv_list_shopname);
				holder.sellername = (TextView) convertView
						.findViewById(R.id.tv_list_name);
				holder.dis = (TextView) convertView
						.findViewById(R.id.tv_list_dis);
				holder.iv_phone = (ImageView) convertView
						.findViewById(R.id.iv_homelist_callphone);
				holder.rl_item = (RelativeLayout) convertView
						.findViewById(R.id.rl_item_head);
				holder.ll_allgoodsitem = (LinearLayout) convertView
						.findViewById(R.id.ll_homelist_goodsitem);
				holder.gv_goods = (MyGridView) convertView
						.findViewById(R.id.gv_homelist_goods);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Log.e("wpf", "listview条目=" + position);
			final _MapSellersBean.Data realData = mrealData.get(position);
			List<_MapSellersBean.Data.Goods_info> goodsList = realData.goods_info;

			// The result is treated as metres: 1000 or less shows as "1000.0米", while 2350 is
			// divided by 1000 and shows as "2.35千米"; String.valueOf prints every digit of the
			// double, so 1234.5678 shows as "1.2345678千米".
			double distance = TwoPointDistanceUtils.getDistance(
					HomeMapFragment.mLongtitude, HomeMapFragment.mLatitude,
					Double.valueOf(realData.dist.lng),
					Double.valueOf(realData.dist.lat));
			double nDistance = 0;
			if (distance > 1000) {
				nDistance = distance / 1000;
				holder.dis.setText(String.valueOf(nDistance) + "千米");
				nDistance = 0;
			} else {
				holder.dis.setText(String.valueOf(distance) + "米");
			}

			holder.sellername.setText(realData.sel_name);
			holder.shopname.setText(realData.sel_shopname);
			BitmapUtil.displayHeader(context, holder.shoplogo, realData.icon);
			// A recycled row still holds the previous seller's goods tiles, so they are removed
			// before this seller's tiles are added.
			holder.ll_allgoodsitem.removeAllViews();
			for (int i = 0; i < goodsList.size(); i++) {
				final _MapSellersBean.Data.Goods_info goods_info = goodsList.get(i);
				
				String yd_mprice = goods_info.yd_mprice;
				String g_name = goods_info.g_name;
				LinearLayout ll_add = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.grid_view_homelist_pics, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Layout margins are in pixels, so the gap between tiles is 25 px whatever the
				// screen density.
				params.rightMargin = 25;
				ImageView goodimg = (ImageView) ll_add
						.findViewById(R.id.iv_homelist1);
				TextView goodprice = (TextView) ll_add
						.findViewById(R.id.tv_homelist_price1);
				TextView goodname = (TextView) ll_add
						.findViewById(R.id.tv_homelist_goodname);
				BitmapDefaultUtils.setDefaultImage(context, goodimg, goods_info.edition_img1);
				// Sets the price label's background to alpha 150 out of 255, so the image stays
				// partly visible behind the price.
				goodprice.getBackground().setAlpha(150);
				goodprice.setText("￥" + yd_mprice);
				goodname.setText(g_name);
				holder.ll_allgoodsitem.addView(ll_add, params);
				//点击单个商品的的时候跳转的逻辑
				ll_add.setOnClickListener(new View.OnClickListener() {

					// realData and goods_info are final locals captured per tile, so each tile's
					// listener opens its own seller and goods item even after the loop moves on.
					@Override
					public void onClick(View clicked) {
						Intent intent = new Intent(getActivity(),
								PerGoodDetailActivity.class);
						intent.putExtra("sel_id", realData.sel_id);
						Log.e("点击gridview 中的 item", realData.sel_id);
						intent.putExtra("sel_shopName", realData.sel_shopname);
						intent.putExtra("sg_id", goods_info.sg_id);
						intent.putExtra("yd_id", goods_info.yd_id);
						startActivity(intent);
					}
				});
			}

			return convertView;
		}
	}

	/**
	 * Keeps the views found in a row so that a recycled row can reuse them from its tag.
	 */
	class ViewHolder {
		CircleImageView shoplogo;
		RatingBar rb;
		TextView shopname;
		TextView sellername;
		TextView dis;
		ImageView iv_phone;
		RelativeLayout rl_item;
		MyGridView gv_goods;
		LinearLayout ll_allgoodsitem;
	}
}
