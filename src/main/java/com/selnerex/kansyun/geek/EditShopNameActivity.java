/*
 * Lets the user edit the shop name and submit it. The starting name comes from the "content"
 * intent extra. Commit posts the text as sel_shopname, with the user's token, to
 * UrlConfig.shopUpdate_shop under request key 10004. backSuccessHttp reads status and msg for that
 * key, finishing on "0" and toasting msg otherwise. Cancel closes the screen without sending.
 */
package com.selnerex.kansyun.geek;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 编辑店铺信息
 */
public class EditShopNameActivity extends BaseActivity {

    private UserInfo info;
    private TextView tv_cencel;
    private TextView tv_commit;
    /**
     * 中间编辑内容
     */
    private EditText et_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editshopname);
        info = UserInfo.instance(this);

        initTopBar();
        initView();
    }

    private void initView() {
        tv_cencel = (TextView) findViewById(R.id.tv_shopcencel);
        tv_commit = (TextView) findViewById(R.id.tv_shopcommit);
        et_content = (EditText) findViewById(R.id.et_shopcontent);
        // A null extra shows as empty text, so the cursor call below still works, at position 0.
        et_content.setText(getIntent().getStringExtra("content"));
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus sets the window to keep the soft keyboard showing.
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    // 设置输入框模式为自动弹出键盘
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        tv_cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               hasDoneListInterface();
            }
        });

        // Puts the cursor after the current name; a 6-character name gives index 6.
        et_content.setSelection(et_content.getText().length());

    }




    @Override
    public void initTopBar() {

    }

    /**
     * 提交修改后的店铺名称
     */
    private void hasDoneListInterface() {
        // Taken fresh on each submit, so the token reflects UserInfo.instance at that moment.
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.shopUpdate_shop();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        // The name is posted unchanged; an empty field posts an empty name.
        map.put("sel_shopname",et_content.getText().toString());
        // 10004 returns as key in backSuccessHttp, which only handles that value.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10004);
    }


    @Override
    public void backSuccessHttp(String response, int key) {
        // The base class processes each response before this switch runs.
        super.backSuccessHttp(response, key);
        switch (key) {
            case 10004:
                Log.e("店铺信息", response);
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(response);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");

                    // Only "0" is success, which toasts and closes. Other statuses keep the screen
                    // open and show msg from the server.
                    if (status.equals("0")) {
                        ToastUtils.makeShortText(this,"设置成功");
                        finish();

                    } else {
                        ToastUtils.makeShortText(this, msg);
                    }
                } catch (JSONException e) {
                    // An unparsable body prints the trace; the screen stays open and no toast
                    // appears.
                    e.printStackTrace();
                }

                break;
        }


    }

    @Override
    public void backFailureHttp(String response, int key) {
        super.backFailureHttp(response, key);

    }

    /**
     * Resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Paused
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
