/*
 * Screen for editing the user's nickname, filled in from the cached UserInfo. Save trims the
 * input, rejects empty text, and posts it with the token to the shared profile-edit endpoint. The
 * success callback, matched on HTTP_EDITNICKRNAME, updates and persists UserInfo and then closes
 * the screen, but only when status is 0. The nickname field carries the submitted value from the
 * click to the callback.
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

public class EditNicknameActivity extends BaseActivity {
	/**
	 * These views are found with findViewById in initView rather than bound by annotation.
	 */
	private TextView tv_nickname_cancle;
	private TextView tv_nickname_save;
	private EditText et_nickname;
	/**
	 * Set by the save click and read in backSuccessHttp, so the stored value is the one most
	 * recently submitted.
	 */
	private String nickname;
	private UserInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editnickname);
		ButterKnife.bind(this);
		info=UserInfo.instance(this);
		initTopBar();
		initView();
	}

	private void initView() {
		String nickrname= info.getNickrname();
		tv_nickname_cancle=(TextView) findViewById(R.id.tv_nickname_cancle);
		tv_nickname_save=(TextView) findViewById(R.id.tv_nickname_save);
		et_nickname=(EditText) findViewById(R.id.et_nickname);
		
		if (!StringUtil.isEmpty(nickrname)) {
			
			et_nickname.setText(nickrname);
			// Puts the cursor at the end of the prefilled text.
			et_nickname.setSelection(nickrname.length());
		}

		tv_nickname_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		
		tv_nickname_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				nickname = et_nickname.getText().toString().trim();
				// Input of spaces only trims to "" and is rejected here.
				if ("".equals(nickname)) {
					ToastUtils.makeLongText(EditNicknameActivity.this,"请输入昵称");
				}else {
					editNickNameInterface(nickname);
				}
			}
		});
		et_nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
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
	 * 修改昵称
	 * @param nickname
	 */
	protected void editNickNameInterface(String nickname) {
		
		String url = UrlConfig.editMsg();
		showWaitDialog();

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("nickrname", nickname);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this , HttpStaticApi.HTTP_EDITNICKRNAME);
	}

	@Override
	public void backSuccessHttp(String data ,int method) {
		switch (method) {
		case HttpStaticApi.HTTP_EDITNICKRNAME:
			
			// Logs the raw reply at error level.
			Log.e("昵称修改", data);
			dismissDialog();
			try {
				JSONObject json=new JSONObject(data);
				int status = json.getInt("status");
				// On a nonzero status the dialog is already gone and the screen stays open with no
				// message. super.backSuccessHttp is never called from this override.
				if (status==0) {
					info.setNickrname(nickname);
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
		// Dismisses the wait dialog started in editNickNameInterface before the base failure
		// handling runs.
		dismissDialog();		
		super.backFailureHttp(data, method);
	}

}
