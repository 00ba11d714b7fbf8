/*
 * Fills MyTeamListActivity's myTeamListPresenter field from a Dagger provider, either through an
 * injector made by create or through the static helper. Each injection calls the provider's get
 * once.
 */
package com.selnerex.kansyun.mvp.ui.activity;

import com.selnerex.kansyun.mvp.presenter.MyTeamListPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyTeamListActivity_MembersInjector implements MembersInjector<MyTeamListActivity> {
  private final Provider<MyTeamListPresenterImpl> myTeamListPresenterProvider;

  public MyTeamListActivity_MembersInjector(Provider<MyTeamListPresenterImpl> myTeamListPresenterProvider) {
    // The assert runs only when JVM assertions are enabled. Otherwise a null provider is stored
    // and throws a NullPointerException when injectMembers later calls get.
    assert myTeamListPresenterProvider != null;
    this.myTeamListPresenterProvider = myTeamListPresenterProvider;
  }

  public static MembersInjector<MyTeamListActivity> create(Provider<MyTeamListPresenterImpl> myTeamListPresenterProvider) {
    return new MyTeamListActivity_MembersInjector(myTeamListPresenterProvider);
  }

  @Override
  public void injectMembers(MyTeamListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.myTeamListPresenter = myTeamListPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, this static form does no null check on the instance, so a null activity
   * fails only at the field write.
   */
  public static void injectMyTeamListPresenter(MyTeamListActivity instance, Provider<MyTeamListPresenterImpl> myTeamListPresenterProvider) {
    instance.myTeamListPresenter = myTeamListPresenterProvider.get();
  }
}
