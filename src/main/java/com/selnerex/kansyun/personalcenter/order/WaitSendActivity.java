/*
 * Shows the details of one order that is waiting to ship. onCreate binds the views, reads the
 * token and order_id extras from the Intent, and posts them to the order-info endpoint. The reply
 * arrives in backSuccessHttp. It reads status and msg with org.json, then parses the same text
 * with Gson into _OrderDetailBean. It fills the recipient, address, order number, time, shop,
 * coupon and payment labels, and inflates one row per ordered item into ll_od_adgoods. The
 * order_info field is shared by that fill pass and the row click listeners, which read it later by
 * index to open the goods detail screen.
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

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean._OrderDetailBean;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitSendActivity extends BaseActivity implements View.OnClickListener {


    // 本地存取token的节点
    private String token;
    /**
     * Read from the launching Intent in initView. Either one is null if the caller left it out,
     * and it is put into the request map as it stands.
     */
    private String order_id;
    // 控件组件
    private TextView ib_baseact_back, tv_baseact_center, tv_orderdetailname, tv_orderdetailphone,
            tv_odaddress, tv_shopname, tv_odordernum, tv_ordertailtime, tv_cou_money, tv_methed;
    private LinearLayout ll_od_adgoods;
    /**
     * Holds the item for the current pass of the row loop in backSuccessHttp, so after the loop it
     * refers to the last item.
     */
    private _OrderDetailBean.Data.Order_info order_info2;
    /**
     * Item list from the last successful reply. The row click listeners index into it, so its
     * order must match the child order of ll_od_adgoods.
     */
    private List<_OrderDetailBean.Data.Order_info> order_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_waitsend);

        // initView must run first: initTopBar writes to tv_baseact_center, which is bound there,
        // and the request needs the token and order_id read there.
        initView();
        initTopBar();

        // The request is asynchronous, so the views keep their layout text until backSuccessHttp
        // fills them.
        getOrderDetailInterface();

    }

    private void initView() {
        ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
        tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
        tv_orderdetailname = (TextView) findViewById(R.id.tv_personName);
        tv_orderdetailphone = (TextView) findViewById(R.id.tv_phone);
        tv_odaddress = (TextView) findViewById(R.id.tv_address);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        // 订单编号
        tv_odordernum = (TextView) findViewById(R.id.tv_orderid);
        tv_ordertailtime = (TextView) findViewById(R.id.tv_time);

        ll_od_adgoods = (LinearLayout) findViewById(R.id.ll_od_adgoods);

        tv_cou_money = (TextView) findViewById(R.id.tv_cou_money);
        tv_methed = (TextView) findViewById(R.id.tv_methed);

        Intent intent = getIntent();
        // 获取token
        token = intent.getStringExtra("token");
        // 获取order_id
        order_id = intent.getStringExtra("order_id");

        ib_baseact_back.setOnClickListener(this);

    }

    /**
     * Shows the wait dialog and posts token and order_id. The tag HTTP_ORDER_GETORDERINFO routes
     * the reply to the matching case in backSuccessHttp, where the dialog is dismissed.
     */
    private void getOrderDetailInterface() {

        showWaitDialog();
        // 接口
        String url = UrlConfig.getGoodInfo();
        // map集合
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("order_id", order_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
                this, url, map, this,
                HttpStaticApi.HTTP_ORDER_GETORDERINFO);

    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        // Dismissed before the switch, so the dialog closes for every tag, including tags this
        // screen does not handle.
        dismissDialog();

        switch (method) {
            case HttpStaticApi.HTTP_ORDER_GETORDERINFO:
                Log.e("订单详情页面",data);
                try {
                    JSONObject obj = new JSONObject(data);
                    // getInt and getString throw JSONException when a key is missing, which skips
                    // every view update and lands in the catch below.
                    int status = obj.getInt("status");
                    String msg = obj.getString("msg");
                    // 0 fills the screen and 1 shows the server msg. Any other status leaves the
                    // screen unchanged.
                    if (status == 0) {
                        _OrderDetailBean detailBean = GsonUtil.json2Bean(data, _OrderDetailBean.class);
                        _OrderDetailBean.Data mData = detailBean.data;
                        order_info = mData.order_info;
                        String consignee_username = mData.consignee_username;
                        String shr_mobile = mData.shr_mobile;
                        String address = mData.address;
                        String order_number = mData.order_number;
                        String add_time = mData.add_time;
                        // 其他信息
                        String cou_money = mData.cou_money;
                        String pay_type = mData.pay_type;

                        tv_orderdetailname.setText("收件人： " + consignee_username);
                        tv_orderdetailphone.setText(shr_mobile);
                        tv_odaddress.setText("收货地址： " + address);
                        tv_odordernum.setText("订单号： " + order_number);
                        tv_ordertailtime.setText("下单时间： " + add_time);
                        tv_shopname.setText("商家： " + mData.sel_shopname);
                        // An empty coupon amount becomes the no-coupon label. Otherwise the amount
                        // gets a currency suffix, e.g. "5" shows as 优惠券: 5元.
                        if (StringUtil.isEmpty(cou_money)) {
                            tv_cou_money.setText("未使用优惠券");
                        } else {
                            tv_cou_money.setText("优惠券: " + cou_money + "元");
                        }
                        // Only the values "1" and "2" set the payment label; any other value
                        // leaves the layout's text.
                        if (pay_type.equals("1")) {
                            tv_methed.setText("支付方式 ： 在线支付");
                        } else if (pay_type.equals("2")) {
                            tv_methed.setText("支付方式 ： 在线支付");
                        }


                        // Clearing first stops rows from doubling if a reply is handled again, and
                        // keeps child index i equal to order_info index i.
                        ll_od_adgoods.removeAllViews();
                        for (int i = 0; i < order_info.size(); i++) {
                            // The row is inflated with a null parent, so its root layout params
                            // are not used; the params built next give wrap_content for both width
                            // and height.
                            LinearLayout ll_addgood = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ll_orderdetial_add, null);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            // 拿到控件
                            ImageView iv_goodimage = (ImageView) ll_addgood.findViewById(R.id.iv_goodimage);
                            TextView tv_goodname = (TextView) ll_addgood.findViewById(R.id.tv_goodname);
                            TextView tv_goodnum = (TextView) ll_addgood.findViewById(R.id.tv_goodnum);
                            TextView tv_goodprice = (TextView) ll_addgood.findViewById(R.id.tv_goodprice);
                            View view_line = ll_addgood.findViewById(R.id.view_line);

                            order_info2 = order_info.get(i);
                            String crate =order_info2.crate;
                            String edition_img1 = order_info2.edition_img1;
                            EaseUserUtils.setPicBackgroud(this, iv_goodimage, edition_img1);
                            String g_name = order_info2.g_name;
                            String yd_mprice =order_info2.yd_mprice;
                            tv_goodname.setText(g_name);
                            // The quantity gets an X prefix, e.g. crate "3" shows as X3. The price
                            // is shown as received.
                            tv_goodnum.setText("X" +crate);
                            tv_goodprice.setText(yd_mprice);

                            // The separator is turned on for every row except the last. With three
                            // items, rows 0 and 1 show it, and row 2 keeps the layout's default
                            // visibility.
                            if (i!=order_info.size()-1){
                                view_line.setVisibility(View.VISIBLE);
                            }

                            ll_od_adgoods.addView(ll_addgood, params);
                        }

                        // Listeners are attached in a second pass over the children. The container
                        // was cleared and filled in list order, so child i matches order_info item
                        // i.
                        for (int i = 0; i < ll_od_adgoods.getChildCount(); i++) {
                            //声明一个用来存放mPosition的变量,必须为final
                            final int mPosition=i;
                            LinearLayout childAt = (LinearLayout) ll_od_adgoods.getChildAt(i);
                            childAt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(WaitSendActivity.this, GoodDetailActivity.class);
                                    // sel_id and sg_id of the clicked item are the two extras
                                    // GoodDetailActivity is started with.
                                    intent.putExtra("sel_id", order_info.get(mPosition).sel_id);
                                    intent.putExtra("sg_id", order_info.get(mPosition).sg_id);
                                    startActivity(intent);
                                }
                            });


                        }






                    } else if (status == 1) {
                        // Status 1 shows the server message as a toast and leaves any earlier
                        // content in place.
                        ToastUtils.ShowToast(this, msg);
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged. The dialog was already dismissed above, so the
                    // screen stays in whatever state it had.
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        // Adds nothing to the base handling, so no view changes on failure.
        super.backFailureHttp(data, method);
    }

    @Override
    public void initTopBar() {
        // Title text for this screen; onCreate calls this after initView has bound the view.
        tv_baseact_center.setText("等待发货");
    }

    @Override
    public void onClick(View v) {
        // Only the back control is wired to this listener, in initView.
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
        // Reports this screen's resume to the analytics agent; onPause sends the matching pause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
