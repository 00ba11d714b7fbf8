/*
 * Hosts a WebView for the page named in the url extra. onCreate installs a client that shows a
 * wait dialog while each page loads and hands jixiang.php links to WebOnlistener, then loads
 * pageUrl() through load(), which appends the token and the version suffix. Subclasses can return
 * null from pageUrl() and call load() themselves once they know the address.
 */
package com.selnerex.kansyun.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.WebViewUtil;

/**
 * H5 page given in the extra "url" (help centre, seller stock-up and restock order pages), opened
 * with the user's token; "jixiang.php" links go to the app's web actions.
 */
public class CustomerActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        webView = (WebView) findViewById(R.id.webView);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the part before "?" is tested, so a link whose query merely mentions
                // jixiang.php, as in "a.php?next=jixiang.php", still loads in the view.
                if (url.split("\\?")[0].contains("jixiang.php")) {
                    WebOnlistener(webView, CustomerActivity.this, url, UserInfo.instance(CustomerActivity.this));
                } else {
                    view.loadUrl(url);
                }
                // Returning true keeps every navigation inside this view.
                return true;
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
        if (pageUrl() != null) {
            load(pageUrl());
        }
    }

    protected void load(String url) {
        // The token is joined with "&", so the address passed in is expected to already contain a
        // "?" query.
        WebViewUtil.loadingUrlSetting(this, webView, url + "&token="
                + UserInfo.instance(this).getToken() + UrlConfig.ADDVERSION());
    }

    /** Address of the page shown; null when a subclass loads it later. */
    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }

}
