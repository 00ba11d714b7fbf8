/*
 * Lets the user file a complaint about one order: up to three images, each picked from the gallery
 * or taken with the camera, are scaled, shown in their slot and uploaded at once, and the
 * complaint text is later posted together with the server-side paths of those images. Each slot is
 * tied to one request code, IMAGES1 to IMAGES3, which is carried from the click through the
 * chooser dialog, the started activity and onActivityResult to the upload callback that stores the
 * returned path. The "orderright" preferences hold those paths between upload and submit, and
 * initData resets them on every creation. mCurrentPhotoFile is static and is shared by camera
 * capture and the fallback path lookup.
 */
package com.selnerex.kansyun.mypersonal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.SelectPictures;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRight extends BaseActivity implements View.OnClickListener {

	/**
	 * caseSImageAndCopy returns a file under this directory named after the image, so the upload
	 * relies on a file of that name being present here.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
	/**
	 * These codes serve as activity request codes and also as slot ids in fromGallery, takePhoto,
	 * getmCurrentPhotoFile and parseResult.
	 */
	public static final int IMAGES1 = 1000;
	public static final int IMAGES2 = 1001;
	public static final int IMAGES3 = 1003;
	private ImageButton ivback;
	private TextView tv_baseact_center;
	private String ordernum;
	private ImageView ivright1;
	private ImageView ivright2;
	private ImageView ivright3;
	private Button dialog_ok;
	/**
	 * Static, so it outlives this activity instance; getmCurrentPhotoFile only builds a new file
	 * while it is null, so once set it keeps the name from the last takePhoto call.
	 */
	private static File mCurrentPhotoFile;
	private EditText content;

	private UserInfo info;
	private TextView tv_ordernum;
	private SharedPreferences orderSP;
	private SharedPreferences.Editor edit;
	private String sel_id;

	/**
	 * initView must run first, because initData writes to tv_ordernum and initTopBar writes to
	 * tv_baseact_center.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_buy_righthandle);
		initView();
		initData();
		initTopBar();
	}

	private void initData() {
		Intent intent = getIntent();
		ordernum = intent.getStringExtra("order_number");
		sel_id = intent.getStringExtra("sel_id");
		tv_ordernum.setText("订单号："+ordernum);
		
		// Clearing all three keys stops paths left by an earlier complaint from being sent with
		// this one; a slot with no successful upload is sent as an empty string.
		orderSP = getSharedPreferences("orderright", MODE_PRIVATE);
		edit = orderSP.edit();
		edit.putString("images1", "");
		edit.putString("images2", "");
		edit.putString("images3", "");
		edit.commit();
	}

	private void initView() {
		info = UserInfo.instance(this);
		ivback = (ImageButton) findViewById(R.id.ib_baseact_back);
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
		tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);

		content = (EditText) findViewById(R.id.et_dialog_content);
		ivright1 = (ImageView) findViewById(R.id.iv_right1);
		ivright2 = (ImageView) findViewById(R.id.iv_right2);
		ivright3 = (ImageView) findViewById(R.id.iv_right3);
		dialog_ok = (Button) findViewById(R.id.btn_rightok);
		ivright1.setOnClickListener(this);
		ivright2.setOnClickListener(this);
		ivright3.setOnClickListener(this);
		dialog_ok.setOnClickListener(this);
		ivback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right1:
			showCustomAlertDialog(IMAGES1);
			break;
		case R.id.iv_right2:
			showCustomAlertDialog(IMAGES2);
			break;
		case R.id.iv_right3:
			showCustomAlertDialog(IMAGES3);
			break;

		case R.id.ib_baseact_back:
			finish();
			break;
		// Empty text only shows a toast and sends nothing; otherwise the wait dialog stays up
		// until one of the callbacks dismisses it.
		case R.id.btn_rightok:
			final String msg = content.getText().toString();
			if (msg.equals("")) {
				ToastUtils.ShowToast(ctx, "请填写维权内容");
			} else {
				showWaitDialog();
				
				HttpUtils httpUtils = new HttpUtils(30 * 1000);
				RequestParams params = new RequestParams();
				params.addBodyParameter("token", info.getToken());
				params.addBodyParameter("type", "1");
				params.addBodyParameter("content", msg);
				params.addBodyParameter("order_number", ordernum);
				params.addBodyParameter("sel_id", sel_id);

				// These are the server paths stored by parseResult, or "" for slots that were
				// never uploaded successfully.
				String imagesUrl1 = orderSP.getString("images1", "");
				String imagesUrl2 = orderSP.getString("images2", "");
				String imagesUrl3 = orderSP.getString("images3", "");
				params.addBodyParameter("images1", imagesUrl1);
				params.addBodyParameter("images2", imagesUrl2);
				params.addBodyParameter("images3", imagesUrl3);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						UrlConfig.BASE_URL + "index.php?g=api&m=safe&a=add", params, new RequestCallBack<String>() {

							// Status 0 means the complaint was accepted, and the activity closes;
							// any other status keeps the form open so the user can retry.
							// dismissDialog sits after the try/catch, so it also runs when the
							// reply is not valid JSON.
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								Log.e("维权上传成功", result);
								try {
									JSONObject obj = new JSONObject(result);
									String msg = obj.getString("msg");
									int status = obj.getInt("status");
									ToastUtils.ShowToast(AddRight.this, msg);
									if (status == 0) {
										ToastUtils.ShowToast(AddRight.this, msg);
										finish();
									} else {
										ToastUtils.ShowToast(AddRight.this, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dismissDialog();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("维权失败", msg);
								ToastUtils.ShowToast(AddRight.this, msg);
								dismissDialog();
							}
						});
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The dialog is shown before its content view is set, and its window is then placed at the
	 * bottom at 70% opacity. The type argument is captured by both choice handlers so the result
	 * comes back under the right slot's request code.
	 */
	public void showCustomAlertDialog(final int type) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();

		Window win = alertDialog.getWindow();

		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.alpha = 0.7f;
		win.setAttributes(lp);

		win.setContentView(R.layout.image_dialog);

		Button cancel = (Button) win.findViewById(R.id.camera_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
		Button gallery = (Button) win.findViewById(R.id.gallery);

		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fromGallery(type);
				alertDialog.cancel();
			}
		});

		Button camera = (Button) win.findViewById(R.id.camera);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String storageState = Environment.getExternalStorageState();
				// Without mounted external storage the camera cannot write to PHOTO_DIR, so only a
				// toast appears and the chooser stays open.
				if (storageState.equals(Environment.MEDIA_MOUNTED)) {
					takePhoto(type);
					alertDialog.cancel();
				} else {
					ToastUtils.ShowToast(AddRight.this, "未安装SD卡!");
				}
			}
		});
	}

	/**
	 * Cancelled or failed picks are ignored. For an accepted pick the image is scaled, shown in
	 * its slot and uploaded with upload type "6"; parseResult then stores the returned path under
	 * the same slot.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case IMAGES1:
				File rightimage1 = caseSImageAndCopy(IMAGES1, data,ivright1,"rightimg1");
				upImage(this, ivright1, rightimage1,"6",IMAGES1);
				break;

			case IMAGES2:
				File rightimage2 = caseSImageAndCopy(IMAGES2, data, ivright2, "rightimg2");
				upImage(this, ivright2, rightimage2,"6",IMAGES2);
				break;
			case IMAGES3:
				File rightimage3 = caseSImageAndCopy(IMAGES3, data, ivright3, "rightimg3");
				upImage(this, ivright3, rightimage3,"6",IMAGES3);
				break;

			default:
				break;
			}

		}

	}

	// 图库选取
	private void fromGallery(int type) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		if (type == IMAGES1) {
			startActivityForResult(intent, IMAGES1);
		} else if (type == IMAGES2) {
			startActivityForResult(intent, IMAGES2);
		} else if (type == IMAGES3) {
			startActivityForResult(intent, IMAGES3);
		}
	}

	// 拍照
	private void takePhoto(int type) {
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}
		if (type == IMAGES1) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg1" + ".jpg");
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent1, IMAGES1);
		} else if (type == IMAGES2) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg2" + ".jpg");
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent2, IMAGES2);
		} else if (type == IMAGES3) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg3" + ".jpg");
			Intent intent3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent3.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent3, IMAGES3);
		}

	}

	/** 将bitmap 存入本地压缩质量大大减小，以便上传 **/
	public File caseSImageAndCopy(int requestCode, Intent data,ImageView iv,String imagename) {
		String pathID = getNoCropPath(requestCode, data);
		Bitmap bitmap_id = BitmapFactory.decodeFile(pathID);
		Bitmap scaleBitmap_id = SelectPictures.setScaleBitmap(bitmap_id, 4);
		iv.setImageBitmap(scaleBitmap_id);
		SelectPictures.copyBitmapToCache(scaleBitmap_id,imagename );
		return new File(PHOTO_DIR + "/" + imagename+".jpg");
	}

	
	/**
	 * When mCurrentPhotoFile is already set, type is ignored and the existing file is returned. An
	 * empty file is created if none exists, so later decoding finds a real path.
	 */
	public File getmCurrentPhotoFile(int type) {
		if (mCurrentPhotoFile == null) {
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			if (type == IMAGES1) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg1" + ".jpg");
			} else if (type == IMAGES2) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg2" + ".jpg");
			} else if (type == IMAGES3) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg3" + ".jpg");
			}
			Log.e("wpf-getfile", mCurrentPhotoFile.getAbsolutePath());
			if (!mCurrentPhotoFile.exists()) {
				try {
					mCurrentPhotoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return mCurrentPhotoFile;
	}

	/**
	 * Resolves an image path in one of four ways. A null intent means a camera result and uses the
	 * photo file. A data URI is looked up in the media store's DATA column. If there is no URI but
	 * there is an action string, that string is parsed as the URI. If there is neither, the photo
	 * file is used. If the query returns no row, the result is "".
	 */
	public String getNoCropPath(int requestCode, Intent data) {
		String path = "";
		if (data == null) {
			path = getmCurrentPhotoFile(requestCode).toString();
		} else {
			Uri image_uri = data.getData();
			if (image_uri == null) {
				String action = data.getAction();
				if (action == null) {
					return getmCurrentPhotoFile(requestCode).toString();
				}
				image_uri = Uri.parse(action);
			}
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(image_uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
		}
		return path;
	}

	/** 上传维权图片 **/
	public void upImage(Context ctx, final ImageView iv, File filename,String type,final int imagetype) {
		showWaitDialog();
		HttpUtils http_url = new HttpUtils(60 * 1000);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", info.getToken());
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("upfile", filename);
		http_url.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=upload&a=save",
				requestParams, new RequestCallBack<String>() {

					private ProgressDialog dialog = null;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.e("wpf===",result);
						try {
							JSONObject obj = new JSONObject(result);
							int status = obj.getInt("status");
							int count = obj.getInt("count");
							String msg = obj.getString("msg");
							ToastUtils.ShowToast(AddRight.this, msg);
							if (status == 0 && count != 0) {
								parseResult(result, iv,imagetype);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dismissDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("xutilsuploadimage-error", msg);
						dismissDialog();
					}

					@Override
					public void onCancelled() {

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
						super.onCancelled();
					}

				});

	}

	/**
	 * Shows the uploaded copy from data.url in the slot's view and commits data.save under that
	 * slot's key. For example, a result for IMAGES2 writes images2, which the submit request later
	 * reads.
	 */
	protected void parseResult(String result, final ImageView iv, int type) {
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		_HeadImageBean json2Bean = GsonUtil.json2Bean(result, _HeadImageBean.class);
		String url = json2Bean.data.url;
		bitmapUtils.display(iv, url);
		String saveUri = json2Bean.data.save;

		if (type == IMAGES1) {
			edit.putString("images1",saveUri).commit();
		} else if (type == IMAGES2) {
			edit.putString("images2",saveUri).commit();
		} else if (type == IMAGES3) {
			edit.putString("images3",saveUri).commit();
		}
	}
	
	@Override
	public void initTopBar() {
		tv_baseact_center.setText("订单维权");
	}

	/**
	 * MobclickAgent.onResume and onPause are called in pairs so that the analytics session for
	 * this screen opens and closes.
	 */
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
