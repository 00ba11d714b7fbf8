/*
 * Loads one order by the token and order_id passed in the starting intent. It fills a detail
 * screen with consignee, phone, address, order number, time, memo, payment type, total and one
 * inflated row per ordered item. onCreate must run initView first, since it finds the views and
 * reads both extras, then initTopBar, and finally getOrderDetailInterface, which posts the
 * request. backSuccessHttp parses the reply: status 0 binds every field and rebuilds the item
 * rows, while status 1 switches to the empty-order view and shows the server message. Resume and
 * pause are reported to the Umeng analytics agent.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean._OrderDetailBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页面
 *
 */

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView ib_baseact_back;
    private TextView tv_baseact_center;
    private TextView tv_orderdetailname;
    private TextView tv_orderdetailphone;
    private TextView tv_odaddress;
    private TextView tv_odordernum;
    private TextView tv_ordertailtime;
    private TextView tv_odmemo;
    private TextView tv_odpaystyle;
    private LinearLayout ll_od_adgoods;
    private TextView tv_od_totalmoney;

    /**
     * Both come from intent extras in initView and are sent unchanged as request parameters; a
     * missing extra leaves the field null.
     */
    private String token;
    private String order_id;
    private TextView tv_noorder;
    private LinearLayout ll_hasorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting no title has to come before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_detail);
        initView();
        initTopBar();
        getOrderDetailInterface();
    }

    /**
     * 找到view
     */
    private void initView() {
        ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
        tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
        tv_orderdetailname = (TextView) findViewById(R.id.tv_orderdetailname);
        tv_orderdetailphone = (TextView) findViewById(R.id.tv_orderdetailphone);
        tv_odaddress = (TextView) findViewById(R.id.tv_odaddress);
        tv_odordernum = (TextView) findViewById(R.id.tv_odordernum);
        tv_ordertailtime = (TextView) findViewById(R.id.tv_ordertailtime);
        tv_odmemo = (TextView) findViewById(R.id.tv_odmemo);
        tv_odpaystyle = (TextView) findViewById(R.id.tv_odpaystyle);
        tv_od_totalmoney = (TextView) findViewById(R.id.tv_od_totalmoney);
        ll_od_adgoods = (LinearLayout) findViewById(R.id.ll_od_adgoods);
        tv_noorder = (TextView) findViewById(R.id.tv_noorder);
        ll_hasorder = (LinearLayout) findViewById(R.id.ll_hasorder);
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        order_id = intent.getStringExtra("order_id");
        ib_baseact_back.setOnClickListener(this);

    }



    /**
     * 订单详情页接口
     */
    private void getOrderDetailInterface() {
        // The wait dialog opened here is closed at the top of backSuccessHttp.
        showWaitDialog();
        String url = UrlConfig.getGoodInfo();
        Map<String,String> params = new HashMap<String, String>();
        params.put("token",token);
        params.put("order_id",order_id);
        // HTTP_ORDER_GETORDERINFO is the request code that backSuccessHttp switches on to
        // recognise this reply.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,this,url,params,this, HttpStaticApi.HTTP_ORDER_GETORDERINFO);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        // Dismissed before the code is checked, so the dialog closes for every successful reply.
        dismissDialog();
        switch (method) {
            case HttpStaticApi.HTTP_ORDER_GETORDERINFO:
                //订单详情
                Log.e("订单详情页面",data);
                try {
                    // Status is read as an integer and msg as text straight from the JSON; if
                    // either key is absent, JSONException skips all binding and only prints the
                    // trace.
                    JSONObject obj = new JSONObject(data);
                    int status = obj.getInt("status");
                    String msg = obj.getString("msg");
                    if(status == 0){
                        // Content and empty views are swapped on each reply, so a later status 1
                        // hides data bound earlier.
                        tv_noorder.setVisibility(View.GONE);
                        ll_hasorder.setVisibility(View.VISIBLE);
                        // The same text is parsed a second time with Gson into the bean that holds
                        // the fields.
                        _OrderDetailBean detailBean = GsonUtil.json2Bean(data,_OrderDetailBean.class);
                        _OrderDetailBean.Data detailData = detailBean.data;
                        List<_OrderDetailBean.Data.Order_info> order_info = detailData.order_info;
                        String consignee_username = detailData.consignee_username;
                        String shr_mobile = detailData.shr_mobile;
                        String address = detailData.address;
                        String order_number = detailData.order_number;
                        String add_time = detailData.add_time;
                        String order_memo = detailData.order_memo;
                        String pay_type = detailData.pay_type;
                        String total_costs = detailData.total_costs;
                        tv_orderdetailname.setText(consignee_username);
                        tv_orderdetailphone.setText(shr_mobile);
                        tv_odaddress.setText(address);
                        tv_odordernum.setText(order_number);
                        tv_ordertailtime.setText(add_time);
                        // Concatenating with an empty string turns a null memo into the text null
                        // rather than passing null to setText.
                        tv_odmemo.setText("" + order_memo);
                        // Payment type 1 shows online payment and 2 shows cash on delivery; any
                        // other value leaves the label unchanged.
                        if(pay_type.equals("1")){
                            tv_odpaystyle.setText("在线支付");
                        }
                        else if(pay_type.equals("2")){
                            tv_odpaystyle.setText("货到付款");
                        }
                        tv_od_totalmoney.setText(total_costs);
                        // Old rows are removed first so a repeated reply does not stack a second
                        // copy of the items.
                        ll_od_adgoods.removeAllViews();
                        for (int i = 0;i<order_info.size();i++){
                            // Rows are inflated without a parent, so their layout parameters come
                            // from the params object given to addView.
                            LinearLayout ll_addgood = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ll_orderdetial_add,null);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            ImageView iv_goodimage = (ImageView) ll_addgood.findViewById(R.id.iv_goodimage);
                            TextView tv_goodname = (TextView) ll_addgood.findViewById(R.id.tv_goodname);
                            TextView tv_goodnum = (TextView) ll_addgood.findViewById(R.id.tv_goodnum);
                            TextView tv_goodprice = (TextView) ll_addgood.findViewById(R.id.tv_goodprice);
                            TextView tv_goodunit = (TextView) ll_addgood.findViewById(R.id.tv_goodunit);
                            //线
                            View view_line = ll_addgood.findViewById(R.id.view_line);
                            //赋值
                            _OrderDetailBean.Data.Order_info orderGood = order_info.get(i);
                            String crate = orderGood.crate;
                            String edition_img1 = orderGood.edition_img1;
                            Glide.with(ctx).load(edition_img1).into(iv_goodimage);
                            String g_name = orderGood.g_name;
                            String yd_mprice = orderGood.yd_mprice;
                            String yd_unit = orderGood.yd_unit;
                            tv_goodname.setText(g_name);
                            // Quantity and unit get literal prefixes: crate 3 and unit kg display
                            // as X3 and /kg beside the price text.
                            tv_goodnum.setText("X"+crate);
                            tv_goodprice.setText(yd_mprice);
                            tv_goodunit.setText("/"+yd_unit);

                            // Only the last row hides its divider, so lines appear between rows.
                            if(i== order_info.size()-1){
                                view_line.setVisibility(View.GONE);
                            }
                            ll_od_adgoods.addView(ll_addgood,params);
                        }
                    }
                    else if(status == 1){
                        // For status 1 the empty view replaces the content and msg appears as a
                        // toast; other statuses change neither view.
                        tv_noorder.setVisibility(View.VISIBLE);
                        ll_hasorder.setVisibility(View.GONE);
                        ToastUtils.ShowToast(this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        // Adds nothing beyond the base class handling, so a failed request leaves the current
        // views as they are.
        super.backFailureHttp(data, method);
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("订单详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_baseact_back:
                back();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking relies on onResume and onPause being reported in pairs for each
        // activity.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
