/*
 * Shows a data-statistics screen with two tabs: a sell record list and an income/expense record
 * list, each in its own fragment inside R.id.order_content. onCreate binds views, sets the title
 * and wires the two tab labels. It then recovers any fragments restored under their tags and
 * selects the sell tab. Every tab change goes through setTabSelection, which hides the fragments
 * that exist and then shows or lazily adds the chosen one in one transaction. Fragments are
 * created once and kept alive while hidden, and the two fragment fields are the state that
 * hideFragments and setTabSelection share.
 */
package com.selnerex.kansyun.geek;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.seller.SellerInoutRecordFragment;
import com.selnerex.kansyun.geek.seller.SellerSellRecordFragment;
import com.umeng.analytics.MobclickAgent;

public class DataStatisticsActivity extends BaseFragmentActivity {
    @Bind(R.id.ib_baseact_back)
    TextView        ib_baseact_back;        //返回
    @Bind(R.id.tv_baseact_center)
    TextView        tv_baseact_center;      //显示
    UserInfo info;

    TextView tv_otherorder;     //我卖出的记录
    TextView tv_myorder;        //我买入的记录
    FragmentManager fragmentManager;   // Fragment管理器

    SellerSellRecordFragment sellerSellRecordFragment;
    SellerInoutRecordFragment sellerInoutRecordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_statistics);
        // Must follow setContentView so the bound views exist, because initTopBar writes to
        // tv_baseact_center right after.
        ButterKnife.bind(this);
        initTopBar();
        initView();
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager has already restored fragments
        // under these class-name tags. Looking them up keeps setTabSelection from adding a second
        // copy. On a fresh start both lookups return null.
        sellerInoutRecordFragment = (SellerInoutRecordFragment) fragmentManager.findFragmentByTag(SellerInoutRecordFragment.class.getName());
        sellerSellRecordFragment = (SellerSellRecordFragment) fragmentManager.findFragmentByTag(SellerSellRecordFragment.class.getName());
        // Opens on the sell record tab, index 1, which is the same index the tv_otherorder handler
        // uses.
        setTabSelection(1);
    }

    private void initView() {
        info = UserInfo.instance(this);
        tv_otherorder = (TextView) findViewById(R.id.tv_otherorder);
        tv_myorder = (TextView) findViewById(R.id.tv_myorder);
        tv_otherorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text color alone marks the active tab: the tapped label takes #e81941 and the
                // other takes #333333.
                tv_myorder.setTextColor(Color.parseColor("#333333"));
                tv_otherorder.setTextColor(Color.parseColor("#e81941"));
                //记录卖的记录
                setTabSelection(1);
            }
        });
        tv_myorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_myorder.setTextColor(Color.parseColor("#e81941"));
                tv_otherorder.setTextColor(Color.parseColor("#333333"));
                //记录买入的记录
                setTabSelection(0);
            }
        });
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("数据统计");
    }

    /**
     * 布局中返回事件
     */
    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View v) {
        finish();
    }


    /**
     * 根据传入的index来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示收支记录，1表示卖出记录。
     */
    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Trace: the first call with 1 finds both fields null, so nothing is hidden and the sell
        // fragment is created and added under its tag. Tapping tv_myorder then hides it and adds
        // the inout fragment. Tapping tv_otherorder again hides both and only shows the sell
        // fragment. Any other index leaves everything hidden.
        switch (index) {
            case 0:
                if (sellerInoutRecordFragment == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    sellerInoutRecordFragment = new SellerInoutRecordFragment();
                    transaction.add(R.id.order_content, sellerInoutRecordFragment, SellerInoutRecordFragment.class.getName());
                } else {
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(sellerInoutRecordFragment);
                }
                break;
            case 1:
                if (sellerSellRecordFragment == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    sellerSellRecordFragment = new SellerSellRecordFragment();
                    transaction.add(R.id.order_content, sellerSellRecordFragment, SellerSellRecordFragment.class.getName());
                } else {
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(sellerSellRecordFragment);
                }
                break;
            default:
                break;
        }
        // commit schedules the hide and show/add steps to run together on the main thread; it does
        // not apply them immediately.
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks skip fragments not created yet. Hiding both, not just the current one,
        // keeps at most one visible.
        if (sellerSellRecordFragment != null) {
            transaction.hide(sellerSellRecordFragment);
        }

        if (sellerInoutRecordFragment != null) {
            transaction.hide(sellerInoutRecordFragment);
        }
    }

    /**
     * Resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to MobclickAgent analytics and is paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    /**
     * Paused
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
