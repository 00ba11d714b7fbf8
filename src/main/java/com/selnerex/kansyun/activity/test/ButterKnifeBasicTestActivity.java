/*
 * Shows a test screen of five buttons whose handlers show toasts, do nothing, throw an exception,
 * or catch one and report it. onCreate sets the layout first, then binds the views with
 * ButterKnife, and then gets a ToastUtil from a newly built component.
 */
package com.selnerex.kansyun.activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.ioc.bean.ToastUtil;
import com.selnerex.kansyun.ioc.component.DaggerAppComponent;
import com.selnerex.kansyun.ioc.module.AppModule;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import javax.inject.Inject;

public class ButterKnifeBasicTestActivity extends Activity {
    @Bind(R.id.btn_debug)
    Button mBtnDebug;
    @Bind(R.id.btn_exception)
    Button mBtnException;
    @Bind(R.id.btn_invoke_exception)
    Button mBtnInvokeException;
    @Bind(R.id.btn_channel)
    Button mBtnChannel;
    @Bind(R.id.btn_one_code_integrate)
    Button mBtnOneCodeIntegrate;

    @Inject
    ToastUtil toastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_basic);
        // This has to come after setContentView, because binding looks up the button ids in the
        // inflated layout.
        ButterKnife.bind(this);//绑定

        // A new component is built on every onCreate, with an AppModule that wraps this activity.
        toastUtil = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build().getToastUtil();
    }

    @OnClick(R.id.btn_debug)
    void onBtnDebugClick(View view) {
        toastUtil.showToast(this.toString());
        // The message ends with the clicked view's toString.
        ToastUtils.makeLongText(this, "打开调试开关" + view);
    }

    @OnLongClick(R.id.btn_debug)
    boolean onBtnDebugLongClick(View v) {
        ToastUtils.makeLongText(this, "打开调试开关" + "onBtnDebugLongClick " + v);
        // Returning true consumes the long press, so onBtnDebugClick is not also called for the
        // same touch.
        return true;
    }

    @OnClick(R.id.btn_exception)
    void onBtnExceptionClick() {
    }

    @OnLongClick(R.id.btn_exception)
    boolean onBtnExceptionLongClick() {
        return true;
    }

    @OnClick(R.id.btn_invoke_exception)
    void onBtnInvokeExceptionClick() {
        // Nothing catches this, so it propagates out of the main thread's click dispatch.
        throw new IllegalArgumentException("ButterKnife baidu onBtnInvokeExceptionClick");
    }

    @OnLongClick(R.id.btn_invoke_exception)
    boolean onBtnInvokeExceptionLongClick() {
        return true;
    }

    @OnClick(R.id.btn_channel)
    void onBtnChannelClick() {

    }

    @OnLongClick(R.id.btn_channel)
    boolean onBtnChannelLongClick() {
        return true;
    }

    @OnClick(R.id.btn_one_code_integrate)
    void onBtnOneCodeIntegrateClick() {
        // ss is null, so split throws a NullPointerException. The catch prints it, reports it with
        // CrashReport.postCatchedException and logs it, and the screen keeps running.
        String ss = null;
        try {
            ss.split("");
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            LogUtil.e(e);
        }
    }

    @OnLongClick(R.id.btn_one_code_integrate)
    boolean onBtnOneCodeIntegrateLongClick() {
        return true;
    }
}
