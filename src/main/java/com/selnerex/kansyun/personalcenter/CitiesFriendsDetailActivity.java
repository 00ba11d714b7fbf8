package com.selnerex.kansyun.personalcenter;

import android.os.Bundle;
import android.view.View;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;

/**
 * 同城详情: opened from every row of the city friends list (no extras are passed).
 */
public class CitiesFriendsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citiesfriends_detail);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }
}
