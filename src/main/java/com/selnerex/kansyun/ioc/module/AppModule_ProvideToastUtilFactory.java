/*
 * Dagger Factory for ToastUtil bound to AppModule rather than ActivityModule; get() delegates to
 * provideToastUtil on every call and throws NullPointerException if it returns null.
 */
package com.selnerex.kansyun.ioc.module;

import com.selnerex.kansyun.ioc.bean.ToastUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideToastUtilFactory
    implements Factory<ToastUtil> {
  private final AppModule module;

  public AppModule_ProvideToastUtilFactory(AppModule module) {
    // Active only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ToastUtil get() {
    return Preconditions.checkNotNull(
        module.provideToastUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ToastUtil> create(AppModule module) {
    return new AppModule_ProvideToastUtilFactory(module);
  }
}
