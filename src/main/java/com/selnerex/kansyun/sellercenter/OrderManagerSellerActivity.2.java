/*
 * Seller-side order screen. onCreate sets up a title-less window with the
 * activity_ordermanagerseller layout, binds the annotated views and the back-button handler, and
 * sets the title. It then places a MyOrderFragment into the order_content container, which
 * presents the orders. Resume and pause are forwarded to the Umeng analytics agent.
 */
package com.selnerex.kansyun.sellercenter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.seller.fragment.MyOrderFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

public class OrderManagerSellerActivity extends BaseFragmentActivity {
   @ViewInject(R.id.tv_baseact_center)
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ordermanagerseller);
        // Fills titleView and the other annotated fields and wires onBackClick, so it has to come
        // before initTopBar, which would otherwise hit a null titleView.
        ViewUtils.inject(this);
        initTopBar();
        setDefaultFragment();
    }

    @ViewInject(R.id.ib_baseact_back)
    ImageButton backButton;
    @ViewInject(R.id.ib_baseact_more)
    ImageButton ib_baseact_more;


    @Override
    public void initTopBar() {
        titleView.setText("订单管理（卖家）");
    }

    @OnClick(R.id.ib_baseact_back)
    void onBackClick(View v) {
        finish();
    }

    private void setDefaultFragment() {
        MyOrderFragment defaultFragment = new MyOrderFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.order_content, defaultFragment);
        transaction.commit();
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
