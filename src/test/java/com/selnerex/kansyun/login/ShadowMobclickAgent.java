package com.selnerex.kansyun.login;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Umeng's jars are obfuscated bytecode without stack map frames, which the JVM's verifier refuses
 * (Android's does not): page statistics do nothing in these tests.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    @Implementation
    protected static void onResume(Context context) {
    }

    @Implementation
    protected static void onPause(Context context) {
    }
}
