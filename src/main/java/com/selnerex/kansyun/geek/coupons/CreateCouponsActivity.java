/*
 * Lets the user pick an expiry date (and, optionally, a start date) from one year-month-day
 * picker, enter an amount and a quantity, and post them as a coupon issue request. One picker
 * dialog serves both date labels. It reports through onDateSet, and btn_id, set just before the
 * dialog is shown, decides which label gets the formatted date. Pressing confirm checks expiry,
 * amount and quantity in that order and only then calls sendCoupons. A success callback carrying
 * request code 2034 shows a toast and closes the screen.
 */
package com.selnerex.kansyun.geek.coupons;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ToastUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CreateCouponsActivity extends BaseFragmentActivity implements View.OnClickListener,OnDateSetListener {

    private TextView tv_set,tv_sure;
    private EditText et_money,et_total;
    /**
     * The pattern used by getDateToString; the expiry label's text is also sent as endtime, so
     * changing this pattern changes the request payload.
     */
    SimpleDateFormat year_month_day_sf = new SimpleDateFormat("yyyy-MM-dd");
    private TextView tv_start,tv_out;
    /**
     * Built once in initView and shown by both date labels; btn_id tells onDateSet which label the
     * picked value belongs to.
     */
    TimePickerDialog mDialogYearMonthDay;
    private long  startMill,outMill;
    /**
     * 0 means the start label opened the picker and 1 the expiry label; it must be set before the
     * dialog is shown.
     */
    private int  btn_id;
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createcoupons);
        initView();
        addListner();

    }

    private void addListner() {
        tv_set.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_out.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    private void initView() {
        et_money = (EditText) findViewById(R.id.et_money);
        et_total = (EditText) findViewById(R.id.et_total);
        tv_set = (TextView) findViewById(R.id.tv_set);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_out = (TextView) findViewById(R.id.tv_out);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        // The picker shows year, month and day wheels only, and this activity receives the result
        // through onDateSet.
        mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCallBack(this)
                .setThemeColor(getResources().getColor(R.color.white))
                .setWheelItemTextSize(14)
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_start:
                // Set before show so that onDateSet writes into the start label.
                btn_id = 0;
                mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.tv_out:
                btn_id = 1;
                mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.tv_sure:
                String startTime = tv_start.getText().toString().trim();
                String outTime =tv_out.getText().toString().trim();
                // The checks stop at the first empty field, so only one toast appears per tap; the
                // start label is read but not required.
                if (TextUtils.isEmpty(outTime)){
                    ToastUtils.makeShortText(this,"请选择过期时间");
                }else if(TextUtils.isEmpty(et_money.getText())){
                    ToastUtils.makeShortText(this,"请填写发放金额");
                }else  if(TextUtils.isEmpty(et_total.getText())){
                    ToastUtils.makeShortText(this,"请填写发放数量");
                }else {

                    sendCoupons();
                }
                break;

        }
    }

    /**
     * Takes the token from UserInfo, shows the wait dialog and posts money and number as typed,
     * with endtime as the label's yyyy-MM-dd text rather than the stored milliseconds; 2034 comes
     * back as the method argument of the callbacks, so the response can be matched.
     */
    private void sendCoupons(){

        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.send_coupons();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token",info.getToken());
        map.put("money",et_money.getText().toString());
        map.put("number",et_total.getText().toString());
        map.put("endtime",tv_out.getText().toString());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2034);

    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            // Any successful response for this request counts as issued; the body is only logged,
            // not parsed.
            case 2034:

                Log.e("发优惠券",data);
                ToastUtils.makeShortText(this,"优惠券发放成功");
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
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        String text = getDateToString(millseconds);
        // Any other btn_id value leaves both labels unchanged.
        if(btn_id == 0){
            startMill = millseconds;
            tv_start.setText(text);
        }else if(btn_id == 1){
            outMill = millseconds;
            tv_out.setText(text);
        }
    }
    public String getDateToString(long time) {
        return year_month_day_sf.format(new Date(time));
    }
}
