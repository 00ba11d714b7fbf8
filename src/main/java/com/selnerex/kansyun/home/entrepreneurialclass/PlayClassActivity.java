/*
 * Fills the author header from the intent extras and shows the class in a WebView. Its links are
 * routed as on the other class screens: jixiang.php addresses go to the base class's WebOnlistener
 * bridge, and others load into the same WebView. One click listener serves back, share, and the
 * author's name and picture. The WebView follows the activity's lifecycle: it is paused and
 * resumed with it and destroyed with it, and the back key walks its history first.
 */
package com.selnerex.kansyun.home.entrepreneurialclass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.WebViewUtil;

/**
 * 播放课程: plays a class (extra url, its page or media file) in a WebView with the web bridge.
 * The author (extras name, portrait) opens his center (l_id); the share button shares the class
 * (share_url, share_title, share_content, image_url, share_content_type).
 */
public class PlayClassActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_playclass);
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(getIntent().getStringExtra("name"));
        // Glide loads the portrait in the background and ties the request to this activity's
        // lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("portrait")).into(iv_head);
        // Picture and name lead to the same branch in onClick.
        iv_head.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        // Lets the page start audio or video without a tap, so a class can begin playing as soon
        // as it loads.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // As on the other class screens, only the part before "?" decides whether the link
                // is a bridge call; returning true keeps the WebView from loading by itself.
                if (url.split("\\?")[0].contains("jixiang.php")) {
                    WebOnlistener(webView, PlayClassActivity.this, url, UserInfo.instance(PlayClassActivity.this));
                } else {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        // The url extra is passed on as is; this screen adds no token or version.
        WebViewUtil.loadingUrlSetting(this, webView, getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.iv_share:
                // All share data comes straight from the intent extras, and the WebView and the
                // content type are passed along with it.
                publicShare(getIntent().getStringExtra("share_content"), getIntent().getStringExtra("share_title"),
                        getIntent().getStringExtra("image_url"), getIntent().getStringExtra("share_url"), webView,
                        getIntent().getStringExtra("share_content_type"));
                break;
            case R.id.iv_head:
            case R.id.tv_name:
                String l_id = getIntent().getStringExtra("l_id");
                // A guest is sent to LoginActivity instead; for a logged-in user with no l_id
                // extra, nothing happens.
                if (!UserInfo.instance(this).isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (!StringUtil.isEmpty(l_id)) {
                    startActivity(new Intent(this, OtherCenterActivity.class).putExtra("l_id", l_id));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's processing while the screen is hidden; onResume below starts it
        // again.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity goes away; it must not be touched
        // afterwards.
        webView.destroy();
        super.onDestroy();
    }
}
