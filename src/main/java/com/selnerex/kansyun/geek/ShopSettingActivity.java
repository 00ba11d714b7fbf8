/*
 * Shop settings screen for the user whose token UserInfo holds: it loads the shop's details and
 * its QR-code data from the server, shows them, and sends changes to the open/closed switch and
 * the shop logo back. Every request is a POST that carries the token, and backSuccessHttp routes
 * each reply by its request code (10004 shop details, 10008 QR data, 2018 switch, 2009 logo),
 * treating status "0" as success. onResume refetches the shop details whenever the screen returns,
 * unless it is coming back from the photo picker. The QR dialog and its share buttons read the
 * fields filled by the 10008 reply, and share outcomes come back through handleMessage.
 */
package com.selnerex.kansyun.geek;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.selnerex.kansyun.bean._ShopSellerInfo;
import com.selnerex.kansyun.bean._ShopUpdate;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GalleryFinalUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UploadFile;
import com.mob.tools.utils.UIHandler;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 技师店铺设置
 */

public class ShopSettingActivity extends BaseActivity implements Handler.Callback, UploadFile.OnUploadFileForResultListener{


    /**
     * Bound by ButterKnife.bind in onCreate; initView later assigns the name and description
     * fields again through findViewById with the same ids.
     */
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    //标题
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    //店铺名字
    @Bind(R.id.et_shopset_name)
    TextView et_shopset_name;
    //店铺描述
    @Bind(R.id.et_shopset_desc)
    TextView et_shopset_desc;

    /**
     * Contact phone and WeChat fields; they are filled from the shop reply and open an editor
     * screen when clicked.
     */
    private TextView tv_phone,tv_wechat;


    /**
     * Open/closed switch; its state is set from is_flag in the shop reply, and its changes are
     * sent as is_flag.
     */
    private ToggleButton toggleButton;
    /**
     * Editor on the orderright preferences, used to write the images1 key.
     */
    private SharedPreferences.Editor edit;
    private UploadFile uploadFile;
    /**
     * Server-side save path of the last uploaded logo; upImgInterface sends it as sel_shopLogo.
     */
    private String saveheadportraits;

    public static final int PHOTORESOULT = 3;//结果
    private RelativeLayout rl_imag, rl_qrcode, rl_address;//头像、二维码、地址
    private SharedPreferences orderSP;



    /**
     * type is the switch value sent as is_flag, "1" for off and "2" for on; lat, lng and lbs_res
     * come from the shop reply and are handed to the map screen.
     */
    private String type,lat,lng,lbs_res;
    private UserInfo info;

    /**
     * Set to true right before the camera or gallery opens, and read and cleared in onResume.
     */
    private boolean isBackFromAvatarChoose;
    private RoundImageView iv_pic;
    private String headportraits;
    /**
     * Display URL of the last uploaded logo, as opposed to its save path.
     */
    private String url;
    private RxPermissions rxPermissions;

    /**
     * Parsed QR reply (10008); it stays null until that reply succeeds, and while it is null a tap
     * on the QR row does nothing.
     */
    private _ShopSellerInfo bean;
    /**
     * Taken from the QR reply and passed on after a successful share; an empty value skips that
     * follow-up call.
     */
    private String share_content_type;
    /**
     * Same object as bean.data; every share button reads its description, name, QR image and share
     * URL.
     */
    private _ShopSellerInfo.Data sell_data;

    Boolean isChecked = false;
    /**
     * Parsed shop-details reply (10004); data2 supplies the fields shown on screen.
     */
    private _ShopUpdate json2Bean;
    private _ShopUpdate.Data data2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: ButterKnife.bind must run before initTopBar, which writes the bound
        // title view, and ShareSDK is initialised before any share button can be pressed. Only the
        // QR data is fetched here; the shop details are fetched in onResume, which runs after
        // onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopsetting);
        ButterKnife.bind(this);
        info = UserInfo.instance(this);
        initTopBar();

