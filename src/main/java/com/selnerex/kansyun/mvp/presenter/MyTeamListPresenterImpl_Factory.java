/*
 * Dagger factory that builds a new MyTeamListPresenterImpl on each get(). It takes a TaskApi from
 * the provider, passes it to the constructor, then runs the members injector over the new instance
 * before returning it. Both dependencies are fixed when the factory is built, and create is a
 * static shortcut for the constructor.
 */
package com.selnerex.kansyun.mvp.presenter;

import com.selnerex.kansyun.ioc.api.TaskApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MyTeamListPresenterImpl_Factory implements Factory<MyTeamListPresenterImpl> {
  private final MembersInjector<MyTeamListPresenterImpl> myTeamListPresenterImplMembersInjector;

  private final Provider<TaskApi> taskApiProvider;

  public MyTeamListPresenterImpl_Factory(
      MembersInjector<MyTeamListPresenterImpl> myTeamListPresenterImplMembersInjector,
      Provider<TaskApi> taskApiProvider) {
    // These asserts run only when assertions are enabled; otherwise a null injector or provider is
    // stored and fails only when get() uses it.
    assert myTeamListPresenterImplMembersInjector != null;
    this.myTeamListPresenterImplMembersInjector = myTeamListPresenterImplMembersInjector;
    assert taskApiProvider != null;
    this.taskApiProvider = taskApiProvider;
  }

  @Override
  public MyTeamListPresenterImpl get() {
    return MembersInjectors.injectMembers(
        myTeamListPresenterImplMembersInjector, new MyTeamListPresenterImpl(taskApiProvider.get()));
  }

  public static Factory<MyTeamListPresenterImpl> create(
      MembersInjector<MyTeamListPresenterImpl> myTeamListPresenterImplMembersInjector,
      Provider<TaskApi> taskApiProvider) {
    return new MyTeamListPresenterImpl_Factory(
        myTeamListPresenterImplMembersInjector, taskApiProvider);
  }
}
