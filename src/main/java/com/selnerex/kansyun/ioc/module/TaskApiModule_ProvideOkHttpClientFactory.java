/*
 * Calls TaskApiModule.provideOkHttpClient on every get() and rejects a null result. There is no
 * caching here, so each get() returns whatever the module method returns.
 */
package com.selnerex.kansyun.ioc.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class TaskApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final TaskApiModule module;

  public TaskApiModule_ProvideOkHttpClientFactory(TaskApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(TaskApiModule module) {
    return new TaskApiModule_ProvideOkHttpClientFactory(module);
  }
}
