/*
 * Lets a user whose seller application was refused review and resubmit it. On create it fetches
 * the refused record, fills the form fields and document thumbnails from it, and keeps the server
 * values in fields such as in_id, modeId, addre and the sel_*Img paths. Several pickers and the
 * photo upload overwrite those same fields: the category and business-mode dropdowns, an address
 * wheel popup built from province_data.xml, and camera or gallery capture. Pressing next validates
 * the form in a fixed order and posts everything. All network replies return through
 * backSuccessHttp, keyed by the integer passed when each request was sent.
 */
package com.selnerex.kansyun.updateseller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.selnerex.kansyun.utils.BitmapUtil;
import com.selnerex.kansyun.utils.CheckEmailPhoneID;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.PhotoUtils;
import com.selnerex.kansyun.utils.SelectPictures;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.selnerex.kansyun.utils.UploadFile;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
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
 * 被拒绝重新上传资料
 */
public class RefusedReUpActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener, OnWheelChangedListener, AbstractSpinerAdapter.IOnItemSelectListener,
        UploadFile.OnUploadFileForResultListener {
	/**
	 * Parsed repeat_info reply; assigned only when the reply for id 2026 arrives.
	 */
	private RefusedUpsellerBean bean;
	/**
	 * Supplies the token sent with every request; set at the start of initView, which must run
	 * before reQuestNet reads it.
	 */
	private UserInfo userInfo;
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;
	@ViewInject(R.id.btn_stepone_next)
	Button btn_stepone_next;
	@ViewInject(R.id.et_steptwo_area)
	TextView et_steptwo_area;
	/**
	 * Display text "province city area" built from the refused record's address names, separated
	 * by single spaces.
	 */
	private String areaTv;
	
	@ViewInject(R.id.et_steptwo_name)
	EditText et_shopname;
	@ViewInject(R.id.et_detailadd)
	EditText et_detailadd;
	
	@ViewInject(R.id.et_upservice_wechatnum)
	EditText et_upservice_wechatnum;
	/**
	 * wechatnum is first loaded from the record and then re-read from its field on submit; mode
	 * and category hold the labels last picked in the two plain Spinners and are only printed.
	 */
	private String wechatnum, mode, category;
	
	/**
	 * Category picked from the server list; in_id is sent as server_category and is first seeded
	 * from the refused record.
	 */
	String in_name,in_id,yy_id;
	/**
	 * Address popup, built on the first tap of the area field and then reused, so the wheels keep
	 * their last position.
	 */
	private PopupWindow datePop;

	// 地区相关
	protected String[] mProvinceDatas;
	/**
	 * Parallel to mProvinceDatas: index i holds the id of the province named at index i.
	 */
	protected String[] mProvinceIdDatas;
	/**
	 * Cities keyed by province name; each array lines up index by index with the id array stored
	 * in mCitisIdDatasMap under that province's id.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();// 城市名字
	protected Map<String, String[]> mCitisIdDatasMap = new HashMap<String, String[]>();// 城市Id
	/**
	 * Districts keyed by city name while the id map is keyed by city id; a city name repeated in
	 * another province replaces the earlier entry in this map.
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();// 县名字
	protected Map<String, String[]> mDistrictIdDatasMap = new HashMap<String, String[]>();// 县Id

	/**
	 * Current wheel selection; updateCities and updateAreas set name and id together from the same
	 * index.
	 */
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName = "";

	protected String mCurrentProviceId;
	protected String mCurrentCityId;
	/**
	 * Seeded from the refused record, then overwritten by the wheels; showSelectedResult refuses
	 * the value "-1".
	 */
	protected String mCurrentDistrictId = "";

	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private TextView mBtnConfirm;
	/**
	 * Snapshots of the form fields taken when next is pressed and read by toNextInterfect.
	 */
	private String et_area,et_name,et_detail,et_realname,et_id,sel_blicense,sel_legalImg,sel_organizationImg;
	/**
	 * sel_name and sel_idcard only prefill the name and ID fields; statusinfo is the server's
	 * refusal note shown as a toast.
	 */
	private String sel_idcardImg,sel_idcard,sel_name,statusinfo;
	/** The address ids submitted: the refused record's until a pick in the popup is confirmed. */
	private String addre;
	@ViewInject(R.id.tv_stepthree_protocal)
	TextView tv_stepthree_protocal;
	@ViewInject(R.id.et_stepthree_realname)
	EditText et_stepthree_realname;
	@ViewInject(R.id.et_stepthree_id)
	EditText et_stepthree_id;
	@ViewInject(R.id.cb_isagree)
	CheckBox cb_isagree;
	
	//被拒绝
	private TextView tv_refuse_type,tv_modetype;
	private ImageView iv_id,iv_business,iv_legal,iv_organize;
	private LinearLayout ll_idphoto,ll_businesslicence,ll_legalphoto,ll_organize;
	
	/**
	 * Static so the static onResetadd can write to it; it holds the view of whichever instance ran
	 * initView last.
	 */
	private static TextView et_shopaddress;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ViewUtils.inject must come before initTopBar and initView, since both read @ViewInject
		// fields; initView also starts the network load, so addListener wires the views while that
		// request is in flight.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refusedreup);
		ViewUtils.inject(this);
		initTopBar();
		initView();
		addListener();
	}

	/**
	 * Finds the views that injection does not cover and fills both plain Spinners from string
	 * arrays. It then creates the UploadFile helper with this activity as its result listener and
	 * triggers the refused-record request.
	 */
	private void initView() {
		userInfo = UserInfo.instance(this);
		et_shopaddress = (TextView) findViewById(R.id.et_steptwo_area);
		spinner_category = (Spinner) findViewById(R.id.spinner_category);
		spinner_mode = (Spinner) findViewById(R.id.spinner_mode);
		spinnercategories = getResources().getStringArray(R.array.spinnercategory);
		spinnermodes = getResources().getStringArray(R.array.spinnermode);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnercategories);
		spinner_category.setAdapter(adapter);

		ArrayAdapter<String> modedapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnermodes);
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
		uploadFile.setListener(this);
		reQuestNet();
	}

	/**
	 * Posts only the token to repeat_info; the wait dialog opened here is closed in
	 * backSuccessHttp, and the trailing 2026 is the id that method switches on.
	 */
	private void reQuestNet() {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=repeat_info";
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", userInfo.getToken());
		AnsynHttpRequest.requestGetOrPost(1, RefusedReUpActivity.this, url, map, RefusedReUpActivity.this, 2026);
	}

	/**
	 * Routes the address field, both picker labels and the four photo rows to onClick; the popup's
	 * cancel and confirm buttons are wired separately in initPopup.
	 */
	private void addListener() {
		et_shopaddress.setOnClickListener(this);
		tv_refuse_type.setOnClickListener(this);
		tv_modetype.setOnClickListener(this);
		ll_idphoto.setOnClickListener(this);
		ll_businesslicence.setOnClickListener(this);
		ll_legalphoto.setOnClickListener(this);
		ll_organize.setOnClickListener(this);
		
	}

	private static SharedPreferences areaSP;
	private static String province;
	private static String city;
	private static String area;

	/**
	 * Rebuilds the area text from the preference keys province, city and area, each prefixed by a
	 * space, e.g. " A B C".
	 */
	public static void onResetadd() {
		province = areaSP.getString("province", "");
		city = areaSP.getString("city", "");
		area = areaSP.getString("area", "");
		et_shopaddress.setText(" " + province + " " + city + " " + area);
		
	}

	@OnClick(R.id.btn_stepone_next)
	void btn_stepone_next(View view) {
		wechatnum = et_upservice_wechatnum.getText().toString();
		et_name = et_shopname.getText().toString();
		// The area is read from the label, so text prefilled from the record counts as entered
		// even if the popup was never opened.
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
					// Format check beyond emptiness; the rules live in CheckEmailPhoneID.isID.
					boolean id = CheckEmailPhoneID.isID(et_id);
					if (!id) {
						ToastUtils.makeLongText(RefusedReUpActivity.this, "请输入正确的身份证号码");
					} else {
						// sel_idcardImg is a server save path, set either from the refused record
						// or from a successful upload, not a local file.
						if(StringUtil.isEmpty(sel_idcardImg)){
							ToastUtils.makeLongText(RefusedReUpActivity.this, "请上传身份证");
						}else{
							// modeId comes from the record or the mode picker and must be non-null
							// here, which holds once reply 2026 has succeeded; mode "2" (shown as
							// 微店) needs only the ID photo.
							if(!modeId.equals("2")){
								if(StringUtil.isEmpty(sel_blicense)){
									ToastUtils.makeLongText(RefusedReUpActivity.this, "请上传营业执照");
									return;
								}
								if(StringUtil.isEmpty(sel_legalImg)){
									ToastUtils.makeLongText(RefusedReUpActivity.this, "请上传法人证件照");
									return;
								}
								if(StringUtil.isEmpty(sel_organizationImg)){
									ToastUtils.makeLongText(RefusedReUpActivity.this, "请上传组织证件照");
									return;
								}
							}
							
									if (cb_isagree.isChecked()) {
										toNextInterfect();
									}else{
										ToastUtils.makeLongText(RefusedReUpActivity.this, "请同意用户协议");
									}
								} 
								
							
						}
					}
				}
			}
		}

	/**
	 * Sends the validated form to re_submit under id 10009. addre is the three ids joined by
	 * commas, e.g. province p, city c and district d give "p,c,d".
	 */
	private void toNextInterfect() {
		showWaitDialog();
		 String url = UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=re_submit";
		 Map<String, String> map = new HashMap<String, String>();
		 map.put("token", userInfo.getToken());
		 map.put("weixin", wechatnum);
		 map.put("shopname", et_name);
		 map.put("server_category", in_id);
		 map.put("manage_category", modeId);
		 map.put("addre", addre);
		 map.put("street_address", et_detail);
		 map.put("idcard", et_id);
		 map.put("name", et_realname);
		 map.put("certificate_img", sel_idcardImg);
		 // The three extra image keys are left out entirely for mode "2", matching the checks in
		 // btn_stepone_next.
		 if(!modeId.equals("2")){
			 map.put("manage_img", sel_blicense);
			 map.put("legal_img", sel_legalImg);
			 map.put("organize_img", sel_organizationImg);
		 }
		
		 AnsynHttpRequest.requestGetOrPost(1, RefusedReUpActivity.this, url, map, RefusedReUpActivity.this, 10009);
	}

	/**
	 * Fetches the category list with no parameters; the reply under id 10010 rebuilds the dropdown
	 * and opens it under tv_refuse_type.
	 */
	private void getTypeInterfect() {
		showWaitDialog();
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=industry&a=get";
		Map<String, String> map = new HashMap<String, String>();
		AnsynHttpRequest.requestGetOrPost(1, RefusedReUpActivity.this, url, map, RefusedReUpActivity.this, 10010);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		dismissDialog();
		switch (method) {
		case 2026:
			Log.e("被拒绝得到的信息", data);
			// Status 0 means success; the nested data and address objects are expected to be
			// present in that case.
			bean = GsonUtil.json2Bean(data, RefusedUpsellerBean.class);
			int status2026 = bean.getStatus();
			if (status2026==0) {
				RefusedUpsellerBean.Data info = bean.getData();
				wechatnum = info.getWeixin();
				et_name = info.getSel_shopName();
				in_id = info.getInd_id();
				modeId = info.getType();
				et_detail = info.getAddress().getStreet_address();
				mCurrentProviceId = info.getAddress().getProvince();
				mCurrentCityId = info.getAddress().getCity();
				mCurrentDistrictId = info.getAddress().getArea();
				// Seeds addre from the record, so a resubmit that never touches the address popup
				// still sends the original ids.
				addre = mCurrentProviceId+","+mCurrentCityId+","+mCurrentDistrictId;
				areaTv = info.getAddress().getProvincename()+" "+info.getAddress().getCityname()+" "+info.getAddress().getAreaname();
				
				sel_name = info.getSel_name();
				sel_idcard = info.getSel_idcard();
				statusinfo = info.getStatus_info();
				if(!StringUtil.isEmpty(statusinfo)){
					ToastUtils.makeLongText(RefusedReUpActivity.this, statusinfo);
				}
				
				 // Keeping the stored paths lets validation pass and lets a resubmit reuse
				 // documents the user did not replace.
				 sel_idcardImg = info.getSel_idcardImg();
				 sel_legalImg = info.getSel_legalImg();
				 sel_blicense = info.getSel_blicense();
				 sel_organizationImg = info.getSel_organizationImg();
			
				et_upservice_wechatnum.setText(wechatnum);
				et_shopname.setText(et_name);
				et_steptwo_area.setText(areaTv);
				et_detailadd.setText(et_detail);
				et_stepthree_realname.setText(sel_name);
				et_stepthree_id.setText(sel_idcard);
				// Hides the three business-document rows for mode "2", mirroring the optional
				// images in validation and submission.
				if(modeId.equals("2")){
					ll_businesslicence.setVisibility(View.GONE);
					ll_legalphoto.setVisibility(View.GONE);
					ll_organize.setVisibility(View.GONE);
				}
				BitmapUtil.display(this, iv_id, sel_idcardImg);
				BitmapUtil.display(this, iv_business, sel_legalImg);
				BitmapUtil.display(this, iv_legal, sel_blicense);
				BitmapUtil.display(this, iv_organize, sel_organizationImg);
				// Maps modeId to its label; any other value leaves the label as laid out.
				if(modeId.equals("2")){
				tv_modetype.setText("微店");
				}else if(modeId.equals("3")){
					tv_modetype.setText("实体店");
				}else if(modeId.equals("4")){
					tv_modetype.setText("品牌体验店");
				}
				// Only in_id "11" shows 食品; every other id shows 化妆品.
				if(in_id.equals("11")){
					tv_refuse_type.setText("食品");
				}else{
					tv_refuse_type.setText("化妆品");
				}
			} else {
				ToastUtils.makeLongText(RefusedReUpActivity.this, bean.getMsg());
			}
			break;
		case 10009:
			// On status 0 it opens UptoSellerStepThree without finishing this activity; otherwise
			// it shows the server message if it is non-empty. A malformed body is only logged.
			try {
				JSONObject obj = new JSONObject(data);
				int status10009 = obj.getInt("status");
				String msg10009 = obj.getString("msg");
				if (status10009 == 0) {
					Intent intent = new Intent(RefusedReUpActivity.this, UptoSellerStepThree.class);
					startActivity(intent);
				} else {
					// 重新上传失败
					if(!StringUtil.isEmpty(msg10009)){
					ToastUtils.ShowToast(UIUtils.getContext(), msg10009);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 10010:
			try {
				// The body is parsed twice: first to read status, then into _StoreTypeBean, whose
				// data replaces nameList. TYPE is already 0 from onClick, so picks land in
				// setHero's category branch.
				JSONObject jobj = ParserUtil.parserStateMessage(data);
				String status3 = jobj.getString("status");
				if (status3.equals("0")) {
					_StoreTypeBean maplistbean = GsonUtil.json2Bean(data, _StoreTypeBean.class);
					nameList = maplistbean.data;
					setSpinnerAdapter(nameList);
					// An empty list still builds the adapter but opens nothing.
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

	/**
	 * Business-mode id sent as manage_category; set from the record's type or from the mode
	 * picker's label in setHero.
	 */
	private String modeId;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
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
		finish();
	}

	@OnClick(R.id.tv_stepthree_protocal)
	void tv_stepthree_protocal(View view) {
		Intent intent = new Intent(RefusedReUpActivity.this,
				UpToSellerProtocol.class);
		startActivity(intent);
	}

	private Spinner spinner_category, spinner_mode;
	private String[] spinnercategories, spinnermodes;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refuse_type:  //经营类目
			TYPE = 0;
			getTypeInterfect();
			break;
		case R.id.tv_modetype:
			// The mode list is built synchronously from R.array.spinnermode, so this dropdown
			// opens at once, unlike the category list, which waits for the network.
			TYPE = 1;
			setupViews();
			showSpinWindow(tv_modetype);
			break;
			
		case R.id.et_steptwo_area:
			// Hides the keyboard from both text fields before the popup is shown at the bottom of
			// the screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			if(imm.isActive()){  
				imm.hideSoftInputFromWindow( et_shopname.getWindowToken() , 0 ) ;  
			    imm.hideSoftInputFromWindow( et_detailadd.getWindowToken() , 0 ) ;
			}  

			// initPopup parses the asset and builds the wheels once; later taps only reshow the
			// same window.
			if (datePop == null) {
				initPopup();
				datePop.showAtLocation(et_shopaddress, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				datePop.showAtLocation(et_shopaddress, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
	
		case R.id.ll_idphoto:
			CLICKTYPE = R.id.ll_idphoto; //ID证件照
			chooseImage(TAKEPHOTO_ID,GALLERY_ID);
			break;
		case R.id.ll_businesslicence:
			CLICKTYPE = R.id.ll_businesslicence; //营业执照(选)
			chooseImage(TAKEPHOTO_BUSINIESS,GALLERY_BUSINIESS);
			break;
		case R.id.ll_legalphoto:
			CLICKTYPE = R.id.ll_legalphoto; //法人证件照(选)
			chooseImage(TAKEPHOTO_LEGAL,GALLERY_LEGAL);
			break;
		case R.id.ll_organize:
			CLICKTYPE = R.id.ll_organize; //组织证件照(选)
			chooseImage(TAKEPHOTO_ORG,GALLERY_ORG);
			break;
		case R.id.wheel_date_cancel:
			// Closes the popup without changing addre or the area text.
			datePop.dismiss();
			break;
		case R.id.wheel_date_submit:
			showSelectedResult();
			break;

		default:
			break;
		}
	}

	/**
	 * Inflates the wheel layout and creates a focusable PopupWindow that can be dismissed by an
	 * outside touch. It then wires the wheel listeners and loads the address data.
	 */
	private void initPopup() {
		View view = this.getLayoutInflater().inflate(
				R.layout.pop_addresswheel, null);
		TextView wheel_date_cancel = (TextView) view
				.findViewById(R.id.wheel_date_cancel);
		wheel_date_cancel.setOnClickListener(this);
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) view.findViewById(R.id.id_district);

		mBtnConfirm = (TextView) view.findViewById(R.id.wheel_date_submit);
		mBtnConfirm.setOnClickListener(this);

		datePop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		datePop.setAnimationStyle(R.style.PopupAnimation);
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

	/**
	 * Order matters: initProvinceDatas fills the arrays and maps before the province adapter is
	 * built. updateCities then fills the city and district wheels, and the extra updateAreas call
	 * refreshes the districts again for the same city.
	 */
	private void setUpData() {
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			// Names are looked up by city name but ids by city id, relying on both arrays sharing
			// the order built in initProvinceDatas.
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			mCurrentDistrictId = mDistrictIdDatasMap.get(mCurrentCityId)[newValue];
		}
	}

	/**
	 * Reads the city wheel index, resolves the city name and id within the current province, and
	 * resets the district wheel to item 0. A city without districts gets a single blank entry, so
	 * the wheel always has an item.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		mCurrentCityId = mCitisIdDatasMap.get(mCurrentProviceId)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * The same pattern one level up: the province index selects name and id, and the city wheel
	 * resets to 0 before the districts follow. For example, province index 3 shows the cities
	 * stored for mProvinceDatas[3] and selects its first one.
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		mCurrentProviceId = mProvinceIdDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * Rejects a district id of "-1". Otherwise it closes the popup, rebuilds addre as comma-joined
	 * ids and shows the three names run together with no separators, unlike the spaced text loaded
	 * from the record.
	 */
	private void showSelectedResult() {

		if (mCurrentDistrictId.equals("-1")) {
			Toast.makeText(RefusedReUpActivity.this, "请选择地区", Toast.LENGTH_SHORT)
					.show();
		} else {
			datePop.dismiss();
			addre = mCurrentProviceId+","+mCurrentCityId+","+mCurrentDistrictId;
			et_shopaddress.setText(mCurrentProviceName + mCurrentCityName
					+ mCurrentDistrictName);
		}
	}

	/**
	 * SAX-parses assets/province_data.xml through XmlParserHandler into a province, city and
	 * district tree, seeding the current selection with the first of each. It then flattens the
	 * tree into the parallel name and id arrays and maps. Any Throwable is only printed, leaving
	 * the arrays as they were.
	 */
	protected void initProvinceDatas() {
		AssetManager asset = getAssets();

		try {
			InputStream input = asset.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			List<ProvinceModel> provinceList = handler.getDataList();
			if (provinceList != null && !provinceList.isEmpty()) {
				mCurrentProviceName = provinceList.get(0).getName();
				mCurrentProviceId = provinceList.get(0).getProvinceId();
				List<CityModel> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					mCurrentCityName = cityList.get(0).getName();
					List<DistrictModel> districtList = cityList.get(0)
							.getDistrictList();
					mCurrentDistrictName = districtList.get(0).getName();
					mCurrentDistrictId = districtList.get(0).getDistrictId();
				}

			}
			mProvinceDatas = new String[provinceList.size()];
			mProvinceIdDatas = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				mProvinceDatas[i] = provinceList.get(i).getName();
				mProvinceIdDatas[i] = provinceList.get(i).getProvinceId();
				List<CityModel> cityList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityList.size()];
				String[] cityIds = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					cityNames[j] = cityList.get(j).getName();
					cityIds[j] = cityList.get(j).getCityId();
					List<DistrictModel> districtList = cityList.get(j)
							.getDistrictList();
					String[] distrinctNameArray = new String[districtList
							.size()];
					String[] distrinctIdArray = new String[districtList
							.size()];
					DistrictModel[] distrinctArray = new DistrictModel[districtList
							.size()];
					for (int k = 0; k < districtList.size(); k++) {
						DistrictModel districtModel = new DistrictModel(
								districtList.get(k).getName(), districtList.get(k).getDistrictId());
						distrinctArray[k] = districtModel;
						distrinctNameArray[k] = districtModel.getName();
						distrinctIdArray[k] = districtModel.getDistrictId();
					}
					// Name maps are keyed by display name and id maps by id, so every lookup must
					// use the matching key type.
					mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
					mDistrictIdDatasMap.put(cityIds[j], distrinctIdArray);
				}
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
				mCitisIdDatasMap.put(provinceList.get(i).getProvinceId(), cityIds);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}// 经营类目
			/**
			 * Dropdown shared by the category and mode pickers; setSpinnerAdapter replaces it each
			 * time a list is loaded.
			 */
			private SpinerPopWindow mSpinerPopWindow;
			private AbstractSpinerAdapter mAdapter;
			/**
			 * Backing list for the dropdown, reused by both pickers: setupViews clears and refills
			 * it with mode labels, while the category reply swaps in a new list.
			 */
			private List<CustemObject> nameList = new ArrayList<CustemObject>();
			/**
			 * 0 while the dropdown shows categories, 1 while it shows modes; set in onClick before
			 * the list is shown.
			 */
			private int TYPE;

			/**
			 * Matches the dropdown width to the anchor view and opens it below; setSpinnerAdapter
			 * must have run first, because it creates mSpinerPopWindow.
			 */
			private void showSpinWindow(View view) {
				mSpinerPopWindow.setWidth(view.getWidth());
				mSpinerPopWindow.showAsDropDown(view);
			}

			@Override
			public void onItemClick(int pos) {
				setHero(pos);
			}

			/**
			 * Applies a dropdown pick according to TYPE. For categories it stores in_id, in_name
			 * and yy_id from the chosen CustemObject and shows the name. For modes it shows the
			 * label and maps 微店, 实体店 and 品牌体验店 to modeId "2", "3" and "4"; any other label leaves
			 * modeId unchanged.
			 */
			private void setHero(int pos) {
				if (TYPE == 0) {
					if (pos >= 0 && pos <= nameList.size()) {
						in_id = (nameList.get(pos).getIn_id());
						in_name = (nameList.get(pos).getIn_name());
						yy_id = (nameList.get(pos).getYy_id());
						tv_refuse_type.setText(in_name);
					}
				} else if (TYPE == 1) {
					if (pos >= 0 && pos <= nameList.size()) {
						String value = nameList.get(pos).getIn_name();
						tv_modetype.setText(value);
						if(value.toString().equals("微店")){
							modeId = "2";
						}else if(value.toString().equals("实体店")){
							modeId = "3";
						}else if(value.toString().equals("品牌体验店")){
							modeId = "4";
						}
					}
				}
			}
			
			// 经营模式
			///////////////////////////////////////////////////////////////////
			private void setupViews() {
				// Builds the entries from the same string array the plain mode Spinner uses,
				// setting only in_name; setHero's mode branch depends on those labels matching its
				// three literals.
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
				// 初始化自定义适配器
				mAdapter = new CustemSpinerAdapter(RefusedReUpActivity.this);
				mAdapter.refreshData(nameList, 0);

				// 初始化弹出框
				mSpinerPopWindow = new SpinerPopWindow(RefusedReUpActivity.this);
				// 设置适配器
				mSpinerPopWindow.setAdatper(mAdapter);
				// 添加监听
				mSpinerPopWindow.setItemListener(RefusedReUpActivity.this);
			}

			
			////////////////////////////图片上传//////////////////////////////////
			private UploadFile uploadFile;

			/**
			 * View id of the photo row last tapped; static, so it is shared by all instances and
			 * persists while the camera or gallery activity is in front.
			 */
			public static int CLICKTYPE = 0;
			/**
			 * Camera folder on external storage, used both for the capture target and for the
			 * scaled copy that is uploaded.
			 */
			private static final File PHOTO_DIR = new File(
					Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
			/**
			 * Camera codes 200 to 203 and gallery codes 100 to 103 keep each source and row apart
			 * in onActivityResult.
			 */
			public static final int TAKEPHOTO_ID = 200;// 相机ID证件照
			public static final int TAKEPHOTO_BUSINIESS = 201;// 相机营业执照
			public static final int TAKEPHOTO_LEGAL = 202;// 相机法人证件照
			public static final int TAKEPHOTO_ORG = 203;// 相机组织证件照
			
			
			public static final int GALLERY_ID = 100;
			public static final int GALLERY_BUSINIESS = 101;
			public static final int GALLERY_LEGAL = 102;
			public static final int GALLERY_ORG = 103;
			
			/**
			 * Request code handled in onActivityResult by reading a bitmap from the "data" extra
			 * and uploading it for the row in CLICKTYPE.
			 */
			public static final int PHOTORESOULT = 3;
			/**
			 * Camera output target, created lazily and reused; static, so it is kept while the
			 * camera app runs.
			 */
			private static File mCurrentPhotoFile;

			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				if (resultCode == RESULT_OK) {
					switch (requestCode) {
					case PHOTORESOULT:
						Bundle extras = data.getExtras();
						if (extras != null) {
							final Bitmap photo = extras.getParcelable("data");

							// Without a network connection nothing is shown or uploaded, and no
							// wait dialog is opened.
							if (StringUtil.isNetworkConnected(RefusedReUpActivity.this)) {
								showWaitDialog();
								if (CLICKTYPE == R.id.ll_idphoto) {
									iv_id.setImageBitmap(photo);
									uploadFile.uploadImg(this, photo, "2");//上传身份证认证照
									
								} else if (CLICKTYPE == R.id.ll_businesslicence) {
									iv_business.setImageBitmap(photo);
									uploadFile.uploadImg(this, photo, "4");//上传营业执照认证照
								} else if (CLICKTYPE == R.id.ll_legalphoto) {
									iv_legal.setImageBitmap(photo);
									uploadFile.uploadImg(this, photo, "3");//上传法人认证照
								} else if (CLICKTYPE == R.id.ll_organize) {
									iv_organize.setImageBitmap(photo);
									uploadFile.uploadImg(this, photo, "7");//上传组织认证照
								}
								
							} 
						}
						break;

					case GALLERY_ID:
						galleryResult(data);
						break;
					case GALLERY_BUSINIESS:
						galleryResult(data);
						break;
					case GALLERY_LEGAL:
						galleryResult(data);
						break;
					case GALLERY_ORG:
						galleryResult(data);
						break;
					case TAKEPHOTO_ID:
						showWaitDialog();
						// 拍照获取相片后,复制一份,只取bitmap
						final File file_id = caseSImageAndCopy(TAKEPHOTO_ID, data, iv_id, "image_id");
						iv_id.setImageURI(Uri.fromFile(file_id));
						// 在子线程中上传图片
						new Thread(new Runnable() {
							@Override
							public void run() {
								upImage(RefusedReUpActivity.this,iv_id, file_id,"2", TAKEPHOTO_ID);
							}
						}).start();
						break;
					case TAKEPHOTO_BUSINIESS:
						takePhotoResult(data);
						break;
					case TAKEPHOTO_LEGAL:
						takePhotoResult(data);
						break;
					case TAKEPHOTO_ORG:
						takePhotoResult(data);
						break;
					}
				}
			}
			@Override
			public void onResultListener(final String result, final boolean isUploadSuccess) {
				dismissDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isUploadSuccess) {
							ToastUtils.makeShortText(RefusedReUpActivity.this, "上传成功");
							_HeadImageBean json2Bean = GsonUtil.json2Bean(result,
									_HeadImageBean.class);
							if (json2Bean.status == 0) {
								String saveUri = json2Bean.data.save;
								if (CLICKTYPE == R.id.ll_idphoto) {
									sel_idcardImg = saveUri;
								} else if (CLICKTYPE == R.id.ll_businesslicence) {
									sel_blicense = saveUri;
								} else if (CLICKTYPE == R.id.ll_legalphoto) {
									sel_legalImg = saveUri;
								} else if (CLICKTYPE == R.id.ll_organize) {
									sel_organizationImg = saveUri;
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
				// Paired with MobclickAgent.onResume below, so each visible period of this screen
				// is reported to the analytics library.
				super.onPause();
				MobclickAgent.onPause(this);
			}

			@Override
			protected void onResume() {
				super.onResume();
				MobclickAgent.onResume(this);
			}
			
			
			/**
			 * 获取图片对话框
			 */
			private void chooseImage(final int takephoto, final int gallery) {
				new ActionSheetDialog(RefusedReUpActivity.this).builder()
						.setCancelable(true).setCanceledOnTouchOutside(true)
						.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								takePhotoIDCard();
							}
						}).addSheetItem("去相册选择图片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								if (Build.VERSION.SDK_INT >= 19) {
									startActivityForResult(intent, gallery);
								} else {
									startActivityForResult(intent, gallery);
								}
							}
						}).show();
			}
			
			/**
			 * Sends a multipart POST of token, type and the file as upfile to upload/save through
			 * xUtils HttpUtils, with a 10000 ms timeout. On status 0 it shows the returned url in
			 * iv_id and stores the save path in sel_idcardImg; a non-zero status shows the server
			 * message. Failure and cancel both close the wait dialog and show a toast.
			 */
			public void upImage(final Context ctx,final ImageView iv,final File filename,String type,
					final int imagetype) {
				HttpUtils http_url = new HttpUtils(10000);
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("token", userInfo.getToken());
				requestParams.addBodyParameter("type", type);
				requestParams.addBodyParameter("upfile", filename);
				http_url.send(HttpRequest.HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=upload&a=save",
						requestParams, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								Log.e("wpf===", result);
								dismissDialog();
								_HeadImageBean json2Bean = GsonUtil.json2Bean(result,
										_HeadImageBean.class);
								if (json2Bean.status == 0) {
									ToastUtils.makeShortText(RefusedReUpActivity.this, "上传成功");
									BitmapUtil.display(RefusedReUpActivity.this, iv_id, json2Bean.data.url);
									String saveUri = json2Bean.data.save;
										sel_idcardImg = saveUri;
								} else {
									ToastUtils.makeShortText(RefusedReUpActivity.this, json2Bean.msg);//上传失败
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.e("error", msg);
								ToastUtils.makeShortText(ctx, "上传失败,请重新上传");
								dismissDialog();
							}

							@Override
							public void onCancelled() {
								dismissDialog();
								ToastUtils.makeShortText(ctx, "取消上传");
								super.onCancelled();
							}
						});

			}

			/**
			 * Makes sure DCIM/Camera exists, points mCurrentPhotoFile at image_id.jpg there and
			 * asks the camera to write the full image to it through EXTRA_OUTPUT, under request
			 * code TAKEPHOTO_ID.
			 */
			protected void takePhotoIDCard() {
				if (!PHOTO_DIR.exists()) {
					PHOTO_DIR.mkdirs();
				}
				mCurrentPhotoFile = new File(PHOTO_DIR, "image_id.jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mCurrentPhotoFile));
				startActivityForResult(intent, TAKEPHOTO_ID);
			}

			/**
			 * Returns the camera target, creating the folder and an empty file only when no target
			 * has been set yet.
			 */
			public File getmCurrentPhotoFile(int type) {
				if (mCurrentPhotoFile == null) {
					if (!PHOTO_DIR.exists()) {
						PHOTO_DIR.mkdirs();
					}
					mCurrentPhotoFile = new File(PHOTO_DIR, "image_id.jpg");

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
			 * Resolves a local path for a captured image. With a null intent it falls back to
			 * mCurrentPhotoFile, the file the camera was told to write through EXTRA_OUTPUT.
			 * Otherwise it takes the intent's data URI, or parses the action string when there is
			 * none, and reads the MediaStore DATA column of the first row; an empty cursor leaves
			 * the path empty.
			 */
			public String getNoCropPath(int type,Intent data) {
				String path = "";
				if (data == null) {
						path = getmCurrentPhotoFile(type).toString();
				} else {
					Uri imageUri = data.getData();
					if (imageUri == null) {
						String str = data.getAction();
						imageUri = Uri.parse(str);
					}
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(imageUri, proj, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (cursor.moveToFirst()) {
						path = cursor.getString(column_index);
					}
				}
				return path;
			}
			/**
			 * Decodes the file at the resolved path, scales it through
			 * SelectPictures.setScaleBitmap with argument 6, shows it and caches it under
			 * imagename. It returns PHOTO_DIR plus imagename and ".jpg", e.g.
			 * .../DCIM/Camera/image_id.jpg for "image_id", the file that upImage then sends.
			 */
			public File caseSImageAndCopy(int type,Intent data,ImageView iv,String imagename) {
				String pathID = getNoCropPath(type,data);
				Bitmap scaleBitmap_id = SelectPictures.setScaleBitmap(
						BitmapFactory.decodeFile(pathID), 6);
				iv.setImageBitmap(scaleBitmap_id);
				SelectPictures.copyBitmapToCache(scaleBitmap_id, imagename);
				File file_id = new File(PHOTO_DIR + "/" + imagename + ".jpg");
				return file_id;
			}
			//拍照
			private void takePhotoResult(Intent data) {
				if (data != null) {
					Uri uri = data.getData();
					if (uri == null) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							Bitmap photo = (Bitmap) bundle.get("data"); // get bitmap
							String path = ImageOperate.saveBitmap(this, photo);
							File file = new File(path);
							PhotoUtils.startPhotoZoom(this, Uri.fromFile(file));
						} else {
							Toast.makeText(getApplicationContext(), "err****",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			//图库
			private void galleryResult(Intent data) {
				if (data != null) {
					Uri selectedImage = data.getData();
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					Cursor c = getContentResolver().query(selectedImage,
							filePathColumns, null, null, null);
					c.moveToFirst();
					int columnIndex = c.getColumnIndex(filePathColumns[0]);
					String picturePath = c.getString(columnIndex);
					try {
						picturePath = ImageOperate.revitionImageSize(picturePath, this);
						File file = new File(picturePath);
						PhotoUtils.startPhotoZoom(this, Uri.fromFile(file));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
