/*
 * Shows a map centred on the device, tracks its position with the location client, and marks
 * nearby sellers that have goods on the map. Each location fix stores its coordinates in static
 * fields and reports a city-area label and the coordinates to the host activity through
 * ChangePosition. It then posts those coordinates to the server and turns the reply into one
 * marker per seller, titled with that seller's index in data. Tapping a marker opens a dialog with
 * the seller's details and a grid of goods, and both lead to detail screens. onAttach must set
 * cPosition before any fix arrives, initMap must run before initLocation, and onResume and onPause
 * start and stop location updates.
 */
package com.selnerex.kansyun.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.selnerex.kansyun.PerGoodDetailActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.SellerShopDetailActivity;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean._MapSellersBean;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.CircleImageView;
import com.selnerex.kansyun.utils.BitmapUtil;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.TwoPointDistanceUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;

/**
 * The host activity must implement ChangePosition, because every location fix calls back into it.
 */
public class HomeMapFragment extends BaseFragment {

	private MapView mMapView;
	public BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	public MyLocationData locationData;
	/**
	 * Only the first fix moves the camera; later fixes just move the location dot.
	 */
	boolean isFirstLoc = true;
	/**
	 * Replaced on each successful reply; a marker title is an index into this list, so markers and
	 * list must come from the same reply.
	 */
	public List<_MapSellersBean.Data> data;
	private List<_MapSellersBean.Data.Goods_info> goods_info;
	private View view;
	/**
	 * Holds the raw text of the last server reply, shared by every instance because it is static.
	 */
	public static String result;
	/**
	 * Seller icons are built once per fragment and picked by seller type in parseJsonResult.
	 */
	BitmapDescriptor bdAuthen = BitmapDescriptorFactory
			.fromResource(R.drawable.authen);
	BitmapDescriptor bdEntity = BitmapDescriptorFactory
			.fromResource(R.drawable.entity);
	BitmapDescriptor bdExpShop = BitmapDescriptorFactory
			.fromResource(R.drawable.experience);
	public MyLocationListener myListener = new MyLocationListener();
	/**
	 * A value of 0 means no fix has been stored yet, and addOverLaySeller sends no request in that
	 * case.
	 */
	public static double mLatitude, mLongtitude;
	public static String mProvince, mCity;
	private BitmapDescriptor bd;
	private View bg_view;
	/**
	 * Assigned in onAttach and called from every location fix.
	 */
	private ChangePosition cPosition;
	private _MapSellersBean bean;
	private RelativeLayout rl_homeshow_sell;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_map, container, false);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		bg_view = view.findViewById(R.id.iv_map_bg);
		
		// With no connection, a toast is shown and wireless settings are opened, but the map is
		// still set up below.
		if (!checkNetwork()) {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			startActivity(intent);
		}
		// initLocation uses mBaiduMap, so initMap has to assign it first.
		initMap();
		initLocation();
		return view;
	}

	/**
	 * 添加地图覆盖物
	 */
	private void addOverLaySeller() {
		// Skips the request while either coordinate is exactly 0, which is the case before the
		// first stored fix.
		if (mLongtitude != 0 && mLatitude != 0) {
			System.out.println("==地图lbs===\r\n"
					+ String.valueOf(mLongtitude) + "\r\n"
					+ String.valueOf(mLatitude) + mProvince + mCity);

			// Requests time out after 60000 ms.
			HttpUtils httpUtils = new HttpUtils(60000);
			RequestParams params = new RequestParams();
			// x carries the longitude and y the latitude.
			params.addBodyParameter("x", String.valueOf(mLongtitude));
			params.addBodyParameter("y", String.valueOf(mLatitude));
			params.addBodyParameter("province", mProvince);
			params.addBodyParameter("city", mCity);

			httpUtils.send(HttpRequest.HttpMethod.POST,
					UrlConfig.BASE_URL + "index.php?g=api&m=local&a=getlocallbs", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							result = responseInfo.result.toString();
							Log.e("wpf", responseInfo.result.toString());

							try {
								Bundle bundle = ParserUtil
										.parserStateMessage(result);
								String status = bundle.getString("status");

								// Only status "0" redraws markers; any other status leaves the
								// existing markers unchanged.
								if (status.equals("0")) {
									// Passes on the raw body, not the parsed bundle, so the whole
									// reply is parsed again into beans.
									parseJsonResult(responseInfo.result);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("wpf", error.toString());

						}
					});
		}

	}

	/**
	 * 解析json对象
	 * 
	 * @param json
	 */
	public void parseJsonResult(String json) {
		bean = GsonUtil.json2Bean(json, _MapSellersBean.class);
		data = bean.getData();
		// Clears every overlay before the count check, so a reply with count 0 leaves the map
		// empty.
		mBaiduMap.clear();
		int count = bean.getCount();
		
		if(count == 0){
			return;
		}
		
		// Sellers with no goods get no marker, but titles keep the index into data: if seller 1
		// has no goods, the markers are titled "0" and "2".
		for (int i = 0; i < data.size(); i++) {

			_MapSellersBean.Data dataEntity = data.get(i);
			List<_MapSellersBean.Data.Goods_info> goodsList = dataEntity.goods_info;
			if(goodsList.size()==0){
				continue;
			}
			_MapSellersBean.Data.Dist dist = dataEntity.dist;
			String lat = dist.lat;
			String lng = dist.lng;
			String type = dataEntity.type;
			// Double.valueOf throws NumberFormatException if a coordinate string is not a number.
			double dLat = Double.valueOf(lat);
			double dLng = Double.valueOf(lng);
			LatLng point = new LatLng(dLat, dLng);
			BitmapDescriptor bitmap = null;
			// Type "3" uses the entity icon and "4" the experience icon; "1", "2" and any other
			// value use the authen icon.
			if (type.equals("1")) {
				bitmap = bdAuthen;
			} else if (type.equals("2")) {
				bitmap = bdAuthen;
			} else if (type.equals("3")) {
				bitmap = bdEntity;
			} else if (type.equals("4")) {
				bitmap = bdExpShop;
			} else {
				bitmap = bdAuthen;
			}

			// 构建Marker图标
			OverlayOptions option = new MarkerOptions().position(point)
					.title(i + "").icon(bitmap);
			mBaiduMap.addOverlay(option);
		}

	}

	private void initMap() {
		// Opens at zoom level 12 with compass, overlook and rotation turned off.
		MapStatus ms = new MapStatus.Builder().zoom(12).build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);

		mBaiduMap = mMapView.getMap();

		mBaiduMap.getUiSettings().setCompassEnabled(false);
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
		// 设置禁止俯视
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		mBaiduMap.animateMapStatus(msu);
		// Removes the map view's child at index 1, so it assumes the map view has at least two
		// children.
		mMapView.removeViewAt(1);
		mMapView.showZoomControls(false);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			private GridView gv_homegood;

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Scrolling is disabled and bg_view is dimmed to alpha 200 out of 255 while the
				// dialog is open; onDismiss undoes both.
				mBaiduMap.getUiSettings().setScrollGesturesEnabled(false);
				bg_view.setVisibility(View.VISIBLE);
				bg_view.getBackground().setAlpha(200);
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				View view = inflater.inflate(R.layout.alert_homeseller, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity(), AlertDialog.THEME_HOLO_LIGHT);
				AlertDialog dialog = builder.create();
				dialog.setView(view, 0, 0, 0, 0);
				dialog.show();

				// Sets a 360 by 335 dp size converted to pixels, applied after show() so the
				// dialog window exists.
				int dpX = DpPxUtils.dip2px(getActivity(), 360);
				int dpY = DpPxUtils.dip2px(getActivity(), 335);

				dialog.getWindow().setLayout(dpX, dpY);

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						mBaiduMap.getUiSettings().setScrollGesturesEnabled(
								true);
						bg_view.setVisibility(View.GONE);

					}
				});

				final String title = marker.getTitle();
				Log.e("wpf", "title=" + title);
				// Converts the marker title back to an index into data; this holds because
				// parseJsonResult clears all markers whenever it replaces data.
				final int j = Integer.valueOf(title);
				
				
				rl_homeshow_sell = (RelativeLayout) view.findViewById(R.id.rl_homeshow_sell);
				gv_homegood = (GridView) view.findViewById(R.id.gv_homemap_good);
				
				// Stored in the field, so the item click listener below reads the goods of the
				// most recently opened dialog.
				goods_info = data.get(j).goods_info;
				
				
				MyGirdView myGirdView =new MyGirdView(getActivity(), goods_info);
				gv_homegood.setAdapter(myGirdView);
				
				gv_homegood.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						_MapSellersBean.Data.Goods_info goodinfo = goods_info.get(position);
						
						Intent intent = new Intent(getActivity(),PerGoodDetailActivity.class);
						
						intent.putExtra("sel_id", data.get(j).sel_id);
						intent.putExtra("sg_id", goodinfo.sg_id);
						intent.putExtra("yd_id", goodinfo.yd_id);
						intent.putExtra("sel_shopName", data.get(j).sel_shopname);
						startActivity(intent);
					}
				});

				CircleImageView iv_head = (CircleImageView) view
						.findViewById(R.id.iv_homealert_head);
				TextView name = (TextView) view
						.findViewById(R.id.tv_homeseller_name);
				TextView dis = (TextView) view
						.findViewById(R.id.tv_homealert_dis);
				TextView desc = (TextView) view
						.findViewById(R.id.tv_homeseller_desc);
				TextView nikname = (TextView) view
						.findViewById(R.id.tv_list_name);
				
				BitmapUtil.displayHeader(ctx, iv_head,
						data.get(j).icon);
				
				nikname.setText(data.get(j).sel_name);
				
				
				name.setText(data.get(j).sel_shopname);
				
				_MapSellersBean.Data.Dist dist = data.get(j).dist;
				final String lat = dist.lat;
				final String lng = dist.lng;
				
				double dLat = Double.valueOf(lat);
				double dLng = Double.valueOf(lng);
				
				// The longitude comes before the latitude for both points. Above 1000 the value is
				// shown in kilometres: 2500 becomes "2.5千米", and 800 stays "800.0米".
				final double distance = TwoPointDistanceUtils.getDistance(mLongtitude, mLatitude, dLng, dLat);
				double nDistance = 0;
				if(distance >1000){
					nDistance = distance/1000;
					dis.setText(String.valueOf(nDistance)+"千米");
					nDistance = 0;
				}else{
					dis.setText(String.valueOf(distance)+"米");
				}
				
				desc.setText(data.get(j).sel_shopDesc);

				rl_homeshow_sell.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SellerShopDetailActivity.class);
						intent.putExtra("sel_id", data.get(j).sel_id);
						intent.putExtra("sel_shopName",
								data.get(j).sel_shopname);
						// The shop screen always gets the distance in metres, whichever unit the
						// dialog showed.
						intent.putExtra("dist", String.valueOf(distance)+"米");
						intent.putExtra("sel_name", data.get(j).sel_name);
						intent.putExtra("sel_shopDesc", data.get(j).sel_shopDesc);
						intent.putExtra("lng", dLng);
						intent.putExtra("lat", dLat);
						startActivity(intent);
					}
				});

				// Centres on the tapped marker at zoom 12; returning true marks the click as
				// handled.
				MapStatus ms = new MapStatus.Builder()
						.target(marker.getPosition()).zoom(12).build();
				MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
				mBaiduMap.animateMapStatus(msu);
				return true;
			}
		});

		// A plain map tap hides any info window, and POI taps are left unhandled by returning
		// false.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng ll) {
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	/**
	 * Asks for bd09ll coordinates with an address, because the listener parses the address text.
	 * Updates only begin once onResume starts the client.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.setLocOption(option);
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);

	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignores empty fixes and fixes that arrive after the map view is gone.
			if (location == null || mMapView == null) {
				return;
			}
			if (bd == null) {
				bd = BitmapDescriptorFactory
						.fromResource(R.drawable.myposition);
			}

			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, false,
					null);
			mBaiduMap.setMyLocationConfigeration(config);
			String addr = location.getAddrStr();
			// A fix with no address returns before the coordinates are stored, so it produces no
			// location dot and no seller request.
			if ("".equals(addr) || addr == null) {
				return;
			} else {
				// An address of two characters or fewer reports a fallback city first, and the
				// parsing below still runs.
				if (addr.length() <= 2) {
					cPosition.textChange("北京");
				}
				String cityStr, areaStr;
				// "A省B市C区D" splits on 省 to "B市C区D", then gives city "B" and area "C". Without 省,
				// "B市C区D" gives the same result, and an address with no 市 becomes the whole city
				// with an empty area.
				if (addr.contains("省")) {
					String[] strArray = addr.split("省");
					String strCity = strArray[1];
					String[] splitCity = strCity.split("市");
					cityStr = splitCity[0];
					String strArea = splitCity.length > 1 ? splitCity[1] : "";
					String[] splitArea = strArea.split("区");
					areaStr = splitArea[0];
				} else {
					String[] strArray = addr.split("市");
					cityStr = strArray[0];
					String strArea = strArray.length > 1 ? strArray[1] : "";
					String[] splitArea = strArea.split("区");
					areaStr = splitArea[0];
				}
				// Province and city come from the location fields, not from the parsed text, and
				// they are sent with the seller request.
				mProvince = location.getProvince();
				mCity = location.getCity();
				cPosition.textChange(cityStr + "-" + areaStr);
			}
			mLatitude = location.getLatitude();
			mLongtitude = location.getLongitude();
			// The direction is fixed at 10 and the accuracy circle uses the fix radius.
			locationData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(10)
					.latitude(mLatitude).longitude(mLongtitude).build();
			// 得到当前的经度
			cPosition.getLatLng(mLongtitude, mLatitude, mProvince, mCity);
			mBaiduMap.setMyLocationData(locationData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}

			// Every fix sends a new seller request, so the markers are rebuilt on each location
			// update.
			addOverLaySeller();

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards the lifecycle to the map view, then registers, starts and asks for an immediate
		// fix.
		mMapView.onResume();
		mMapView.refreshDrawableState();
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
		mLocationClient.requestLocation();
		

	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Unregistering and stopping means no fixes, and so no seller requests, arrive while
		// paused.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host without ChangePosition fails here with a ClassCastException that names the
			// activity.
			cPosition = (ChangePosition) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IndexListener");
		}

	}

	public interface ChangePosition {
		void textChange(String addr);

		void getLatLng(double mLongtitude, double mLatitude, String mProvince,
				String mCity);
	}

	/**
	 * Returns true only for a connected active network; otherwise it shows a toast and returns
	 * false.
	 */
	private boolean checkNetwork() {
		ConnectivityManager manager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		} else {
			ToastUtils.ShowToast(getActivity(), "请设置网络!");
			return false;
		}
	}

	/**
	 * Adapter over the goods of one seller, one grid cell per entry.
	 */
	class MyGirdView extends BaseAdapter {
		private List<_MapSellersBean.Data.Goods_info> goodsList;
		private Context context;

		public MyGirdView(Context context, List<_MapSellersBean.Data.Goods_info> goodsList) {
			this.context = context;
			this.goodsList = goodsList;

		}

		@Override
		public int getCount() {
			return goodsList.size();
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
			ViewHolder holder = null;
			// Inflates and caches child views only when no recycled view is given; recycled views
			// reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.grid_view_homemap, null);
				holder = new ViewHolder();
				holder.iv_good = (ImageView) convertView
						.findViewById(R.id.iv_homemap_good);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_homemap_name);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_homemap_price);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			_MapSellersBean.Data.Goods_info goods_info = goodsList.get(position);
			
			// Builds a new loader for each cell; images that fail to load show the request_default
			// drawable.
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			config.setLoadFailedDrawable(getResources().getDrawable(R.drawable.request_default));
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.request_default);
			
			bitmapUtils.display(holder.iv_good, goods_info.edition_img1);
			holder.tv_name.setText(goods_info.g_name);
			// The price is shown behind a yen sign as the raw string.
			holder.tv_price.setText("￥"+goods_info.yd_mprice);


			return convertView;
		}

	}

	/**
	 * Caches the child views of one grid cell so recycled cells skip findViewById.
	 */
	class ViewHolder {
		ImageView iv_good;
		TextView tv_name;
		TextView tv_price;
	}
}
