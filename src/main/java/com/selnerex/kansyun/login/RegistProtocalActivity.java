/*
 * Shows the user agreement in a WebView. onCreate hides the window title, sets the layout, binds
 * the views, sets the title text, and then loads the agreement page built from UrlConfig.BASE_URL
 * with JavaScript turned on. Links tapped in the page open inside the same WebView. The back
 * button is the only click handled, and it calls back().
 */
package com.selnerex.kansyun.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.http.UrlConfig;
import com.umeng.analytics.MobclickAgent;

public class RegistProtocalActivity extends BaseActivity implements View.OnClickListener{

    private WebView web_registprotocol;
    private ImageButton ib_baseact_back;
    private TextView tv_baseact_center;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.regist_protocol);
        
        initView();
        
        // initTopBar writes to tv_baseact_center, so it must follow initView, which looks that
        // view up.
        initTopBar();
        
        initWebView();
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        String url = UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=agreement";
        web_registprotocol.loadUrl(url);
        web_registprotocol.getSettings().setJavaScriptEnabled(true);
        // Loading the URL in the view and returning true keeps navigation inside this WebView
        // instead of handing it off to another app.
        web_registprotocol.setWebViewClient(new WebViewClient(){
            //优先使用WebView加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    
    private void initView() {
        ib_baseact_back = (ImageButton) findViewById(R.id.ib_baseact_back);
        tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
        web_registprotocol = (WebView) findViewById(R.id.web_registprotocol);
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
        default:
            break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reports the session to the analytics agent, matched by the pause call in onPause.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
