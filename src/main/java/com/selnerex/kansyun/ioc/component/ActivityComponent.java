/*
 * Dagger component built from ActivityModule; its single method fills the injectable fields of a
 * NormalBasicTestActivity.
 */
package com.selnerex.kansyun.ioc.component;

import com.selnerex.kansyun.activity.test.NormalBasicTestActivity;
import com.selnerex.kansyun.ioc.module.ActivityModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(NormalBasicTestActivity normalBasicTestActivity);

}
