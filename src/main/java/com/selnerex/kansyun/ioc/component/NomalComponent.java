/*
 * Dagger component over NomalModule exposing one UserBeanInfo, the binding qualified with the name
 * "normal".
 */
package com.selnerex.kansyun.ioc.component;

import com.selnerex.kansyun.bean.UserBeanInfo;
import com.selnerex.kansyun.ioc.module.NomalModule;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(modules = NomalModule.class)
public interface NomalComponent {
    @Named("normal")
    UserBeanInfo getUserBeanInfo();

}
