/*
 * Hosts one JavaScript-enabled WebView whose page titles replace the header text. The start
 * address is built once, from the link_url extra or the default welfare page, with the user's
 * token and the version suffix appended. After that, every link the page follows is routed by
 * hand: jixiang.php links go to the base class's WebOnlistener bridge and all others load into the
 * same WebView. The back key walks the WebView history before it leaves the screen.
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

/**
 * 福利社 (welfare club) H5 page. Opens the extra "link_url", or the welfare club page when none is
 * given; links to jixiang.php go to the app's web bridge.
 */
public class XianLifeActivity extends BaseActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_headline);
        final TextView title = (TextView) findViewById(R.id.tv_baseact_center);
        title.setText("福利社");
        webView = (WebView) findViewById(R.id.web_headline);
        findViewById(R.id.ib_couponview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        String url = getIntent().getStringExtra("link_url");
        if (StringUtil.isEmpty(url)) url = UrlConfig.MAIN_FULISHE();
        String token = UserInfo.instance(this).getToken();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the part before the first "?" is tested, so a query value that merely
                // mentions jixiang.php still loads as a normal page.
                if (url.split("\\?")[0].contains("jixiang.php")) {
                    WebOnlistener(webView, XianLifeActivity.this, url, UserInfo.instance(XianLifeActivity.this));
                } else {
                    webView.loadUrl(url);
                }
                // True in both branches stops the WebView's own navigation, because each branch
                // has already handled the address itself.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                // Empty titles are ignored, so the header keeps "福利社" or the last real title.
                if (!StringUtil.isEmpty(t)) title.setText(t);
            }
        });
        // The token parameter is appended even when there is no token, giving "&token=" with an
        // empty value, followed by the version suffix.
        webView.loadUrl(url + "&token=" + (StringUtil.isEmpty(token) ? "" : token) + UrlConfig.ADDVERSION());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
