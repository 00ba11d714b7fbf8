/*
 * Runs a radar-style people search around the user's position. A Baidu map is zoomed to 16 with
 * all gestures and controls off, and the user's avatar sits over a ripple view. The location
 * client reports about once a second; each fix stores latitude and longitude as strings and makes
 * the avatar clickable, and the first fix also centres the map. Tapping the avatar (at most once
 * per 3 s) starts the ripple and, 1 s later, posts lat and lng to the radar-search URL. On
 * success, backSuccessHttp forwards the raw JSON to RadarSearchResultActivity when status is 0 and
 * otherwise toasts msg. onPause stops location, the ripple and any pending search, and onResume
 * restarts location only if onPause stopped it.
 */
package com.selnerex.kansyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RippleBackground;
import com.selnerex.kansyun.utils.GlideLoadingUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;

public class RadarSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only the first location fix moves the map, so later updates do not keep re-centring it.
     */
    boolean isFirstLoc = true;
    private RippleBackground mRippleBackground;
    private ImageView mHead;
    private MapView mMapRadar;
    private BaiduMap mapView;
    private LocationClient mLocationClient;
    private MyLocationListener mListener;
    /**
     * Created on the activity's thread, so the delayed search runs on the UI thread.
     */
    Handler mHandle = new Handler();
    /**
     * Holds the most recently posted delayed search so onPause can cancel it.
     */
    private Runnable mRunnable;
    /**
     * Stay null until the first fix, and the avatar stays unclickable until then, so a search is
     * sent only once coordinates exist.
     */
    private String mSLat, mSLng;
    /**
     * Minimum gap in milliseconds between accepted avatar taps.
     */
    public static final int MIN_CLICK_DELAY_TIME = 3000;
    private long lastClickTime = 0;
    /**
     * Lets onResume restart the client only after onPause stopped it, so the first onResume after
     * onCreate does not start it a second time.
     */
    private boolean mLocationStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_radar_search);
        initView();
        initLocation();
    }

    private void initView() {
        UserInfo info = UserInfo.instance(this);
        TextView back = (TextView) findViewById(R.id.ib_baseact_back);
        TextView center = (TextView) findViewById(R.id.tv_baseact_center);
        mMapRadar = (MapView) findViewById(R.id.mapRadar);
        mapView = mMapRadar.getMap();
        mapView.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .zoom(16)
                .build()));
        //去除百度logo
        mMapRadar.removeViewAt(1);
        //不能拖动地图
        mapView.getUiSettings().setAllGesturesEnabled(false);
        //不显示比例尺
        mMapRadar.showScaleControl(false);
        //不显示缩放按钮
        mMapRadar.showZoomControls(false);
        mHead = (ImageView) findViewById(R.id.header);
        mRippleBackground = (RippleBackground) findViewById(R.id.circle);

        GlideLoadingUtil.loadCropCircle(this, mHead, info.getHeadportraits(), R.drawable.ease_default_avatar);
        center.setText(getResources().getString(R.string.radar_search_title));
        back.setOnClickListener(this);
        mHead.setOnClickListener(this);
        // The avatar only becomes clickable once the location listener has received a fix.
        mHead.setClickable(false);
    }

    private void initLocation() {
        //初始化定位
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Requests coordinates in the bd09ll system, and a 1000 ms scan span gives repeated
        // updates rather than a single fix.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(1000);
        mLocationClient = new LocationClient(this);
        mLocationClient.setLocOption(option);
        mListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mListener);
        mLocationClient.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapRadar.onPause();
        // The listener is unregistered as well as stopped; onResume registers it again before
        // restarting.
        mLocationClient.unRegisterLocationListener(mListener);
        mLocationClient.stop();
        mLocationStopped = true;
        mRippleBackground.stopRippleAnimation();
        // If the activity pauses within the 1 s delay after a tap, the pending search request is
        // never sent.
        mHandle.removeCallbacks(mRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapRadar.onResume();
        if (mLocationStopped) {
            mLocationStopped = false;
            mLocationClient.registerLocationListener(mListener);
            mLocationClient.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapRadar.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                back();
                break;
            case R.id.header:
                //双向防暴击
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    headerClickAndSearch();
                }
                break;
        }
    }

    private void headerClickAndSearch() {
        mRippleBackground.startRippleAnimation();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                radarSearchInterface();
            }
        };
        // The request is delayed by 1000 ms so the ripple plays before the search is sent.
        mHandle.postDelayed(mRunnable, 1000);
    }

    private void radarSearchInterface() {
        String url = UrlConfig.radarSearch();
        Map<String, String> map = new HashMap<>();
        map.put("lat", mSLat);
        map.put("lng", mSLng);
        // Passing this as the callback routes the reply to backSuccessHttp, with HTTP_RADAR_SEARCH
        // as the method code.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_RADAR_SEARCH);
    }



    // 两秒后触发一次的计时器
    private void rxTimer() {
        Observable.timer(2, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {
                LogUtil.d("completed");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("error");
            }

            @Override
            public void onNext(Long number) {
                LogUtil.d("onNext do something");

            }
        });
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case HttpStaticApi.HTTP_RADAR_SEARCH:
                LogUtil.e("radar---", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing status or msg field throws JSONException; it is only printed, so
                    // no screen or toast appears.
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("msg");
                    if (status == 0) {
                        Intent intent = new Intent(this, RadarSearchResultActivity.class);
                        // The whole response string is forwarded unparsed; the result screen
                        // deserializes it itself.
                        intent.putExtra("data", data);
                        startActivity(intent);
                    } else {
                        ToastUtils.makeShortText(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Updates before the map view exists, or null locations, are ignored.
            if (bdLocation != null && mapView != null) {
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                mSLat = String.valueOf(latitude);
                mSLng = String.valueOf(longitude);
                mapView.clear();
                // Every fix clears the map's overlays and re-enables the avatar.
                mHead.setClickable(true);
                if (isFirstLoc) { //若为第一次定位，移动到该位置
                    isFirstLoc = false;
                    LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mMapRadar.getMap().animateMapStatus(u);
                }
            }

        }
    }

}
