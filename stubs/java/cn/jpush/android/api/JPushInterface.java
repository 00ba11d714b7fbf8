/* Stand-in for the JPush SDK (not served by any registry; no push service here). It keeps the alias the
   app sets (getAlias) and lets a test deliver a "notification opened" broadcast to the app's receiver
   (openNotification), sent the way JPush sends it: the action below with the app's package as category. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    private static volatile String alias;

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** An empty alias clears it. The callback, if any, gets code 0 on the main thread. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias == null || newAlias.isEmpty() ? null : newAlias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.gotResult(0, newAlias, null);
                }
            });
        }
    }

    /** The alias last set, null when none. */
    public static String getAlias() {
        return alias;
    }

    /** What the push service sends when the user opens a notification with the given text. */
    public static void openNotification(Context context, String alert) {
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ALERT, alert);
        context.sendBroadcast(intent);
    }
}
