/*
 * Shows a contact name and phone for an order's offline delivery and lets the user confirm it.
 * onCreate reads the order id, sets up the views and immediately requests the details. Replies are
 * told apart by request id: 10004 fills the name and phone from the parsed bean, and 105 closes
 * the screen. The confirm view posts the token and order id to the self-distribution endpoint
 * through fahuoInterface.
 */
package com.selnerex.kansyun.geek;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._ZipeihuoBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class XianxiaActivity extends BaseActivity {
    private TextView ib_baseact_back;
    private TextView tv_baseact_center;
    private TextView tv_coform;
    private TextView tv_name;
    private TextView tv_phone;

    private UserInfo info;
    private String order_id;

    private _ZipeihuoBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianxia);
        ButterKnife.bind(this);
        order_id=getIntent().getStringExtra("order_id");
        // Must precede the request, because the 10004 reply writes into tv_name and tv_phone,
        // which are looked up here.
        initView();
        hasDoneListInterface();

    }


    public void initView(){
        tv_baseact_center=(TextView)findViewById(R.id.tv_baseact_center);
        ib_baseact_back=(TextView)findViewById(R.id.ib_baseact_back);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_phone=(TextView)findViewById(R.id.tv_phone);
        tv_coform=(TextView)findViewById(R.id.tv_coform);
        tv_coform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fahuoInterface();
            }
        });
        // Runs after ButterKnife.bind, so it replaces the binder's debouncing listener on the same
        // view; both only finish.
        ib_baseact_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_baseact_center.setText("线下送达");
    }

    /**
     * Target of the binder's debounced listener, with the same effect as the listener set in
     * initView.
     */
    @OnClick(R.id.ib_baseact_back)void ib_baseact_back(View v){
        finish();
    }




    private  void hasDoneListInterface() {
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.seller_info_logistics();

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        map.put("order_id",order_id);

        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, XianxiaActivity.this, url, map, XianxiaActivity.this, 10004);

    }

    private  void fahuoInterface() {
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.self_distribution();

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        map.put("order_id",order_id);

        // Request id 105 separates this reply from the 10004 details reply in backSuccessHttp.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, XianxiaActivity.this, url, map, XianxiaActivity.this, 105);

    }


    @Override
    public void backSuccessHttp(String data, int mMthodID) {
        super.backSuccessHttp(data, mMthodID);
        switch (mMthodID) {
            case 10004:
                Log.e(" 自配货信息", data);
                // Parses the whole reply into _ZipeihuoBean and reads the seller name and mobile
                // from its nested data object.
                bean = GsonUtil.json2Bean(data, _ZipeihuoBean.class);
                tv_name.setText(bean.getData().getSel_name());
                tv_phone.setText(bean.getData().getSel_mobile());
                break;
            case 105:
                Log.e(" 发货信息", data);
                // Any successful reply for 105 closes the screen; the body is only logged.
                finish();
                break;

        }

    }

    @Override
    public void backFailureHttp(String data, int mMthodID) {
        super.backFailureHttp(data, mMthodID);
    }

}
