/*
 * Lets the user bind a withdrawal account, either an Alipay account or a bank card, and then shows
 * the bound details in place of the entry forms. onCreate injects the views and sets the title.
 * initData then reads a saved type from the "shopwallet" preferences to decide which of the four
 * layouts stay visible. bindTB and bindBank attach the focus and submit listeners. Each submit
 * checks its fields, writes them with a type tag into its own preferences file ("tbcount" or
 * "bankcount"), sets isfirstcash in the wallet preferences held in walletsp, and swaps its entry
 * form for its display layout.
 */
package com.selnerex.kansyun;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.utils.CheckBankCode;
import com.selnerex.kansyun.utils.CheckEmailPhoneID;
import com.selnerex.kansyun.utils.EditTextFocusHideHint;
import com.selnerex.kansyun.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定用户账户信息,进行提现操作
 */
public class BindStyle extends BaseActivity {

    @ViewInject(R.id.ib_baseact_back)
    ImageButton ib_baseact_back;
    @ViewInject(R.id.tv_baseact_center)
    TextView tv_baseact_center;

    /**绑定支付宝的布局*/
    @ViewInject(R.id.ll_bindcard_tb)
    LinearLayout ll_bindcard_tb;
    @ViewInject(R.id.et_bind_tbname)
    EditText et_bind_tbname;
    @ViewInject(R.id.et_bind_tbcount)
    EditText et_bind_tbcount;
    @ViewInject(R.id.rl_bind_tbcommit)
    RelativeLayout rl_bind_tbcommit;
    /**绑定银行卡的布局*/
    @ViewInject(R.id.ll_bindcard_bank)
    LinearLayout ll_bindcard_bank;
    @ViewInject(R.id.et_bind_bankname)
    EditText et_bind_bankname;
    @ViewInject(R.id.et_bind_bankbranch)
    EditText et_bind_bankbranch;
    @ViewInject(R.id.et_bind_realname)
    EditText et_bind_realname;
    @ViewInject(R.id.et_bind_bankcardid)
    EditText et_bind_bankcardid;
    @ViewInject(R.id.rl_bind_bankcommit)
    RelativeLayout rl_bind_bankcommit;
    /**绑定后显示支付宝的布局*/
    @ViewInject(R.id.ll_bindstyle_tb)
    LinearLayout ll_bindstyle_tb;
    @ViewInject(R.id.tv_bind_tbname)
    TextView tv_bind_tbname;
    @ViewInject(R.id.tv_bind_tbcount)
    TextView tv_bind_tbcount;
    /**绑定后显示银行卡的布局*/
    @ViewInject(R.id.ll_bindstyle_bank)
    LinearLayout ll_bindstyle_bank;
    @ViewInject(R.id.tv_bind_bankcount)
    TextView tv_bind_bankcount;//银行卡
    @ViewInject(R.id.tv_bind_branchcount)
    TextView tv_bind_branchcount;//支行
    @ViewInject(R.id.tv_bind_realname)
    TextView tv_bind_realname;//真实姓名
    @ViewInject(R.id.tv_bind_cardid)
    TextView tv_bind_cardid;//银行卡卡号

