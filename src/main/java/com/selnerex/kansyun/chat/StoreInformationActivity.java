/*
 * Shows a store's profile for a chat contact and lets the user follow or unfollow it. onCreate
 * takes the "username" extra and sends it as the mobile parameter of a shop-info POST;
 * backSuccessHttp then fills the avatar, name, item count, sel_id and the follow state is_collect
 * from the reply. Tapping the focus label posts the opposite state for that sel_id, and a
 * successful reply flips is_collect and the label locally. Both replies arrive in backSuccessHttp
 * by request id, so sel_id and is_collect stay null until the shop-info reply has been handled.
 */
package com.selnerex.kansyun.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.StoreInfoBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店信息
 *
 */

public class StoreInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RoundImageView iv_head;
    private TextView tv_name;
    private TextView tv_shopnum;
    private TextView tv_instore;
    private TextView tv_focus;
    private UserInfo info;
    private String username;
    private StoreInfoBean bean;
    private String portrait;
    private String name;
    private String num;
    //    判断是否关注了门店
    private String is_collect;
    private String url;
    private String sel_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storeinformation);
        initView();
        addListener();
        username = getIntent().getStringExtra("username");
        shopinfoInterface(username);
    }

    private void initView() {
        info = UserInfo.instance(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_shopnum = (TextView) findViewById(R.id.tv_shopnum);
        tv_instore = (TextView) findViewById(R.id.tv_instore);
        tv_focus = (TextView) findViewById(R.id.tv_focus);
    }

    private void addListener() {
        iv_back.setOnClickListener(this);
        tv_instore.setOnClickListener(this);
        tv_focus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // sel_id is null until the shop-info reply has been handled, so an early tap passes no
            // store id.
            case R.id.tv_instore:
                Intent intent = new Intent(this, BrandShowFromMapActivity.class);
                intent.putExtra("sel_id", sel_id);
                startActivity(intent);
                break;
            case R.id.tv_focus:
                // Sends the state to switch to: with is_collect "2" the request asks for "1", and
                // the reverse; is_collect itself changes only once the server answers.
                if ("2".equals(is_collect)) {
                    changeInterestInterface("1");
                } else if ("1".equals(is_collect)) {
                    changeInterestInterface("2");
                }
                break;
            default:
                break;
        }

    }

    /*
     * 类容：根据商家手机号获取商家信息接口
     * 参数：mobile
     */
    private void shopinfoInterface(String username) {
        showWaitDialog();
        String url = UrlConfig.SHOP_INFO();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", username);
        // The reply comes back to backSuccessHttp with id HTTP_CHAT_SHOP_INFO; this activity is
        // passed as both context and callback.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_CHAT_SHOP_INFO);

    }

    private void changeInterestInterface(String status) {
        showWaitDialog();
        String url = UrlConfig.CHANGEINTERESTSELLERMAIN();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        map.put("sel_id", sel_id);
        map.put("status", status);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_CHANGEINTERESTSELLER);

    }

    @Override
    public void backSuccessHttp(String result, int id) {
        switch (id) {
            case HttpStaticApi.HTTP_CHANGEINTERESTSELLER:
                /**
                 * 类容：关注/取消关注门店
                 */
                Log.e("关注店铺结果", result);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    int status = obj.getInt("status");
                    // Status 0 means the change took effect, e.g. is_collect "2" becomes "1" and
                    // the label switches to the unfollow text; any other status shows the server's
                    // msg and keeps the old state.
                    if (status == 0) {
                        if ("2".equals(is_collect)) {
                            tv_focus.setText("取消关注店铺");
                            is_collect = "1";
                        } else if ("1".equals(is_collect)) {
                            is_collect = "2";
                            tv_focus.setText("关注店铺");
                        }
                    } else {
                        ToastUtils.makeShortText(this, obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case HttpStaticApi.HTTP_CHAT_SHOP_INFO:
                try {
                    // Here status is read as a string from ParserUtil's Bundle, unlike the integer
                    // check in the follow branch.
                    Bundle b = ParserUtil.parserStateMessage(result);
                    String status = b.getString("status");
                    if ("0".equals(status)) {
                        bean = GsonUtil.json2Bean(result, StoreInfoBean.class);
                        is_collect = bean.getData().getIs_collect();
                        if ("2".equals(is_collect)) {
                            tv_focus.setText("关注店铺");
                        } else if ("1".equals(is_collect)) {
                            tv_focus.setText("取消关注店铺");
                        }
                        sel_id = bean.getData().getSel_id();
                        name = bean.getData().getName();
                        portrait = bean.getData().getPortrait();
                        num = bean.getData().getNum();
                        url = bean.getUrl();
                        EaseUserUtils.setAvatar(this, iv_head, portrait);
                        tv_name.setText(name);
                        // The count is shown as fetched, e.g. num "12" reads as 商品:12件在售商品.
                        tv_shopnum.setText("商品:" + num + "件在售商品");
                    } else {
                        ToastUtils.makeShortText(this, new JSONObject(result).getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // The base handler runs after this screen has been updated, for both request ids.
        super.backSuccessHttp(result, id);
    }

}
