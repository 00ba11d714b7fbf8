/*
 * Dagger Factory for UserBeanInfo: get() calls AppModule.provideUserBeanInfo on each request
 * without storing the result, and a null return fails fast with a NullPointerException.
 */
package com.selnerex.kansyun.ioc.module;

import com.selnerex.kansyun.bean.UserBeanInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUserBeanInfoFactory implements Factory<UserBeanInfo> {
  private final AppModule module;

  public AppModule_ProvideUserBeanInfoFactory(AppModule module) {
    // Skipped unless assertions are enabled, so a null module then fails later inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public UserBeanInfo get() {
    return Preconditions.checkNotNull(
        module.provideUserBeanInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserBeanInfo> create(AppModule module) {
    return new AppModule_ProvideUserBeanInfoFactory(module);
  }
}
