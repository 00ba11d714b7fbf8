/*
 * Dagger factory that builds a new MessagePresenterImpl on each get(). It takes a TaskApi from the
 * provider, passes it to the constructor, then runs the members injector over the instance before
 * returning it. Both dependencies are fixed when the factory is built, and create is a static
 * shortcut for the constructor.
 */
package com.selnerex.kansyun.mvp.presenter;

import com.selnerex.kansyun.ioc.api.TaskApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MessagePresenterImpl_Factory implements Factory<MessagePresenterImpl> {
  private final MembersInjector<MessagePresenterImpl> messagePresenterImplMembersInjector;

  private final Provider<TaskApi> taskApiProvider;

  public MessagePresenterImpl_Factory(
      MembersInjector<MessagePresenterImpl> messagePresenterImplMembersInjector,
      Provider<TaskApi> taskApiProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored and
    // fails only when get() runs.
    assert messagePresenterImplMembersInjector != null;
    this.messagePresenterImplMembersInjector = messagePresenterImplMembersInjector;
    assert taskApiProvider != null;
    this.taskApiProvider = taskApiProvider;
  }

  @Override
  public MessagePresenterImpl get() {
    return MembersInjectors.injectMembers(
        messagePresenterImplMembersInjector, new MessagePresenterImpl(taskApiProvider.get()));
  }

  public static Factory<MessagePresenterImpl> create(
      MembersInjector<MessagePresenterImpl> messagePresenterImplMembersInjector,
      Provider<TaskApi> taskApiProvider) {
    return new MessagePresenterImpl_Factory(messagePresenterImplMembersInjector, taskApiProvider);
  }
}
