/*
 * Full-screen viewer for a single image whose address arrives as the url extra; the PhotoView
 * shows it and the close icon ends the activity.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.myview.photoview.PhotoView;
import com.umeng.analytics.MobclickAgent;

public class PhotoViewActivity extends BaseActivity {

    PhotoView pv;
    ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview);
        innitView();
    }

    private void innitView() {
        pv = (PhotoView) findViewById(R.id.iv_photoview);
        iv = (ImageView) findViewById(R.id.iv_finsh);
        String url = getIntent().getStringExtra("url");
        // Loading is handed to the EaseUI helper with this activity and the PhotoView; a missing
        // extra passes null.
        EaseUserUtils.setPicBackgroud(this,pv,url);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The base class hook is implemented as a no-op here.
     */
    @Override
    public void initTopBar() {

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
