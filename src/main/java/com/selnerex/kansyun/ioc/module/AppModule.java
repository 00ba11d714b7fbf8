/*
 * Holds one Context and provides it, along with single-instance ToastUtil, AppInfo and
 * UserBeanInfo objects built from it or labelled by it.
 */
package com.selnerex.kansyun.ioc.module;

import android.content.Context;

import com.selnerex.kansyun.bean.AppInfo;
import com.selnerex.kansyun.bean.UserBeanInfo;
import com.selnerex.kansyun.ioc.bean.ToastUtil;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Singleton
    @Provides
    ToastUtil provideToastUtil() {
        return new ToastUtil(context);
    }

    @Singleton
    @Provides
    AppInfo provideAppInfo() {
        // The label adds this module's toString(), so the text shows which module instance made
        // the object.
        return new AppInfo("AppInfo from ---" + this);
    }

    @Singleton
    @Provides
    UserBeanInfo provideUserBeanInfo() {
        return new UserBeanInfo("UserBeanInfo from ---" + this);
    }
}
