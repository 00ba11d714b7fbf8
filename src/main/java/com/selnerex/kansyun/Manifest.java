/*
 * Holds permission name strings as constants: the platform flashlight permission and an app-scoped
 * one.
 */
package com.selnerex.kansyun;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
        public static final String JPUSH_MESSAGE="com.selnerex.kansyun.permission.JPUSH_MESSAGE";
    }
}
