/*
 * Shows the shop's authorisation card. onCreate binds the views and posts the token to the qrcode
 * address. The reply returns through backSuccessHttp under request code 10008, which fills in the
 * shop name, loads the QR image with Glide and lists one row per authorised brand.
 */
package com.selnerex.kansyun.geek;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._ShopSellerInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 授权: the shop's name, QR code and the brands it is authorised for (qrcode reply).
 */
public class AuthoRizeActivity extends BaseActivity {
    private TextView tv_shopname;
    private ImageView iv_qcode;
    private ListView lv_brands;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize);
        ((TextView) findViewById(R.id.tv_baseact_center)).setText("授权");
        findViewById(R.id.ib_baseact_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        tv_shopname = (TextView) findViewById(R.id.tv_authorize_shopname);
        iv_qcode = (ImageView) findViewById(R.id.iv_authorize_qcode);
        lv_brands = (ListView) findViewById(R.id.lv_authorize);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", UserInfo.instance(this).getToken());
        // 10008 is the request code that backSuccessHttp matches to recognise this reply.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.qrcode(), map, this, 10008);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        // The base handler runs first; only replies tagged 10008 are handled here.
        super.backSuccessHttp(data, method);
        if (method == 10008) {
            // The reply is parsed as _ShopSellerInfo, and only its data part is used.
            _ShopSellerInfo.Data shop = GsonUtil.json2Bean(data, _ShopSellerInfo.class).data;
            tv_shopname.setText(shop.sel_shopname);
            Glide.with(this).load(shop.sel_shopQcode).into(iv_qcode);
            List<String> names = new ArrayList<String>();
            // A missing bra_info leaves the list empty rather than failing; each brand becomes one
            // row, "授权品牌：" followed by its name.
            if (shop.bra_info != null) {
                for (_ShopSellerInfo.Data.Bra_info b : shop.bra_info) {
                    names.add("授权品牌：" + b.bra_name);
                }
            }
            // A new adapter is set on every reply, replacing any earlier rows.
            lv_brands.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        }
    }
}
