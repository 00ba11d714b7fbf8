/*
 * Shows a page loaded from UrlConfig.statement() with the user's token in a WebView, and lets the
 * user reload it filtered by a chosen type. onCreate first starts an asynchronous POST for the
 * filter list (flag 10004) and then binds the views. The page loads only when the network is up;
 * otherwise a retry panel appears, and its button repeats the same check. backSuccessHttp stores
 * the parsed list in bean. MyAdapter reads bean to fill the popup, and picking an entry reloads
 * the page with that entry's type. getdata registers the activity as pay-result listener on both
 * payment helpers, onPayresultClicker closes it on three codes, and onDestroy releases both
 * helpers.
 */
package com.selnerex.kansyun.geek;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.PayresultClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._ShopDetailBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.WXPayUtil;
import com.selnerex.kansyun.utils.WebViewUtil;
import com.selnerex.kansyun.utils.aliPayUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PaymentdetailActivity extends BaseActivity implements PayresultClicker{


    FragmentManager fragmentManager;
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;

    @Bind(R.id.wb_webView)
    WebView webView;
    @Bind(R.id.ll_nonetwork)
    LinearLayout ll_nonetwork;
    @Bind(R.id.tv_nonetwork_try)
    TextView tv_nonetwork_try;
    /**
     * Refreshed from UserInfo.instance in onCreate, getdata and hasPayListInterface; its token
     * goes into every page URL built here.
     */
    private UserInfo info;
    /**
     * Filter list parsed from the flag-10004 response. It stays null until a reply with status "0"
     * arrives, and MyAdapter reports zero rows until then.
     */
    _ShopDetailBean bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paymentdetail);
        info = UserInfo.instance(PaymentdetailActivity.this);
        // The filter-list request starts before the views are bound; its reply arrives later in
        // backSuccessHttp with flag 10004.
        hasPayListInterface();
        // Binding must follow setContentView so the lookups find the layout's views. It must also
        // precede initTopBar and the visibility changes below, which use the bound fields.
        ButterKnife.bind(this);
        initTopBar();
        initView();

        // When offline, the WebView is hidden and the retry panel takes its place; getdata is not
        // called at all.
        if (StringUtil.isNetworkConnected(PaymentdetailActivity.this)) {
            webView.setVisibility(View.VISIBLE);
            ll_nonetwork.setVisibility(View.GONE);
            getdata();
        } else {
            webView.setVisibility(View.GONE);
            ll_nonetwork.setVisibility(View.VISIBLE);
        }
        // Each successful retry calls getdata again, which clears cookies and history and reloads
        // the page from the start.
        tv_nonetwork_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNetworkConnected(PaymentdetailActivity.this)) {
                    webView.setVisibility(View.VISIBLE);
                    ll_nonetwork.setVisibility(View.GONE);
                    getdata();
                } else {
                    webView.setVisibility(View.GONE);
                    ll_nonetwork.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * tv_chose is looked up directly rather than bound; tapping it opens the filter popup anchored
     * under it.
     */
    private void initView() {
        final TextView tv_chose = (TextView) findViewById(R.id.tv_chose);
        tv_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(tv_chose);
            }
        });
    }

    /**
     * Builds a popup listing the entries of bean, sized to its own content, and dims the activity
     * window while the popup is open.
     */
    public void showPopupWindow(View parent) {
        // 利用布局文件获得View
        LinearLayout layout = (LinearLayout) LayoutInflater.from(PaymentdetailActivity.this).inflate(R.layout.alert_payment, null);
        ListView list_chose = (ListView) layout.findViewById(R.id.list_chose);
        list_chose.setAdapter(new MyAdapter());

        // UNSPECIFIED specs let the layout report its natural size, which then becomes the popup's
        // fixed width and height.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        layout.measure(width, height);
        height = layout.getMeasuredHeight();
        width = layout.getMeasuredWidth();

        // 设置弹出窗体的宽和高
        final PopupWindow popupWindow = new PopupWindow(layout, width, height);

        popupWindow.setFocusable(true);
        // 设置窗口透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 0.5 dims the whole activity. The dismiss listener sets it back to 1, so the window
        // is undimmed however the popup closes.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // The popup is shown 100 px right of the anchor and 5 dp below it; DpPxUtils converts the
        // 5 dp to pixels for this screen.
        int dpY = DpPxUtils.dip2px(this, 5.0f);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(parent, 100, dpY);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The clicked position indexes bean.data directly, matching MyAdapter's row order. The
        // reload URL puts "&type=" plus that entry's type between the token and the version
        // suffix.
        list_chose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = bean.data.get(position).type;
                webView.loadUrl(UrlConfig.statement() + "&token=" + info.getToken() + "&type=" + type + UrlConfig.ADDVERSION());
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Resets the WebView session before loading. Cookies are removed, this activity becomes the
     * static pay-result listener of both payment helpers, and history is cleared so Back cannot
     * return to an earlier load.
     */
    private void getdata() {
        info = UserInfo.instance(PaymentdetailActivity.this);
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        WXPayUtil.payresultClicker = this;
        aliPayUtil.payresultClicker = this;
        WebViewUtil.clearHistory(PaymentdetailActivity.this, webView);

        // This first load carries no type parameter, unlike the reload from the popup.
        webView.loadUrl(UrlConfig.statement() + "&token=" + info.getToken() + UrlConfig.ADDVERSION());
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url",url);
                if (url.split("\\?")[0].contains("jixiang.php")) {
                    WebOnlistener(webView,PaymentdetailActivity.this,url,UserInfo.instance(PaymentdetailActivity.this));
                } else {
                    webView.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.setVisibility(View.GONE);
                ll_nonetwork.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start shows the wait dialog and every finish hides it, so a chain of
                // redirects toggles it once per page.
                showWaitDialog();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();
                super.onPageFinished(view, url);
            }
        });

    }


    /**
     * Posts an empty parameter map to the financial details endpoint. Flag 10004 tags the reply so
     * backSuccessHttp can tell it apart.
     */
    private void hasPayListInterface() {
        info = UserInfo.instance(PaymentdetailActivity.this);
        showWaitDialog();
        String url = UrlConfig.financial_details();
        Map<String, String> map = new HashMap<String, String>();
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, PaymentdetailActivity.this, url, map, this, 10004);
    }

    @Override
    public void backSuccessHttp(String result, int flag) {
        super.backSuccessHttp(result, flag);
        Log.e("筛选列表", result);
        switch (flag) {
            case 10004:
                try {
                    Bundle json = ParserUtil.parserStateMessage(result);
                    String status = json.getString("status");
                    if (status.equals("0")) {
                        bean = GsonUtil.json2Bean(result, _ShopDetailBean.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void backFailureHttp(String msg, int flag) {
        super.backFailureHttp(msg, flag);
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("收支明细");

    }

    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back steps through WebView history first. When there is no history, or for any other
        // key, the superclass handles the event.
        if (keyCode == event.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Both payment helpers hold this activity as their static listener from getdata, so they
        // are released before the activity goes away.
        WXPayUtil.release(this);
        aliPayUtil.release(this);
        super.onDestroy();
    }

    @Override
    public void onPayresultClicker(int errorCode) {
        switch (errorCode) {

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



    /**
     * Fills the popup list from bean.data, showing each entry's detail_name. getItem returns the
     * position itself and every item id is 0, so callers index bean.data by position, as the click
     * listener does.
     */
    public class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // 列表数据尚未加载时不显示条目
            return bean == null ? 0 : bean.data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.item_list_chose, null);
                holder = new ViewHolder();

                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.tv_content.setText(bean.data.get(position).detail_name);
            return convertView;
        }


        class ViewHolder {

            TextView tv_content;
        }
    }

}
