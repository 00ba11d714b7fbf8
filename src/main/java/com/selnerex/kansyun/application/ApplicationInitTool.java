/*
 * Static start-up helpers. init only forwards to initDebugTool. initStat switches on the Baidu
 * statistics SDK for an activity. initNetSetting picks the server address from a saved preference.
 */
package com.selnerex.kansyun.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mobstat.StatService;
import com.selnerex.kansyun.http.UrlConfig;

/**
 * 一些应用初始化的工具
 */
public class ApplicationInitTool {
    public static void init(MyApplication application) {
        initDebugTool(application);
    }

    public static void initDebugTool(Application application) {
    }

    //初始化百度统计
    public static void initStat(Activity activity) {
        // 开启统计
        StatService.setOn(activity, 1);
        // 设置是否打开debug输出，true 开启adb log输出，false 关闭adb log输出。
        StatService.setDebugOn(false);
        // Statistics are switched on and debug logging turned off before start is called; the
        // channel is set afterwards.
        StatService.start(activity);
        // 设置渠道key
        StatService.setAppChannel(activity, "jx for Baidu Market", true);
    }

    public static void initNetSetting(Activity activity) {
        SharedPreferences tagStateSharedPreferences = activity.getSharedPreferences(
                "SERVER_IP_KEY", Context.MODE_PRIVATE);
        // The value is read from a preferences file and key that share one name, and defaults to 2
        // when nothing was saved. UrlConfig.resetServerUrl then picks the server address from that
        // number.
        int type = tagStateSharedPreferences.getInt("SERVER_IP_KEY", 2);
        UrlConfig.resetServerUrl(type);
    }
}
