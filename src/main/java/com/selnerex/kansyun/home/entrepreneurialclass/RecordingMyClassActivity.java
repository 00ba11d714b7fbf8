/*
 * Lets the user name a new class and optionally pick a cover image, then hands both to
 * PublishClassActivity. The cover comes from an action sheet: the camera after a runtime
 * permission check, or the gallery without one. The shared result callback stores the local path
 * in maskpath and previews it. The start button needs a non-empty name and the RECORD_AUDIO
 * permission. With no cover it opens the next screen at once. With a cover it first asks the
 * server for an upload token (request code 10021), uploads a scaled copy of the image to Qiniu
 * under a generated key, and only navigates once that upload reports success.
 */
package com.selnerex.kansyun.home.entrepreneurialclass;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._QiniuBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.GalleryFinalUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Function:录制我的课程
 */
public class RecordingMyClassActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_ad_back, iv_mask;
    private RelativeLayout layout_changemask;
    private EditText et_name;
    private TextView tv_start;
    /**
     * maskpath holds the local path of the chosen cover; while it is empty the start button skips
     * the token request and the upload.
     */
    private String classname, maskpath, fileKey;//我的课程封面地址
    /**
     * Upload token read from the 10021 reply and passed to UploadManager.put.
     */
    private String qiniuToken;

    private RxPermissions rxPermissions;
    // 声明一个上传
    private UploadManager uploadManager;
    /**
     * Recreated on each cover tap and handed to GalleryFinalUtil.singleSelct to configure the
     * picker.
     */
    private List<PhotoInfo> mPhotoList;
    private _QiniuBean bean;
    private UserInfo info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordingmyclass);
        initView();
        // Created before the listeners are attached, so both permission requests in onClick always
        // find it.
        rxPermissions = new RxPermissions(this);
        addListener();
    }

    private void initView() {
        info = UserInfo.instance(this);
        iv_ad_back = (ImageView) findViewById(R.id.iv_ad_back);
        layout_changemask = (RelativeLayout) findViewById(R.id.layout_changemask);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_start = (TextView) findViewById(R.id.tv_start);
        iv_mask = (ImageView) findViewById(R.id.iv_mask);
    }

    private void addListener() {
        iv_ad_back.setOnClickListener(this);
        layout_changemask.setOnClickListener(this);
        tv_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_back:
                finish();
                break;
            case R.id.layout_changemask:
                mPhotoList = new ArrayList<>();
                new ActionSheetDialog(this)
                        .builder(ActionSheetDialog.SheetItemColor.Blue)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(final int which) {
                                        // Only the camera item asks for a permission; the gallery
                                        // item opens straight away.
                                        rxPermissions.request(Manifest.permission.CAMERA)
                                                .subscribe(new Action1<Boolean>() {
                                                    @Override
                                                    public void call(Boolean granted) {
                                                        if (granted) {
                                                            // singleSelct must run first because openCamera
                                                            // reads the GalleryFinalUtil.functionConfig it
                                                            // prepares.
                                                            GalleryFinalUtil.singleSelct(mPhotoList, RecordingMyClassActivity.this, false, false, false, false, "300", "300");
                                                            // Both sheet items use request code 1000 and the
                                                            // same callback, which ignores the code, so camera
                                                            // and gallery results are handled alike.
                                                            GalleryFinal.openCamera(1000, GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                                        } else {
                                                            ToastUtils.makeShortText(RecordingMyClassActivity.this, "打开相机失败");
                                                        }
                                                    }
                                                });
                                    }
                                })
                        .addSheetItem(getResources().getString(R.string.gallery), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        GalleryFinalUtil.singleSelct(mPhotoList, RecordingMyClassActivity.this, false, false, false, false, "300", "300");
                                        GalleryFinal.openGallerySingle(1000, GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                    }
                                }).show();

                break;
            case R.id.tv_start:
                //点击录制按钮,需要录音权限
                classname = et_name.getText().toString();
                // An empty name stops here, before any permission prompt or network call.
                if (TextUtils.isEmpty(classname)) {
                    ToastUtils.makeShortText(this, "请输入课程名称");
                    return;
                }

                // The audio permission is requested on every tap; only a grant moves on to the
                // cover check.
                rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // No cover chosen: the next screen gets the name, the fileKey
                                    // field and the path without any upload.
                                    if (TextUtils.isEmpty(maskpath)) {
                                        Intent intent = new Intent(RecordingMyClassActivity.this, PublishClassActivity.class);
                                        intent.putExtra("classname", classname);
                                        intent.putExtra("maskfileKey", fileKey);
                                        // Normalises a null path to "" so the maskpath extra is
                                        // always a string.
                                        if (StringUtil.isEmpty(maskpath)) {
                                            maskpath="";
                                        }
                                        intent.putExtra("maskpath", maskpath);
                                        startActivity(intent);
                                        // Finishing removes this screen, so going back from the
                                        // publish screen skips it.
                                        finish();
                                    } else {
                                        // A cover exists, so navigation waits for the token reply
                                        // and the upload in backSuccessHttp.
                                        get_qiniu();
                                    }
                                } else {
                                    ToastUtils.makeShortText(RecordingMyClassActivity.this, "请开启录制权限");
                                }
                            }
                        });
                break;
        }
    }

    private void get_qiniu() {
        // The wait dialog stays up until backSuccessHttp dismisses it at the top.
        showWaitDialog();
        String url = UrlConfig.get_qiniu();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("content", "");
        // The empty content and type "3" are sent with the user token to ask for this cover's
        // upload token.
        map.put("type", "3");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10021);
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Single selection is configured, so only the first photo is used and becomes both the
            // stored path and the preview.
            if (resultList != null) {
                PhotoInfo photoInfo = resultList.get(0);
                String path = photoInfo.getPhotoPath();
                maskpath = path;
                Bitmap photo = ImageOperate.getBitmapByPath(path, 0);
                iv_mask.setImageBitmap(photo);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(RecordingMyClassActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void backSuccessHttp(String data, int msgwhat) {
        // Any reply ends the token wait; a second wait dialog is shown again below for the upload
        // itself.
        dismissDialog();
        switch (msgwhat) {
            case 10021:
                LogUtil.i("GETTOKEN-->", data);
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    String state = bundle.getString("status");
                    if ("0".equals(state)) {
                        // The full reply is parsed into _QiniuBean only after status "0", to read
                        // data.token.
                        bean = GsonUtil.json2Bean(data, _QiniuBean.class);
                        qiniuToken = bean.getData().getToken();
                        // Connectivity is checked before starting the upload; offline users get a
                        // toast and no upload.
                        if (StringUtil.isNetworkConnected(this)) {
                            showWaitDialog();
                            // The UploadManager is created lazily once and reused by later
                            // attempts on this screen.
                            if (uploadManager == null) {
                                uploadManager = new UploadManager(UrlConfig.qiniuConfig());
                            }
                            // The key joins "jx_a", the user id, the current millis and ".png";
                            // for uid 42 at millis 1234567890123 it is "jx_a421234567890123.png",
                            // so repeat uploads get distinct keys.
                            final String fileKey = "jx_a" + info.getUid() + System.currentTimeMillis() + ".png";
                            // A scaled copy made from maskpath is uploaded, not the original file.
                            File uploadFile = ImageOperate.scal(maskpath);
                            uploadManager.put(uploadFile, fileKey, qiniuToken,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            LogUtil.i("respInfo-->" + info);
                                            dismissDialog();
                                            // On success the generated local key, not the fileKey
                                            // field, is sent as maskfileKey along with the local
                                            // path.
                                            if (info.isOK()) {
                                                LogUtil.i("qiniukey-->" + fileKey);
                                                Intent intent = new Intent(RecordingMyClassActivity.this, PublishClassActivity.class);
                                                intent.putExtra("classname", classname);
                                                intent.putExtra("maskfileKey", fileKey);
                                                if (StringUtil.isEmpty(maskpath)) {
                                                    maskpath="";
                                                }
                                                intent.putExtra("maskpath", maskpath);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                // On failure the screen stays open; tapping start
                                                // again requests a fresh token and repeats the
                                                // upload.
                                                ToastUtils.makeShortText(RecordingMyClassActivity.this, "上传封面失败，请重新上传");
                                            }

                                        }
                                    }, null);
                        } else {
                            ToastUtils.makeShortText(this, R.string.the_current_network);
                        }

                    } else {
                        // A non-zero status shows the server msg, and no upload starts.
                        ToastUtils.makeShortText(RecordingMyClassActivity.this, bundle.getString("msg"));
                    }

                } catch (JSONException e) {
                    // A parse error is only logged; the dialog was already dismissed at the top.
                    e.printStackTrace();
                }

                break;
        }
    }
}
