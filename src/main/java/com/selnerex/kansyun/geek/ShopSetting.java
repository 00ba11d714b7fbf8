/*
 * Shop settings screen for a seller. Each time it resumes, it fetches the shop record and fills in
 * the name, description, phone, WeChat id, logo, open switch and stored location. At creation it
 * also fetches the seller info that the QR-code share dialog needs. Every request goes through
 * AnsynHttpRequest with an integer tag, and backSuccessHttp dispatches on that tag: 10004 shop
 * info, 10008 QR info, 2009 logo update, 2018 open switch. A logo change runs pick, then crop,
 * then upload through UploadFile, then onResultListener, then an update request carrying the
 * returned save path. Share outcomes go from the ShareSDK listener through UIHandler to
 * handleMessage, which shows a toast.
 */
package com.selnerex.kansyun.geek;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.selnerex.kansyun.bean._ShopSellerInfo;
import com.selnerex.kansyun.bean._ShopUpdate;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.BitmapUtil;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.PhotoUtils;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UploadFile;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ShopSetting extends BaseActivity implements Handler.Callback ,UploadFile.OnUploadFileForResultListener{
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult. The
     * two gallery codes differ only in how the returned URI is turned into a file path.
     */
    private static final int REQUEST_CODE_CAMERA = 0;//相机
    private static final int REQUEST_CODE_GALLERY = 1;//相册
    /**
     * Request code whose result carries the final bitmap under the "data" extra; that bitmap is
     * shown and uploaded.
     */
    public static final int PHOTORESOULT = 3;
    /**
     * Equal to 1000. Its only use is in parseResult, where a matching type makes the save path get
     * stored under "images1".
     */
    public static final int IMAGES1 = 0x03E8;
    private static final int REQUEST_CODE_GALLERY2 = 5;
    /**
     * Created in initView with this activity as listener, so upload outcomes arrive in
     * onResultListener.
     */
    private UploadFile uploadFile;
    Boolean isChecked = false ;
     @ViewInject(R.id.ib_baseact_back)ImageButton ib_baseact_back;//返回键
     @ViewInject(R.id.tv_baseact_center)TextView tv_baseact_center;//标题
    private ToggleButton toggleButton;
    private TextView tv_phone;
    private TextView tv_wechat;
    private RoundImageView iv_pic;
    private RelativeLayout rl_address;//商家地址
    private RelativeLayout rl_qrcode;//商家二维码
    @ViewInject(R.id.et_shopset_name) TextView et_shopset_name;
    @ViewInject(R.id.et_shopset_desc) TextView et_shopset_desc;
    private UserInfo info;
    private String headportraits;
    /**
     * Editor for the "orderright" preferences. initView clears "images1" on each creation, and
     * parseResult writes it.
     */
    private SharedPreferences.Editor edit;
    /**
     * Server-side save path from the last successful upload; it is sent as sel_shopLogo in the
     * logo update.
     */
    private String saveheadportraits;
    /**
     * Display URL from the last upload response; a different thing from the local url variables in
     * the request methods.
     */
    private String url;
    private SharedPreferences orderSP;
    /**
     * Shop open flag as a string, "1" or "2", copied from the server's is_flag. It is null until
     * the first 10004 response arrives.
     */
    private String type;
    /**
     * Coordinates and location text from the shop record, forwarded to the position screen when
     * the address row is tapped.
     */
    private String lat;
    private String lng;
    private String lbs_res;
    /**
     * Seller info from the 10008 response. It stays null until that request succeeds, and the QR
     * row does nothing while it is null.
     */
    private _ShopSellerInfo bean;
    private _ShopSellerInfo.Data sell_data;
    /**
     * Parsed 10004 response. data2 is its payload and supplies every field shown on this screen.
     */
    private _ShopUpdate json2Bean;
    private _ShopUpdate.Data data2;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_shopsetting);
        // Injection must run before initTopBar, because initTopBar writes to the injected title
        // view.
        ViewUtils.inject(this);
        info = UserInfo.instance(this);
        initTopBar();
        // ShareSDK is initialised before any share button can be reached, since the share buttons
        // exist only in the QR dialog opened later.
        initView();
        /*****************第三方分享**************/
        ShareSDK.initSDK(this);
        //请求商家二维码信息
        qrCodeInterface();

    }

    //获取控件
    private void initView() {
        // Resets "images1" to an empty string every time the screen is created, so a stale save
        // path from an earlier visit is not reused.
        orderSP = this.getSharedPreferences("orderright",
                Context.MODE_PRIVATE);
        edit = orderSP.edit();
        edit.putString("images1","");
        edit.commit();
        uploadFile = new UploadFile();
        uploadFile.setListener(this);
        et_shopset_name = (TextView) findViewById(R.id.et_shopset_name);
        et_shopset_desc = (TextView) findViewById(R.id.et_shopset_desc);
        toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        iv_pic = (RoundImageView) findViewById(R.id.iv_pic);
        rl_qrcode = (RelativeLayout) findViewById(R.id.rl_qrcode);//二维码
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);//地址

        // Shows the cached user avatar at first. The 10004 response later replaces it with the
        // shop logo.
        headportraits = info.getHeadportraits();
        BitmapUtil.displayHeader(this, iv_pic, headportraits);//显示用户头像
        // The on argument is ignored. The listener flips type from its current value and sends it
        // at once. Example: type "1" becomes "2" and a request with is_flag=2 goes out; any other
        // value, including null, becomes "1".
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                //通过修改店铺开关型号接口
                if("1".equals(type)){
                    type = "2";
                    turnoffInterface();//开关接口
                    Log.e("type",type);
                }else{
                    type = "1";
                    turnoffInterface();//开关接口
                    Log.e("type",type);
                }
            }
        });
       //编辑店铺名称
        et_shopset_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent name = new Intent(ctx, EditShopNameActivity.class);
                startActivity(name);
            }
        });
        //编辑店铺描述
        et_shopset_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent desc = new Intent(ctx, EditShopDesActivity.class);
                startActivity(desc);
            }
        });
        //编辑经理电话号码
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phone = new Intent(ctx, EditPhoneActivity.class);
                startActivity(phone);//进入编辑客户经理信息
            }
        });
        //编辑经理微信号
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent wechat = new Intent(ctx, EditWechatActivity.class);
                startActivity(wechat);//进入编辑客户经理信息
            }
        });
        //商家二维码
        rl_qrcode.setFocusable(true);
        rl_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the 10008 response has filled bean, so taps made before it
                // arrives are ignored.
                if (bean == null) {
                    return;
                }
                final View v1 = LayoutInflater.from(ShopSetting.this).inflate(R.layout.alert_shopsetting, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(ShopSetting.this,
                        AlertDialog.THEME_HOLO_LIGHT);
                final AlertDialog dialog = builder.create();
                // The view is set with zero spacing on all sides so the custom layout fills the
                // dialog.
                dialog.setView(v1, 0, 0, 0, 0);
                dialog.show();
                //取消
                ImageView iv_cancel = (ImageView) v1.findViewById(R.id.iv_cancel);
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                //二维码图片
                Log.e("微信分享","app.shopdemo.example/"+bean.data.sel_shopQcode);
                LinearLayout ll_wechat = (LinearLayout) v1.findViewById(R.id.ll_wechat);//微信好友
                LinearLayout ll_wemoments = (LinearLayout) v1.findViewById(R.id.ll_wemoments);//微信朋友圈
                ll_wechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Title, text, image and link all come from sell_data, with share type 4.
                        // Outcomes reach platformActionListener and then handleMessage.
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setText(sell_data.sel_shopDesc);
                        sp.setTitle(sell_data.sel_shopname);
                        sp.setImageUrl(sell_data.sel_shopQcode);
                        sp.setUrl(sell_data.shareurl);
                        sp.setShareType(4);
                        Platform weixinfd = ShareSDK.getPlatform(Wechat.NAME);
                        weixinfd.setPlatformActionListener(platformActionListener);
                        weixinfd.share(sp);
                    }
                });
                // Same parameters as the friend share; only the target platform differs.
                ll_wemoments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setText(sell_data.sel_shopDesc);
                        sp.setTitle(sell_data.sel_shopname);
                        sp.setImageUrl(sell_data.sel_shopQcode);
                        sp.setUrl(sell_data.shareurl);
                        sp.setShareType(4);
                        Platform weixinfd = ShareSDK.getPlatform(WechatMoments.NAME);
                        weixinfd.setPlatformActionListener(platformActionListener);
                        weixinfd.share(sp);
                    }
                });
                RoundImageView iv_headpic = (RoundImageView) v1.findViewById(R.id.iv_headpic);
                RoundImageView iv_img1 = (RoundImageView) v1.findViewById(R.id.iv_img1);
                RoundImageView iv_img2 = (RoundImageView) v1.findViewById(R.id.iv_img2);
                RoundImageView iv_img3 = (RoundImageView) v1.findViewById(R.id.iv_img3);
                RoundImageView iv_img4 = (RoundImageView) v1.findViewById(R.id.iv_img4);
                ImageView iv_qrcode = (ImageView) v1.findViewById(R.id.iv_qrcode);
                TextView tv_shop_name = (TextView) v1.findViewById(R.id.tv_shop_name);
                TextView tv_good1 = (TextView) v1.findViewById(R.id.tv_good1);
                TextView tv_good2 = (TextView) v1.findViewById(R.id.tv_good2);
                TextView tv_good3 = (TextView) v1.findViewById(R.id.tv_good3);
                TextView tv_good4 = (TextView) v1.findViewById(R.id.tv_good4);
                TextView tv_desc = (TextView) v1.findViewById(R.id.tv_desc);
                tv_shop_name.setText(bean.data.sel_shopname);
                // The description is prefixed with a fixed label before display.
                tv_desc.setText("店铺公告 ： "+bean.data.sel_shopDesc);
                BitmapUtil.displayHeader(ctx, iv_headpic, bean.data.sel_shopLogo);//显示用户头像
                BitmapUtil.displayHeader(ctx, iv_qrcode,bean.data.sel_shopQcode);//二维码
                // Fills up to four brand slots in order. Each slot gets a name and a logo whose
                // path is prefixed with a fixed host string, and unused slots are set INVISIBLE so
                // the layout keeps its spacing. Example: with two brands, slots 1 and 2 are filled
                // and slots 3 and 4 are hidden. A list longer than four matches no branch, so
                // every slot keeps its layout default.
                if (bean.data.bra_info.size()==4){
                    tv_good1.setText(bean.data.bra_info.get(0).bra_name);
                    tv_good2.setText(bean.data.bra_info.get(1).bra_name);
                    tv_good3.setText(bean.data.bra_info.get(2).bra_name);
                    tv_good4.setText(bean.data.bra_info.get(3).bra_name);
                    BitmapUtil.displayHeader(ctx, iv_img1,"app.shopdemo.example/"+ bean.data.bra_info.get(0).bra_logo);
                    BitmapUtil.displayHeader(ctx, iv_img2,"app.shopdemo.example/"+ bean.data.bra_info.get(1).bra_logo);
                    BitmapUtil.displayHeader(ctx, iv_img3,"app.shopdemo.example/"+ bean.data.bra_info.get(2).bra_logo);
                    BitmapUtil.displayHeader(ctx, iv_img4,"app.shopdemo.example/"+ bean.data.bra_info.get(3).bra_logo);
                }else if(bean.data.bra_info.size()==3){
                    tv_good1.setText(bean.data.bra_info.get(0).bra_name);
                    tv_good2.setText(bean.data.bra_info.get(1).bra_name);
                    tv_good3.setText(bean.data.bra_info.get(2).bra_name);
                    tv_good4.setVisibility(View.INVISIBLE);
                    BitmapUtil.displayHeader(ctx, iv_img1,"app.shopdemo.example/"+ bean.data.bra_info.get(0).bra_logo);
                    BitmapUtil.displayHeader(ctx, iv_img2,"app.shopdemo.example/"+ bean.data.bra_info.get(1).bra_logo);
                    BitmapUtil.displayHeader(ctx, iv_img3,"app.shopdemo.example/"+ bean.data.bra_info.get(2).bra_logo);
                    iv_img4.setVisibility(View.INVISIBLE);
                }else if(bean.data.bra_info.size()==2){
                    tv_good1.setText(bean.data.bra_info.get(0).bra_name);
                    tv_good2.setText(bean.data.bra_info.get(1).bra_name);
                    tv_good3.setVisibility(View.INVISIBLE);
                    tv_good4.setVisibility(View.INVISIBLE);
                    BitmapUtil.displayHeader(ctx, iv_img1,"app.shopdemo.example/"+ bean.data.bra_info.get(0).bra_logo);
                    BitmapUtil.displayHeader(ctx, iv_img2,"app.shopdemo.example/"+ bean.data.bra_info.get(1).bra_logo);
                    iv_img3.setVisibility(View.INVISIBLE);
                    iv_img4.setVisibility(View.INVISIBLE);

                }else if(bean.data.bra_info.size()==1){
                    tv_good1.setText(bean.data.bra_info.get(0).bra_name);
                    tv_good2.setVisibility(View.INVISIBLE);
                    tv_good3.setVisibility(View.INVISIBLE);
                    tv_good4.setVisibility(View.INVISIBLE);
                    BitmapUtil.displayHeader(ctx, iv_img1,"app.shopdemo.example/"+ bean.data.bra_info.get(0).bra_logo);
                    iv_img2.setVisibility(View.INVISIBLE);
                    iv_img3.setVisibility(View.INVISIBLE);
                    iv_img4.setVisibility(View.INVISIBLE);
                }else if(bean.data.bra_info.size()==0){
                    tv_good1.setVisibility(View.INVISIBLE);
                    tv_good2.setVisibility(View.INVISIBLE);
                    tv_good3.setVisibility(View.INVISIBLE);
                    tv_good4.setVisibility(View.INVISIBLE);
                    iv_img1.setVisibility(View.INVISIBLE);
                    iv_img2.setVisibility(View.INVISIBLE);
                    iv_img3.setVisibility(View.INVISIBLE);
                    iv_img4.setVisibility(View.INVISIBLE);
                }
                // The dialog is sized to 360 by 545 dp, converted to pixels for this display, and
                // the size is applied after show().
                int dpX = DpPxUtils.dip2px(ShopSetting.this, 360);
                int dpY = DpPxUtils.dip2px(ShopSetting.this, 545);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setLayout(dpX,dpY);
            }
        });
        //头像
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers two choices. Camera sends REQUEST_CODE_CAMERA. Gallery sends GET_CONTENT
                // with REQUEST_CODE_GALLERY2 on KitKat and later, or REQUEST_CODE_GALLERY on older
                // versions.
                new ActionSheetDialog(ShopSetting.this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(intent, REQUEST_CODE_CAMERA);
                            }
                        })
                        .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                // On KitKat and later, the picked URI is resolved through
                                // ImageOperate.getPath rather than a MediaStore DATA query, so a
                                // separate request code picks that branch.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    startActivityForResult(intent, REQUEST_CODE_GALLERY2);
                                } else {
                                    startActivityForResult(intent, REQUEST_CODE_GALLERY);
                                }
                            }
                        })
                        .show();
            }
        });
      //商家地址
        rl_address.setFocusable(true);
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent position = new Intent(ShopSetting.this,MyShopPositionActivity.class);
                // The position screen opens only when lat and lng are not empty strings; otherwise
                // a toast reports bad address data.
                if(!"".equals(lat)&&!"".equals(lng)){//判断地址是否为空
                      position.putExtra("lat", lat);
                      position.putExtra("lng", lng);
                      position.putExtra("lbs_res", lbs_res);
                      startActivity(position);
                }else{
                    ToastUtils.makeShortText(ShopSetting.this, "亲！你的地址信息有误");
                    }
            }
        });
    }
    //处理上传图片的方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored for every request
        // code.
        if (resultCode==Activity.RESULT_OK){
            switch (requestCode) {
                case REQUEST_CODE_CAMERA://相机返回的数据
                    if(data!=null){
                        Uri uri = data.getData();
                        // Only the intent without a data URI is handled. The thumbnail bitmap in
                        // the "data" extra is saved to a file and that file is cropped; a non-null
                        // URI leads to no action.
                        if(uri==null){
                            Bundle bundle = data.getExtras();
                            if(bundle != null){
                                Bitmap photo = (Bitmap)bundle.get("data");
                                String filename = ImageOperate.saveBitmap(ShopSetting.this, photo);
                                File file=new File(filename);
                                PhotoUtils.startPhotoZoom(ShopSetting.this, Uri.fromFile(file));
                            }
                            else{
                                Toast.makeText(getApplicationContext(), "err****",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    break;
                case REQUEST_CODE_GALLERY://相册返回的数据
                    if(data!=null){
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        // Looks up the file path in the MediaStore DATA column. A null or empty
                        // cursor ends the case without cropping, and the cursor is closed on each
                        // path that opened it.
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        if (cursor == null) {
                            break;
                        }
                        if (!cursor.moveToFirst()) {
                            cursor.close();
                            break;
                        }
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        try {
                            // The picked image is resized into a new file before cropping. On
                            // IOException the trace is printed and no crop starts.
                            String filePath = ImageOperate.revitionImageSize(picturePath, ShopSetting.this);
                            File file = new File(filePath);
                            PhotoUtils.startPhotoZoom(ShopSetting.this, Uri.fromFile(file));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case REQUEST_CODE_GALLERY2:
                    if (data != null) {
                        Uri uri = data.getData();
                        // On newer versions the content URI is resolved to a file path by
                        // ImageOperate.getPath, then follows the same resize-and-crop steps as the
                        // older branch.
                        final String picturePath = ImageOperate.getPath(ShopSetting.this, uri);
                        try {
                            String filePath = ImageOperate.revitionImageSize(picturePath, ShopSetting.this);
                            File file = new File(filePath);
                            PhotoUtils.startPhotoZoom(ShopSetting.this, Uri.fromFile(file));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case PHOTORESOULT:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        // Uploads only when the network is connected; with no connection the
                        // cropped image is silently dropped. The preview is set before the upload
                        // finishes, and onResultListener dismisses the wait dialog.
                        if (StringUtil.isNetworkConnected(this)) {
                            showWaitDialog();
                            iv_pic.setImageBitmap(photo);
                            uploadFile.uploadImg(this,photo,"8");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    //获取店铺商家信息接口
    public void hasDoneListInterface() {
        // Requests the shop record with the user's token under tag 10004. It is called from every
        // onResume, so the screen refreshes after each return.
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = "https://app.shopdemo.example/index.php?g=api&m=shop&a=get_shop";
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        AnsynHttpRequest.requestGetOrPost(1, ShopSetting.this, url, map, ShopSetting.this, 10004);
    }

    //二维码分享接口
    private void qrCodeInterface() {
        // Requests the seller info with the token under tag 10008, without a wait dialog; the
        // result only fills bean for the QR dialog.
        info = UserInfo.instance(this);
        String url = "https://app.shopdemo.example/index.php?g=api&m=seller&a=get_shops_info";
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        AnsynHttpRequest.requestGetOrPost(1, ShopSetting.this, url, map, ShopSetting.this, 10008);
    }
    //修改头像接口
    private void upImgInterface(String headportraits) {
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = "https://app.shopdemo.example/index.php?g=api&m=shop&a=update_shop";
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("sel_shopLogo",headportraits);
        AnsynHttpRequest.requestGetOrPost(1, ShopSetting.this, url, map, ShopSetting.this, 2009);
    }
    //店铺开关接口
    private void turnoffInterface() {
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = "https://app.shopdemo.example/index.php?g=api&m=shop&a=update_shop";
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("is_flag",type);
        AnsynHttpRequest.requestGetOrPost(1, ShopSetting.this, url, map, ShopSetting.this, 2018);
    }


    //解析网络返回数据
    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        // Status "0" means success in every case. The update replies (2009, 2018) only show the
        // server message on failure and change no view.
        switch (method) {
            case 10004:
                Log.e("店铺信息",data);
                //解析数据
                try {
                    Bundle bd = ParserUtil.parserStateMessage(data);
                    String status = bd.getString("status");
                    String msg = bd.getString("msg");
                    if (status.equals("0")) {
                        json2Bean = GsonUtil.json2Bean(data, _ShopUpdate.class);
                        data2 = json2Bean.data;
                        // lat and lng come from the nested dist object. lbs_res is kept beside
                        // them for the position screen.
                        _ShopUpdate.Data.Dist dist = data2.dist;
                        lat = dist.lat;
                        lng = dist.lng;
                        et_shopset_name.setText(data2.sel_shopname);//店铺名称
                        et_shopset_desc.setText(data2.sel_shopDesc);//店铺描述
                        tv_phone.setText(data2.sel_mobile);//电话号码
                        tv_wechat.setText(data2.weixin);//微信号
                        type = data2.is_flag;
                        lbs_res = data2.lbs_res;
                        //获取图片
                        BitmapUtil.displayHeader(ctx, iv_pic, data2.sel_shopLogo);
                        //判断开关是否打开
                        if ("1".equals(type)) {
                            toggleButton.setToggleOff();
                        } else{
                            if ("2".equals(type)) {
                                toggleButton.setToggleOn();
                            }
                        }
                        }else {
                        ToastUtils.makeShortText(ShopSetting.this, msg);
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                break;
            case 2009:
                Log.e("修改头像",data);
                try {
                    Bundle bd = ParserUtil.parserStateMessage(data);
                    String status = bd.getString("status");
                    String msg = bd.getString("msg");
                    if (!(status.equals("0"))) {
                        ToastUtils.makeShortText(ShopSetting.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            break;
                    //获取二维码信息
                 case 10008:
                    Log.e("二维码信息", data);
                    try {
                        Bundle bd = ParserUtil.parserStateMessage(data);
                        String status = bd.getString("status");
                        String msg = bd.getString("msg");
                        if (status.equals("0")) {
                            // Filling bean here is what enables the QR dialog. sell_data keeps the
                            // payload for the share parameters.
                            bean = GsonUtil.json2Bean(data, _ShopSellerInfo.class);
                            sell_data = bean.data;
                        }else {
                            ToastUtils.makeShortText(ShopSetting.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2018:
                    Log.e("开关信息", data);
                    try {
                        Bundle bd = ParserUtil.parserStateMessage(data);
                        String status = bd.getString("status");
                        String msg = bd.getString("msg");
                        if (!(status.equals("0"))) {
                            ToastUtils.makeShortText(ShopSetting.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
    }

    //初始化顶部
    @Override
    public void initTopBar() {
        tv_baseact_center.setText("店铺设置");
    }

    @OnClick(R.id.ib_baseact_back)//返回键
    void ib_baseact_back(View v) {
        finish();
    }

    @Override
    public void onResume() {
        // The shop record is requested before super.onResume, and the analytics session is then
        // resumed; onPause closes that session.
        hasDoneListInterface();
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Parses an upload response, shows its display URL in resultIv, and stores the save path under
     * "images1" only when type equals IMAGES1.
     */
    protected void parseResult(String data, ImageView resultIv, int type) {//服务器返回的数据
        _HeadImageBean json2Bean = GsonUtil.json2Bean(data,_HeadImageBean.class);
        String url2= json2Bean.data.url;
        BitmapUtil.displayHeader(this, resultIv, url2);//显示头像
        String saveUri= json2Bean.data.save;
        if (type==IMAGES1){
            edit.putString("images1",saveUri).commit();
        }
    }

    @Override
    public void onResultListener(String result, boolean isUploadSuccess) {
        // The dialog is dismissed on the calling thread. The rest is posted with runOnUiThread so
        // the toasts, view update and follow-up request run on the UI thread whichever thread
        // UploadFile calls back on.
        dismissDialog();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isUploadSuccess) {
                    ToastUtils.makeShortText(ShopSetting.this, "上传成功");
                    _HeadImageBean json2Bean = GsonUtil.json2Bean(result,_HeadImageBean.class);
                    // The display URL goes into the field and is shown at once. The separate save
                    // path is what the server gets as the new logo through upImgInterface, which
                    // leads to tag 2009.
                    ShopSetting.this.url= json2Bean.data.url;
                    String save= json2Bean.data.save;
                    saveheadportraits = save;
                    BitmapUtil.displayHeader(ShopSetting.this, iv_pic, url);
                    upImgInterface(saveheadportraits);
                } else {
                    ToastUtils.makeShortText(ShopSetting.this, "上传失败");
                }
            }
        });

    }
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;

        if(msg.what == 0){
            Toast.makeText(ShopSetting.this, "取消分享", Toast.LENGTH_SHORT).show();
        }else if(msg.what==1){
            Toast.makeText(ShopSetting.this, "分享成功", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(ShopSetting.this, "分享错误", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
    /************************************************************************************************************微信第三方分享功能*/
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int i) {
            Message msg = new Message();
            msg.what = 0;
            UIHandler.sendMessage(msg, ShopSetting.this);
        }
        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg2 = action;
            msg.obj = plat;
            UIHandler.sendMessage(msg, ShopSetting.this);
        }
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Message msg = new Message();
            msg.what = 2;
            UIHandler.sendMessage(msg, ShopSetting.this);
        }
    };
}
