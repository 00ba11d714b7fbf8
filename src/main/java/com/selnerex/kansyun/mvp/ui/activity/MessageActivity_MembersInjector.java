/*
 * Fills MessageActivity's mPresenter from a Dagger provider, either through an injector made by
 * create or through the static helper. Each injection calls the provider's get once.
 */
package com.selnerex.kansyun.mvp.ui.activity;

import com.selnerex.kansyun.mvp.presenter.MessagePresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageActivity_MembersInjector implements MembersInjector<MessageActivity> {
  private final Provider<MessagePresenterImpl> mPresenterProvider;

  public MessageActivity_MembersInjector(Provider<MessagePresenterImpl> mPresenterProvider) {
    // The assert runs only when JVM assertions are enabled. Without them, a null provider is
    // stored and fails at the first injection.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MessageActivity> create(Provider<MessagePresenterImpl> mPresenterProvider) {
    return new MessageActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MessageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * This static form skips the null check that injectMembers makes on the instance.
   */
  public static void injectMPresenter(MessageActivity instance, Provider<MessagePresenterImpl> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
