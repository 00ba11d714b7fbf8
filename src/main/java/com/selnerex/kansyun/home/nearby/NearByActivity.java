/*
 * Shows nearby sellers as map markers and as a list, and lets the user open a seller's dialog,
 * follow or unfollow the seller, or start a chat. Once the map has loaded, a location client
 * starts; each accepted location reading updates the user's position and posts it to the
 * nearby-sellers endpoint. backSuccessHttp hands that reply to parseJsonResult, which rebuilds
 * dataList, the goods-only realDatas list, the markers and the list adapter. Each marker's title
 * is its index in dataList, so marker clicks, the dialog and follow updates all look entries up
 * there. A location picked in ManSetLocationActivity replaces the current coordinates and triggers
 * a fresh request, and a static guide dialog is shown on first entry.
 */
package com.selnerex.kansyun.home.nearby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.SellListAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.NearByDataBean;
import com.selnerex.kansyun.bean.NearByDataBean.Data;
import com.selnerex.kansyun.bean.NearByDataBean.Data.Goods_info;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.geek.BrandFromMapActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.NearByGuideDialog;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.myview.SlideShowView;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.SpUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.TwoPointDistanceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own views and on the views of the seller dialog. The map-loaded callback
 * starts location tracking, and ItemClicker lets the seller list adapter report chat taps back
 * here.
 */
