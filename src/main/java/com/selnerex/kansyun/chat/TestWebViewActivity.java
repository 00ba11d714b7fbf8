/*
 * Loads a test page from the server in a WebView and closes the screen on certain payment results.
 * Links whose part before the first "?" contains "jixiang.php" go to WebOnlistener along with the
 * stored user info, and every other link loads in the same WebView. Page starts and finishes show
 * and dismiss the wait dialog, and a load error swaps in a bundled error page. The pay utilities
 * call onPayresultClicker, which finishes the activity for three specific status codes.
 */
package com.selnerex.kansyun.chat;

import com.selnerex.kansyun.http.UrlConfig;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.PayresultClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.selnerex.kansyun.utils.WebViewUtil;
import com.selnerex.kansyun.utils.aliPayUtil;

public class TestWebViewActivity extends BaseActivity implements PayresultClicker {
    private ImageView iv_back;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        initView();
    }
    private void initView() {
        // Both pay utilities keep this activity in a static field, so their results reach it. The
        // reference stays until another screen overwrites it or this activity is destroyed.
        WXPayUtil.payresultClicker = this;
        aliPayUtil.payresultClicker = this;
        webView = (WebView) findViewById(R.id.webView);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        WebViewUtil.clearHistory(TestWebViewActivity.this, webView);
        WebViewUtil.loadingUrlSetting(TestWebViewActivity.this, webView,UrlConfig.BASE_URL + "index.php?g=home&m=test&a=tt");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // split takes a regex, so the ? is escaped; for "a/jixiang.php?x=1" urlss[0] is
                // "a/jixiang.php", and a URL without "?" stays whole.
                String [] urlss=url.split("\\?");
                if(urlss[0].contains("jixiang.php")){
                    WebOnlistener(webView,TestWebViewActivity.this,url, UserInfo.instance(TestWebViewActivity.this));
                }else {
                    webView.loadUrl(url);
                }
                // Returning true stops the WebView from loading the URL itself, which is why the
                // else branch calls loadUrl explicitly.
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error page is a file inside the app's assets, so it loads even when the
                // network is down.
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
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }
    @Override
    public void onPayresultClicker(int status) {
        // Only 6001, 8001 and 9000 close the screen; any other code leaves it open.
        switch (status) {
            case 6001:
                finish();
                break;
            case 8001:
                finish();
                break;
            case 9000:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        WXPayUtil.release(this);
        aliPayUtil.release(this);
        super.onDestroy();
    }

}
