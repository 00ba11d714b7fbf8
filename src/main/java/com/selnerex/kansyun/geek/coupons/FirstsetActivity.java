/*
 * Shop information setup screen. On creation it fetches the shop's current info and shows its
 * address. On save it requires a non-empty shop name, hides the keyboard and asks for confirmation
 * in a popup that repeats the name and address. Confirming posts the name; on success it opens
 * ActivityGoToHanshu with a coupon-check URL carrying the token, then finishes. Both requests use
 * AnsynHttpRequest with this activity as the callback, and backSuccessHttp tells them apart by the
 * codes 2034 (load) and 2016 (save).
 */
package com.selnerex.kansyun.geek.coupons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善店铺信息页面，店铺名称必填
 */

public class FirstsetActivity extends BaseActivity implements View.OnClickListener{

    private TextView ib_baseact_back;
    private TextView tv_baseact_center;
    /**
     * ll_main is the view the confirmation popup is centred on.
     */
    private LinearLayout ll_address,ll_main;
    private EditText et_shopname;
    private TextView tv_address,tv_save;
    /**
     * Refreshed from UserInfo.instance before each request; the save-success branch reads its
     * token again to build the follow-up URL.
     */
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firstset);

        initView();
    }

    private void initView() {
        tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
        tv_baseact_center.setText("设置店铺信息");
        ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_save = (TextView) findViewById(R.id.tv_save);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        et_shopname = (EditText) findViewById(R.id.et_shopname);

        ib_baseact_back.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // Loading starts during view setup, so the address label fills in later, when the 2034
        // response arrives.
        loadShopInfo();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.ib_baseact_back:

                finish();
                break;
            case R.id.tv_save:

                // An empty name stops here with a toast; nothing is sent until the popup's confirm
                // button is pressed.
                if(StringUtil.isEmpty(et_shopname.getText().toString())){

                    ToastUtils.makeShortText(getApplicationContext(),"请输入店铺名称");
                }else {

                    // The soft keyboard is closed before the popup appears over the window.
                    hideInputMethod(this);
                    showPopupWindow(ll_main);
                }
                break;
        }


    }
    /**
     * Builds the confirmation popup from alert_coupons, copying the current address label text
     * (prefix included) and the typed name. It dims the activity window while shown and restores
     * it on dismiss.
     */
    public void showPopupWindow(View v) {

        LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.alert_coupons, null);
        TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
        TextView tv_addre = (TextView) layout.findViewById(R.id.tv_addre);
        TextView tv_cencle = (TextView) layout.findViewById(R.id.tv_cencle);
        TextView tv_commit = (TextView) layout.findViewById(R.id.tv_commit);
        tv_addre.setText(tv_address.getText().toString());
        tv_name.setText(et_shopname.getText().toString());
        // Measuring with unspecified specs sizes the inflated layout to its content before it is
        // wrapped in a WRAP_CONTENT popup.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);// 使弹窗可获得焦点
        // 设置PopupWindow进入和退出动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Half-transparent window while the popup is up; only the dismiss listener sets alpha back
        // to 1, so every way out of the popup must go through dismiss.
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);
        // A non-null background lets the popup close on an outside touch or the back key on
        // platform versions that need one for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onDismiss() {
                // 恢复背景亮度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        tv_cencle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The save request goes out before the popup closes; its result arrives later in
                // backSuccessHttp under code 2016.
                saveShopInfo();

                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sends only the token; the response is handled under code 2034.
     */
    private void loadShopInfo() {

        info =UserInfo.instance(this);

        showWaitDialog();
        String url = UrlConfig.shopInfo();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token",info.getToken());

        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this,2034);
    }
    /**
     * Posts the token and the name as typed; the response is handled under code 2016.
     */
    private void saveShopInfo() {

        info =UserInfo.instance(this);

        showWaitDialog();
        String url = UrlConfig.save_shop_info();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token",info.getToken());
        map.put("shopname",et_shopname.getText().toString());

        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this,2016);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case 2034:

                Log.e("店铺地址",data);
                try {
                    // Expects an object whose "data" object holds "address"; if either key is
                    // missing, the JSONException is caught and the label keeps its previous text.
                    JSONObject object1 = new JSONObject(data);
                    JSONObject object = object1.getJSONObject("data");
                    // This prefixed text is what showPopupWindow later copies into the popup's
                    // address field.
                    tv_address.setText("默认店铺地址："+object.getString("address"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2016:

                Log.e("店铺名称",data);
                ToastUtils.makeShortText(getApplicationContext(),"保存成功");
                // The token is appended with '&', as an extra query parameter on whatever
                // check_coupons() returns; the "shop" extra is passed to the next activity along
                // with the url.
                startActivity(new Intent(ctx, ActivityGoToHanshu.class).putExtra("url", UrlConfig.check_coupons() + "&token=" + info.getToken()).putExtra("shop","shop"));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics page tracking; each onResume call is paired with an onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public void hideInputMethod(Activity activity) {
        // With no focused view there is no window token to use, so the method returns without
        // doing anything.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            try {
                // Any exception while hiding the keyboard is printed and otherwise ignored.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
