/*
 * Implements ApiComponent by wiring providers once at construction: an OkHttpClient provider feeds
 * a TaskApi provider, that feeds one presenter provider per screen, and each presenter provider
 * feeds its activity's members injector. The client and TaskApi providers cache their first
 * result, so activities injected through one component instance share them; the presenter
 * providers do no caching here. Instances come only from the Builder, which supplies a default
 * module when none is set.
 */
package com.selnerex.kansyun.ioc.component;

import com.selnerex.kansyun.chat.group.GroupSetV3Activity;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.ioc.module.TaskApiModule;
import com.selnerex.kansyun.ioc.module.TaskApiModule_ProvideOkHttpClientFactory;
import com.selnerex.kansyun.ioc.module.TaskApiModule_ProvideTaskServiceFactory;
import com.selnerex.kansyun.mvp.presenter.GroupSetPresenterImpl;
import com.selnerex.kansyun.mvp.presenter.GroupSetPresenterImpl_Factory;
import com.selnerex.kansyun.mvp.presenter.MessagePresenterImpl;
import com.selnerex.kansyun.mvp.presenter.MessagePresenterImpl_Factory;
import com.selnerex.kansyun.mvp.presenter.MyTeamListPresenterImpl;
import com.selnerex.kansyun.mvp.presenter.MyTeamListPresenterImpl_Factory;
import com.selnerex.kansyun.mvp.ui.activity.GroupSetMVPV3Activity;
import com.selnerex.kansyun.mvp.ui.activity.GroupSetMVPV3Activity_MembersInjector;
import com.selnerex.kansyun.mvp.ui.activity.MessageActivity;
import com.selnerex.kansyun.mvp.ui.activity.MessageActivity_MembersInjector;
import com.selnerex.kansyun.mvp.ui.activity.MyTeamListActivity;
import com.selnerex.kansyun.mvp.ui.activity.MyTeamListActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerApiComponent implements ApiComponent {
  /**
   * Wrapped in DoubleCheck, so the first get builds the client and later gets return that same
   * object for this component.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<TaskApi> provideTaskServiceProvider;

  private Provider<MessagePresenterImpl> messagePresenterImplProvider;

  private MembersInjector<MessageActivity> messageActivityMembersInjector;

  private Provider<MyTeamListPresenterImpl> myTeamListPresenterImplProvider;

  private MembersInjector<MyTeamListActivity> myTeamListActivityMembersInjector;

  private Provider<GroupSetPresenterImpl> groupSetPresenterImplProvider;

  private MembersInjector<GroupSetMVPV3Activity> groupSetMVPV3ActivityMembersInjector;

  private DaggerApiComponent(Builder builder) {
    // Checked only when assertions are enabled; build never passes null.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ApiComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assigned first because the TaskApi provider below takes it as an argument; the assignments
    // follow the dependency chain from client to injectors.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(TaskApiModule_ProvideOkHttpClientFactory.create(builder.taskApiModule));

    this.provideTaskServiceProvider =
        DoubleCheck.provider(
            TaskApiModule_ProvideTaskServiceFactory.create(
                builder.taskApiModule, provideOkHttpClientProvider));

    // The noOp injector fills no fields of the presenter; it receives only the TaskApi provider.
    // Not wrapped in DoubleCheck, so each get goes back to the factory.
    this.messagePresenterImplProvider =
        MessagePresenterImpl_Factory.create(
            (MembersInjector)MembersInjectors.noOp(), provideTaskServiceProvider);

    this.messageActivityMembersInjector =
        MessageActivity_MembersInjector.create(messagePresenterImplProvider);
    this.myTeamListPresenterImplProvider =
        MyTeamListPresenterImpl_Factory.create(
            (MembersInjector)MembersInjectors.noOp(), provideTaskServiceProvider);

    this.myTeamListActivityMembersInjector =
        MyTeamListActivity_MembersInjector.create(myTeamListPresenterImplProvider);
    this.groupSetPresenterImplProvider =
        GroupSetPresenterImpl_Factory.create(
            (MembersInjector)MembersInjectors.noOp(), provideTaskServiceProvider);

    this.groupSetMVPV3ActivityMembersInjector =
        GroupSetMVPV3Activity_MembersInjector.create(groupSetPresenterImplProvider);
  }

  @Override
  public MessageActivity inject(MessageActivity messageActivity) {
    // Fills the activity's injectable members from the presenter provider; it must run before the
    // activity uses them.
    messageActivityMembersInjector.injectMembers(messageActivity);
    return messageActivity;
  }

  @Override
  public void inject(MyTeamListActivity myTeamListActivity) {
    myTeamListActivityMembersInjector.injectMembers(myTeamListActivity);
  }

  @Override
  public void inject(GroupSetMVPV3Activity groupSetMVPV3Activity) {
    groupSetMVPV3ActivityMembersInjector.injectMembers(groupSetMVPV3Activity);
  }

  @Override
  public void inject(GroupSetV3Activity groupSetV3Activity) {
    // Uses an injector that does nothing, so this call leaves the activity unchanged.
    MembersInjectors.<GroupSetV3Activity>noOp().injectMembers(groupSetV3Activity);
  }

  public static final class Builder {
    private TaskApiModule taskApiModule;

    private Builder() {}

    public ApiComponent build() {
      // A default module replaces an unset one, so build never fails for a missing module.
      if (taskApiModule == null) {
        this.taskApiModule = new TaskApiModule();
      }
      return new DaggerApiComponent(this);
    }

    public Builder taskApiModule(TaskApiModule taskApiModule) {
      // Null is rejected here with a NullPointerException rather than later in build.
      this.taskApiModule = Preconditions.checkNotNull(taskApiModule);
      return this;
    }
  }
}
