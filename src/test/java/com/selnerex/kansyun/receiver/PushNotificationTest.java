package com.selnerex.kansyun.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selnerex.kansyun.AppTestCase;
import com.selnerex.kansyun.home.HomeActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Tapping a push notification opens the older home through the manifest's JPushReceiver. */
public class PushNotificationTest extends AppTestCase {

    @Test
    public void openedNotificationStartsTheOlderHome() {
        Application app = RuntimeEnvironment.getApplication();
        JPushInterface.openNotification(app, "您有新的订单");
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Robolectric.buildActivity(HomeActivity.class, started).setup();
    }
}
