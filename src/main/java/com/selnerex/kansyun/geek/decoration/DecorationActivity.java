/*
 * Serves as the shop-decoration hub. Four rows open the recent-template list, the shop home page
 * editor, the QR-code card screen and the shop notice screen, and "view" opens ActivityGoToHanshu
 * with the decorate_see URL. The exit icon shows a dropdown whose home and geek entries dismiss it
 * and finish this screen, while its shop entry opens BrandShowActivity. UserInfo is loaded in
 * onCreate before any view is wired, because the popup's shop entry reads sel_id from it.
 */
package com.selnerex.kansyun.geek.decoration;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.BrandShowActivity;
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.DpPxUtils;

/**
 * 装修我的店
 */
public class DecorationActivity extends BaseActivity implements View.OnClickListener {
    private TextView ib_baseact_back, tv_chack;
    private TextView tv_baseact_center;
    private ImageView tv_exit;
    private LinearLayout ll_moban, ll_zhuye, ll_saoma, ll_gonggao;
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration);
        // Loaded here so that info is set before any click listener that reads it can fire.
        info = UserInfo.instance(this);
        initView();
    }

    private void initView() {
        tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
        tv_baseact_center.setText("装修我的店");
        ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
        ll_moban = (LinearLayout) findViewById(R.id.ll_moban);
        ll_zhuye = (LinearLayout) findViewById(R.id.ll_zhuye);
        ll_saoma = (LinearLayout) findViewById(R.id.ll_saoma);
        ll_gonggao = (LinearLayout) findViewById(R.id.ll_gonggao);
        tv_chack = (TextView) findViewById(R.id.tv_chack);
        tv_exit = (ImageView) findViewById(R.id.tv_exit);

        tv_exit.setOnClickListener(this);
        ib_baseact_back.setOnClickListener(this);
        ll_moban.setOnClickListener(this);
        ll_zhuye.setOnClickListener(this);
        ll_saoma.setOnClickListener(this);
        ll_gonggao.setOnClickListener(this);
        tv_chack.setOnClickListener(this);
    }

    /**
     * Sizes the popup from the measured alert_exit layout, keeps the window opaque, and anchors
     * the popup 100 px right of and 5 dp below parent.
     */
    public void showPopupWindow(View parent) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.alert_exit, null);
        TextView tv_shouye = (TextView) layout.findViewById(R.id.tv_shouye);
        TextView tv_geek = (TextView) layout.findViewById(R.id.tv_geek);
        TextView tv_shop = (TextView) layout.findViewById(R.id.tv_shop);
        //      这里重新设置pw的大小
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED measure specs let the layout report its natural size, which becomes the
        // popup's fixed width and height.
        layout.measure(width, height);
        height = layout.getMeasuredHeight();
        width = layout.getMeasuredWidth();
        final PopupWindow popupWindow = new PopupWindow(layout, width, height);
        popupWindow.setFocusable(true);
//窗口透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
        /*
         * 使用showAsDropDown()显示弹窗时，要给PopupWindow设置背景，
         * 目的是让PopupWindow可以响应点击事件从而消失
         * setBackgroundDrawable必须有，否则PopupWindow不会消失
         */
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        int dpY = DpPxUtils.dip2px(this, 5);//偏移量
        popupWindow.showAsDropDown(parent, 100, dpY);
//当pw消失了恢复窗口透明度

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        tv_shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On this page the home entry and the geek entry both close the popup and the
                // current screen.
                popupWindow.dismiss();
                finish();
            }
        });
        tv_geek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, BrandShowActivity.class);
                // The brand screen is opened for the current user's sel_id taken from info.
                intent.putExtra("sel_id", info.getSel_id());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                finish();
                break;
            case R.id.tv_exit:
                showPopupWindow(tv_exit);
                break;
            case R.id.ll_moban://最近查看模板列表
                // Each row starts its screen from the application context and leaves this hub on
                // the back stack.
                startActivity(new Intent(getApplicationContext(), RecentlyActivity.class));
                break;
            case R.id.ll_zhuye://商铺首页
                startActivity(new Intent(getApplicationContext(), DecorationshopActivity.class));
                break;
            case R.id.ll_saoma://二维码名片
                startActivity(new Intent(getApplicationContext(), QrcodeActivity.class));
                break;
            case R.id.ll_gonggao://店铺公告
                startActivity(new Intent(getApplicationContext(), ShopnoticeActivity.class));
                break;
            case R.id.tv_chack://点击查看
                // The web screen gets the address in the "url" extra from
                // UrlConfig.decorate_see().
                startActivity(new Intent(getApplicationContext(), ActivityGoToHanshu.class)
                        .putExtra("url", UrlConfig.decorate_see()));
                break;
            default:
                break;
        }
    }
}
