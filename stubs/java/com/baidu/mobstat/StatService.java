/* Stand-in for Baidu Mobile Statistics (not served by any registry; no statistics service here): the
   calls are accepted and nothing is sent. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    private StatService() {
    }

    public static void setOn(Context context, int exceptionLogFlag) {
    }

    public static void setDebugOn(boolean debug) {
    }

    public static void start(Context context) {
    }

    public static void setAppChannel(Context context, String appChannel, boolean saveChannel) {
    }
}
