/*
 * Shows an agreement page inside a WebView under a title bar. onCreate builds the UI in a fixed
 * order: it finds the views, sets the title, then loads a URL made from two UrlConfig values.
 * Links tapped inside the page open in the same WebView, and the back control calls back(). The
 * Umeng analytics session calls in onResume and onPause are paired.
 */
package com.selnerex.kansyun.personalcenter.updateseller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.http.UrlConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户协议
 */

public class UpToSellerProtocol extends BaseActivity implements View.OnClickListener {

    private TextView ib_baseact_back;
    private TextView tv_baseact_center;
    private WebView web_uptosellerprotocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws
        // at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uptoseller_protocol);
        // initView must run first, because initTopBar and initWebView use the fields it assigns.
        initView();
        initTopBar();
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        // The URL is a plain concatenation of the agreement address and the version suffix from
        // UrlConfig.
        String url = UrlConfig.upagreementUrl() + UrlConfig.ADDVERSION();
        web_uptosellerprotocol.loadUrl(url);

        //权限设置
        web_uptosellerprotocol.getSettings().setJavaScriptEnabled(true);
        web_uptosellerprotocol.setWebViewClient(new WebViewClient() {
            //在当前WebView中打开链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation in this WebView instead
                // of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void initView() {
        ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
        tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
        web_uptosellerprotocol = (WebView) findViewById(R.id.web_uptosellerprotocol);
        ib_baseact_back.setOnClickListener(this);
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("用户协议");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                back();
                break;
        }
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
