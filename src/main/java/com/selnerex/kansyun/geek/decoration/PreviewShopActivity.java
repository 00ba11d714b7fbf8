/*
 * Previews one shop template in a WebView and lets the user make it the shop homepage. onCreate
 * reads the "url" and "template" extras, and initView loads the url with the user's token
 * appended. Confirming the save dialog posts the template code with the token and type "1", tagged
 * 10000. On success it shows a toast, closes this screen and opens ChoseHomepageActivity. The
 * tv_exit popup menu works the same way as on the template list screen.
 */
package com.selnerex.kansyun.geek.decoration;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.BrandShowActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PreviewShopActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_baseact_center;
    private TextView ib_baseact_back;
    private ImageView tv_exit;
    private String url;
    private WebView webView;
    private String template;
    private UserInfo info;
    private TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_shop);
        // The extras are read before initView, because initView loads url at once.
        url = getIntent().getStringExtra("url");
        info = UserInfo.instance(this);
        template = getIntent().getStringExtra("template");
        initView();
    }

    private void initView() {
        tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
        tv_baseact_center.setText("预览店铺模板");
        ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
        tv_exit = (ImageView) findViewById(R.id.tv_exit);
        tv_save = (TextView) findViewById(R.id.tv_save);
        webView = (WebView) findViewById(R.id.webView);
        // Adds the token with "&", so url must already carry a query string; for example "a?x=1"
        // becomes "a?x=1&token=" followed by the token.
        webView.loadUrl(url + "&token=" + info.getToken());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every preview load come from the network, not from stored copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        info = UserInfo.instance(this);
        ib_baseact_back.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                finish();
                break;
            case R.id.tv_save:
                // Asks for confirmation first. Only the positive button sends the selection; both
                // buttons close the dialog.
                new CustomDialog.Builder(this)
                        .setMessage("确定使用此套模板作为店铺主页")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Sends the template code taken from the launching intent.
                                template(template);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.tv_exit:
                showPopupWindow(tv_exit);
                break;
        }
    }

    /**
     * 菜单弹框
     */
    public void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.alert_exit, null);
        final TextView tv_shouye = (TextView) layout.findViewById(R.id.tv_shouye);
        final TextView tv_geek = (TextView) layout.findViewById(R.id.tv_geek);
        final TextView tv_shop = (TextView) layout.findViewById(R.id.tv_shop);

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        int pxH = layout.getMeasuredHeight();
        int pxW = layout.getMeasuredWidth();

        final PopupWindow popupWindow = new PopupWindow(layout, pxW, pxH);
        popupWindow.setFocusable(true);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        // The background lets PopupWindow close the menu on outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        int offY = DpPxUtils.dip2px(this, 5f);
        // Drops below the anchor with a 100 px horizontal offset and 5 dp converted to pixels
        // vertically.
        popupWindow.showAsDropDown(view, 100, offY);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        tv_shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home and geek differ only in the "setTabSelection" value ("0" or "3"); every
                // entry closes the popup after starting its screen.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("setTabSelection", "0"));
                popupWindow.dismiss();
            }
        });
        tv_geek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("setTabSelection", "3"));
                popupWindow.dismiss();
            }
        });

        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the brand page for the user's sel_id.
                Intent intent = new Intent(ctx, BrandShowActivity.class);
                intent.putExtra("sel_id", info.getSel_id());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 模版选定
     */
    private void template(String template) {
        // Reloads the user record so the token is current when the request is built.
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.template();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        // Sends the token, type "1" and the chosen template code as POST fields.
        map.put("type", "1");
        map.put("template", template);
        // Uses tag 10000, the case that backSuccessHttp handles.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10000);
    }

    @Override
    public void backSuccessHttp(String result, int Tag) {
        super.backSuccessHttp(result, Tag);
        switch (Tag) {
            case 10000://模版选定
                Log.e("选定模版", result);
                // The toast uses the application context, so it still shows after finish() closes
                // this screen.
                ToastUtils.ShowToast(getApplicationContext(), "模版选定成功");
                // finish() closes the preview and startActivity opens the homepage chooser, so
                // back does not return to this preview.
                finish();
                startActivity(new Intent(getApplicationContext(), ChoseHomepageActivity.class).putExtra("1", ""));
                break;
        }
    }

    @Override
    public void backFailureHttp(String result, int Tag) {
        super.backFailureHttp(result, Tag);
    }
}
