/*
 * Lets the user edit their WeChat ID using the same flow as the nickname screen. The field is
 * prefilled from UserInfo. Save posts the token and the trimmed value under request code 2019. On
 * status 0 the value is written into UserInfo, persisted, and the screen closes. The wechatnum
 * field holds the submitted value from the click until the reply arrives.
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
 * 修改微信
 * 
 */
public class EditWechatNumActivity extends BaseActivity{

	private TextView	tv_wechatnum_cancle;
	private TextView	tv_wechatnum_save;
	private EditText	et_wechatnum;
	private UserInfo	info;
	private String		wechatnum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editwechat);
		ViewUtils.inject(this);
		// info must exist before initView reads the stored ID from it.
		info = UserInfo.instance(this);
		initTopBar();
		initView();
	}
	
	private void initView() {
		String weixin = info.getWeixin();
		//取消
		tv_wechatnum_cancle = (TextView) findViewById(R.id.tv_cancle);
		//保存
		tv_wechatnum_save = (TextView) findViewById(R.id.tv_shopcommit);
		et_wechatnum = (EditText) findViewById(R.id.et_shopcontent);
		
		if(!StringUtil.isEmpty(weixin)){
			et_wechatnum.setText(weixin);
			// Puts the cursor after the prefilled ID.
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
				// The input is trimmed, so input of only spaces is rejected as empty.
				wechatnum = et_wechatnum.getText().toString().trim();
				
				if("".equals(wechatnum)){
					ToastUtils.makeLongText(EditWechatNumActivity.this, "请输入微信号");
					
				}else{
					editWexinInterface(wechatnum);
				}
				
			}
		});
		
		et_wechatnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					EditWechatNumActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		
	}
	@Override
	public void initTopBar() {
		
	}
	
	/**
	 * 编辑
	 */
	protected void editWexinInterface(String nickname) {
		String url = "https://app.shop.example/index.php?g=api&m=user&a=editinfo";
		showWaitDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		// The body takes the wechatnum field, which the click handler sets just before calling
		// this method.
		map.put("weixin", wechatnum);
		// 2019 is the request code that backSuccessHttp checks for this reply.
		AnsynHttpRequest.requestGetOrPost(1,this, url, map, this, 2019);
	
	}
	
	@Override
	public void backSuccessHttp(String data, int method) {
		switch (method) {
		case 2019:
			Log.e("微信修改", data);
			dismissDialog();
			try {
				JSONObject object = new JSONObject(data);
				int status = object.getInt("status");
				// A non-zero status keeps the screen open without a message and leaves the stored
				// ID unchanged.
				if(status == 0){
					info.setWeixin(wechatnum);
					// The ID is set in memory first, then persisted, and then the screen closes.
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
		// The wait dialog is closed before the parent's failure handling runs.
		super.backFailureHttp(data, method);
	}
	
}
