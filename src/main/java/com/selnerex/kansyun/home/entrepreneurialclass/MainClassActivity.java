/*
 * Sets up one WebView whose page titles become the header and whose links are routed by hand.
 * Links to jixiang.php go to the base class's WebOnlistener bridge, and everything else loads in
 * the same WebView. The start address is the url extra as given, or else the class room address
 * built with the token and version suffix, and it is handed to WebViewUtil.loadingUrlSetting. Back
 * steps through the WebView history first, and the WebView is destroyed with the activity.
 */
package com.selnerex.kansyun.home.entrepreneurialclass;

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
 * 创业课堂 home: the class room page (extra url, else classRoomUrl with the user's token) in a WebView.
 * Its jixiang.php links (mycenter, othercenter, playback, ...) go to the base-class web bridge.
 */
public class MainClassActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mainclass);
        tv_title = (TextView) findViewById(R.id.tv_baseact_center);
        findViewById(R.id.iv_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty page title falls back to "创业课堂", so the header is never blank.
                tv_title.setText(StringUtil.isEmpty(title) ? "创业课堂" : title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the address before "?" is tested, so a query string cannot make a link
                // count as a bridge call.
                if (url.split("\\?")[0].contains("jixiang.php")) {
                    WebOnlistener(webView, MainClassActivity.this, url, UserInfo.instance(MainClassActivity.this));
                } else {
                    webView.loadUrl(url);
                }
                // True in both branches: the WebView never navigates on its own, since each case
                // is handled here.
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        // A supplied url is used unchanged, without the token or version suffix added below.
        if (StringUtil.isEmpty(url)) {
            String token = UserInfo.instance(this).getToken();
            // The token parameter is appended even when empty, as "&token=".
            url = UrlConfig.classRoomUrl() + "&token=" + (StringUtil.isEmpty(token) ? "" : token) + UrlConfig.ADDVERSION();
        }
        WebViewUtil.loadingUrlSetting(this, webView, url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes one page back in the WebView and closes the screen only when no history
        // is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's internal resources; the WebView must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
