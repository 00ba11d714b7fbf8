/*
 * Main screen that keeps a map fragment and a list fragment in one container and switches between
 * them by showing one and hiding the other, so neither is rebuilt. At startup it warns if GPS or
 * the network is off, with dialogs that open system settings, then restores or loads a fragment.
 * The map fragment reports position through the ChangePosition callbacks, which fill the position
 * label, the coordinates used by the nearby button, and static province and city. onResume reloads
 * the user record whose login state and type decide where the personal and shop buttons lead, and
 * back must be pressed twice within two seconds to exit.
 */
package com.selnerex.kansyun.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.nearby.NearByActivity;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HomeActivity extends BaseFragmentActivity implements
		View.OnClickListener ,HomeMapFragment.ChangePosition{

	/** 首页标题右丛中： 个人中心按钮 */
	private ImageButton ib_home_personal;
	/** 首页底部共3个按钮 */
	private ImageView ib_home_quickbuy, ib_home_nearby, ib_home_ibuy;

	/**
	 * These two values are stored in currentFragmentType and in the saved bundle; -1 means no
	 * fragment has been loaded yet.
	 */
	public static final int MAP_FRAGMENT_TYPE = 1;
	public static final int LIST_FRAGMENT_TYPE = 2;
	/** fragment替换FrameLayout */
	private FrameLayout fl_home_content;
	/** 当前显示的Fragment类型 */
	public int currentFragmentType = -1;
	/** 地图 Fragment */
	private HomeMapFragment mapFragment;
	/** 列表Fragment */
	private HomeListFragment listFragment;
	private Button btn_head_map, btn_head_list;
	private boolean flag=true;
	
	/**
	 * Stay 0.0 until the first getLatLng call; lan receives the latitude.
	 */
	private double lan,lng;
	/**
	 * Public static, so the last province and city survive beyond this instance and are reachable
	 * through the class itself.
	 */
	public static String pro,city;
	private TextView tv_home_position;
	private int judgetype=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		ViewUtils.inject(this);
		
		initView();
		// Both checks run independently, so with GPS and network both off, two dialogs are shown;
		// cancelling just dismisses each one.
		boolean gpsEnable = isGpsEnable();
		if (!gpsEnable ){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("设置GPS");
			builder.setPositiveButton("确定",
					
					new DialogInterface.OnClickListener() {
						public void  onClick( DialogInterface dialog,
								int which) {
							Intent intent = new  Intent(
									Settings.ACTION_SETTINGS);
							startActivity(intent);

						}
					});
			builder.setNegativeButton("取消" ,null );
			builder.show ();
			
		}
		
		if(!checkNetwork()){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请设置网络");
			builder.setPositiveButton("确定",
					
					new DialogInterface.OnClickListener() {
						public void  onClick( DialogInterface dialog,
								int which) {
							Intent intent = new  Intent(
									Settings.ACTION_WIRELESS_SETTINGS);
							startActivity(intent);

						}
					});
			builder.setNegativeButton("取消" ,null );
			builder.show ();
		}
		FragmentManager fm = getSupportFragmentManager();
		//判断当前Bundle是否存在，则恢复      显示
		if (savedInstanceState != null) {
			int type = savedInstanceState.getInt("currentFragmentType");
			mapFragment = (HomeMapFragment) fm.findFragmentByTag("map");
			listFragment = (HomeListFragment) fm.findFragmentByTag("list");
			// Skips restoring when -1 was saved, i.e. nothing had been loaded.
			if (type > 0) {
				loadFragment(type);
			}
		} else {
			// On a fresh start the "map" tag is normally absent, so this usually falls through to
			// loadFragment(MAP_FRAGMENT_TYPE).
			FragmentTransaction transaction = fm.beginTransaction();
			Fragment homeFragment = fm.findFragmentByTag("map");
			if (homeFragment != null) {
				transaction.replace(R.id.fl_home_content, homeFragment);
				transaction.commit();
			} else {
				loadFragment(MAP_FRAGMENT_TYPE);
			}
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		fl_home_content = (FrameLayout) findViewById(R.id.fl_home_content);
		
		tv_home_position = (TextView) findViewById(R.id.tv_home_position);
		
		//赋值
		btn_head_map = (Button) findViewById(R.id.btn_head_map);
		btn_head_list = (Button) findViewById(R.id.btn_head_list);
		ib_home_personal = (ImageButton) findViewById(R.id.ib_home_personal);
		ib_home_quickbuy = (ImageView) findViewById(R.id.ib_home_quickbuy);
		ib_home_nearby = (ImageView) findViewById(R.id.ib_home_nearby);
		ib_home_ibuy = (ImageView) findViewById(R.id.ib_home_ibuy);
		
		
		//设置点击监听
		btn_head_map.setOnClickListener(this);
		btn_head_list.setOnClickListener(this);
		ib_home_personal.setOnClickListener(this);
		ib_home_quickbuy.setOnClickListener(this);
		ib_home_nearby.setOnClickListener(this);
		ib_home_ibuy.setOnClickListener(this);
		
		
	}

	// 保存当前Fragment类型
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentFragmentType", currentFragmentType);
	}

	/**
	 * Ignores any type other than the two constants, whereas loadFragment treats every non-map
	 * value as the list.
	 */
	private void switchFragment(int type) {
		switch (type) {
		case MAP_FRAGMENT_TYPE:
			loadFragment(MAP_FRAGMENT_TYPE);
			break;
		case LIST_FRAGMENT_TYPE:
			loadFragment(LIST_FRAGMENT_TYPE);
			break;

		default:
			break;
		}
	}

	/**
	 * 由切换模式（地图、列表）引起的方法，加载Fragment
	 * 
	 * @param type
	 */
	private void loadFragment(int type) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The first request for a fragment adds it under its tag and later requests only show it,
		// while the other fragment is hidden if it exists; the tags match the lookups in onCreate
		// and onClick.
		if (type == MAP_FRAGMENT_TYPE) {
			// 地图
			if (mapFragment == null) {
				mapFragment = new HomeMapFragment();
				transaction.add(R.id.fl_home_content, mapFragment, "map");

			} else {
				transaction.show(mapFragment);
			}

			if (listFragment != null) {
				transaction.hide(listFragment);
			} 
			currentFragmentType = MAP_FRAGMENT_TYPE;
		} else {
			if (listFragment == null) {
				listFragment = new HomeListFragment();
				transaction.add(R.id.fl_home_content, listFragment, "list");
			} else {
				transaction.show(listFragment);
			}
			if (mapFragment != null) {
				transaction.hide(mapFragment);
			}
			currentFragmentType = LIST_FRAGMENT_TYPE;
		}
		// Unlike commit, this does not throw if called after the state was saved, but the change
		// may then be lost on recreation.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Selects the map tab styling, shows the map, then finds the map fragment by tag and
		// animates its center to the last coordinates from getLatLng.
		case R.id.ib_home_nearby:

			btn_head_map.setTextColor(0xFFFFFFFF);
			btn_head_list.setTextColor(0xFF000000);
			btn_head_map.setBackgroundResource(R.drawable.home_bord_redleft);
			btn_head_list.setBackgroundResource(R.drawable.home_bord_whiteright);

			switchFragment(MAP_FRAGMENT_TYPE);
			FragmentManager fm = getSupportFragmentManager();
			Fragment home=fm.findFragmentByTag("map");
			MapView mBaiduMap = (MapView)home.getView().findViewById(R.id.bmapView);
			// LatLng takes latitude first, which is why lan comes before lng.
			LatLng ll = new LatLng(lan,lng);
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(ll);
			mBaiduMap.getMap().animateMapStatus(u);
			
			break;
		case R.id.ib_home_personal:
			// The personal screen needs both the login flag and a non-empty "token" in the
			// "user_info" preferences; failing either opens the login screen.
			if (userinfo.isLogin()) {
				String token = getSharedPreferences("user_info", MODE_PRIVATE).getString("token", "");
				if ("".equals(token)) {
					
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, HomeMyPersonalActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_head_map:

				btn_head_map.setTextColor(0xFFFFFFFF);
				btn_head_list.setTextColor(0xFF000000);

				btn_head_map.setBackgroundResource(R.drawable.home_bord_redleft);
				btn_head_list
						.setBackgroundResource(R.drawable.home_bord_whiteright);
				switchFragment(MAP_FRAGMENT_TYPE);
			

			break;
		case R.id.btn_head_list:
			
			// The doubles are turned into text before the check; only when both pass is the list
			// tab styled and shown, otherwise a short toast appears and the header stays as it
			// was.
			if(!StringUtil.isEmpty(HomeMapFragment.mLongtitude+"")&&!StringUtil.isEmpty(HomeMapFragment.mLatitude+"")){
				btn_head_list.setTextColor(0xFFFFFFFF);
				btn_head_map.setTextColor(0xFF000000);

				btn_head_list
						.setBackgroundResource(R.drawable.home_bord_redright);
				btn_head_map.setBackgroundResource(R.drawable.home_bord_whiteleft);

				switchFragment(LIST_FRAGMENT_TYPE);
				
			}else{
				
				ToastUtils.makeShortText(this, "正在定位");
				return;
			}
			

			break;

		case R.id.ib_home_quickbuy:
			// Opens NearByActivity without any login check.
			Intent quickIntent = new Intent(this, NearByActivity.class);
			startActivity(quickIntent);

			break;
		case R.id.ib_home_ibuy:
			
				if (userinfo.isLogin()) {

				String token = getSharedPreferences("user_info", MODE_PRIVATE)
						.getString("token", "");

				if ("".equals(token)) {

					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					
				} else {
					// infoType comes from onResume; type "1" gets a toast and no navigation, while
					// any other value, including null, opens HomeShopManagerActivity.
					if("1".equals(infoType)){
						//判断是不是卖家
						ToastUtils.ShowToast(this, "请先升级卖家");
						return;
					}else{
						Intent intent = new Intent(UIUtils.getContext(), HomeShopManagerActivity.class);
						startActivity(intent);
					}
					
				}
				
				
			} else {

				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}

	}

	// 检查网络是否连接
	private boolean checkNetwork() {
		ConnectivityManager conn = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the null check before
		// isConnected.
		NetworkInfo net = conn.getActiveNetworkInfo();
		if (net != null && net.isConnected()) {
			return true;
		} else {
			ToastUtils.ShowToast(HomeActivity.this, "请设置网络!");
			return false;
		}

	}
	/**
	 * Called through ChangePosition, so the map fragment controls the position label.
	 */
	@Override
	public void textChange(String str) {
		tv_home_position.setText(str);
		
	}
	@Override
	public void getLatLng(double longtitude,double lantitude,String sPro,String sCity) {
		lan=lantitude;
		lng=longtitude;
		pro = sPro;
		city = sCity;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the back key to the double-press logic and consumes it, so the default key
		// handling never runs for it.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void initTopBar() {
		
	}
	
	/**
	 * Starting at 0 makes the first press always exceed the 2000 ms window, so it only shows the
	 * toast.
	 */
	private  long firstTime=0;  
   

	@Override  
    public void onBackPressed() {  
        long secondTime = System.currentTimeMillis();   
               // Presses at 10000 and 11500 ms differ by 1500, so the app exits; a second press at
               // 12500 ms would differ by 2500, show the toast again and reset firstTime.
               if (secondTime - firstTime > 2000) {  
                       Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
                       firstTime = secondTime;  
                } else {  
                		moveTaskToBack(false);//相当于点击HOME键  
                		finish();  
                		// Clearing the list makes each image fade in again the next time it is
                		// displayed.
                		AnimateFirstDisplayListener.displayedImages.clear();
                		MobclickAgent.onProfileSignOff();
                } 

    }
	/**
	 * Fades an image in over 500 ms only on its first display per URI; the static list records
	 * those URIs for the process lifetime, and each single call on it is synchronized.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	private String infoType;
	private UserInfo userinfo;
	private boolean isLogin;

	@Override
	protected void onResume() {
		// Reloaded on every resume, so a login finished in LoginActivity is reflected when this
		// screen returns to the front.
		userinfo = UserInfo.instance(this);
		infoType = userinfo.getType();
		isLogin = userinfo.isLogin();
		Log.e("登陆主页", infoType+"");
		super.onResume();
		// 统计时长
		MobclickAgent.onResume(HomeActivity.this);
	}
	private boolean isGpsEnable() {    
		LocationManager locationManager  =   

		( LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; network-based location being available does not
		// suppress the dialog.
		return locationManager. isProviderEnabled (LocationManager.GPS_PROVIDER);

	}
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume so the session time is recorded.
		MobclickAgent.onPause(HomeActivity.this);
	}

}
