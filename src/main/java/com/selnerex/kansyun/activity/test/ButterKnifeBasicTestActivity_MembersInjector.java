/*
 * Sets the toastUtil field of a ButterKnifeBasicTestActivity from a Provider. injectMembers fills
 * a whole instance, and the static injectToastUtil sets just that field from any provider passed
 * in.
 */
package com.selnerex.kansyun.activity.test;

import com.selnerex.kansyun.ioc.bean.ToastUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ButterKnifeBasicTestActivity_MembersInjector
        implements MembersInjector<ButterKnifeBasicTestActivity> {
    private final Provider<ToastUtil> toastUtilProvider;

    public ButterKnifeBasicTestActivity_MembersInjector(Provider<ToastUtil> toastUtilProvider) {
        // This check runs only when assertions are enabled. Otherwise a null provider is stored
        // and fails at the first injection.
        assert toastUtilProvider != null;
        this.toastUtilProvider = toastUtilProvider;
    }

    public static MembersInjector<ButterKnifeBasicTestActivity> create(
            Provider<ToastUtil> toastUtilProvider) {
        return new ButterKnifeBasicTestActivity_MembersInjector(toastUtilProvider);
    }

    @Override
    public void injectMembers(ButterKnifeBasicTestActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on every injection, so whether activities share one ToastUtil depends on
        // the provider.
        instance.toastUtil = toastUtilProvider.get();
    }

    public static void injectToastUtil(
            ButterKnifeBasicTestActivity instance, Provider<ToastUtil> toastUtilProvider) {
        // Unlike injectMembers, this does not check instance for null.
        instance.toastUtil = toastUtilProvider.get();
    }
}
