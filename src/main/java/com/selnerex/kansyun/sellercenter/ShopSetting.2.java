/*
 * Seller shop-settings screen. After the layout is set, xUtils injection binds the annotated views
 * and the back-button handler, and the title is set. Then the name, description, phone and WeChat
 * views and the toggle each get a listener built with this activity. The current UserInfo instance
 * is loaded once in onCreate, and Umeng session tracking is paired in onResume and onPause.
 */
package com.selnerex.kansyun.sellercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._ShopUpdate;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

public class ShopSetting extends BaseActivity {

    @ViewInject(R.id.ib_baseact_back)
    ImageButton backButton;

    @ViewInject(R.id.tv_baseact_center)
    TextView titleView;

    @ViewInject(R.id.et_shopset_name)
    TextView nameView;

    @ViewInject(R.id.et_shopset_desc)
    TextView descView;

    @ViewInject(R.id.ll_alipayMsg)
    LinearLayout alipayLayout;

    @ViewInject(R.id.rl_shopset_save)
    TextView saveView;
    ToggleButton toggleButton;
    private UserInfo userInfo;

    private TextView phoneView;
    private TextView wechatView;
    Boolean isSaved = false;
    _ShopUpdate shopUpdate;
    private _ShopUpdate.Data shopData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopsetting);
        // Must follow setContentView, because injection looks the annotated views up in the
        // inflated layout; without it titleView would still be null when initTitle runs on the
        // next lines.
        ViewUtils.inject(this);
        userInfo =UserInfo.instance(this);
        saveView.setClickable(false);
        initTitle();
        initViews();
    }

    private void initViews() {
        // findViewById returns the same views the injection already set. toggleButton has no
        // @ViewInject, so this lookup is the only place it is assigned, and it must come before
        // setOnToggleChanged.
        nameView = (TextView) findViewById(R.id.et_shopset_name);
        descView = (TextView) findViewById(R.id.et_shopset_desc);
        toggleButton = (ToggleButton) findViewById(R.id.toggleButton);


        phoneView = (TextView) findViewById(R.id.tv_phone);
        wechatView = (TextView) findViewById(R.id.tv_wechat);
        toggleButton.setOnToggleChanged(new ToggleChangeListener(this));
        nameView.setOnClickListener(new NameClickListener(this));
        descView.setOnClickListener(new DescClickListener(this));
        phoneView.setOnClickListener(new PhoneClickListener(this));
        wechatView.setOnClickListener(new WechatClickListener(this));

    }

    @Override
    public void initTitle() {
        titleView.setText("店铺设置");
    }


    @OnClick(R.id.ib_baseact_back)
    void onBackClick(View view) {
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause paired for each activity so it can measure
        // that activity's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
