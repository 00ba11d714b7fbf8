/*
 * Bottom popup for choosing a variant and quantity of one product, and then either buying it at
 * once or adding it to the cart. The constructor dims the host window. initView fills the views
 * from the _PerGoodDetailBean and turns each entry of its ydition list into a selectable tag.
 * Selecting a tag writes that variant into both the shared intent and the BuyCarProduct info, and
 * sets isSelectformat. onClick then checks stock and selection, and either starts ToOrderActivity
 * or posts to the cart API. Stock and quantity live only as text in two TextViews, and every
 * button parses them back with Integer.valueOf.
 */
package com.selnerex.kansyun.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.PerGoodDetailWebActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.bean.BuyCarStore;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._PerGoodDetailBean;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.mypersonal.ToOrderActivity;
import com.selnerex.kansyun.myview.tagflowlayout.FlowLayout;
import com.selnerex.kansyun.myview.tagflowlayout.TagAdapter;
import com.selnerex.kansyun.myview.tagflowlayout.TagFlowLayout;
import com.selnerex.kansyun.utils.BitmapUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyNowPopUpWindow extends PopupWindow implements OnClickListener {
	/**
	 * The host Activity, used for inflating, toasts, BitmapUtil and starting activities. The
	 * Context in context is used only for some stock toasts.
	 */
	private Activity ctx;

	private View view;
	// 立即购买
	private TextView tv_pergood_buyrightnow;

	private TextView tv_pergood_remainnum;
	private TextView tv_buynowgoodsprice;// 可购买的商品价格
	private TextView tv_buynowgoodsname;
	private _PerGoodDetailBean pergoodbean;
	private List<_PerGoodDetailBean.Data.Ydition> ydition;
	private TagFlowLayout ll_auto;
	private ImageView iv_pergood_buynowpic;
	private ImageButton dialog_buynow_cancle;

	// 加号
	private RelativeLayout pergood_dialog_btn_plus;
	// 减号
	private LinearLayout pergood_dialog_btn_minus;

	// 数量
	private TextView pergood_dialog_et_varnum;
	private RelativeLayout rl_alert_joinshopcar;
	private TextView tv_pergoodalert_confirm;
	private String yd_name;
	private Context context;
	/**
	 * Created once in initView and overwritten on each tag selection, so it always holds the last
	 * chosen variant when an order is built.
	 */
	private BuyCarProduct info;
	private LinearLayout ll_alert_buynow;
	/**
	 * Shared by both buy paths, and it accumulates extras across selections instead of being
	 * rebuilt per click.
	 */
	private Intent intent;
	private UserInfo userInfo;
	private String buyorshopcart;
	private boolean flag = false;
	/**
	 * Gates both buy paths; it is true only after a selection event with a non-empty set.
	 */
	private boolean isSelectformat = false;
	int count = 0;

	public BuyNowPopUpWindow(Activity context,
							 Context ctx,
							 _PerGoodDetailBean pergoodbean,
							 OnClickListener onclick
	) {
		super(context);
		this.ctx = context;
		this.context = ctx;
		this.pergoodbean = pergoodbean;
		view = View.inflate(context, R.layout.alert_buynow, null);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.popwin_anim_style);
		// A non-null background is what lets PopupWindow close on outside touches and the back
		// key.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		// Dims the host window to 40% opacity while the popup is shown.
		lp.alpha = 0.4f;
		context.getWindow().setAttributes(lp);

		// 点击弹窗上方区域时关闭
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Top edge of the inner panel relative to the popup root. With the panel starting
				// at 300px, a finger lifted at y=120 closes the popup and one lifted at y=450 does
				// not.
				int height = view.findViewById(R.id.alert_buynow).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						BuyNowPopUpWindow.this.dismiss();
					}
				}
				// Returning false leaves the touch to the panel's own buttons.
				return false;
			}
		});
		initView();
	}

	/**
	 * Sets only context: no view is inflated and initView never runs, so every other field stays
	 * null.
	 */
	public BuyNowPopUpWindow(Context context) {
		this.context = context;
	}

	private void initView() {
		userInfo = UserInfo.instance(ctx);
		info = new BuyCarProduct();
		intent = new Intent(ctx, ToOrderActivity.class);
		tv_pergoodalert_confirm = (TextView) view
				.findViewById(R.id.tv_pergoodalert_confirm);
		tv_pergoodalert_confirm.setOnClickListener(this);
		ll_alert_buynow = (LinearLayout) view.findViewById(R.id.ll_alert_buynow);
		ll_auto = (TagFlowLayout) view.findViewById(R.id.ll_auto);
		iv_pergood_buynowpic = (ImageView) view
				.findViewById(R.id.iv_pergood_buynowpic);
		tv_buynowgoodsname = (TextView) view
				.findViewById(R.id.tv_buynowgoodsname);
		tv_buynowgoodsname.setText(pergoodbean.data.g_name);
		// Seeds the order intent with the product's id, name and base price; the variant fields
		// are added on selection.
		intent.putExtra("sg_id", pergoodbean.data.sg_id);
		intent.putExtra("g_name", pergoodbean.data.g_name);
		intent.putExtra("yd_mprice", pergoodbean.data.yd_mprice);
		tv_buynowgoodsprice = (TextView) view
				.findViewById(R.id.tv_buynowgoodsprice);
		tv_buynowgoodsprice.setText("￥" + pergoodbean.data.yd_mprice);
		//可产品属性
		ydition = pergoodbean.data.ydition;
		tv_pergood_remainnum = (TextView) view
				.findViewById(R.id.tv_pergood_remainnum);

		//库存
		tv_pergood_remainnum.setText(pergoodbean.data.yd_stock);
		tv_pergood_buyrightnow = (TextView) view
				.findViewById(R.id.tv_pergood_buyrightnow);
		rl_alert_joinshopcar = (RelativeLayout) view
				.findViewById(R.id.rl_alert_joinshopcar);
		rl_alert_joinshopcar.setOnClickListener(this);
		dialog_buynow_cancle = (ImageButton) view
				.findViewById(R.id.dialog_buynow_cancle);
		List<String> ydnameList = new ArrayList<String>();
		// Tag labels are added in ydition order, so a tag's position is also its index into
		// ydition in onSelected. The picture is requested once per variant, with the last variant
		// requested last.
		for (int i = 0; i < ydition.size(); i++) {

			_PerGoodDetailBean.Data.Ydition ydition2 = ydition.get(i);
			String	yd_name = ydition2.yd_name;
			String edition_img1 = ydition2.edition_img1;

			//可购买商品的名称
			ydnameList.add(yd_name);

			// 设置属性图片
			BitmapUtil
					.display(ctx, iv_pergood_buynowpic, edition_img1);

		}

		pergood_dialog_btn_minus = (LinearLayout) view
				.findViewById(R.id.pergood_dialog_btn_minus);
		pergood_dialog_btn_plus = (RelativeLayout) view
				.findViewById(R.id.pergood_dialog_btn_plus);
		pergood_dialog_et_varnum = (TextView) view
				.findViewById(R.id.pergood_dialog_et_varnum);
		tv_pergood_buyrightnow.setOnClickListener(this);
		dialog_buynow_cancle.setOnClickListener(this);
		pergood_dialog_btn_minus.setOnClickListener(this);
		pergood_dialog_btn_plus.setOnClickListener(this);


		ll_auto.setAdapter(new TagAdapter<String>(ydnameList) {
			@Override
			public View getView(FlowLayout parent, int position, String t) {
				// Inflated against ll_auto for layout parameters but not attached; the tag layout
				// adds the view itself.
				TextView tv = (TextView) LayoutInflater.from(ctx).inflate(
						R.layout.tv, ll_auto, false);
				tv.setText(t);
				return tv;
			}
		});

		ll_auto.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position,
									  FlowLayout parent) {

				return false;
			}
		});


		ll_auto.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				// An empty selection set prints as "[]", which marks a deselect.
				String selec = selectPosSet.toString();
				if (!selec.equals("[]")) {
					// Only the first position from the set's iterator is used if several are
					// selected.
					String strP = String.valueOf(selectPosSet.iterator().next());
					if (strP.equals("]") || strP.equals("")) {
						return;
					}
					int position = Integer.valueOf(strP);
					Log.e("position", position + "");


					count++;
					//选择商品属性，更变图片和价格，并把属性id、名字和图片放到intent里
					String yd_id, yd_name, edition_img1,yd_mprice;
					_PerGoodDetailBean.Data.Ydition ydition2 = ydition.get(position);
					yd_id = ydition2.yd_id;
					yd_name = ydition2.yd_name;
					edition_img1 = ydition2.edition_img1;
					yd_mprice = ydition2.yd_mprice;

					BitmapUtil.display(ctx,
							iv_pergood_buynowpic, edition_img1);
					// The price label and info take the variant price, while the intent keeps the
					// yd_mprice set in initView.
					tv_buynowgoodsprice.setText("￥" + yd_mprice);
					intent.putExtra("yd_id", yd_id);
					intent.putExtra("yd_name", yd_name);
					intent.putExtra("edition_img1", edition_img1);
					info.setYd_name(yd_name);
					info.setYd_id(yd_id);
					info.setEdition_img1(edition_img1);
					info.setYd_mprice(yd_mprice);
					isSelectformat = true;
				}else{
					// Deselecting clears the flag, but intent and info keep the previous variant's
					// values.
					isSelectformat = false;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_pergood_buyrightnow:

				String kucun = tv_pergood_remainnum.getText().toString();
				String num = pergood_dialog_et_varnum.getText().toString();
				// Non-numeric text in either view throws NumberFormatException here.
				Integer intKuncun = Integer.valueOf(kucun);

				Integer intNum = Integer.valueOf(num);

				System.out.println(intKuncun + "---" + intNum);

				// For example, quantity 5 against stock 3 shows the toast and stops. Stock is
				// checked before the variant selection.
				if (intNum > intKuncun) {// 购买数量超过了库存
					ToastUtils.ShowToast(context, "库存不足");
					return;
				}

				if (!isSelectformat) {
					ToastUtils.ShowToast(ctx, "请选择商品规格");
					return;
				}


				// This path sends only the extras gathered so far and no "toorderlist".
				ctx.startActivity(intent);
				BuyNowPopUpWindow.this.dismiss();
				break;

			case R.id.pergood_dialog_btn_minus:

				String buynownum1 = pergood_dialog_et_varnum.getText()
						.toString();
				Integer intNum1 = Integer.valueOf(buynownum1);

				intNum1 -= 1;
				// Quantity never drops below 1: pressing minus at 1 computes 0, resets it to 1 and
				// shows a toast.
				if (intNum1 < 1) {
					intNum1 = 1;
					ToastUtils.makeShortText(ctx, "不能再少了哦");
				}
				pergood_dialog_et_varnum.setText(String.valueOf(intNum1));
				break;

			case R.id.pergood_dialog_btn_plus:
				String getkucun = tv_pergood_remainnum.getText().toString();
				String buynownum2 = pergood_dialog_et_varnum.getText()
						.toString();
				Integer intNum2 = Integer.valueOf(buynownum2);

				Integer intGetKucun = Integer.valueOf(getkucun);
				intNum2 += 1;

				// The incremented value is written first and then replaced by the stock text if it
				// exceeds stock. With stock 3 and quantity 3, "4" is set and then overwritten by
				// "3".
				pergood_dialog_et_varnum.setText(String.valueOf(intNum2));
				if (intNum2 > intGetKucun) {
					ToastUtils.makeShortText(ctx, "库存不足了哦");
					pergood_dialog_et_varnum.setText(getkucun);
				}
				break;

			case R.id.tv_pergoodalert_confirm:// 确定

				// The mode comes from UserInfo: "buy" orders directly, "shopcart" posts to the
				// cart, and any other value does nothing.
				buyorshopcart = userInfo.getBuyorshopcart();
				//直接购买
				if ("buy".endsWith(buyorshopcart)) {

					String buykucun = tv_pergood_remainnum.getText().toString();
					String buynum = pergood_dialog_et_varnum.getText()
							.toString();
					Integer intBuyKuncun = Integer.valueOf(buykucun);

					Integer intBuyNum = Integer.valueOf(buynum);

					System.out.println(intBuyKuncun + "---" + intBuyNum);

					if (intBuyNum > intBuyKuncun) {
						ToastUtils.ShowToast(context, "库存不足了哦");
						return;
					}

					if (!isSelectformat) {
						ToastUtils.ShowToast(ctx, "请选择商品规格");
						return;
					}

					// Wraps the product in a single-store, single-product list in the same shape
					// the cart produces.
					List<BuyCarStore> toorderlist = new ArrayList<BuyCarStore>();

					List<BuyCarProduct> plist = new ArrayList<BuyCarProduct>();


					BuyCarStore store = new BuyCarStore();
					_PerGoodDetailBean.Data data = pergoodbean.data;


					String sel_id = data.sel_id;
					String sel_shopName = data.sel_shopname;
					store.setSel_id(sel_id);
					store.setSel_shopName(sel_shopName);


					// An empty cart_id distinguishes a direct purchase from an item that is
					// already in the cart.
					info.setCart_id("");
					info.setG_name(data.g_name);
					info.setSg_id(data.sg_id);
					// The quantity text is stored as crate; the variant fields in info were set by
					// onSelected.
					info.setCrate(buynum + "");
					info.setYd_unit(data.yd_unit);
					plist.add(info);
					store.setProducts(plist);
					toorderlist.add(store);


					intent.putExtra("temptoorder", "1");
					intent.putExtra("temptoorder", "1");
					// The list must be Serializable for putExtra, and ArrayList satisfies this
					// when its elements are Serializable too.
					ctx.startActivity(intent.putExtra("toorderlist",
							(Serializable) toorderlist));

					BuyNowPopUpWindow.this.dismiss();


				} else if ("shopcart".equals(buyorshopcart)) {//加入购物车

					String addkucun = tv_pergood_remainnum.getText().toString();
					String addnum = pergood_dialog_et_varnum.getText()
							.toString();
					Integer addintKuncun = Integer.valueOf(addkucun);

					Integer addintNum = Integer.valueOf(addnum);


					// This path checks the selection before stock, the reverse of the buy path.
					if (!isSelectformat) {
						ToastUtils.ShowToast(ctx, "请选择商品规格");
						return;
					}


					if (addintNum > addintKuncun) {
						ToastUtils.ShowToast(context, "库存不足了哦");
						return;
					}

					// 操作服务器
					String alert_num = pergood_dialog_et_varnum.getText()
							.toString();
					// 10000 ms connection timeout for the cart request.
					HttpUtils httpUtils = new HttpUtils(10000);
					RequestParams params = new RequestParams();
					params.addBodyParameter("token", userInfo.getToken());
					// 店家id
					params.addBodyParameter("sel_id", pergoodbean.data.sel_id);
					// 存储商品id
					params.addBodyParameter("sg_id", pergoodbean.data.sg_id);
					// 商品数量
					params.addBodyParameter("crate", alert_num);

					httpUtils.send(HttpRequest.HttpMethod.POST,
							UrlConfig.BASE_URL + "index.php?g=api&m=shopcart&a=setlist", params,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									Log.e("wpf", "加入购物车成功" + result);
									try {
										// Expects {"msg": ..., "data": {"cartnum": ...}}. The msg
										// is toasted first, then cartnum must be a JSON string
										// holding an integer, because it is cast to String and
										// parsed.
										JSONObject jsonObj = new JSONObject(
												result);
										ToastUtils.ShowToast(
												ctx,
												jsonObj.getString("msg"));
										String cartnum = (String) (jsonObj
												.getJSONObject("data"))
												.get("cartnum");
										// Publishes the new cart count through a static field of
										// PerGoodDetailWebActivity.
										PerGoodDetailWebActivity.mcartnum = Integer
												.valueOf(cartnum);
										// The popup closes only when the whole response parses; on
										// JSONException the toast may show but the popup stays
										// open.
										BuyNowPopUpWindow.this.dismiss();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(HttpException error,
													  String msg) {
									Log.e("wpf",
											"加入购物车失败"
													+ error.toString());
									// On network failure the popup stays open so the user can
									// retry.
									ToastUtils.ShowToast(ctx, "加入购物车失败");
								}
							});
				}
				break;
			case R.id.dialog_buynow_cancle:// 关闭弹窗
				BuyNowPopUpWindow.this.dismiss();
				break;
			default:
				break;
		}
	}

}
