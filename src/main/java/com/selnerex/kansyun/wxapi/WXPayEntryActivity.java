/*
 * Receives the intent WeChat opens this activity with and hands it to the IWXAPI, which calls back
 * onReq or onResp on this same object. This happens on first creation and again through
 * onNewIntent when the running instance is reused. A pay response's error code goes to
 * WXPayUtil.report. The screen closes after any response, and also when the API does not handle an
 * intent.
 */
package com.selnerex.kansyun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selnerex.kansyun.utils.WXPayUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Opened by WeChat after a payment. Passes the result on (broadcast com.selnerex.kansyun.wxcode
 * with errCode "0" ok, "-1" failed, "-2" cancelled) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app id is read from the wx.app_id system property, not from resources. The handle
		// calls below dispatch through this api, so it must be set first.
		api = WXAPIFactory.createWXAPI(this, System.getProperty("wx.app_id", ""));
		handle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that any later getIntent() returns this newer callback
		// rather than the one that created the activity.
		setIntent(intent);
		handle(intent);
	}

	private void handle(Intent intent) {
		// handleIntent returns false for an intent it cannot dispatch. No callback will then close
		// the screen, so it finishes here.
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are reported; any other response type is dropped but still closes the
		// screen.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			WXPayUtil.report(this, resp.errCode);
		}
		finish();
	}
}
