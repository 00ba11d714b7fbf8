/*
 * Shows nearby sellers as markers on a Baidu map and as rows in a list. Setup runs in onCreate,
 * and location tracking starts only once the map reports it has loaded. Each good location fix, or
 * a place the user picks by hand, stores coordinates in mLat/mLng and posts them to the LBS
 * endpoint. The reply is filtered into realDatas, which backs both the marker titles and the list
 * adapter, so a marker title, a list position and an EventBus position all index the same list. A
 * static guide dialog and a preference flag decide whether the first-use guide appears.
 */
package com.selnerex.kansyun.home.nearby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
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
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.SellListAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.NearByDataBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.NearByGuideDialog;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.SpUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Acts as click listener for the top bar and the map/list toggle, receives the map-loaded
 * callback, and receives row callbacks from SellListAdapter through ItemClicker.
 */
public class NearByShowActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapLoadedCallback, ItemClicker {

    private LinearLayout ll_top_location;
    private TextView tv_top_location;
    private MapView nearByMap;
    private ImageButton ib_top_back;
    private RelativeLayout top;
    private MyLocationListener mListener;
    private BitmapDescriptor bdIcon;
    /**
     * Only the first successful fix pans the camera; later fixes move the location dot but leave
     * the view where the user put it.
     */
    boolean isFirstLoc = true;
    //定位相关声明
    private LocationClientOption option;
    private LocationClient mLocationClient;

    private BaiduMap map;
    /**
     * Last coordinates in use, from a fix or a manual pick; getLbsInterface sends the latitude as
     * "y" and the longitude as "x".
     */
    private double mLat;
    private double mLng;
    //缓存城市
    private String mCity;

    private ListView lv_sellerlists;
    private TextView tv_showmap;
    private TextView tv_showlist;
    private LinearLayout ll_mapandlist;
    /**
     * Request code that onActivityResult matches to handle the manual location result.
     */
    private static final int GETSEARCHRESULT = 188;

    /**
     * Sellers from the last reply that have goods; the adapter holds this same instance, so
     * clearing and refilling it changes the rows in place.
     */
    private ArrayList<NearByDataBean.Data> realDatas;
    private MyOverlayManager mManager;
    /**
     * This same list instance is handed to mManager through setData, so clearing it here also
     * empties the manager's overlay list.
     */
    private List<OverlayOptions> optionsList;
    /**
     * Reassigned on each reply in parseJsonResult according to the festival field; the other two
     * icons stay fixed.
     */
    BitmapDescriptor bdAuthen = BitmapDescriptorFactory.fromResource(R.drawable.authen);
    BitmapDescriptor bdEntity = BitmapDescriptorFactory.fromResource(R.drawable.entity);
    BitmapDescriptor bdExpShop = BitmapDescriptorFactory.fromResource(R.drawable.experience);
    private ArrayList<NearByDataBean.Data> dataList;
    private SellListAdapter adatper;

