/*
 * Lists goods for the g_id passed in the intent. The request carries the user's home latitude,
 * longitude and token, and GoodUnitAdapter shows the parsed rows. Item taps come back through
 * myViewPosition, which opens a detail screen with the tapped row's shops or the nearby screen.
 * The list is requested again on every onResume, including the first one right after onCreate.
 */
package com.selnerex.kansyun.home.goodunit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.GoodUnitAdapter;
import com.selnerex.kansyun.adapter.help.GoodUnitItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.nearby.NearByActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 类描述：好货列表展示 <br>
 */
public class GoodUnitActivity extends BaseActivity implements View.OnClickListener, GoodUnitItemClicker {
    private ListView lv_goodunit;
    private ImageView ib_homegoodunit_back;
    private UserInfo info;
    /**
     * Replaced on each successful response; the adapter and myViewPosition index this same list,
     * so a position from the adapter maps to the right row.
     */
    private List<Map<String, Object>> list;
    private GoodUnitAdapter adapter;
    private String g_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homegoodsunit);
        initView();
    }

    private void initView() {
        info = UserInfo.instance(this);
        list = new ArrayList<Map<String, Object>>();
        lv_goodunit = (ListView) findViewById(R.id.lv_goodunit);
        ib_homegoodunit_back = (ImageView) findViewById(R.id.ib_homegoodunit_back);
        ib_homegoodunit_back.setOnClickListener(this);
        g_id = getIntent().getStringExtra("g_id");
        goodUnitList(g_id);//获取好货列表
    }

    /**
     * 好货列表接口
     */
    private void goodUnitList(String g_id) {
        String url = UrlConfig.GOODUNIT();
        Map<String, String> map = new HashMap<String, String>();
        String lat = info.getHomelat();
        String lng = info.getHomelng();
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("g_id", g_id);
        map.put("token", info.getToken());
        showWaitDialog();
        // The reply reaches backSuccessHttp under HTTP_GOODSUNIT, which dismisses the wait dialog.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_GOODSUNIT);
    }

    @Override
    public void backSuccessHttp(String result, int flag) {
        // Dismissed before the switch, so the dialog closes for any request code.
        dismissDialog();
        switch (flag) {
            case HttpStaticApi.HTTP_GOODSUNIT:
                try {
                    Bundle bundle = ParserUtil.parserGoodUnit(result);
                    // Status "0" means success; any other status shows the server's msg instead,
                    // and the old list and adapter are kept.
                    if (bundle.getString("status").equals("0")) {
                        list = (List<Map<String, Object>>) bundle.getSerializable("data");
                        adapter = new GoodUnitAdapter(this, list, this);
                        lv_goodunit.setAdapter(adapter);
                    } else {
                        ToastUtils.makeShortText(this, bundle.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ib_homegoodunit_back:
                back();//返回上一页
                break;

            default:
                break;
        }

    }

    /**
     * Holds the shop list of the row tapped last; an ArrayList of HashMaps is Serializable, so it
     * can travel as an intent extra.
     */
    private ArrayList<HashMap<String, Object>> shopList = new ArrayList<>();

    @Override
    public void myViewPosition(int position, int viewPosition, int type) {
        switch (type) {
            case 0:
                shopList = (ArrayList<HashMap<String, Object>>) list.get(position).get("shop");
                // viewPosition 0 to 3 opens ShowGoodunitActivity with the row and slot as strings
                // (e.g. "2"); 4 or more opens NearByActivity instead.
                if (viewPosition <= 3) {
                    Intent intent = new Intent(this, ShowGoodunitActivity.class);
                    intent.putExtra("position", String.valueOf(position));
                    intent.putExtra("viewPosition", String.valueOf(viewPosition));
                    intent.putExtra("shopList", shopList);
                    startActivity(intent);
                } else {
                    openActivity(NearByActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refetches on each return to the screen, so the list reflects changes made elsewhere.
        goodUnitList(g_id);
    }
}
