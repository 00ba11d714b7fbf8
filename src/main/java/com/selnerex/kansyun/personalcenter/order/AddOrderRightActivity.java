/*
 * Collects a text claim for one order, with up to three pictures, and posts it to the server. The
 * order number and seller id come from the launching intent. A picked photo is shown, then
 * uploaded through UploadFile, and onResultListener stores the returned save path in one of three
 * image slots chosen by the static CLICKTYPE. The submit reply is shown as a toast, and the screen
 * closes on status 0.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UploadFile;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddOrderRightActivity extends BaseActivity implements View.OnClickListener, UploadFile.OnUploadFileForResultListener {
    /**
     * Static and shared by every instance. The gallery callback and onResultListener both compare
     * it with view ids to choose which picture and slot to update.
     */
    public static int CLICKTYPE;
    private TextView ivback, tv_baseact_center;
    private Button dialog_ok;
    private TextView tv_ordernum;
    private UserInfo info;
    /**
     * imagesUrl1 to imagesUrl3 hold server save paths from uploads and are sent as images1 to
     * images3.
     */
    private String ordernum, imagesUrl1, imagesUrl2, imagesUrl3;
    private ImageView ivright1, ivright2, ivright3;
    private File formerImage;
    private UploadFile uploadFile;
    private String sel_id;
    private EditText content;

    /**
     * Receives GalleryFinal's pick result; only the first photo in the list is used, and a null
     * list is ignored.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                PhotoInfo photoInfo = resultList.get(0);
                String path = photoInfo.getPhotoPath();
                Bitmap photo = ImageOperate.getBitmapByPath(path, 0);
                // Without a connection, nothing is shown or uploaded and only a toast appears.
                // With one, a wait dialog opens, and onResultListener closes it.
                if (StringUtil.isNetworkConnected(AddOrderRightActivity.this)) {
                    showWaitDialog();
                    // CLICKTYPE decides which preview gets the bitmap. Every branch uploads with
                    // the same "6" argument.
                    if (CLICKTYPE == R.id.iv_right1) {
                        ivright1.setImageBitmap(photo);
                        uploadFile.uploadImg(AddOrderRightActivity.this, photo, "6");
                    } else if (CLICKTYPE == R.id.iv_right2) {
                        ivright2.setImageBitmap(photo);
                        uploadFile.uploadImg(AddOrderRightActivity.this, photo, "6");
                    } else if (CLICKTYPE == R.id.iv_right3) {
                        ivright3.setImageBitmap(photo);
                        uploadFile.uploadImg(AddOrderRightActivity.this, photo, "6");
                    }
                } else {
                    ToastUtils.makeShortText(AddOrderRightActivity.this, R.string.the_current_network);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // On failure only the library's message is shown; no slot changes.
            Toast.makeText(AddOrderRightActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buy_righthandle);
        initView();
        initData();
        initTopBar();
        // Registers this activity so upload results come back to onResultListener.
        uploadFile = new UploadFile();
        uploadFile.setListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        ordernum = intent.getStringExtra("order_number");
        sel_id = intent.getStringExtra("sel_id");
        tv_ordernum.setText("订单号：" + ordernum);
        // Slots start as empty strings, so each images key is sent with a string value even when
        // no photo was uploaded.
        imagesUrl1 = "";
        imagesUrl2 = "";
        imagesUrl3 = "";
    }

    private void initView() {
        info = UserInfo.instance(this);
        ivback = (TextView) findViewById(R.id.ib_baseact_back);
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
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ib_baseact_back:
                finish();
                break;
            case R.id.btn_rightok:
                String msg = content.getText().toString();
                // Only exactly empty text is refused; whitespace such as "  " passes and is sent.
                if (msg.equals("")) {
                    ToastUtils.makeShortText(ctx, "请填写维权内容");
                } else {
                    AddRightInterface(msg);
                }
                break;
        }
    }

    private void AddRightInterface(String msg) {
        // Builds the form from the user token, the stored order number and seller id, and the
        // three image slots; the reply arrives in backSuccessHttp under HTTP_ADDORDERRIGHT.
        String url = UrlConfig.getSafeAdd();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("type", "1");
        map.put("content", msg);
        map.put("order_number", ordernum);
        map.put("sel_id", sel_id);
        map.put("images1", imagesUrl1);
        map.put("images2", imagesUrl2);
        map.put("images3", imagesUrl3);
        // 2043 is the request id that backSuccessHttp switches on.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_ADDORDERRIGHT);
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("订单维权");
    }

    /**
     * 友盟 统计
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 友盟 统计
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onResultListener(final _HeadImageBean json2Bean, final boolean isUploadSuccess) {
        // The wait dialog opened before the upload is closed first, whatever the outcome.
        dismissDialog();
        // The view and field updates are posted with runOnUiThread so they run on the main thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (isUploadSuccess) {
                    ToastUtils.makeShortText(AddOrderRightActivity.this, "上传成功");
                    // Status 0 in the response body marks a usable result. A success flag with any
                    // other status still shows the success toast but stores nothing.
                    if (json2Bean.status == 0) {
                        String saveUri = json2Bean.data.save;
                        String imgUrl = json2Bean.data.url;
                        // Here CLICKTYPE is matched against ll_idphoto, ll_businesslicence and
                        // ll_legalphoto, which fill slots 1, 2 and 3. The preview is reloaded from
                        // the returned url, while the save path is what gets submitted.
                        if (CLICKTYPE == R.id.ll_idphoto) {
                            imagesUrl1 = saveUri;
                            EaseUserUtils.setPicBackgroud(AddOrderRightActivity.this, ivright1, imgUrl);
                        } else if (CLICKTYPE == R.id.ll_businesslicence) {
                            imagesUrl2 = saveUri;
                            EaseUserUtils.setPicBackgroud(AddOrderRightActivity.this, ivright2, imgUrl);
                        } else if (CLICKTYPE == R.id.ll_legalphoto) {
                            imagesUrl3 = saveUri;
                            EaseUserUtils.setPicBackgroud(AddOrderRightActivity.this, ivright3, imgUrl);
                        }
                    }
                } else {
                    ToastUtils.makeShortText(AddOrderRightActivity.this, "上传失败");
                }
            }
        });
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        // The base class handles the reply first; only HTTP_ADDORDERRIGHT is handled here.
        super.backSuccessHttp(data, method);
        switch (method) {
            case HttpStaticApi.HTTP_ADDORDERRIGHT:
                try {
                    JSONObject obj = new JSONObject(data);
                    // A missing msg or status key, or a body that isn't JSON, throws and is caught
                    // below, so no toast appears and the screen stays open.
                    String msg = obj.getString("msg");
                    int status = obj.getInt("status");
                    ToastUtils.makeShortText(this, msg);
                    // The server's message is shown whatever the status; only status 0 closes the
                    // screen.
                    if (status == 0) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
