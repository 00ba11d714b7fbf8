/*
 * Wires an ActivityModule into NormalBasicTestActivity. The caller must go through
 * builder().activityModule(...).build(), which fails without a module. initialize() then wraps the
 * module's ToastUtil factory in DoubleCheck and builds a members injector from that provider, and
 * inject() uses it to fill the activity's fields. Each component instance keeps its own single
 * ToastUtil, so two components give two instances.
 */
package com.selnerex.kansyun.ioc.component;

import com.selnerex.kansyun.activity.test.NormalBasicTestActivity;
import com.selnerex.kansyun.activity.test.NormalBasicTestActivity_MembersInjector;
import com.selnerex.kansyun.ioc.bean.ToastUtil;
import com.selnerex.kansyun.ioc.module.ActivityModule;
import com.selnerex.kansyun.ioc.module.ActivityModule_ProvideToastUtilFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<ToastUtil> provideToastUtilProvider;

  private MembersInjector<NormalBasicTestActivity> normalBasicTestActivityMembersInjector;

  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck keeps the first ToastUtil it gets and returns it on later calls, which gives the
    // @Singleton scope for this component.
    this.provideToastUtilProvider =
        DoubleCheck.provider(ActivityModule_ProvideToastUtilFactory.create(builder.activityModule));

    this.normalBasicTestActivityMembersInjector =
        NormalBasicTestActivity_MembersInjector.create(provideToastUtilProvider);
  }

  @Override
  public void inject(NormalBasicTestActivity normalBasicTestActivity) {
    normalBasicTestActivityMembersInjector.injectMembers(normalBasicTestActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private Builder() {}

    public ActivityComponent build() {
      // With no module there is no Activity to build ToastUtil from, so build() fails here rather
      // than at inject time.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
  }
}
