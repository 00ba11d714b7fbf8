/*
 * Shows a bottom popup for one product in which the user picks an edition from a tag list, sets a
 * quantity, and then either opens the order screen or adds the item to the shop cart. The
 * constructor sets up the window, dims the host activity and then calls initView, which fills the
 * views from the _PerGoodDetailBean and wires the listeners. Picking a tag copies that edition's
 * id, name, image and price into a shared Intent for ToOrderActivity and a shared BuyCarProduct,
 * and sets isSelectformat. onClick reads that state, plus the quantity and stock held as text in
 * two TextViews, to decide what to do.
 */
package com.selnerex.kansyun.popanddialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.PerGoodDetailWebActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.bean.BuyCarStore;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._PerGoodDetailBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ObserverCallBack;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.tagflowlayout.FlowLayout;
import com.selnerex.kansyun.myview.tagflowlayout.TagAdapter;
import com.selnerex.kansyun.myview.tagflowlayout.TagFlowLayout;
import com.selnerex.kansyun.personalcenter.buycar.ToOrderActivity;
import com.selnerex.kansyun.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyNowPopUpWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private Activity ctx;
    private TextView tv_pergood_buyrightnow;
    private ImageButton dialog_buynow_cancle;
    private LinearLayout pergood_dialog_btn_minus;
    private RelativeLayout pergood_dialog_btn_plus;
    private TextView pergood_dialog_et_varnum;
    private TagFlowLayout ll_auto;
    private ImageView iv_pergood_buynowpic;
    private TextView tv_buynowgoodsprice;
    private _PerGoodDetailBean pergoodbean;
    private List<_PerGoodDetailBean.Data.Ydition> ydition;
    private TextView tv_pergood_remainnum;
    private TextView tv_buynowgoodsname;
    private LinearLayout ll_alert_buynow;
    private RelativeLayout rl_alert_joinshopcar;
    private boolean flag = false;
    /**
     * True only while the tag list holds a selection; both the buy-now and the confirm paths
     * refuse to go on while it is false.
     */
    private boolean isSelectformat = false;
    /**
     * Raised by one on each non-empty selection event.
     */
    int count = 0;
    private Context context;
    private String buyorshopcart;
    private UserInfo userInfo;
    /**
     * Created once in initView and then extended by each selection and by the buy-mode confirm.
     * Extras are overwritten key by key and never cleared, so a later selection replaces an
     * earlier one's values.
     */
    private Intent intent;
    /**
     * The single product passed to the order screen. The selection listener fills its edition
     * fields and the buy-mode confirm fills the rest.
     */
    private BuyCarProduct info;
    private String yd_name;
    private TextView tv_pergoodalert_confirm;

    /**
     * Only stores the context. ctx, view and pergoodbean stay null and initView is not run, so
     * this popup gets no content view.
     */
    public BuyNowPopUpWindow(Context context) {
        this.context = context;
    }

    /**
     * Reads ctx, view and pergoodbean, so it must run after the main constructor has set all
     * three.
     */
    private void initView() {
        userInfo = UserInfo.instance(ctx);
        info = new BuyCarProduct();
        intent = new Intent(ctx, ToOrderActivity.class);

        tv_pergoodalert_confirm = (TextView) view.findViewById(R.id.tv_pergoodalert_confirm);
        tv_pergoodalert_confirm.setOnClickListener(this);

        ll_alert_buynow = (LinearLayout) view.findViewById(R.id.ll_alert_buynow);
        ll_auto = (TagFlowLayout) view.findViewById(R.id.ll_auto);
        iv_pergood_buynowpic = (ImageView) view.findViewById(R.id.iv_pergood_buynowpic);
        tv_buynowgoodsname = (TextView) view.findViewById(R.id.tv_buynowgoodsname);
        tv_buynowgoodsname.setText(pergoodbean.data.g_name);

        // These are product-level values. The intent's yd_mprice keeps this product price, because
        // a selection changes only the shown price and info's price.
        intent.putExtra("sg_id", pergoodbean.data.sg_id);
        intent.putExtra("g_name", pergoodbean.data.g_name);
        intent.putExtra("yd_mprice", pergoodbean.data.yd_mprice);

        tv_buynowgoodsprice = (TextView) view.findViewById(R.id.tv_buynowgoodsprice);
        tv_buynowgoodsprice.setText("￥"+pergoodbean.data.yd_mprice);
        ydition = pergoodbean.data.ydition;
        tv_pergood_remainnum = (TextView) view.findViewById(R.id.tv_pergood_remainnum);
        // The stock is shown as text and later parsed with Integer.valueOf by the click handlers,
        // so yd_stock must be an integer string or those clicks throw NumberFormatException.
        tv_pergood_remainnum.setText(pergoodbean.data.yd_stock);


        tv_pergood_buyrightnow = (TextView) view.findViewById(R.id.tv_pergood_buyrightnow);
        rl_alert_joinshopcar = (RelativeLayout) view.findViewById(R.id.rl_alert_joinshopcar);
        rl_alert_joinshopcar.setOnClickListener(this);

        dialog_buynow_cancle = (ImageButton) view.findViewById(R.id.dialog_buynow_cancle);
        List<String> ydnameList = new ArrayList<>();

        // Builds the tag names in the same order as ydition, so a tag's position indexes ydition
        // directly in onSelected. The image is requested once per edition, and the last edition's
        // image is the last one requested. An empty list gives no tags and no image here.
        for (int i = 0; i < ydition.size(); i++) {
            _PerGoodDetailBean.Data.Ydition ydition1 = ydition.get(i);

            String yd_name = ydition1.yd_name;

            String edition_img1 = ydition1.edition_img1;
            ydnameList.add(yd_name);
            EaseUserUtils.setPicBackgroud(ctx, iv_pergood_buynowpic, edition_img1);


        }


        pergood_dialog_btn_minus = (LinearLayout) view.findViewById(R.id.pergood_dialog_btn_minus);
        pergood_dialog_btn_plus = (RelativeLayout) view.findViewById(R.id.pergood_dialog_btn_plus);
        pergood_dialog_et_varnum = (TextView) view.findViewById(R.id.pergood_dialog_et_varnum);

        tv_pergood_buyrightnow.setOnClickListener(this);
        dialog_buynow_cancle.setOnClickListener(this);
        pergood_dialog_btn_minus.setOnClickListener(this);
        pergood_dialog_btn_plus.setOnClickListener(this);


        // Each tag is a TextView inflated from R.layout.tv without being attached, because
        // TagFlowLayout adds the returned view itself.
        ll_auto.setAdapter(new TagAdapter<String>(ydnameList) {
            @Override
            public View getView(FlowLayout parent, final int position, String t) {
                TextView tv = (TextView) LayoutInflater.from(ctx).inflate(R.layout.tv, ll_auto, false);
                tv.setText(t);
                return tv;
            }
        });





        // Tag clicks do nothing here. Selection changes are handled by the select listener below.
        ll_auto.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return false;
            }
        });
        ll_auto.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                String selec = selectPosSet.toString();
                // An empty selection prints as "[]". For example, clearing the only chosen tag
                // takes the else branch and clears isSelectformat.
                if (!(selec.equals("["+"]"))) {
                    // 取选中集合中的第一个下标
                    String strP = String.valueOf(selectPosSet.iterator().next());
                    // Example: a selection set holding 12 gives "12".
                    if (!strP.equals("]") && !strP.equals("")) {
                        // Only the first index the set's iterator returns is used, so just one
                        // edition counts even if several are selected.
                        int position = Integer.valueOf(strP);
                        Log.e("position", position + "");
                        count = count + 1;

                        // Example: tapping the third tag gives position 2, which is ydition.get(2)
                        // because the tags were built in list order.
                        _PerGoodDetailBean.Data.Ydition ydition2 = ydition.get(position);
                        String yd_id = ydition2.yd_id;
                        String yd_name = ydition2.yd_name;
                        String edition_img1 = ydition2.edition_img1;
                        String yd_mprice = ydition2.yd_mprice;

                        EaseUserUtils.setPicBackgroud(ctx, iv_pergood_buynowpic, edition_img1);
                        // Updates only the shown price and info's price. The intent's yd_mprice
                        // keeps the product-level value.
                        tv_buynowgoodsprice.setText("￥"+yd_mprice);

                        intent.putExtra("yd_id", yd_id);
                        intent.putExtra("yd_name", yd_name);
                        intent.putExtra("edition_img1", edition_img1);
                        info.setYd_name(yd_name);
                        info.setYd_id(yd_id);
                        info.setEdition_img1(edition_img1);
                        info.setYd_mprice(yd_mprice);
                        isSelectformat = true;

                    }

                }else{
                    // The intent and info keep the last edition's values, and this flag is what
                    // stops them from being used.
                    isSelectformat = false;
                }
            }
        });


    }

    /**
     * Order matters: the content view must be set before initView looks up child views in it, and
     * the window attributes are changed before the popup is shown.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    public BuyNowPopUpWindow(final Activity ctx, final Context context, _PerGoodDetailBean pergoodbean, View.OnClickListener onclick) {
        super(ctx);
        this.ctx = ctx;
        this.context = context;
        this.pergoodbean = pergoodbean;

        view = View.inflate(ctx, R.layout.alert_buynow, null);
        setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体的动画效果
        this.setAnimationStyle(R.style.popwin_anim_style);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //弹出对话框时屏幕变暗
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        // Lowers the alpha of the whole host window to 0.4 while the popup is set up.
        lp.alpha = 0.4f;
        ctx.getWindow().setAttributes(lp);
        // view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取alert_buynow布局的顶部位置
                int height = view.findViewById(R.id.alert_buynow).getTop();
                int y = (int) event.getY();
                // Only a finger lift above the top edge of the alert_buynow view, in the content
                // view's coordinates, closes the popup. Returning false leaves the touch
                // unconsumed, so child views still receive it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return false;
            }
        });

        // Runs last because it reads view and pergoodbean, which the lines above assign.
        initView();

    }

    /**
     * Dispatches on the clicked view's id. Every numeric check re-parses the quantity and stock
     * TextViews rather than keeping counters.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pergood_buyrightnow:

                String kucun = tv_pergood_remainnum.getText().toString();
                String num = pergood_dialog_et_varnum.getText().toString();
                Integer intKuncun = Integer.valueOf(kucun);
                Integer intNum = Integer.valueOf(num);
                System.out.println(intKuncun + "---" + intNum);
                // Stock is checked before edition choice. Example: stock "3" and quantity "4" show
                // the shortage toast even when no edition is chosen.
                if (intNum > intKuncun) {
                    ToastUtils.ShowToast(context, "库存不足");
                } else {
                    if (!isSelectformat) {
                        ToastUtils.ShowToast(ctx, "请选择商品规格");
                    } else {
                        // Opens the order screen with only the extras gathered so far. Unlike the
                        // confirm path, it adds no toorderlist or temptoorder.
                        ctx.startActivity(intent);
                        this.dismiss();
                    }
                }
                break;
            // Decrements but clamps at 1. Example: quantity "1" becomes 0, is reset to 1, and a
            // toast is shown.
            case R.id.pergood_dialog_btn_minus:

                String buynownum1 = pergood_dialog_et_varnum.getText().toString();
                Integer intNum1 = Integer.valueOf(buynownum1);
                intNum1 = intNum1 - 1;
                if (intNum1 < 1) {
                    intNum1 = 1;
                    ToastUtils.makeShortText(ctx, "不能再少了哦");
                }
                pergood_dialog_et_varnum.setText(String.valueOf(intNum1));

                break;

            // Increments first, then falls back to the stock text if the result is too high.
            // Example: stock "5" and quantity "5" give 6, then a toast, and the field is reset to
            // "5".
            case R.id.pergood_dialog_btn_plus:

                String getkucun = tv_pergood_remainnum.getText().toString();
                String buynownum2 = pergood_dialog_et_varnum.getText().toString();
                Integer intNum2 = Integer.valueOf(buynownum2);
                Integer intGetKucun = Integer.valueOf(getkucun);

                intNum2 = intNum2 + 1;
                pergood_dialog_et_varnum.setText(String.valueOf(intNum2));
                if (intNum2 > intGetKucun) {
                    ToastUtils.makeShortText(ctx, "库存不足了哦");

                    pergood_dialog_et_varnum.setText(getkucun);
                }
                break;
            // Behaves according to the mode string kept in UserInfo: one mode opens the order
            // screen, and "shopcart" posts to the cart. Any other value does nothing.
            case R.id.tv_pergoodalert_confirm:

                buyorshopcart = userInfo.getBuyorshopcart();
                // Taken when the stored mode is a suffix of "buy", such as "buy" itself.
                if ("buy".endsWith(buyorshopcart)) {
                    String buykucun = tv_pergood_remainnum.getText().toString();
                    String buynum = pergood_dialog_et_varnum.getText().toString();
                    Integer intBuyKuncun = Integer.valueOf(buykucun);
                    Integer intBuyNum = Integer.valueOf(buynum);
                    System.out.println(intBuyKuncun + "---" + intBuyNum);

                    if (intBuyNum > intBuyKuncun) {
                        ToastUtils.ShowToast(context, "库存不足了哦");
                    } else {
                        if (!isSelectformat) {
                            ToastUtils.ShowToast(ctx, "请选择商品规格");
                        } else {
                            // Wraps the single product in one store so the order screen receives
                            // the same store-and-products shape it gets from the cart.
                            List<BuyCarStore> toorderlist = new ArrayList<BuyCarStore>();
                            List<BuyCarProduct> plist = new ArrayList<>();
                            BuyCarStore store = new BuyCarStore();
                            _PerGoodDetailBean.Data data = pergoodbean.data;
                            String sel_id = data.sel_id;
                            String sel_shopName = data.sel_shopname;
                            store.setSel_id(sel_id);
                            store.setSel_shopName(sel_shopName);
                            // Completes info, which already holds the edition fields from the
                            // selection, with an empty cart id, the product name and id, the typed
                            // quantity and the unit.
                            info.setCart_id("");
                            info.setG_name(data.g_name);
                            info.setSg_id(data.sg_id);
                            info.setCrate(""+buynum);
                            info.setYd_unit(data.yd_unit);

                            plist.add(info);
                            store.setProducts(plist);
                            toorderlist.add(store);
                            intent.putExtra("temptoorder","1");
                            intent.putExtra("temptoorder","1");

                            // BuyCarStore and BuyCarProduct must be Serializable for this cast and
                            // the extra to work. The popup closes right after the activity starts.
                            ctx.startActivity(intent.putExtra("toorderlist", (Serializable) toorderlist));
                            this.dismiss();
                        }
                    }

                }else if("shopcart".equals(buyorshopcart)){

                    // This mode checks the edition choice before stock, the reverse of the buy
                    // mode.
                    String addkucun = tv_pergood_remainnum.getText().toString();
                    String addnum = pergood_dialog_et_varnum.getText().toString();
                    Integer addintKuncun = Integer.valueOf(addkucun);
                    Integer addintNum = Integer.valueOf(addnum);

                        if (!isSelectformat) {
                            ToastUtils.ShowToast(ctx, "请选择商品规格");
                        } else {
                            if (addintNum > addintKuncun) {
                                ToastUtils.ShowToast(context, "库存不足了哦");
                            } else {

                                // The cart request sends the user token, shop id, product id,
                                // chosen edition id and quantity text.
                                String alert_num = pergood_dialog_et_varnum.getText().toString();
                                String url = UrlConfig.addToShopCar();
                                Map<String, String> map = new HashMap<>();
                                map.put("token", userInfo.getToken());
                                map.put("sel_id", pergoodbean.data.sel_id);
                                map.put("sg_id", pergoodbean.data.sg_id);
                                map.put("yd_id", info.getYd_id());
                                map.put("crate", alert_num);
                                AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, context, url, map, new ObserverCallBack() {
                                    @Override
                                    public void back(String result, int encoding, int method) {
                                        Log.e("wpf", "加入购物车成功" + result);
                                        // The reply must hold "msg" and a "data.cartnum" string.
                                        // The cast to String throws ClassCastException if cartnum
                                        // comes back as a number. On a JSONException the trace is
                                        // printed and the popup stays open.
                                        try {
                                            //获取data下的cartnum
                                            JSONObject jsonObj = new JSONObject(result);
                                            String msg = jsonObj.getString("msg");
                                            ToastUtils.ShowToast(ctx, msg);
                                            String cartnum = (String) jsonObj.getJSONObject("data").get("cartnum");
                                            // Writes the new cart count into a static field of
                                            // PerGoodDetailWebActivity so that screen can read it.
                                            PerGoodDetailWebActivity.mcartnum = Integer.valueOf(cartnum);
                                            Log.e("cartnum", cartnum);
                                            dismiss();

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 2080);

                            }
                        }



                }

                break;



            // The close button only dismisses the popup.
            case R.id.dialog_buynow_cancle:
                this.dismiss();
                break;

        }
    }
}