    /**
     * Wallet preferences, opened in initData; its type is read there, and both submit listeners
     * write isfirstcash through it, so it stays null until initData has run.
     */
    private SharedPreferences walletsp;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.bind_style);
        // Injection must come before initTopBar and initData, because both use the @ViewInject
        // fields, which are unset until then.
        ViewUtils.inject(this);
        initTopBar();
        // Runs before the listeners are wired so that walletsp is already assigned when any submit
        // handler uses it.
        initData();
        bindTB();
        bindBank();

    }
    /**
     * Wires the bank-card form: each field hides its hint on focus, CheckBankCode formats the
     * card-number field, and the submit handler checks, saves and displays the card.
     */
    private void bindBank(){
        et_bind_bankname.setOnFocusChangeListener(new EditTextFocusHideHint());
        et_bind_bankbranch.setOnFocusChangeListener(new EditTextFocusHideHint());
        et_bind_realname.setOnFocusChangeListener(new EditTextFocusHideHint());
        et_bind_bankcardid.setOnFocusChangeListener(new EditTextFocusHideHint());
        CheckBankCode.bankCardNumAddSpace(et_bind_bankcardid);
        rl_bind_bankcommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bankname =et_bind_bankname.getText().toString();
                String branchname=et_bind_bankbranch.getText().toString();
                String realname=et_bind_realname.getText().toString();
                String cardid=et_bind_bankcardid.getText().toString();
                // If any of the four fields is empty, a toast is shown and the typed input is left
                // as it is.
                if (bankname.isEmpty()||"".equals(bankname)||branchname.isEmpty()||"".equals(branchname)||realname.isEmpty()||"".equals(realname)||cardid.isEmpty()||"".equals(cardid)){
                    ToastUtils.ShowToast(BindStyle.this,"任一项不能为空,请检查核对!");
                }else if (cardid.replace(" ","").length()>=16&&cardid.replace(" ","").length()<=19){
                    SharedPreferences spbank=getSharedPreferences("bankcount", MODE_PRIVATE);
                    SharedPreferences.Editor edit_bank = spbank.edit();
                    edit_bank.putString("bankname", bankname);
                    edit_bank.putString("branchname", branchname);
                    edit_bank.putString("realname", realname);
                    edit_bank.putString("cardid", cardid);
                    // Tags the entry in the "bankcount" file as a bank card with "bk".
                    edit_bank.putString("type","bk");
                    // commit() writes synchronously; every successful bind, bank or Alipay, sets
                    // this same wallet flag.
                    walletsp.edit().putBoolean("isfirstcash", true).commit();
                    edit_bank.commit();
                    // The card number is saved and displayed as typed, spaces included, because
                    // only the length check strips them.
                    tv_bind_bankcount.setText(bankname);
                    tv_bind_branchcount.setText(branchname);
                    tv_bind_realname.setText(realname);
                    tv_bind_cardid.setText(cardid);
                    ll_bindstyle_bank.setVisibility(View.VISIBLE);
                    ll_bindcard_bank.setVisibility(View.GONE);
                }else{
                    // A bad card length clears all four fields, the valid ones as well, and
                    // restores every hint, so the whole form starts over.
                    ToastUtils.ShowToast(BindStyle.this,"请输入正确的银行卡卡号!");
                    et_bind_bankname.setText("");
                    et_bind_bankbranch.setText("");
                    et_bind_realname.setText("");
                    et_bind_bankcardid.setText("");
                    et_bind_bankname.setHint("请输入您的开户行");
                    et_bind_bankbranch.setHint("请输入具体开户支行");
                    et_bind_realname.setHint("请输入您的姓名");
                    et_bind_bankcardid.setHint("请输入您的银行卡卡号");
                    et_bind_bankname.setCursorVisible(true);
                }
            }
        });
    }
    /**
     * Follows the same flow as bindBank for the Alipay form: a name plus an account, and the
     * account must pass CheckEmailPhoneID as an email or a mobile number.
     */
    private void bindTB(){
        et_bind_tbname.setOnFocusChangeListener(new EditTextFocusHideHint());
        et_bind_tbcount.setOnFocusChangeListener(new EditTextFocusHideHint());
        rl_bind_tbcommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tb =et_bind_tbname.getText().toString();
                String tb_count=et_bind_tbcount.getText().toString();
                if (tb.isEmpty()||"".equals(tb)||tb_count.isEmpty()||"".equals((tb_count))){
                    ToastUtils.ShowToast(BindStyle.this,"支付宝姓名或者支付宝账户不能为空");
                }else if (CheckEmailPhoneID.isEmail(tb_count)||CheckEmailPhoneID.isMobileNO(tb_count)){
                    SharedPreferences sp=getSharedPreferences("tbcount", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("tbname",tb);
                    edit.putString("tbcount",tb_count);
                    // Tags the entry in the "tbcount" file as Alipay with "tb".
                    edit.putString("type","tb");
                    walletsp.edit().putBoolean("isfirstcash", true).commit();
                    edit.commit();
                    tv_bind_tbname.setText(tb);
                    tv_bind_tbcount.setText(tb_count);
                    ll_bindstyle_tb.setVisibility(View.VISIBLE);
                    ll_bindcard_tb.setVisibility(View.GONE);
                }else {
                    // An account that is neither an email nor a mobile number clears both fields,
                    // the name included, and resets their hints.
                    ToastUtils.ShowToast(BindStyle.this,"请输入正确的支付宝账户");
                    et_bind_tbname.setText("");
                    et_bind_tbcount.setText("");
                    et_bind_tbname.setHint("支付宝姓名");
                    et_bind_tbcount.setHint("支付宝账户");
                    et_bind_tbname.setCursorVisible(true);
                }
            }
        });
    }

    /**
     * 绑定过后展示信息
     */
    private void initData() {
        walletsp=getSharedPreferences("shopwallet",MODE_PRIVATE);
        // A missing type reads as "", which falls to the last branch: both entry forms are shown
        // and both display layouts are hidden.
        String typeStyle = walletsp.getString("type", "");
        // For "tb", the Alipay form and the bank display are hidden, and the saved Alipay values
        // are read from "tbcount", defaulting to empty; the other layouts keep the visibility the
        // layout file gives them.
        if (typeStyle.equals("tb")){
            ll_bindstyle_bank.setVisibility(View.GONE);
            ll_bindcard_tb.setVisibility(View.GONE);
            SharedPreferences tbSP=getSharedPreferences("tbcount",MODE_PRIVATE);
            String tbname = tbSP.getString("tbname", "");
            String tbcount = tbSP.getString("tbcount","");
            tv_bind_tbcount.setText(tbcount);
            tv_bind_tbname.setText(tbname);
        }else if (typeStyle.equals("bank")){
            ll_bindstyle_tb.setVisibility(View.GONE);
            ll_bindcard_bank.setVisibility(View.GONE);
            SharedPreferences banksp=getSharedPreferences("bankcount",MODE_PRIVATE);
            String bankname=banksp.getString("bankname","");
            String branckname=banksp.getString("branchname","");
            String realname=banksp.getString("realname","");
            String cardid=banksp.getString("cardid","");
            tv_bind_bankcount.setText(bankname);
            tv_bind_branchcount.setText(branckname);
            tv_bind_realname.setText(realname);
            tv_bind_cardid.setText(cardid);
        }else {
            ll_bindstyle_tb.setVisibility(View.GONE);
            ll_bindstyle_bank.setVisibility(View.GONE);
            ll_bindcard_tb.setVisibility(View.VISIBLE);
            ll_bindcard_bank.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void initTopBar() {
        tv_baseact_center.setText("绑定提现方式");
    }
    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view){
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking; the onResume and onPause calls are paired so that time
        // spent on this screen is counted.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