    /**
     * Static so the static dismissGuideDialog can write the guide flag without an activity
     * instance.
     */
    private static SpUtil sharedPreferenceUtil;
    /**
     * Static and shared by every instance of this activity; onDestroy checks the owner so one
     * instance does not dismiss another's dialog.
     */
    private static NearByGuideDialog gudie_dialog;
    private String title;
    private UserInfo info;
    /**
     * Contact of the last row whose chat button was tapped; the iv_call case reuses these, and
     * they are null until a row has been tapped.
     */
    private String mobile;
    private String nickrname;
    private String sel_logo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);

        // Paired with the unregister in onDestroy; needed for onShowMessageEvent to receive
        // NearByEventBus posts.
        EventBus.getDefault().register(this);

        // Must run first: initMap reads nearByMap and toGuide reads sharedPreferenceUtil, both
        // assigned in initView.
        initView();

        initMap();

        toGuide();
    }


    private void initView() {
        info = UserInfo.instance(this);
        // Opens the "account_info" preference file that toGuide and dismissGuideDialog read and
        // write.
        sharedPreferenceUtil = SpUtil.init(this, "account_info", Context.MODE_APPEND);

        ib_top_back = (ImageButton) findViewById(R.id.ib_top_back);
        tv_top_location = (TextView) findViewById(R.id.tv_top_location);
        lv_sellerlists = (ListView) findViewById(R.id.lv_sellerlists);

        nearByMap = (MapView) findViewById(R.id.nearbymap);
        top = (RelativeLayout) findViewById(R.id.top);
        tv_showmap = (TextView) findViewById(R.id.tv_showmap);
        tv_showlist = (TextView) findViewById(R.id.tv_showlist);

        ll_mapandlist = (LinearLayout) findViewById(R.id.ll_mapandlist);
        ll_top_location = (LinearLayout) findViewById(R.id.ll_top_location);


        // Drawable alpha runs 0 to 255, so 150 leaves the top bar partly see-through over the map.
        top.getBackground().setAlpha(150);
        ib_top_back.setOnClickListener(this);
        ll_top_location.setOnClickListener(this);
        tv_showmap.setOnClickListener(this);
        tv_showlist.setOnClickListener(this);


        // Without a network the wireless settings screen is opened, but setup goes on regardless
        // and the request is simply tried later.
        if (!StringUtil.isNetworkConnected(this)) {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(intent);
        }


    }

    private void initMap() {

        map = nearByMap.getMap();

        //设置状态
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setOverlookingGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        nearByMap.showZoomControls(false);

        nearByMap.removeViewAt(1);

        // Location and click handling start from onMapLoaded, so no fix or request arrives before
        // the map can draw it.
        map.setOnMapLoadedCallback(this);


        optionsList = new ArrayList<>();
        // Bound to this map; dataToShow later gives it the marker options to draw and to fit the
        // camera around.
        mManager = new MyOverlayManager(map);
    }


    @Override
    public void onMapLoaded() {
        // initLocation also wires the list's item clicks through doList; marker and map click
        // listeners follow.
        initLocation();
        initMapClick();
    }

    /**
     * Also called from onActivityResult when the manual pick comes back empty; each call builds a
     * new client and listener and starts them.
     */
    private void initLocation() {
        //定位的初始化
        //创建LocationClientOption对象
        option = new LocationClientOption();//配置参数
        option.setOpenGps(true);
        // Baidu's bd09ll coordinates are requested so fixes can be placed on this map without
        // conversion.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        //每60s定位一次
        option.setScanSpan(60 * 1000);
        map.setMyLocationEnabled(true);

        //创建LocationClient对象
        mLocationClient = new LocationClient(this);
        //配置定位参数
        mLocationClient.setLocOption(option);
        //注册位置监听器
        mListener = new MyLocationListener();
        //注册监听回调方法
        //当我们的位置发生变化,就会回调它
        mLocationClient.registerLocationListener(mListener);
        //启动定位,这是一个异步的过程
        mLocationClient.start();

        // Only installs the row click handler here; rows appear once a reply is parsed in
        // dataToShow.
        doList();
    }

    private void doList() {

        // Ensures the list exists before the adapter or dataToShow use it; later calls keep the
        // same instance.
        if (realDatas == null) {
            realDatas = new ArrayList<>();
        }
        lv_sellerlists.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NearByShowActivity.this, BrandShowFromMapActivity.class);
                // Position indexes realDatas directly because the adapter is built on that list,
                // so the row and the seller match.
                String sel_id = realDatas.get(position).sel_id;
                String distance = realDatas.get(position).getDistance();
                // The raw distance string is wrapped in the distance_unit format resource before
                // being passed on.
                intent.putExtra("distance", getString(R.string.distance_unit, distance));
                intent.putExtra("sel_id", sel_id);
                startActivity(intent);
            }
        });


    }


    private void initMapClick() {
        //监听marker和地图的点击
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Map scrolling is frozen while the swipe screen opens; onResume turns it back on
                // when this screen returns.
                map.getUiSettings().setScrollGesturesEnabled(false);
                title = marker.getTitle();
                // The title holds the realDatas index set in dataToShow as text; Integer.valueOf
                // throws if a marker has no numeric title.
                int markerNum = Integer.valueOf(title);
                Intent intent = new Intent(NearByShowActivity.this, NearBySwipeActivity.class);
                // The whole filtered list and the tapped index travel with the intent.
                intent.putExtra("allData", realDatas);
                intent.putExtra("mPosition", markerNum);
                startActivity(intent);
                //让地图的中心点移到点击的marker点
                MapStatus build = new MapStatus.Builder().target(marker.getPosition()).build();
                MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newMapStatus(build);
                map.animateMapStatus(newMapStatus);

                // Returning true consumes the click so the map does no default handling for it.
                return true;
            }
        });

        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                // Returning false leaves taps on built-in points of interest to the map's default
                // handling.
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                map.hideInfoWindow();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_top_back:
                back();
                break;
            case R.id.ll_top_location:
                // The current city goes along; the chosen place comes back in onActivityResult
                // under GETSEARCHRESULT.
                Intent intent = new Intent(this, ManSetLocationActivity.class);
                intent.putExtra("city", mCity);
                startActivityForResult(intent, GETSEARCHRESULT);
                break;

            case R.id.tv_showmap:
                // Map mode just hides the list that lies over the map; the toggle colours are
                // swapped to mark the active tab.
                if (lv_sellerlists.getVisibility() == View.VISIBLE) {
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
            // Uses the contact last stored by myViewPosition rather than reading a row.
            case R.id.iv_call:
                toChat(mobile,nickrname,sel_logo);
                break;

            default:
                break;
        }
    }

    //当点击手动设置返回地址后回调的相关设置
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick leaves location, markers and list unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case GETSEARCHRESULT:
                        String key = data.getExtras().getString("key");
                        // An empty "key" means no place was chosen, so GPS tracking is started
                        // again instead.
                        if (StringUtil.isEmpty(key)) {
                            initLocation();
                        } else {
                            //坐标位置信息
                            mLat = data.getExtras().getDouble("latitude");
                            mLng = data.getExtras().getDouble("longitude");
                            tv_top_location.setText(key);
                            // Direction 100 matches the value the location listener uses, so the
                            // dot looks the same as for a real fix.
                            MyLocationData locData = new MyLocationData.Builder()
                                    .direction(100.0f).latitude(mLat).longitude(mLng).build();
                            map.setMyLocationData(locData);
                            //手动设置地图的中心点
                            LatLng latLng = new LatLng(mLat, mLng);
                            MapStatus build = new MapStatus.Builder().target(latLng).build();
                            MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newMapStatus(build);
                            map.animateMapStatus(newMapStatus);
                            //清除旧的覆盖物，防止叠加
                            map.clear();
                            if (optionsList.size() != 0) {
                                optionsList.clear();
                            }
                            // Later fixes from the running location listener will overwrite these
                            // coordinates and send a new request.
                            getLbsInterface();
                        }
                        break;
                }
                break;
        }
    }


    /**
     * Posts the current coordinates and the user token; the reply arrives in backSuccessHttp
     * tagged HTTP_GETLBSSELLERS. Called after every good fix and after a manual pick.
     */
    private void getLbsInterface() {
        showWaitDialog();
        String url = UrlConfig.lbsUrl();
        Map<String, String> map = new HashMap<>();
        map.put("x", String.valueOf(mLng));
        map.put("y", String.valueOf(mLat));
        map.put("token", info.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_GETLBSSELLERS);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        switch (method) {
            case HttpStaticApi.HTTP_GETLBSSELLERS:
                Log.e("附近通lbs", data);
                try {
                    // Only status "0" is parsed; any other status is ignored, and a malformed
                    // reply only prints its stack trace.
                    String s = ParserUtil.parserStateMessage(data).getString("status");
                    if (TextUtils.equals("0", s)) {
                        parseJsonResult(data);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;

            default:
                break;
        }
        // The base class still gets every reply after the LBS case has been handled.
        super.backSuccessHttp(data, method);
    }

    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
    }

    /**
     * Picks the main marker icon from the reply's festival field, then draws. For example,
     * "ValentinesDay" makes types "1", "2" and any unknown type use weidian_valentine; an
     * unmatched festival falls back to authen.
     */
    public void parseJsonResult(String result) {
        NearByDataBean bean = GsonUtil.json2Bean(result, NearByDataBean.class);
        dataList = bean.getData();
        String festival = bean.getCount().getFestival();
        //下面会标记地图上点，这里要对不同的点设置不同的图标
        if ("SpringFestival".equals(festival)) {
            bdAuthen = BitmapDescriptorFactory
                    .fromResource(R.drawable.weidian_springfestival);
        } else if ("ValentinesDay".equals(festival)) {
            bdAuthen = BitmapDescriptorFactory
                    .fromResource(R.drawable.weidian_valentine);
        } else if ("TheLanternFestival".equals(festival)) {
            bdAuthen = BitmapDescriptorFactory
                    .fromResource(R.drawable.weidian_latern);
        } else {
            bdAuthen = BitmapDescriptorFactory
                    .fromResource(R.drawable.authen);
        }
        dataToShow(dataList);
    }


    /**
     * Rebuilds realDatas, markers and list from one reply. For a reply [A with 2 goods, B with 0,
     * C with 1], realDatas becomes [A, C] and the markers are titled "0" and "1", matching list
     * rows 0 and 1.
     */
    private void dataToShow(ArrayList<NearByDataBean.Data> dataList) {
        //这里需要一个方法把marker中的个数和真实list中的个数进行一致性同步
        if (realDatas.size() != 0) {
            // Emptied rather than replaced so the adapter, which holds this instance, sees the new
            // rows.
            realDatas.clear();
        }
        //刷新地图，防止数据叠加
        if (optionsList.size() != 0) {
            optionsList.clear();
        }
        map.clear();
        //可以在这里进行过滤，然后标记点
        for (int i = 0; i < dataList.size(); i++) {
            NearByDataBean.Data dataEntity = dataList.get(i);
            List<NearByDataBean.Data.Goods_info> goods_info = dataEntity.goods_info;
            // Sellers with no goods are skipped here so list rows and markers stay in step with
            // realDatas.
            if (goods_info.size() != 0) {
                //进行一致性同步,过滤掉没有商品的数据
                realDatas.add(dataEntity);
                NearByDataBean.Data.Dist dist = dataEntity.dist;
                String lat = dist.lat;
                String lng = dist.lng;
                String type = dataEntity.type;
                // Coordinates come as strings and are parsed with Double.valueOf; a non-numeric
                // value throws NumberFormatException.
                double dLat = Double.valueOf(lat);
                double dLng = Double.valueOf(lng);
                //2.为每一个point定义一个图标
                LatLng point = new LatLng(dLat, dLng);
                //3.将图标组成一个集合
                BitmapDescriptor bitmap = null;
                // Types "1", "2" and anything else share the festival-dependent icon; "3" and "4"
                // have their own fixed icons.
                switch (type) {
                    case "1":
                        bitmap = bdAuthen;
                        break;
                    case "2":
                        bitmap = bdAuthen;
                        break;
                    case "3":
                        bitmap = bdEntity;
                        break;
                    case "4":
                        bitmap = bdExpShop;
                        break;
                    default:
                        bitmap = bdAuthen;
                        break;
                }
                // The title carries the entry's index in realDatas, so it matches the list rows.
                OverlayOptions option = new MarkerOptions().position(point).title((realDatas.size() - 1) + "").
                        icon(bitmap);
                optionsList.add(option);
            }
        }

        // The map/list toggle bar is shown only once a reply has been drawn.
        ll_mapandlist.setVisibility(View.VISIBLE);
        //6.和listview左联动
        if (adatper == null) {
            // Created once; later replies reuse it, and notifyDataSetChanged picks up the refilled
            // realDatas.
            adatper = new SellListAdapter(NearByShowActivity.this, realDatas, info, this);
        }
        lv_sellerlists.setAdapter(adatper);
        adatper.notifyDataSetChanged();

        //4.将覆盖物标记到地图上
        mManager.setData(optionsList);
        //5.把覆盖物显示到地图上
        mManager.addToMap();
        //6.放大到合适位置
        mManager.zoomToSpan();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Location is stopped while paused and restarted in onResume, so no fixes or requests
        // arrive in the background.
        nearByMap.onPause();
        //停止定位监听
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mListener);
            mLocationClient.stop();
        }

        MobclickAgent.onPause(this);


        // Any open info window is closed before the screen is left.
        map.hideInfoWindow();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that created the dialog dismisses it, since the static field is
        // shared.
        if (gudie_dialog != null && gudie_dialog.getOwnerActivity() == this) {
            gudie_dialog.dismiss();
            gudie_dialog = null;
        }
        map.hideInfoWindow();
        nearByMap.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded so a login made in LoginActivity is seen by toChat and by the token in
        // getLbsInterface.
        info = UserInfo.instance(this);

        nearByMap.onResume();
        nearByMap.refreshDrawableState();
        // Undoes the scroll lock set by the marker click before the swipe screen opened.
        map.getUiSettings().setScrollGesturesEnabled(true);
        // The client exists only after the map loaded; it is restarted only if onPause stopped it.
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.unRegisterLocationListener(mListener);
            mLocationClient.registerLocationListener(mListener);
            mLocationClient.start();
        }
        MobclickAgent.onResume(this);
    }

    //定位SDK监听函数
    private class MyLocationListener implements BDLocationListener {
        /**
         * Counts GPS, network and offline results as success. Success sets a 60s interval, enables
         * the manual location button and triggers a seller request; anything else disables the
         * button and retries every 1s until a fix arrives.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //成功的时候获取当前位置
            if (location != null && map != null
                    && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                //定位间隔设为60s
                option.setScanSpan(1000 * 60);
                //重新设置定位参数
                mLocationClient.setLocOption(option);
                //定位成功后可以手动设置地址
                ll_top_location.setClickable(true);
                mLat = location.getLatitude();
                mLng = location.getLongitude();
                mCity = location.getCity();
                String addrStr = location.getStreet();
                tv_top_location.setText(addrStr);
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(mLat).longitude(mLng).build();
                map.setMyLocationData(locData);

                // Created on the first good fix and reused for later ones.
                if (bdIcon == null) {
                    bdIcon = BitmapDescriptorFactory.fromResource(R.drawable.myposition);
                }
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

                // Every successful fix, about once a minute, refreshes the sellers around the new
                // position.
                getLbsInterface();
            } else {
                //定位失败时禁止手动设置地址，并改为每1s定位一次
                ll_top_location.setClickable(false);
                // A failed fix shortens the interval so the next try comes quickly.
                option.setScanSpan(1000);
                mLocationClient.setLocOption(option);
            }
        }
    }


    //配置我的覆盖物管理到map上
    public class MyOverlayManager extends OverlayManager {

        /**
         * Replaced by setData with the activity's list; OverlayManager draws and fits the camera
         * from what getOverlayOptions returns.
         */
        private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

        /**
         * 设置自定义的覆盖物
         *
         * @param optionsList 覆盖物
         */
        public void setData(List<OverlayOptions> optionsList) {
            this.optionsList = optionsList;
        }

        /**
         * 通过一个BaiduMap 对象构造
         *
         * @param baiduMap
         */
        public MyOverlayManager(BaiduMap baiduMap) {
            super(baiduMap);
        }


        @Override
        public List<OverlayOptions> getOverlayOptions() {

            return optionsList;
        }

        @Override
        public boolean onPolylineClick(Polyline arg0) {
            return false;
        }

        /**
         * Returns false so this manager does not consume marker taps.
         */
        @Override
        public boolean onMarkerClick(Marker marker) {

            return false;
        }

    }

    @Override
    public void myClick(View view, int type) {

    }

    @Override
    public void myViewPosition(int position, int type) {

        switch (type) {
            case 0:
                //点击打电话响应事件
                NearByDataBean.Data listData = realDatas.get(position);
                 mobile = listData.getMobile();
                 nickrname = listData.getNickrname();
                 sel_logo = listData.getSel_logo();
                 toChat(mobile,nickrname,sel_logo);
                break;

            default:
                break;
        }
    }

    @Override
    public void myViewPosition(View view, int position, int type) {

    }

    /**
     * Logged-out users go to LoginActivity; a logged-in user whose own mobile matches gets a
     * toast; anyone else opens ChatActivity with chatType 1 and the seller's id, name and logo.
     */
    public void toChat(String mobile, String nickrname, String sel_logo) {
        if (info.isLogin()) {
            if (info.getMobile().equals(mobile)) {
                ToastUtils.makeShortText(this, "亲，您不能和自己聊天哦");
            } else {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", mobile);
                intent.putExtra("toNickName", nickrname);
                intent.putExtra("toHeadImageUrl", sel_logo);
                intent.putExtra("chatType", 1);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }


    /**
     * 初始化引导层
     */
    public void toGuide() {
        // The guide shows when the flag is missing or true; only dismissGuideDialog writes it
        // false, so it keeps showing until dismissed that way.
        if (sharedPreferenceUtil.contains("is_first_showgudie")) {
            boolean is_first = sharedPreferenceUtil.getBoolean("is_first_showgudie");
            if (is_first) {
                showGuideDialog();
            } else {
                dismissGuideDialog();
            }
        } else {
            showGuideDialog();
        }
    }

    /**
     * 弹出引导层对话框
     */
    private void showGuideDialog() {
        // Any earlier dialog held in the static field is closed and dropped before a new one is
        // made for this activity.
        if (gudie_dialog != null) {
            if (gudie_dialog.isShowing()) {
                gudie_dialog.dismiss();
            }
            gudie_dialog = null;
        }
        gudie_dialog = new NearByGuideDialog(this);
        // The owner set here is what onDestroy compares against.
        gudie_dialog.setOwnerActivity(this);
        // Touching outside does not close it, so it only goes away through dismissGuideDialog or
        // onDestroy.
        gudie_dialog.setCanceledOnTouchOutside(false);
        gudie_dialog.show();
    }

    /**
     * 销毁引导层对话框
     */
    public static void dismissGuideDialog() {
        // Static so it can be called without an activity instance. The flag is recorded as false
        // only when a dialog was actually showing; with none showing nothing is written.
        if (gudie_dialog != null) {
            if (gudie_dialog.isShowing()) {
                sharedPreferenceUtil.put("is_first_showgudie", false);
                gudie_dialog.dismiss();
                gudie_dialog = null;
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NearByEventBus event) {
        // The position from the event indexes realDatas, the filtered list the cards were opened
        // with, so a reply must already have been parsed.
        int nPosition = event.getmPosition();
        String nAppInterest = event.getmAppInterest();
        realDatas.get(nPosition).setApp_interest(nAppInterest);
    }



}
