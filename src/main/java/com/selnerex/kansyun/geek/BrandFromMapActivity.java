/*
 * Opens a seller's brand page in a WebView with the current token appended. The focus, share and
 * no-network views of the shared layout are hidden. Once the page title is received it replaces
 * the header text, and the back key walks the WebView history before leaving the screen. Links to
 * jixiang.php go to WebOnlistener, while others load in place.
 */
package com.selnerex.kansyun.geek;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.WebViewUtil;

/**
 * 品牌展示: a seller's brand page (extra bra_url) with the web bridge.
 */
public class BrandFromMapActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView tv_top;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_brandshow);
        findViewById(R.id.ib_top_focus).setVisibility(View.GONE);
        findViewById(R.id.ib_top_share).setVisibility(View.GONE);
        findViewById(R.id.ll_nonetwork).setVisibility(View.GONE);
        findViewById(R.id.ib_top_back).setOnClickListener(this);
        tv_top = (TextView) findViewById(R.id.tv_top);
        webView = (WebView) findViewById(R.id.wb_webView);
        String token = UserInfo.instance(this).getToken();
        // A missing token becomes empty, so "&token=" is followed by nothing rather than the text
        // "null".
        if (StringUtil.isEmpty(token)) {
            token = "";
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.split("\\?")[0].contains("jixiang.php")) {
                    WebOnlistener(webView, BrandFromMapActivity.this, url, UserInfo.instance(BrandFromMapActivity.this));
                } else {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A page with no title falls back to "品牌展示".
                tv_top.setText(StringUtil.isEmpty(title) ? "品牌展示" : title);
            }
        });
        // The token is joined with "&", so bra_url is expected to already carry a query.
        WebViewUtil.loadingUrlSetting(this, webView,
                getIntent().getStringExtra("bra_url") + "&token=" + token + UrlConfig.ADDVERSION());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_top_back) {
            back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only when no history is left does the key
        // reach the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
