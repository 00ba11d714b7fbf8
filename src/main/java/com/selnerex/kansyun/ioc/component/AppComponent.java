/*
 * Application-wide Dagger component combining AppModule and TaskApiModule; rather than injecting
 * into classes, it exposes provision methods for the context, the TaskApi wrapper, a toast helper,
 * app and user info, a test bean and a message presenter.
 */
package com.selnerex.kansyun.ioc.component;

import android.content.Context;

import com.selnerex.kansyun.activity.test.TestBean;
import com.selnerex.kansyun.bean.AppInfo;
import com.selnerex.kansyun.bean.UserBeanInfo;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.ioc.bean.ToastUtil;
import com.selnerex.kansyun.ioc.module.AppModule;
import com.selnerex.kansyun.ioc.module.TaskApiModule;
import com.selnerex.kansyun.mvp.presenter.MessagePresenterImpl;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, TaskApiModule.class})
public interface AppComponent {

    Context getContext();
    TaskApi getTaskApi();
    ToastUtil getToastUtil();
    AppInfo getAppInfo();
    UserBeanInfo getUserBeanInfo();
    TestBean getTestBean();
    MessagePresenterImpl getPresenter ();

}
