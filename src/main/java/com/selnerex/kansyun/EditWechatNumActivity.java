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
 * 修改微信号
 */
public class EditWechatNumActivity extends BaseActivity{

	private TextView tv_wechatnum_cancle;
	private TextView tv_wechatnum_save;
	private EditText et_wechatnum;
	private UserInfo info;
	/**
	 * Set by the save click before the request and read both when building the request and when
	 * caching the accepted value.
	 */
	private String wechatnum;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editwechat);
		ViewUtils.inject(this);
		info = UserInfo.instance(this);
		initTopBar();
		initView();
	}

	public void initTopBar() {

	}

	//初始化界面信息
	private void initView() {
		tv_wechatnum_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_wechatnum_save = (TextView) findViewById(R.id.tv_shopcommit);
		et_wechatnum = (EditText) findViewById(R.id.et_shopcontent);
		
		tv_wechatnum_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				back();
			}
		});
		
		tv_wechatnum_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				wechatnum = et_wechatnum.getText().toString();
				
				//检验用户输入的微信号
				if("".equals(wechatnum)){
					ToastUtils.makeLongText(EditWechatNumActivity.this, "请输入微信号");
				}else{
					//提交微信号
					editWexinInterface(wechatnum);
				}
				
			}
		});
		
		//输入框软键盘的控制
		et_wechatnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//有焦点时弹出软键盘
				if(hasFocus){
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}
	
	protected void editWexinInterface(String nickname) {
		String path = UrlConfig.BASE_URL + "index.php?g=api&m=user&a=editinfo";
		showWaitDialog();		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		// The value sent is the wechatnum field filled by the save click, so this method depends
		// on that click having run first.
		map.put("weixin", wechatnum);
		// Code 2019 routes the reply to the matching case in backSuccessHttp.
		AnsynHttpRequest.requestGetOrPost(1, this, path, map, this, 2019);
	}
	
	@Override
	public void backSuccessHttp(String str, int type) {
		switch (type) {
		case 2019:
			Log.e("微信修改", str);
			dismissDialog();
			try {
				JSONObject jsonObject = new JSONObject(str);
				int status = jsonObject.getInt("status");
				
				// On a non-zero status nothing is shown and the screen stays open; the failure
				// toast appears only when the body cannot be parsed as JSON or has no status.
				if(status == 0){
					//缓存微信号
					info.setWeixin(wechatnum);;
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.makeLongText(EditWechatNumActivity.this, "修改失败");
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void backFailureHttp(String error, int type) {
		// Closes the wait dialog before handing the error to the base class.
		dismissDialog();
		super.backFailureHttp(error, type);
	}
}
