/*
 * Shop settings screen that acts as a hub: the name, description, phone and WeChat rows each open
 * their own edit activity, and this screen only sets the title and routes taps. Views are bound by
 * xUtils injection in onCreate. initView then looks up several of the same IDs again with
 * findViewById before attaching listeners, so it must run after setContentView. The save button is
 * made non-clickable at creation, and resume and pause are reported to the Umeng analytics agent.
 */
package com.selnerex.kansyun.sellercenter;

import android.content.Intent;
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

public class ShopSetting extends BaseActivity{
	@ViewInject(R.id.ib_baseact_back)
	ImageButton backButton;
	@ViewInject(R.id.tv_baseact_center)
	TextView titleView;
    @ViewInject(R.id.et_shopset_name)
	TextView et_shopset_name;
	@ViewInject(R.id.et_shopset_desc)
	TextView et_shopset_desc;
	@ViewInject(R.id.ll_alipayMsg)
	LinearLayout alipayLayout;
	@ViewInject(R.id.rl_shopset_save)
    TextView btn_shopset_save;
    ToggleButton toggleButton;
    _ShopUpdate json2Bean;
	
	private UserInfo info;
    Boolean isChecked = false;
	private _ShopUpdate.Data data;
	private TextView tv_phone;
	private TextView wechatView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopsetting);
		// Binds the annotated fields and onBackClick; btn_shopset_save is dereferenced two lines
		// later, so this must come first.
		ViewUtils.inject(this);
        info = UserInfo.instance(this);
        btn_shopset_save.setClickable(false);
		initTopBar();
		initView();
	}

	private void initView() {
        et_shopset_name=(TextView)findViewById(R.id.et_shopset_name);
        et_shopset_desc=(TextView)findViewById(R.id.et_shopset_desc);
        // toggleButton has no @ViewInject, so it stays null until this lookup.
        toggleButton=(ToggleButton)findViewById(R.id.toggleButton);
		tv_phone=(TextView)findViewById(R.id.tv_phone);
		wechatView=(TextView)findViewById(R.id.tv_wechat);
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
            }
        });
        // Each edit happens in a separate activity started through the base class's ctx; nothing
        // here waits for a result, so this screen does not read updated values back.
        et_shopset_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx,EditShopNameActivity.class));
            }
        });
        et_shopset_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx,EditShopDesActivity.class));
            }
        });
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, EditPhoneActivity.class));
            }
        });
        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, EditWechatActivity.class));
            }
        });
	}

	@Override
	public void initTopBar() {
		titleView.setText("店铺设置");
	}
	
	@OnClick(R.id.ib_baseact_back)
	void onBackClick(View v){
		finish();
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
}
