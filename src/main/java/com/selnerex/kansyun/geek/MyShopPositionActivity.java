/*
 * Shows the shop's saved position on a Baidu map and lets the seller replace it with the phone's
 * current location. The coordinates arrive as intent extras and addOverLay draws them as a marker.
 * It then reverse-geocodes the point, and the geocoder callback puts the address in a bubble above
 * the marker. Resetting runs in order: a tap on ll_resetshoplocation opens a rules dialog, and
 * confirming it starts a LocationClient. The first fix shows a confirmation dialog, and confirming
 * that POSTs the new coordinates. A success response redraws the marker at dResetLat/dResetLng.
 * The count field and the clickable state of ll_resetshoplocation keep a second location request
 * from starting while one is running.
 */
package com.selnerex.kansyun.geek;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShopPositionActivity extends BaseActivity implements OnClickListener{
	/**
	 * addOverLay draws the marker with bdAuthen. The other two descriptors are loaded here as
	 * well.
	 */
	BitmapDescriptor bdAuthen = BitmapDescriptorFactory.fromResource(R.drawable.authen);
	BitmapDescriptor bdEntity = BitmapDescriptorFactory.fromResource(R.drawable.entity);
	BitmapDescriptor bdExpShop = BitmapDescriptorFactory.fromResource(R.drawable.experience);
	private MapView sellposition;
	private BaiduMap mBaiduMap;
	private ImageButton ib_sellerpositon_back;
	private LatLng point;
	private LinearLayout ll_resetlocation;
	private TextView tv_oktoreset;
	private String lat;
	private String lng;
	private double dlat;
	private double dlng;
	/**
	 * Latest fix from MyLocationListener, overwritten on every callback. These values are what
	 * resetShopLocation posts and what backSuccessHttp redraws after a successful save.
	 */
	private double dResetLat;
	private double dResetLng;
	private String lbs_res;
	private LinearLayout ll_resetshoplocation;
	private UserInfo info;
	private LocationClientOption option;
	private MyLocationListener myLocationListener;
	private LocationClient mLocationClient;
	/**
	 * Number of taps on the confirm text since the last cancel. The rules dialog's dismiss
	 * listener reads it to decide whether the reset entry becomes clickable again.
	 */
	private int count=0;
	private TextView tv_address;
	private String address;
	/**
	 * Rules dialog built in onClick. MyLocationListener dismisses it on the first fix, so it must
	 * exist before initLocation runs; tv_oktoreset inside this dialog is the only caller.
	 */
	private AlertDialog dialog;
	private GeoCoder mGeocoder;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selleselfposition);
		initView();
		// Without a network, this opens the system wireless settings on top of this screen; the
		// map screen stays underneath.
		if (!StringUtil.isNetworkConnected(MyShopPositionActivity.this)) {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			startActivity(intent);
		}
	}
	
	private void initView() {
		info = UserInfo.instance(this);
		tv_address = (TextView) findViewById(R.id.tv_address);
		Intent intent = getIntent();
		lat= intent.getStringExtra("lat");
		lng= intent.getStringExtra("lng");
		lbs_res = intent.getStringExtra("lbs_res");
		// If either extra is empty, dlat and dlng stay 0.0 and the marker is drawn at (0, 0). A
		// non-numeric value throws NumberFormatException here.
		if (!StringUtil.isEmpty(lat) && !StringUtil.isEmpty(lng)) {
			dlat = Double.valueOf(lat).doubleValue();
			dlng = Double.valueOf(lng).doubleValue();
		}
		ib_sellerpositon_back = (ImageButton) findViewById(R.id.ib_sellerpositon_back);
		ll_resetshoplocation = (LinearLayout) findViewById(R.id.ll_resetshoplocation);
		sellposition = (MapView) findViewById(R.id.sellerposition);
		mBaiduMap = sellposition.getMap();
		mBaiduMap.getUiSettings().setCompassEnabled(false);
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		sellposition.showZoomControls(false);
		// Removes the MapView's child at index 1.
		sellposition.removeViewAt(1);
		ib_sellerpositon_back.setOnClickListener(this);
		ll_resetshoplocation.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		// "1" shows the reset entry and "2" hides it. Any other value leaves the layout's own
		// visibility.
		if (lbs_res.equals("1")) {
			ll_resetshoplocation.setVisibility(View.VISIBLE);
		}else if (lbs_res.equals("2")) {
			ll_resetshoplocation.setVisibility(View.GONE);
		}
		addOverLay(dlat, dlng);
	}

	@Override
	public void initTopBar() {
		
	}
	/**
	 * 添加覆盖物 显示所定位到的点
	 */
	private void addOverLay(double dlat,double dlng	) {
		// The point field is also the InfoWindow anchor in setShowAddress, so it must be set
		// before the reverse-geocode callback fires.
		point = new LatLng(dlat, dlng); 
		BitmapDescriptor bitmap = null; 
		bitmap = bdAuthen; 
		// 构建MarkerOption，用于在地图上添加Marker 
		mBaiduMap.clear();
		OverlayOptions option = new MarkerOptions() .position(point) .icon(bitmap); 
//		 在地图上添加Marker，并显示 
		mBaiduMap.addOverlay(option);
		//获取实时地址名称
		if (mGeocoder != null) {
			// Keeps only one live geocoder per addOverLay call. Its reverse result reaches
			// listener, which calls setShowAddress.
			mGeocoder.destroy();
		}
		mGeocoder = GeoCoder.newInstance();
		mGeocoder.setOnGetGeoCodeResultListener(listener);
		// 反地理编码查询
		mGeocoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		// 设置地图缩放比例
		MapStatus build = new MapStatus.Builder().target(point) 
				.zoom(15) // 缩放级别
				.build(); 
		// Zoom level 15, centred on the new point and applied with an animation.
		MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newMapStatus(build);
		mBaiduMap.animateMapStatus(newMapStatus);//以动画的方式 
	}
	
	/**
	 * 在地图上添加Marker之后，显示地址信息
	 */
	private void setShowAddress(String address) {
		// This local TextView hides the tv_address field. It is a new view used only as the bubble
		// content, and the layout's tv_address is untouched.
		TextView tv_address = new TextView(this);
		tv_address.setBackgroundResource(R.drawable.shopseting_lbs);
		tv_address.setPadding(30, 20, 30, 50);
		if (StringUtil.isEmpty(address)) {
			tv_address.setText("我的位置");
		}else {
			tv_address.setText(address);
		}
		tv_address.setGravity(Gravity.CENTER);
		tv_address.setTextColor(getResources().getColor(R.color.toptextcolor));
		// The -80 vertical offset places the bubble relative to the marker at point.
		InfoWindow infowindow = new InfoWindow(tv_address, point, -80);
		mBaiduMap.showInfoWindow(infowindow);
	}
	
	/**
	 * One listener is created per initLocation call. Because of the builder null check, the
	 * confirmation dialog appears once per listener even though fixes keep arriving. A new reset
	 * attempt creates a new listener, so the dialog can appear again.
	 */
	private class MyLocationListener implements BDLocationListener {
		private CustomDialog.Builder builder;
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				// With no fix, the scan span drops to 1000 ms so the next attempt comes sooner. A
				// valid fix sets it to 500 ms instead.
				option.setScanSpan(1000);
				mLocationClient.setLocOption(option);
			}else {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				option.setScanSpan(500);// 时间间隔500ms
				mLocationClient.setLocOption(option);
				// Updated on every fix. The positive button below therefore posts whatever fix is
				// latest at the moment of the tap, not necessarily the one that opened the dialog.
				dResetLat = location.getLatitude();
				dResetLng = location.getLongitude();
				if (builder == null) {
					builder = new CustomDialog.Builder(MyShopPositionActivity.this);
					builder.setMessage("定位成功,点击确定后店铺显示地址即修改")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 重新设置店铺地址并刷新地图
							resetShopLocation(dResetLat, dResetLng);
						}
					}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Resetting count lets the rules dialog's dismiss listener re-enable
							// the entry next time.
							count = 0;
							ll_resetshoplocation.setClickable(true);
						}
					}).create().show();
				}
				// Re-enabled after every valid fix, whatever the confirmation dialog's state.
				ll_resetshoplocation.setClickable(true);
			}
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_address:
			startActivity(new Intent(this, ShopAddressActivity.class));
			break;
		case R.id.ib_sellerpositon_back:
			back();
			break;
		case R.id.ll_resetshoplocation:
			// Disabled while the rules dialog is open. It becomes clickable again on dismiss only
			// if the user never tapped confirm.
			ll_resetshoplocation.setClickable(false);
			View layout = LayoutInflater.from(MyShopPositionActivity.this).inflate(R.layout.pop_shopmap_rule, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
			tv_oktoreset = (TextView) layout.findViewById(R.id.tv_oktoreset);
			ll_resetlocation = (LinearLayout) layout.findViewById(R.id.ll_resetlocation);
			dialog = builder.create();
			dialog.setView(layout);
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();
					if (count==0) {//防止重复定位
						ll_resetshoplocation.setClickable(true);
					}else {
						ll_resetshoplocation.setClickable(false);
					}
				}
			});
			tv_oktoreset.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					resetLocation();
					// Counted after the location client starts, so onDismiss sees a non-zero count
					// and keeps the entry disabled while locating.
					count++;
					ll_resetshoplocation.setClickable(false);
				}
			});
			break;
		default:
			break;
		}
		
	}
	/**
	 * 重新定位
	 */
	protected void resetLocation() {
		// Swaps the confirm text for the in-progress layout inside the same dialog.
		tv_oktoreset.setVisibility(View.GONE);
		ll_resetlocation.setVisibility(View.VISIBLE);
		initLocation();
	}
	private void initLocation() {
		// Each call stops any earlier client, then creates a new client and listener and
		// overwrites the fields.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myLocationListener);
			mLocationClient.stop();
		}
		option = new LocationClientOption(); 
		option.setOpenGps(true);// 打开gps 
		option.setCoorType("bd09ll");// 设置坐标类型 
		option.setIsNeedAddress(true);
		// Initial span of 60000 ms. MyLocationListener replaces it with 1000 or 500 ms from the
		// first callback.
		option.setScanSpan(60000);//定位的时间间隔 
		mLocationClient = new LocationClient(this);  //声明LocationClient类 
		mLocationClient.setLocOption(option); 
		myLocationListener = new MyLocationListener(); 
		mLocationClient.registerLocationListener(myLocationListener); //注册监听 
		mLocationClient.start(); // 启动定位 
	}
	/**
	 * 重新设置店铺地址
	 */
	private void resetShopLocation(double lat,double lng) {
		showWaitDialog();
		String url = UrlConfig.resetshoplocation();
		Map<String, String> map = new HashMap<String, String>();
		map.put("sel_id", info.getSel_id());
		map.put("lat", String.valueOf(lat));
		map.put("lng", String.valueOf(lng));
		// The request code HTTP_RESETSHOPPOSITION routes the reply to backSuccessHttp or
		// backFailureHttp. Coordinates are sent as String.valueOf(double), for example 31.2304
		// becomes "31.2304".
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_RESETSHOPPOSITION);
	}
	/**
	 * 返回成功数据处理
	 */
	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		switch (method) {
		case HttpStaticApi.HTTP_RESETSHOPPOSITION:
			Log.e("重新设置卖家店铺位置", data);
			JSONObject obj;
			try {
				obj = new JSONObject(data);
				int status = obj.optInt("status");
				String msg = obj.optString("msg");
				// Status 0 hides the reset entry and redraws at the saved fix, which also starts a
				// new reverse geocode for the bubble. Any other status shows the server msg and
				// re-enables the entry.
				if (status==0) {
					ll_resetshoplocation.setVisibility(View.GONE);
					addOverLay(dResetLat, dResetLng);
				}else {
					ToastUtils.makeShortText(this, msg);
					ll_resetshoplocation.setClickable(true);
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
	 * 返回错误数据处理
	 */
	@Override
	public void backFailureHttp(String data, int method) {
		// Re-enables the entry so the seller can try again after a failed request.
		ll_resetshoplocation.setClickable(true);
		super.backFailureHttp(data, method);
	}
	/**
	 * 实现实位回调监听
	 */
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result != null) {
				if (result.error != SearchResult.ERRORNO.NO_ERROR) {
						return;
				}
			}
		}

		// 根据坐标点查找地址返回的结果在这个方法里面回调
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
				// 错误处理
					ToastUtils.makeShortText(MyShopPositionActivity.this, "获取失败");
			}
			// Stored in the address field and shown in the marker bubble.
			address = result.getAddress();
			// 开始移动坐标加上标识，这个方法放在这里放因为获取地址是以获取回调进行的
            setShowAddress(address);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		sellposition.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		sellposition.onPause();
		// Stops location on pause, and onResume does not restart it. A new reset therefore needs
		// the rules dialog again.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myLocationListener); // 注销掉监听
			mLocationClient.stop(); // 停止定位服务
		}
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The geocoder is released before the MapView is destroyed.
		if (mGeocoder != null) {
			mGeocoder.destroy();
		}
		sellposition.onDestroy();
	}
}
