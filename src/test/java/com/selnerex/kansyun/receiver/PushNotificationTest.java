/*
 * Checks that opening a push notification, one for an order and one for a message, starts the home
 * screen in a new task. Each notification must start exactly one activity.
 */
package com.selnerex.kansyun.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.annotation.GraphicsMode;

/** Tapping a push notification, for an order or a message, opens the older home through the manifest's JPushReceiver. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushNotificationTest extends AppTestCase {

    @Test
    public void openedOrderAndMessageNotificationsStartTheOlderHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both alert texts must lead to the same home screen.
        for (String alert : new String[]{"您有新的订单", "您有一条新消息"}) {
            JPushInterface.openNotification(app, alert);
            // Runs the main looper's queued work, so the receiver has handled the notification
            // before the started activity is read.
            shadowOf(Looper.getMainLooper()).idle();

            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
            // The flag is needed because the activity is started from the application rather than
            // from an activity.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            assertNull(shadowOf(app).getNextStartedActivity());
            // Builds the home screen from the same intent, to check that it starts and draws.
            draw(Robolectric.buildActivity(HomeActivity.class, started).setup().get(), "push-home");
        }
    }
}
