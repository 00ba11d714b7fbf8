/*
 * Shows a title, a back control and a row that leads to the account form. onCreate inflates the
 * layout and lets ButterKnife fill the annotated title and back fields before initTopBar and
 * initView use them, so that order must stay. Tapping the row opens BindAlipayAccountActivity and
 * finishes this screen, so pressing back from the form does not return here.
 */
package com.selnerex.kansyun.geek;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定提现帐户界面
 */
public class BindAlipayActivity extends BaseActivity {

    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    /**
     * This field is not annotated, so ButterKnife leaves it alone; initView assigns it by id
     * instead.
     */
    LinearLayout ll_bind;
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindalipay);
        ButterKnife.bind(this);
        initTopBar();
        initView();
    }


    private void initView() {
        ll_bind = (LinearLayout) findViewById(R.id.ll_bind);
        ll_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, BindAlipayAccountActivity.class));
                finish();
            }
        });
        ib_baseact_back.setOnClickListener(new View.OnClickListener() {//返回键
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("\u7ed1\u5b9a\u63d0\u73b0\u65b9\u5f0f");
    }

    /**
     * umeng
     */
    @Override
    public void onResume() {
        // Umeng session tracking, paired with the call in onPause.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * umeng
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
