/*
 * Fills the toastUtil0 field of a NormalBasicTestActivity from a Provider, either through
 * injectMembers on the instance or through the static injectToastUtil0 with a provider supplied by
 * the caller.
 */
package com.selnerex.kansyun.activity.test;

import com.selnerex.kansyun.ioc.bean.ToastUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NormalBasicTestActivity_MembersInjector
        implements MembersInjector<NormalBasicTestActivity> {
    private final Provider<ToastUtil> toastUtil0Provider;

    public NormalBasicTestActivity_MembersInjector(Provider<ToastUtil> toastUtil0Provider) {
        // With assertions disabled a null provider gets through and fails later, when get() is
        // called on it.
        assert toastUtil0Provider != null;
        this.toastUtil0Provider = toastUtil0Provider;
    }

    public static MembersInjector<NormalBasicTestActivity> create(
            Provider<ToastUtil> toastUtil0Provider) {
        return new NormalBasicTestActivity_MembersInjector(toastUtil0Provider);
    }

    @Override
    public void injectMembers(NormalBasicTestActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A fresh get() runs for each instance injected, and the provider decides whether the
        // result is shared.
        instance.toastUtil0 = toastUtil0Provider.get();
    }

    public static void injectToastUtil0(
            NormalBasicTestActivity instance, Provider<ToastUtil> toastUtil0Provider) {
        // No null check on instance happens here.
        instance.toastUtil0 = toastUtil0Provider.get();
    }
}
