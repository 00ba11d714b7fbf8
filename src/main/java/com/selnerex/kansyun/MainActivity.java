package com.selnerex.kansyun;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.selnerex.kansyun.activate.ActivateActivity;
import com.selnerex.kansyun.application.ApplicationInitTool;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.bean.BuyCarStore;
import com.selnerex.kansyun.bean.HomeNotePaper;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.MyGeekFragment;
import com.selnerex.kansyun.home.nearby.NearByEventBus;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.personalcenter.PersonalCenterFragment;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;
import com.selnerex.kansyun.splash.HomePaperActivity;
import com.selnerex.kansyun.utils.SpUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher: hosts the tab fragments (home "0", self-purchase "1", messages "2", geek "3",
 * become agent "4") and the drawer with the personal centre.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener,
        PersonalCenterFragment.SLMenuListOnItemClickListener {

    public static MainActivity instance;
    /** Help page address (the help centre page). */
    public String help_url;
    /** Version check: edition of the newest version, and the reply's status ("0" = newer version). */
    public String edition;
    public String state;

    private DrawerLayout drawerLayout;
    private TextView[] tabs;
    private TextView tv_message_num;
    private Fragment[] fragments = new Fragment[5];
    private int current = -1;
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        ApplicationInitTool.initNetSetting(this);
        ApplicationInitTool.initStat(this);
        help_url = UrlConfig.brandhelpUrl();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tv_message_num = (TextView) findViewById(R.id.tv_message_num);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_home), (TextView) findViewById(R.id.tv_buy),
                (TextView) findViewById(R.id.tv_message), (TextView) findViewById(R.id.tv_geek),
                (TextView) findViewById(R.id.tv_kaola)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_drawer, new PersonalCenterFragment()).commit();
        setTabSelection(0);
        EventBus.getDefault().register(this);
        versionInterface();
        getMessageListInterface();
        homeNotePaperInterface();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String tab = intent.getStringExtra("setTabSelection");
        if (tab != null) {
            setTabSelection(Integer.parseInt(tab));
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                setTabSelection(i);
            }
        }
    }

    /** Shows tab i, creating its fragment the first time. */
    public void setTabSelection(int i) {
        if (i == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabs[current].setSelected(false);
        }
        if (fragments[i] == null) {
            fragments[i] = newTab(i);
            transaction.add(R.id.fl_content, fragments[i]);
        } else {
            transaction.show(fragments[i]);
        }
        transaction.commitAllowingStateLoss();
        tabs[i].setSelected(true);
        current = i;
    }

    private Fragment newTab(int i) {
        switch (i) {
            case 0:
                return new TestNewMyMainFragment();
            case 1:
                return new MainBottomBuyFragment();
            case 2:
                return new MyMessageFragment();
            case 3:
                return new MyGeekFragment();
            default:
                return new MyKaolaFragment();
        }
    }

    /** Opens the drawer with the personal centre. */
    public void dlOpen() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void selectItem(int i, String type) {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /** Total of unread chat messages. */
    public int getUnreadMsgCountTotal() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    /** Reloads the unread message count shown on the messages tab. */
    public void getMessageListInterface() {
        UserInfo info = UserInfo.instance(this);
        if (!info.isLogin()) {
            tv_message_num.setVisibility(View.GONE);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", info.getUid());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.newHomeShopCartandMsg(), map, this, 10031);
    }

    private void versionInterface() {
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("versions", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("type", "2");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.GETVERSIONSMAIN(), map, this, HttpStaticApi.HTTP_VERSIONS);
    }

    /** The home's daily note (首页信笺); once the user has shared today's (the base's "daypup" share), it no longer shows today. */
    private void homeNotePaperInterface() {
        String mobile = UserInfo.instance(this).getMobile();
        if (StringUtil.getTodayDateStr().equals(SpUtil.init(this, "home_paper", Context.MODE_APPEND).getString("home_paper" + mobile))) {
            return;
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.HOME_NOTEPAPER(), new HashMap<String, String>(), this,
                HttpStaticApi.HTTP_GET_HOME_NOTEPAPER);
    }

    /** Opens the day's note of a HOME_NOTEPAPER reply, if it holds one; HomePaperActivity needs its caller to pass it. */
    public static void openHomeNotePaper(Context context, String data) {
        HomeNotePaper paper = new Gson().fromJson(data, HomeNotePaper.class);
        if (paper.getData() != null && paper.getData().getDaypup() != null) {
            context.startActivity(new Intent(context, HomePaperActivity.class).putExtra("homeNotePaper", paper));
        }
    }

    /** Orders the goods of an activity page: asks for their details, then opens the order screen. */
    public void FromActivityInterface(String goods_info) {
        showWaitDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("goods_info", goods_info);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.BASE_URL
                + "index.php?g=api&m=order&a=return_goods_info", map, this, HttpStaticApi.HTTP_TOORDER_FROMACTIVITY);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        try {
            switch (method) {
                case HttpStaticApi.HTTP_VERSIONS:
                    state = new JSONObject(data).getString("status");
                    edition = ParserUtil.parserMainVersions(data).getString(ParserUtil.EDITION);
                    break;
                case 10031:
                    String num = new JSONObject(data).getJSONObject("data").optString("num", "0");
                    tv_message_num.setText(num);
                    tv_message_num.setVisibility("0".equals(num) ? View.GONE : View.VISIBLE);
                    break;
                case HttpStaticApi.HTTP_TOORDER_FROMACTIVITY:
                    toOrder(data);
                    break;
                case HttpStaticApi.HTTP_GET_HOME_NOTEPAPER:
                    openHomeNotePaper(this, data);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toOrder(String data) throws JSONException {
        Bundle bundle = ParserUtil.parserBuyCar(data);
        if (!"0".equals(bundle.getString("status"))) {
            ToastUtils.makeShortText(this, String.valueOf(bundle.getString("msg")));
            return;
        }
        ArrayList<HashMap<String, Object>> shops = (ArrayList<HashMap<String, Object>>) bundle.getSerializable("data");
        List<BuyCarStore> toorderlist = new ArrayList<BuyCarStore>();
        String sel_id = null;
        for (HashMap<String, Object> shop : shops) {
            sel_id = shop.get("sel_id") + "";
            BuyCarStore store = new BuyCarStore();
            store.setSel_id(sel_id);
            store.setSel_shopName(shop.get("sel_shopname") + "");
            List<BuyCarProduct> plist = new ArrayList<BuyCarProduct>();
            for (Map<String, String> good : (ArrayList<Map<String, String>>) shop.get("order_info")) {
                BuyCarProduct info = new BuyCarProduct();
                info.setCart_id(good.get("cart_id"));
                info.setG_name(good.get("g_name"));
                info.setSg_id(good.get("sg_id"));
                info.setYd_id(good.get("yd_id"));
                info.setYd_name(good.get("yd_name"));
                info.setYd_stock(good.get("yd_stock"));
                info.setCrate(good.get("crate") + "");
                info.setEdition_img1(good.get("edition_img1") + "");
                info.setYd_mprice(good.get("yd_mprice") + "");
                info.setYd_unit(good.get("yd_unit"));
                info.setSel_id(sel_id);
                info.setSel_shopname(shop.get("sel_shopname") + "");
                plist.add(info);
            }
            store.setProducts(plist);
            toorderlist.add(store);
        }
        JSONArray array = new JSONObject(data).getJSONArray("data");
        JSONArray order_info = array.getJSONObject(array.length() - 1).getJSONArray("order_info");
        Intent intent = new Intent(this, ToOrderActivity.class);
        intent.putExtra("toorderlist", (Serializable) toorderlist);
        intent.putExtra("activitygotohanshu", "1234");
        intent.putExtra("sel_id", sel_id);
        intent.putExtra("order_info", order_info.toString());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NearByEventBus event) {
        String msg = event.getmAppInterest();
        if ("login".equals(msg) || "logout".equals(msg)) {
            getMessageListInterface();
            // the server marks (is_pup) a user who has a reward waiting
            if ("login".equals(msg) && "1".equals(event.getMark())) {
                startActivity(new Intent(this, ActivateActivity.class));
            }
        } else if ("gotoShopWithNoGoodsInCar".equals(msg)) {
            setTabSelection(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.makeShortText(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
