/*
 * Fills the activity's group-set presenter field from a Dagger provider, either through an
 * injector made by create or through the static helper. Each injection calls the provider's get
 * once.
 */
package com.selnerex.kansyun.mvp.ui.activity;

import com.selnerex.kansyun.mvp.presenter.GroupSetPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupSetMVPV3Activity_MembersInjector implements MembersInjector<GroupSetMVPV3Activity> {
  private final Provider<GroupSetPresenterImpl> groupSetPresenterProvider;

  public GroupSetMVPV3Activity_MembersInjector(Provider<GroupSetPresenterImpl> groupSetPresenterProvider) {
    // The assert runs only when JVM assertions are enabled. Otherwise a null provider is accepted
    // here and throws a NullPointerException later, when injectMembers calls get on it.
    assert groupSetPresenterProvider != null;
    this.groupSetPresenterProvider = groupSetPresenterProvider;
  }

  public static MembersInjector<GroupSetMVPV3Activity> create(Provider<GroupSetPresenterImpl> groupSetPresenterProvider) {
    return new GroupSetMVPV3Activity_MembersInjector(groupSetPresenterProvider);
  }

  @Override
  public void injectMembers(GroupSetMVPV3Activity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.groupSetPresenter = groupSetPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, this static form does no null check on the instance, so a null activity
   * fails only at the field write.
   */
  public static void injectGroupSetPresenter(GroupSetMVPV3Activity instance, Provider<GroupSetPresenterImpl> groupSetPresenterProvider) {
    instance.groupSetPresenter = groupSetPresenterProvider.get();
  }
}
