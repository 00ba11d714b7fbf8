/*
 * Full-screen viewer for one image. The "url" extra from the launching Intent is loaded into the
 * PhotoView through BitmapDefaultUtils, and tapping the iv_finsh view closes the activity.
 */
package com.selnerex.kansyun;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.photoview.PhotoView;
import com.selnerex.kansyun.utils.BitmapDefaultUtils;
import com.umeng.analytics.MobclickAgent;

public class PhotoViewActivity extends BaseActivity{
	PhotoView pv;
	ImageView iv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoview);
		innitView();
	}

	
	private void innitView() {
		pv=(PhotoView) findViewById(R.id.iv_photoview);
		iv=(ImageView) findViewById(R.id.iv_finsh);
		
		// If the extra is missing, this is null and is passed to BitmapDefaultUtils as it is.
		String url = getIntent().getStringExtra("url");
		BitmapDefaultUtils.setDefaultImage(PhotoViewActivity.this, pv, url);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}


	/**
	 * Empty body; onCreate does not call it.
	 */
	@Override
	public void initTopBar() {
		
	}

	
	//友盟统计页面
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
