/*
 * Reuses the parent's WebView screen but learns its address from the server. pageUrl() returns
 * null, so the parent's onCreate loads nothing. A getselIdInfo request then goes out with the
 * seller id, token and home location, and its reply's bra_url is passed to load().
 */
package com.selnerex.kansyun.geek;

import android.os.Bundle;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.PerSelIdInfoBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.CustomerActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 品牌: the brand page (bra_url) of the seller's own shop, taken from getselIdInfo.
 */
public class BrandDistributionActivity extends CustomerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the title is set, since the parent inflates the layout.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_baseact_center)).setText("品牌");
        UserInfo info = UserInfo.instance(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("sel_id", info.getSel_id());
        map.put("token", info.getToken());
        map.put("lng", info.getHomelng());
        map.put("lat", info.getHomelat());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.getselIdInfo(), map, this, HttpStaticApi.HTTP_GETSELIDINFO);
    }

    @Override
    protected String pageUrl() {
        return null;
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        if (method == HttpStaticApi.HTTP_GETSELIDINFO) {
            // load() appends the token and version to bra_url, the same as for a page given by
            // extra.
            load(GsonUtil.json2Bean(data, PerSelIdInfoBean.class).getData().getBra_url());
        }
    }
}