        initView();
        ShareSDK.initSDK(this);//分享初始化
        qrCodeInterface();

    }
    /**
     * Wires every click target of the screen and resets the images1 preference to an empty string
     * each time the activity is created.
     */
    private void initView() {
        rxPermissions = new RxPermissions(this);
        orderSP = getSharedPreferences("orderright", Context.MODE_PRIVATE);
        edit = orderSP.edit();
        edit.putString("images1", "");
        edit.commit();
        // The activity is registered as the upload listener, so upload outcomes arrive in
        // onResultListener.
        uploadFile = new UploadFile();
        uploadFile.setListener(this);


        // The switch, phone, WeChat, logo and row views have no ButterKnife binding and are found
        // only here.
        et_shopset_name = ((TextView) findViewById(R.id.et_shopset_name));
        et_shopset_desc = ((TextView) findViewById(R.id.et_shopset_desc));
        toggleButton = ((ToggleButton) findViewById(R.id.toggleButton));
        tv_phone = ((TextView) findViewById(R.id.tv_phone));
        tv_wechat = ((TextView) findViewById(R.id.tv_wechat));

        // iv_pic is the logo preview, updated by the cached avatar, the shop reply, the picker and
        // the upload result.
        iv_pic = ((RoundImageView) findViewById(R.id.iv_pic));
        rl_qrcode = ((RelativeLayout) findViewById(R.id.rl_qrcode));
        rl_address = ((RelativeLayout) findViewById(R.id.rl_address));
        rl_imag = ((RelativeLayout) findViewById(R.id.rl_imag));

        // Shows the avatar cached in UserInfo right away; the shop reply later replaces it with
        // sel_shopLogo.
        headportraits = info.getHeadportraits();
        EaseUserUtils.setAvatar(getApplicationContext(), iv_pic, headportraits);

        //开关
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The on argument sets type to "2" (on) or "1" (off), and the new value is sent at
                // once as request 2018.
                if (on) {
                    type = "2";
                    turnoffInterface();
                    Log.e("type",type);
                } else {
                    type = "1";
                    turnoffInterface();
                    Log.e("type",type);
                }
            }
        });
        //店铺名字
        et_shopset_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each editor screen receives the current text as the content extra. Nothing is
                // read back here: the refetch in onResume shows the saved value when the editor
                // closes.
                startActivity(new Intent(ctx,EditShopNameActivity.class)
                        .putExtra("content",et_shopset_name.getText().toString()));
            }
        });
        //店铺描述
        et_shopset_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx,EditShopDesActivity.class)
                        .putExtra("content",et_shopset_desc.getText().toString()));
            }
        });
        //联系电话
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx,EditPhoneActivity.class)
                        .putExtra("content",tv_phone.getText().toString()));
            }
        });
        //微信
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx,EditWechatActivity.class)
                        .putExtra("content",tv_wechat.getText().toString()));
            }
        });

        // 二维码
        rl_qrcode.setFocusable(true);
        rl_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is set only by a successful QR reply, so taps before that reply arrives, or
                // after it fails, are ignored.
                if (bean == null) {
                    return;
                }
                //弹出自定义dialog显示二维码图片
                View alertview = LayoutInflater.from(ShopSettingActivity.this).inflate(R.layout.alert_shopsetting, null);
                // A new dialog and a new layout are built on each tap of the QR row; the layout is
                // shown first and filled afterwards.
                final AlertDialog.Builder builder = new AlertDialog.Builder(ShopSettingActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                final AlertDialog dialog = builder.create();
                // Zero spacing on setView lets the inflated layout fill the dialog.
                dialog.setView(alertview, 0, 0, 0, 0);
                dialog.show();
                //获取控件
                LinearLayout ll_sharetoqq = (LinearLayout) alertview.findViewById(R.id.ll_sharetoqq);
                LinearLayout ll_sharetoqzone = (LinearLayout) alertview.findViewById(R.id.ll_sharetoqzone);
                LinearLayout ll_sharetosina = (LinearLayout) alertview.findViewById(R.id.ll_sharetosina);

                // 分享qq
                ll_sharetoqq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The QR image URL is shared as the picture, and shareurl serves as both
                        // the link and the title link; the QZone button uses the same parameters.
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setText(sell_data.sel_shopDesc);
                        sp.setTitle(sell_data.sel_shopname);
                        sp.setImageUrl(sell_data.sel_shopQcode);
                        sp.setUrl(sell_data.shareurl);
                        sp.setTitleUrl(sell_data.shareurl);
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        qq.setPlatformActionListener(platformActionListener);
                        qq.share(sp);
                    }
                });
                // 分享qqzone
                ll_sharetoqzone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setText(sell_data.sel_shopDesc);
                        sp.setTitle(sell_data.sel_shopname);
                        sp.setImageUrl(sell_data.sel_shopQcode);
                        sp.setUrl(sell_data.shareurl);
                        sp.setTitleUrl(sell_data.shareurl);
                        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                        qzone.setPlatformActionListener(platformActionListener);
                        qzone.share(sp);
                    }
                });
                //分享sina
                ll_sharetosina.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Platform.ShareParams sp = new Platform.ShareParams();
                        // Unlike the other platforms, Weibo's text carries the share link after
                        // the description, separated by a space.
                        sp.setText(sell_data.sel_shopDesc + " " + sell_data.shareurl);
                        sp.setTitle(sell_data.sel_shopname);
                        sp.setImageUrl(sell_data.sel_shopQcode);
                        sp.setUrl(sell_data.shareurl);
                        sp.setTitleUrl(sell_data.shareurl);
                        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                        weibo.setPlatformActionListener(platformActionListener);
                        weibo.share(sp);
                    }
                });

                //取消
                ImageView iv_cancel = (ImageView) alertview.findViewById(R.id.iv_cancel);
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only closes this dialog; the next tap on the QR row builds a new one.
                        dialog.dismiss();
                    }
                });

                Log.e("微信分享","app.shop.example/" + bean.data.sel_shopQcode);
                //微信
                LinearLayout ll_wechat = (LinearLayout) alertview.findViewById(R.id.ll_wechat);
                LinearLayout ll_wemoments = (LinearLayout) alertview.findViewById(R.id.ll_wemoments);
                ll_wechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both WeChat buttons share as a web page and set no title link; the chat
                        // button and the moments button differ only in the platform they fetch.
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setText(sell_data.sel_shopDesc);
                        sp.setTitle(sell_data.sel_shopname);
                        sp.setImageUrl(sell_data.sel_shopQcode);
                        sp.setUrl(sell_data.shareurl);
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        Platform weixinfd = ShareSDK.getPlatform(Wechat.NAME);
                        weixinfd.setPlatformActionListener(platformActionListener);
                        weixinfd.share(sp);
                    }
                });
                ll_wemoments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setText(sell_data.sel_shopDesc);
                        sp.setTitle(sell_data.sel_shopname);
                        sp.setImageUrl(sell_data.sel_shopQcode);
                        sp.setUrl(sell_data.shareurl);
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                        wechatMoments.setPlatformActionListener(platformActionListener);
                        wechatMoments.share(sp);
                    }
                });


                //展示二维码数据
                RoundImageView iv_headpic = (RoundImageView) alertview.findViewById(R.id.iv_headpic);
                RoundImageView iv_img1 = (RoundImageView) alertview.findViewById(R.id.iv_img1);
                RoundImageView iv_img2 = (RoundImageView) alertview.findViewById(R.id.iv_img2);
                RoundImageView iv_img3 = (RoundImageView) alertview.findViewById(R.id.iv_img3);
                RoundImageView iv_img4 = (RoundImageView) alertview.findViewById(R.id.iv_img4);

                ImageView iv_qrcode = (ImageView) alertview.findViewById(R.id.iv_qrcode);
                TextView tv_shop_name = (TextView) alertview.findViewById(R.id.tv_shop_name);
                TextView tv_good1 = (TextView) alertview.findViewById(R.id.tv_good1);
                TextView tv_good2 = (TextView) alertview.findViewById(R.id.tv_good2);
                TextView tv_good3 = (TextView) alertview.findViewById(R.id.tv_good3);
                TextView tv_good4 = (TextView) alertview.findViewById(R.id.tv_good4);
                TextView tv_desc = (TextView) alertview.findViewById(R.id.tv_desc);
                // The name, the notice text, the logo and the QR image all come from bean.data.
                tv_shop_name.setText(bean.data.sel_shopname);
                tv_desc.setText("店铺公告 ： " + bean.data.sel_shopDesc);
                EaseUserUtils.setAvatar(ctx, iv_headpic, bean.data.sel_shopLogo);
                EaseUserUtils.setAvatar(ctx, iv_qrcode, bean.data.sel_shopQcode);
                // Each brand count from zero to four has its own branch. Slot n shows entry n's
                // name and logo, and unused slots are hidden with INVISIBLE, which keeps their
                // space in the layout. For example, two brands fill slots 1 and 2 and hide slots 3
                // and 4.
                if (bean.data.bra_info.size() == 4) {
                    tv_good1.setText(bean.data.bra_info.get(0).bra_name);
                    tv_good2.setText(bean.data.bra_info.get(1).bra_name);
                    tv_good3.setText(bean.data.bra_info.get(2).bra_name);
                    tv_good4.setText(bean.data.bra_info.get(3).bra_name);

                    EaseUserUtils.setAvatar(ctx, iv_img1, bean.data.bra_info.get(0).bra_logo);
                    EaseUserUtils.setAvatar(ctx, iv_img2, bean.data.bra_info.get(1).bra_logo);
                    EaseUserUtils.setAvatar(ctx, iv_img3, bean.data.bra_info.get(2).bra_logo);
                    EaseUserUtils.setAvatar(ctx, iv_img4, bean.data.bra_info.get(3).bra_logo);

                } else if (bean.data.bra_info.size() == 3) {
                    tv_good1.setText(bean.data.bra_info.get(0).bra_name);
                    tv_good2.setText(bean.data.bra_info.get(1).bra_name);
                    tv_good3.setText(bean.data.bra_info.get(2).bra_name);
                    tv_good4.setVisibility(View.INVISIBLE);
                    EaseUserUtils.setAvatar(ctx, iv_img1, bean.data.bra_info.get(0).bra_logo);
                    EaseUserUtils.setAvatar(ctx, iv_img2, bean.data.bra_info.get(1).bra_logo);
                    EaseUserUtils.setAvatar(ctx, iv_img3, bean.data.bra_info.get(2).bra_logo);
                    iv_img4.setVisibility(View.INVISIBLE);

                } else if (bean.data.bra_info.size() == 2) {
                    tv_good1.setText(bean.data.bra_info.get(0).bra_name);
                    tv_good2.setText(bean.data.bra_info.get(1).bra_name);
                    tv_good3.setVisibility(View.INVISIBLE);
                    tv_good4.setVisibility(View.INVISIBLE);
                    EaseUserUtils.setAvatar(ctx, iv_img1, bean.data.bra_info.get(0).bra_logo);
                    EaseUserUtils.setAvatar(ctx, iv_img2, bean.data.bra_info.get(1).bra_logo);
                    iv_img3.setVisibility(View.INVISIBLE);
                    iv_img4.setVisibility(View.INVISIBLE);

                } else if (bean.data.bra_info.size() == 1) {
                    tv_good1.setText(bean.data.bra_info.get(0).bra_name);
                    tv_good2.setVisibility(View.INVISIBLE);
                    tv_good3.setVisibility(View.INVISIBLE);
                    tv_good4.setVisibility(View.INVISIBLE);
                    EaseUserUtils.setAvatar(ctx, iv_img1, bean.data.bra_info.get(0).bra_logo);
                    iv_img2.setVisibility(View.INVISIBLE);
                    iv_img3.setVisibility(View.INVISIBLE);
                    iv_img4.setVisibility(View.INVISIBLE);

                } else if (bean.data.bra_info.size() == 0) {
                    tv_good1.setVisibility(View.INVISIBLE);
                    tv_good2.setVisibility(View.INVISIBLE);
                    tv_good3.setVisibility(View.INVISIBLE);
                    tv_good4.setVisibility(View.INVISIBLE);
                    iv_img1.setVisibility(View.INVISIBLE);
                    iv_img3.setVisibility(View.INVISIBLE);
                    iv_img2.setVisibility(View.INVISIBLE);
                    iv_img4.setVisibility(View.INVISIBLE);
                }



                // The dialog window is sized to 360 by 545 dp, converted to pixels for the
                // device's density.
                int alertw = DpPxUtils.dip2px(ShopSettingActivity.this, 360.0F);
                int alerth = DpPxUtils.dip2px(ShopSettingActivity.this, 545.0F);
                dialog.getWindow().setLayout(alertw, alerth);

            }
        });
        rl_imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new list, which is handed to the picker setup along with the
                // other picker options.
                mPhotoList = new ArrayList<>();
                // The sheet offers camera or gallery. Both paths apply the same single-photo
                // options and report to mOnHanlderResultCallback under IMAGES1.
                new ActionSheetDialog(ShopSettingActivity.this).builder(ActionSheetDialog.SheetItemColor.Blue)
                        .setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Setting the flag before the picker opens makes the
                                        // onResume that follows its return skip the shop refetch.
                                        isBackFromAvatarChoose = true;
                                        GalleryFinalUtil.singleSelct(mPhotoList, ShopSettingActivity.this, true, true, true, true, "300", "300");
                                        GalleryFinal.openCamera(IMAGES1, GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                    }
                                })
                        .addSheetItem(getResources().getString(R.string.gallery), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        isBackFromAvatarChoose = true;
                                        GalleryFinalUtil.singleSelct(mPhotoList, ShopSettingActivity.this, true, true, true, true, "300", "300");
                                        GalleryFinal.openGallerySingle(IMAGES1, GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                    }
                                }).show();
            }
        });

        //  店铺地址
        rl_address.setFocusable(true);
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen gets lat, lng and lbs_res from the last shop reply.
                Intent intent = new Intent(ShopSettingActivity.this, MyShopPositionActivity.class);
                // An empty or null value blocks here. lat and lng are filled by the shop query and
                // stay null until that query answers.
                if (lat != null && lng != null && !"".equals(lat) && !"".equals(lng)) {
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("lbs_res", lbs_res);
                    startActivity(intent);
                } else {
                    ToastUtils.makeShortText(ShopSettingActivity.this, "亲！您的地址信息有误,请联系客服~");
                }

            }
        });



    }


    /**
     * Photo list handed to the picker setup; it is recreated on each avatar tap.
     */
    private List<PhotoInfo> mPhotoList;
    /**
     * Request code for both camera and gallery picks; parseResult checks it too.
     */
    public static final int IMAGES1 = 1000;

    /**
     * Handles the picked photo: it decodes the first entry, shows it in iv_pic at once and, if the
     * device is online, uploads it. The upload outcome arrives in onResultListener, which then
     * stores the logo on the server. When the device is offline the preview stays, but nothing is
     * sent.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // Only the first entry is read, so the list must hold at least one photo.
                PhotoInfo photoInfo = resultList.get(0);
                String path = photoInfo.getPhotoPath();
                Bitmap photo = ImageOperate.getBitmapByPath(path, 0);
                iv_pic.setImageBitmap(photo);

                if (StringUtil.isNetworkConnected(ShopSettingActivity.this)) {
                    // The wait dialog is closed in onResultListener when the upload reports back.
                    showWaitDialog();
                    uploadFile.uploadImg(ShopSettingActivity.this, photo, "8");
                } else {
                    ToastUtils.makeShortText(ShopSettingActivity.this, R.string.the_current_network);
                }

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker failures are shown using the message the picker supplies.
            Toast.makeText(ShopSettingActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 查询店铺信息
     **/
    public void hasDoneListInterface() {
        // Fetches the shop details; backSuccessHttp handles the reply under 10004. onResume calls
        // it, so it runs when the screen first appears and again on each return from an editor
        // screen.
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.shopGet_shop();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10004);
    }

    /**
     * 查询二维码信息
     **/
    private void qrCodeInterface() {
        // No wait dialog is shown for this request; its reply under 10008 fills bean, sell_data
        // and share_content_type.
        info = UserInfo.instance(this);
        String url = UrlConfig.qrcode();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10008);
    }

    /**
     * 更新店铺头像
     **/
    private void upImgInterface(String headportraits) {
        // Sends the uploaded logo's save path as sel_shopLogo; the reply comes back under 2009,
        // and only a failing status is shown to the user.
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.shopUpdate_shop();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("sel_shopLogo",headportraits);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2009);
    }
    /**
     * 提交开关状态
     **/
    private void turnoffInterface() {
        // Sends the current type as is_flag, so type must be set first, as the toggle listener
        // does; the reply comes back under 2018.
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.shopUpdate_shop();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("is_flag", type);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2018);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        // Each reply is first passed to the base class and then parsed for status and msg. If that
        // parse throws a JSONException, the stack trace is printed and the screen is left as it
        // was.
        super.backSuccessHttp(data, method);

        switch (method) {
            // 店铺设置查询
            case 10004:
                Log.e("店铺信息", data);
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");

                    // On status "0" the whole reply is mapped onto _ShopUpdate and its fields fill
                    // the screen; any other status shows the server's msg as a toast.
                    if (status.equals("0")) {
                        json2Bean = GsonUtil.json2Bean(data, _ShopUpdate.class);
                        data2 = json2Bean.data;
                        //经纬度
                        lat = data2.dist.lat;
                        lng = data2.dist.lng;
                        //设置其他信息
                        et_shopset_name.setText(data2.sel_shopname);
                        et_shopset_desc.setText(data2.sel_shopDesc);
                        tv_phone.setText(data2.sel_mobile);
                        tv_wechat.setText(data2.weixin);
                        type = data2.is_flag;
                        lbs_res = data2.lbs_res;

                        // This overwrites the logo preview with the stored logo, which is why
                        // onResume skips this request right after a photo pick.
                        EaseUserUtils.setAvatar(ctx,iv_pic,data2.sel_shopLogo);


                        // The switch follows is_flag: "1" turns it off, "2" turns it on, and any
                        // other value leaves it as it was.
                        if ("1".equals(type)) {
                            toggleButton.setToggleOff();
                        } else if ("2".equals(type)) {
                            toggleButton.setToggleOn();
                        }

                    } else {
                        ToastUtils.makeShortText(ShopSettingActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //二维码
            case 10008:
                Log.e("二维码信息",data);
                try {
                    Bundle bundle= ParserUtil.parserStateMessage(data);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    if (status.equals("0")){
                        // The parsed bean is kept whole for the QR dialog, while sell_data and
                        // share_content_type are kept for the share buttons and for handleMessage.
                        bean = GsonUtil.json2Bean(data, _ShopSellerInfo.class);
                        sell_data = bean.data;
                        share_content_type = sell_data.getShare_content_type();


                    }else {
                        ToastUtils.makeShortText(ShopSettingActivity.this,msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            //开关
            case 2018:
                Log.e("开关信息",data);
                try {
                    Bundle bundle= ParserUtil.parserStateMessage(data);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    // The switch reply only reports failures; on success nothing on screen
                    // changes.
                    if (!status.equals("0")){
                        ToastUtils.makeShortText(ShopSettingActivity.this,msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Logo update reply; as with the switch reply, only a failing status is shown.
            case 2009:

                Log.e("修改头像",data);
                try {
                    Bundle bundle= ParserUtil.parserStateMessage(data);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    if (!status.equals("0")){
                        ToastUtils.makeShortText(ShopSettingActivity.this,msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    @Override
    public void backFailureHttp(String data, int method) {
        // Failed requests are left entirely to the base class.
        super.backFailureHttp(data, method);
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("店铺设置");
    }

    /**
     * ButterKnife binds this to the back view; it closes the screen.
     */
    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        finish();
    }

    @Override
    public void onResume() {

        // The flag suppresses exactly one refetch, because it is cleared here whether or not the
        // refetch ran. Example: the camera opens and sets the flag to true, the picker returns,
        // and onResume skips the request and clears the flag, so the next return from an editor
        // refetches as usual.
        if(!isBackFromAvatarChoose){
            hasDoneListInterface();
        }
        isBackFromAvatarChoose=false;
        super.onResume();
        // Analytics session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**解析上传图片结果
     * @param data
     * @param iv 图片存放的imageview
     * @param type 请求码，1000 时保存到 images1
     */
    protected void parseResult(String data, ImageView iv, int type) {
        // Maps an upload reply onto _HeadImageBean and shows its url in iv. Only when type is
        // IMAGES1 does it also commit the save path under images1 in the orderright preferences.
        _HeadImageBean json2Bean = GsonUtil.json2Bean(data,_HeadImageBean.class);

        String url = json2Bean.data.url;
        EaseUserUtils.setAvatar(getApplicationContext(),iv,url);
        String saveUri =  json2Bean.data.save;

        if (type==IMAGES1){
            edit.putString("images1", saveUri).commit();
        }
    }

    /**
     * 上传图片回调
     * @param json2Bean
     * @param isUploadSuccess
     */
    @Override
    public void onResultListener(final _HeadImageBean json2Bean,final boolean isUploadSuccess) {
        // The callback comes on the upload thread, so the wait dialog and the UI updates are
        // handled on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The wait dialog opened before the upload is closed first, whatever the outcome.
                dismissDialog();
                if (isUploadSuccess){
                    ToastUtils.makeShortText(ShopSettingActivity.this,"上传成功");
                    // url is the display address shown in iv_pic, while the save value is what the
                    // server stores as the logo through upImgInterface, which opens its own wait
                    // dialog.
                    url = json2Bean.data.url;
                    saveheadportraits = json2Bean.data.save;
                    EaseUserUtils.setAvatar(getApplicationContext(),iv_pic,url);
                    upImgInterface(saveheadportraits);
                }else{
                    ToastUtils.makeShortText(ShopSettingActivity.this,"上传失败");
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handles the codes posted by platformActionListener: 0 for cancel, 1 for success, and any
        // other value for an error.
        int what = msg.what;
        if(msg.what == 0) {


            Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
        } else if(msg.what == 1) {
            Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
            // After a successful share, shareGetIntegralInterfect is called with the type from the
            // QR reply; an empty or missing type skips that call.
            if (!StringUtil.isEmpty(share_content_type)){
                shareGetIntegralInterfect(share_content_type);
            }

        } else {
            Toast.makeText(this, "分享错误", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Share outcomes from ShareSDK are not handled here directly: each callback builds a Message
     * and posts it through UIHandler to handleMessage. Every share button in the QR dialog sets
     * this same listener.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int i) {
            Message msg = new Message();
            msg.what = 0;
            UIHandler.sendMessage(msg, ShopSettingActivity.this);
        }

        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg2 = action;
            msg.obj = plat;
            UIHandler.sendMessage(msg, ShopSettingActivity.this);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Message msg = new Message();
            msg.what = 2;
            UIHandler.sendMessage(msg, ShopSettingActivity.this);
        }
    };

}
