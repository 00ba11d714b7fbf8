/*
 * Collects a courier company and tracking number for an order and posts them as a logistics
 * delivery. The order id comes from the launching intent. Tapping the company view opens
 * WuliuListActivity for a result, and onActivityResult stores the chosen company's id and name.
 * The confirm view checks both inputs, then hasDoneListInterface posts the token, order id,
 * company id and tracking number under request id 10004, and the success reply closes the screen.
 */
package com.selnerex.kansyun.geek;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 物流发货
 */
public class WuliuActivity extends BaseActivity {
    private TextView ib_baseact_back;
    private TextView tv_baseact_center;
    private TextView tv_coform;
    private TextView tv_compeny;


    private UserInfo info;
    private String order_id;
    private EditText ed_number;
    /**
     * Company id, set only in onActivityResult; it stays null until a company is picked.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu);
        ButterKnife.bind(this);
        order_id=getIntent().getStringExtra("order_id");
        initView();

    }


    public void initView(){
        tv_baseact_center=(TextView)findViewById(R.id.tv_baseact_center);
        ib_baseact_back=(TextView)findViewById(R.id.ib_baseact_back);
        tv_compeny=(TextView)findViewById(R.id.tv_compeny);
        ed_number=(EditText)findViewById(R.id.ed_number);
        tv_coform=(TextView)findViewById(R.id.tv_coform);
        tv_coform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label keeps its placeholder text until a company is chosen, so a match means
                // none was picked; failing either check shows a toast and sends nothing.
                if(tv_compeny.getText().toString().equals("请选择快递公司")|| StringUtil.isEmpty(ed_number.getText().toString())){
                    ToastUtils.makeShortText(getApplicationContext(),"快递公司或快递单号不能为空");
                }else{
                    hasDoneListInterface();
                }

            }
        });
        tv_compeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(WuliuActivity.this,WuliuListActivity.class);
                // Request code 0 is the case onActivityResult matches on.
                startActivityForResult(mIntent,0);
            }
        });
        // initView runs after ButterKnife.bind, and a view holds one click listener, so this
        // replaces the debouncing listener the binder set; both only finish.
        ib_baseact_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_baseact_center.setText("物流配送");
    }

    /**
     * Target of the binder's debounced listener; it has the same effect as the listener set in
     * initView.
     */
    @OnClick(R.id.ib_baseact_back)void ib_baseact_back(View v){
        finish();
    }




    private  void hasDoneListInterface() {
        info = UserInfo.instance(this);
        String url = UrlConfig.logistics_delivery();

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        map.put("order_id",order_id);
        // Sends the company id picked in the list screen, which is null if onActivityResult has
        // not stored one.
        map.put("id",id);
        LogUtil.e("id",id);
        map.put("logic_number",ed_number.getText().toString());

        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, WuliuActivity.this, url, map, WuliuActivity.this, 10004);

    }


    @Override
    public void backSuccessHttp(String data, int mMthodID) {
        super.backSuccessHttp(data, mMthodID);
        switch (mMthodID) {
            case 10004:
                Log.e(" 发货", data);
                // Any successful reply for 10004 closes the screen; its body is logged but not
                // checked.
                finish();

                break;

        }
    }

    @Override
    public void backFailureHttp(String data, int mMthodID) {
        super.backFailureHttp(data, mMthodID);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; a null Intent, as when the user backs out of the list,
        // leaves the previous choice and label unchanged.
        switch (requestCode){
            case 0:
                if(data!=null){
                    String name = data.getStringExtra("name");
                    id = data.getStringExtra("id");
                    tv_compeny.setText(name);
                    tv_compeny.setTextColor(Color.parseColor("#666666"));
                }
                break;
        }

    }
}
