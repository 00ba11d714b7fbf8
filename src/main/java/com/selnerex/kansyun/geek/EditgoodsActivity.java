/*
 * Loads an existing goods item by the sg_id intent extra and fills the add-goods form with its
 * name, price, stock, intro, up to five spec names and two rows of up to five pictures. Each of
 * the ten picture slots is identified by one of the IMAGES constants. That constant is passed from
 * the click to the picker dialog, used as the gallery or camera request code, and read back in
 * onActivityResult. From there the picture is copied, uploaded at once, and its returned save path
 * is stored in the "orderright" preferences under the slot's key. On save, the text fields, the
 * spec names as a JSON array and every non-empty stored path are posted together. The static
 * mCurrentPhotoFile carries the camera target file from takePhoto to getNoCropPath.
 */
package com.selnerex.kansyun.geek;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.application.MyApplication;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._EditGoodsBean;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.utils.GlideLoadingUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UploadFile;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditgoodsActivity extends BaseActivity {
    /**
     * Directory on external storage that receives both camera shots and copies of picked pictures;
     * each slot's file in it is named rightimgN.jpg.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
    /**
     * Static, so it is shared by every instance. takePhoto assigns it before launching the camera,
     * and getNoCropPath falls back to it when the result carries no usable URI.
     */
    private static File mCurrentPhotoFile;
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    /**
     * tv1 to tv5 hold up to five spec names; tv2 to tv5 are revealed one at a time by the plus
     * icons iv2 to iv5.
     */
    EditText ed_goodname, ed_goodprice, ed_goodnum, et_content,tv1,tv2,tv3,tv4,tv5;
    LinearLayout ll_below;
    UserInfo info;
    private ImageView iv_more1, iv_more2, iv_more3, iv_more4, iv_more5;
    /**
     * Holds the upload save path for each slot under the keys images1 to images9 and images0.
     * initView resets every key to "", so a slot with a non-empty value was uploaded during this
     * session.
     */
    private SharedPreferences orderSP;
    private SharedPreferences.Editor edit;
    private ImageView iv_right1, iv_right2, iv_right3, iv_right4, iv_right5;
    ImageView iv2, iv3,iv4,iv5;
    /**
     * Each constant is both a request code and a slot id. 1000 to 1004 are the edition slots:
     * iv_right1 to 5, keys images1 to 5, upload type "9", posted as edition_img1 to 5. 1005 to
     * 1009 are the goods slots: iv_more1 to 5, keys images6 to 9 and images0, type "10", posted as
     * goods_img1 to 5. For example, IMAGES8 = 1007 maps to iv_more3, key images8 and goods_img3.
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
    TextView tv_more,tv_save;
    /**
     * Id of the goods being edited. It is read from the intent in initView and sent with both the
     * load request and the save request.
     */
    private String sg_id;
    private _EditGoodsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if they are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addgoods);
        ButterKnife.bind(this);
        initTopBar();
        initView();
        hasDoneListInterface();
    }

    private void initView() {
        sg_id = getIntent().getStringExtra("sg_id");
        orderSP = getSharedPreferences("orderright", 0);
        edit = orderSP.edit();
        // The preferences outlive this screen, so every slot key is emptied first. Otherwise paths
        // uploaded in an earlier session would be posted with this edit.
        edit.putString("images1", "").putString("images2", "").putString("images3", "").putString("images4", "")
                .putString("images5", "").putString("images6", "").putString("images7", "").putString("images8", "")
                .putString("images9", "").putString("images0", "").commit();
        info = UserInfo.instance(this);
        tv_more = ((TextView) findViewById(R.id.tv_more));
        ll_below = ((LinearLayout) findViewById(R.id.ll_below));
        ed_goodname = ((EditText) findViewById(R.id.ed_goodname));
        ed_goodprice = ((EditText) findViewById(R.id.ed_goodprice));
        ed_goodnum = ((EditText) findViewById(R.id.ed_goodnum));
        et_content = ((EditText) findViewById(R.id.et_content));
        tv_save = ((TextView) findViewById(R.id.tv_save));
        // The shared add-goods layout is used here with its lower section shown and tv_more
        // hidden.
        ll_below.setVisibility(View.VISIBLE);
        tv_more.setVisibility(View.GONE);
        tv1 = ((EditText) findViewById(R.id.tv1));
        tv2 = ((EditText) findViewById(R.id.tv2));
        tv3 = ((EditText) findViewById(R.id.tv3));
        tv4 = ((EditText) findViewById(R.id.tv4));
        tv5 = ((EditText) findViewById(R.id.tv5));
        iv2 = ((ImageView) findViewById(R.id.iv2));
        iv3 = ((ImageView) findViewById(R.id.iv3));
        iv4 = ((ImageView) findViewById(R.id.iv4));
        iv5 = ((ImageView) findViewById(R.id.iv5));
        // Plus icons form a chain. Tapping one reveals its spec field, hides itself and shows the
        // next icon; for example, tapping iv2 shows tv2 and iv3. iv5 reveals the last field and
        // has no successor.
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv2.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.VISIBLE);
            }
        });
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv3.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.VISIBLE);
            }
        });
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv4.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.VISIBLE);
            }
        });
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv4.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.VISIBLE);
            }
        });
        iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               tv5.setVisibility(View.VISIBLE);
               iv5.setVisibility(View.GONE);
            }
        });

        orderSP = getSharedPreferences("orderright", 0);
        edit = orderSP.edit();
        edit.putString("images1", "").putString("images2", "").putString("images3", "").putString("images4", "")
                .putString("images5", "").putString("images6", "").putString("images7", "").putString("images8", "")
                .putString("images9", "").putString("images0", "").commit();

        iv_right1 = ((ImageView) findViewById(R.id.iv_right1));
        iv_right2 = ((ImageView) findViewById(R.id.iv_right2));
        iv_right3 = ((ImageView) findViewById(R.id.iv_right3));
        iv_right4 = ((ImageView) findViewById(R.id.iv_right4));
        iv_right5 = ((ImageView) findViewById(R.id.iv_right5));
        iv_more1 = ((ImageView) findViewById(R.id.iv_more1));
        iv_more2 = ((ImageView) findViewById(R.id.iv_more2));
        iv_more3 = ((ImageView) findViewById(R.id.iv_more3));
        iv_more4 = ((ImageView) findViewById(R.id.iv_more4));
        iv_more5 = ((ImageView) findViewById(R.id.iv_more5));
        // Each picture view opens the picker dialog with its own slot constant, which picks the
        // request code, file name and preference key used later.
        iv_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomAlertDialog(IMAGES1);
            }
        });

        iv_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomAlertDialog(IMAGES2);
            }
        });

        iv_right3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomAlertDialog(IMAGES3);
            }
        });

        iv_right4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomAlertDialog(IMAGES4);
            }
        });

        iv_right5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomAlertDialog(IMAGES5);
            }
        });

        iv_more1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomAlertDialog(IMAGES6);
            }
        });

        iv_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomAlertDialog(IMAGES7);
            }
        });

        iv_more3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomAlertDialog(IMAGES8);
            }
        });

        iv_more4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomAlertDialog(IMAGES9);
            }
        });

        iv_more5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomAlertDialog(IMAGES0);
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            // Validates, collects and posts the whole form. The response arrives in
            // backSuccessHttp under HTTP_UP_GOODS.
            @Override
            public void onClick(View v) {

                String goodName = ed_goodname.getText().toString();
                String price = ed_goodprice.getText().toString();
                String goodnum = ed_goodnum.getText().toString();
                String content = et_content.getText().toString();
                String type1 = tv1.getText().toString();
                String type2 = tv2.getText().toString();
                String type3 = tv3.getText().toString();
                String type4 = tv4.getText().toString();
                String type5 = tv5.getText().toString();
                // Name, price and stock must all be non-empty; otherwise only a toast is shown and
                // nothing is sent. Description and specs may be empty.
                if (!"".equals(goodName)&& !"".equals(price)&& !"".equals(goodnum)) {
                    // Only non-empty spec fields are kept, in field order. For example, tv1 =
                    // "Red", tv2 = "" and tv3 = "Blue" gives ["Red","Blue"], which is sent as
                    // yd_name.
                    List<String> type = new ArrayList<>();
                    if (!"".equals(type1)){
                        type.add(type1);
                    }
                    if (!"".equals(type2)){
                        type.add(type2);
                    }
                    if (!"".equals(type3)){
                        type.add(type3);
                    }
                    if (!"".equals(type4)){
                        type.add(type4);
                    }
                    if (!"".equals(type5)){
                        type.add(type5);
                    }
                    // These keys hold save paths only for slots uploaded since initView reset
                    // them. Pictures shown from the loaded data were never written here.
                    String imagesUrl6 = orderSP.getString("images6", "");
                    String imagesUrl7 = orderSP.getString("images7", "");
                    String imagesUrl8 = orderSP.getString("images8", "");
                    String imagesUrl9 = orderSP.getString("images9", "");
                    String imagesUrl0 = orderSP.getString("images0", "");
                    Gson gson=new Gson();
                    String types = gson.toJson(type).toString();
                    Log.e("types",types);
                    String imagesUrl1 = orderSP.getString("images1", "");
                    String imagesUrl2 = orderSP.getString("images2", "");
                    String imagesUrl3 = orderSP.getString("images3", "");
                    String imagesUrl4 = orderSP.getString("images4", "");
                    String imagesUrl5 = orderSP.getString("images5", "");
                    showWaitDialog();
                    String url = UrlConfig.upGoods();
                    Map<String, String> map = new HashMap<>();
                    // Empty goods slots are left out of the map, so only pictures uploaded in this
                    // session are posted, as goods_img1 to goods_img5.
                    if (!"".equals(imagesUrl6)){
                        map.put("goods_img1", imagesUrl6);
                    }
                    if (!"".equals(imagesUrl7)){
                        map.put("goods_img2", imagesUrl7);
                    }
                    if (!"".equals(imagesUrl8)){
                        map.put("goods_img3", imagesUrl8);
                    }
                    if (!"".equals(imagesUrl9)){
                        map.put("goods_img4", imagesUrl9);
                    }
                    if (!"".equals(imagesUrl0)){
                        map.put("goods_img5", imagesUrl0);
                    }

                    // The edition slots follow the same rule and are posted as edition_img1 to
                    // edition_img5.
                    if (!"".equals(imagesUrl1)){
                        map.put("edition_img1", imagesUrl1);
                    }
                    if (!"".equals(imagesUrl2)){
                        map.put("edition_img2", imagesUrl2);
                    }
                    if (!"".equals(imagesUrl3)){
                        map.put("edition_img3", imagesUrl3);
                    }
                    if (!"".equals(imagesUrl4)){
                        map.put("edition_img4", imagesUrl4);
                    }
                    if (!"".equals(imagesUrl5)){
                        map.put("edition_img5", imagesUrl5);
                    }
                    map.put("sg_id", sg_id);
                    map.put("g_name",goodName);
                    map.put("yd_mprice",price);
                    map.put("yd_stock",goodnum);
                    map.put("intro", content);
                    map.put("yd_name", types);
                    // This activity is passed as the callback, and HTTP_UP_GOODS is the code it
                    // later switches on in backSuccessHttp.
                    AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, EditgoodsActivity.this, url, map, EditgoodsActivity.this, HttpStaticApi.HTTP_UP_GOODS);
                }else {
                    ToastUtils.ShowToast(ctx, "请完善商品信息");
                }

            }
        });
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("编辑自营商品");
    }

    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        finish();
    }

    /**
     * Opens a bottom-anchored, translucent dialog with cancel, gallery and camera buttons. type is
     * passed unchanged to fromGallery or takePhoto.
     */
    public void showCustomAlertDialog(final int type) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.alpha = 0.7f;// 透明度
        win.setAttributes(lp);
        // The custom layout is set after show because the dialog installs its own content when it
        // is first shown, which would replace a layout set earlier.
        win.setContentView(R.layout.image_dialog);
        Button cancelBtn;
        cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        Button gallery;
        gallery = (Button) win.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromGallery(type);
                alertDialog.cancel();
            }
        });
        Button camera;
        camera = (Button) win.findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera option needs mounted external storage, because the shot is written
                // into PHOTO_DIR. Otherwise a toast is shown and the dialog stays open.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    takePhoto(type);
                    alertDialog.cancel();
                } else {
                    ToastUtils.ShowToast(EditgoodsActivity.this, "未安装SD卡!");
                }

            }
        });

    }

    /**
     * Copies the picked or captured picture to PHOTO_DIR/<imagename>.jpg and returns that file;
     * for example, "rightimg3" gives .../DCIM/Camera/rightimg3.jpg, the name takePhoto uses for
     * that slot. iv is not read. A picture that does not decode gives null, which upImage ignores.
     */
    public File caseSImageAndCopy(int type, Intent data, ImageView iv, String imagename) {
        File file_id = null;
        String pathID = getNoCropPath(type, data);
        file_id = new File(PHOTO_DIR + "/" + imagename + ".jpg");
        // For a camera shot, pathID is normally the same rightimgN.jpg path as file_id, so source
        // and target name the same file.
        return AddgoodsActivity.copyPicture(pathID, file_id) ? file_id : null;
    }

    /**
     * Resolves a file path for a finished pick or capture. Null data is treated as the camera case
     * and falls back to the photo file. Returns "" when the media query yields no cursor or no row.
     */
    public String getNoCropPath(int type, Intent data) {
        String path = "";
        if (data == null) {
            // Camera apps that write to EXTRA_OUTPUT may return no intent, so the file takePhoto
            // chose is used as the path.
            path = getmCurrentPhotoFile(type).toString();
        } else {
            Uri imageUri = data.getData();
            // When the intent carries no data URI, an action string holding a content URI is parsed as
            // the URI instead; any other action falls back to the photo file.
            if (imageUri == null) {
                String action = data.getAction();
                if (action == null || !action.startsWith("content:")) {
                    return getmCurrentPhotoFile(type).toString();
                }
                imageUri = Uri.parse(action);
            }
            String[] proj = {MediaStore.Images.Media.DATA};
            // Only the DATA column, the file path, is requested. managedQuery ties the cursor to
            // the activity's lifecycle, so it is not closed here.
            Cursor cursor = managedQuery(imageUri, proj, null, null, null);
            if (cursor == null) {
                return path;
            }
            //按我个人理解 这个是获得用户选择的图片的索引值
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            //将光标移至开头 ， 这个很重要，不小心很容易引起越界
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index);
                //最后根据索引值获取图片路径 结果类似：/mnt/sdcard/DCIM/100ANDRO/DSC_0001.jpg

            }
        }
        return path;
    }

    /**
     * If the static field is already set, whether by takePhoto or by an earlier call, it is
     * returned as is, whatever type is passed. Only when it is null is the slot's rightimgN.jpg
     * chosen and created as an empty file, making PHOTO_DIR first if needed.
     */
    public File getmCurrentPhotoFile(int type) {
        if (mCurrentPhotoFile == null) {
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            if (type == IMAGES1) {
                mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg1.jpg");
            } else if (type == IMAGES2) {
                mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg2.jpg");
            } else if (type == IMAGES3) {
                mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg3.jpg");
            } else if (type == IMAGES4) {
                mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg4.jpg");
            } else if (type == IMAGES5) {
                mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg5.jpg");
            } else if (type == IMAGES6) {
                mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg6.jpg");
            } else if (type == IMAGES7) {
                mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg7.jpg");
            } else if (type == IMAGES8) {
                mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg8.jpg");
            } else if (type == IMAGES9) {
                mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg9.jpg");
            } else if (type == IMAGES0) {
                mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg0.jpg");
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
     * A null file, meaning no picture could be copied, returns without a dialog or upload.
     * Otherwise the wait dialog is shown and the file is uploaded through the application's
     * TaskApi with type "9" or "10". The dialog is dismissed after both success and failure, but
     * only success reaches parseResult.
     */
    public void upImage(final Context ctx, final ImageView iv, final File filename, String type, final int imagetype) {
        if (filename == null) {
            return;
        }
        showWaitDialog();
        UploadFile uploadFile = new UploadFile();
        uploadFile.setListener(new UploadFile.OnUploadFileForResultListener() {
            @Override
            public void onResultListener(_HeadImageBean result, boolean isUploadSuccess) {
                if (isUploadSuccess) {
                    parseResult(result, iv, imagetype);
                }
                dismissDialog();
            }
        });
        TaskApi taskApi = ((MyApplication) getApplication()).getAppComponent().getTaskApi();
        uploadFile.upload(filename, type, taskApi);
    }

    /**
     * Shows the returned url in the slot's view and commits the returned save path under the
     * slot's key. The save click later reads that path; for example, IMAGES7 is stored as images7
     * and posted as goods_img2. commit writes synchronously, so the value is readable immediately.
     */
    protected void parseResult(_HeadImageBean json2Bean, ImageView iv, int type) {
        String url = json2Bean.data.url;
        GlideLoadingUtil.setNormalPic(this, iv, url);
        String saveUri = json2Bean.data.save;
        if (type == IMAGES1) {
            edit.putString("images1", saveUri).commit();
        } else if (type == IMAGES2) {
            edit.putString("images2", saveUri).commit();
        } else if (type == IMAGES3) {
            edit.putString("images3", saveUri).commit();
        } else if (type == IMAGES4) {
            edit.putString("images4", saveUri).commit();
        } else if (type == IMAGES5) {
            edit.putString("images5", saveUri).commit();
        } else if (type == IMAGES6) {
            edit.putString("images6", saveUri).commit();
        } else if (type == IMAGES7) {
            edit.putString("images7", saveUri).commit();
        } else if (type == IMAGES8) {
            edit.putString("images8", saveUri).commit();
        } else if (type == IMAGES9) {
            edit.putString("images9", saveUri).commit();
        } else if (type == IMAGES0) {
            edit.putString("images0", saveUri).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and the slot keeps whatever path it already had.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Every case follows the same pattern: copy to rightimgN.jpg, then upload. Edition
                // slots use upload type "9" and goods slots use "10".
                case IMAGES1:
                    File rightimage1 = caseSImageAndCopy(IMAGES1, data, iv_right1, "rightimg1");
                    upImage(this, iv_right1, rightimage1, "9", IMAGES1);

                    break;
                case IMAGES2:
                    File rightimage2 = caseSImageAndCopy(IMAGES2, data, iv_right2, "rightimg2");
                    upImage(this, iv_right2, rightimage2, "9", IMAGES2);
                    break;
                case IMAGES3:
                    File rightimage3 = caseSImageAndCopy(IMAGES3, data, iv_right3, "rightimg3");
                    upImage(this, iv_right3, rightimage3, "9", IMAGES3);
                    break;
                case IMAGES4:
                    File rightimage4 = caseSImageAndCopy(IMAGES4, data, iv_right4, "rightimg4");
                    upImage(this, iv_right4, rightimage4, "9", IMAGES4);
                    break;
                case IMAGES5:
                    File rightimage5 = caseSImageAndCopy(IMAGES5, data, iv_right5, "rightimg5");
                    upImage(this, iv_right5, rightimage5, "9", IMAGES5);
                    break;
                case IMAGES6:
                    File rightimage6 = caseSImageAndCopy(IMAGES6, data, iv_more1, "rightimg6");
                    upImage(this, iv_more1, rightimage6, "10", IMAGES6);
                    break;
                case IMAGES7:
                    File rightimage7 = caseSImageAndCopy(IMAGES7, data, iv_more2, "rightimg7");
                    upImage(this, iv_more2, rightimage7, "10", IMAGES7);
                    break;
                case IMAGES8:
                    File rightimage8 = caseSImageAndCopy(IMAGES8, data, iv_more3, "rightimg8");
                    upImage(this, iv_more3, rightimage8, "10", IMAGES8);
                    break;
                case IMAGES9:
                    File rightimage9 = caseSImageAndCopy(IMAGES9, data, iv_more4, "rightimg9");
                    upImage(this, iv_more4, rightimage9, "10", IMAGES9);
                    break;
                case IMAGES0:
                    File rightimage0 = caseSImageAndCopy(IMAGES0, data, iv_more5, "rightimg0");
                    upImage(this, iv_more5, rightimage0, "10", IMAGES0);
                    break;
            }
        }
    }

    /**
     * Opens the gallery picker on external images with the slot constant as the request code, so
     * onActivityResult can route the result. A type outside the ten constants launches nothing.
     */
    private void fromGallery(int type) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (type == IMAGES1) {
            startActivityForResult(intent, IMAGES1);
        } else if (type == IMAGES2) {
            startActivityForResult(intent, IMAGES2);
        } else if (type == IMAGES3) {
            startActivityForResult(intent, IMAGES3);
        } else if (type == IMAGES4) {
            startActivityForResult(intent, IMAGES4);
        } else if (type == IMAGES5) {
            startActivityForResult(intent, IMAGES5);
        } else if (type == IMAGES6) {
            startActivityForResult(intent, IMAGES6);
        } else if (type == IMAGES7) {
            startActivityForResult(intent, IMAGES7);
        } else if (type == IMAGES8) {
            startActivityForResult(intent, IMAGES8);
        } else if (type == IMAGES9) {
            startActivityForResult(intent, IMAGES9);
        } else if (type == IMAGES0) {
            startActivityForResult(intent, IMAGES0);
        }
    }

    /**
     * The static mCurrentPhotoFile is set to the slot's file before the camera starts, so
     * getNoCropPath can find the shot when the result has no URI. EXTRA_OUTPUT asks the camera to
     * write the full image to that file.
     */
    private void takePhoto(int type) {
        if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdirs();
        }

        if (type == IMAGES1) {
            mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg1.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, IMAGES1);
        } else if (type == IMAGES2) {
            mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg2.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, IMAGES2);
        } else if (type == IMAGES3) {
            mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg3.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, IMAGES3);
        } else if (type == IMAGES4) {
            mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg4.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, IMAGES4);
        } else if (type == IMAGES5) {
            mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg5.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, IMAGES5);
        } else if (type == IMAGES6) {
            mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg6.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, IMAGES6);
        } else if (type == IMAGES7) {
            mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg7.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, IMAGES7);
        } else if (type == IMAGES8) {
            mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg8.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, IMAGES8);
        } else if (type == IMAGES9) {
            mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg9.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, IMAGES9);
        } else if (type == IMAGES0) {
            mCurrentPhotoFile = new File(PHOTO_DIR, "rightimg0.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, IMAGES0);
        }
    }

    /**
     * Requests the goods record for sg_id. The reply comes back to backSuccessHttp under code
     * 10004, which fills the form.
     */
    private void hasDoneListInterface() {
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.editGoods();
        Map<String, String> map = new HashMap<String, String>();
        map.put("sg_id", sg_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, EditgoodsActivity.this, url, map, this, 10004);
    }

    @Override
    public void backSuccessHttp(String data, int Method) {
        super.backSuccessHttp(data, Method);
        switch (Method) {
            case 10004:
                Log.e("商品信息", data);
                bean = GsonUtil.json2Bean(data, _EditGoodsBean.class);
                ed_goodname.setText(bean.data.g_name);
                ed_goodprice.setText(bean.data.yd_mprice);
                ed_goodnum.setText(bean.data.yd_stock);
                et_content.setText(bean.data.intro);
                // The first N description pictures go to iv_more1 to iv_moreN. A list size outside
                // 1 to 5 leaves every view unchanged. These pictures are only displayed and are
                // not written to the preferences.
                if (bean.data.descript.size()==1){
                    EaseUserUtils.setPicBackgroud(ctx, iv_more1, bean.data.descript.get(0));
                }else if (bean.data.descript.size()==2){
                    EaseUserUtils.setPicBackgroud(ctx, iv_more1, bean.data.descript.get(0));
                    EaseUserUtils.setPicBackgroud(ctx, iv_more2, bean.data.descript.get(1));
                }else if (bean.data.descript.size()==3){
                    EaseUserUtils.setPicBackgroud(ctx, iv_more1, bean.data.descript.get(0));
                    EaseUserUtils.setPicBackgroud(ctx, iv_more2, bean.data.descript.get(1));
                    EaseUserUtils.setPicBackgroud(ctx, iv_more3, bean.data.descript.get(2));
                }else if (bean.data.descript.size()==4){
                    EaseUserUtils.setPicBackgroud(ctx, iv_more1, bean.data.descript.get(0));
                    EaseUserUtils.setPicBackgroud(ctx, iv_more2, bean.data.descript.get(1));
                    EaseUserUtils.setPicBackgroud(ctx, iv_more3, bean.data.descript.get(2));
                    EaseUserUtils.setPicBackgroud(ctx, iv_more4, bean.data.descript.get(3));
                }else if (bean.data.descript.size()==5){
                    EaseUserUtils.setPicBackgroud(ctx, iv_more1, bean.data.descript.get(0));
                    EaseUserUtils.setPicBackgroud(ctx, iv_more2, bean.data.descript.get(1));
                    EaseUserUtils.setPicBackgroud(ctx, iv_more3, bean.data.descript.get(2));
                    EaseUserUtils.setPicBackgroud(ctx, iv_more4, bean.data.descript.get(3));
                    EaseUserUtils.setPicBackgroud(ctx, iv_more5, bean.data.descript.get(4));
                }
                // Fills tv1 to tvN and repeats the plus-icon chain state. For example, three names
                // show tv2 and tv3, hide iv2 and iv3, and show iv4. With five names all four icons
                // are hidden.
                if (bean.data.yd_names.size()==1){
                    tv1.setText(bean.data.yd_names.get(0));
                }else if (bean.data.yd_names.size()==2){
                    tv1.setText(bean.data.yd_names.get(0));
                    tv2.setText(bean.data.yd_names.get(1));
                    tv2.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.VISIBLE);
                }else if (bean.data.yd_names.size()==3){
                    tv1.setText(bean.data.yd_names.get(0));
                    tv2.setText(bean.data.yd_names.get(1));
                    tv3.setText(bean.data.yd_names.get(2));
                    tv2.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.GONE);
                    iv4.setVisibility(View.VISIBLE);
                }else if (bean.data.yd_names.size()==4){
                    tv1.setText(bean.data.yd_names.get(0));
                    tv2.setText(bean.data.yd_names.get(1));
                    tv3.setText(bean.data.yd_names.get(2));
                    tv4.setText(bean.data.yd_names.get(3));
                    tv2.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.GONE);
                    iv4.setVisibility(View.GONE);
                    iv5.setVisibility(View.VISIBLE);
                }else if (bean.data.yd_names.size()==5){
                    tv1.setText(bean.data.yd_names.get(0));
                    tv2.setText(bean.data.yd_names.get(1));
                    tv3.setText(bean.data.yd_names.get(2));
                    tv4.setText(bean.data.yd_names.get(3));
                    tv5.setText(bean.data.yd_names.get(4));
                    tv2.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.VISIBLE);
                    tv5.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.GONE);
                    iv4.setVisibility(View.GONE);
                    iv5.setVisibility(View.GONE);
                }
                // Edition pictures fill iv_right1 to iv_rightN by the same size rule as the
                // description pictures.
                if (bean.data.edition_img.size() == 1) {
                    EaseUserUtils.setPicBackgroud(ctx, iv_right1, bean.data.edition_img.get(0));
                } else if (bean.data.edition_img.size() == 2) {
                    EaseUserUtils.setPicBackgroud(ctx, iv_right1, bean.data.edition_img.get(0));
                    EaseUserUtils.setPicBackgroud(ctx, iv_right2, bean.data.edition_img.get(1));
                } else if (bean.data.edition_img.size() == 3) {
                    EaseUserUtils.setPicBackgroud(ctx, iv_right1, bean.data.edition_img.get(0));
                    EaseUserUtils.setPicBackgroud(ctx, iv_right2, bean.data.edition_img.get(1));
                    EaseUserUtils.setPicBackgroud(ctx, iv_right3, bean.data.edition_img.get(2));
                } else if (bean.data.edition_img.size() == 4) {
                    EaseUserUtils.setPicBackgroud(ctx, iv_right1, bean.data.edition_img.get(0));
                    EaseUserUtils.setPicBackgroud(ctx, iv_right2, bean.data.edition_img.get(1));
                    EaseUserUtils.setPicBackgroud(ctx, iv_right3, bean.data.edition_img.get(2));
                    EaseUserUtils.setPicBackgroud(ctx, iv_right4, bean.data.edition_img.get(3));
                } else if (bean.data.edition_img.size() == 5) {
                    EaseUserUtils.setPicBackgroud(ctx, iv_right1, bean.data.edition_img.get(0));
                    EaseUserUtils.setPicBackgroud(ctx, iv_right2, bean.data.edition_img.get(1));
                    EaseUserUtils.setPicBackgroud(ctx, iv_right3, bean.data.edition_img.get(2));
                    EaseUserUtils.setPicBackgroud(ctx, iv_right4, bean.data.edition_img.get(3));
                    EaseUserUtils.setPicBackgroud(ctx, iv_right5, bean.data.edition_img.get(4));
                }

                break;
            case HttpStaticApi.HTTP_UP_GOODS:
                ToastUtils.ShowToast(this, "成功");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int Method) {
        super.backFailureHttp(data, Method);
    }

    @Override
    protected void onResume() {
        // Analytics session tracking; the onResume report here is paired with the onPause report
        // below.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
