/*
 * Supplies a ToastUtil tied to the held Activity, so its toasts use that Activity as their
 * Context.
 */
package com.selnerex.kansyun.ioc.module;

import android.app.Activity;

import com.selnerex.kansyun.ioc.bean.ToastUtil;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Singleton
    @Provides
    ToastUtil provideToastUtil() {
        return new ToastUtil(activity);
    }
}
