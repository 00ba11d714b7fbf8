/*
 * Runs the final step of the seller upgrade, where the user can resubmit. Tapping restart sends
 * the user's token to the audit endpoint. A status of 0 in the JSON reply reopens step one; any
 * other status shows the server's message. xUtils binds the views and click handlers in onCreate.
 * The UserInfo read there supplies the token, so the request depends on onCreate having run.
 */
package com.selnerex.kansyun.updateseller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UptoSellerStepThree extends BaseActivity {

	/**
	 * Set in onCreate and read only for its token when the restart request is built.
	 */
	private UserInfo info;
	@ViewInject(R.id.btn_restart)
	TextView btn_restart;
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stepfour);
		// Must follow setContentView so the annotated ids resolve, and precede initTopBar, which
		// uses tv_baseact_center.
		ViewUtils.inject(this);
		info = UserInfo.instance(this);
		initTopBar();
	}

	@OnClick(R.id.btn_restart)
	void btn_restart(View view) {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=audit";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		// Flag 2020 tags this request; backSuccessHttp matches its reply by that same value.
		AnsynHttpRequest.requestGetOrPost(1, this, url, map, this, 2020);
	}

	@Override
	public void backSuccessHttp(String data, int flag) {
		switch (flag) {
			case 2020:
				// Dismissed before parsing so the dialog closes even when the body is not valid
				// JSON.
				dismissDialog();
				Log.e("升级卖家解除绑定重新提交",data);
				try {
					JSONObject obj = new JSONObject(data);
					int status = obj.getInt("status");
					String msg = obj.getString("msg");
					// Status 0 opens step one; otherwise the server's msg is toasted and the early
					// return skips super.backSuccessHttp.
					if (0 == status) {
						startActivity(new Intent(UptoSellerStepThree.this,
								UptoSellerStepOne.class));
					} else {
						ToastUtils.makeLongText(UptoSellerStepThree.this, msg);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.makeLongText(UptoSellerStepThree.this, "提交失败，请重试");
				}
			default:
				break;
		}
		super.backSuccessHttp(data, flag);
	}

	@Override
	public void backFailureHttp(String data, int flag) {
		// Closes the wait dialog opened in btn_restart when the request fails.
		dismissDialog();
		super.backFailureHttp(data, flag);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("升级卖家");
	}

	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View view) {
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
