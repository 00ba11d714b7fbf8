/*
 * Seller-upgrade screen whose restart button posts the user's token to an unbind endpoint. The
 * button shows a wait dialog before the POST. The asynchronous reply comes back through
 * backSuccessHttp or backFailureHttp, routed by the HTTP_UNBINDUPSELLER request code. A status of
 * 0 opens UptoSellerStepOne; any other status shows the server message. Views are bound with
 * ButterKnife, so the binder fills the annotated fields and calls the annotated methods.
 */
package com.selnerex.kansyun.personalcenter.updateseller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级卖家
 */

public class UptoSellerStepThree extends BaseActivity {

    /**
     * Bound fields and click methods must not be private, because the binder assigns and calls
     * them directly on this instance.
     */
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.btn_restart)
    TextView btn_restart;

    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stepfour);
        // Binding must follow setContentView and come before initTopBar, since tv_baseact_center
        // is null until it runs.
        ButterKnife.bind(this);
        // The token is read from this info object at click time, not cached here.
        info = UserInfo.instance(this);
        initTopBar();
    }

    @OnClick(R.id.btn_restart)
    void btn_restart(View view) {
        showWaitDialog();
        String url = UrlConfig.unBindUpSeller();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", info.getToken());
        // The activity is passed both as context and as the callback; the request code tells
        // backSuccessHttp which reply it is handling.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
                this, url, paramsMap, this, HttpStaticApi.HTTP_UNBINDUPSELLER);
    }

    /**
     * 解除绑定重新请求
     */
    @Override
    public void backSuccessHttp(String json, int requestCode) {
        switch (requestCode) {
            case HttpStaticApi.HTTP_UNBINDUPSELLER:
                // The wait dialog is dismissed only for this request code; replies with other
                // codes go straight to the base handler.
                dismissDialog();
                Log.e("升级卖家解除绑定重新提交", json);
                try {
                    JSONObject object = new JSONObject(json);
                    int status = object.getInt("status");
                    String msg = object.getString("msg");

                    if (status == 0) {
                        // This activity is not finished, so it stays in the back stack beneath
                        // step one.
                        startActivity(new Intent(UptoSellerStepThree.this, UptoSellerStepOne.class));
                    } else {
                        ToastUtils.makeLongText(this, msg);
                        // A nonzero status shows the server message and returns without calling
                        // super. A JSONException prints the trace, shows a toast and still falls
                        // through to super.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeLongText(this, "数据解析失败，请重试");
                }
                break;
        }
        // Reached after a status of 0, after a parse failure, or for any other request code.
        super.backSuccessHttp(json, requestCode);
    }
    /**
     * 请求失败处理
     * @param result
     * @param requestCode
     */
    @Override
    public void backFailureHttp(String result, int requestCode) {
        // Dismissed for every request code, unlike the success path.
        dismissDialog();
        super.backFailureHttp(result, requestCode);
    }
    @Override
    public void initTopBar() {
        tv_baseact_center.setText("升级卖家");
    }

    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        // finish() is used here rather than back(), which the protocol screen calls.
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        /**
         * 友盟统计
         */
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 友盟统计
         */
        MobclickAgent.onPause(this);
    }
}
