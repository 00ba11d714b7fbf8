/*
 * Shows a pull-to-refresh list of fixed sample rows with a label for the user's city, filled from
 * a Baidu location fix. onCreate finds the views, wires clicks, starts the location client behind
 * a wait dialog, then fills the list. The location callback closes the dialog and, when the fix
 * has a non-empty address, stores province, city and coordinates in static fields and shows the
 * city on the label. Tapping the label opens LocationSureActivity with request code 1, and a
 * non-empty city it returns replaces the label text.
 */
package com.selnerex.kansyun.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.CitiesFriendsAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 同城
 * */
public class CitiesFriendsActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView iv_back;
    private PullToRefreshListView plv;
    /**
     * Shared with the adapter, so rows appended by addData appear after notifyDataSetChanged; each
     * row maps the keys english and text.
     */
    private List<Map<String, String>> publicList;
    private CitiesFriendsAdapter adapter;

    /*定位*/
    private BitmapDescriptor bd;
    private LocationClient mLocationClient;
    /**
     * Registered in initLocation and again in onResume, unregistered in onPause.
     */
    public MyLocationListener myListener = new MyLocationListener();
    private TextView tv_address;//定位
    private String cityname;
    /**
     * Static, so they keep the last fix's values across instances and are readable from other
     * classes; written only by a fix that carries an address.
     */
    public static String mCity;//城市
    public static String mProvince;//省
    public static double mLatitude;//纬度
    public static double mLongtitude;//经度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citiesfriends);
        // initView must run first: addListener needs the found views and addData needs the list
        // and adapter it creates.
        initView();
        addListener();
        initLocation();//定位
        addData();
    }

    private void initView() {
        tv_address = (TextView) findViewById(R.id.tv_address);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        plv = (PullToRefreshListView) findViewById(R.id.plv);

        publicList = new ArrayList<>();
        adapter = new CitiesFriendsAdapter(this, publicList);
        plv.setAdapter(adapter);
        /*条目点击  跳转到详情*/
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(CitiesFriendsActivity.this,
                        CitiesFriendsDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void addListener() {

        tv_address.setOnClickListener(this);

        iv_back.setOnClickListener(this);

    }

    /**
     * Adds nine rows from seven maps, since map2_2 and map4 are each appended twice; those entries
     * share one map object.
     */
    private void addData() {
        Map<String, String> map = new HashMap<>();
        map.put("english", "LIGHTNING THE MICRO E BUS");
        map.put("text", "星光璀璨，微商世界");
        publicList.add(map);

        Map<String, String> map2 = new HashMap<>();
        map2.put("english", "LIGHTNING THE MICRO E BUS");
        map2.put("text", "星光璀璨，微商世界");
        publicList.add(map2);

        Map<String, String> map2_2 = new HashMap<>();
        map2_2.put("english", "LIGHTNING THE MICRO E BUS");
        map2_2.put("text", "星光璀璨，微商世界");
        publicList.add(map2_2);

        publicList.add(map2_2);

        Map<String, String> map3 = new HashMap<>();
        map3.put("english", "LIGHTNING THE MICRO E BUS");
        map3.put("text", "生命不止，奔腾不息");
        publicList.add(map3);

        Map<String, String> map4 = new HashMap<>();
        map4.put("english", "LIGHTNING THE MICRO E BUS");
        map4.put("text", "星光璀璨，微商世界");
        publicList.add(map4);

        publicList.add(map4);
        Map<String, String> map5 = new HashMap<>();
        map5.put("english", "LIGHTNING THE MICRO E BUS");
        map5.put("text", "生命不止，奔腾不息");
        publicList.add(map5);

        Map<String, String> map6 = new HashMap<>();
        map6.put("english", "LIGHTNING THE MICRO E BUS");
        map6.put("text", "星光璀璨，微商世界");
        publicList.add(map6);

        adapter.notifyDataSetChanged();

    }

    /**
     * 开始定位
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for address data; the callback stores values only when getAddrStr gives a non-empty
        // string.
        option.setIsNeedAddress(true);
        mLocationClient = new LocationClient(this);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(myListener); //注册监听函数
        mLocationClient.start();
        mLocationClient.requestLocation();
        // Shown after the request; the first callback closes it whatever the result.
        showWaitDialog();
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Closed before the null check so a failed fix also closes the dialog.
            dismissDialog();
            //Receive Location
            if (location == null) {
                ToastUtils.makeShortText(CitiesFriendsActivity.this, "定位失败");
                return;
            } else {
                // Set on the first non-null fix, even one without an address, and kept afterwards.
                if (bd == null) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.myposition);
                }
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null);

                String address = location.getAddrStr();
                // A null or empty address skips the block, leaving the static fields and the label
                // as they were.
                if (!"".equals(address) && address != null) {

                    // For an address that ends at 省, such as "广东省", split drops the trailing empty
                    // part and yields one element, so strs[1] throws; the catch lets the
                    // assignments below still run.
                    try {
                    if (address.contains("省")) {
                        String[] strs = address.split("省");
                        String[] srt = strs[1].split("市");
                        String provice = srt[0];
                        // Without 市 the split yields one element, so an empty string takes the
                        // place of the missing part instead of throwing.
                        String[] str = (srt.length > 1 ? srt[1] : "").split("区");
                        String city = str[0];
                    } else {
                        String[] strs = address.split("市");
                        String provice = strs[0];
                        String[] srt = (strs.length > 1 ? strs[1] : "").split("区");
                        String city = srt[0];
                    }
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }

                    mProvince = location.getProvince();
                    mCity = location.getCity();
                    mLatitude = location.getLatitude();//纬度
                    mLongtitude = location.getLongitude();//经度
                    tv_address.setText(mCity);
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长  友盟
        // Only while no fix has come (the first one sets bd): a later fix would replace a city
        // picked in LocationSureActivity.
        if (bd == null && !mLocationClient.isStarted()) {
            mLocationClient.registerLocationListener(myListener); //注册监听函数
            mLocationClient.start();
            mLocationClient.requestLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Location stops at each pause; onResume starts the client again until a first fix has
        // come, so a screen left before it still receives one.
        mLocationClient.unRegisterLocationListener(myListener); // 注销监听函数
        mLocationClient.stop();  //百度定位
    }

    @Override
    public void initTopBar() {

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_back:
                back();
                break;

            case R.id.tv_address:
                Intent intent = new Intent(CitiesFriendsActivity.this, LocationSureActivity.class);
                cityname = tv_address.getText().toString();
                // "cityname" carries the city shown on the label; "mCity" carries the last
                // located city.
                intent.putExtra("cityname", cityname);
                intent.putExtra("mCity", mCity);
                // Request code 1 is the case onActivityResult handles.
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles code 1 whatever the resultCode; LocationSureActivity sets RESULT_OK on each of
        // its exits, and its back exits send the field text, which only a tag tap sets.
        switch (requestCode) {
            case 1:
                // This local shadows the field bd, so the field that onResume checks stays
                // unchanged.
                Bundle bd = data.getExtras();
                String cityname = bd.getString("cityname");   //键名需与返回时传入的键名对应
                // The label changes only when StringUtil.isEmpty reports the name as non-empty.
                if (!StringUtil.isEmpty(cityname)) {
                    tv_address.setText(cityname);
                }
                break;
        }

    }

}
