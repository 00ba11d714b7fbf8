/*
 * Dagger Factory for AppInfo: each get() calls AppModule.provideAppInfo afresh and rejects a null
 * result with a NullPointerException; create builds one factory per module instance.
 */
package com.selnerex.kansyun.ioc.module;

import com.selnerex.kansyun.bean.AppInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppInfoFactory implements Factory<AppInfo> {
  private final AppModule module;

  public AppModule_ProvideAppInfoFactory(AppModule module) {
    // Enforced only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public AppInfo get() {
    return Preconditions.checkNotNull(
        module.provideAppInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppInfo> create(AppModule module) {
    return new AppModule_ProvideAppInfoFactory(module);
  }
}
