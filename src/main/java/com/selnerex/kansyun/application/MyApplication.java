/*
 * Sets up app-wide state when the process starts. onCreate stores the singleton and a main-looper
 * Handler and drops any old Volley queue. It then builds the Dagger AppComponent from AppModule
 * and starts ApplicationInitTool, JPush and the Baidu map SDK. getRequestQueue creates the shared
 * queue on first use.
 */
package com.selnerex.kansyun.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.selnerex.kansyun.ioc.component.AppComponent;
import com.selnerex.kansyun.ioc.component.DaggerAppComponent;
import com.selnerex.kansyun.ioc.module.AppModule;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: keeps the Volley queue, a main-thread handler and the Dagger component.
 */
public class MyApplication extends Application {
    /** Posts HTTP results to the main thread. */
    public static Handler handler;
    /** Nickname given to the chat service at login. */
    public static String currentUserNick = "";

    private static MyApplication instance;
    private static RequestQueue requestQueue;
    private AppComponent appComponent;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        // A queue still held in the static field is stopped and cleared, so the next
        // getRequestQueue call builds a fresh one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        ApplicationInitTool.init(this);
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
    }

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Using the application context keeps the long-lived queue from holding on to an
            // Activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
