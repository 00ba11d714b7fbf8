/*
 * Dagger module supplying the "normal"-named singleton UserBeanInfo, labelled with this module's
 * toString to show which instance built it.
 */
package com.selnerex.kansyun.ioc.module;

import com.selnerex.kansyun.bean.UserBeanInfo;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class NomalModule {

    @Singleton
    @Provides
    @Named("normal")
    UserBeanInfo provideUserBeanInfo(){
        return new UserBeanInfo("UserBeanInfo from ---"+this);
    }


}
