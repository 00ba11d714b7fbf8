/*
 * Seller wallet screen. onCreate injects views, sets the title, places a ShopWalletRecordFragment
 * in the record container and POSTs the user token to the wallet API, whose reply goes to
 * WalletResponseCallback. parseWallet turns a JSON reply into the total and withdrawable balance
 * labels, saves the withdrawable amount to the sel_money preferences and calls refreshWallet.
 * onResume requests the wallet again, so each return to the screen reloads it. A bind-dialog
 * helper wires two alternative account forms, their checkboxes and the confirm/cancel handlers to
 * listener classes.
 */
package com.selnerex.kansyun.sellercenter;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellerWalletBean;
import com.selnerex.kansyun.bean._ShopUpdate;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.seller.fragment.ShopWalletRecordFragment;
import com.selnerex.kansyun.utils.EditTextUtils;
import com.selnerex.kansyun.utils.FocusClearListener;
import com.selnerex.kansyun.utils.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

public class ShopWalletEntry extends BaseFragmentActivity {

    @ViewInject(R.id.tv_baseact_center)
    TextView titleView;

    @ViewInject(R.id.ib_baseact_back)
    ImageButton backButton;

    @ViewInject(R.id.tv_sw_getcash)
    TextView getCashView;

    @ViewInject(R.id.tv_sw_balance)
    TextView balanceView;

    @ViewInject(R.id.tv_sw_goodsbalance)
    TextView goodsBalanceView;

    @ViewInject(R.id.tv_could_mention)
    TextView couldMentionView;

    _SellerWalletBean walletBean ;
    _ShopUpdate shopUpdate;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private View view;
    SharedPreferences.Editor editor;
    UserInfo userInfo;
    private _ShopUpdate.Data shopData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView; Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shopwalletdetail);
        userInfo = UserInfo.instance(this);

        ViewUtils.inject(this);
        initTitle();
        addRecordFragment();
        loadWallet();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key, including back, before the default handling that finishes the
        // activity on back.
        refreshWallet();
        return super.onKeyDown(keyCode, event);
    }

    private void addRecordFragment() {
        ShopWalletRecordFragment shopWalletRecordFragment = new ShopWalletRecordFragment();
        FragmentManager fm =getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is added, not replaced, into fl_shopwallet_record, and commit schedules the
        // transaction rather than running it at once.
        ft.add(R.id.fl_shopwallet_record, shopWalletRecordFragment);
        ft.commit();
    }

    @Override
    public void initTitle() {
        titleView.setText("店铺钱包");
    }

    @OnClick(R.id.ib_baseact_back)
    void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.btn_bindcard)
    void onBindAlipayClick(View view) {
        Intent intent = new Intent(ShopWalletEntry.this, BindAlipayActivity.class);
        startActivity(intent);

    }

    private void loadWallet() {
        startLoading();
        String url = UrlConfig.BASE_URL + "index.php?g=api&m=seller&a=wallet";
        String token = userInfo.token;
        // The constructor argument is the connect timeout and configSoTimeout sets the read
        // timeout, both 10000 ms, so a stalled server fails the request after about 10 seconds.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configSoTimeout(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new WalletResponseCallback(this));
    }

    /**
     * A null bean or a bean without its data object returns early, leaving the labels and the
     * stored amount as they were.
     */
    protected void parseWallet(String responseInfo){
        walletBean=JsonParser.parse(responseInfo.toString(), _SellerWalletBean.class);
        if (walletBean == null || walletBean.data == null) {
            return;
        }
        _SellerWalletBean.Data data =walletBean.data;
        //钱包余额显示
        balanceView.setText("￥" + data.sel_totalmoney);
        couldMentionView.setText("￥" + data.sel_money);

        prefs = getSharedPreferences("sel_money", MODE_PRIVATE);
        prefsEditor =prefs.edit();
        // The withdrawable amount is kept in a private preferences file named sel_money under the
        // same key, and commit writes it synchronously before refreshWallet runs.
        prefsEditor.putString("sel_money", data.sel_money);
        prefsEditor.commit();
        refreshWallet();
    }

    /**绑定银行卡和淘宝*/
    private void showBindDialog(final Dialog dialog, View layout) {
        //绑定银行卡和淘宝
        final CheckBox btnBindTaobao = (CheckBox)layout.findViewById(R.id.btn_bindcard_tb);
        final CheckBox btnBindCard = (CheckBox)layout.findViewById(R.id.btn_bindcard_bank);
        LinearLayout llBindTB = (LinearLayout)layout.findViewById(R.id.ll_bindtb);
        LinearLayout llBindBankCard = (LinearLayout)layout.findViewById(R.id.ll_bindbankcrad);
        // The first option starts checked. Each checkbox listener receives its own checkbox and
        // layout first and the opposite pair second, giving it both sides of the choice.
        btnBindTaobao.setChecked(true);
        btnBindTaobao.setOnClickListener(new BindTbClickListener(this,btnBindTaobao,btnBindCard,llBindTB,llBindBankCard));
        btnBindCard.setOnClickListener(new BindBankClickListener(this,btnBindCard,btnBindTaobao,llBindBankCard,llBindTB));
        //绑定淘宝
        EditText etBindTBName = (EditText) layout.findViewById(R.id.et_bindtb_name);
        EditText etBindTBCount = (EditText) layout.findViewById(R.id.et_bindtb_count);
        etBindTBName.setOnFocusChangeListener( new FocusClearListener());
        etBindTBCount.setOnFocusChangeListener(new FocusClearListener());
        // The input type is chosen from whatever text the field holds when the dialog is set up:
        // text containing @ gets the bare email variation, and any other text gets the text class
        // combined with the email variation.
        if (etBindTBCount.getText().toString().trim().contains("@")){
            etBindTBCount.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }else{
            etBindTBCount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        //绑定银行卡
        EditText etBindBankName = (EditText) layout.findViewById(R.id.et_bindbank_name);
        EditText etBindBankId = (EditText) layout.findViewById(R.id.et_bindbank_cardid);
        EditTextUtils.applyFilter(etBindBankId);
        etBindBankName.setOnFocusChangeListener(new FocusClearListener());
        etBindBankId.setOnFocusChangeListener(new FocusClearListener());
        RelativeLayout backBankBinded = (RelativeLayout) layout.findViewById(R.id.btn_bindbank_ok);
        ImageView backBankCancle = (ImageView) layout.findViewById(R.id.iv_bindbank_cancle);
        backBankCancle.setOnClickListener(new BindCancelListener(this,dialog));
        // The confirm listener receives both checkboxes, all four input fields and the dialog,
        // while the cancel listener receives only the activity and the dialog.
        backBankBinded.setOnClickListener(new BindConfirmListener(this,btnBindTaobao,etBindTBName,etBindTBCount,dialog,btnBindCard,etBindBankName,etBindBankId));
    }



    @Override
    public void onResume() {
        // loadWallet is called before super.onResume. Because onResume also follows onCreate, a
        // fresh launch sends the wallet request twice, and each later resume sends it again.
        loadWallet();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
