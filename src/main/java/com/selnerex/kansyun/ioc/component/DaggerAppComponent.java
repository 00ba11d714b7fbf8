/*
 * Implements AppComponent by building every provider once in initialize and answering each
 * provision method with that provider's get. The client and TaskApi chain mirrors the API
 * component, and the toast helper, app info and user info are also cached after their first get;
 * the context, presenter and test bean are not cached here. Unlike TaskApiModule, AppModule has no
 * default, so the Builder requires it.
 */
package com.selnerex.kansyun.ioc.component;

import android.content.Context;

import com.selnerex.kansyun.activity.test.TestBean;
import com.selnerex.kansyun.activity.test.TestBean_Factory;
import com.selnerex.kansyun.bean.AppInfo;
import com.selnerex.kansyun.bean.UserBeanInfo;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.ioc.bean.ToastUtil;
import com.selnerex.kansyun.ioc.module.AppModule;
import com.selnerex.kansyun.ioc.module.AppModule_ProvideAppInfoFactory;
import com.selnerex.kansyun.ioc.module.AppModule_ProvideContextFactory;
import com.selnerex.kansyun.ioc.module.AppModule_ProvideToastUtilFactory;
import com.selnerex.kansyun.ioc.module.AppModule_ProvideUserBeanInfoFactory;
import com.selnerex.kansyun.ioc.module.TaskApiModule;
import com.selnerex.kansyun.ioc.module.TaskApiModule_ProvideOkHttpClientFactory;
import com.selnerex.kansyun.ioc.module.TaskApiModule_ProvideTaskServiceFactory;
import com.selnerex.kansyun.mvp.presenter.MessagePresenterImpl;
import com.selnerex.kansyun.mvp.presenter.MessagePresenterImpl_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<TaskApi> provideTaskServiceProvider;

  private Provider<ToastUtil> provideToastUtilProvider;

  private Provider<AppInfo> provideAppInfoProvider;

  private Provider<UserBeanInfo> provideUserBeanInfoProvider;

  private Provider<MessagePresenterImpl> messagePresenterImplProvider;

  private DaggerAppComponent(Builder builder) {
    // Checked only when assertions are enabled; build never passes null.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Not wrapped in DoubleCheck, so each getContext call asks the module's factory again.
    this.provideContextProvider = AppModule_ProvideContextFactory.create(builder.appModule);

    this.provideOkHttpClientProvider =
        DoubleCheck.provider(TaskApiModule_ProvideOkHttpClientFactory.create(builder.taskApiModule));

    // Depends on the client provider above, which is why that one is assigned first.
    this.provideTaskServiceProvider =
        DoubleCheck.provider(
            TaskApiModule_ProvideTaskServiceFactory.create(
                builder.taskApiModule, provideOkHttpClientProvider));

    this.provideToastUtilProvider =
        DoubleCheck.provider(AppModule_ProvideToastUtilFactory.create(builder.appModule));

    this.provideAppInfoProvider =
        DoubleCheck.provider(AppModule_ProvideAppInfoFactory.create(builder.appModule));

    this.provideUserBeanInfoProvider =
        DoubleCheck.provider(AppModule_ProvideUserBeanInfoFactory.create(builder.appModule));

    // Given the cached TaskApi provider, but the presenter provider itself is not wrapped in
    // DoubleCheck, so each getPresenter call goes back to its factory.
    this.messagePresenterImplProvider =
        MessagePresenterImpl_Factory.create(
            (MembersInjector)MembersInjectors.noOp(), provideTaskServiceProvider);
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public TaskApi getTaskApi() {
    return provideTaskServiceProvider.get();
  }

  @Override
  public ToastUtil getToastUtil() {
    return provideToastUtilProvider.get();
  }

  @Override
  public AppInfo getAppInfo() {
    return provideAppInfoProvider.get();
  }

  @Override
  public UserBeanInfo getUserBeanInfo() {
    return provideUserBeanInfoProvider.get();
  }

  @Override
  public TestBean getTestBean() {
    // Creates a fresh factory on every call, and nothing here caches its result.
    return TestBean_Factory.create().get();
  }

  @Override
  public MessagePresenterImpl getPresenter() {
    return messagePresenterImplProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private TaskApiModule taskApiModule;

    private Builder() {}

    public AppComponent build() {
      if (appModule == null) {
        // AppModule must be passed to appModule before build; otherwise the message names the
        // class, e.g. "com.selnerex.kansyun.ioc.module.AppModule must be set".
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (taskApiModule == null) {
        // TaskApiModule, by contrast, is created with its no-argument constructor when unset.
        this.taskApiModule = new TaskApiModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Null is rejected immediately with a NullPointerException.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder taskApiModule(TaskApiModule taskApiModule) {
      this.taskApiModule = Preconditions.checkNotNull(taskApiModule);
      return this;
    }
  }
}
