package com.selnerex.kansyun.personalcenter.address;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建收货地址: receiver, mobile, area as "省 市 区", street, and whether it is the default
 * (defaule 2 default / 1 normal). AddressManagerActivity reloads the list when it resumes.
 */
public class NewAddressActivity extends BaseActivity implements View.OnClickListener {
	protected TextView tv_baseact_center;
	protected EditText et_name, et_mobile, et_area, et_street;
	protected CheckBox cb_default;
	/** Set by EditAddressActivity: the address being edited. */
	protected String addresid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newaddress);
		tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
		tv_baseact_center.setText("新建地址");
		et_name = (EditText) findViewById(R.id.et_name);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_area = (EditText) findViewById(R.id.et_area);
		et_street = (EditText) findViewById(R.id.et_street);
		cb_default = (CheckBox) findViewById(R.id.cb_default);
		findViewById(R.id.ib_baseact_back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_baseact_back:
				back();
				break;
			case R.id.tv_save:
				save();
				break;
		}
	}

	private void save() {
		String name = et_name.getText().toString().trim();
		String mobile = et_mobile.getText().toString().trim();
		String[] area = et_area.getText().toString().trim().split("\\s+");
		String street = et_street.getText().toString().trim();
		if (StringUtil.isEmpty(name)) {
			ToastUtils.makeShortText(this, "请填写收货人");
			return;
		}
		if (!mobile.matches("1\\d{10}")) {
			ToastUtils.makeShortText(this, "请输入正确的手机号");
			return;
		}
		if (area.length != 3) {
			ToastUtils.makeShortText(this, "请按“省 市 区”填写所在地区");
			return;
		}
		if (StringUtil.isEmpty(street)) {
			ToastUtils.makeShortText(this, "请填写详细地址");
			return;
		}
		showWaitDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", UserInfo.instance(this).getToken());
		map.put("consignee_username", name);
		map.put("shr_mobile", mobile);
		map.put("province", area[0]);
		map.put("city", area[1]);
		map.put("area", area[2]);
		map.put("street_address", street);
		map.put("defaule", cb_default.isChecked() ? "2" : "1");
		String url = UrlConfig.addAddress();
		if (addresid != null) {
			map.put("addresid", addresid);
			url = UrlConfig.editAddress();
		}
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2051);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		if (method != 2051) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(data);
			ToastUtils.makeShortText(this, obj.optString("msg"));
			if (obj.getInt("status") == 0) {
				JSONObject a = obj.getJSONObject("data");
				// 默认地址同时记到UserInfo，下单页直接使用
				if ("2".equals(a.optString("defaule"))) {
					UserInfo info = UserInfo.instance(this);
					info.setAddresid(a.optString("addresid"));
					info.setCon_username(a.optString("consignee_username"));
					info.setShr_mobile(a.optString("shr_mobile"));
					info.setAddress_str(a.optString("province") + a.optString("city") + a.optString("area") + a.optString("street_address"));
					UserInfo.save(this);
				}
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
