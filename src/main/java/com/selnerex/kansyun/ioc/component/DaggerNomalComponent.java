/*
 * Implements NomalComponent with a single UserBeanInfo provider taken from NomalModule and cached
 * by DoubleCheck, so every getUserBeanInfo call on one component instance returns the object built
 * by the first call.
 */
package com.selnerex.kansyun.ioc.component;

import com.selnerex.kansyun.bean.UserBeanInfo;
import com.selnerex.kansyun.ioc.module.NomalModule;
import com.selnerex.kansyun.ioc.module.NomalModule_ProvideUserBeanInfoFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNomalComponent implements NomalComponent {
  private Provider<UserBeanInfo> provideUserBeanInfoProvider;

  private DaggerNomalComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds with a default NomalModule; use builder() to supply a specific module.
   */
  public static NomalComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideUserBeanInfoProvider =
        DoubleCheck.provider(NomalModule_ProvideUserBeanInfoFactory.create(builder.nomalModule));
  }

  @Override
  public UserBeanInfo getUserBeanInfo() {
    return provideUserBeanInfoProvider.get();
  }

  public static final class Builder {
    private NomalModule nomalModule;

    private Builder() {}

    public NomalComponent build() {
      // An unset module is replaced by a new NomalModule, so build does not fail for a missing
      // module.
      if (nomalModule == null) {
        this.nomalModule = new NomalModule();
      }
      return new DaggerNomalComponent(this);
    }

    public Builder nomalModule(NomalModule nomalModule) {
      this.nomalModule = Preconditions.checkNotNull(nomalModule);
      return this;
    }
  }
}
