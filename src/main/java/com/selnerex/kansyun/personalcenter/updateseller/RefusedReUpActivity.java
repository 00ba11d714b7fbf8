/*
 * Lets a seller whose upgrade application was refused edit and resubmit it. onCreate binds views
 * and at once posts the token to fetch the refused record, and backSuccessHttp fills the form, the
 * address label and ids, the category and mode labels and the four document images from that
 * record. The category list comes from the server on demand and the mode list from a string array;
 * both appear in one shared SpinerPopWindow whose picks setHero routes by TYPE. Photos go through
 * GalleryFinal and UploadFile, with the static CLICKTYPE telling both callbacks which slot a
 * result belongs to. btn_stepone_next validates the fields in order and toNextInterfect posts
 * them, opening UptoSellerStepThree on status 0.
 */
package com.selnerex.kansyun.personalcenter.updateseller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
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
import com.selnerex.kansyun.bean.CustemObject;
import com.selnerex.kansyun.bean.RefusedUpsellerBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._HeadImageBean;
import com.selnerex.kansyun.bean._StoreTypeBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.myspinner.widget.AbstractSpinerAdapter;
import com.selnerex.kansyun.myview.myspinner.widget.CustemSpinerAdapter;
import com.selnerex.kansyun.myview.myspinner.widget.SpinerPopWindow;
import com.selnerex.kansyun.myview.mywheel.model.CityModel;
import com.selnerex.kansyun.myview.mywheel.model.DistrictModel;
import com.selnerex.kansyun.myview.mywheel.model.ProvinceModel;
import com.selnerex.kansyun.myview.mywheel.service.XmlParserHandler;
import com.selnerex.kansyun.myview.mywheel.widget.OnWheelChangedListener;
import com.selnerex.kansyun.myview.mywheel.widget.WheelView;
import com.selnerex.kansyun.myview.mywheel.widget.adapters.ArrayWheelAdapter;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.CheckEmailPhoneID;
import com.selnerex.kansyun.utils.GalleryFinalUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.selnerex.kansyun.utils.UploadFile;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the listener for the plain spinners, the click targets, the three
 * wheels, the spinner popup items and the uploads, so each callback below first works out which
 * view, wheel or slot fired.
 */
