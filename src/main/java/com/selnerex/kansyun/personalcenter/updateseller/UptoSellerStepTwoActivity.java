/*
 * Runs the second step of the upgrade-to-seller flow: it collects the real name, the ID number and
 * up to four certificate photos, uploads each photo as soon as it is chosen, and then posts the
 * whole application to the server. Shop details arrive as intent extras from the previous screen
 * and are kept in fields until that final request. Tapping a photo tile records the tile in
 * CLICKTYPE and opens the camera or gallery through GalleryFinal. The picker callback then uploads
 * the bitmap, and the upload callback stores the returned save path in the matching field. The
 * next button checks the form against those stored paths, sends the application, and a zero status
 * in the reply opens the third step.
 */
package com.selnerex.kansyun.personalcenter.updateseller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.CheckEmailPhoneID;
import com.selnerex.kansyun.utils.GalleryFinalUtil;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UploadFile;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份认证第二步
 */

public class UptoSellerStepTwoActivity extends BaseActivity implements UploadFile.OnUploadFileForResultListener{

    @Bind(R.id.ib_baseact_back)      //返回
            TextView ib_baseact_back;
    @Bind(R.id.tv_baseact_center)  //标题
            TextView tv_baseact_center;
    @Bind(R.id.btn_stepthree_next)
    Button btn_stepthree_next;
    @Bind(R.id.iv_upsellerr_id)
    ImageView iv_upsellerr_id;
    @Bind(R.id.iv_upseller_business)
    ImageView iv_upseller_business;
    @Bind(R.id.iv_upseller_legal)
    ImageView iv_upseller_legal;
    @Bind(R.id.iv_upseller_organize)
    ImageView iv_upseller_organize;
    @Bind(R.id.tv_stepthree_protocal) //服务协议
            TextView tv_stepthree_protocal;

    @Bind(R.id.et_stepthree_realname)
    EditText et_stepthree_realname;
    @Bind(R.id.et_stepthree_id)
    EditText et_stepthree_id;
    @Bind(R.id.cb_isagree)
    CheckBox cb_isagree;

    @Bind(R.id.ll_businesslicence)
    LinearLayout ll_businesslicence;
    @Bind(R.id.ll_legalphoto)
    LinearLayout ll_legalphoto;
    @Bind(R.id.ll_organize)
    LinearLayout ll_organize;

    /**
     * The mobile number and the other shop details below come from the previous step's intent and
     * are passed unchanged into the final request.
     */
    private String mobile;
    private String shopname;
    private String wechatnum;//微信号
    /**
     * This field and the next three hold server save paths from upload replies. Each stays null
     * until its upload succeeds with status 0, and btn_stepthree_next checks them for emptiness.
     */
    private String up_idcardImg;//身份证
    private String up_blicense;//营业执照
    private String up_legalImg;//法人证件照
    private String up_organizationImg;//组织证件照

    private List<PhotoInfo> mPhotoList;
    private RxPermissions rxPermissions;

    /**
     * Holds the resource id of the photo tile tapped last. Because it is static, it is shared
     * across instances. The picker callback and the upload callback both read it when they run, to
     * decide which tile and which field a result belongs to.
     */
    public static int CLICKTYPE = 0;
    private String realname;//真实姓名
    private String readlid;//身份证号

    private UserInfo info;
    private String token;
    private String in_id;//服务类别
    private String modeId;//经营模式
    private String mCurrentProviceId;//省
    private String mCurrentCityId;//市
    private String mCurrentDistrictId;//区
    private String street_addres;//街道地址
    /**
     * Uploader created in initView with this activity as its listener, so each finished upload
     * calls onResultListener.
     */
    private UploadFile uploadFile;

    /**
     * Views must be bound before initView, which reads and hides layouts, and before initTopBar,
     * which sets the title text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stepthree);
        ButterKnife.bind(this);

        initView();

        initTopBar();
    }

    /**
     * Reads the token and the step-one extras, and sets up permissions and the uploader.
     */
    private void initView(){
        rxPermissions= new RxPermissions(this);

        info = UserInfo.instance(this);
        token = info.getToken();

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        shopname = intent.getStringExtra("shopname");
        wechatnum = intent.getStringExtra("weixin");
        in_id =  intent.getStringExtra("server_category");
        modeId = intent.getStringExtra("manage_category");
        mCurrentProviceId = intent.getStringExtra("mCurrentProviceId");
        mCurrentCityId = intent.getStringExtra("mCurrentCityId");
        mCurrentDistrictId = intent.getStringExtra("mCurrentDistrictId");
        street_addres = intent.getStringExtra("street_addres");

        // In mode "2" the three company document sections are hidden. Both the next button and the
        // request check ll_businesslicence's visibility, so in that mode only the ID card photo is
        // required and sent.
        if (modeId.equals("2")){
            ll_businesslicence.setVisibility(View.GONE);
            ll_legalphoto.setVisibility(View.GONE);
            ll_organize.setVisibility(View.GONE);
        }

        uploadFile = new UploadFile();
        uploadFile.setListener(this);
    }

