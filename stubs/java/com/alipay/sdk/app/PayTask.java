/* Stand-in for the Alipay SDK (not served by any registry; no Alipay here). It answers UNPAID: pay()
   returns Alipay's "user cancelled" result (resultStatus 6001). Only a test may call
   setTestPaid(true), after which pay() returns a success result (resultStatus 9000) carrying the
   order string. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean testPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /** Blocks in the real SDK, so callers run it off the main thread. */
    public String pay(String orderInfo) {
        if (testPaid && orderInfo != null && !orderInfo.isEmpty()) {
            return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
        }
        return "resultStatus={6001};result={};memo={操作已经取消。}";
    }
}
