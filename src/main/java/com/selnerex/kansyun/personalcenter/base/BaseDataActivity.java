/*
 * Shows and edits the signed-in user's profile, using the UserInfo singleton as the shared state.
 * The screen fills gender, avatar and phone once at creation and fills nickname and WeChat ID on
 * every resume. Changing the avatar runs a chain: the `onClick` action sheet opens the
 * GalleryFinal camera or gallery, then `mOnHanlderResultCallback`, then `uploadFile.uploadImg`,
 * then `onResultListener`, then `editInfoInterface`, and finally `backSuccessHttp` under request
 * code 10006. Nickname, WeChat and password edits open separate screens. Logout clears ShareSDK
 * accounts and the chat session, and only on chat success clears local user data, posts an
 * EventBus logout event and closes.
 */
package com.selnerex.kansyun.personalcenter.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.selnerex.kansyun.chat.ChatHelper;
import com.selnerex.kansyun.home.nearby.NearByEventBus;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.GalleryFinalUtil;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UploadFile;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class BaseDataActivity extends BaseActivity implements View.OnClickListener, UploadFile.OnUploadFileForResultListener{
    private RoundImageView ib_basedata_head;
    private RelativeLayout rl_selecthead;
    private RelativeLayout rl_nickname;
    private RelativeLayout rl_wechat;
    private RelativeLayout rl_bindphone;
    private RelativeLayout rl_changepwd;
    /**
     * Profile singleton read in `initView` and `onResume`; its avatar is rewritten after an upload
     * and persisted after the edit request succeeds.
     */
    private UserInfo info;
    private String gender;
    private String headportraits;
    /**
     * The `save` value from the upload response; it is what gets posted to the edit endpoint,
     * while `url` is what gets displayed.
     */
    private String saveheadportraits;
    /**
     * Recreated each time the avatar sheet opens and handed to GalleryFinalUtil.singleSelct.
     */
    private List<PhotoInfo> mPhotoList;
    private RxPermissions rxPermissions;
    private  String  nickrname;
    private  String weixin;
    @Bind(R.id.ib_baseact_back) TextView ib_baseact_back;
    @Bind(R.id.rb_male) RadioButton rb_male;
    @Bind(R.id.rb_female) RadioButton rb_female;
    @Bind(R.id.btn_basedata_outlogin) TextView btn_basedata_outlogin;
    @Bind(R.id.tv_baseact_center) TextView tv_baseact_center;
    @Bind(R.id.tv_setnickname) TextView tv_setnickname;
    @Bind(R.id.tv_mywechatnum) TextView tv_mywechatnum;
    @Bind(R.id.tv_mychangepwd) TextView  tv_mychangepwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the bound ids resolve. `initTopBar`
        // must follow the bind because it writes tv_baseact_center. `info` must be set before
        // `initView`, which reads from it.
        setContentView(R.layout.activity_basedata);
        // ShareSDK is initialised here so that `logout` can later call ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        ButterKnife.bind(this);
        initTopBar();
        info = UserInfo.instance(this);
        initView();

    }
        /**
         * Looks up the same id as the bound tv_mybindphone, so both fields refer to one view.
         */
        private TextView tvBindPhone;
    @Bind(R.id.tv_mybindphone) TextView  tv_mybindphone;

    private void initView() {
        rxPermissions = new RxPermissions(this);
        rl_selecthead = (RelativeLayout) findViewById(R.id.rl_selecthead);
        rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        rl_bindphone = (RelativeLayout) findViewById(R.id.rl_bindphone);
        rl_changepwd=(RelativeLayout)findViewById(R.id.rl_changepwd);
        tvBindPhone = (TextView) findViewById(R.id.tv_mybindphone);
        uploadFile = new UploadFile();
        // Upload results come back through `onResultListener` on this activity.
        uploadFile.setListener(this);
        gender = info.getGender();
        // `sex` starts from the stored gender and is then changed only by the two radio handlers.
        sex = gender;
        headportraits = info.getHeadportraits();
        String mobile = info.getMobile();
        tv_mybindphone.setText(mobile);

        // Gender codes are "1" for male and "2" for female. Any other value, including null,
        // leaves both buttons in their layout default state.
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
        ib_basedata_head.setOnClickListener(this);
        rl_selecthead.setOnClickListener(this);
        rl_changepwd.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        rl_bindphone.setOnClickListener(this);

        tv_setnickname.setOnClickListener(this);
        tv_mywechatnum.setOnClickListener(this);
        tv_mychangepwd.setOnClickListener(this);
        tv_mybindphone.setOnClickListener(this);
        tvBindPhone.setOnClickListener(this);
        // Shows the stored avatar URL. After a successful upload, `onResultListener` calls this
        // again with the new URL.
        EaseUserUtils.setAvatar(this,ib_basedata_head,headportraits);
        btn_basedata_outlogin.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_selecthead:
                mPhotoList = new ArrayList<PhotoInfo>();
                // Both sheet items apply the same single-selection config through
                // GalleryFinalUtil, then open the camera or the gallery with request code 1000.
                // Either path delivers its result to `mOnHanlderResultCallback`.
                new ActionSheetDialog(this).builder(ActionSheetDialog.SheetItemColor.Blue).setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                GalleryFinalUtil.singleSelct(mPhotoList, BaseDataActivity.this, true, true, true, true, "300", "300");
                                GalleryFinal.openCamera(1000, GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                            }
                        }).addSheetItem(getResources().getString(R.string.gallery), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int i) {
                                GalleryFinalUtil.singleSelct(mPhotoList, BaseDataActivity.this, true, true, true, true, "300", "300");
                                GalleryFinal.openGallerySingle(1000, GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                            }
                        }).show();
                break;
            case R.id.ib_basedata_head:
                // This opens the URL uploaded during this visit, or else the one read in initView.
                startActivity(new Intent(this, EaseShowBigImageActivity.class).putExtra("url",StringUtil.isEmpty(url) ? headportraits : url));
                break;
            // Each row and the text inside it open the same editor. Edits show up here because
            // `onResume` re-reads nickname and WeChat ID from `info`.
            case R.id.rl_nickname:
                startActivity(new Intent(this,EditNicknameActivity.class));
                break;
            case R.id.tv_setnickname:
                startActivity(new Intent(this,EditNicknameActivity.class));
                break;
            case R.id.rl_wechat:
                startActivity(new Intent(this,EditWechatNumActivity.class));
                break;
            case R.id.tv_mywechatnum:
                startActivity(new Intent(this,EditWechatNumActivity.class));
                break;
            case R.id.rl_changepwd:
                startActivity(new Intent(this,ChangePwdActivity.class));
                break;
            case R.id.tv_mychangepwd:
                startActivity(new Intent(this,ChangePwdActivity.class));
                break;

            default:
                break;
        }
    }
    /**
     * Closes without saving; a gender change made on this screen is not sent anywhere.
     */
    @OnClick(R.id.ib_baseact_back) void ib_baseact_back(View view){
        finish();
    }
    /**
     * Both buttons are set by hand so that exactly one stays checked and selected. For example, if
     * female was checked, tapping male checks male, clears female and sets `sex` to "1".
     */
    @OnClick(R.id.rb_male) void rb_male(View view){
        rb_male.setChecked(true);
        rb_male.setSelected(true);
        sex = "1";
        rb_female.setChecked(false);
        rb_female.setSelected(false);
    }
    @OnClick(R.id.rb_female)void rb_female(View view){
        rb_female.setChecked(true);
        rb_female.setSelected(true);
        rb_male.setChecked(false);
        rb_male.setSelected(false);
        sex = "2";
    }
    @OnClick(R.id.btn_basedata_outlogin) void btn_basedata_save(View view){
        logout();
    }
    /**
     * A wait dialog stays up until the chat logout reports success or error.
     */
    void logout() {
        showWaitDialog();
        Platform mPlatSina = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform mPlatQq = ShareSDK.getPlatform(QQ.NAME);
        Platform mPlatWeChat = ShareSDK.getPlatform(Wechat.NAME);
        // `removeAccount` runs only for platforms whose stored authorisation is valid; the others
        // are left untouched.
        if (mPlatSina.isValid()) {
            mPlatSina.removeAccount();
        }
        if (mPlatQq.isValid()) {
            mPlatQq.removeAccount();
        }
        if (mPlatWeChat.isValid()) {
            mPlatWeChat.removeAccount();
        }
        // The chat callbacks hop to the UI thread before touching the dialog, the toast or
        // `finish`.
        ChatHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        // First the local user data is cleared, then the push alias is reset, then
                        // other screens are told through EventBus (code 0, "logout"), and only
                        // after that does the activity close.
                        UserInfo.logout(BaseDataActivity.this);
                        JPushInterface.setAlias(BaseDataActivity.this.getApplicationContext(), "", null);
                        LogUtil.d("EventBus", "post logout");
                        EventBus.getDefault().post(new NearByEventBus(0, "logout"));
                        LogUtil.w("用户退出了 " + UserInfo.bean);
                        finish();
                    }
                });
            }




            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                // On error the dialog closes and a toast appears. Local user data, the push alias
                // and the screen are left as they were, although the ShareSDK accounts were
                // already removed above.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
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

    private UploadFile uploadFile;

    /**
     * Stays null until an upload succeeds in this visit; the head image click and
     * `backSuccessHttp` both read it.
     */
    private String url;//上传后拿到的URL;
    private String sex;//性别[1:男;2:女]

    /**
     * 回调函数
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null list is ignored, and only the first photo in the list is used.
            if (resultList != null) {
                PhotoInfo photoInfo = resultList.get(0);
                String path = photoInfo.getPhotoPath();
                Bitmap photo = ImageOperate.getBitmapByPath(path, 0);
                // The preview is shown before any upload starts, so it appears even when the
                // network check fails or the upload is rejected.
                ib_basedata_head.setImageBitmap(photo);
                if (StringUtil.isNetworkConnected(BaseDataActivity.this)) {
                    // The wait dialog opened here is closed in `onResultListener`, whatever the
                    // upload outcome.
                    showWaitDialog();
                    uploadFile.uploadImg(BaseDataActivity.this, photo, "5");
                } else {
                    ToastUtils.makeShortText(BaseDataActivity.this, R.string.the_current_network);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(BaseDataActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 回调函数
     * json2Bean当前的bean对象
     */
    @Override
    public void onResultListener(final _HeadImageBean json2Bean, final boolean isUploadSuccess) {
        // The callback comes on the upload thread, so the dialog, the toast and the views are
        // handled on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                // On success, the display URL and the `save` value are both kept. The avatar and
                // `info` are updated at once, and then the `save` value is posted to the profile
                // endpoint.
                if (isUploadSuccess) {
                    ToastUtils.makeShortText(BaseDataActivity.this, "上传成功");
                    url = json2Bean.data.url;
                    String save = json2Bean.data.save;
                    saveheadportraits=save;
                    EaseUserUtils.setAvatar(BaseDataActivity.this,BaseDataActivity.this.ib_basedata_head,url);
                    info.setHeadportraits(url);
                    // `editInfoInterface` reads the field saveheadportraits, which was just set to
                    // this same value, rather than its parameter.
                    editInfoInterface(saveheadportraits);
                } else {
                    ToastUtils.makeShortText(BaseDataActivity.this, "上传失败");

                }
            }
        });

    }
    /**
     * 修改用户信息接口 数据请求
     */
    private void editInfoInterface(String headportraits) {
        showWaitDialog();
        // This local `url` is the endpoint and hides the field `url`; `backSuccessHttp` later
        // reads the field, which holds the uploaded image URL.
        String url = UrlConfig.editMsg();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        // The token is always sent, but headportraits is added only when the saved value is
        // non-empty.
        if (!StringUtil.isEmpty(saveheadportraits)) {
            map.put("headportraits", saveheadportraits);
        }
        // Request code 10006 ties the response to its case in `backSuccessHttp`.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10006);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case 10006:
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    // Status "0" stores the uploaded image URL in `info` and persists it with
                    // UserInfo.save. Any other status shows the server's `msg`, and a JSON parse
                    // error is only printed.
                    if ("0".equals(status)) {
                        info.setHeadportraits(url);
                        UserInfo.save(BaseDataActivity.this);
                    } else {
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
        //友盟统计用户页面
        MobclickAgent.onResume(this);
        // Re-read on every resume so that values changed in the nickname or WeChat editors appear
        // when the user returns here.
        nickrname = info.getNickrname().trim();
        weixin = info.getWeixin().trim();
        // When the WeChat ID is empty, a grey prompt hint is shown instead of the blank text.
        if("".equals(weixin)){
            tv_mywechatnum.setHint("设置微信号");
            tv_mywechatnum.setHintTextColor(Color.parseColor("#999999"));
        }
        tv_setnickname.setText(nickrname);
        tv_mywechatnum.setText(weixin);

    }


    @Override
    public void onPause() {
        super.onPause();
        //友盟统计用户页面
        MobclickAgent.onPause(this);
    }
}
