/*
 * Dagger Factory for the NomalModule UserBeanInfo. get() does not cache: each call runs
 * provideUserBeanInfo, which creates a new labelled UserBeanInfo, and a null return fails with
 * NullPointerException.
 */
package com.selnerex.kansyun.ioc.module;

import com.selnerex.kansyun.bean.UserBeanInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NomalModule_ProvideUserBeanInfoFactory
    implements Factory<UserBeanInfo> {
  private final NomalModule module;

  public NomalModule_ProvideUserBeanInfoFactory(NomalModule module) {
    // Enforced only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserBeanInfo get() {
    return Preconditions.checkNotNull(
        module.provideUserBeanInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserBeanInfo> create(NomalModule module) {
    return new NomalModule_ProvideUserBeanInfoFactory(module);
  }
}
