/*
 * Shows an H5 page in a WebView, with the title bar first set from the "title" extra and then
 * replaced by the page's own title. Links whose path contains jixiang.php go to the base class's
 * web bridge, and all other links load in the same WebView. The start address comes from pageUrl,
 * which ActivityDetailActivity overrides. The token and version suffix are added to it before
 * loading. The back key moves back through the web history before it leaves the screen.
 */
package com.selnerex.kansyun.home.huodong;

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
 * 活动介绍: the H5 page of an activity (extra indexurl, else url) with the web bridge, whose
 * "active" links open ActivityGoToHanshu. Extras title, info, shareurl, actionLogo and
 * share_content_type fill the share; includeShare "1" shows the share button.
 */
public class ActivityIntroduced extends BaseActivity implements View.OnClickListener {
    /**
     * Protected so that subclasses and the bridge call can reach the same WebView.
     */
    protected WebView webView;
    private TextView tv_total;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gotohanshu);
        // The layout's no-network panel is hidden from the start.
        findViewById(R.id.ll_nonetwork).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        View iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        // Only the exact value "1" shows the share button.
        iv_share.setVisibility("1".equals(getIntent().getStringExtra("includeShare")) ? View.VISIBLE : View.GONE);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_total.setText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the part before the first "?" is checked. For example,
                // ".../jixiang.php?x=1" goes to the bridge, but ".../a?p=jixiang.php" loads
                // normally.
                if (url.split("\\?")[0].contains("jixiang.php")) {
                    WebOnlistener(webView, ActivityIntroduced.this, url, UserInfo.instance(ActivityIntroduced.this));
                } else {
                    webView.loadUrl(url);
                }
                // Returning true means the WebView never navigates by itself, so every link goes
                // through one of the two branches above.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty page title keeps the title from the extra.
                if (!StringUtil.isEmpty(title)) {
                    tv_total.setText(title);
                }
            }
        });
        String url = pageUrl();
        // An empty or null address loads nothing, which leaves the WebView blank.
        if (!StringUtil.isEmpty(url)) {
            String token = UserInfo.instance(this).getToken();
            WebViewUtil.loadingUrlSetting(this, webView,
                    url + "&token=" + (StringUtil.isEmpty(token) ? "" : token) + UrlConfig.ADDVERSION());
        }
    }

    /** Address of the page shown. */
    protected String pageUrl() {
        String indexurl = getIntent().getStringExtra("indexurl");
        // "indexurl" wins over "url" whenever it is not empty.
        return StringUtil.isEmpty(indexurl) ? getIntent().getStringExtra("url") : indexurl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.iv_share:
                publicShare(getIntent().getStringExtra("info"), getIntent().getStringExtra("title"),
                        getIntent().getStringExtra("actionLogo"), getIntent().getStringExtra("shareurl"), webView,
                        getIntent().getStringExtra("share_content_type"));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history first. The screen closes only when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
