/*
 * Shows the outcome of a withdrawal using values passed in the launching intent, and lets the user
 * send a withdraw request to the server. onCreate binds the ButterKnife fields before initTopBar
 * and initView, because both use tv_baseact_center or ib_baseact_back. initView copies the extras
 * into text views and keeps money and wall_id in fields, which hasDoneListInterface later posts
 * with the user's token under request id 10004. backSuccessHttp parses that reply's status and
 * message, toasts the message, and closes the screen only when status is "0".
 */
package com.selnerex.kansyun.geek;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._AlipayResultBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 提现结果
 */
public class WithdrawalResultActivity extends BaseActivity {


    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;



    private String money;
    private String wall_id;

    _AlipayResultBean bean;
    UserInfo info;

    private TextView et_account;
    private TextView tv_count;
    private TextView tv_num;
    private TextView tv_time;
    private Button btn_next;

    private TextView tv_reality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawalresult);
        // Must run before initTopBar and initView, since both dereference bound fields that stay
        // null until this call.
        ButterKnife.bind(this);
        initTopBar();


        initView();

    }

    private void initView() {

        // Kept in a field because hasDoneListInterface sends it later; the other extras are only
        // displayed.
        wall_id=getIntent().getStringExtra("wall_id");


        money=getIntent().getStringExtra("money");
        String fee=getIntent().getStringExtra("fee");
        String time=getIntent().getStringExtra("time");
        String account=getIntent().getStringExtra("account");

        String reality=getIntent().getStringExtra("wallet_money");


        et_account = (TextView)findViewById(R.id.et_account);
        tv_count = (TextView)findViewById(R.id.tv_count);
        tv_num = (TextView)findViewById(R.id.tv_num);
        tv_time = (TextView)findViewById(R.id.tv_time);
        btn_next = (Button)findViewById(R.id.btn_next);
        tv_reality=(TextView)findViewById(R.id.tv_reality);

        et_account.setText(account);
        // Amounts are shown as the raw extra strings plus the yuan suffix, so a missing extra
        // displays as "null元" through Java string concatenation.
        tv_count.setText(money+"元");
        tv_time.setText(time);
        tv_num.setText(fee+"元 （此手续费为支付宝平台扣除）");
        tv_reality.setText(reality+"元");




        ib_baseact_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasDoneListInterface();
            }
        });
    }

    /*头部布局的内容*/
    @Override
    public void initTopBar() {

        tv_baseact_center.setText("提现结果");

    }

    private void hasDoneListInterface() {
        info = UserInfo.instance(this);
        showWaitDialog();
        btn_next.setFocusable(false);
        String url = UrlConfig.sellerWithdraw();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        // The type field is always the fixed string "2", sent with the amount and wallet id read
        // from the intent in initView.
        map.put("type", "2");
        map.put("money", money);
        map.put("wall_id", wall_id);
        // This activity is both the context and the callback; request id 10004 routes the reply to
        // the matching case in backSuccessHttp.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10004);
    }

    @Override
    public void backSuccessHttp(String data, int mMthodID) {
        super.backSuccessHttp(data, mMthodID);
        switch (mMthodID) {
            case 10004:
                Log.e("提现", data);
                try {
                    // Pulls status and msg out of the JSON reply; on a JSONException the trace is
                    // printed and the screen stays open with no toast.
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    // Status "0" counts as success, so the app toasts and closes; any other status
                    // toasts the server message and keeps the screen open so the user can press
                    // again.
                    if (status.equals("0")) {
                        ToastUtils.makeShortText(this, msg);
                        finish();
                    } else {
                        ToastUtils.makeShortText(this, msg);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int mMthodID) {
        super.backFailureHttp(data, mMthodID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