public class NearByActivity extends BaseActivity implements
        OnClickListener, BaiduMap.OnMapLoadedCallback,ItemClicker {
    private TextView tv_top_location;
    private ListView lv_sellerlists;
    private MapView nearByMap;
    private TextView tv_showmap;
    private TextView tv_showlist;
    private LinearLayout ll_mapandlist;
    private LinearLayout ll_top_location;
    private BaiduMap map;
    /**
     * Cleared by the first accepted location reading, so only that reading explicitly animates the
     * camera to the user's position.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private LocationClient mLocationClient;
    /**
     * Created lazily on the first accepted location reading and reused for every later location
     * configuration.
     */
    private BitmapDescriptor bdIcon;
    /**
     * Default marker icon for seller types "1", "2" and unknown types. parseJsonResult replaces it
     * on every response according to the festival value the server sends.
     */
    BitmapDescriptor bdAuthen = BitmapDescriptorFactory.fromResource(R.drawable.authen);

    /**
     * Marker icon for seller type "3".
     */
    BitmapDescriptor bdEntity = BitmapDescriptorFactory.fromResource(R.drawable.entity);
    /**
     * Marker icon for seller type "4".
     */
    BitmapDescriptor bdExpShop = BitmapDescriptorFactory.fromResource(R.drawable.experience);
    /**
     * Kept as a field so the location listener can change the scan interval and re-apply it to the
     * client.
     */
    private LocationClientOption option;//定位参数
    /**
     * Latitude of the last accepted location reading or of a manually chosen place. It stays 0.0
     * until either exists, and it is sent as "y" in the nearby request.
     */
    private double mLat;
    /**
     * Longitude paired with mLat, sent as "x" in the nearby request and used for distances in the
     * seller dialog.
     */
    private double mLng;
    private MyLocationListener mListener;
    /**
     * City from the last accepted reading, passed to the location search screen. It stays null
     * until a reading arrives.
     */
    private String mCity;
    /**
     * Marker options built by parseJsonResult. setData hands this same list object to mManager, so
     * clearing it here also empties the manager's list.
     */
    private List<OverlayOptions> optionsList;
    private MyOverlayManager mManager;
    /**
     * Every seller in the last response, in server order. Marker titles are indexes into this
     * list. It is null until the first successful response.
     */
    private List<Data> dataList;//商家所有数据
    /**
     * Request code that routes the location search result in onActivityResult.
     */
    private static final int GETSEARCHRESULT = 188;
    /**
     * The seller dialog currently open, if any. Each marker click replaces it.
     */
    private AlertDialog dialog;
    private UserInfo info;
    /**
     * Only the sellers whose goods_info is non-empty, in server order. List-view positions index
     * into this list, not into dataList.
     */
    private List<Data> realDatas;//有商品的商家数据
    /**
     * Set by a marker click or a list chat tap, and read when the dialog's call button is pressed.
     */
    private String mobile;
    private String nickrname;
    private String sel_logo;
    private RelativeLayout layout_star;
    /**
     * "1" means followed and "2" means not followed, as the dialog and onClick read it. It is
     * flipped only after the server accepts a change.
     */
    private String app_interest;//关注状态
    /**
     * Marker title, which is the decimal string of the seller's index in dataList.
     */
    private String title;//地图所用
    /**
     * Id of the seller in the open dialog. It is sent with follow requests and used to find that
     * seller's entry again.
     */
    private String sel_id;
    /**
     * Belongs to the most recently built dialog, so the follow response updates whichever dialog
     * was opened last.
     */
    private TextView tv_nearby_focus;
    /**
     * This is static so that the static dismissGuideDialog can reach it. It is cleared when the
     * activity that created it is destroyed.
     */
    private static NearByGuideDialog gudie_dialog;

    /**
     * Static so dismissGuideDialog can write the guide flag. It is assigned in initView.
     */
    private static SpUtil sharedPreferenceUtil;
    private String sel_shopname;
    private String womensday;

    /**
     * initView must run before initMap, which uses nearByMap, and before toGuide, which reads
     * sharedPreferenceUtil.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        initView();
        initMap();
        toGuide();
    }

    /**
     * Binds views and listeners and loads the user and preference helpers. With no network it
     * opens the wireless settings screen, but loading of this screen still continues.
     */
    private void initView() {
        info = UserInfo.instance(this);
        //获取sharedpreference工具对象
        sharedPreferenceUtil = SpUtil.init(this,"account_info",32768);
        ImageButton ib_top_back = (ImageButton) findViewById(R.id.ib_top_back);
        tv_top_location = (TextView) findViewById(R.id.tv_top_location);
        lv_sellerlists = (ListView) findViewById(R.id.lv_sellerlists);
        nearByMap = (MapView) findViewById(R.id.nearbymap);
        RelativeLayout top = (RelativeLayout)findViewById(R.id.top);
        tv_showmap = (TextView) findViewById(R.id.tv_showmap);
        tv_showlist = (TextView) findViewById(R.id.tv_showlist);
        ll_mapandlist = (LinearLayout) findViewById(R.id.ll_mapandlist);
        ll_top_location = (LinearLayout) findViewById(R.id.ll_top_location);
        // 150 out of 255 makes the top bar background about 59% opaque.
        top.getBackground().setAlpha(150);
        ib_top_back.setOnClickListener(this);
        ll_top_location.setOnClickListener(this);
        tv_showmap.setOnClickListener(this);
        tv_showlist.setOnClickListener(this);

        if (!StringUtil.isNetworkConnected(this)) {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            startActivity( intent );
        }
    }

    private void initMap() {
        map = nearByMap.getMap();
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setOverlookingGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        nearByMap.showZoomControls(false);
        nearByMap.removeViewAt(1);
        // Location and marker-click setup wait for this callback in onMapLoaded.
        map.setOnMapLoadedCallback(this);
        optionsList = new ArrayList<OverlayOptions>();
        // The manager is created empty. parseJsonResult gives it markers through setData.
        mManager = new MyOverlayManager(map);
    }

    /**
     * Location tracking and the marker and map click listeners are set up here, once the map has
     * loaded, rather than in onCreate.
     */
    @Override
    public void onMapLoaded() {
        initLocation();
        initMapClick();
    }

    /**
     * Each call builds a new option and a new LocationClient and listener, and overwrites the
     * fields. onActivityResult calls it again when the chosen search key is empty.
     */
    private void initLocation() {

        option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        // The interval starts at 60000 ms. The listener shortens it to 1000 ms after a rejected
        // reading and to 500 ms after an accepted one.
        option.setScanSpan(60000);//设置发起定位请求的间隔时间为60秒
        map.setMyLocationEnabled(true);

        mLocationClient = new LocationClient(this); // 声明LocationClient类
        mLocationClient.setLocOption(option);
        mListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mListener); // 注册监听函数
        mLocationClient.start();
        doList();
    }

    /**
     * listview跳转
     */
    private void doList() {
        realDatas = new ArrayList<>();
        lv_sellerlists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NearByActivity.this, BrandShowFromMapActivity.class);

                String sel_id = realDatas.get(position).sel_id;
                Data.Dist dist = realDatas.get(position).dist;
                // Coordinates arrive as strings, and a non-numeric value throws
                // NumberFormatException here.
                double dLat = Double.valueOf(dist.lat);
                double dLng = Double.valueOf(dist.lng);
                // Arguments go in longitude, latitude order for each point, the same order
                // toastAlertDialog uses.
                double distance = TwoPointDistanceUtils.getDistance(Double.valueOf(info.getHomelng()), Double.valueOf(info.getHomelat()), dLng,dLat);
                intent.putExtra("sel_id",sel_id);

                // The value is labelled as metres. For example, 2500.0 becomes "2.5km" and 800.0
                // stays "800.0m".
                if(distance > 1000){
                    intent.putExtra("distance",String.valueOf(distance/1000)+"km");
                }else{
                    intent.putExtra("distance",String.valueOf(distance) + "m");
                }
                startActivity(intent);
            }
        });


    }

    /**
     * Marker taps open the seller dialog, and taps on empty map only hide any info window.
     */
    private void initMapClick() {
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                // Scrolling stays off while the dialog is open. The dialog's dismiss listener
                // turns it back on.
                map.getUiSettings().setScrollGesturesEnabled(false);

                title = marker.getTitle();
                // The title holds the dataList index rather than a realDatas index, because
                // parseJsonResult uses the loop counter over dataList even though sellers without
                // goods get no marker.
                int markerNum = Integer.valueOf(title);

                // These fields must be set before toastAlertDialog runs, because it reads
                // sel_shopname, app_interest and womensday from them.
                sel_shopname = dataList.get(markerNum).sel_shopname;
                mobile = dataList.get(markerNum).mobile;
                nickrname = dataList.get(markerNum).nickrname;
                sel_logo = dataList.get(markerNum).sel_logo;
                sel_id = dataList.get(markerNum).sel_id;
                app_interest = dataList.get(markerNum).app_interest;
                womensday = dataList.get(markerNum).womensday;

                // An open dialog from an earlier marker is dismissed first, and its dismiss
                // listener re-enables scrolling before this click disables it again.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
                toastAlertDialog(markerNum);
                // Centres the map on the tapped marker without changing the zoom.
                MapStatus target = new MapStatus.Builder().target(marker.getPosition()).build();
                MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newMapStatus(target);
                map.animateMapStatus(newMapStatus);
                return true;
            }
        });

        // Returning false from onMapPoiClick leaves POI taps unhandled here.
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
             @Override
             public boolean onMapPoiClick(MapPoi mapPoi) {
                 return false;
             }
             @Override
             public void onMapClick(LatLng latLng) {
                 map.hideInfoWindow();
             }
         });
    }

    /**
     * Builds a full-screen seller dialog from dataList at markerNum. The distance it stores and
     * passes on comes from mLat and mLng, while the distance text it shows comes from the server.
     */
    public void toastAlertDialog(int markerNum) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.alert_homeseller_second, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Dialog_Fullscreen);
        dialog = builder.create();

        final Data dataEntity = dataList.get(markerNum);

        SlideShowView lbs_llunbo = (SlideShowView) view.findViewById(R.id.lbs_alert_lunbo);
        lbs_llunbo.setUrlData2(dataEntity, 1,true);


        final Data.Dist dist = dataList.get(markerNum).dist;
        final String disFromServer = dataList.get(markerNum).getDistance();
        String strLat = dist.lat;
        String strLng = dist.lng;
        double lng = Double.valueOf(strLng);
        double lat = Double.valueOf(strLat);
        // For example, with the user at 0.0/0.0 before any reading, the distance is measured from
        // that point.
        final double distance = TwoPointDistanceUtils.getDistance(mLng, mLat, lng, lat);

        if(distance > 1000){
            // The formatted distance is also saved under "distance" in the "topergooddistance"
            // preferences, using the same km/m rule as the list click.
            getSharedPreferences("topergooddistance",0).edit().putString("distance",String.valueOf(distance/1000)+"km").apply();
        }else{
            getSharedPreferences("topergooddistance",0).edit().putString("distance",String.valueOf(distance) + "m").apply();
        }
        RoundImageView iv_head = (RoundImageView) view.findViewById(R.id.iv_homealert_head_second);
        TextView name = (TextView) view.findViewById(R.id.tv_homeseller_name_second);
        TextView dis = (TextView) view.findViewById(R.id.tv_homealert_dis);
        TextView tv_brandshow = (TextView) view.findViewById(R.id.tv_brandshow);
        TextView tv_entryshop = (TextView) view.findViewById(R.id.tv_entryshop);
        ImageView iv_call = (ImageView) view.findViewById(R.id.iv_call);

        // layout_star and iv_call are routed to the activity's onClick, which uses the seller
        // fields set by the marker click.
        layout_star = (RelativeLayout) view.findViewById(R.id.layout_star);
        layout_star.setOnClickListener(this);
        tv_nearby_focus = (TextView) view.findViewById(R.id.tv_nearby_focus);
        iv_call.setOnClickListener(this);
        ImageView iv_nearby_gongyi = (ImageView) view.findViewById(R.id.iv_nearby_gongyi);

        // Closes the dialog and opens the brand page with this seller's bra_url.
        tv_brandshow.setOnClickListener(new OnClickListener() {//品牌展示
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                map.hideInfoWindow();
                Intent intent = new Intent(NearByActivity.this, BrandFromMapActivity.class);
                intent.putExtra("bra_url",dataEntity.bra_url);
                startActivity(intent);
            }
        });
        // Passes this seller's URLs and descriptions plus the locally computed distance text to
        // the shop screen.
        tv_entryshop.setOnClickListener(new OnClickListener() {//进入小铺
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                map.hideInfoWindow();
                Intent intent = new Intent(NearByActivity.this, BrandShowFromMapActivity.class);

                intent.putExtra("share_shop_url",dataEntity.share_shop_url);
                intent.putExtra("sel_id",dataEntity.sel_id);
                intent.putExtra("shop_url",dataEntity.shop_url);
                intent.putExtra("bra_url",dataEntity.bra_url);
                intent.putExtra("sel_shopdesc",dataEntity.sel_shopDesc);
                intent.putExtra("sel_name",dataEntity.sel_name);

                if(distance > 1000){
                    intent.putExtra("distance",String.valueOf(distance/1000)+"km");
                }else{
                    intent.putExtra("distance",String.valueOf(distance) + "m");
                }

                startActivity(intent);
            }
        });