    /**
     * Opens the service agreement screen; this does not change the checkbox.
     */
    @OnClick(R.id.tv_stepthree_protocal)
    void tv_stepthree_protocal(View v){
        startActivity(new Intent(this, UpToSellerProtocol.class));
    }

    /**
     * Checks the form in a fixed order and stops at the first problem with a toast: name, ID
     * number presence, ID number format via CheckEmailPhoneID.isID, ID card upload, then the three
     * company photos when that section is visible, and last the agreement checkbox. For example,
     * an empty name with everything else filled shows only the name prompt.
     */
    @OnClick(R.id.btn_stepthree_next)
    void btn_stepthree_next(View v){

        // Kept in fields rather than passed along, because ToNextStepInterface reads realname and
        // readlid from the fields.
        realname = et_stepthree_realname.getText().toString();
        readlid = et_stepthree_id.getText().toString();

        if (StringUtil.isEmpty(realname)){
            ToastUtils.makeLongText(this, "请输入真实姓名");
            return;
        }else if( StringUtil.isEmpty(readlid)){
            ToastUtils.makeLongText(this, "请输入身份证号");
            return;
        }else {
            boolean isId = CheckEmailPhoneID.isID(readlid);
            if (!isId){
                ToastUtils.makeLongText(this, "请输入正确的身份证号码");
                return;
            }else if (StringUtil.isEmpty(up_idcardImg)){
                ToastUtils.makeLongText(this, "请上传身份证");
                return;
            }
        }

        // The business licence layout alone stands for all three company sections, since initView
        // hides them together.
        if (ll_businesslicence.getVisibility() == View.VISIBLE){
            if (StringUtil.isEmpty(up_blicense)){
                ToastUtils.makeLongText(this, "请上传营业执照");
                return;
            }

            if (StringUtil.isEmpty(up_legalImg)){
                ToastUtils.makeLongText(this, "请上传法人证件照");
                return;
            }

            if (StringUtil.isEmpty(up_organizationImg)){
                ToastUtils.makeLongText(this, "请上传组织证件照");
                return;
            }
        }

        // The agreement is checked last, so missing form data is reported before the agreement
        // prompt.
        if (cb_isagree.isChecked()){
            ToNextStepInterface();
        }else {
            ToastUtils.makeLongText(this, "请同意用户协议");
        }
    }

    /**
     * 去下一步接口
     */
    private void ToNextStepInterface(){
        // Builds the request map from the intent extras, the typed name and ID, and the stored
        // upload paths.
        showWaitDialog();
        String url = UrlConfig.upToSeller();
        Map<String,String> map = new HashMap<>();
        map.put("token", token);
        map.put("mobile", mobile);
        map.put("weixin", wechatnum);
        map.put("shopname", shopname);
        map.put("server_category",in_id);
        map.put("manage_category", modeId);
        // Joins the province, city and district ids with commas in that order; for example 11,
        // 1101 and 110101 give "11,1101,110101". A missing extra is concatenated as the text null.
        map.put("addre", mCurrentProviceId+","+mCurrentCityId + "," +mCurrentDistrictId );
        map.put("street_address", street_addres);
        map.put("name", realname);
        map.put("idcard", readlid);
        map.put("certificate_img", up_idcardImg);

        // Sends the three company images only when that section is visible, matching the checks in
        // btn_stepthree_next. Mode "2" requests therefore carry none of these keys.
        if (ll_businesslicence.getVisibility() == View.VISIBLE){
            map.put("manage_img", up_blicense);
            map.put("legal_img", up_legalImg);
            map.put("organize_img", up_organizationImg);
        }

        // Logs the assembled values as one unseparated string, apart from the commas in the
        // address part.
        Log.e("wpf", mobile +
                shopname+
                in_id +
                modeId +
                mCurrentProviceId+","+mCurrentCityId + "," +mCurrentDistrictId+
                street_addres+
                realname+
                up_idcardImg+
                up_blicense+
                up_legalImg+
                up_organizationImg);

        // The reply comes back in backSuccessHttp tagged with HTTP_UPTOSELLERNEXT, which is how
        // that method tells this request apart.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_UPTOSELLERNEXT);
    }

