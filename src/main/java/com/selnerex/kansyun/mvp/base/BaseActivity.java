package com.selnerex.kansyun.mvp.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.selnerex.kansyun.ioc.component.AppComponent;

/**
 * Base of the MVP screens, on the app's base screen: sets the layout of getLayoutId(), binds the
 * views, lets the screen inject its presenter, then calls initViews() and initData().
 */
public abstract class BaseActivity extends com.selnerex.kansyun.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setupActivityComponent(appComponent);
        initViews();
        initData();
    }

    public abstract int getLayoutId();

    protected abstract void setupActivityComponent(AppComponent appComponent);

    public abstract void initViews();

    public abstract void initData();

    public void dismissLoadingDialog() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
