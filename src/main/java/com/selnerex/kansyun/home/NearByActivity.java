/*
 * Shows sellers near a location on a Baidu map and in a list that can be toggled over it, with a
 * dialog for any tapped marker. Once the map has loaded, a LocationClient starts, and each fix it
 * reports updates mLat/mLng, the address label and the my-location marker, then sends a seller
 * request. A location chosen in ManSetLocationActivity can set mLat/mLng instead and send the same
 * request. The response comes back through backSuccessHttp into parseJsonResult, which rebuilds
 * realDatas, the list adapter and the marker overlay. Marker titles hold indexes into data, and
 * list positions index realDatas.
 */
package com.selnerex.kansyun.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.selnerex.kansyun.BrandShowFromMapActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.SellListAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MapSellersBeanSecond;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.geek.BrandFromMapActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.myview.SlideShowView;
import com.selnerex.kansyun.registlogin.LoginActivity;
import com.selnerex.kansyun.utils.BitmapUtil;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.TwoPointDistanceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NearByActivity extends BaseActivity implements View.OnClickListener,BaiduMap.OnMapLoadedCallback,ItemClicker{
	private ImageButton ib_top_back;
	private TextView tv_top_location;
	private ListView lv_sellerlists;
	private MapView nearbymap;
	private RelativeLayout top;
	private TextView tv_showmap;
	private TextView tv_showlist;
	private LinearLayout ll_mapandlist;
	private BaiduMap map;
	private LinearLayout ll_top_location; 
	private LocationClientOption option;
	/**
	 * Set to false after the first fix, so only that fix moves the camera to the device position.
	 */
	boolean isFirstLoc = true;
	private LocationClient mLocationClient;
	private MyLocationListener mListener;
	private String mCity;
	private String addrStr;
	private BitmapDescriptor bdIcon;
	private _MapSellersBeanSecond bean;
	/**
	 * Every seller from the last response, in server order; marker titles are indexes into this
	 * list.
	 */
	private List<_MapSellersBeanSecond.Data> data;
	private SellListAdapter adatper;
	/**
	 * Request code used to match the location picker's result in onActivityResult.
	 */
	private final static int GETSEARCHRESULT = 188;
	private AlertDialog dialog;
	private MyOverlayManager mManager;
	/**
	 * Only the sellers that have goods, in the same order as the list rows, so a row position
	 * indexes this list directly.
	 */
	private List<_MapSellersBeanSecond.Data> realDatas;
	private List<OverlayOptions> optionsList;
	/**
	 * Default marker icons for the seller types; parseJsonResult swaps in themed versions when the
	 * response flags them.
	 */
	BitmapDescriptor bdAuthen = BitmapDescriptorFactory
			.fromResource(R.drawable.authen);
	
	BitmapDescriptor bdEntity = BitmapDescriptorFactory
			.fromResource(R.drawable.entity);
	BitmapDescriptor bdExpShop = BitmapDescriptorFactory
			.fromResource(R.drawable.experience);
	/**
	 * Current search center in bd09ll degrees, set either by a location fix or by the location
	 * picker; getLbsInterface sends these.
	 */
	private double mLat;
	private double mLng;
	private UserInfo info;
	/**
	 * When true, the next parsed response zooms the camera to fit its markers; it is reset to true
	 * whenever a new location is picked.
	 */
	private boolean isFirstSpan = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		initView();
		initMap();
	}
	
	/**
	 * Gets the user singleton used for home coordinates, login state and mobile number, binds the
	 * header and toggle views, and opens the wireless settings screen if no network is connected.
	 */
	private void initView() {
		info = UserInfo.instance(this);
		ib_top_back = (ImageButton)findViewById(R.id.ib_top_back);
		tv_top_location = (TextView)findViewById(R.id.tv_top_location);
		lv_sellerlists = (ListView)findViewById(R.id.lv_sellerlists);
		nearbymap = (MapView)findViewById(R.id.nearbymap);
		top = (RelativeLayout)findViewById(R.id.top);
		tv_showmap = (TextView)findViewById(R.id.tv_showmap);
		tv_showlist = (TextView)findViewById(R.id.tv_showlist);
		ll_mapandlist = (LinearLayout)findViewById(R.id.ll_mapandlist);
		ll_top_location = (LinearLayout)findViewById(R.id.ll_top_location);
		// Alpha 150 of 255 leaves the header bar partly see-through over the map.
		top.getBackground().setAlpha(150);
		
		ib_top_back.setOnClickListener(this);
		ll_top_location.setOnClickListener(this);
		tv_showmap.setOnClickListener(this);
		tv_showlist.setOnClickListener(this);
		
		if (!StringUtil.isNetworkConnected(this)) {
			Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
			startActivity(intent);

		}
	}
	
	/**
	 * Turns off compass, tilt, rotation and zoom buttons but keeps pinch zoom. Location and marker
	 * clicks wait for onMapLoaded, because onMapLoaded is registered here as the only trigger for
	 * them.
	 */
	private void initMap() {
		map = nearbymap.getMap();
		map.getUiSettings().setCompassEnabled(false);
		map.getUiSettings().setZoomGesturesEnabled(true);
		map.getUiSettings().setOverlookingGesturesEnabled(false);
		map.getUiSettings().setRotateGesturesEnabled(false);
		nearbymap.showZoomControls(false);
		// Removes the MapView's child view at index 1.
		nearbymap.removeViewAt(1);
		map.setOnMapLoadedCallback(this);
		optionsList = new ArrayList<OverlayOptions>();
		mManager = new MyOverlayManager(map);
	}

	@Override
	public void initTopBar() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_top_back:
			this.back();
			break;
		case R.id.ll_top_location:
			Intent intent = new Intent(NearByActivity.this,
					ManSetLocationActivity.class);
			// The picker receives the city from the latest fix, which is null if no fix has
			// arrived yet.
			intent.putExtra("city", this.mCity);
			startActivityForResult(intent,
					GETSEARCHRESULT);
			break;

		case R.id.tv_showmap:
			// 0 is View.VISIBLE; hiding the list overlay reveals the map beneath it.
			if (lv_sellerlists.getVisibility() == 0) {
				lv_sellerlists.setVisibility(View.GONE);
			}
			tv_showmap.setBackgroundResource(R.drawable.lbs_left_red);
			tv_showmap.setTextColor(Color.WHITE);
			tv_showlist.setBackgroundResource(R.drawable.lbs_right_white);
			tv_showlist.setTextColor(Color.BLACK);
			break;
		case R.id.tv_showlist:
				lv_sellerlists.setVisibility(View.VISIBLE);
			tv_showmap.setBackgroundResource(R.drawable.lbs_left_white);
			tv_showmap.setTextColor(Color.BLACK);
			tv_showlist.setBackgroundResource(R.drawable.lbs_right_red);
			tv_showlist.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker result with an empty "key" means go back to device location; any other key is
		// the place name, with its coordinates in the extras.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GETSEARCHRESULT:
				String key = data.getExtras().getString("key");
				if (StringUtil.isEmpty(key)) {
					// Builds and starts a new LocationClient, whose fixes will reset mLat/mLng and
					// trigger a fresh request.
					initLocation();
				} else {
					mLat = data.getExtras().getDouble("latitude");
					mLng = data.getExtras().getDouble("longitude");
					tv_top_location.setText(key);
					MyLocationData locData = new MyLocationData.Builder()
							.direction(100)
							.latitude(mLat)
							.longitude(mLng)
							.build();
					// Moves the my-location marker to the picked point, with no accuracy radius.
					map.setMyLocationData(locData);
					LatLng latLng = new LatLng(mLat,
							mLng);
					MapStatus build = new MapStatus.Builder().target(latLng)
							.build();
					MapStatusUpdate newMapStatus = MapStatusUpdateFactory
							.newMapStatus(build);
					map.animateMapStatus(newMapStatus);
					map.clear();//清楚所有覆盖物
					if (optionsList.size() != 0) {
						optionsList.clear();
					}
					// Clearing the map and the options, then resetting isFirstSpan, makes the next
					// response redraw from scratch and zoom to fit the new sellers.
					isFirstSpan = true;
					getLbsInterface();
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onMapLoaded() {
		initLocation();
		initMapClick();
	}
	
	/**
	 * Initially scans every 60000 ms with GPS and address lookup; the listener then shortens the
	 * span after each callback. doList only installs the list's click handler and an empty
	 * realDatas, which the first response fills.
	 */
	private void initLocation() {
		option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setScanSpan(60000);
		map.setMyLocationEnabled(true);
		mLocationClient = new LocationClient(this);
		mLocationClient.setLocOption(option);
		mListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mListener);
		mLocationClient.start();
		doList();
	}
	
	private void doList() {
		realDatas = new ArrayList<_MapSellersBeanSecond.Data>();
		lv_sellerlists.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position indexes realDatas, the list the adapter was built from.
				int newPosition = position;
				Intent intent = new Intent(NearByActivity.this,BrandShowFromMapActivity.class);
				String sel_id = realDatas.get(newPosition).sel_id;
				_MapSellersBeanSecond.Data.Dist dist = realDatas.get(newPosition).dist;
				double dLat = Double.valueOf(dist.lat);
				double dLng = Double.valueOf(dist.lng);
				// Distance is measured from the user's saved home coordinates (longitude first, as
				// getDistance takes them), not from mLat/mLng. A result over 1000 is shown in km,
				// so 2500.0 becomes "2.5km" and 800.0 becomes "800.0m".
				double distance = TwoPointDistanceUtils.getDistance( Double.valueOf(info.getHomelng()),  Double.valueOf(info.getHomelat()), dLng, dLat);
				intent.putExtra("sel_id", sel_id);
				if (distance > 1000) {
					intent.putExtra("distance", distance/1000+"km");
				} else {
					intent.putExtra("distance", distance+"m");
				}
				NearByActivity.this.startActivity(intent);
			}
		});
	}
	
	private void initMapClick() {
		map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {   //点击商家标注
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Map panning is off while the dialog is open; the dismiss listener below turns it
				// back on.
				map.getUiSettings().setScrollGesturesEnabled(false);
				final LayoutInflater inflater = LayoutInflater
						.from(NearByActivity.this);
				final View view = inflater.inflate(
						R.layout.alert_homeseller_second, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NearByActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				dialog = builder.create();
				dialog.setView(view, 0, 0, 0, 0);
				dialog.show();
				// The dialog is sized to 365 by 400 dp, converted to pixels for the current screen
				// density.
				int dpX = DpPxUtils.dip2px(NearByActivity.this, 365);
				int dpY = DpPxUtils.dip2px(NearByActivity.this, 400);
				dialog.getWindow().setLayout(dpX, dpY);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						map.getUiSettings().setScrollGesturesEnabled(true);
					}
				});
				String title = marker.getTitle();
				// The title is the seller's index in data, set in parseJsonResult; for example a
				// title of "1" selects data.get(1).
				int j = Integer.valueOf(title);
				final _MapSellersBeanSecond.Data data2 = data.get(j);
				
				//设置轮播图片
				SlideShowView lbs_llunbo = (SlideShowView) view
						.findViewById(R.id.lbs_alert_lunbo);
				lbs_llunbo.setUrlData2(data2, 1);
				final double distance;
				_MapSellersBeanSecond.Data.Dist dist = data.get(j).dist;
				String strLat = dist.lat;
				String strLng = dist.lng;
				double lng = Double.valueOf(strLng);
				double lat = Double.valueOf(strLat);
				// Distance from the current search center to the seller, which is also saved under
				// "distance" in the "topergooddistance" preferences in the same km/m text form.
				distance = TwoPointDistanceUtils.getDistance( mLng,  mLat, lng, lat);
				if (distance > 1000) {
					getSharedPreferences("topergooddistance", MODE_PRIVATE).edit()
							  .putString("distance", distance/1000+"km").commit();
				} else {
					getSharedPreferences("topergooddistance", MODE_PRIVATE).edit()
							  .putString("distance", distance + "m").commit();
				}
				

				RoundImageView iv_head = (RoundImageView) view
						.findViewById(R.id.iv_homealert_head_second);
				TextView name = (TextView) view.findViewById(R.id.tv_homeseller_name_second);
				TextView dis = (TextView) view.findViewById(R.id.tv_homealert_dis);
				TextView desc = (TextView) view.findViewById(R.id.tv_homeseller_desc);

				TextView nikname = (TextView) view
						.findViewById(R.id.tv_list_name);
				TextView tv_brandshow = (TextView)view.findViewById(R.id.tv_brandshow);
				TextView tv_entryshop = (TextView)view.findViewById(R.id.tv_entryshop);
				name.setText(data2.sel_shopname);
				// Brand show opens the seller's brand page URL.
				tv_brandshow.setOnClickListener(new View.OnClickListener() {   //品牌秀
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						map.hideInfoWindow();
						Intent intent = new Intent(NearByActivity.this, BrandFromMapActivity.class);
						intent.putExtra("bra_url", data2.bra_url);
						startActivity(intent);
					}
				});
				
				// Enter shop passes the seller's shop fields and the formatted distance on to
				// BrandShowFromMapActivity.
				tv_entryshop.setOnClickListener(new View.OnClickListener() {  //进店购好货
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						map.hideInfoWindow();
						Intent intent = new Intent(NearByActivity.this,BrandShowFromMapActivity.class);
						intent.putExtra("share_shop_url", data2.share_shop_url);
						intent.putExtra("sel_id", data2.sel_id);
						intent.putExtra("shop_url", data2.shop_url);
						intent.putExtra("app_interest", data2.app_interest);
						intent.putExtra("bra_url", data2.bra_url);
						intent.putExtra("sel_shopdesc", data2.sel_shopDesc);
						intent.putExtra("sel_name", data2.sel_name);
						if (distance > 1000) {
							intent.putExtra("distance", distance/1000+"km");
						} else {
							intent.putExtra("distance", distance+"m");
						}
						NearByActivity.this.startActivity(intent);
					}
				});

				BitmapUtil.displayHeader(ctx,iv_head, data.get(j).sel_shopLogo);

				nikname.setText(data.get(j).sel_name);
				name.setText(data.get(j).sel_shopname);
				if (distance > 1000) {

					double nDistance = distance / 1000;
					dis.setText(nDistance + "km");
				} else {

					dis.setText(distance + "m");
				}

				desc.setText(data.get(j).sel_shopDesc);
				// Centers the camera on the tapped marker; returning true marks the tap as handled
				// by this listener.
				MapStatus build = new MapStatus.Builder().target(marker.getPosition())
						.build();
				MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newMapStatus(build);
				map.animateMapStatus(newMapStatus);
				return true;
			}
		});
		
		map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {  //点击地图的某一个地理点
			

			@Override
			public void onMapClick(LatLng arg0) {
				map.hideInfoWindow();
			}
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

		});
	}

	/**
	 * Wraps the map's overlay handling: setData swaps in the options to draw, and the inherited
	 * addToMap and zoomToSpan work from getOverlayOptions. Its click callbacks do nothing and
	 * return false.
	 */
	public class MyOverlayManager extends OverlayManager {
		private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

		public MyOverlayManager(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return optionsList;
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			return false;
		}

		public void setData(List<OverlayOptions> optionsList) {
			this.optionsList = optionsList;
		}

		@Override
		public boolean onPolylineClick(Polyline polyline) {
			return false;
		}

	}
	
	@Override
	public void backSuccessHttp(String data, int method) {
		switch (method) {
		case 2010:
			Log.e("附近通lbs", data);
			try {
				if (ParserUtil.parserStateMessage(data).getString("status")
						.equals("0")) {
				     parseJsonResult(data);		
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

		super.backSuccessHttp(data, method);
	}

	@Override
	public void backFailureHttp(String data, int method) {
		super.backFailureHttp(data, method);

	}
	
	/**
	 * Rebuilds all the state that one response sets. It clears realDatas, the option list and
	 * every map overlay, then walks data. A seller gets a list row and a marker only if its
	 * goods_info is non-empty; its marker title keeps its index in data. For example, data [A with
	 * no goods, B] gives realDatas [B] and one marker titled "1".
	 */
	public void parseJsonResult(String result) {
		bean = GsonUtil.json2Bean(result, _MapSellersBeanSecond.class);
		data = bean.getData();
		String christmas = bean.getCount().getChristmas();
		// A christmas flag of "1" replaces the three icon fields for this and any later response.
		if ("1".equals(christmas)) {
			bdAuthen = BitmapDescriptorFactory.fromResource(R.drawable.weidian_christmas);
			bdEntity = BitmapDescriptorFactory.fromResource(R.drawable.entity_christmas);
			bdExpShop = BitmapDescriptorFactory.fromResource(R.drawable.experience_chiristmas);
		}
		if (realDatas.size() != 0) {
			realDatas.clear();
		}
		if (optionsList.size() != 0) {
			optionsList.clear();
		}
		map.clear();
		for (int i = 0; i < data.size(); i++) {
			_MapSellersBeanSecond.Data dataEntity = data.get(i);
			if (dataEntity.goods_info.size() != 0) {
				realDatas.add(dataEntity);
				_MapSellersBeanSecond.Data.Dist dist = dataEntity.dist;
				String lat = dist.lat;
				String lng = dist.lng;
				String type = dataEntity.type;
				double dLat = Double.valueOf(lat);
				double dLng = Double.valueOf(lng);
				LatLng point = new LatLng(dLat, dLng);
				BitmapDescriptor bitmap = null;
				// Types "3" and "4" get their own icons; "1", "2" and any other type use bdAuthen.
				if (type.equals("1")) {
					bitmap = bdAuthen;
				} else if (type.equals("2")) {
					bitmap = bdAuthen;
				} else if (type.equals("3")) {
					bitmap = bdEntity;
				} else if (type.equals("4")) {
					bitmap = bdExpShop;
				}else {
					bitmap = bdAuthen;
				}
				OverlayOptions option = new MarkerOptions().position(point)
						.title(i + "").icon(bitmap);
				optionsList.add(option);
			}
		}
		// The list and map toggle is shown only after the first response has been parsed.
		ll_mapandlist.setVisibility(View.VISIBLE);
		adatper = new SellListAdapter(this, realDatas, info, this);
		lv_sellerlists.setAdapter(adatper);
		adatper.notifyDataSetChanged();
		// setData replaces the manager's list reference, and addToMap then draws it. zoomToSpan
		// fits the camera to these markers only on the first response for a location.
		mManager.setData(optionsList);
		mManager.addToMap();
		if (isFirstSpan) {
			isFirstSpan = false;
			mManager.zoomToSpan();
		}
	}
	
	/**
	 * Sends the current center with longitude as "x" and latitude as "y"; the response is
	 * delivered to backSuccessHttp with method 2010.
	 */
	private void getLbsInterface() {
		showWaitDialog();
		String url = "https://app.api.example/index.php?g=api&m=local&a=getlocallbs";
		Map<String, String> map = new HashMap<String, String>();
		map.put("x", String.valueOf(mLng));
		map.put("y",  String.valueOf(mLat));
		AnsynHttpRequest.requestGetOrPost(1, this, url, map,
				this, 2010);
	}
	
	/**
	 * Handles each fix from the LocationClient. A missing location, or a null map, disables the
	 * location picker and retries every 1000 ms. A valid fix switches to 500 ms, so a request is
	 * sent about every half second while location updates keep arriving.
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || map == null) {
				ll_top_location.setClickable(false);
				option.setScanSpan(1*1000);
				mLocationClient.setLocOption(option);
				return;
			}
			
			option.setScanSpan(500);
			mLocationClient.setLocOption(option);
			ll_top_location.setClickable(true);
			mLat = location.getLatitude();
			mLng = location.getLongitude();
			mCity = location.getCity();
			addrStr = location.getStreet();
			// The header shows the street only, not the full address.
			tv_top_location.setText(addrStr);
			MyLocationData locData = new
					MyLocationData.Builder()
			.accuracy(location.getRadius())
			.direction(100)
			.latitude(mLat)
			.longitude(mLng)
			.build();
			map.setMyLocationData(locData);
			if (bdIcon == null){
				bdIcon = BitmapDescriptorFactory
						.fromResource(R.drawable.myposition);
			}
			// FOLLOWING mode keeps the camera tracking the device position, and a single
			// myposition icon is decoded once and reused.
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.FOLLOWING, true, bdIcon);
			map.setMyLocationConfigeration(config);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				map.animateMapStatus(u);
				
			}
			getLbsInterface();

		}

	}
	
	/**
	 * Unregisters the listener and stops the LocationClient, so no fixes or seller requests come
	 * in while the screen is paused. Any open marker dialog is also closed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		nearbymap.onPause();
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mListener);
			mLocationClient.stop();
		}
		MobclickAgent.onPause(this);
		if (dialog != null) {
			dialog.dismiss();
		}
		map.hideInfoWindow();
	};

	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog !=null) {
			dialog.dismiss();
		}
		map.hideInfoWindow();
		nearbymap.onDestroy();
	}
	
	/**
	 * The user info is reloaded here so that a login done in another screen is reflected in later
	 * chat taps.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		info = UserInfo.instance(this);
		nearbymap.onResume();
		nearbymap.refreshDrawableState();
		MobclickAgent.onResume(this);
	};
	
	@Override
	public void myClick(View view, int type) {
		
	}
	
	/**
	 * Row callback from SellListAdapter; type 0 is the chat button. It needs a logged-in user and
	 * refuses when the seller's mobile equals the user's own mobile, otherwise opening
	 * ChatActivity with the seller's mobile as the user id.
	 */
	@Override
	public void myViewPosition(int position, int type) {
		switch (type) {
		case 0:  //聊天
			if (info.isLogin()) {
				_MapSellersBeanSecond.Data listData = realDatas.get(position);
				String mobile = listData.getMobile();
				String nickrname = listData.getNickrname();
				String sel_logo = listData.getSel_logo();
				if (info.getMobile().equals(mobile)) {
					ToastUtils.makeShortText(this, "亲，您不能和自己聊天哦");					
				} else {
					Intent intent = new Intent(this,ChatActivity.class);
					intent.putExtra("userId", mobile);
					intent.putExtra("toNickName", nickrname);
					intent.putExtra("toHeadImageUrl", sel_logo);
					intent.putExtra("chatType",
							1);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
}