    /**
     * Records this tile in CLICKTYPE before the picker opens, so the later callbacks route the
     * chosen image to the ID card tile. The camera and gallery entries configure GalleryFinal the
     * same way and differ only in which GalleryFinal call they make.
     */
    @OnClick(R.id.iv_upsellerr_id)
    void iv_upsellerr_id(View v){
        CLICKTYPE = R.id.iv_upsellerr_id;
        // A fresh list is handed to GalleryFinalUtil.singleSelct each time the sheet opens.
        mPhotoList = new ArrayList<>();
        new ActionSheetDialog(this).builder(ActionSheetDialog.SheetItemColor.Blue)
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        GalleryFinalUtil.singleSelct(mPhotoList,
                                UptoSellerStepTwoActivity.this, false,
                                false, false, false,"300","300");
                        // Both entries use request code 1000 and the shared
                        // mOnHanlderResultCallback. That callback ignores the request code and
                        // routes by CLICKTYPE instead.
                        GalleryFinal.openCamera(1000,
                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                    }
                }).addSheetItem(getResources().getString(R.string.gallery),
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        GalleryFinalUtil.singleSelct(mPhotoList,
                                UptoSellerStepTwoActivity.this, false,
                                false, false, false,"300","300");
                        GalleryFinal.openGallerySingle(1000,
                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                    }
                }).show();
    }

    /**
     * Same flow as the ID card tile, but it marks the business licence tile in CLICKTYPE.
     */
    @OnClick(R.id.iv_upseller_business)
    void iv_upseller_business(View v){
        CLICKTYPE = R.id.iv_upseller_business;

        mPhotoList = new ArrayList<>();
        new ActionSheetDialog(this).builder(ActionSheetDialog.SheetItemColor.Blue)
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        GalleryFinalUtil.singleSelct(mPhotoList,
                                UptoSellerStepTwoActivity.this, false,
                                false, false, false,"300","300");
                        GalleryFinal.openCamera(1000,
                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                    }
                }).addSheetItem(getResources().getString(R.string.gallery),
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        GalleryFinalUtil.singleSelct(mPhotoList,
                                UptoSellerStepTwoActivity.this, false,
                                false, false, false,"300","300");
                        GalleryFinal.openGallerySingle(1000,
                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                    }
                }).show();
    }

    /**
     * Same flow as the ID card tile, but it marks the legal person photo tile in CLICKTYPE.
     */
    @OnClick(R.id.iv_upseller_legal)
    void iv_upseller_legal(View v){
        CLICKTYPE = R.id.iv_upseller_legal;
        mPhotoList = new ArrayList<>();
        new ActionSheetDialog(this).builder(ActionSheetDialog.SheetItemColor.Blue)
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        GalleryFinalUtil.singleSelct(mPhotoList,
                                UptoSellerStepTwoActivity.this, false,
                                false, false, false,"300","300");
                        GalleryFinal.openCamera(1000,
                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                    }
                }).addSheetItem(getResources().getString(R.string.gallery),
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        GalleryFinalUtil.singleSelct(mPhotoList,
                                UptoSellerStepTwoActivity.this, false,
                                false, false, false,"300","300");
                        GalleryFinal.openGallerySingle(1000,
                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                    }
                }).show();
    }

    /**
     * Same flow as the ID card tile, but it marks the organization certificate tile in CLICKTYPE.
     */
    @OnClick(R.id.iv_upseller_organize)
    void iv_upseller_organize(View v){
        CLICKTYPE = R.id.iv_upseller_organize;
        mPhotoList = new ArrayList<>();
        new ActionSheetDialog(this).builder(ActionSheetDialog.SheetItemColor.Blue)
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        GalleryFinalUtil.singleSelct(mPhotoList,
                                UptoSellerStepTwoActivity.this, false,
                                false, false, false,"300","300");
                        GalleryFinal.openCamera(1000,
                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                    }
                }).addSheetItem(getResources().getString(R.string.gallery),
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        GalleryFinalUtil.singleSelct(mPhotoList,
                                UptoSellerStepTwoActivity.this, false,
                                false, false, false,"300","300");
                        GalleryFinal.openGallerySingle(1000,
                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                    }
                }).show();
    }

    /**
     * Sets the title text in the top bar.
     */
    @Override
    public void initTopBar() {
        tv_baseact_center.setText("升级卖家");
    }

    /**
     * Closes this step and returns to the previous screen, dropping any uploads made here.
     */
    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View v){
        finish();
    }

    /**
     * Reports pause and resume to the analytics agent after the superclass call, so the two calls
     * stay paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 回调获取图片
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        // Takes only the first photo, decodes it from its path and shows it in the tile at once as
        // a preview. It then uploads the bitmap with the type string passed for that tile: "2",
        // "4", "3" or "7".
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null list does nothing, so the tile and its stored path stay as they were.
            if (resultList != null) {
                PhotoInfo photoInfo = resultList.get(0);
                String path = photoInfo.getPhotoPath();
                Bitmap photo = ImageOperate.getBitmapByPath(path, 0);
                // Without a network nothing is uploaded, but the tile keeps its current image. The
                // wait dialog shown here is closed in onResultListener.
                if (StringUtil.isNetworkConnected(UptoSellerStepTwoActivity.this)) {
                    showWaitDialog();
                    if (CLICKTYPE == R.id.iv_upsellerr_id){
                        iv_upsellerr_id.setImageBitmap(photo);
                        uploadFile.uploadImg(UptoSellerStepTwoActivity.this, photo, "2");
                    }else if (CLICKTYPE == R.id.iv_upseller_business){
                        iv_upseller_business.setImageBitmap(photo);
                        uploadFile.uploadImg(UptoSellerStepTwoActivity.this, photo, "4");
                    } else if (CLICKTYPE == R.id.iv_upseller_legal){
                        iv_upseller_legal.setImageBitmap(photo);
                        uploadFile.uploadImg(UptoSellerStepTwoActivity.this, photo, "3");
                    } else if (CLICKTYPE == R.id.iv_upseller_organize){
                        iv_upseller_organize.setImageBitmap(photo);
                        uploadFile.uploadImg(UptoSellerStepTwoActivity.this, photo, "7");
                    }
                } else {
                    ToastUtils.makeShortText(UptoSellerStepTwoActivity.this, R.string.the_current_network);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(UptoSellerStepTwoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Called by UploadFile when an upload ends. On success with status 0, it stores the returned
     * save path in the field for the tile named by CLICKTYPE and reloads that tile from the
     * returned URL, replacing the local preview.
     */
    @Override
    public void onResultListener(final _HeadImageBean json2Bean,final boolean isUploadSuccess) {
       // The callback comes on the upload thread, so the wait dialog, the toasts and the image
       // updates are handled on the main thread.
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               // Dismisses the dialog in every outcome, pairing with the showWaitDialog call in
               // the picker callback.
               dismissDialog();
               if (isUploadSuccess) {
                   ToastUtils.makeShortText(UptoSellerStepTwoActivity.this, "上传成功");
                   // If the status is non-zero, the field stays unset, so btn_stepthree_next keeps
                   // asking for this photo.
                   if (json2Bean.status == 0) {
                       String saveUri = json2Bean.data.save;
                       String imgUrl = json2Bean.data.url;
                       if (CLICKTYPE == R.id.iv_upsellerr_id){
                           up_idcardImg = saveUri;
                           EaseUserUtils.setPicBackgroud(UptoSellerStepTwoActivity.this, iv_upsellerr_id, imgUrl);
                       }else if (CLICKTYPE == R.id.iv_upseller_business){
                           up_blicense = saveUri;
                           EaseUserUtils.setPicBackgroud(UptoSellerStepTwoActivity.this, iv_upseller_business, imgUrl);
                       }else if (CLICKTYPE == R.id.iv_upseller_legal){
                           up_legalImg = saveUri;
                           EaseUserUtils.setPicBackgroud(UptoSellerStepTwoActivity.this, iv_upseller_legal, imgUrl);
                       }else if (CLICKTYPE == R.id.iv_upseller_organize){
                           up_organizationImg = saveUri;
                           EaseUserUtils.setPicBackgroud(UptoSellerStepTwoActivity.this, iv_upseller_organize, imgUrl);
                       }
                   }
               } else {
                   ToastUtils.makeShortText(UptoSellerStepTwoActivity.this, "上传失败");
               }
           }
       });


    }

    /**
     * Handles only the application reply; other method codes get just the base class call. Status
     * 0 opens the third step, and any other status shows the server's msg when it is not empty. A
     * reply that is not valid JSON, or lacks status or msg, is logged and ignored.
     */
    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method){
            case HttpStaticApi.HTTP_UPTOSELLERNEXT:
                try {
                    JSONObject obj = new JSONObject(data);
                    int status = obj.getInt("status");
                    String msg = obj.getString("msg");

                    if (status == 0){
                        Intent intent = new Intent(this, UptoSellerStepThree.class);
                        startActivity(intent);
                    } else {
                        if (!StringUtil.isEmpty(msg)) {
                            ToastUtils.makeShortText(this,msg);
                        }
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
     * Failed requests are left entirely to the base activity.
     */
    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);

    }

    /**
     * Only calls the superclass; views are not unbound here.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
