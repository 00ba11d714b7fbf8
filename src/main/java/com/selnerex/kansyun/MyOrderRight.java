/*
 * Shows the rights-protection page with a title and a back button that finishes the activity.
 * onCreate injects views before initTopBar sets the title, and then initView builds a popup window
 * from item_popupwindows. photo() starts the system camera with request code TAKE_PICTURE.
 */
package com.selnerex.kansyun;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.kansyun.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的维权
 */
public class MyOrderRight extends BaseActivity {

	
	
	@ViewInject(R.id.ib_baseact_back)//后退
	ImageButton ib_baseact_back;
	
	@ViewInject(R.id.tv_baseact_center) // 头部
	TextView tv_baseact_center;
	
	
	private PopupWindow pop;

	
	private static final int TAKE_PICTURE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorderright);
		ViewUtils.inject(this);
		initTopBar();
		initView();
	}
	
	private void initView() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		// The popup spans the full width and wraps its content height. Being focusable and
		// outside-touchable with a background set, it can be dismissed by touching outside it.
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		
	}

	/**
	 * 调用拍照
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The captured result comes back through onActivityResult with request code TAKE_PICTURE.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("我的维权");
	}

	
	
	@OnClick(R.id.ib_baseact_back)//后退
	void ib_baseact_back(View v) {
		finish();
	}
	
	
	//友盟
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
