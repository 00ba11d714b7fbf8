/*
 * Dagger factory that builds a new GroupSetPresenterImpl on each get(). It takes a TaskApi from
 * the provider, passes it to the constructor, then runs the members injector over the instance
 * before returning it. Both dependencies are fixed when the factory is built, and create is a
 * static shortcut for the constructor.
 */
package com.selnerex.kansyun.mvp.presenter;

import com.selnerex.kansyun.ioc.api.TaskApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GroupSetPresenterImpl_Factory implements Factory<GroupSetPresenterImpl> {
  private final MembersInjector<GroupSetPresenterImpl> groupSetPresenterImplMembersInjector;

  private final Provider<TaskApi> taskApiProvider;

  public GroupSetPresenterImpl_Factory(
      MembersInjector<GroupSetPresenterImpl> groupSetPresenterImplMembersInjector,
      Provider<TaskApi> taskApiProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored as is and throws later, when get() uses it.
    assert groupSetPresenterImplMembersInjector != null;
    this.groupSetPresenterImplMembersInjector = groupSetPresenterImplMembersInjector;
    assert taskApiProvider != null;
    this.taskApiProvider = taskApiProvider;
  }

  @Override
  public GroupSetPresenterImpl get() {
    return MembersInjectors.injectMembers(
        groupSetPresenterImplMembersInjector, new GroupSetPresenterImpl(taskApiProvider.get()));
  }

  public static Factory<GroupSetPresenterImpl> create(
      MembersInjector<GroupSetPresenterImpl> groupSetPresenterImplMembersInjector,
      Provider<TaskApi> taskApiProvider) {
    return new GroupSetPresenterImpl_Factory(groupSetPresenterImplMembersInjector, taskApiProvider);
  }
}
