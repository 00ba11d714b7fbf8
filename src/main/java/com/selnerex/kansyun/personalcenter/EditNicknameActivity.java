/*
 * Lets the user edit their nickname. The field is prefilled from the stored UserInfo. Save posts
 * the token and the trimmed nickname under request code 2018. On status 0 the new name is written
 * into UserInfo, persisted with UserInfo.save, and the screen closes. The nickname field carries
 * the submitted value from the click to the reply, because backSuccessHttp stores that field
 * instead of reading the text box again.
 */
package com.selnerex.kansyun.personalcenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 昵称修改界面
 *
 */
public class EditNicknameActivity extends BaseActivity{

	private TextView	tv_nickname_cancle;
	private TextView	tv_nickname_save;
	private EditText	et_nickname;
	private UserInfo	info;
	private String		nickname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editnickname);
		ViewUtils.inject(this);
		// info must be set before initView, which reads the current nickname from it.
		info = UserInfo.instance(this);
		initTopBar();
		initView();
	}
	
	private void initView() {
		String nickrname = info.getNickrname();
		//取消
		tv_nickname_cancle = (TextView) findViewById(R.id.tv_nickname_cancle);
		//保存
		tv_nickname_save = (TextView) findViewById(R.id.tv_nickname_save);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		
		if(!StringUtil.isEmpty(nickrname)){
			et_nickname.setText(nickrname);
			// Puts the cursor after the prefilled text so typing continues at the end.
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
				// The value is trimmed, so input of only spaces becomes "" and is rejected below.
				nickname = et_nickname.getText().toString().trim();
				
				if("".equals(nickname)){
					ToastUtils.makeLongText(EditNicknameActivity.this, "请输入昵称");
					
				}else{
					editNickNameInterface(nickname);
				}
				
			}
		});
		
		et_nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					EditNicknameActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		
	}
	/**
	 * 该界面头部的控件初始化
	 */
	@Override
	public void initTopBar() {
		
	}
	
	/**
	 * 编辑昵称
	 */
	protected void editNickNameInterface(String nickname) {
		String url = "https://app.shop.example/index.php?g=api&m=user&a=editinfo";
		showWaitDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("nickrname", nickname);
		// 2018 is the request code that backSuccessHttp matches to handle this reply.
		AnsynHttpRequest.requestGetOrPost(1,this, url, map, this, 2018);
	
	}
	
	@Override
	public void backSuccessHttp(String data, int method) {
		switch (method) {
		case 2018:
			Log.e("昵称修改", data);
			// The dialog is closed before parsing, so it also goes away when the JSON is bad.
			dismissDialog();
			try {
				JSONObject object = new JSONObject(data);
				int status = object.getInt("status");
				// Any other status keeps the screen open with no toast and leaves the stored
				// nickname unchanged.
				if(status == 0){
					info.setNickrname(nickname);
					// The new value is set in memory first and then persisted, so the saved copy
					// matches what was sent.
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
		dismissDialog();
		// The dialog is closed before the parent's failure handling runs.
		super.backFailureHttp(data, method);
	}
	
}
