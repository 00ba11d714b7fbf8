/*
 * Screen for adding a self-run goods item: the user fills in name, price, stock, intro and up to
 * five spec fields, attaches pictures in ten slots, and saves. Each slot runs the same chain keyed
 * by its request code: a bottom dialog offers gallery or camera, onActivityResult resolves the
 * result to a file path, copies it as a JPEG under PHOTO_DIR, and upImage uploads it. On success
 * parseResult shows the picture and stores the server's save value in the "orderright"
 * preferences. The save button reads those values back, builds JSON arrays with Gson and posts
 * them, and backSuccessHttp closes the screen once that post succeeds.
 */
package com.selnerex.kansyun.geek;

import android.app.AlertDialog;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.application.MyApplication;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UploadFile;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddgoodsActivity extends BaseActivity{
	/**
	 * Injected by ButterKnife.bind in onCreate, so it is null until that call has run.
	 */
	@Bind(R.id.tv_baseact_center)
	TextView tv_baseact_center;    //标题

	@Bind(R.id.ib_baseact_back)
	TextView ib_baseact_back;   //返回

	LinearLayout ll_below;
	TextView tv_more;
	/**
	 * tv1 to tv5 are the spec inputs; tv2 to tv5 are revealed one at a time by the iv2 to iv5
	 * buttons, and save sends only the non-empty ones.
	 */
	EditText ed_goodname,ed_goodprice,ed_goodnum,et_content,tv1,tv2,tv3,tv4,tv5;
	TextView tv_save;
	/**
	 * Source of the token sent with the add-goods request.
	 */
	UserInfo info;
	ImageView iv2,iv3,iv4,iv5;

	/**
	 * Extra picture slots six to ten, tied to request codes IMAGES6 to IMAGES0; their uploads use
	 * type "10" and their stored values become the description array.
	 */
	private ImageView iv_more1;
	private ImageView iv_more2;
	private ImageView iv_more3;
	private ImageView iv_more4;
	private ImageView iv_more5;

	/**
	 * The "orderright" file is the hand-off between upload and save: parseResult writes keys
	 * images1 to images0 through this editor, and the save button reads them back.
	 */
	private SharedPreferences orderSP;
	private SharedPreferences.Editor edit;
	/**
	 * Request codes 1000 to 1009 that also name the ten picture slots. Keys and file names follow
	 * the suffix, so IMAGES0 (1009) is the tenth slot, key images0 and file rightimg0.jpg; IMAGES1
	 * to IMAGES5 are the main slots (iv_right1 to 5), IMAGES6 to IMAGES0 the extra ones (iv_more1
	 * to 5).
	 */
	public static final int IMAGES1 = 1000;
	public static final int IMAGES2 = 1001;
	public static final int IMAGES3 = 1002;
	public static final int IMAGES4 = 1003;
	public static final int IMAGES5 = 1004;
	public static final int IMAGES6 = 1005;
	public static final int IMAGES7 = 1006;
	public static final int IMAGES8 = 1007;
	public static final int IMAGES9 = 1008;
	public static final int IMAGES0 = 1009;
	/**
	 * Folder on external storage where camera shots are written and where picked pictures are
	 * copied before upload; takePhoto and getmCurrentPhotoFile create it when missing.
	 */
	private static final File PHOTO_DIR = new File(
			android.os.Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
	/**
	 * Static, so it is shared by every instance of this screen. takePhoto points it at the slot's
	 * rightimgN.jpg before launching the camera, and getNoCropPath falls back to it when the
	 * result carries no picture URI.
	 */
	private static File mCurrentPhotoFile;// 照相机拍照得到的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView adds content to the window;
		// Android rejects it afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.activity_addgoods);
		// bind must follow setContentView so the bound views exist, and initTopBar uses
		// tv_baseact_center, so it must come after bind.
		ButterKnife.bind(this);
		initTopBar();
		initView();


	}
	/**
	 * Clears all ten slot keys so a save only sends pictures uploaded on this screen, then finds
	 * the views and wires every listener. commit writes synchronously, so the cleared values are
	 * in place before any upload result can write a key.
	 */
	private void initView() {
		orderSP = getSharedPreferences("orderright", 0);
		edit = orderSP.edit();
		edit.putString("images1", "");
		edit.putString("images2", "");
		edit.putString("images3","");
		edit.putString("images4","");
		edit.putString("images5","");
		edit.putString("images6","");
		edit.putString("images7","");
		edit.putString("images8","");
		edit.putString("images9","");
		edit.putString("images0","");
		edit.commit();
		info = UserInfo.instance(this);
		tv_more = (TextView)findViewById(R.id.tv_more);
		ll_below = (LinearLayout)findViewById(R.id.ll_below);  //加载查看更多图片
		ed_goodname = (EditText)findViewById(R.id.ed_goodname); //商品名称
		ed_goodprice = (EditText)findViewById(R.id.ed_goodprice); //商品价格
		ed_goodnum = (EditText)findViewById(R.id.ed_goodnum); //商品件数
		et_content = (EditText)findViewById(R.id.et_content); //商品内容
		tv_save = (TextView)findViewById(R.id.tv_save);  //保存
		tv1 = (EditText)findViewById(R.id.tv1);  //规格
		tv2 = (EditText)findViewById(R.id.tv2);//规格
		tv3 = (EditText)findViewById(R.id.tv3);//规格
		tv4 = (EditText)findViewById(R.id.tv4);//规格
		tv5 = (EditText)findViewById(R.id.tv5);//规格
		iv2 = (ImageView)findViewById(R.id.iv2);
		iv3 = (ImageView)findViewById(R.id.iv3);
		iv4 = (ImageView)findViewById(R.id.iv4);
		iv5 = (ImageView)findViewById(R.id.iv5);

		// The add-spec buttons form a chain: tapping ivN shows tvN, hides itself and shows the
		// next button, while iv5 only shows tv5, so the spec fields appear in order.
		iv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv2.setVisibility(View.VISIBLE);
				iv2.setVisibility(View.GONE);
				iv3.setVisibility(View.VISIBLE);
			}
		});
		iv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv3.setVisibility(View.VISIBLE);
				iv3.setVisibility(View.GONE);
				iv4.setVisibility(View.VISIBLE);
			}
		});
		iv4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv4.setVisibility(View.VISIBLE);
				iv4.setVisibility(View.GONE);
				iv5.setVisibility(View.VISIBLE);
			}
		});
		iv4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv4.setVisibility(View.VISIBLE);
				iv4.setVisibility(View.GONE);
				iv5.setVisibility(View.VISIBLE);
			}
		});
		iv5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv5.setVisibility(View.VISIBLE);
				iv5.setVisibility(View.GONE);
			}
		});



		orderSP = this.getSharedPreferences("orderright", 0);
		edit = orderSP.edit();
		edit.putString("images1", "");
		edit.putString("images2", "");
		edit.putString("images3","");
		edit.putString("images4","");
		edit.putString("images5","");
		edit.putString("images6","");
		edit.putString("images7","");
		edit.putString("images8","");
		edit.putString("images9","");
		edit.putString("images0","");
		edit.commit();

		iv_right1 = (ImageView)findViewById(R.id.iv_right1);
		iv_right2 = (ImageView)findViewById(R.id.iv_right2);
		iv_right3 = (ImageView)findViewById(R.id.iv_right3);
		iv_right4 = (ImageView)findViewById(R.id.iv_right4);
		iv_right5 = (ImageView)findViewById(R.id.iv_right5);
		iv_more1 = (ImageView)findViewById(R.id.iv_more1);
		iv_more2 = (ImageView)findViewById(R.id.iv_more2);
		iv_more3= (ImageView)findViewById(R.id.iv_more3);
		iv_more4 = (ImageView)findViewById(R.id.iv_more4);
		iv_more5= (ImageView)findViewById(R.id.iv_more5);
		// Reveals the row of extra picture slots and hides the link itself.
		tv_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_below.setVisibility(View.VISIBLE);
				tv_more.setVisibility(View.GONE);
			}
		});
		// Each slot opens the picture dialog with its own code; that code passes unchanged through
		// fromGallery or takePhoto as the request code and returns in onActivityResult to pick the
		// slot.
		iv_right1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomAlertDialog(IMAGES1);
			}
		});
		iv_right2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomAlertDialog(IMAGES2);
			}
		});
		iv_right3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomAlertDialog(IMAGES3);
			}
		});
		iv_right4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomAlertDialog(IMAGES4);
			}
		});
		iv_right5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomAlertDialog(IMAGES5);
			}
		});
		iv_more1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomAlertDialog(IMAGES6);
			}
		});
		iv_more2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomAlertDialog(IMAGES7);
			}
		});
		iv_more3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomAlertDialog(IMAGES8);
			}
		});
		iv_more4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomAlertDialog(IMAGES9);
			}
		});
		iv_more5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomAlertDialog(IMAGES0);
			}
		});

		// Name, price and count must be non-empty, each missing one giving the same "please
		// complete the goods info" toast; the intro may be empty. Values are sent as typed, with
		// no trimming or number check.
		tv_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String goodName = ed_goodname.getText().toString();  //商品名称
				String price = ed_goodprice.getText().toString();  //价格
				String goodnum = ed_goodnum.getText().toString();//商品数量
				String content = et_content.getText().toString();   //内容
				String type1 = tv1.getText().toString();//类型
				String type2 = tv2.getText().toString();//类型
				String type3 = tv3.getText().toString();//类型
				String type4 = tv4.getText().toString();//类型
				String type5 = tv5.getText().toString();//类型
				if (!"".equals(goodName)) {
					if (!"".equals(price)) {
						if (!"".equals(goodnum)) {
//							说明是满足的
							List<String> type = new ArrayList<>();
							List<String> pics1 = new ArrayList<>();
							List<String> pics2 = new ArrayList<>();
							// Blank spec fields are skipped while order is kept: tv1 "red", tv2
							// "", tv3 "blue" gives ["red","blue"], and all blank gives [].
							if(!"".equals(type1)){
								type.add(type1);
							}
							if(!"".equals(type2)){
								type.add(type2);
							}
							if(!"".equals(type3)){
								type.add(type3);
							}
							if(!"".equals(type4)){
								type.add(type4);
							}
							if(!"".equals(type5)){
								type.add(type5);
							} //这块返回是上传的5个类型
							// Extra slots six to ten go into pics1 in slot order, skipping slots
							// with nothing uploaded; an empty list is sent as [].
							String imagesUrl6 = orderSP.getString("images6","");
							String imagesUrl7 = orderSP.getString("images7","");
							String imagesUrl8 = orderSP.getString("images8","");
							String imagesUrl9 = orderSP.getString("images9","");
							String imagesUrl0 = orderSP.getString("images0","");
							if(!"".equals(imagesUrl6)){
								pics1.add(imagesUrl6);
							}
							if(!"".equals(imagesUrl7)){
								pics1.add(imagesUrl7);
							}
							if(!"".equals(imagesUrl8)){
								pics1.add(imagesUrl8);
							}
							if(!"".equals(imagesUrl9)){
								pics1.add(imagesUrl9);
							}
							if(!"".equals(imagesUrl0)){
								pics1.add(imagesUrl0);
							}
							Gson gson = new Gson();
							String types = gson.toJson(type).toString();
							String pic = gson.toJson(pics1).toString();
							Log.e("types",types);
							Log.e("pic",pic);
							String imagesUrl1 = orderSP.getString("images1","");
							String imagesUrl2 = orderSP.getString("images2","");
							String imagesUrl3 = orderSP.getString("images3","");
							String imagesUrl4 = orderSP.getString("images4","");
							String imagesUrl5 = orderSP.getString("images5","");
						// At least one main slot, one to five, must hold an uploaded picture;
						// otherwise nothing is sent and the user is asked to upload at least one
						// main goods picture.
						if(!"".equals(imagesUrl1) || !"".equals(imagesUrl2) || !"".equals(imagesUrl3) || !"".equals(imagesUrl4) || !"".equals(imagesUrl5)){
									if(!"".equals(imagesUrl1)){
										pics2.add(imagesUrl1);
									}
							if(!"".equals(imagesUrl2)){
								pics2.add(imagesUrl2);
							}
							if(!"".equals(imagesUrl3)){
								pics2.add(imagesUrl3);
							}
							if(!"".equals(imagesUrl4)){
								pics2.add(imagesUrl4);
							}
							if(!"".equals(imagesUrl5)){
								pics2.add(imagesUrl5);
							} //这里是上传的5个版本图片
									String pic2 = gson.toJson(pics2).toString();
									Log.e("pic1",pic2);
									showWaitDialog();
									String url = UrlConfig.addGoods();
									Map<String, String> map = new HashMap<>();
									// yd_name carries the spec array, description the
									// extra-picture array and edition_img the main-picture array,
									// each as JSON text such as ["a","b"].
									map.put("token", info.getToken());
									map.put("g_name", goodName);
									map.put("yd_mprice", price);
									map.put("yd_stock", goodnum);
									map.put("intro", content);
									map.put("yd_name", types);
									map.put("description", pic);
									map.put("edition_img", pic2);
									// The POST runs asynchronously and the reply comes back to
									// backSuccessHttp tagged with HTTP_ADD_GOODS, which is how
									// that method tells this request apart.
									AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,AddgoodsActivity.this,
											url, map, AddgoodsActivity.this, HttpStaticApi.HTTP_ADD_GOODS); //请求成功后回调backSuccessHttp
								} else {
								ToastUtils.ShowToast(AddgoodsActivity.this,"至少上传一张商品主图");
								}

						}else {
							ToastUtils.ShowToast(ctx,"请完善商品信息");
						}
					} else{
						ToastUtils.ShowToast(ctx,"请完善商品信息");
					}
				}else {
					ToastUtils.ShowToast(ctx,"请完善商品信息");
				}
			}
		});
	}
	@Override
	public void backSuccessHttp(String result, int method) {
		// Base handling runs first; only the add-goods code then shows the success toast and
		// closes the screen, and other codes fall through unchanged.
		super.backSuccessHttp(result, method);
		switch (method){  //这个方法里设置了switch,然后请求的是哪个成功了就走哪个方法
			case HttpStaticApi.HTTP_ADD_GOODS:
				Log.e("保存成功",result);
				ToastUtils.ShowToast(this,"成功");
				finish();
				break;
			default:
				break;
		}

	}
	/*初始化标题栏*/
	@Override
	public void initTopBar() {
		tv_baseact_center.setText("添加自营商品");
	}
	/*点击返回*/
	@OnClick (R.id.ib_baseact_back)
	void ib_baseact_back(View view){
		finish();
	}
	//弹出图片选取框
	public void showCustomAlertDialog(final int type) {
		// The window is styled and given image_dialog after show(), so this layout replaces the
		// content the dialog installs when shown; it sits at the bottom at 0.7 alpha.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.alpha = 0.7f;
		win.setAttributes(lp);
		win.setContentView(R.layout.image_dialog);
		Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				alertDialog.cancel();
			}
		});
		// 从相册选择
		Button gallery = (Button) win.findViewById(R.id.gallery);
		gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// type is handed on unchanged, so the picker result returns under the same slot
				// code.
				fromGallery(type);
				alertDialog.cancel();
			}
		});
		// 拍照
		Button camera = (Button) win.findViewById(R.id.camera);
		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断存储卡是否可以用，可用进行存储
				if (Environment.getExternalStorageState()
						.equals(android.os.Environment.MEDIA_MOUNTED)) {
					// The camera path needs mounted external storage because the shot is written
					// into PHOTO_DIR; without it the dialog stays open and a "no SD card" toast
					// appears.
					takePhoto(type);
					alertDialog.cancel();
				} else {
					ToastUtils.ShowToast(AddgoodsActivity.this, "未安装SD卡!");
				}
			}
		});

	}
	/**
	 * Copies the picked or captured picture to PHOTO_DIR/<imagename>.jpg, e.g. "rightimg3" gives
	 * .../DCIM/Camera/rightimg3.jpg, and returns that file. This is the file passed to upImage.
	 * A picture that does not decode gives null, which upImage ignores.
	 */
	public File caseSImageAndCopy(int requestCode, Intent data, ImageView iv,
								  String imagename) {
		// For a camera shot pathID and file_id name the same file, since takePhoto wrote straight
		// to PHOTO_DIR/rightimgN.jpg.
		String pathID = getNoCropPath(requestCode, data);
		File file_id = new File(PHOTO_DIR + "/" + imagename + ".jpg");
		return copyPicture(pathID, file_id) ? file_id : null;
	}

	/** Writes the picture at path to file (a JPEG), when it decodes; says whether it decoded. */
	static boolean copyPicture(String path, File file) {
		// Decoding runs before the output stream opens: for a camera shot path and file are the
		// same, and opening the stream truncates the file, so this order matters. An empty or
		// unreadable path decodes to null and nothing is written.
		Bitmap picked = BitmapFactory.decodeFile(path);
		file.getParentFile().mkdirs();
		if (picked != null) {
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
				picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return picked != null;
	}


	/**
	 * 获取照片的文件路径
	 *
	 */
	public String getNoCropPath(int type, Intent data) {
		String path = "";
		// A null intent, as camera apps often return when given EXTRA_OUTPUT, means the shot is in
		// the current photo file.
		if (data == null) {
			path = getmCurrentPhotoFile(type).toString();
		} else {
			Uri imageUri = data.getData();
			if (imageUri == null) {
				String action = data.getAction();
				// With no data URI, the action is used as the URI only when it is a content:
				// string; otherwise the current photo file is assumed.
				if (action == null || !action.startsWith("content:")) {
					return getmCurrentPhotoFile(type).toString();
				}
				imageUri = Uri.parse(action);
			}
			String[] proj = {MediaStore.Images.Media.DATA};
			// The URI is resolved through the MediaStore DATA column; a null cursor or no row
			// leaves "", which copyPicture cannot decode, so nothing is uploaded.
			Cursor cursor = managedQuery(imageUri, proj, null, null, null);
			if (cursor == null) {
				return path;
			}
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
		}
		return path;
	}



	public File getmCurrentPhotoFile(int type) {

		// The file is named from type only when nothing has set it yet; once takePhoto has set it,
		// that stored file is returned whatever type is passed. A missing folder or file is
		// created empty.
		if (mCurrentPhotoFile == null) {
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();// 创建照片的存储目录
			}
			if (type == IMAGES1) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg1" + ".jpg");
			} else if (type == IMAGES2) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg2" + ".jpg");
			} else if (type == IMAGES3) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg3" + ".jpg");
			} else if (type == IMAGES4) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg4" + ".jpg");
			} else if (type == IMAGES5) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg5" + ".jpg");
			}else if (type == IMAGES6) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg6" + ".jpg");
			}
			else if (type == IMAGES7) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg7" + ".jpg");
			} else if (type == IMAGES8) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg8" + ".jpg");
			} else if (type == IMAGES9) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg9" + ".jpg");
			} else if (type == IMAGES0) {
				mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg0" + ".jpg");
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
	private ImageView iv_right1,iv_right2,iv_right3,iv_right4,iv_right5;
	/**
	 * A null file, which caseSImageAndCopy returns when the picture did not decode, is skipped.
	 * The wait dialog is dismissed by the listener whether or not the upload succeeds, and only a
	 * success reaches parseResult. type goes to UploadFile unchanged: "9" for main slots, "10" for
	 * extra ones.
	 */
	public void upImage(Context ctx, final ImageView iv, File filename, String type, final int imagetype) {
		if (filename == null) {
			return;
		}
		showWaitDialog();
		UploadFile uploadFile = new UploadFile();
		uploadFile.setListener(new UploadFile.OnUploadFileForResultListener() {
			@Override
			public void onResultListener(_HeadImageBean result, boolean isUploadSuccess) {
				if (isUploadSuccess) {
					parseResult(result,iv,imagetype);
				}
				dismissDialog();
			}
		});
		// The task API comes from the application's component, so the application object must be a
		// MyApplication.
		TaskApi taskApi = ((MyApplication)getApplication()).getAppComponent().getTaskApi();
		uploadFile.upload(filename, type, taskApi);
	}
	protected void parseResult(_HeadImageBean json2Bean, ImageView iv,int type) {
		// data.url is what the slot's image view shows, while data.save is what gets stored and
		// later sent.
		String url = json2Bean.data.url;
		Glide.with(ctx).load(url).into(iv);
		String saveUri = json2Bean.data.save;
		// The slot code picks the key: IMAGES3 (1002) writes images3 and IMAGES0 (1009) writes
		// images0. A new upload in a slot overwrites its earlier value.
		if (type ==IMAGES1){
			edit.putString("images1", saveUri).commit();
		}else if (type ==IMAGES2){
			edit.putString("images2", saveUri).commit();
		}else if (type ==IMAGES3){
			edit.putString("images3", saveUri).commit();
		}else if (type ==IMAGES4){
			edit.putString("images4", saveUri).commit();
		}else if (type ==IMAGES5){
			edit.putString("images5", saveUri).commit();
		}else if (type ==IMAGES6){
			edit.putString("images6", saveUri).commit();
		}else if (type ==IMAGES7){
			edit.putString("images7", saveUri).commit();
		}else if (type ==IMAGES8){
			edit.putString("images8", saveUri).commit();
		}else if (type ==IMAGES9){
			edit.putString("images9", saveUri).commit();
		}else if (type ==IMAGES0){
			edit.putString("images0", saveUri).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks return here, leaving the slot's stored value as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// Main slots one to five use iv_right1 to 5 and upload type "9"; from IMAGES6 on the
			// slots use iv_more1 to 5 and type "10".
			case IMAGES1:
				File rightimage1 = caseSImageAndCopy(IMAGES1, data, iv_right1, "rightimg1");
				upImage(this, iv_right1, rightimage1, "9",IMAGES1);
				break;

			case IMAGES2:
				File rightimage2 = caseSImageAndCopy(IMAGES2, data, iv_right2, "rightimg2");
				upImage(this, iv_right2, rightimage2, "9",IMAGES2);
				break;
			case IMAGES3:
				File rightimage3 = caseSImageAndCopy(IMAGES3, data, iv_right3, "rightimg3");
				upImage(this, iv_right3, rightimage3, "9",IMAGES3);
				break;
			case IMAGES4:
				File rightimage4 = caseSImageAndCopy(IMAGES4, data, iv_right4, "rightimg4");
				upImage(this, iv_right4, rightimage4, "9",IMAGES4);
				break;
			case IMAGES5:
				File rightimage5 = caseSImageAndCopy(IMAGES5, data, iv_right5, "rightimg5");
				upImage(this, iv_right5, rightimage5, "9",IMAGES5);
				break;
			case IMAGES6:
				File rightimage6 = caseSImageAndCopy(IMAGES6, data, iv_more1, "rightimg6");
				upImage(this, iv_more1, rightimage6, "10",IMAGES6);
				break;
			case IMAGES7:
				File rightimage7 = caseSImageAndCopy(IMAGES7, data, iv_more2, "rightimg7");
				upImage(this, iv_more2, rightimage7, "10",IMAGES7);
				break;
			case IMAGES8:
				File rightimage8 = caseSImageAndCopy(IMAGES8, data, iv_more3, "rightimg8");
				upImage(this, iv_more3, rightimage8, "10",IMAGES8);
				break;
			case IMAGES9:
				File rightimage9 = caseSImageAndCopy(IMAGES9, data, iv_more4, "rightimg9");
				upImage(this, iv_more4, rightimage9, "10",IMAGES9);
				break;
			case IMAGES0:
				File rightimage0 = caseSImageAndCopy(IMAGES0, data, iv_more5, "rightimg0");
				upImage(this, iv_more5, rightimage0, "10",IMAGES0);
				break;
			default:
				break;
		}

	}
	private void fromGallery(int type) {
		// Opens the picture picker on external images. The slot code is reused as request code, so
		// a pick for IMAGES7 returns to onActivityResult as 1006; a code outside the ten starts
		// nothing.
		Intent intent = new Intent(Intent.ACTION_PICK);

		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		if (type == IMAGES1) {
			startActivityForResult(intent, IMAGES1);
		}
		else if (type == IMAGES2) {
			startActivityForResult(intent, IMAGES2);
		}else if (type == IMAGES3) {
			startActivityForResult(intent, IMAGES3);
		}else if (type == IMAGES4) {
			startActivityForResult(intent, IMAGES4);
		}else if (type == IMAGES5) {
			startActivityForResult(intent, IMAGES5);
		}else if (type == IMAGES6) {
			startActivityForResult(intent, IMAGES6);
		}else if (type == IMAGES7) {
			startActivityForResult(intent, IMAGES7);
		}else if (type == IMAGES8) {
			startActivityForResult(intent, IMAGES8);
		}else if (type == IMAGES9) {
			startActivityForResult(intent, IMAGES9);
		}else if (type == IMAGES0) {
			startActivityForResult(intent, IMAGES0);
		}

	}

	/**
	 * 拍照
	 **/
	private void takePhoto(int type) {
		// mCurrentPhotoFile is set before the camera starts because getNoCropPath reads the path
		// from it when the result intent is null. Each slot writes its own rightimgN.jpg, so a
		// retake in a slot overwrites the previous shot.
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}
		if (type==IMAGES1) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg1" + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, IMAGES1);
		}else if (type==IMAGES2) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg2" + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, IMAGES2);
		}else if (type==IMAGES3) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg3" + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, IMAGES3);
		}else if (type==IMAGES4) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg4" + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, IMAGES4);
		}else if (type==IMAGES5) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg5" + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, IMAGES5);
		}else if (type==IMAGES6) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg6" + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, IMAGES6);
		}else if (type==IMAGES7) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg7" + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, IMAGES7);
		}else if (type==IMAGES8) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg8" + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, IMAGES8);
		}else if (type==IMAGES9) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg9" + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, IMAGES9);
		}else if (type==IMAGES0) {
			mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg0" + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, IMAGES0);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are reported to MobclickAgent after the base class handling.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
