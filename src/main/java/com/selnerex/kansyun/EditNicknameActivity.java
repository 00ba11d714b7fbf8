/*
 * Lets the user change their nickname. The save click reads the text field, rejects an empty value
 * with a toast, and otherwise sends the token and the new value to the user edit endpoint with
 * request code 2018 while a wait dialog shows. The reply comes back through the BaseActivity
 * callbacks. On status 0 the value held in the nickname field is written into the cached UserInfo
 * and the screen closes. The save handler sets that field, and the callback reads it later, so it
 * must be filled before the request goes out.
 */
package com.selnerex.kansyun;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息
 */
public class EditNicknameActivity extends BaseActivity {
	private TextView tv_nickname_cancle;
	private TextView tv_nickname_save;
	private EditText et_nickname;
	private UserInfo info;
	/**
	 * Written by the save click and read again in backSuccessHttp to update the cache once the
	 * server accepts it.
	 */
	private String nickname;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editnickname);
		ViewUtils.inject(this);
		info = UserInfo.instance(this);
		initTopBar();
		initView();
	}

	public void initTopBar() {

	}

	//初始化界面信息
	private void initView() {
		tv_nickname_cancle = (TextView) findViewById(R.id.tv_nickname_cancle);
		tv_nickname_save = (TextView) findViewById(R.id.tv_nickname_save);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		
		tv_nickname_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				back();
			}
		});
		
		tv_nickname_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a truly empty string is rejected; text of spaces has no trim applied and is
				// sent as it is.
				nickname = et_nickname.getText().toString();
				
				//检验用户输入的昵称
				if("".equals(nickname)){
					ToastUtils.makeLongText(EditNicknameActivity.this, "请输入昵称");
				}else{
					//访问传送昵称
					editNickNameInterface(nickname);
				}
				
			}
		});
		
		//输入框软键盘的控制
		et_nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//有焦点时弹出软键盘
				if(hasFocus){
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}
	
	protected void editNickNameInterface(String nickname) {
		String path = UrlConfig.BASE_URL + "index.php?g=api&m=user&a=editinfo";
		showWaitDialog();		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("nickrname", nickname);
		// The code 2018 comes back as the type argument of backSuccessHttp and backFailureHttp and
		// selects the branch that handles this reply.
		AnsynHttpRequest.requestGetOrPost(1, this, path, map, this, 2018);
	}
	
	@Override
	public void backSuccessHttp(String str, int type) {
		switch (type) {
		case 2018:
			Log.e("昵称修改", str);
			dismissDialog();
			try {
				JSONObject jsonObject = new JSONObject(str);
				int status = jsonObject.getInt("status");
				
				// Status 0 counts as success; any other status shows a failure toast and leaves
				// the screen open, while a body that is not JSON or lacks status only prints the
				// stack trace.
				if(status == 0){
					//缓存昵称
					info.setNickrname(nickname);
					finish();
				}else{
					ToastUtils.makeLongText(EditNicknameActivity.this, "昵称修改失败");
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
	public void backFailureHttp(String error, int type) {
		// The wait dialog opened in editNickNameInterface is closed before the error is passed to
		// the base handler.
		dismissDialog();
		super.backFailureHttp(error, type);
	}
	
}
