/*
 * Screen for editing the user's WeChat id, filled in from the cached UserInfo. Save trims the
 * input, rejects empty text, and posts it with the token to the same profile-edit endpoint used
 * for the nickname. The success callback, matched on HTTP_EDITWEIXIN, stores and persists the new
 * value and then closes the screen, but only when status is 0. The wechatnum field carries the
 * submitted value from the click to the callback.
 */
package com.selnerex.kansyun.personalcenter.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditWechatNumActivity extends BaseActivity {
	private TextView tv_wechatnum_cancle;
	private TextView tv_wechatnum_save;
	private EditText et_wechatnum;
	/**
	 * Written by the save click and read both when the request is built and in backSuccessHttp.
	 */
	private String wechatnum;
	private UserInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editwechat);
		ButterKnife.bind(this);
		info=UserInfo.instance(this);
		initTopBar();
		initView();
	}

	private void initView() {
		String weixin= info.getWeixin();
		tv_wechatnum_cancle=(TextView) findViewById(R.id.tv_cancle);
		tv_wechatnum_save=(TextView) findViewById(R.id.tv_shopcommit);
		et_wechatnum=(EditText) findViewById(R.id.et_shopcontent);
		
		if (!StringUtil.isEmpty(weixin)) {
			
			et_wechatnum.setText(weixin);
			// Puts the cursor after the existing id so the user can edit from its end.
			et_wechatnum.setSelection(weixin.length());
		}

		tv_wechatnum_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		
		tv_wechatnum_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				wechatnum = et_wechatnum.getText().toString().trim();
				// A blank or spaces-only entry becomes "" after trimming and shows the prompt
				// instead of sending.
				if ("".equals(wechatnum)) {
					ToastUtils.makeLongText(EditWechatNumActivity.this,"请输入微信号");
				}else {
					editWexinInterface(wechatnum);
				}
			}
		});
		
		et_wechatnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 获取焦点时显示键盘
				if (hasFocus) {
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		
	}

	@Override
	public void initTopBar() {
		
	}
	
	/**
	 * 修改微信号
	 * @param nickname
	 */
	protected void editWexinInterface(String nickname) {
		
		String url = UrlConfig.editMsg();
		showWaitDialog();

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		// The posted value is taken from the wechatnum field that the save click just set.
		map.put("weixin", wechatnum);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this , HttpStaticApi.HTTP_EDITWEIXIN);
	}

	@Override
	public void backSuccessHttp(String data ,int method) {
		switch (method) {
		case HttpStaticApi.HTTP_EDITWEIXIN:
			
			// Logs the raw reply at error level.
			Log.e("微信修改", data);
			dismissDialog();
			try {
				JSONObject json=new JSONObject(data);
				int status = json.getInt("status");
				// Any other status leaves the screen open with no message, and a JSON parse error
				// is only printed. The base success handler is not called here.
				if (status==0) {
					info.setWeixin(wechatnum);
					UserInfo.save(this);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
	}
	@Override
	public void backFailureHttp(String data, int method) {
		// Dismisses the wait dialog shown in editWexinInterface before the base failure handling
		// runs.
		dismissDialog();		
		super.backFailureHttp(data, method);
	}

}
