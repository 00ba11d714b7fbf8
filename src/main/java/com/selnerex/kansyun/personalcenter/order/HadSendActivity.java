/*
 * Shows a shipped order and lets the user confirm its receipt. onCreate binds the views, reads
 * token and order_id from the launching intent, sets the title, then posts an order-detail
 * request. The reply comes back through backSuccessHttp under HTTP_ORDER_GETORDERINFO, which
 * parses it into the bean field, fills the labels and builds one clickable row per ordered item.
 * The confirm-receipt and courier listeners do nothing until bean is set. Confirming posts to the
 * receipt endpoint, and a status 0 reply closes the screen.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._OrderDetailBean;
import com.selnerex.kansyun.bean._OrderDetailBean.Data;
import com.selnerex.kansyun.bean._OrderDetailBean.Data.Order_info;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.personalcenter.CourierInfoActivity;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已发货页面
 *
 */
public class HadSendActivity extends BaseActivity implements OnClickListener {

    private TextView ib_baseact_back;
    private TextView tv_baseact_center;
    private TextView tv_orderdetailname;
    private TextView tv_orderdetailphone;
    private TextView tv_odaddress;
    private TextView tv_shopname;
    private TextView tv_odordernum;
    private TextView tv_ordertailtime;
    private LinearLayout ll_od_adgoods;
    private TextView tv_express;
    /**
     * Row click listeners read this list by child index, so its order must match the rows in
     * ll_od_adgoods; it is replaced on each successful detail reply.
     */
    private List<Order_info> order_info;//添加的一个一个的商品
    /**
     * Scratch holder for the item being rendered; after the loop it holds only the last item.
     */
    private Order_info obean;
    private TextView tv_order_send;
    /**
     * Stays null until a detail reply with status 0 is parsed; both tap handlers check it before
     * reading bean.data.
     */
    private _OrderDetailBean bean;
    /**
     * Together with order_id, taken from the intent and sent only with the detail request.
     */
    private String token;
    private String order_id;
    /**
     * Supplies the token for the confirm-receipt request, which does not use the intent's token.
     */
    private UserInfo info;
    private TextView tv_cou_money;
    private TextView tv_methed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hadsend);

        // initView runs first because initTopBar writes to the title view it finds, and the detail
        // request needs the token and order_id it reads.
        initView();
        initTopBar();
        //请求订单详情
        getOrderDetailInterface();
    }

    private void initView() {
        info = UserInfo.instance(this);
        ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
        tv_baseact_center = ((TextView) findViewById(R.id.tv_baseact_center));

        tv_orderdetailname = (TextView) findViewById(R.id.tv_personName);
        tv_orderdetailphone = (TextView) findViewById(R.id.tv_phone);
        tv_odaddress = (TextView) findViewById(R.id.tv_address);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_odordernum = (TextView) findViewById(R.id.tv_orderid);
        tv_ordertailtime = (TextView) findViewById(R.id.tv_time);
        ll_od_adgoods = (LinearLayout) findViewById(R.id.ll_od_adgoods);
        tv_express = (TextView) findViewById(R.id.tv_express);
        tv_order_send = (TextView) findViewById(R.id.tv_order_send2);
        tv_cou_money = (TextView) findViewById(R.id.tv_cou_money);
        tv_methed = (TextView) findViewById(R.id.tv_methed);

        //获取传递的数据
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        order_id = intent.getStringExtra("order_id");

        //设置监听
        ib_baseact_back.setOnClickListener(this);
        tv_order_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog.Builder(HadSendActivity.this).setMessage("收到货后再点击确认").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // If the details have not loaded yet, the dialog just closes. Otherwise
                        // the order id is taken from the parsed reply rather than from the intent.
                        if (bean == null) {
                            return;
                        }
                        clickToGetGoods(info.getToken(), bean.data.id);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        tv_express.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                // The carrier name and number come from the loaded order details.
                String logic_name = bean.data.logic_name;
                String logic_number = bean.data.logic_number;

                // An empty carrier name makes the tap do nothing.
                if (!StringUtil.isEmpty(logic_name)) {

                    //自配货
                    if(logic_name.equals("自配货")){

                        //获取蒙版界面
                        View view = LayoutInflater.from(HadSendActivity.this).inflate(R.layout.layout_self_express, null);
                        // The dialog is shown before the layout is added, so the layout is
                        // attached to a dialog whose own content is already built.
                        AlertDialog alertDialog = new AlertDialog.Builder(HadSendActivity.this).create();
                        alertDialog.show();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        alertDialog.addContentView(view, layoutParams);

                        //配货人和联系电话
                        TextView tvexpressName = (TextView) view.findViewById(R.id.tv_express_name);
                        TextView tvexpressPhone = (TextView) view.findViewById(R.id.tv_express_phone);

                        // The deliverer's name and phone come from the launching intent's extras,
                        // not from the order reply.
                        String self_name = getIntent().getStringExtra("self_name");
                        String self_phone = getIntent().getStringExtra("self_phone");
                        // Empty extras leave the text that the layout already defines.
                        if(!StringUtil.isEmpty(self_name)){
                            tvexpressName.setText(self_name);
                        }
                        if(!StringUtil.isEmpty(self_phone)){
                            tvexpressPhone.setText(self_phone);
                        }

                    }else {
                        // Any other carrier opens the courier screen, which gets the carrier name
                        // and tracking number.
                        Intent intent = new Intent(ctx, CourierInfoActivity.class);
                        intent.putExtra("logic_name", logic_name);
                        intent.putExtra("logic_number", logic_number);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    //点击确认收货
    private void clickToGetGoods(String token, String order_id) {
        // Posts the token and order id; this activity is the callback, and the reply is handled in
        // backSuccessHttp under HTTP_CONFIRMGETGOOD.
        String getGoodUrl = UrlConfig.getReceipt();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("order_id", order_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,HadSendActivity.this, getGoodUrl, map,this,HttpStaticApi.HTTP_CONFIRMGETGOOD);
    }

    //请求订单详情页面数据
    private void getOrderDetailInterface() {
        // The wait dialog opened here is dismissed at the start of backSuccessHttp, whatever the
        // request code.
        showWaitDialog();
        String url = UrlConfig.getGoodInfo();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("order_id",order_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, HadSendActivity.this, url, map, HadSendActivity.this, HttpStaticApi.HTTP_ORDER_GETORDERINFO);

    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        // Dismissal happens before the switch, so it also covers the confirm-receipt reply.
        dismissDialog();
        switch (method) {
            case HttpStaticApi.HTTP_ORDER_GETORDERINFO:
                Log.e("订单详情页面",data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing status or msg key throws JSONException, which is caught below and
                    // leaves the screen unfilled. Status 0 means success and 1 means an error
                    // message; any other value is ignored.
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("msg");
                    if (status == 0) {
                        // The bean is stored before it is used, so the tap handlers see it from
                        // this point on.
                        bean = GsonUtil.json2Bean(data, _OrderDetailBean.class);

                        Data detail = bean.data;
                        order_info = detail.order_info;
                        String consignee_username = detail.consignee_username;
                        String shr_mobile = detail.shr_mobile;
                        String address = detail.address;
                        String order_number = detail.order_number;
                        String add_time = detail.add_time;
                        String cou_money = detail.cou_money;
                        String pay_type = detail.pay_type;

                        tv_orderdetailname.setText("收件人： " + consignee_username);
                        tv_orderdetailphone.setText(shr_mobile);
                        tv_odaddress.setText("收货地址 ： " + address);
                        tv_odordernum.setText("订单号 ： " + order_number);
                        tv_ordertailtime.setText("下单时间 ： " + add_time);
                        tv_shopname.setText("商家 ： " + detail.sel_shopname);
                        // An empty coupon amount shows the no-coupon text. For example, "5" is
                        // shown as "优惠券: 5元".
                        if(StringUtil.isEmpty(cou_money)){
                            tv_cou_money.setText("未使用优惠券");
                        }else{
                            tv_cou_money.setText("优惠券: " + cou_money +"元");
                        }

                        // Codes "1" and "2" produce the same text. Any other code leaves the label
                        // as it is.
                        if (pay_type.equals("1")) {
                            tv_methed.setText("支付方式 ： 在线支付");
                        } else if (pay_type.equals("2")) {
                            tv_methed.setText("支付方式 ： 在线支付");
                        }

                        // Clearing first stops a repeated reply from stacking duplicate rows, and
                        // it keeps child indexes aligned with order_info.
                        ll_od_adgoods.removeAllViews();

                        for (int i = 0; i < order_info.size(); i++) {
                            // Each row is inflated from the item layout and filled from one
                            // order_info entry.
                            LinearLayout ll_addgood = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ll_orderdetial_add, null);
                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            ImageView iv_goodimage = (ImageView) ll_addgood.findViewById(R.id.iv_goodimage);
                            TextView tv_goodname = (TextView) ll_addgood.findViewById(R.id.tv_goodname);
                            TextView tv_goodnum = (TextView) ll_addgood.findViewById(R.id.tv_goodnum);
                            TextView tv_goodprice = (TextView) ll_addgood.findViewById(R.id.tv_goodprice);
                            TextView tv_goodunit = (TextView) ll_addgood.findViewById(R.id.tv_goodunit);
                            View view_line = ll_addgood.findViewById(R.id.view_line);

                            obean = order_info.get(i);
                            String crate = obean.crate;
                            String edition_img1 = obean.edition_img1;
                            EaseUserUtils.setPicBackgroud(this, iv_goodimage, edition_img1);
                            String g_name = obean.g_name;
                            String yd_mprice = obean.yd_mprice;
                            String yd_unit = obean.yd_unit;

                            tv_goodname.setText(g_name);
                            tv_goodnum.setText("X" + crate);
                            tv_goodprice.setText(yd_mprice);
                            tv_goodunit.setText(yd_unit);

                            // Every row except the last shows a divider. With 3 items, rows 0 and
                            // 1 show it and row 2 keeps the layout's default visibility.
                            if (i != order_info.size() - 1) {
                                view_line.setVisibility(View.VISIBLE);
                            }

                            ll_od_adgoods.addView(ll_addgood, params);

                        }

                        //设置点击
                        for (int i = 0; i < ll_od_adgoods.getChildCount(); i++) {
                            // This copy is final so that each listener keeps its own row index.
                            final int mPosition = i;
                            LinearLayout childAt = (LinearLayout) ll_od_adgoods.getChildAt(i);
                            childAt.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(HadSendActivity.this, GoodDetailActivity.class);
                                    // The list is read when the row is tapped, so the item's ids
                                    // come from the latest reply.
                                    intent.putExtra("sel_id", order_info.get(mPosition).sel_id);
                                    intent.putExtra("sg_id",order_info.get(mPosition).sg_id);
                                    startActivity(intent);
                                }
                            });

                        }

                    } else if (status == 1) {
                        // On an error status, only the server's message is shown, and the labels
                        // and rows keep their previous content.
                        ToastUtils.ShowToast(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case HttpStaticApi.HTTP_CONFIRMGETGOOD:
                //点击确认收货
                Log.e("点击确认收货",data);
                try {
                    JSONObject object = new JSONObject(data);
                    int status = object.getInt("status");
                    // Successful confirmation closes this screen. On status 1 the user stays on it
                    // and sees the server message.
                    if(status == 0){
                        finish();
                    }else if(status == 1){
                        ToastUtils.makeShortText(HadSendActivity.this,object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    //联网失败的方法
    @Override
    public void backFailureHttp(String data, int method) {
        // Failures are left entirely to the base class; nothing in this class resets bean or the
        // views.
        super.backFailureHttp(data, method);
    }

    @Override
    public void initTopBar() {
        // The title view must already be bound, which initView does before this is called.
        tv_baseact_center.setText("等待收货");
    }

    @Override
    public void onClick(View v) {
        // Only the back view uses this activity as its listener; the other tappable views have
        // their own anonymous listeners.
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                back();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This call is paired with onPause below so the analytics agent can track the time spent
        // on this page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
