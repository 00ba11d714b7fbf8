/*
 * Requests the shop info once on creation, tagged 2034 and sent with the user's token. From the
 * JSON reply it shows only the address string inside the data object, in a single text view.
 */
package com.selnerex.kansyun.geek;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺地址: the shop's registered address (shopInfo data.address), opened from the shop map.
 */
public class ShopAddressActivity extends BaseActivity {
    private TextView tv_shopaddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopaddress);
        ((TextView) findViewById(R.id.tv_baseact_center)).setText("店铺地址");
        findViewById(R.id.ib_baseact_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        tv_shopaddress = (TextView) findViewById(R.id.tv_shopaddress);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", UserInfo.instance(this).getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.shopInfo(), map, this, 2034);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        if (method == 2034) {
            try {
                // A missing "data" object or "address" key throws JSONException, which is only
                // logged, so the text view keeps its layout text. Replies with any other tag are
                // left to the base class through the super call above.
                tv_shopaddress.setText(new JSONObject(data).getJSONObject("data").getString("address"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
