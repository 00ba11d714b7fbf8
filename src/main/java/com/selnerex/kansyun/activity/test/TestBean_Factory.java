/*
 * A one-constant enum factory: create() always returns the same INSTANCE, and each get() call
 * builds a new TestBean.
 */
package com.selnerex.kansyun.activity.test;

import dagger.internal.Factory;

public enum TestBean_Factory implements Factory<TestBean> {
    INSTANCE;

    @Override
    public TestBean get() {
        return new TestBean();
    }

    public static Factory<TestBean> create() {
        return INSTANCE;
    }
}
