package com.selnerex.kansyun.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.PayresultClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.selnerex.kansyun.utils.WebViewUtil;
import com.selnerex.kansyun.utils.aliPayUtil;

/**
 * 帮助中心 / 客服网页: shows the page of extra "url"; jixiang.php links go to the web bridge.
 */
public class CustomerActivity extends BaseActivity implements PayresultClicker {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        WXPayUtil.payresultClicker = this;
        aliPayUtil.payresultClicker = this;
        webView = (WebView) findViewById(R.id.webView);
        WebViewUtil.clearHistory(this, webView);
        String url = getIntent().getStringExtra("url");
        if (!StringUtil.isEmpty(url)) {
            WebViewUtil.loadingUrlSetting(this, webView, url);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.split("\\?")[0].contains("jixiang.php")) {
                    WebOnlistener(webView, CustomerActivity.this, url, UserInfo.instance(CustomerActivity.this));
                } else {
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showWaitDialog();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();
                super.onPageFinished(view, url);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    back();
                }
            }
        });
    }

    @Override
    public void onPayresultClicker(int status) {
        if (status == 6001 || status == 8001 || status == 9000) {
            finish();
        }
    }
}
