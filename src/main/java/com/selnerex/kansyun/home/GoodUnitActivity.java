/*
 * Fetches the goods clusters for the "g_id" passed in the intent, near the user's stored home
 * coordinates, and shows them in a list. Tapping a shop inside a cluster builds a popup with that
 * shop's name, logo, distance and a slideshow of its goods. The popup's two buttons open a brand
 * screen or a shop screen, then close the popup. The shop fields read by those buttons are filled
 * only when a popup is built, so the buttons depend on toastAlertDialog having run first.
 */
package com.selnerex.kansyun.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.kansyun.BrandShowFromMapActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.GoodUnitAdapter;
import com.selnerex.kansyun.adapter.help.GoodUnitItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.BrandFromMapActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.myview.SlideShowView;
import com.selnerex.kansyun.utils.BitmapUtil;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.TwoPointDistanceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 商品聚类界面
 * 
 *
 */
public class GoodUnitActivity extends BaseActivity implements View.OnClickListener,
		GoodUnitItemClicker {
	private ImageView ib_homegoodunit_back;
	private GoodUnitAdapter adapter;
	/**
	 * Cluster rows from the server reply; each row's "shop" entry is read as a list of shop maps
	 * in toastAlertDialog.
	 */
	private List<Map<String, Object>> list;
	private ListView lv_goodunit;
	private AlertDialog dialog;

	private RoundImageView iv_homealert_head_second;
	private TextView tv_homeseller_name_second;
	private TextView tv_homealert_dis;
	private SlideShowView lbs_llunbo;
	private ArrayList<HashMap<String, Object>> imageUrls;
	private ArrayList<HashMap<String, Object>> shopList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> shop_goodsList = new ArrayList<HashMap<String, Object>>();
	/**
	 * This field and those down to shop_url hold the shop shown in the latest popup; onClick reads
	 * them when a popup button is pressed.
	 */
	private String sel_shopname;
	private String sel_id;
	private String yd_id;
	private String sg_id;
	private String lng;
	private String lat;
	private String bra_url;
	private String shop_url;
	private UserInfo info;
	/**
	 * Refers to the live activity; onDestroy clears it only while it still points at this
	 * instance, so a newer instance is not cleared.
	 */
	public static GoodUnitActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homegoodsunit);

		initView();

	}

	private void initView() {
		instance = this;
		info = UserInfo.instance(this);
		list = new ArrayList<Map<String, Object>>();
		lv_goodunit = (ListView) findViewById(R.id.lv_goodunit);
		ib_homegoodunit_back = (ImageView) findViewById(R.id.ib_homegoodunit_back);
		ib_homegoodunit_back.setOnClickListener(this);
		Intent intent = getIntent();
		String g_id = intent.getStringExtra("g_id");
		// The request starts at once on create, using the cluster id from the intent extra.
		goodUnitList(g_id);

	}

	/**
	 * 聚类列表接口
	 * 
	 * @param g_id
	 */
	private void goodUnitList(String g_id) {
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=goods&a=get_goods_list";
		Map<String, String> map = new HashMap<String, String>();
		String lat = info.getHomelat();
		String lng = info.getHomelng();
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("g_id", g_id);
		System.out.println(lat + "," + lng + "," + g_id);
		// The wait dialog opened here is closed in backSuccessHttp, and request code 2022 sends
		// the reply to that case.
		showWaitDialog();
		AnsynHttpRequest.requestGetOrPost(1, this, url,
				map, this, 2022);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		// The wait dialog is dismissed for every request code before the reply is handled.
		dismissDialog();
		switch (method) {
		case 2022:
			try {
				Bundle bundle = ParserUtil.parserGoodUnit(data);
				String status = bundle.getString("status");
				// Status "0" means success: "data" replaces the list and a fresh adapter is bound;
				// any other status shows the server's "msg".
				if (status.equals("0")) {
					list = (List<Map<String, Object>>) bundle
							.getSerializable("data");
					adapter = new GoodUnitAdapter(this, list, this);
					lv_goodunit.setAdapter(adapter);

				} else {
					ToastUtils.makeShortText(this, bundle.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.makeShortText(this, "数据解析失败");
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void initTopBar() {

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ib_homegoodunit_back:
			back();
			break;
		// 品牌秀
		case R.id.tv_brandshow:
			intent = new Intent(this, BrandFromMapActivity.class);
			intent.putExtra("bra_url", bra_url);
			startActivity(intent);
			offDialog();
			break;
		// 进入店铺
		case R.id.tv_entryshop:
			// The stored home point and the shop point are compared; the result is treated as
			// metres when it is formatted below.
			double strLng = Double.valueOf(lng);
			double strLat = Double.valueOf(lat);
			double distance = TwoPointDistanceUtils.getDistance(
					Double.valueOf(info.getHomelng()),
					Double.valueOf(info.getHomelat()), strLng, strLat);
			intent = new Intent(this, BrandShowFromMapActivity.class);
			// Extras with no value here are sent as empty strings.
			intent.putExtra("share_shop_url", "");
			intent.putExtra("sel_id", sel_id);
			intent.putExtra("shop_url", shop_url);
			intent.putExtra("app_interest", "");
			intent.putExtra("bra_url", bra_url);
			intent.putExtra("sel_shopdesc", "");
			intent.putExtra("sel_name", "");
			// Values above 1000 are shown in kilometres, so 2500 becomes "2.5km", while 800 stays
			// as "800.0m", since String.valueOf keeps the decimal part.
			if (distance > 1000) {
				intent.putExtra("distance", String.valueOf(distance / 1000)
						+ "km");
			} else {
				intent.putExtra("distance", String.valueOf(distance) + "m");
			}
			startActivity(intent);
			offDialog();

			break;

		default:
			break;

		}
	}

	@Override
	public void myViewPosition(int myItem, int myViewItem, int myViewFlag) {
		// Only flag 0 is handled: a shop index of 3 or less opens the popup for that shop, and a
		// higher index opens NearByActivity.
		switch (myViewFlag) {
		case 0:
			if (myViewItem <= 3) {
				toastAlertDialog(myItem, myViewItem);
			} else {
				openActivity(NearByActivity.class);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 弹框
	 */
	private void toastAlertDialog(final int position, int viewPosition) {
		// Each call builds a new dialog and replaces the field, so offDialog can dismiss only the
		// most recent popup.
		View view = LayoutInflater.from(this).inflate(
				R.layout.alert_homeseller_second, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		// The size of 365 by 400 dp is converted to pixels and set after show.
		int dpX = DpPxUtils.dip2px(this, 365);
		int dpY = DpPxUtils.dip2px(this, 400);
		dialog.getWindow().setLayout(dpX, dpY);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		iv_homealert_head_second = (RoundImageView) view
				.findViewById(R.id.iv_homealert_head_second);
		tv_homeseller_name_second = (TextView) view
				.findViewById(R.id.tv_homeseller_name_second);
		// position picks the cluster row, and viewPosition picks the shop within that row's "shop"
		// list.
		shopList = (ArrayList<HashMap<String, Object>>) list.get(position).get(
				"shop");
		// Concatenating with "" turns each value into text, so a missing key gives the text
		// "null".
		sel_shopname = "" + shopList.get(viewPosition).get("sel_shopname");
		sel_id = "" + shopList.get(viewPosition).get("sel_id");
		tv_homeseller_name_second.setText(sel_shopname);
		String sel_shoplogo = ""
				+ shopList.get(viewPosition).get("sel_shoplogo");
		BitmapUtil.display(this, iv_homealert_head_second, sel_shoplogo);

		tv_homealert_dis = (TextView) view.findViewById(R.id.tv_homealert_dis);
		String juli = "" + shopList.get(viewPosition).get("juli");
		bra_url = "" + shopList.get(viewPosition).get("bra_url");
		shop_url = "" + shopList.get(viewPosition).get("shop_url");
		lat = "" + shopList.get(viewPosition).get("lat");
		lng = "" + shopList.get(viewPosition).get("lng");
		// The distance from the server is shown as given, with a "km" suffix and no conversion.
		tv_homealert_dis.setText(juli + "km");
		lbs_llunbo = (SlideShowView) view.findViewById(R.id.lbs_alert_lunbo);
		shop_goodsList = (ArrayList<HashMap<String, Object>>) shopList.get(
				viewPosition).get("goods_info");
		imageUrls = new ArrayList<HashMap<String, Object>>();
		// Each goods entry becomes one slide map that also carries the shop's sel_id, name and
		// distance; sg_id and yd_id end up holding the last entry's values.
		for (int i = 0; i < shop_goodsList.size(); i++) {
			String s = "" + shop_goodsList.get(i).get("g_name");
			String yd_mprice = "" + shop_goodsList.get(i).get("yd_mprice");
			String edition_img1 = "" + shop_goodsList.get(i).get("edition_img1");
			String g_name = "" + shop_goodsList.get(i).get("g_name");
			sg_id = "" + shop_goodsList.get(i).get("sg_id");
			yd_id = "" + shop_goodsList.get(i).get("yd_id");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sel_id", sel_id);
			map.put("sg_id", sg_id);
			map.put("yd_mprice", yd_mprice);
			map.put("yd_id", yd_id);
			map.put("sel_shopname", sel_shopname);
			map.put("g_name", g_name);
			map.put("juli", juli);
			map.put("edition_img1", edition_img1);
			imageUrls.add(map);
		}
		lbs_llunbo.setUrlData(imageUrls, 0);
		TextView tv_brandshow = (TextView) view
				.findViewById(R.id.tv_brandshow);
		// Both popup buttons are handled by this activity's onClick.
		tv_brandshow.setOnClickListener(this);
		TextView tv_entryshop = (TextView) view
				.findViewById(R.id.tv_entryshop);
		tv_entryshop.setOnClickListener(this);

	}

	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume to mark this screen's analytics session.
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
	/**
	 * 消除弹窗
	 */
	public void offDialog() {
		// The dialog is null until the first popup is built, hence the null check.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
