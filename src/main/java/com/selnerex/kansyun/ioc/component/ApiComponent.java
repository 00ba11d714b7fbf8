/*
 * Dagger component over TaskApiModule that declares injection for four activities, each call
 * filling the fields that activity marks for injection.
 */
package com.selnerex.kansyun.ioc.component;

import com.selnerex.kansyun.chat.group.GroupSetV3Activity;
import com.selnerex.kansyun.ioc.module.TaskApiModule;
import com.selnerex.kansyun.mvp.ui.activity.GroupSetMVPV3Activity;
import com.selnerex.kansyun.mvp.ui.activity.MessageActivity;
import com.selnerex.kansyun.mvp.ui.activity.MyTeamListActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = TaskApiModule.class)
public interface ApiComponent {

    /**
     * Returns the activity it was given, so the call can be used inside an assignment.
     */
    MessageActivity inject ( MessageActivity messageActivity) ;

    void inject (MyTeamListActivity myTeamListActivity);

    void inject (GroupSetMVPV3Activity groupSetMVPV3Activity);
    void inject (GroupSetV3Activity groupSetV3Activity);
}