//赋值
        name.setText(sel_shopname);
        EaseUserUtils.setAvatar(ctx,iv_head,dataList.get(markerNum).sel_shopLogo);


        // Values other than "1" or "2" leave the star and label in their layout defaults.
        if(app_interest.equals("1")){//判断关注状态
            layout_star.setSelected(true);
            tv_nearby_focus.setSelected(true);
            tv_nearby_focus.setText("已关注");
        }else if(app_interest.equals("2")){
            layout_star.setSelected(false);
            tv_nearby_focus.setSelected(false);
            tv_nearby_focus.setText("关注");
        }

        // Chooses the badge image. Values other than "1" or "2" leave the view without a
        // background set here.
        if(womensday.equals("1")){//公益标识
            iv_nearby_gongyi.setBackgroundResource(R.drawable.jx_nearby_gongyi);
        }else if(womensday.equals("2")){
            iv_nearby_gongyi.setBackgroundResource(R.drawable.jx_nearby_nogongyi);
        }


        // Shows the server-supplied distance through a formatted string resource, not the locally
        // computed one.
        dis.setText(getString(R.string.distance_unit,disFromServer));
        dialog.show();
        // Every dismissal path, whether a button, onPause or the next marker click, re-enables map
        // scrolling here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                map.getUiSettings().setScrollGesturesEnabled(true);
            }
        });
        // The custom view is set after show(), so it replaces the content the AlertDialog puts in
        // its window when shown.
        dialog.getWindow().setContentView(view);

    }

    /**
     * Supplies the marker options that OverlayManager's addToMap and zoomToSpan work on. Its click
     * callbacks return false and consume nothing.
     */
    public class MyOverlayManager extends OverlayManager {

        /**
         * Replaced by setData, after which it is the activity's own optionsList object.
         */
        private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

        public MyOverlayManager(BaiduMap baiduMap) {
            super(baiduMap);

        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            return optionsList;
        }

        @Override
        public boolean onMarkerClick(Marker arg0) {
            return false;
        }

        /**
         * Stores the reference without copying, so later changes to the passed list show through
         * here.
         */
        public void setData(List<OverlayOptions> list) {
            this.optionsList = list;

        }

        @Override
        public boolean onPolylineClick(Polyline arg0) {
            return false;
        }
    }

    /**
     * Accepts a reading only if it comes from GPS, network or offline positioning. Each accepted
     * reading updates the map and requests nearby sellers.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null reading, a missing map or any other location type disables the location
            // button and retries every 1000 ms without touching the map or sellers.
            if (location == null || map == null
                    || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation)) {
                ll_top_location.setClickable(false);
                option.setScanSpan(1000);
                mLocationClient.setLocOption(option);
                return;
            }

				// After a good reading the interval drops to 500 ms.
				option.setScanSpan(500);//设置定位间隔
				 mLocationClient.setLocOption(option);
                ll_top_location.setClickable(true);
                mLat = location.getLatitude();
                mLng = location.getLongitude();
                mCity = location.getCity();

                // Only the street part of the address is shown in the top bar.
                String addrStr = location.getStreet();
                tv_top_location.setText(addrStr);

                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100).latitude(mLat).longitude(mLng).build();// 此处设置开发者获取到的方向信息，顺时针0-360
                map.setMyLocationData(locData);


                if (bdIcon == null) {
                    bdIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.myposition);
                }
                // Uses follow mode with direction display enabled and the custom position icon.
                MyLocationConfiguration config = new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.FOLLOWING, true,
                        bdIcon);
                map.setMyLocationConfigeration(config);

                // Only the first accepted reading animates the camera to the user.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    map.animateMapStatus(u);
                }



            // 获取附近商家
            getLbsInterface();
        }

    }

    /**
     * Handles the top bar, the map/list toggle and the buttons of the seller dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_top_back:
                back();
                break;
            // The search screen gets the current city, which may be null, and its answer returns
            // through onActivityResult.
            case R.id.ll_top_location:
                Intent intent = new Intent(this,
                        ManSetLocationActivity.class);
                intent.putExtra("city", mCity);
                startActivityForResult(intent, GETSEARCHRESULT);
                break;
            // Map mode only hides the list and restyles the tabs. The map view itself is not
            // toggled.
            case R.id.tv_showmap:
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
            // Sends the opposite of the current state. Local state changes only in
            // backSuccessHttp, and an app_interest value other than "1" or "2" sends nothing.
            case R.id.layout_star:
                if (info.isLogin()) {
                    if ("2".equals(app_interest)) {
                        changeInterestInterface("1");//2->1关注 1->2取消关注
                    } else if ("1".equals(app_interest)) {
                        changeInterestInterface("2");
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            // Chats with the seller whose fields were set last, by a marker click or a list chat
            // tap.
            case R.id.iv_call:
                toChat(mobile,nickrname,sel_logo);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the location search result: an empty key restarts device location, and a key with
     * coordinates moves the map there and reloads sellers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GETSEARCHRESULT:
                    // With RESULT_OK the returned intent is read without a null check, so it must
                    // carry extras.
                    String key = data.getExtras().getString("key");
                    if (StringUtil.isEmpty(key)) {
                        initLocation();
                    } else {
                        mLat = data.getExtras().getDouble("latitude");
                        mLng = data.getExtras().getDouble("longitude");
                        tv_top_location.setText(key);

                        MyLocationData locData = new MyLocationData.Builder()
                                .direction(100).latitude(mLat).longitude(mLng)
                                .build();
                        // The chosen place has no accuracy radius, unlike device readings.
                        map.setMyLocationData(locData);

                        LatLng target = new LatLng(mLat, mLng);
                        MapStatus mapStatus = new MapStatus.Builder().target(
                                target).build();
                        MapStatusUpdate newMapStatus = MapStatusUpdateFactory
                                .newMapStatus(mapStatus);
                        map.animateMapStatus(newMapStatus);
                        // Old markers and options are removed before the new request, so the old
                        // sellers' markers are cleared at once.
                        map.clear();
                        if (optionsList.size() != 0) {
                            optionsList.clear();
                        }
                        getLbsInterface();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 获取附近商家方法
     */
    private void getLbsInterface() {
        showWaitDialog();
        String url = UrlConfig.lbsUrl();
        Map<String, String> map = new HashMap<String, String>();
        map.put("x", String.valueOf(mLng));
        map.put("y", String.valueOf(mLat));
        map.put("token", info.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map,
                NearByActivity.this, HttpStaticApi.HTTP_GETLBSSELLERS);
    }

    /**
     * 修改其他人关注状态
     *
     * @param status 1关注 2取消关注
     */
    private void changeInterestInterface(String status) {
        showWaitDialog();
        String url = UrlConfig.CHANGEINTERESTSELLERMAIN();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        map.put("sel_id", sel_id);
        map.put("status", status);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map,
                this, HttpStaticApi.HTTP_CHANGEINTERESTSELLER);
    }

    /**
     * Routes replies by whichApi and always calls the base class afterwards, whether or not
     * parsing succeeded.
     */
    @Override
    public void backSuccessHttp(String result, int whichApi) {
        switch (whichApi) {
            case HttpStaticApi.HTTP_GETLBSSELLERS://附近商家
                Log.e("附近通lbs", result);
                try {
                    // Only status "0" triggers parsing. Other statuses leave the markers and list
                    // as they were.
                    String status = ParserUtil.parserStateMessage(result).getString("status");
                    if ("0".equals(status)) {
                        parseJsonResult(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_CHANGEINTERESTSELLER://关注店铺
                Log.e("关注店铺结果", result);
                try {
                    // This reply's status is read as an int, unlike the nearby reply, which is
                    // read as a string.
                    int status = new JSONObject(result).getInt("status");
                    if (status == 0) {
                        // Success flips the open dialog's views and app_interest, then stores the
                        // new state in dataList so the seller's next dialog shows it.
                        if ("2".equals(app_interest)) {//关注
                            tv_nearby_focus.setText("已关注");
                            layout_star.setSelected(true);

                            tv_nearby_focus.setSelected(true);

                            app_interest = "1";

                            // The shop of the open dialog is looked up by sel_id, so the follow
                            // result is written back to that shop's entry.
                            int markNum = indexOfShop(sel_id);
                            if (markNum >= 0) {
                            // A fresh Data is filled with every listed field of the old entry plus
                            // the new app_interest, then replaces the old entry at the same index,
                            // so marker titles still match.
                            Data datain = new Data();
                            datain.setSel_shopname(dataList.get(markNum).getSel_shopname());
                            datain.setSel_shopDesc(dataList.get(markNum).getSel_shopDesc());
                            datain.setSel_id(dataList.get(markNum).getSel_id());
                            datain.setSel_name(dataList.get(markNum).getSel_name());
                            datain.setUid(dataList.get(markNum).uid);
                            datain.setWeixin(dataList.get(markNum).weixin);
                            datain.setSel_shopLogo(dataList.get(markNum).sel_shopLogo);
                            datain.setType(dataList.get(markNum).type);
                            datain.setMobile(dataList.get(markNum).mobile);
                            datain.setNickrname(dataList.get(markNum).nickrname);
                            datain.setSel_logo(dataList.get(markNum).sel_logo);
                            datain.setProvince(dataList.get(markNum).province);
                            datain.setDistance(dataList.get(markNum).getDistance());
                            datain.setGoods_info(dataList.get(markNum).goods_info);
                            datain.setDist(dataList.get(markNum).dist);
                            datain.setAddress(dataList.get(markNum).address);
                            datain.setIncludeShare(dataList.get(markNum).includeShare);
                            datain.setShare_shop_url(dataList.get(markNum).share_shop_url);
                            datain.setShare_shop_logo(dataList.get(markNum).share_shop_logo);
                            datain.setShop_url(dataList.get(markNum).shop_url);
                            datain.setBra_url(dataList.get(markNum).bra_url);
                            datain.setWomensday(dataList.get(markNum).womensday);
                            datain.setApp_interest(app_interest);
                            dataList.set(markNum,datain);
                            }
                        } else if ("1".equals(app_interest)) {//取消关注
                            // Unfollowing mirrors the follow branch: state becomes "2" and the
                            // stored entry is rebuilt the same way.
                            app_interest = "2";
                            layout_star.setSelected(false);
                            tv_nearby_focus.setSelected(false);

                            tv_nearby_focus.setText("关注");

                            int markNum = indexOfShop(sel_id);
                            if (markNum >= 0) {
                            Data datain = new Data();
                            datain.setSel_shopname(dataList.get(markNum).getSel_shopname());
                            datain.setSel_shopDesc(dataList.get(markNum).getSel_shopDesc());
                            datain.setSel_id(dataList.get(markNum).getSel_id());
                            datain.setSel_name(dataList.get(markNum).getSel_name());

                            datain.setUid(dataList.get(markNum).uid);
                            datain.setWeixin(dataList.get(markNum).weixin);
                            datain.setSel_shopLogo(dataList.get(markNum).sel_shopLogo);
                            datain.setType(dataList.get(markNum).type);
                            datain.setMobile(dataList.get(markNum).mobile);
                            datain.setNickrname(dataList.get(markNum).nickrname);
                            datain.setSel_logo(dataList.get(markNum).sel_logo);
                            datain.setProvince(dataList.get(markNum).province);
                            datain.setDistance(dataList.get(markNum).getDistance());
                            datain.setGoods_info(dataList.get(markNum).goods_info);
                            datain.setDist(dataList.get(markNum).dist);
                            datain.setAddress(dataList.get(markNum).address);
                            datain.setIncludeShare(dataList.get(markNum).includeShare);
                            datain.setShare_shop_url(dataList.get(markNum).share_shop_url);
                            datain.setShare_shop_logo(dataList.get(markNum).share_shop_logo);
                            datain.setShop_url(dataList.get(markNum).shop_url);
                            datain.setBra_url(dataList.get(markNum).bra_url);
                            datain.setWomensday(dataList.get(markNum).womensday);
                            datain.setApp_interest(app_interest);
                            dataList.set(markNum,datain);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        super.backSuccessHttp(result, whichApi);
    }

    /**
     * Failures only go to the base class. The dialog and follow state stay unchanged.
     */
    @Override
    public void backFailureHttp(String result, int whichApi) {
        super.backFailureHttp(result, whichApi);
    }

    /**
     * Linear scan for the first entry whose sel_id equals shopId. A null id or no match gives -1.
     * For example, with ids ["a","b"], "b" gives 1.
     */
    private int indexOfShop(String shopId) {
        for (int i = 0; i < dataList.size(); i++) {
            if (shopId != null && shopId.equals(dataList.get(i).sel_id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 解析方法
     */
    public void parseJsonResult(String json) {
        NearByDataBean bean = GsonUtil.json2Bean(json, NearByDataBean.class);
        dataList = bean.getData();
        String festival = bean.getCount().getFestival();
        if ("SpringFestival".equals(festival)) {
            bdAuthen = BitmapDescriptorFactory.fromResource(R.drawable.weidian_springfestival);
        }else if ("ValentinesDay".equals(festival)) {
            bdAuthen = BitmapDescriptorFactory.fromResource(R.drawable.weidian_valentine);
        }else if ("TheLanternFestival".equals(festival)) {
            bdAuthen = BitmapDescriptorFactory.fromResource(R.drawable.weidian_latern);
        }else{
            bdAuthen = BitmapDescriptorFactory.fromResource(R.drawable.authen);
        }

        // realDatas and optionsList are cleared rather than replaced, so mManager and the earlier
        // adapter keep references to these same lists.
        if (realDatas.size() != 0) {
            realDatas.clear();
        }

        if(optionsList.size() != 0) {
            optionsList.clear();
        }
        // Removes every overlay on the map, including the previous response's markers.
        map.clear();

        // Sellers with empty goods_info get neither a marker nor a list row. For [A without goods,
        // B with goods], realDatas is [B] and B's marker title is "1", its dataList index.
        for (int i = 0; i < dataList.size(); i++) {
            Data dataEntity = dataList.get(i);
            List<Goods_info> goods_info = dataEntity.goods_info;
            // goods_info must be non-null, because size() is called on it directly.
            if(goods_info.size() != 0) {
                realDatas.add(dataEntity);
                Data.Dist dist = dataEntity.dist;
                String lat = dist.lat;
                String lng = dist.lng;
                String type = dataEntity.type;
                double dLat = Double.valueOf(lat);
                double dLng = Double.valueOf(lng);

                LatLng point = new LatLng(dLat, dLng);

                BitmapDescriptor bitmap = bdAuthen;

                // Types "1" and "2" share the authen icon and unknown types keep it. A null type
                // would throw, because a switch on a String dereferences it.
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
                    case "4"://体验
                        bitmap = bdExpShop;
                        break;
                    default:
                        break;
                }

                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .title(i + "")
                        .icon(bitmap);

                optionsList.add(option);
            }
        }
        // The map/list toggle stays hidden until the first response has been parsed.
        ll_mapandlist.setVisibility(View.VISIBLE);
        // Passes this activity as the ItemClicker, so row chat taps come back through
        // myViewPosition with realDatas positions.
        SellListAdapter adatper = new SellListAdapter(this, realDatas, info, this);
        lv_sellerlists.setAdapter(adatper);
        adatper.notifyDataSetChanged();

        // setData must come before addToMap, and zoomToSpan then fits the camera around the new
        // markers.
        mManager.setData(optionsList);
        mManager.addToMap();
        mManager.zoomToSpan();
    }

    /**
     * Stops location updates and closes the seller dialog, whose dismiss listener re-enables map
     * scrolling.
     */
    @Override
    protected void onPause() {
        super.onPause();
        nearByMap.onPause();
        // Location updates stop while paused. onResume starts them again.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mListener);
            mLocationClient.stop();
        }
        MobclickAgent.onPause(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        map.hideInfoWindow();
    }

    /**
     * The static guide dialog is closed only if this instance owns it, so a newer instance's
     * dialog survives this one's destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (gudie_dialog != null && gudie_dialog.getOwnerActivity() == this) {
            gudie_dialog.dismiss();
            gudie_dialog = null;
        }
        map.hideInfoWindow();
        nearByMap.onDestroy();
    }
    /**
     * Reloads the user so login done in LoginActivity takes effect, and restarts a stopped
     * location client. Before onMapLoaded the client is null and nothing starts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        info = UserInfo.instance(this);
        nearByMap.onResume();
        nearByMap.refreshDrawableState();
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.registerLocationListener(mListener);
            mLocationClient.start();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void myClick(View view, int position) {

    }

    /**
     * Type 0 is a chat tap on a list row. The position indexes realDatas, and the seller fields it
     * sets are also what the dialog's call button would use.
     */
    @Override
    public void myViewPosition(int position, int type) {
        switch (type) {
            case 0:
                Data listData = realDatas.get(position);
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
     * 联系商家
     * @param mobile
     * @param nickrname
     * @param sel_logo
     */
    public void toChat(String mobile, String nickrname, String sel_logo) {
        if (info.isLogin()) {
            if (info.getMobile().equals(mobile)) {
                ToastUtils.makeShortText(this, "亲，您不能和自己聊天哦");
            } else {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", mobile);//环信id即手机号
                intent.putExtra("toNickName", nickrname);
                intent.putExtra("toHeadImageUrl", sel_logo);
                intent.putExtra("chatType", 1);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 首次进入引导页初始化判断
     */
    public void toGuide() {
        if(sharedPreferenceUtil.contains("is_first_showgudie")){// 判断sharepreference中是否存在 key[is_first_showgudie]
            boolean is_first = sharedPreferenceUtil.getBoolean("is_first_showgudie");
            if(is_first){
                showGuideDialog();
            }
        }else {
            showGuideDialog();
        }
    }
    /**
     * Closes and drops any earlier static dialog first. The owner is recorded so onDestroy can
     * tell whose dialog it is.
     */
    private void showGuideDialog() {
        if (gudie_dialog != null) {
            if (gudie_dialog.isShowing()) {
                gudie_dialog.dismiss();
            }
            gudie_dialog = null;
        }
        gudie_dialog = new NearByGuideDialog(this);
        gudie_dialog.setOwnerActivity(this);
        gudie_dialog.setCanceledOnTouchOutside(false);//点击对话框之外的地方不关闭对话框
        gudie_dialog.show();
    }

    /**
     * 关闭引导页
     *
     * 将方法定义静态方法，外部调用直接调用方法名即可
     */
    public static void dismissGuideDialog() {
        if (gudie_dialog != null && gudie_dialog.isShowing()) {
            sharedPreferenceUtil.put("is_first_showgudie",false);//将引导页标记置为false
            gudie_dialog.dismiss();
            gudie_dialog = null;
        }
    }
}
