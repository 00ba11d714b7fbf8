/*
 * Lets the user write a post, choose up to nine photos shown in a grid, and publish them. A send
 * tap checks the text and photos, then get_qiniu posts the content to obtain an upload token. When
 * that reply reaches backSuccessHttpNoDialog, each photo is scaled and uploaded through a Qiniu
 * UploadManager, and the returned keys are collected. Once every photo has a key, post_qiniu sends
 * the keys as a JSON array with the content. Its reply can trigger a WeChat Moments share and then
 * opens a list screen. mPhotoList is the one list shared by the grid adapter, the gallery callback
 * and the preview result, so all three change it in place.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.GeekUploadImageTextAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._QiniuBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.FileOperation;
import com.selnerex.kansyun.utils.GalleryFinalUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.mob.tools.utils.UIHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极客发表页_图文
 */
public class GeekUploadImageTextActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtContent;//发表内容
    private ArrayList<PhotoInfo> mPhotoList;//图片地址
    private GridView gv_nine_image;//gridview显示图片
    private GeekUploadImageTextAdapter mAdapter;//发表适配器
    /**
     * Request code for the preview screen; gallery picks use code 1001 and return through
     * mOnHanlderResultCallback rather than onActivityResult.
     */
    private static final int GEEK_ADD_IMAGE = 2016;//极客添加图片
    private ImageView ib_top_back;//退出极客发表页面
    private TextView mTvSend;//发表
    private String mContent;//内容
    private CheckBox mCbDefault;//同步到朋友圈
    /**
     * Holds the "geek_circle" intent extra; after publishing, "0" opens GeekCircleActivity and any
     * other value, including null, opens MyPublishGeekCircleActivity.
     */
    private String mGeek;
    /**
     * Session whose token is sent with every request made here.
     */
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geekuploadnineimage);
        initView();
    }


    /**
     * 初始化View
     */
    private void initView() {
        info = UserInfo.instance(this);
        mPhotoList = new ArrayList<PhotoInfo>();//图片
        mEtContent = (EditText) findViewById(R.id.et_content);//输入发表内容
        gv_nine_image = (GridView) findViewById(R.id.gv_nine_image);//GridView显示图片
        ib_top_back = (ImageView) findViewById(R.id.ib_top_back);//退出按钮
        mTvSend = (TextView) findViewById(R.id.tv_geek_send);//发表
        mCbDefault = (CheckBox) findViewById(R.id.cb_geek_select);//CheckBox

        // The adapter gets the same list instance, so later code refreshes the grid by clearing
        // and refilling mPhotoList and then calling notifyDataSetChanged; assigning a new list to
        // the field would leave the adapter showing the old one.
        mAdapter = new GeekUploadImageTextAdapter(this, mPhotoList);//初始化适配器
        gv_nine_image.setAdapter(mAdapter);//将其显示
        gv_nine_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap at the index equal to the photo count is treated as the add cell; with 3
                // photos, position 3 opens the gallery while positions 0 to 2 open the preview.
                if (position == mPhotoList.size()) {//显示添加照相图片,并显示照相功能
                    // Fills GalleryFinalUtil.functionConfig, which the next line passes to the
                    // gallery, so this call must run first.
                    GalleryFinalUtil.multiSelct(mPhotoList,
                            GeekUploadImageTextActivity.this, false, true, true, false, "", "", 9);
                    GalleryFinal.openGalleryMuti(1001, GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);

                } else {//图片浏览
                    imageBrowser(position, mPhotoList);
                }
            }
        });
        ib_top_back.setOnClickListener(this);//退出编辑
        mTvSend.setOnClickListener(this);//发表
        mGeek = getIntent().getStringExtra("geek_circle");

    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_top_back://返回
                exitEdit();
                break;

            case R.id.tv_geek_send:
                //发表按钮
                mContent = mEtContent.getText().toString().trim();
                // Text is checked before photos, so a post with photos but no text shows the text
                // prompt first.
                if (StringUtil.isEmpty(mContent)) {
                    ToastUtils.makeShortText(this, "请输入发表内容");
                } else {
                    if (mPhotoList.size() <= 0) {
                        ToastUtils.makeShortText(this, "请添加图片");
                    } else {
                        get_qiniu();
                    }
                }
                break;
        }
    }

    /**
     * 分享文字到朋友圈
     */
    private void shareTextToFriendMoment() {
        // Falls back to a fixed title and text when the field is blank, so the share is never
        // empty.
        cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        mContent = mEtContent.getText().toString().trim();
        if (StringUtil.isEmpty(mContent)) {
            sp.setText("发表图片");
            sp.setTitle("发表图片");
        } else {
            sp.setText(mContent);
            sp.setTitle(mContent);
        }
        sp.setShareType(cn.sharesdk.framework.Platform.SHARE_TEXT);
        cn.sharesdk.framework.Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
        weChat.setPlatformActionListener(platformActionListener);
        weChat.share(sp);
    }

    /**
     * 分享图片到朋友圈
     */
    private void shareImageToFriendMoment(String content, String title, String imagePath, String url) {
        // Shares as a webpage card built from the server's share fields; the outcome reaches
        // platformActionListener.
        cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        sp.setText(content);
        sp.setTitle(title);
        sp.setUrl(url);
        sp.setShareType(cn.sharesdk.framework.Platform.SHARE_WEBPAGE);
        cn.sharesdk.framework.Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
        weChat.setPlatformActionListener(platformActionListener);
        weChat.share(sp);
    }

    /**
     * 发表是否可点击
     */
    private void initSend() {
        setCursorPosition();//设置光标位置
        // mPhotoList is created in initView, so the bracketed part is always true and the result
        // depends only on having at least one photo; the text does not change it.
        if (mPhotoList.size() != 0 && (mPhotoList != null || !StringUtil.isEmpty(mContent))) {
            mTvSend.setFocusable(true);
        } else {
            mTvSend.setFocusable(false);
        }
    }

    /**
     * 设置光标位置
     */
    private void setCursorPosition() {
        // The trimmed length never exceeds the field's length, so the selection stays in range;
        // with trailing spaces the cursor lands just before them.
        mContent = mEtContent.getText().toString().trim();
        if (!StringUtil.isEmpty(mContent)) {
            mEtContent.setSelection(mContent.length());
        }
    }

    /**
     * 跳转进入图片浏览
     */
    protected void imageBrowser(int curPosition, ArrayList<PhotoInfo> mPhotoList) {
        // The preview gets the whole list and the tapped index, and sends the edited list back as
        // "image_info", which onActivityResult reads.
        Intent intent = new Intent(this, GeekAddImageToPreviewActivity.class);
        intent.putExtra("image_urls", mPhotoList);
        intent.putExtra("image_index", curPosition);
        startActivityForResult(intent, GEEK_ADD_IMAGE);
    }

    /*
     * GalleryFinal回调
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // A successful pick replaces the list contents rather than adding to them, so the
            // result must include any photos to be kept.
            if (resultList != null) {
                if (mPhotoList.size() != 0) {
                    mPhotoList.clear();
                }
                for (int i = 0; i < resultList.size(); i++) {
                    mPhotoList.add(resultList.get(i));
                }
                mAdapter.notifyDataSetChanged();//adapter更新数据
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(GeekUploadImageTextActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the preview result is handled here; cancelled results and gallery picks are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GEEK_ADD_IMAGE) {//添加时预览图片
                // A null list leaves the photos unchanged, while an empty list clears them all.
                ArrayList<PhotoInfo> newList = (ArrayList<PhotoInfo>) data.getSerializableExtra("image_info");
                if (newList != null) {
                    if (mPhotoList.size() != 0) {
                        mPhotoList.clear();
                    }
                    mPhotoList.addAll(newList);
                    mAdapter.notifyDataSetChanged();//adapter更新数据
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The codes come from platformActionListener: 0 cancel, 1 success, 2 error. Only success
        // also calls the endpoint that awards points for sharing.
        int what = msg.what;
        if (what == 0) {
            Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
        } else if (what == 1) {
            Toast.makeText(this, "同步到朋友圈成功", Toast.LENGTH_SHORT).show();
            //调用分享送积分的接口
            shareGetIntegralInterfect("share_geeks");
        } else if (what == 2) {
            ToastUtils.makeShortText(this, "同步到朋友圈失败");
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid and the send button whenever the screen returns, for example after
        // the preview or the gallery closes.
        mAdapter.notifyDataSetChanged();
        initSend();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The wait dialog is dismissed on any key, before the key is examined.
        dismissDialog();
        boolean b;
        // Back is consumed by returning true, so the screen closes only if the user confirms in
        // the dialog.
        if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            exitEdit();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    public void exitEdit() {
        // Only the positive button finishes the activity; the negative one just closes the dialog
        // and keeps the draft.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("退出此次编辑");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GeekUploadImageTextActivity.this.finish();
                    }
                });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //获取七牛token
    private void get_qiniu() {
        // Step one of publishing: sends the token, the content and type "1", and the reply arrives
        // in backSuccessHttpNoDialog as HTTP_GEEKUPLOADIMAGETEXT.
        showWaitDialog();
        String url = UrlConfig.get_qiniu();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("content", mContent);
        map.put("type", "1");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, GeekUploadImageTextActivity.this, url, map, this, HttpStaticApi.HTTP_GEEKUPLOADIMAGETEXT);
    }

    /**
     * Step two: img is the JSON array of uploaded keys, and the reply arrives as
     * HTTP_GEEKUPLOADIMAGETEXTUP.
     */
    private void post_qiniu(String img) {
        showWaitDialog();
        String url = UrlConfig.get_qiniulistimg();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("content", mContent);
        map.put("img", img);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, GeekUploadImageTextActivity.this, url, map, this, HttpStaticApi.HTTP_GEEKUPLOADIMAGETEXTUP);
    }

    @Override
    public void backFailureHttp(String data, int method) {
        // Covers failures of every request started here, so the wait dialog never stays open after
        // an error.
        dismissDialog();
        super.backFailureHttp(data, method);
    }

    private _QiniuBean bean;
    public String fileKey;
    private String filePath;
    private UploadManager uploadManager;
    /**
     * Collects keys from upload callbacks that finish one at a time; its size is compared with the
     * photo count to detect the last upload.
     */
    List<String> keyList;
    private String share_content_type;

    @Override
    public void backSuccessHttpNoDialog(String data, int method) {
        super.backSuccessHttpNoDialog(data, method);
        switch (method) {
            case HttpStaticApi.HTTP_GEEKUPLOADIMAGETEXT:
                // A new list for each token reply, so keys from an earlier attempt are not counted
                // again.
                keyList = new ArrayList<String>();
                bean = GsonUtil.json2Bean(data, _QiniuBean.class);
                String qiniuToken = bean.getData().getToken();
                // Created the first time a token arrives and reused for later publishes.
                if (uploadManager == null) {
                    uploadManager = new UploadManager(UrlConfig.qiniuConfig());
                }
                showWaitDialog();
                //多张图片
                for (int i = 0; i < mPhotoList.size(); i++) {
                    filePath = mPhotoList.get(i).getPhotoPath();
                    // Each photo is scaled first, and the scaled file's name becomes its storage
                    // key.
                    File file = ImageOperate.scal(filePath);
                    String keyTemp = info.getUid() + i + FileOperation.FILE_NAME;
                    String key = file.getName();
                    uploadManager.put(file, key, qiniuToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo respInfo, JSONObject response) {
                            LogUtil.i("respInfo-->" + respInfo);
                            // A failed upload closes the wait dialog and shows a toast; the key
                            // count then never reaches the photo count, so post_qiniu is not
                            // called for this attempt.
                            if (respInfo.isOK()) {
                                try {
                                    fileKey = response.getString("key");
                                    keyList.add(fileKey);
                                    // post_qiniu fires once the count of keys equals the number of
                                    // photos; with 3 photos, the third successful callback sends
                                    // them. Keys are stored in the order the uploads finish.
                                    if (keyList.size() == mPhotoList.size()) {
                                        Gson gson = new Gson();
                                        String keyJson = gson.toJson(keyList);
                                        LogUtil.i("keyJson-->" + keyJson);
                                        post_qiniu(keyJson);
                                    }
                                } catch (JSONException e) {
                                }
                            } else {
                                dismissDialog();
                                Toast.makeText(GeekUploadImageTextActivity.this, getString(R.string.qiniu_upload_file_failed), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, null);
                }

                break;
            case HttpStaticApi.HTTP_GEEKUPLOADIMAGETEXTUP:
                //是否同享朋友圈
                if (mCbDefault.isChecked()) {
                    try {
                        Bundle bundle = ParserUtil.parserGetShare(data);
                        // Appending "" turns a missing bundle entry into the text "null" rather
                        // than a null reference.
                        final String share_url = bundle.get("share_url") + "";//url
                        final String title = bundle.get("title") + "";//title
                        final String img_url = bundle.get("img_url") + "";//picurl
                        final String content = bundle.get("content") + "";//text
                        share_content_type = bundle.get("content") + "";
                        // The share call runs on a new thread; its result comes back through
                        // UIHandler to handleMessage.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i(share_url + "--" + title + "--" + img_url + "--" + content);
                                shareImageToFriendMoment(content, title, img_url, share_url);
                            }
                        });
                        thread.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Navigation and finish happen right after the share starts, whether or not the
                // share succeeds.
                if ("0".equals(mGeek)) {
                    startActivity(new Intent(GeekUploadImageTextActivity.this, GeekCircleActivity.class).putExtra("refresh", "refresh"));
                } else {
                    startActivity(new Intent(GeekUploadImageTextActivity.this, MyPublishGeekCircleActivity.class).putExtra("refresh", "refresh"));
                }
                finish();
                break;

        }
    }

    @Override
    public void shareGetIntegralInterfect(String type) {

        // Asks the server to award points for a share; type tells it which kind of share, here
        // "share_geeks".
        String url = UrlConfig.SHARE_GETINTEGRAL();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("type", type);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, GeekUploadImageTextActivity.this, url, map, this, HttpStaticApi.SHARE_GETINTEGRAL);
    }

    /**
     * Turns each share outcome into a message code and posts it through UIHandler, so the toasts
     * and the points request run in handleMessage rather than in the share callback.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(cn.sharesdk.framework.Platform platform, int i, HashMap<String, Object> hashMap) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg2 = i;
            msg.obj = platform;
            UIHandler.sendMessage(msg, GeekUploadImageTextActivity.this);
        }

        @Override
        public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {
            Message msg = new Message();
            msg.what = 2;
            UIHandler.sendMessage(msg, GeekUploadImageTextActivity.this);
        }

        @Override
        public void onCancel(cn.sharesdk.framework.Platform platform, int i) {
            Message msg = new Message();
            msg.what = 0;
            UIHandler.sendMessage(msg, GeekUploadImageTextActivity.this);
        }
    };
}
