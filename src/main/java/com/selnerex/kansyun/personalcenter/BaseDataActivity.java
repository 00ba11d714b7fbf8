/*
 * Shows the user's profile (avatar, gender, phone, nickname, WeChat id) and offers logout. Tapping
 * the avatar opens an action sheet for the camera or the gallery, and the gallery uses request
 * code 5 on API 19+ and 1 below. onActivityResult turns each pick into a file and hands it to
 * PhotoUtils.startPhotoZoom. The bitmap that comes back under PHOTORESOULT is previewed and
 * uploaded through UploadFile. onResultListener reads url and save from the upload reply, and
 * editInfoInterface then posts save to the edit-info endpoint, whose reply backSuccessHttp handles
 * under tag 10006. Nickname, WeChat and password rows open separate screens, and onResume re-reads
 * those values from UserInfo so edits show on return.
 */
package com.selnerex.kansyun.personalcenter;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.selnerex.kansyun.chat.ChatHelper;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.ActionSheetDialog.OnSheetItemClickListener;
import com.selnerex.kansyun.utils.ActionSheetDialog.SheetItemColor;
import com.selnerex.kansyun.utils.BitmapUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.PhotoUtils;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UploadFile;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的资料
 */
public class BaseDataActivity extends BaseActivity implements
		OnClickListener, UploadFile.OnUploadFileForResultListener{

	private static final int REQUEST_CODE_CAMERA = 0;// 拍照的requestCode
	private static final int REQUEST_CODE_GALLERY = 1;// 从相册选取图片的requestCode
	/**
	 * On API 19 and above the gallery Uri is resolved with ImageOperate.getPath instead of a
	 * MediaStore DATA query, so this separate code selects that branch.
	 */
	private static final int REQUEST_CODE_GALLERY2 = 5;// 从相册选取图片的requestCode
	public static final int PHOTORESOULT = 3;// 头像裁剪结果码
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	@ViewInject(R.id.btn_basedata_outlogin)
	Button btn_basedata_outlogin;
	/**
	 * Not injected: initView assigns it with findViewById, and onActivityResult and
	 * onResultListener both draw into it.
	 */
	private RoundImageView ib_basedata_head;
	@ViewInject(R.id.rb_male)
	RadioButton rb_male;
	@ViewInject(R.id.rb_female)
	RadioButton rb_female;
	@ViewInject(R.id.et_inputnickname)
	EditText et_inputnickname;
	private UploadFile uploadFile;
	private RelativeLayout rl_selecthead;
	private RelativeLayout rl_nickname;
	private RelativeLayout rl_wechat;
	private RelativeLayout rl_changepwd;
	private RelativeLayout rl_bindphone;
	@ViewInject(R.id.tv_setnickname)
	TextView tv_setnickname;
	@ViewInject(R.id.tv_mywechatnum)
	TextView tv_mywechatnum;
	@ViewInject(R.id.tv_mychangepwd)
	TextView tv_mychangepwd;
	@ViewInject(R.id.tv_mybindphone)
	TextView tv_mybindphone;
	private String gender;
	/**
	 * sex starts equal to the stored gender and is overwritten by the radio-button handlers with
	 * "1" or "2".
	 */
	private String sex;
	private String nickrname;
	private String weixin;
	private String headportraits;
	private UserInfo info;
	/**
	 * Public image URL from the last successful upload; backSuccessHttp writes it into UserInfo
	 * again once the server accepts the change.
	 */
	private String url;
	/**
	 * The save value from the upload reply; editInfoInterface reads this field when building its
	 * request.
	 */
	private String saveheadportraits;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_basedata);
		ViewUtils.inject(this);
		initTopBar();
		// info must be set before initView, which reads gender, avatar and mobile from it.
		info = UserInfo.instance(BaseDataActivity.this);
		initView();
	}

	private void initView() {
		rl_selecthead = (RelativeLayout) findViewById(R.id.rl_selecthead);
		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
		rl_bindphone = (RelativeLayout) findViewById(R.id.rl_bindphone);
		rl_changepwd = (RelativeLayout) findViewById(R.id.rl_changepwd);
		// 上传文件
		uploadFile = new UploadFile();
		uploadFile.setListener(this);

		gender = info.getGender();
		sex = gender;
		headportraits = info.getHeadportraits();
		String mobile = info.getMobile();
		tv_mybindphone.setText(mobile);
		// Only "1" and "2" are recognised; any other gender leaves both buttons in their layout
		// state.
		if ("1".equals(gender)) {
			rb_male.setChecked(true);
			rb_male.setSelected(true);
			rb_female.setChecked(false);
			rb_female.setSelected(false);
		} else if ("2".equals(gender)) {
			rb_male.setChecked(false);
			rb_male.setSelected(false);
			rb_female.setChecked(true);
			rb_female.setSelected(true);
		}
		ib_basedata_head = (RoundImageView) findViewById(R.id.ib_basedata_head);
		// The head image and its row both open the same action sheet, and each row's text view
		// opens the same screen as its row, so a tap on either works.
		ib_basedata_head.setOnClickListener(this);
		rl_selecthead.setOnClickListener(this);
		rl_changepwd.setOnClickListener(this);
		rl_nickname.setOnClickListener(this);
		rl_wechat.setOnClickListener(this);
		rl_bindphone.setOnClickListener(this);
		et_inputnickname.setOnClickListener(this);
		tv_setnickname.setOnClickListener(this);
		tv_mywechatnum.setOnClickListener(this);
		tv_mychangepwd.setOnClickListener(this);
		tv_mybindphone.setOnClickListener(this);	
		BitmapUtil.displayHeader(this, ib_basedata_head,headportraits);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择头像
		case R.id.rl_selecthead:
			new ActionSheetDialog(this).builder().setCancelable(true)
					.setCanceledOnTouchOutside(true).addSheetItem("用相机更换头像", SheetItemColor.Blue, new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(intent, REQUEST_CODE_CAMERA);
						}
					}).addSheetItem("去相册选择头像", SheetItemColor.Blue, new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Intent intent = new Intent();  
							   /* 开启Pictures画面Type设定为image */  
							intent.setType("image/*");  
							   /* 使用Intent.ACTION_GET_CONTENT這個Action */  
							intent.setAction(Intent.ACTION_GET_CONTENT);   
							   /* 取得相片后返回本画面 */  
							if (Build.VERSION.SDK_INT >= 19) {
								startActivityForResult(intent, REQUEST_CODE_GALLERY2);							 
							} else{
								startActivityForResult(intent, REQUEST_CODE_GALLERY);
							}
						}
					}).show();
			break;
		case R.id.ib_basedata_head:
			new ActionSheetDialog(this).builder().setCancelable(true)
					.setCanceledOnTouchOutside(true).addSheetItem("用相机更换头像", SheetItemColor.Blue, new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(intent, REQUEST_CODE_CAMERA);
						}
					}).addSheetItem("去相册选择头像", SheetItemColor.Blue, new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Intent intent = new Intent();  
							   /* 开启Pictures画面Type设定为image */  
							intent.setType("image/*");  
							   /* 使用Intent.ACTION_GET_CONTENT這個Action */  
							intent.setAction(Intent.ACTION_GET_CONTENT);   
							   /* 取得相片后返回本画面 */  
							if (Build.VERSION.SDK_INT >= 19) {
								startActivityForResult(intent, REQUEST_CODE_GALLERY2);							 
							} else{
								startActivityForResult(intent, REQUEST_CODE_GALLERY);
							}
						}
					}).show();
			break;
		case R.id.rl_nickname:
			startActivity(new Intent(this, EditNicknameActivity.class));
			break;
		case R.id.tv_setnickname:
			startActivity(new Intent(this, EditNicknameActivity.class));
			break;
		// 设置微信号
		case R.id.rl_wechat:
			startActivity(new Intent(this, EditWechatNumActivity.class));
			break;
		case R.id.tv_mywechatnum:
			startActivity(new Intent(this, EditWechatNumActivity.class));
			break;
		// 修改密码
		case R.id.rl_changepwd:
			startActivity(new Intent(this, ChangePwdActivity.class));
			break;
		case R.id.tv_mychangepwd:
			startActivity(new Intent(this, ChangePwdActivity.class));
			break;

		default:
			break;
		}
	}
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);  
	    // Cancelled or failed picks are ignored entirely.
	    if (resultCode == RESULT_OK) {  
	        switch (requestCode) { 
	        case REQUEST_CODE_CAMERA:  
	            if (data != null) {  
	                Uri uri = data.getData();  
	                // Only a null Uri is acted on here: the bitmap in the "data" extra is saved
	                // through ImageOperate.saveBitmap and that file goes to the cropper. A
	                // non-null Uri ends the case with no action.
	                if (uri == null) {  
	                    // use bundle to get data  
	                    Bundle bundle = data.getExtras();  
	                    if (bundle != null) {  
	                        Bitmap photo = (Bitmap) bundle.get("data"); // get bitmap  
	                        File picture = new File(ImageOperate.saveBitmap(this, photo));
	                        PhotoUtils.startPhotoZoom(this, Uri.fromFile(picture));

	                    } else {  
	                        Toast.makeText(getApplicationContext(), "err****",  
	                                Toast.LENGTH_LONG).show();  
	                        return;  
	                    }  
	                }  
	            }  
	            break;  
	        case REQUEST_CODE_GALLERY:  
	            if (data != null) {  
	                Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri  
	                String[] filePathColumn = { MediaStore.Images.Media.DATA };
	                // Queries the MediaStore DATA column to turn the content Uri into a file path;
	                // a null cursor or an empty result breaks out before cropping.
	                Cursor c = getContentResolver().query(selectedImage, filePathColumn, null,  
	                        null, null);// 从系统表中查询指定Uri对应的照片  
	                if (c == null) {
	                    break;
	                }
	                String picturePath;
	                try {
	                    if (!c.moveToFirst()) {
	                        break;
	                    }
	                    int columnIndex = c.getColumnIndex(filePathColumn[0]);  
	                    picturePath = c.getString(columnIndex); // 获取照片路径
	                } finally {
	                    c.close();
	                }
	                try {
						// picturePath is replaced by the path revitionImageSize returns; an
						// IOException is only logged and no crop starts.
						picturePath = ImageOperate.revitionImageSize(picturePath,
								BaseDataActivity.this);
						File file = new File(picturePath);
						PhotoUtils.startPhotoZoom(this, Uri.fromFile(file));
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }  
	            break;  
	        case PHOTORESOULT:    
				if (data == null) {
					break;
				}
				Bundle extras = data.getExtras();    
				if (extras != null) {    
					Bitmap photo = extras.getParcelable("data");   
					// With no network the cropped bitmap is dropped without a message and no
					// dialog is shown.
					if (StringUtil.isNetworkConnected(this)) {
						// This wait dialog is dismissed in onResultListener, whichever way the
						// upload ends.
						showWaitDialog();
						ib_basedata_head.setImageBitmap(photo);
						uploadFile.uploadImg(BaseDataActivity.this, photo, "5");
                    }
				}    
				break; 		
			case REQUEST_CODE_GALLERY2:  
		         if (data != null) {  
		        	    Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri
    	                // The path comes from ImageOperate.getPath instead of a cursor query, then
    	                // goes through the same resize-and-crop steps as REQUEST_CODE_GALLERY.
    	                String picturePath = ImageOperate.getPath(this, selectedImage); // 获取照片路径
		                try {
							picturePath = ImageOperate.revitionImageSize(picturePath,
									BaseDataActivity.this);
							File file = new File(picturePath);
							PhotoUtils.startPhotoZoom(this, Uri.fromFile(file));
						} catch (IOException e) {
							e.printStackTrace();
						}
		              }			      
		        break; 
	        }  
	    }  
	}  

	@OnClick(value = R.id.ib_baseact_back)
	void ib_baseact_back(View v) {
		this.finish();
	}

	@OnClick(value = R.id.rb_male)
	void rb_male(View v) {
		rb_male.setChecked(true);
		rb_male.setSelected(true);
		sex = "1";
		rb_female.setChecked(false);
		rb_female.setSelected(false);
	}

	@OnClick(value = R.id.rb_female)
	void rb_female(View v) {
		rb_female.setChecked(true);
		rb_female.setSelected(true);
		rb_male.setChecked(false);
		rb_male.setSelected(false);
		sex = "2";
	}

	@OnClick(value = R.id.btn_basedata_save)
	void btn_basedata_save(View v) {
		// The save button's click runs logout.
		logout();
	}

	void logout() {
		showWaitDialog();
		//调用sdk的退出登录方法
		ChatHelper.getInstance().logout(false, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						// On success the local session is cleared through UserInfo.logout and the
						// push alias is reset before the screen closes.
						UserInfo.logout(BaseDataActivity.this);
			            JPushInterface.setAlias(getApplicationContext(), "", null);
						finish();
					}
				});
			}
			@Override
			public void onProgress(int progress, String status) {							
			}
			@Override
			public void onError(final int code, final String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						// On error the screen stays open and the local session is left unchanged.
						Toast.makeText(BaseDataActivity.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("个人信息");
	}
	@Override
	public void onResultListener(final String result, final boolean isUploadSuccess){
		// Closes the dialog opened in the PHOTORESOULT branch for both success and failure, before
		// the UI work is posted.
		dismissDialog();
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				if (isUploadSuccess) {
					ToastUtils.makeShortText(BaseDataActivity.this, "上传成功"); 					 
					// data.url is shown and stored locally, and data.save is kept in
					// saveheadportraits for the profile update.
					_HeadImageBean json2Bean = GsonUtil.json2Bean(result, _HeadImageBean.class);				
					 url = json2Bean.data.url;	
				     String save = json2Bean.data.save;
				     saveheadportraits = save;
				    BitmapUtil.displayHeader(BaseDataActivity.this, ib_basedata_head,url);	
				    info.setHeadportraits(url);
				    // Starts a second request, which opens its own wait dialog.
				    editInfoInterface(saveheadportraits);
				} else {
					ToastUtils.makeShortText(BaseDataActivity.this, "上传失败");
				}
			}
		});
	}
	//修改资料
		private void editInfoInterface(String headportraits) {
			showWaitDialog();
	    	String url = UrlConfig.BASE_URL + "index.php?g=api&m=user&a=editinfo";
	    	Map<String, String> map = new HashMap<String, String>();	    	
	    	map.put("token", info.getToken());	    
	    	// When save is empty, only the token is sent.
	    	if (!StringUtil.isEmpty(saveheadportraits)) {
	    		map.put("headportraits", saveheadportraits);
	    	}
			AnsynHttpRequest.requestGetOrPost(1, this, url, map,
	    			this, 10006);
		}
		@Override
		public void backSuccessHttp(String data, int method) {
			// Unlike AdviceActivity, the base handler runs before this class's handling.
			super.backSuccessHttp(data, method);
			switch (method) {
			case 10006:
				try {
					Bundle bundle = ParserUtil.parserStateMessage(data);
					String status = bundle.getString("status");
					String msg = bundle.getString("msg");
					// "0" means the server accepted the change; any other status shows the
					// server's msg.
					if (status.equals("0")) {   //成功
						 info.setHeadportraits(url);
					} else {   // 失败
						ToastUtils.makeShortText(this, msg);
					}				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-read on every resume so changes made in the nickname and WeChat screens appear on
		// return.
		nickrname = info.getNickrname().trim();
		weixin = info.getWeixin().trim();
		if ("".equals(weixin)) {
			tv_mywechatnum.setHint("设置微信号"); 
			tv_mywechatnum.setHintTextColor(Color.parseColor("#999999"));
		}
		tv_setnickname.setText(nickrname);
		tv_mywechatnum.setText(weixin);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
