/*
 * Builds a TaskApi in two steps: it pulls an OkHttpClient from the injected provider, then passes
 * it to TaskApiModule.provideTaskService. Both the module and the provider are fixed at
 * construction. Every get() repeats both calls and throws if the module returns null.
 */
package com.selnerex.kansyun.ioc.module;

import com.selnerex.kansyun.ioc.api.TaskApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TaskApiModule_ProvideTaskServiceFactory implements Factory<TaskApi> {
  private final TaskApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public TaskApiModule_ProvideTaskServiceFactory(
      TaskApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public TaskApi get() {
    // The provider is called first, so any failure to make a client comes out before
    // provideTaskService runs.
    return Preconditions.checkNotNull(
        module.provideTaskService(okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TaskApi> create(
      TaskApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new TaskApiModule_ProvideTaskServiceFactory(module, okHttpClientProvider);
  }
}
