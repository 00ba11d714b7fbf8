/* Stand-in for the old WeChat SDK (libammsdk; not served by any registry; no WeChat app here). It answers
   UNPAID: WeChat is not installed, so isWXAppInstalled/isWXAppSupportAPI are false and sendReq is
   refused. Only a test may call setTestPaid(true): WeChat then counts as installed and pays every pay
   request, answering the way WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity
   with the result, which that activity reads with handleIntent (errCode 0). */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String COMMAND = "_wxapi_command_type", ERR_CODE = "_wxapi_baseresp_errcode",
            PREPAY_ID = "_wxapi_payresp_prepayid";
    private static volatile boolean testPaid;

    private WXAPIFactory() {
    }

    /** For tests only. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registered = appId;

            public boolean registerApp(String id) {
                registered = id;
                return testPaid;
            }

            public boolean isWXAppInstalled() {
                return testPaid;
            }

            public boolean isWXAppSupportAPI() {
                return testPaid;
            }

            public boolean sendReq(BaseReq req) {
                if (!testPaid || registered == null || !(req instanceof PayReq)) {
                    return false;
                }
                Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX)
                        .putExtra(ERR_CODE, 0)
                        .putExtra(PREPAY_ID, ((PayReq) req).prepayId);
                try {
                    context.startActivity(answer);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || intent.getIntExtra(COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                resp.prepayId = intent.getStringExtra(PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
