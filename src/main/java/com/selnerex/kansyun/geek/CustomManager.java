/*
 * Shows a static list of five sample customers under a fixed title. onCreate injects the views,
 * builds mList in initListData and then hands it to the adapter in initView; the order matters
 * because the adapter is constructed with whatever mList holds at that moment.
 */
package com.selnerex.kansyun.geek;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.CustomManagerAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.CustomManagerBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomManager extends BaseActivity
{

    @ViewInject(R.id.tv_baseact_center)
    TextView            tv_baseact_center;
    @ViewInject(R.id.ib_baseact_back)
    ImageButton         ib_baseact_back;
    @ViewInject(R.id.lv_custommana)
    ListView            lv_custommana;

    /**
     * Stays null until initListData runs, and initView reads it.
     */
    private List<CustomManagerBean> mList;

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        setContentView(R.layout.activity_custommanager);
        ViewUtils.inject(this);

        initTopBar();
        initListData();
        initView();
    }

    @Override
    public void initTopBar()
    {
        tv_baseact_center.setText("客户管理");
    }

    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View v)
    {
        finish();
    }

    private void initView()
    {
        CustomManagerAdapter adapter = new CustomManagerAdapter(this, mList);

        lv_custommana.setAdapter(adapter);
    }

    private void initListData()
    {
        mList = new ArrayList<CustomManagerBean>();

        // Each pass writes the loop index into the name and phone, so the entries differ only by a
        // trailing digit from 0 to 4.
        for (int i = 0; i < 5; i++)
        {
            CustomManagerBean bean = new CustomManagerBean();

            bean.name = "小明" + i;
            bean.phone = "1861234567" + i;
            bean.time = "2015-8-15 16:07:59";

            mList.add(bean);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with MobclickAgent.onPause to time visits to this screen.
        MobclickAgent.onResume(CustomManager.this);

    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(CustomManager.this);
    }

}