public class RefusedReUpActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener,
        OnWheelChangedListener, AbstractSpinerAdapter.IOnItemSelectListener, UploadFile.OnUploadFileForResultListener {

    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.btn_stepone_next)
    Button btn_stepone_next;
    @Bind(R.id.et_upservice_wechatnum)
    EditText et_upservice_wechatnum;
    @Bind(R.id.et_steptwo_name)
    EditText et_shopname;
    @Bind(R.id.et_steptwo_area)
    TextView et_steptwo_area;
    @Bind(R.id.et_detailadd)
    EditText et_detailadd;
    @Bind(R.id.et_stepthree_realname)
    EditText et_stepthree_realname;
    @Bind(R.id.et_stepthree_id)
    EditText et_stepthree_id;
    @Bind(R.id.cb_isagree)
    CheckBox cb_isagree;
    @Bind(R.id.tv_stepthree_protocal)
    TextView tv_stepthree_protocal;
    private RxPermissions rxPermissions;
    private UserInfo userInfo;
    private Spinner spinner_category, spinner_mode;
    private TextView tv_refuse_type, tv_modetype;
    private LinearLayout ll_idphoto, ll_businesslicence, ll_legalphoto, ll_organize;
    private ImageView iv_id, iv_business, iv_legal, iv_organize;
    private List<PhotoInfo> mPhotoList;
    private UploadFile uploadFile;
    /**
     * Layout id of the photo slot tapped last. Both the GalleryFinal callback and onResultListener
     * read it when their result arrives, so each result goes to whichever slot was tapped most
     * recently, not necessarily the one it was picked for.
     */
    public static int CLICKTYPE = 0;
    /**
     * The four sel_*Img/sel_blicense values are server save paths: they start as the refused
     * record's paths and each successful upload replaces one. Submission requires them non-empty
     * and sends them as they are.
     */
    private String statusinfo, sel_idcard, sel_name, category, sel_idcardImg, sel_legalImg, sel_blicense, sel_organizationImg, mode;
    /**
     * Copies of the form text taken when the submit button is pressed; the record load seeds
     * wechatnum, et_name and et_detail first, and toNextInterfect sends these copies, not the live
     * fields.
     */
    private String wechatnum, et_name, et_area, et_detail, et_realname, et_id;
    /** The address ids submitted: the refused record's until a pick in the popup is confirmed. */
    private String addre;
    private String[] spinnercategories, spinnermodes;
    String in_name;
    /**
     * Category id sent as server_category: set from the record's getInd_id on load and replaced by
     * setHero when a category is picked.
     */
    String in_id;
    String yy_id;
    private RefusedUpsellerBean bean;

    private String areaTv;
    /**
     * 省的WheelView控件
     */
    private WheelView mViewProvince;

    /**
     * 市的WheelView控件
     */
    private WheelView mViewCity;

    /**
     * 区的WheelView控件
     */
    private WheelView mViewDistrict;

    /**
     * 确定按钮
     */
    private TextView mBtnConfirm;
    private static SharedPreferences areaSP;
    private static String province, city, area;

    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * Parallel to mProvinceDatas: index i in both arrays belongs to the same province, and
     * updateCities relies on that.
     */
    protected String[] mProvinceIdDatas;
    private PopupWindow datePop;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /**
     * Keyed by province id, holding city ids in the same order as the city names stored under that
     * province's name in mCitisDatasMap; the wheels read both arrays with one index.
     */
    protected Map<String, String[]> mCitisIdDatasMap = new HashMap<>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    /**
     * Keyed by city id, holding district ids in the same order as the names in mDistrictDatasMap
     * under that city's name.
     */
    protected Map<String, String[]> mDistrictIdDatasMap = new HashMap<>();
    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * The current province, city and district ids start as the refused record's ids; building the
     * popup and turning the wheels overwrite them, while addre changes only on confirm.
     */
    protected String mCurrentProviceId;
    /**
     * Same view as the bound et_steptwo_area, kept in a static so the static onResetadd can write
     * to it.
     */
    private static TextView et_shopaddress;

    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    protected String mCurrentCityId;

    /**
     * 当前区的名称
     */
    protected String mCurrentDistrictName = "";
    /**
     * Starts as empty rather than null because showSelectedResult calls equals on it.
     */
    protected String mCurrentDistrictId = "";
    /**
     * Mode id sent as manage_category, set from the record or from setHero to "2", "3" or "4"; "2"
     * hides the three business document slots and leaves them out of validation and submission.
     */
    private String modeId;
    /**
     * Backing list for the shared spinner popup: it holds the server categories after the category
     * label is tapped and the mode labels after the mode label is tapped.
     */
    private List<CustemObject> nameList = new ArrayList<>();
    private SpinerPopWindow mSpinerPopWindow;
    private AbstractSpinerAdapter mAdapter;
    /**
     * 0 while the category list is showing and 1 while the mode list is; setHero reads it to
     * decide which label and id a pick updates.
     */
    private int TYPE;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initTopBar, which writes to a bound field, and initView
        // must run before addListener, which attaches listeners to views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refusedreup);
        ButterKnife.bind(this);
        initTopBar();
        initView();
        addListener();
    }

    private void initView() {
        // Finds the views that are not bound by ButterKnife, sets up the two plain spinners and
        // the upload listener, and starts the record request last, because the reply fills views
        // found here.
        rxPermissions = new RxPermissions(this);
        userInfo = UserInfo.instance(this);
        // Finds the same view as the bound et_steptwo_area.
        et_shopaddress = (TextView) findViewById(R.id.et_steptwo_area);
        spinner_category = (Spinner) findViewById(R.id.spinner_category);
        spinner_mode = (Spinner) findViewById(R.id.spinner_mode);
        spinnercategories = getResources().getStringArray(R.array.spinnercategory);
        spinnermodes = getResources().getStringArray(R.array.spinnermode);
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnercategories);
        spinner_category.setAdapter(adapter);
        ArrayAdapter<String> modedapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnermodes);
        spinner_mode.setAdapter(modedapter);
        spinner_category.setOnItemSelectedListener(this);
        spinner_mode.setOnItemSelectedListener(this);
        tv_refuse_type = (TextView) findViewById(R.id.tv_refuse_type);
        tv_modetype = (TextView) findViewById(R.id.tv_modetype);
        ll_idphoto = (LinearLayout) findViewById(R.id.ll_idphoto);
        ll_businesslicence = (LinearLayout) findViewById(R.id.ll_businesslicence);
        ll_legalphoto = (LinearLayout) findViewById(R.id.ll_legalphoto);
        ll_organize = (LinearLayout) findViewById(R.id.ll_organize);
        iv_id = (ImageView) findViewById(R.id.iv_id);
        iv_business = (ImageView) findViewById(R.id.iv_business);
        iv_legal = (ImageView) findViewById(R.id.iv_legal);
        iv_organize = (ImageView) findViewById(R.id.iv_organize);
        uploadFile = new UploadFile();
        // Upload results come back through onResultListener.
        uploadFile.setListener(this);
        reQuestNet();
    }

    private void reQuestNet() {
        // Posts only the token; the reply is handled under HTTP_REFUSEDGETINFO in backSuccessHttp,
        // which also dismisses the wait dialog shown here.
        showWaitDialog();
        String url = UrlConfig.refusedGetInfo();
        Map<String, String> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_REFUSEDGETINFO);
    }

    private void addListener() {
        // Each of these clicks goes to onClick, which switches on the view id; the three
        // ButterKnife-bound views get their clicks from the binder instead.
        et_shopaddress.setOnClickListener(this);
        tv_refuse_type.setOnClickListener(this);
        tv_modetype.setOnClickListener(this);
        ll_idphoto.setOnClickListener(this);
        ll_businesslicence.setOnClickListener(this);
        ll_legalphoto.setOnClickListener(this);
        ll_organize.setOnClickListener(this);
    }

    public static void onResetadd() {
        // Rebuilds the address label from the province, city and area saved in areaSP; a missing
        // key gives an empty part. For example, parts "A", "B" and "C" give the label " A B C",
        // with a leading space.
        province = areaSP.getString("province", "");
        city = areaSP.getString("city", "");
        area = areaSP.getString("area", "");
        et_shopaddress.setText(" " + province + " " + city + " " + area);
    }

    private void toNextInterfect() {
        // Sends the copies that btn_stepone_next has just taken, together with the ids and image
        // paths held in fields, so it must only be called from there after validation has passed.
        showWaitDialog();
        String url = UrlConfig.reCommitUpsellerInfo();
        Map<String, String> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("weixin", wechatnum);
        map.put("shopname", et_name);
        map.put("server_category", in_id);
        map.put("manage_category", modeId);// 微店，实体店，品牌体验店
        // Comma-joined ids in province, city, district order. For example, ids 11, 1101 and 110101
        // give "11,1101,110101". The ids come from the loaded record or the confirmed wheels, never
        // from the address label.
        map.put("addre", addre);
        map.put("street_address", et_detail);
        map.put("idcard", et_id);
        map.put("name", et_realname);
        map.put("certificate_img", sel_idcardImg);
        // 微店不提交营业执照、法人及组织证件照
        if (!modeId.equals("2")) {
            map.put("manage_img", sel_blicense);
            map.put("legal_img", sel_legalImg);
            map.put("organize_img", sel_organizationImg);
        }
        // 10009 is the request code that backSuccessHttp switches on for this reply.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10009);
    }

    //得到类目
    private void getTypeInterfect() {
        // Posts an empty map; the reply comes back as HTTP_UPTOGETTYPE and opens the category
        // popup when the list has items.
        showWaitDialog();
        String url = UrlConfig.upToGettype();
        Map<String, String> map = new HashMap<>();
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_UPTOGETTYPE);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        // Dispatches on the request code given to requestGetOrPost. The wait dialog is dismissed
        // for every reply before the switch, so each request that shows the dialog relies on this.
        super.backSuccessHttp(data, method);
        dismissDialog();
        switch (method) {
            case HttpStaticApi.HTTP_REFUSEDGETINFO:
                Log.e("被拒绝得到的信息", data);
                // Status 0 means the record loaded; any other status shows the server's msg and
                // leaves the form as the layout set it.
                bean = GsonUtil.json2Bean(data, RefusedUpsellerBean.class);
                int status = bean.getStatus();
                if (status == 0) {
                    RefusedUpsellerBean.Data data2 = bean.getData();
                    wechatnum = data2.getWeixin();
                    et_name = data2.getSel_shopName();
                    // in_id and modeId are kept as loaded, so a resubmission that never touches
                    // the category or mode sends the record's values unchanged.
                    in_id = data2.getInd_id();
                    modeId = data2.getType();
                    et_detail = data2.getAddress().getStreet_address();
                    mCurrentProviceId = data2.getAddress().getProvince();
                    mCurrentCityId = data2.getAddress().getCity();
                    mCurrentDistrictId = data2.getAddress().getArea();
                    addre = mCurrentProviceId + "," + mCurrentCityId + "," + mCurrentDistrictId;
                    // The label joins the name parts with spaces, whereas showSelectedResult joins
                    // its names with no separator, so the two label forms differ.
                    areaTv = data2.getAddress().getProvincename() + " " + data2.getAddress().getCityname() + " " + data2.getAddress().getAreaname();
                    sel_name = data2.getSel_name();
                    sel_idcard = data2.getSel_idcard();
                    statusinfo = data2.getStatus_info();
                    // The record's status text is shown as a toast, but only when it is non-empty.
                    if (!StringUtil.isEmpty(statusinfo)) {
                        Toast.makeText(RefusedReUpActivity.this, statusinfo, Toast.LENGTH_SHORT).show();
                    }
                    sel_idcardImg = data2.getSel_idcardImg();
                    sel_legalImg = data2.getSel_legalImg();
                    sel_blicense = data2.getSel_blicense();
                    sel_organizationImg = data2.getSel_organizationImg();
                    et_upservice_wechatnum.setText(wechatnum);
                    et_shopname.setText(et_name);
                    et_steptwo_area.setText(areaTv);
                    et_detailadd.setText(et_detail);
                    et_stepthree_realname.setText(sel_name);
                    et_stepthree_id.setText(sel_idcard);
                    // Mode "2" hides the licence, legal and organization slots; the same check in
                    // btn_stepone_next and toNextInterfect skips them on submit.
                    if (modeId.equals("2")) {
                        ll_businesslicence.setVisibility(View.GONE);
                        ll_legalphoto.setVisibility(View.GONE);
                        ll_organize.setVisibility(View.GONE);
                    }
                    // Every slot loads the record's stored image, including any slots hidden
                    // above.
                    EaseUserUtils.setPicBackgroud(RefusedReUpActivity.this, iv_id, sel_idcardImg);
                    EaseUserUtils.setPicBackgroud(RefusedReUpActivity.this, iv_business, sel_blicense);
                    EaseUserUtils.setPicBackgroud(RefusedReUpActivity.this, iv_legal, sel_legalImg);
                    EaseUserUtils.setPicBackgroud(RefusedReUpActivity.this, iv_organize, sel_organizationImg);
                    // Maps the mode id back to its label; ids other than "2", "3" and "4" leave
                    // the label as it was.
                    if (modeId.equals("2")) {
                        tv_modetype.setText("微店");
                    } else if (modeId.equals("3")) {
                        tv_modetype.setText("实体店");
                    } else if (modeId.equals("4")) {
                        tv_modetype.setText("品牌体验店");
                    }
                    // Only category id "11" shows the first label; every other id, including any
                    // new one, shows the second.
                    if (in_id.equals("11")) {
                        tv_refuse_type.setText("食品");
                    } else {
                        tv_refuse_type.setText("化妆品");
                    }
                } else {
                    ToastUtils.makeLongText(RefusedReUpActivity.this, bean.getMsg());
                }

                break;
            // Reply to toNextInterfect: status 0 opens UptoSellerStepThree, leaving this activity
            // open beneath it, and any other status shows msg when it is non-empty.
            case 10009:
                JSONObject obj = null;
                try {
                    // A malformed reply or a missing status or msg key throws JSONException, which
                    // is only printed, so the user sees nothing.
                    obj = new JSONObject(data);
                    int status1 = obj.getInt("status");
                    String msg = obj.getString("msg");
                    if (status1 == 0) {
                        Intent intent = new Intent(RefusedReUpActivity.this, UptoSellerStepThree.class);
                        startActivity(intent);
                    } else {
                        if (!StringUtil.isEmpty(msg)) {
                            ToastUtils.ShowToast(UIUtils.getContext(), msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_UPTOGETTYPE:
                try {
                    // ParserUtil returns the status as a string inside a Bundle; only "0" goes on
                    // to parse the category list.
                    Bundle stateObject = ParserUtil.parserStateMessage(data);
                    if (stateObject.getString("status").equals("0")) {
                        _StoreTypeBean maplistbean = GsonUtil.json2Bean(data, _StoreTypeBean.class);
                        // Replaces nameList, so the popup built from it lists categories until the
                        // mode label is tapped again.
                        nameList = maplistbean.data;
                        setSpinnerAdapter(nameList);
                        // An empty list still gets an adapter but no popup is shown.
                        if (nameList.size() > 0) {
                            showSpinWindow(tv_refuse_type);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnClick(R.id.btn_stepone_next)
    void btn_stepone_next(View view) {//提交信息
        // Copies every field first, then checks them in a fixed order and stops at the first
        // failure with a toast naming it. The order is wechatnum, shop name, category label, mode
        // label, area label, street address, real name, id number, id format, id photo, then for
        // modes other than "2" the licence, legal and organization photos, and last the agreement
        // box. Only when all pass does it call toNextInterfect.
        wechatnum = et_upservice_wechatnum.getText().toString();
        et_name = et_shopname.getText().toString();
        // The area check tests the label text, not addre, so a label loaded from the record passes
        // even if the wheels are never opened.
        et_area = et_shopaddress.getText().toString();
        et_detail = et_detailadd.getText().toString();
        et_realname = et_stepthree_realname.getText().toString();
        et_id = et_stepthree_id.getText().toString();
        if (StringUtil.isEmpty(wechatnum)) {
            ToastUtils.ShowToast(RefusedReUpActivity.this, "请输入微信号");
        } else if (StringUtil.isEmpty(et_name)) {
            ToastUtils.ShowToast(RefusedReUpActivity.this, "请输入店铺名称");
        } else {
            String types = tv_refuse_type.getText().toString();
            if (StringUtil.isEmpty(types)) {
                ToastUtils.ShowToast(RefusedReUpActivity.this, "请选择类目");
            } else {
                String model = tv_modetype.getText().toString();
                if (StringUtil.isEmpty(model)) {
                    ToastUtils.ShowToast(RefusedReUpActivity.this, "请选择经营模式");
                } else if (StringUtil.isEmpty(et_area)) {
                    ToastUtils.ShowToast(RefusedReUpActivity.this, "请输入区域");
                } else if (StringUtil.isEmpty(et_detail)) {
                    ToastUtils.ShowToast(RefusedReUpActivity.this, "请输入详细地址");
                } else if (StringUtil.isEmpty(et_realname)) {
                    ToastUtils.ShowToast(RefusedReUpActivity.this, "请输入姓名");
                } else if (StringUtil.isEmpty(et_id)) {
                    ToastUtils.ShowToast(RefusedReUpActivity.this, "请输入身份证号码");
                } else {
                    // The format check runs only after the field is known to be non-empty.
                    boolean id = CheckEmailPhoneID.isID(et_id);
                    if (!id) {
                        ToastUtils.makeLongText(RefusedReUpActivity.this, "请输入正确的身份证号码");
                    } else {
                        // The photo checks test the save paths, which keep the record's values
                        // until an upload replaces them, so a resubmission with unchanged photos
                        // passes.
                        if (!StringUtil.isEmpty(sel_idcardImg)) {
                            // Mode "2" needs only the id photo and the agreement box.
                            if (!modeId.equals("2")) {
                                if (!StringUtil.isEmpty(sel_blicense)) {
                                    if (!StringUtil.isEmpty(sel_legalImg)) {
                                        if (!StringUtil.isEmpty(sel_organizationImg)) {
                                            if (cb_isagree.isChecked()) {
                                                toNextInterfect();
                                            } else {
                                                ToastUtils.makeLongText(RefusedReUpActivity.this, "请同意用户协议");
                                            }
                                        } else {
                                            ToastUtils.makeLongText(RefusedReUpActivity.this, "请上传组织证件照");
                                        }
                                    } else {
                                        ToastUtils.makeLongText(RefusedReUpActivity.this, "请上传法人证件照");
                                    }
                                } else {
                                    ToastUtils.makeLongText(RefusedReUpActivity.this, "请上传营业执照");
                                }
                            } else {
                                if (cb_isagree.isChecked()) {
                                    toNextInterfect();
                                } else {
                                    ToastUtils.makeLongText(RefusedReUpActivity.this, "请同意用户协议");
                                }
                            }
                        } else {
                            ToastUtils.makeLongText(RefusedReUpActivity.this, "请上传身份证");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the entry chosen in whichever plain spinner fired, by its position in that
        // spinner's string array.
        if (parent == spinner_category) {
            category = spinnercategories[position];
            System.out.println("服务类目=" + category + "经营模式=" + mode);
        } else if (parent == spinner_mode) {
            mode = spinnermodes[position];
            System.out.println("服务类目=" + category + "经营模式=" + mode);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("升级卖家");
    }

    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        // Closes the screen without saving anything that was entered.
        finish();
    }

    @OnClick(R.id.tv_stepthree_protocal)
    void tv_stepthree_protocal(View view) {
        startActivity(new Intent(RefusedReUpActivity.this, UpToSellerProtocol.class));
    }

    @Override
    public void onClick(View view) {
        // Handles the views registered in addListener and the cancel and confirm labels of the
        // address popup, all by view id.
        switch (view.getId()) {
            case R.id.tv_refuse_type:
                // TYPE is set before the request goes out, so the later pick in the popup is read
                // as a category.
                TYPE = 0;
                getTypeInterfect();
                break;
            case R.id.tv_modetype:
                // The mode list is local, so the popup is rebuilt from the string array and shown
                // at once.
                TYPE = 1;
                setupViews();
                showSpinWindow(tv_modetype);
                break;
            case R.id.et_steptwo_area:
                // Hides the keyboard for both text fields so it does not cover the popup that
                // opens at the bottom.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_shopname.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(et_detailadd.getWindowToken(), 0);
                }
                // The popup, its wheels and the parsed area data are built once and then reused,
                // so the wheels keep their last position between openings.
                if (datePop == null) {
                    initPopup();
                    datePop.showAtLocation(et_shopaddress, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    datePop.showAtLocation(et_shopaddress, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            // The four photo cases differ only in the slot id stored in CLICKTYPE; each one starts
            // a fresh mPhotoList and offers the camera or the gallery for a single picture.
            case R.id.ll_idphoto:
                CLICKTYPE = R.id.ll_idphoto;
                mPhotoList = new ArrayList<PhotoInfo>();
                new ActionSheetDialog(RefusedReUpActivity.this).builder(ActionSheetDialog.SheetItemColor.Blue)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // singleSelct prepares GalleryFinalUtil.functionConfig,
                                        // which the next call reads, so it must run first.
                                        GalleryFinalUtil.singleSelct(mPhotoList, RefusedReUpActivity.this, false, false, false, false, "300", "300");
                                        GalleryFinal.openCamera(1000,
                                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                    }
                                })
                        .addSheetItem(getResources().getString(R.string.gallery), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        GalleryFinalUtil.singleSelct(mPhotoList, RefusedReUpActivity.this, false, false, false, false, "300", "300");
                                        GalleryFinal.openGallerySingle(1000,
                                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                    }
                                }).show();
                break;
            case R.id.ll_businesslicence:
                CLICKTYPE = R.id.ll_businesslicence;
                mPhotoList = new ArrayList<PhotoInfo>();
                new ActionSheetDialog(RefusedReUpActivity.this).builder(ActionSheetDialog.SheetItemColor.Blue)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        GalleryFinalUtil.singleSelct(mPhotoList, RefusedReUpActivity.this, false, false, false, false, "300", "300");
                                        GalleryFinal.openCamera(1000,
                                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                    }
                                })
                        .addSheetItem(getResources().getString(R.string.gallery), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        GalleryFinalUtil.singleSelct(mPhotoList, RefusedReUpActivity.this, false, false, false, false, "300", "300");
                                        GalleryFinal.openGallerySingle(1000,
                                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                    }
                                }).show();
                break;
            case R.id.ll_legalphoto:
                CLICKTYPE = R.id.ll_legalphoto;
                mPhotoList = new ArrayList<PhotoInfo>();
                new ActionSheetDialog(RefusedReUpActivity.this).builder(ActionSheetDialog.SheetItemColor.Blue)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        GalleryFinalUtil.singleSelct(mPhotoList, RefusedReUpActivity.this, false, false, false, false, "300", "300");
                                        GalleryFinal.openCamera(1000,
                                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                    }
                                })
                        .addSheetItem(getResources().getString(R.string.gallery), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        GalleryFinalUtil.singleSelct(mPhotoList, RefusedReUpActivity.this, false, false, false, false, "300", "300");
                                        GalleryFinal.openGallerySingle(1000,
                                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                    }
                                }).show();
                break;
            case R.id.ll_organize:
                CLICKTYPE = R.id.ll_organize;
                mPhotoList = new ArrayList<PhotoInfo>();
                new ActionSheetDialog(RefusedReUpActivity.this).builder(ActionSheetDialog.SheetItemColor.Blue)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        GalleryFinalUtil.singleSelct(mPhotoList, RefusedReUpActivity.this, false, false, false, false, "300", "300");
                                        GalleryFinal.openCamera(1000,
                                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                    }
                                })
                        .addSheetItem(getResources().getString(R.string.gallery), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        GalleryFinalUtil.singleSelct(mPhotoList, RefusedReUpActivity.this, false, false, false, false, "300", "300");
                                        GalleryFinal.openGallerySingle(1000,
                                                GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                    }
                                }).show();
                break;
            // Cancel only closes the popup; addre and the label stay as they were, though the
            // current wheel ids may already have moved.
            case R.id.wheel_date_cancel:
                datePop.dismiss();
                break;
            case R.id.wheel_date_submit:
                showSelectedResult();
                break;
        }
    }


    private void initPopup() {
        // Inflates the address wheels into a full-width, focusable popup that closes on an outside
        // touch, then adds the wheel listeners and loads the data; setUpData needs the wheels
        // found here.
        View view = getLayoutInflater().inflate(R.layout.pop_addresswheel, null);
        TextView wheel_date_cancel = (TextView) view.findViewById(R.id.wheel_date_cancel);
        wheel_date_cancel.setOnClickListener(this);
        mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewCity = (WheelView) view.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
        mBtnConfirm = (TextView) view.findViewById(R.id.wheel_date_submit);
        mBtnConfirm.setOnClickListener(this);
        datePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        datePop.setAnimationStyle(R.style.PopupAnimation);
        // A background drawable is set so that an outside touch dismisses the popup on older
        // platform versions.
        datePop.setBackgroundDrawable(new BitmapDrawable());
        datePop.setOutsideTouchable(true);
        datePop.setFocusable(true);
        setUpListener();
        setUpData();
    }

    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    private void setUpData() {
        // Parses the asset data and fills the province wheel, then builds the city and district
        // wheels from the province wheel's current item. This replaces the record's ids in the
        // mCurrent fields with the wheels' ids.
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        // Each wheel shows seven rows at a time.
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
        updateAreas();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the city wheel, which in turn rebuilds the districts; a city
        // change rebuilds only the districts; a district change just takes the name and id at the
        // new index.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // The name is looked up by city name and the id by city id; both arrays were filled in
            // the same loop, so newValue indexes the same district in each.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentDistrictId = mDistrictIdDatasMap.get(mCurrentCityId)[newValue];
        }
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // The city name and id come from the same index of the two parallel arrays for the current
        // province.
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        mCurrentCityId = mCitisIdDatasMap.get(mCurrentProviceId)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        // A city with no district list gets a single empty entry, so the wheel always has at least
        // one row.
        if (areas == null) {
            areas = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        // Takes the reset district as the chosen one (the wheel reports no change when it already stood at 0).
        mViewDistrict.setCurrentItem(0);
        onChanged(mViewDistrict, 0, 0);
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // The province name and id are taken from the wheel's index into the two parallel arrays.
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        mCurrentProviceId = mProvinceIdDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // Resets the city wheel to index 0 before updateAreas reads it, so a province change
        // always lands on that province's first city and first district.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 显示选择结果
     */
    private void showSelectedResult() {
        // A district id of "-1" is refused with a toast and the popup stays open; any other id
        // closes it and updates both addre and the label together.
        if (mCurrentDistrictId.equals("-1")) {
            Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
        } else {
            datePop.dismiss();
            addre = mCurrentProviceId + "," + mCurrentCityId + "," + mCurrentDistrictId;
            // The names are joined with no separator, so the label then differs in form from the
            // spaced one built from the record.
            et_shopaddress.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
        }
    }

    /**
     * 解析省市区的XML数据
     */
    protected void initProvinceDatas() {
        // Reads province_data.xml from assets with a SAX parser and takes the first province, city
        // and district as the defaults. It then flattens the tree: province names and ids by
        // index, city names keyed by province name, city ids by province id, district names by
        // city name and district ids by city id.
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getDataList();
            // 初始化默认选中的省、市、区
            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProviceName = provinceList.get(0).getName();
                mCurrentProviceId = provinceList.get(0).getProvinceId();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    mCurrentDistrictName = districtList.get(0).getName();
                    mCurrentDistrictId = districtList.get(0).getDistrictId();
                }
            }
            mProvinceDatas = new String[provinceList.size()];
            mProvinceIdDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                mProvinceIdDatas[i] = provinceList.get(i).getProvinceId();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                String[] cityIds = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    cityIds[j] = cityList.get(j).getCityId();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    String[] distrinctIdArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getDistrictId());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                        distrinctIdArray[k] = districtModel.getDistrictId();
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                    // Names are keyed by city name, so two cities with the same name share one
                    // entry and the later one wins; ids are keyed by city id.
                    mDistrictIdDatasMap.put(cityIds[j], distrinctIdArray);
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
                mCitisIdDatasMap.put(provinceList.get(i).getProvinceId(), cityIds);
            }

        } catch (Throwable e) {
            // Any failure is only printed; whatever was filled before it stays, and the province
            // arrays stay null if parsing failed before they were created.
            e.printStackTrace();
        }

    }

    private void showSpinWindow(View view) {
        // Matches the popup's width to the anchor label and drops it below; setSpinnerAdapter must
        // have created mSpinerPopWindow first.
        mSpinerPopWindow.setWidth(view.getWidth());
        mSpinerPopWindow.showAsDropDown(view);
    }

    @Override
    public void onItemClick(int pos) {
        // SpinerPopWindow calls this with the position of the chosen row.
        setHero(pos);
    }

    private void setHero(int pos) {
        // For TYPE 0, takes the category's in_id, in_name and yy_id and shows the name. For TYPE
        // 1, shows the mode label and maps each of the three known labels to "2", "3" or "4"; any
        // other label leaves modeId as it was.
        if (TYPE == 0) {
            if (pos >= 0 && pos <= nameList.size()) {
                in_id = nameList.get(pos).getIn_id();
                in_name = nameList.get(pos).getIn_name();
                yy_id = nameList.get(pos).getYy_id();
                tv_refuse_type.setText(in_name);
            }
        } else if (TYPE == 1) {
            if (pos >= 0 && pos <= nameList.size()) {
                String value = nameList.get(pos).getIn_name();
                tv_modetype.setText(value);
                if (value.toString().equals("微店")) {
                    modeId = "2";
                } else if (value.toString().equals("实体店")) {
                    modeId = "3";
                } else if (value.toString().equals("品牌体验店")) {
                    modeId = "4";
                }
            }
        }

    }

    private void setupViews() {
        // Refills nameList from the spinnermode array, setting only in_name, so a mode pick
        // carries only its label and setHero derives modeId from it.
        String[] names = getResources().getStringArray(R.array.spinnermode);
        if (nameList.size() > 0) {
            nameList.clear();
        }
        for (int i = 0; i < names.length; i++) {
            CustemObject object = new CustemObject();
            object.in_name = names[i];
            nameList.add(object);
        }
        setSpinnerAdapter(nameList);
    }

    private void setSpinnerAdapter(List<CustemObject> nameList) {
        // A new adapter and a new popup are created on each call, so the popup always shows the
        // list passed in; the parameter shadows the field, and callers pass the field itself.
        mAdapter = new CustemSpinerAdapter(RefusedReUpActivity.this);
        mAdapter.refreshData(nameList, 0);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);
    }

    /**
     * Receives both camera and gallery results. It shows the local bitmap at once in the slot
     * named by CLICKTYPE and starts that slot's upload with its own type code.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // Only the first result is used, matching the single-picture selection set up
                // before opening.
                PhotoInfo photoInfo = resultList.get(0);
                String path = photoInfo.getPhotoPath();
                Bitmap photo = ImageOperate.getBitmapByPath(path, 0);
                if (CLICKTYPE == R.id.ll_idphoto) {
                    iv_id.setImageBitmap(photo);
                    uploadFile.uploadImg(RefusedReUpActivity.this, photo, "2");
                } else if (CLICKTYPE == R.id.ll_businesslicence) {
                    iv_business.setImageBitmap(photo);
                    uploadFile.uploadImg(RefusedReUpActivity.this, photo, "4");
                } else if (CLICKTYPE == R.id.ll_legalphoto) {
                    iv_legal.setImageBitmap(photo);
                    uploadFile.uploadImg(RefusedReUpActivity.this, photo, "3");
                } else if (CLICKTYPE == R.id.ll_organize) {
                    iv_organize.setImageBitmap(photo);
                    uploadFile.uploadImg(RefusedReUpActivity.this, photo, "7");
                }
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(RefusedReUpActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onResultListener(_HeadImageBean imageBean, boolean isUploadSuccess) {
        // The callback comes on the upload thread, so the wait dialog, the toasts and the image
        // updates are handled on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                // On success with status 0, the server's save path replaces the slot's sel_* value
                // that submission sends, and the image reloads from the returned url. A non-zero
                // status still shows the success toast but keeps the old path.
                if (isUploadSuccess) {
                    ToastUtils.makeShortText(RefusedReUpActivity.this, "上传成功");
                    if (imageBean.status == 0) {
                        String saveUri = imageBean.data.save;
                        String imaUrl = imageBean.data.url;
                        if (CLICKTYPE == R.id.ll_idphoto) {
                            sel_idcardImg = saveUri;
                            EaseUserUtils.setPicBackgroud(RefusedReUpActivity.this, iv_id, imaUrl);
                        } else if (CLICKTYPE == R.id.ll_businesslicence) {
                            sel_blicense = saveUri;
                            EaseUserUtils.setPicBackgroud(RefusedReUpActivity.this, iv_business, imaUrl);
                        } else if (CLICKTYPE == R.id.ll_legalphoto) {
                            sel_legalImg = saveUri;
                            EaseUserUtils.setPicBackgroud(RefusedReUpActivity.this, iv_legal, imaUrl);
                        } else if (CLICKTYPE == R.id.ll_organize) {
                            sel_organizationImg = saveUri;
                            EaseUserUtils.setPicBackgroud(RefusedReUpActivity.this, iv_organize, imaUrl);
                        }
                    }
                } else {
                    ToastUtils.makeShortText(RefusedReUpActivity.this, "上传失败");
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent's onPause and onResume calls are paired in these two lifecycle methods so
        // it can record time spent on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
