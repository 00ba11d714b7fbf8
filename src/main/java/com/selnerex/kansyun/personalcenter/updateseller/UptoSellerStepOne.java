/*
 * Runs the first step of upgrading a user to a seller. It collects phone, SMS code, WeChat id,
 * shop name, category, business mode, province/city/district and street address, asks the server
 * to check phone and code, and on success hands everything to UptoSellerStepTwoActivity. All three
 * POST requests report back through backSuccessHttp, where the HttpStaticApi constant picks the
 * branch. An SMS broadcast receiver and an SMS content observer, both registered in onCreate and
 * released in onDestroy, fill the code field from incoming messages. The address comes from a
 * three-wheel popup built from province_data.xml. Category and mode share one SpinerPopWindow
 * whose meaning is set by TYPE.
 */
package com.selnerex.kansyun.personalcenter.updateseller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.CustemObject;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._StoreTypeBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.login.GetSmsContent;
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
import com.selnerex.kansyun.utils.CheckEmailPhoneID;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UptoSellerStepOne 
 * 升级卖家第一步界面
 */
public class UptoSellerStepOne extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener,OnWheelChangedListener, AbstractSpinerAdapter.IOnItemSelectListener {
    /**
     * These fields are null until ButterKnife.bind(this) in onCreate fills them by id.
     */
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    @Bind(R.id.btn_getidcode)
    TextView btn_getidcode;
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.btn_stepone_next)
    Button btn_stepone_next;
    @Bind(R.id.et_upservice_code)
    EditText et_upservice_code;
    @Bind(R.id.et_steptwo_name)
    EditText et_shopname;
    @Bind(R.id.et_detailadd)
    EditText et_detailadd;
    @Bind(R.id.et_upservice_phone)
    EditText et_upservice_phone;
    @Bind(R.id.et_upservice_wechatnum)
    EditText et_upservice_wechatnum;
    /**
     * These hold snapshots of the form. btn_stepone_next captures them before validation, and the
     * HTTP_TONEXT branch later reads them; getPhoneCode also sets et_phone.
     */
    private String smsCode,wechatnum,et_phone,et_name;
    private String et_area,et_detail,mobile;
    /**
     * Created in initView as a 60-second countdown; it is started only when the code request
     * returns status 0.
     */
    private TimeCount timeCount;
    private UserInfo userInfo;
    private String[] spinnercategories,spinnermodes;
    private String  category,mode;//服务类目，经营模式
    private Spinner spinner_category,spinner_mode;
    /**
     * smsReceiver and content are each registered once in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private GetSmsContent content;//内容观察者
    /**
     * strContent holds the last code the receiver extracted; handler copies it into the code
     * field.
     */
    private String strContent,modeId;//短信内容,模式id

    /**店铺区域地址**/
    private static SharedPreferences areaSP;
    /**
     * These are static so the static onResetadd can reach them; et_shopaddress is assigned in
     * initView.
     */
    private static String province,city,area;
    /**
     * datePop is built lazily on the first tap on the area field, then reused, so the wheels keep
     * their last positions.
     */
    private PopupWindow datePop;// 弹出框
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private TextView mBtnConfirm;
    private static TextView et_shopaddress;
    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * 所有省的ID
     */
    protected String[] mProvinceIdDatas;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * key - 省ID value - 市ID
     */
    protected Map<String, String[]> mCitisIdDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市ID values - 区ID
     */
    protected Map<String, String[]> mDistrictIdDatasMap = new HashMap<String, String[]>();
    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * 当前省的ID
     */
    protected String mCurrentProviceId;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    /**
     * 当前市的名称ID
     */
    protected String mCurrentCityId;
    /**
     * 当前区的名称
     */
    protected String mCurrentDistrictName ="";
    /**
     * 当前区的ID
     */
    protected String mCurrentDistrictId ="";

    /**店铺类型**/
    private TextView tv_type,tv_modetype;
    /**
     * mSpinerPopWindow is rebuilt by setSpinnerAdapter whenever a list is loaded; showSpinWindow
     * must come after that call, or it finds the previous popup or null.
     */
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * 0 means the category list loaded from the server, 1 means the mode list from resources.
     * onClick sets it before the list is built, and setHero reads it to decide what the picked row
     * means.
     */
    private int TYPE;
    /**
     * Taken from the chosen category item; in_id is sent to step two as server_category.
     */
    String in_id,in_name,yy_id;
    private AbstractSpinerAdapter mAdapter;
    /**
     * Shared by both pickers: the category response replaces it with server data, and setupViews
     * clears it and refills it with mode names. setHero indexes it with the popup's position.
     */
    private List<CustemObject> nameList = new ArrayList<CustemObject>();
    /**
     * The order matters: setContentView and ButterKnife.bind must run before initTopBar, initView
     * and addListener, which all touch views. The observer receives the code field and a Handler
     * so it can write into that field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatetoseller);
        ButterKnife.bind(this);
        initTopBar();
        initView();
        addListener();
        content = new GetSmsContent(UptoSellerStepOne.this,new Handler(), et_upservice_code);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // SMS_RECEIVED is an ordered broadcast, and the highest priority puts this receiver ahead
        // of lower-priority ones.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The pdus extra carries one raw PDU per message part. Each part is decoded and
                // searched on its own.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    String message = sms.getMessageBody();
                    Log.d("logo", "sms received");
                    String from = sms.getOriginatingAddress();
                    //获取短信中的验证码
                    if(!TextUtils.isEmpty(from)){
                        String Code = patternCode(message);
                        if(!TextUtils.isEmpty(Code)){
                            strContent = Code;
                            // handleMessage ignores what, so the 1 only serves to post the update
                            // onto the handler's thread.
                            handler.sendEmptyMessage(1);
                        }
                    }

                }
            }
        };
        registerReceiver(smsReceiver, filter2);

    }

    /**
     * Created during field initialisation, so it uses the looper of the thread that constructs the
     * activity. Whatever message it receives, it writes strContent into the code field.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            et_upservice_code.setText(strContent);
        }
    };
    // 初始控件
    private void initView() {
        // These views are found by id rather than ButterKnife; this method must run before
        // addListener, which puts listeners on them.
        userInfo = UserInfo.instance(UptoSellerStepOne.this);
        et_shopaddress =(TextView) findViewById(R.id.et_steptwo_area);
        spinner_category =(Spinner) findViewById(R.id.spinner_category);
        spinner_mode =(Spinner) findViewById(R.id.spinner_mode);
        spinnercategories = getResources().getStringArray(R.array.spinnercategory);
        spinnermodes =getResources().getStringArray(R.array.spinnermode);
        ArrayAdapter<String> adapter =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,spinnercategories);
        spinner_category.setAdapter(adapter);
        ArrayAdapter<String> modedapter =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,spinnermodes);
        spinner_mode.setAdapter(modedapter);
        spinner_category.setOnItemSelectedListener(this);
        spinner_mode.setOnItemSelectedListener(this);
        // 60000 ms in total, ticking every 1000 ms. onTick divides by 1000 with integer division,
        // so 42300 ms left shows as 42.
        timeCount =  new TimeCount(60000, 1000);//构造CountDownTimer对象
        tv_type =(TextView) findViewById(R.id.tv_type);
        tv_modetype =(TextView) findViewById(R.id.tv_modetype);
    }

    // 为控件添加监听
    private void addListener() {
        et_shopaddress.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_modetype.setOnClickListener(this);
    }

    @OnClick(R.id.btn_getidcode)
    void getPhoneCode(View view) {
        // Unlike btn_stepone_next, this reads the number untrimmed. Only a number
        // CheckEmailPhoneID accepts triggers the request; the countdown waits for the server's
        // answer.
        et_phone = et_upservice_phone.getText().toString();
        if (CheckEmailPhoneID.isMobileNO(et_phone)) {
            getCodeInterface();
        }else{
            ToastUtils.ShowToast(this, "请输入正确的手机号码");
        }

    }
    /**店铺地址**/
    public static void onResetadd() {
        // A missing key reads as "", and the parts are joined with leading spaces: "A", "B", "C"
        // gives " A B C". Both areaSP and et_shopaddress must already be set.
        province = areaSP.getString("province", "");
        city = areaSP.getString("city", "");
        area = areaSP.getString("area", "");
        et_shopaddress.setText(" "+province+" "+city+" "+area);
    }

    //获取验证码--服务器后台
    private void getCodeInterface(){
        // Posts mobile plus type "2". The wait dialog opened here is closed in backSuccessHttp
        // under HTTP_GETCODE.
        showWaitDialog();
        String url = UrlConfig.smsUrl();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", et_phone);
        map.put("type", "2");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_GETCODE);
    }
    // 调下一步接口
    private void toNextInterfect(){
        // Sends the et_phone and smsCode captured by btn_stepone_next for checking; step two opens
        // only if the reply has status 0.
        showWaitDialog();
        String url = UrlConfig.phpCPhoneCodeUrl();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", et_phone);
        map.put("smscode", smsCode);
        map.put("type", "2");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_TONEXT);
    }
    /**
     * 获取店铺类型接口
     */
    private void getTypeInterfect() {
        // Posts an empty parameter map; the list comes back under HTTP_UPTOGETTYPE.
        showWaitDialog();
        String url = UrlConfig.upToGettype();
        Map<String, String> map = new HashMap<String, String>();
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this,
                HttpStaticApi.HTTP_UPTOGETTYPE);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        // The dialog is dismissed for every method before parsing. A JSONException is only
        // printed, so the screen stays as it was.
        dismissDialog();
        switch (method) {
            case HttpStaticApi.HTTP_GETCODE://获取验证码
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    int status = jsonObj.getInt("status");
                    // Status 0 starts the countdown that locks the button, and status 1 shows the
                    // server's msg. Any other status changes nothing.
                    if(status ==0){
                        timeCount.start();
                    }else if(status ==1){
                        ToastUtils.ShowToast(UptoSellerStepOne.this, jsonObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_TONEXT:// 下一步
                try {
                    JSONObject obj = new JSONObject(data);
                    int status = obj.getInt("status");
                    String msg = obj.getString("msg");
                    if (status == 0) {
                        // The token comes from userInfo; the rest is the form snapshot plus the
                        // ids chosen with the wheels and pickers (in_id for category, modeId for
                        // mode).
                        Intent intent =new Intent(UptoSellerStepOne.this,UptoSellerStepTwoActivity.class);
                        intent.putExtra("token", userInfo.getToken());
                        intent.putExtra("mobile", et_phone);
                        intent.putExtra("weixin", wechatnum);//微信号
                        intent.putExtra("shopname", et_name);
                        intent.putExtra("server_category", in_id);//服务类目
                        intent.putExtra("manage_category", modeId);//经营模式
                        intent.putExtra("mCurrentProviceId", mCurrentProviceId);//省id
                        intent.putExtra("mCurrentCityId", mCurrentCityId);//市id
                        intent.putExtra("mCurrentDistrictId", mCurrentDistrictId);//县id
                        intent.putExtra("street_addres", et_detail);//详细地址
                        startActivity(intent);
                    } else {
                        ToastUtils.ShowToast(UIUtils.getContext(), msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_UPTOGETTYPE:// 获取类型
                try {
                    // The status is read through ParserUtil first; only "0" leads to the full Gson
                    // parse. Its data list replaces nameList and gets a fresh popup, which is
                    // shown under tv_type only when the list has items.
                    Bundle jsonObject = ParserUtil.parserStateMessage(data);
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {
                        _StoreTypeBean maplistbean = GsonUtil.json2Bean(data, _StoreTypeBean.class);
                        nameList = maplistbean.data;
                        setSpinnerAdapter(nameList);
                        if (nameList.size() >0) {
                            showSpinWindow(tv_type);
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

    @OnClick(R.id.btn_stepone_next)
    void btn_stepone_next(View view) {
        // Only the phone is trimmed. The checks run in a fixed order (phone, code, WeChat, name,
        // category text, mode text, area, detail); the first empty one shows its toast and stops,
        // and only a fully filled form reaches toNextInterfect.
        smsCode = et_upservice_code.getText().toString();
        et_phone = et_upservice_phone.getText().toString().trim();
        wechatnum = et_upservice_wechatnum.getText().toString();//微信号
        et_name = et_shopname.getText().toString();//店铺名称
        et_area = et_shopaddress.getText().toString();
        et_detail = et_detailadd.getText().toString();
        if (StringUtil.isEmpty(et_phone)) {
            ToastUtils.ShowToast(UptoSellerStepOne.this, "请输入手机号");
        } else if (StringUtil.isEmpty(smsCode)) {
            ToastUtils.ShowToast(UptoSellerStepOne.this, "请输入验证码");
        } else if (StringUtil.isEmpty(wechatnum)) {
            ToastUtils.ShowToast(UptoSellerStepOne.this, "请输入微信号");
        }else if (StringUtil.isEmpty(et_name)) {
            ToastUtils.ShowToast(UptoSellerStepOne.this, "请输入店铺名称");
        }else if (StringUtil.isEmpty(tv_type.getText().toString())) {
            ToastUtils.ShowToast(UptoSellerStepOne.this, "请选择类目");
        }else if (StringUtil.isEmpty(tv_modetype.getText().toString())) {
            ToastUtils.ShowToast(UptoSellerStepOne.this, "请选择经营模式");
        }else if (StringUtil.isEmpty(et_area)) {
            ToastUtils.ShowToast(UptoSellerStepOne.this, "请输入区域");
        }else if (StringUtil.isEmpty(et_detail)) {
            ToastUtils.ShowToast(UptoSellerStepOne.this, "请输入详细地址");
        }else {
            toNextInterfect();
        }
    }

    /*
     * 倒计时计时器
     */
    class TimeCount extends CountDownTimer {
        /**
         * An inner class, so the timer can reach btn_getidcode.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_getidcode.setText("获取验证码");
            btn_getidcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick disables the button again and writes the remaining seconds; onFinish
            // restores both the label and clickability.
            btn_getidcode.setClickable(false);
            btn_getidcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // position indexes the same array that was handed to that spinner's adapter in initView,
        // so it is in range.
        if(parent == spinner_category){
            category  =spinnercategories[position];
            System.out.println("服务类目="+category+"经营模式="+mode);
        }else if (parent == spinner_mode) {
            mode  =spinnermodes[position];
            System.out.println("服务类目="+category+"经营模式="+mode);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public void initTopBar() {
        tv_baseact_center.setText("升级卖家");
    }

    @OnClick (R.id.ib_baseact_back)
    void ib_baseact_back(View view){
        finish();
    }

    @Override
    public void onClick(View arg0) {
        // Handles the views registered in addListener and the popup's cancel and confirm buttons.
        // A mode tap builds its list locally and shows it at once; a category tap fetches the
        // list, and backSuccessHttp shows it.
        switch (arg0.getId()) {
            case R.id.tv_modetype:
                TYPE = 1;
                setupViews();
                showSpinWindow(tv_modetype);
                break;
            case R.id.wheel_date_cancel:
                datePop.dismiss();
                break;
            case R.id.wheel_date_submit:
                showSelectedResult();
                break;

            case R.id.et_steptwo_area:
                // Closes the soft keyboard for four of the text fields before the bottom popup
                // opens.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_upservice_phone.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(et_upservice_code.getWindowToken(), 0);//隐藏软键盘
                    imm.hideSoftInputFromWindow(et_shopname.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(et_detailadd.getWindowToken(), 0);
                }
                // Only the first tap builds the popup, which parses the XML once; later taps just
                // show it again.
                if (datePop == null) {
                    initPopup();
                    datePop.showAtLocation(et_shopaddress, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                } else {
                    datePop.showAtLocation(et_shopaddress, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                }

                break;
            case R.id.tv_type:
                TYPE = 0;
                getTypeInterfect();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Every resume resets the phone field to the stored mobile, replacing any edit, and puts
        // the cursor at the end of the text.
        mobile  = userInfo.getMobile();
        et_upservice_phone.setText(mobile);
        int length =et_upservice_phone.getText().toString().trim().length();
        et_upservice_phone.setSelection(length);//游标移动到最后以便修改
        super.onResume();
        MobclickAgent.onResume(this);
    }
    /**
     * 初始化弹出框
     */
    private void initPopup() {
        // 获取popupwindow page布局
        View view = getLayoutInflater().inflate(R.layout.pop_addresswheel, null);
        // Inflates the wheel layout; its cancel and confirm clicks come back to this activity's
        // onClick.
        TextView wheel_date_cancel = (TextView) view.findViewById(R.id.wheel_date_cancel);
        wheel_date_cancel.setOnClickListener(this);
        /**地址选择器滚轴**/
        mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewCity = (WheelView) view.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
        mBtnConfirm = (TextView) view.findViewById(R.id.wheel_date_submit);
        mBtnConfirm.setOnClickListener(this);

        datePop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);//  popupwindow大小
        datePop.setAnimationStyle(R.style.PopupAnimation);
        datePop.setBackgroundDrawable(new BitmapDrawable());// 要为popWindow设置一个背景才有效
        datePop.setOutsideTouchable(true);// 设置popupwindow可点击
        datePop.setFocusable(true);// 获取焦点
        // setUpData fills the wheels and selects the first city and district of the current
        // province.
        setUpListener(); // 添加change事件
        setUpData(); // 初始化数据
    }

    /**
     * 添加change事件
     */
    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
        // 添加onclick事件
        mBtnConfirm.setOnClickListener(this);
    }
    /**
     * 初始化数据
     */
    private void setUpData() {
        // The province wheel adapter needs mProvinceDatas, so parsing comes first. updateCities
        // then cascades into updateAreas.
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
        updateAreas();
    }
    /**
     * 改变区域条目监听器
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the city and district wheels, and a city change rebuilds the
        // districts. A district change records the name and id at newValue: with districts
        // ["a","b","c"], newValue 2 gives "c".
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentDistrictId = mDistrictIdDatasMap.get(mCurrentCityId)[newValue];
        }
    }

    /**
     * 当选择的城市条目改变，更改区域条目
     */
    private void updateAreas() {
        // The city index is used both in the current province's name array and in its id array;
        // these stay aligned because initProvinceDatas fills them with the same j. A city with no
        // district entry gets a single empty row.
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        mCurrentCityId = mCitisIdDatasMap.get(mCurrentProviceId)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        if (areas == null) {
            areas = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        // Resets the district wheel to its first item, and takes that district as the chosen one
        // (the wheel reports no change when it already stood at 0).
        mViewDistrict.setCurrentItem(0);
        onChanged(mViewDistrict, 0, 0);
    }
    /**
     * 当选择的省条目改变，更改城市条目
     */
    private void updateCities() {
        // The province index selects the name and the id from the parallel arrays. A province
        // missing from the map gets one empty city row before updateAreas runs.
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        mCurrentProviceId = mProvinceIdDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 选择结果
     */
    private void showSelectedResult() {
        // A district id of "-1" counts as no choice, and the popup stays open. Otherwise the names
        // are joined without separators ("A"+"B"+"C" gives "ABC"), and the ids stay in the
        // mCurrent fields for step two.
        if (mCurrentDistrictId.equals("-1")) {
            Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
        } else {
            datePop.dismiss();
            et_shopaddress.setText(mCurrentProviceName + mCurrentCityName+mCurrentDistrictName);
        }

    }
    /**
     * 解析省市区的XML数据
     */
    protected void initProvinceDatas() {
        // Parses the asset province_data.xml with XmlParserHandler. It fills the name and id
        // arrays for provinces so that index i matches in both, and builds maps from province name
        // or id to city names or ids, and from city name or id to district names or ids. Any
        // Throwable is caught and printed, which can leave the arrays unset.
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
                // Before the loops, the first province, city and district become the default
                // selection.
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
                    mDistrictIdDatasMap.put(cityIds[j], distrinctIdArray);
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
                mCitisIdDatasMap.put(provinceList.get(i).getProvinceId(), cityIds);
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void showSpinWindow(View view) {
        // The popup is sized to the anchor's width and opened directly below it.
        mSpinerPopWindow.setWidth(view.getWidth());
        mSpinerPopWindow.showAsDropDown(view);
    }

    @Override
    public void onItemClick(int pos) {
        setHero(pos);/**点击事件**/
    }
    /**选择类目和经营模式**/
    private void setHero(int pos) {
        // With TYPE 0 the row's category ids and name are stored. With TYPE 1 the three mode
        // labels map in order to modeId "2", "3" and "4"; any other label leaves modeId unchanged.
        if (TYPE == 0) {
            if (pos >= 0 && pos <= nameList.size()) {
                in_id  = nameList.get(pos).getIn_id();
                in_name  = nameList.get(pos).getIn_name();
                yy_id  = nameList.get(pos).getYy_id();
                tv_type.setText(in_name);
            }
        } else if (TYPE ==1){
            if (pos >= 0 && pos <= nameList.size()) {
                String value  = nameList.get(pos).getIn_name();
                tv_modetype.setText(value);
                if (value.toString().equals("微店")) {
                    modeId="2";
                }else if(value.toString().equals("实体店")){
                    modeId="3";
                }else if(value.toString().equals("品牌体验店")){
                    modeId="4";
                }
            }
        }

    }
    private void setupViews() {
        // Rebuilds nameList from R.array.spinnermode with only in_name set. This replaces any
        // category list, so the next tv_type tap fetches the categories again.
        String[] names = getResources().getStringArray(R.array.spinnermode);
        if (nameList.size()>0) {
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
        // A fresh adapter and popup are built on every call, and the popup reports selections to
        // onItemClick.
        mAdapter = new CustemSpinerAdapter(this);
        mAdapter.refreshData(nameList, 0);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);
    }

    private String patternCode(String patternContent){
        // Returns the first match, or null for empty text or no match. For example, "code 123456,
        // valid 5 min" gives "123456", while "5" is too short to match.
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find()){
                return  matcher.group();
            }
        }
        return null;
    }
    /**
     * The lookarounds forbid an adjacent digit, so an 11-digit run such as 12345678901 yields no
     * match. The field is set at construction, before any receiver calls patternCode.
     */
    private String patternCoder = "(?<!\\d)\\d{4,10}(?!\\d)";
    @Override
    protected void onDestroy() {
        // Each of these was registered exactly once in onCreate, so the unregister calls pair with
        // those registrations.
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        getContentResolver().unregisterContentObserver(content);
    }
}
