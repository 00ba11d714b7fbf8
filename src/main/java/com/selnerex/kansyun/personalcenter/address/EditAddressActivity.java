package com.selnerex.kansyun.personalcenter.address;

import android.content.Intent;
import android.os.Bundle;

/**
 * 编辑收货地址: the new-address form filled from AddressManagerActivity's extras (addresid, name,
 * mobile, area "省 市 区", address, defaule) and saved with editAddress.
 */
public class EditAddressActivity extends NewAddressActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		tv_baseact_center.setText("编辑地址");
		addresid = intent.getStringExtra("addresid");
		et_name.setText(intent.getStringExtra("name"));
		et_mobile.setText(intent.getStringExtra("mobile"));
		et_area.setText(intent.getStringExtra("area"));
		et_street.setText(intent.getStringExtra("address"));
		cb_default.setChecked("2".equals(intent.getStringExtra("defaule")));
	}
}
