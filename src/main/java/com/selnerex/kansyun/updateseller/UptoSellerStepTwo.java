/*
 * Second step of the seller-upgrade form: it collects a real name, an ID number and document
 * photos, uploads each photo as soon as it is picked, and then posts the whole application.
 * Tapping a photo slot stores the slot's view id in the static CLICKTYPE and opens a
 * camera-or-gallery sheet. The activity result is scaled or cropped and then uploaded. The
 * returned server path is written into the up_* field that CLICKTYPE selects. The next button
 * checks every field and the agreement box, then posts the form with tag 2035, and backSuccessHttp
 * opens step three when the status is 0.
 */
package com.selnerex.kansyun.updateseller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.BitmapUtil;
import com.selnerex.kansyun.utils.CheckEmailPhoneID;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.PhotoUtils;
import com.selnerex.kansyun.utils.SelectPictures;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UploadFile;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the upload listener so that UploadFile reports each finished photo upload back
 * through onResultListener.
 */
public class UptoSellerStepTwo extends BaseActivity implements
		UploadFile.OnUploadFileForResultListener {

	@ViewInject(R.id.cb_isagree)
	CheckBox cb_isagree; // 是否同意协议
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	@ViewInject(R.id.tv_stepthree_protocal)
	TextView tv_stepthree_protocal;
	@ViewInject(R.id.et_stepthree_realname)
	EditText et_stepthree_realname; // 真实姓名
	@ViewInject(R.id.et_stepthree_id)
	EditText et_stepthree_id;
	@ViewInject(R.id.btn_stepthree_next)
	Button btn_stepthree_next;
	@ViewInject(R.id.iv_upseller_business)
	ImageView iv_upseller_business;
	@ViewInject(R.id.iv_upseller_legal)
	ImageView iv_upseller_legal;
	@ViewInject(R.id.iv_upseller_organize)
	ImageView iv_upseller_organize;
	@ViewInject(R.id.iv_upsellerr_id)
	ImageView iv_upsellerr_id;
	@ViewInject(R.id.ll_businesslicence)
	LinearLayout ll_businesslicence; // 营业执照——————模式--自然人时不显示
	@ViewInject(R.id.ll_legalphoto)
	LinearLayout ll_legalphoto; // 法人证件照片----模式--自然人时不显示
	@ViewInject(R.id.ll_organize)
	LinearLayout ll_organize; // 组织机构代码证（证件扫描件或照片）

	/**
	 * Session user from UserInfo.instance; initView reads the token from it once, but upImage
	 * reads the token from it again on every upload.
	 */
	private UserInfo info;
	private String token;
	private String mobile;
	private String wechatnum;
	private String shopname;
	private String in_id;// 服务类别
	private String modeId;// 经营方式
	/**
	 * The three region ids are joined with commas into the "addre" request parameter.
	 */
	private String mCurrentProviceId;
	private String mCurrentCityId;
	private String mCurrentDistrictId;
	private String street_addres; // 街道地址
	private String realname; // 真实姓名
	private String readlid; // 身份证号
	/**
	 * Holds the server-side saved path (data.save from the upload reply), not a local file; it
	 * stays null until an upload succeeds, and the next-step check tests it with
	 * StringUtil.isEmpty.
	 */
	private String up_idcardImg; // 上传的身份证照片
	private String up_blicense;// 上传营业执照
	private String up_legalImg;// 上传法人证件照片
	private String up_organizationImg;// 上传组织机构代码证（证件扫描件或照片）

	/**
	 * Request codes come in pairs: gallery codes start at 100 and camera codes at 200, one per
	 * photo slot, and chooseImage receives one of each.
	 */
	public static final int GALLERY_ID = 100;
	public static final int GALLERY_BUSINIESS = 101;
	public static final int GALLERY_LEGAL = 102;
	public static final int GALLERY_ORG = 103;
	public static final int TAKEPHOTO_ID = 200;
	public static final int TAKEPHOTO_BUSINIESS = 201;
	public static final int TAKEPHOTO_LEGAL = 202;
	public static final int TAKEPHOTO_ORG = 203;
	/**
	 * Request code handled as the crop result, whose bitmap is read from the "data" extra and
	 * uploaded.
	 */
	public static final int PHOTORESOULT = 3;
	/**
	 * Static, so it is shared by all instances and outlives the activity; takePhotoIDCard and
	 * getmCurrentPhotoFile both point it at image_id.jpg, so each capture overwrites the previous
	 * one.
	 */
	private static File mCurrentPhotoFile;// 照相机拍照得到的图片
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera/");

	private UploadFile uploadFile;

	/**
	 * Injection must run before initView, because initView uses the injected layouts.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_stepthree);
		ViewUtils.inject(this);

		initView();
		initTopBar();
	}

	/**
	 * Every value passed from the previous step is read here; modeId must be present, because a
	 * missing extra makes equals throw.
	 */
	private void initView() {
		info = UserInfo.instance(this);
		token = info.getToken();

		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		shopname = intent.getStringExtra("shopname");
		wechatnum = intent.getStringExtra("weixin");
		in_id = intent.getStringExtra("server_category");
		modeId = intent.getStringExtra("manage_category"); // 接收modeId
		mCurrentProviceId = intent.getStringExtra("mCurrentProviceId");
		mCurrentCityId = intent.getStringExtra("mCurrentCityId");
		mCurrentDistrictId = intent.getStringExtra("mCurrentDistrictId");
		street_addres = intent.getStringExtra("street_addres");

		/**
		 * 个体户隐藏 营业执照——————模式--自然人时不显示 法人证件照片
		 * ----模式--自然人时不显示组织机构代码证（证件扫描件或照片）
		 **/
		if (modeId.equals("2")) {
			ll_businesslicence.setVisibility(View.GONE);
			ll_legalphoto.setVisibility(View.GONE);
			ll_organize.setVisibility(View.GONE);
		}

		// Registering this activity as listener is what routes crop uploads back to
		// onResultListener.
		uploadFile = new UploadFile();
		uploadFile.setListener(this);
	}

	@OnClick(R.id.tv_stepthree_protocal)
	void tv_stepthree_protocal(View v) {
		startActivity(new Intent(UptoSellerStepTwo.this,
				UpToSellerProtocol.class));
	}

	/**
	 * The checks run in a fixed order: name, ID number, ID format, ID photo, company documents,
	 * then the agreement box. The first check that fails shows a toast and stops. The visibility
	 * of the business-licence section stands in for the mode, so the three company images are
	 * required only when modeId is not "2".
	 */
	@OnClick(R.id.btn_stepthree_next)
	void btn_stepthree_next(View v) {

		realname = et_stepthree_realname.getText().toString();
		readlid = et_stepthree_id.getText().toString();

		if (StringUtil.isEmpty(realname)) {
			ToastUtils.makeLongText(UptoSellerStepTwo.this, "请输入真实姓名");
		} else if (StringUtil.isEmpty(readlid)) {
			ToastUtils.makeLongText(UptoSellerStepTwo.this, "请输入身份证号");
		} else {
			boolean id = CheckEmailPhoneID.isID(readlid);

			if (!id)
				ToastUtils.makeLongText(UptoSellerStepTwo.this, "请输入正确的身份证号码");
			else if (StringUtil.isEmpty(up_idcardImg))
				ToastUtils.makeLongText(UptoSellerStepTwo.this, "请上传身份证");
			else {

				/** 当不是自然人模式时 ******/
				if (ll_businesslicence.getVisibility() == View.VISIBLE) {
					if (StringUtil.isEmpty(up_blicense)) { // 判断是否上传营业执照
						ToastUtils.makeLongText(UptoSellerStepTwo.this,
								"请上传营业执照");
						return;
					}

					if (StringUtil.isEmpty(up_legalImg)) {
						ToastUtils.makeLongText(UptoSellerStepTwo.this,
								"请上传法人证件照");
						return;
					}

					if (StringUtil.isEmpty(up_organizationImg)) {
						ToastUtils.makeLongText(UptoSellerStepTwo.this,
								"请上传组织证件照");
						return;
					}

				}

				// The agreement box is checked last, so the request is only sent after every field
				// has passed.
				if (cb_isagree.isChecked())
					ToNextStepInterface();
				else
					ToastUtils.makeLongText(UptoSellerStepTwo.this, "请同意用户协议");
			}
		}
	}

	/**
	 * Builds the upgrade form from the step-one extras and this step's fields, then posts it.
	 * String concatenation turns a null id into "null", so province 11, city 1101 and no district
	 * give "11,1101,null" for "addre".
	 */
	private void ToNextStepInterface() {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=user&a=upseller";
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("mobile", mobile);
		params.put("weixin", wechatnum);
		params.put("shopname", shopname);
		params.put("server_category", in_id);
		params.put("manage_category", modeId);
		params.put("addre", mCurrentProviceId + "," + mCurrentCityId + ","
				+ mCurrentDistrictId);
		params.put("street_address", street_addres);

		params.put("name", realname);
		params.put("idcard", readlid);
		params.put("certificate_img", up_idcardImg);
		// The same visibility test used during validation decides whether the three company image
		// paths are sent.
		if (ll_businesslicence.getVisibility() == View.VISIBLE) { // 只有不是自然人时才上传以下信息
			params.put("manage_img", up_blicense);
			params.put("legal_img", up_legalImg);
			params.put("organize_img", up_organizationImg);
		}

		Log.e("wpf", mobile + shopname + in_id + modeId + mCurrentProviceId + ","
						+ mCurrentCityId + "," + mCurrentDistrictId + street_addres + realname
						+ readlid + up_idcardImg + up_blicense + up_legalImg + up_organizationImg);

		// Tag 2035 is the value backSuccessHttp switches on to recognise this reply.
		AnsynHttpRequest.requestGetOrPost(1, UptoSellerStepTwo.this, url,
				params, UptoSellerStepTwo.this, 2035);

	}

	/**
	 * Each photo-slot handler records its own view id in CLICKTYPE before opening the chooser; the
	 * crop branch and onResultListener later read it to pick the image view and field.
	 */
	@OnClick(R.id.iv_upsellerr_id)
	void iv_upsellerr_id(View v) {
		CLICKTYPE = R.id.iv_upsellerr_id;
		chooseImage(TAKEPHOTO_ID, GALLERY_ID);
	}

	@OnClick(R.id.iv_upseller_business)
	void iv_upseller_business(View v) {
		CLICKTYPE = R.id.iv_upseller_business;
		chooseImage(TAKEPHOTO_BUSINIESS, GALLERY_BUSINIESS); // 选择图片
	}

	@OnClick(R.id.iv_upseller_legal)
	void iv_upseller_legal(View v) {
		CLICKTYPE = R.id.iv_upseller_legal;
		chooseImage(TAKEPHOTO_LEGAL, GALLERY_LEGAL); // 选择图片
	}

	@OnClick(R.id.iv_upseller_organize)
	void iv_upseller_organize(View v) {
		CLICKTYPE = R.id.iv_upseller_organize;
		chooseImage(TAKEPHOTO_ORG, GALLERY_ORG); // 选择图片
	}

	/**
	 * Static and shared; 0 means no slot has been tapped, and only the most recently tapped slot
	 * is remembered.
	 */
	public static int CLICKTYPE = 0;


	/****************************************************
	 * 以下是图片选择及自动上传
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so a slot keeps its previous image and path.
		if (resultCode == Activity.RESULT_OK) { // 判断是否成功返回
			switch (requestCode) {
			// Crop result: the bitmap is shown in the slot picked by CLICKTYPE and uploaded with
			// that slot's type code. With no network, neither the upload nor the dialog happens.
			case PHOTORESOULT:
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = (Bitmap) extras.getParcelable("data"); // 获取裁剪后的图片

					if (StringUtil.isNetworkConnected(UptoSellerStepTwo.this)) {
						showWaitDialog();
						// 调用上传
						if (CLICKTYPE == R.id.iv_upsellerr_id) {
							iv_upsellerr_id.setImageBitmap(photo);
							uploadFile.uploadImg(this, photo, "2");
						} else if (CLICKTYPE == R.id.iv_upseller_business) {
							iv_upseller_business.setImageBitmap(photo);
							uploadFile.uploadImg(this, photo, "4");

						} else if (CLICKTYPE == R.id.iv_upseller_legal) {
							iv_upseller_legal.setImageBitmap(photo);
							uploadFile.uploadImg(this, photo, "3");

						} else if (CLICKTYPE == R.id.iv_upseller_organize) {
							iv_upseller_organize.setImageBitmap(photo);
							uploadFile.uploadImg(this, photo, "7");

						}
					}
				}
				break;
			// Every gallery code goes through galleryResult, which starts cropping; the cropped
			// image comes back later under PHOTORESOULT.
			case GALLERY_ID: // 图库
				galleryResult(data);
				break;
			case GALLERY_BUSINIESS: // 图库
				galleryResult(data);
				break;
			case GALLERY_LEGAL: // 图库
				galleryResult(data);
				break;
			case GALLERY_ORG: // 图库
				galleryResult(data);
				break;
			// The chooser's camera item always requests TAKEPHOTO_ID, so every camera capture
			// arrives here. The capture is scaled, shown in the ID image view, and uploaded
			// through upImage from a new thread rather than through the crop path.
			case TAKEPHOTO_ID: // 相机
				showWaitDialog();
				final File file_id = caseSImageAndCopy(TAKEPHOTO_ID, data, iv_upsellerr_id,
						"image_id");
				iv_upsellerr_id.setImageURI(Uri.fromFile(file_id));
				new Thread(new Runnable() {

					@Override
					public void run() {
						upImage(UptoSellerStepTwo.this, iv_upsellerr_id, file_id,
								"2", TAKEPHOTO_ID);
					}
				}).start();
				break;
			// takePhotoResult only acts when the result has no Uri but carries a "data" thumbnail.
			case TAKEPHOTO_BUSINIESS: // 相机
				takePhotoResult(data);
				break;
			case TAKEPHOTO_LEGAL: // 相机
				takePhotoResult(data);
				break;
			case TAKEPHOTO_ORG: // 相机
				takePhotoResult(data);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 进行大小压缩及复制不裁剪照片到缓存中
	 */
	public File caseSImageAndCopy(int requestCode, Intent data, ImageView iv, String imagename) {
		String pathID = getNoCropPath(requestCode, data);
		Bitmap scaleBitmap_id = SelectPictures.setScaleBitmap(
				BitmapFactory.decodeFile(pathID), 6);
		iv.setImageBitmap(scaleBitmap_id);
		SelectPictures.copyBitmapToCache(scaleBitmap_id, imagename);
		final File file_id = new File(PHOTO_DIR + "/" + imagename
				+ ".jpg");
		return file_id;
	}

	/**
	 * 获取不裁剪照片的路径
	 * 
	 * @param data
	 * @return path
	 */
	public String getNoCropPath(int requstCode, Intent data) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		String path = "";
		if (data == null) { // 从照相机中返回
			path = getmCurrentPhotoFile(requstCode).toString();
		} else { // 从本地中返回
			Uri imageUri = data.getData();
			if (imageUri == null) {
				String action = data.getAction();
				if (action == null) {
					return getmCurrentPhotoFile(requstCode).toString();
				}
				imageUri = Uri.parse(action);
			}
			cursor = this.managedQuery(imageUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
		}
		return path;
	}

	/**
	 * Lazily creates the capture folder and an empty image_id.jpg the first time; later calls
	 * return the same file whatever requestCode is passed.
	 */
	public File getmCurrentPhotoFile(int requestCode) {
		if (mCurrentPhotoFile == null) {
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			mCurrentPhotoFile = new File(PHOTO_DIR, "image_id.jpg");
			Log.e("wpf-getfile", mCurrentPhotoFile.getAbsolutePath());

			if (!mCurrentPhotoFile.exists()) {
				try {
					mCurrentPhotoFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		}
		return mCurrentPhotoFile;
	}

	/**
	 * 上传图片
	 */
	public void upImage(final Context ctx, final ImageView iv, File filename,
			String type, final int imagetype) {

		HttpUtils http_url = new HttpUtils(10000);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", info.getToken());
		requestParams.addBodyParameter("type", type);
		requestParams.addBodyParameter("upfile", filename);
		http_url.send(HttpRequest.HttpMethod.POST,
				UrlConfig.BASE_URL + "index.php?g=api&m=upload&a=save", requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String result = responseInfo.result;
						Log.e("wpf===", result);
						dismissDialog();

						_HeadImageBean mImageBean = GsonUtil.json2Bean(result,
								_HeadImageBean.class);
						if (mImageBean.status == 0) {
							ToastUtils.makeShortText(
									UptoSellerStepTwo.this,
									"上传成功");
							BitmapUtil.display(UptoSellerStepTwo.this,
									iv_upsellerr_id, mImageBean.data.url);
							String saveUri = mImageBean.data.save;

								up_idcardImg = saveUri;
						} else {
							ToastUtils.makeShortText(UptoSellerStepTwo.this,
									mImageBean.msg);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error", msg);
						ToastUtils.makeShortText(ctx, "上传失败,请重新上传");
						dismissDialog();
					}

					@Override
					public void onCancelled() {
						dismissDialog();
						ToastUtils.makeShortText(ctx, "取消上传");
						super.onCancelled();
					}

				});

	}

	/**
	 * When the camera returns no Uri, the thumbnail bitmap in the "data" extra is saved to a file
	 * and sent to cropping. A result that does carry a Uri is not processed here.
	 */
	private void takePhotoResult(Intent data) {

		if (data != null) {
			// 获取返回的图片路径
			Uri uri = (Uri) data.getData();

			if (uri == null) { 									// 如果未选取且拍照获取的图片数据为null,从数据中获取
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap photo = (Bitmap) bundle.get("data"); // 获取相机返回的数据，并转换为图片格式
					File picture = new File(ImageOperate.saveBitmap(this, photo)); //构建此文件的抽象路径名
					PhotoUtils.startPhotoZoom(UptoSellerStepTwo.this,Uri.fromFile(picture));
				} else {
					Toast.makeText(getApplicationContext(), "err****", 1).show();
				}
			}
		}
	}

	/**
	 * Looks up the picked image's file path through the content resolver and resizes it through
	 * ImageOperate before cropping. An IOException is only printed, so no crop starts and the slot
	 * stays unchanged.
	 */
	private void galleryResult(Intent data) {
		if (data != null) {
			// 得到图片的全路径
			Uri selectedImage = data.getData();
			String filePathColumns[] = { MediaStore.Images.Media.DATA };
			Cursor c = this.getContentResolver().query(selectedImage,
					filePathColumns, null, null, null);
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			String picturePath = c.getString(columnIndex);
			try {
				picturePath = ImageOperate.revitionImageSize(picturePath,
						UptoSellerStepTwo.this);
				File file = new File(picturePath);
				PhotoUtils.startPhotoZoom(UptoSellerStepTwo.this, Uri.fromFile(file));
			} catch (IOException e) {
				e.printStackTrace();
			} // 解决本地图库压缩
		}
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("升级卖家");
	}

	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View view) {
		finish();
	}

	/**
	 * The analytics pause here pairs with the resume call in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	boolean flag = true;

	/**
	 * Shows a two-item sheet. The camera item calls takePhotoIDCard, so the takephoto argument is
	 * not passed on. The gallery item opens ACTION_GET_CONTENT for images with the given gallery
	 * code, and both SDK branches make the same call.
	 */
	private void chooseImage(final int takephoto, final int gallery) {
		new ActionSheetDialog(UptoSellerStepTwo.this).builder()
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						takePhotoIDCard();
					}
				}).addSheetItem("去相册选择图片", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								if (Build.VERSION.SDK_INT >= 19) {
									startActivityForResult(
											intent, gallery);
								} else {
									startActivityForResult(
											intent, gallery);
								}
							}
						}).show();
	}
	
	/**
	 * Resets the shared capture file to image_id.jpg and passes it as EXTRA_OUTPUT, so the camera
	 * writes the full image there; getNoCropPath reads it back when the result intent is null.
	 */
	protected void takePhotoIDCard() {
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}
		mCurrentPhotoFile = new File(PHOTO_DIR, "image_id.jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(mCurrentPhotoFile));
		startActivityForResult(intent, TAKEPHOTO_ID);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Called after a crop upload. The dialog is dismissed first, and the UI work then runs on the
	 * main thread. The success toast appears before the status is checked. Only status 0 stores
	 * the save path, into the field chosen by CLICKTYPE at callback time, so tapping another slot
	 * before the reply arrives sends the path to that newer slot.
	 */
	@Override
	public void onResultListener(final String result,
			final boolean isUploadSuccess) {
		dismissDialog();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isUploadSuccess) {
					ToastUtils.makeShortText(UptoSellerStepTwo.this,
							"上传成功");
					_HeadImageBean mImageBean = GsonUtil.json2Bean(result,
							_HeadImageBean.class);
					if (mImageBean.status == 0) {
						String saveUri = mImageBean.data.save;

						if (CLICKTYPE == R.id.iv_upsellerr_id) {
							up_idcardImg = saveUri;
						} else if (CLICKTYPE == R.id.iv_upseller_business) {
							up_blicense = saveUri;
						} else if (CLICKTYPE == R.id.iv_upseller_legal) {
							up_legalImg = saveUri;
						} else if (CLICKTYPE == R.id.iv_upseller_organize) {
							up_organizationImg = saveUri;
						}
					}
				} else {
					ToastUtils
							.makeShortText(UptoSellerStepTwo.this,
									"上传失败");
				}
			}
		});

	}

	/**
	 * For tag 2035, status 0 opens step three, and any other status shows the server message if it
	 * is non-empty. Because getString("msg") throws when the key is absent, a reply of status 0
	 * without "msg" falls into the JSONException catch and does not navigate.
	 */
	@Override
	public void backSuccessHttp(String result, int postMethod) {
		super.backSuccessHttp(result, postMethod);
		switch (postMethod) {
		case 2035:
			JSONObject object = null;
			try {
				object = new JSONObject(result);
				int status = object.getInt("status");
				String msg = object.getString("msg");
				if (status == 0) {
					Intent intent = new Intent(UptoSellerStepTwo.this,
							UptoSellerStepThree.class);
					startActivity(intent);
				} else {
					if (!StringUtil.isEmpty(msg))
						ToastUtils.makeShortText(UptoSellerStepTwo.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Failure handling is left entirely to the base activity.
	 */
	@Override
	public void backFailureHttp(String result, int postMethod) {
		super.backFailureHttp(result, postMethod);
	}
}
