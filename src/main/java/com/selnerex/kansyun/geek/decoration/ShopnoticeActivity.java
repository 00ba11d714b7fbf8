/*
 * Lets the user edit the shop notice text, either by typing it or by picking one of five suggested
 * texts from the server, and then submits it. On creation the views are bound, all five suggestion
 * slots are greyed, and suggestion group "1" is requested. The reply, tagged 10004, fills the edit
 * box with the current notice and the five slots with suggestions. Tapping a slot highlights it
 * and copies its text into the box, and the change button alternates between groups "2" and "1"
 * using the flag field. Save posts non-empty text, tagged 10000, and closes the screen on success,
 * while the exit icon opens a popup menu of other screens.
 */
package com.selnerex.kansyun.geek.decoration;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.ShopNoticeBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.BrandShowActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺公告
 */
public class ShopnoticeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_baseact_center;
    private TextView ib_baseact_back;
    private ImageView tv_exit;
    private EditText tv_notice;
    private TextView tv_notice1;
    private TextView tv_notice2;
    private TextView tv_notice3;
    private TextView tv_notice4;
    private TextView tv_notice5;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;
    private ImageView iv_5;
    private TextView tv_change;
    private TextView tv_save;
    private UserInfo info;
    private ShopNoticeBean bean;
    /**
     * When true, the next change tap asks for group "2". It starts true because onCreate has
     * already loaded group "1".
     */
    private boolean flag = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopnotice);
        initView();
        // The response to this request also overwrites the edit box with the stored notice, so the
        // box opens prefilled.
        shopNoticerep("1");
    }

    private void initView() {
        tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
        tv_baseact_center.setText("店铺公告");
        ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
        tv_exit = (ImageView) findViewById(R.id.tv_exit);
        tv_notice = (EditText) findViewById(R.id.tv_notice);
        tv_notice1 = (TextView) findViewById(R.id.tv_notice1);
        tv_notice2 = (TextView) findViewById(R.id.tv_notice2);
        tv_notice3 = (TextView) findViewById(R.id.tv_notice3);
        tv_notice4 = (TextView) findViewById(R.id.tv_notice4);
        tv_notice5 = (TextView) findViewById(R.id.tv_notice5);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);
        iv_5 = (ImageView) findViewById(R.id.iv_5);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_save = (TextView) findViewById(R.id.tv_save);
        info = UserInfo.instance(ShopnoticeActivity.this);
        // Runs only after all ten slot views are bound, because resetColor touches every one of
        // them. No slot is marked as chosen at start.
        resetColor();

        ib_baseact_back.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        tv_notice1.setOnClickListener(this);
        tv_notice2.setOnClickListener(this);
        tv_notice3.setOnClickListener(this);
        tv_notice4.setOnClickListener(this);
        tv_notice5.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    /**
     * Builds a menu popup anchored below the given view and sized to its own content. Each of its
     * three entries starts a screen and then dismisses the popup.
     */
    public void showPopupWindow(final View parent) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.alert_exit, null);
        TextView tv_shouye = (TextView) layout.findViewById(R.id.tv_shouye);
        TextView tv_geek = (TextView) layout.findViewById(R.id.tv_geek);
        TextView tv_shop = (TextView) layout.findViewById(R.id.tv_shop);

        // 按内容测量弹窗的宽高
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs makes the layout report its natural size, which then
        // becomes the popup's fixed width and height.
        layout.measure(width, height);
        height = layout.getMeasuredHeight();
        width = layout.getMeasuredWidth();
        final PopupWindow popupWindow = new PopupWindow(layout, width, height);
        // A focusable popup receives key and touch events ahead of the activity window.
        popupWindow.setFocusable(true);// 获取焦点
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        // 设置背景后点击弹窗外部才能关闭
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        int dpY = DpPxUtils.dip2px(ShopnoticeActivity.this, 5);
        // The offsets are in pixels from the anchor's lower-left corner: 100 to the right, and dpY
        // (the result of DpPxUtils.dip2px for 5) downward.
        popupWindow.showAsDropDown(parent, 100, dpY);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在弹窗关闭时让原界面的背景透明度恢复正常
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        tv_shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both menu entries open MainActivity but pass a different "setTabSelection"
                // value: "0" here and "3" for the tv_geek entry.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("setTabSelection", "0"));
                popupWindow.dismiss();
            }
        });
        tv_geek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("setTabSelection", "3"));
                popupWindow.dismiss();
            }
        });
        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brand screen gets the signed-in user's sel_id from the UserInfo loaded in
                // initView.
                Intent intent = new Intent(ctx, BrandShowActivity.class);
                intent.putExtra("sel_id", info.getSel_id());
                startActivity(intent);
                popupWindow.dismiss();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                finish();
                break;
            case R.id.tv_save:
                shopNotice();
                break;
            case R.id.tv_exit:
                showPopupWindow(tv_exit);
                break;
            case R.id.tv_notice1:
                // resetColor runs first so that only the tapped slot ends up red. After that, the
                // slot text is copied into the edit box.
                resetColor();
                tv_notice1.setBackgroundResource(R.drawable.geek_gg1_red);
                iv_1.setImageResource(R.drawable.geek_chack_red);
                tv_notice.setText(tv_notice1.getText().toString());
                // Putting the selection at the text length places the cursor after the last
                // character, so new typing appends to the chosen text.
                tv_notice.setSelection(tv_notice.getText().length());
                break;
            case R.id.tv_notice2:
                resetColor();
                tv_notice2.setBackgroundResource(R.drawable.geek_gg2_red);
                iv_2.setImageResource(R.drawable.geek_chack_red);
                tv_notice.setText(tv_notice2.getText().toString());
                tv_notice.setSelection(tv_notice.getText().length());
                break;
            case R.id.tv_notice3:
                resetColor();
                tv_notice3.setBackgroundResource(R.drawable.geek_gg3_red);
                iv_3.setImageResource(R.drawable.geek_chack_red);
                tv_notice.setText(tv_notice3.getText().toString());
                tv_notice.setSelection(tv_notice.getText().length());
                break;
            case R.id.tv_notice4:
                resetColor();
                tv_notice4.setBackgroundResource(R.drawable.geek_gg4_red);
                iv_4.setImageResource(R.drawable.geek_chack_red);
                tv_notice.setText(tv_notice4.getText().toString());
                tv_notice.setSelection(tv_notice.getText().length());
                break;
            case R.id.tv_notice5:
                resetColor();
                tv_notice5.setBackgroundResource(R.drawable.geek_gg5_red);
                iv_5.setImageResource(R.drawable.geek_chack_red);
                tv_notice.setText(tv_notice5.getText().toString());
                tv_notice.setSelection(tv_notice.getText().length());
                break;
            case R.id.tv_change:
                // The highlight is cleared because the new group replaces every slot text. The
                // reply also resets the edit box to the stored notice.
                resetColor();
                // 在两组推荐公告之间切换
                if (flag) {
                    shopNoticerep("2");
                    // The flag flips after each request, so successive taps ask for groups 2, 1,
                    // 2, 1 and so on.
                    flag = flag ? false : true;
                } else {
                    shopNoticerep("1");
                    flag = flag ? false : true;
                }
                break;
        }
    }

    /**
     * Puts all five slots back to their grey background and white check icon. It runs before any
     * single slot is highlighted.
     */
    public void resetColor() {
        tv_notice1.setBackgroundResource(R.drawable.geek_gg1_gray);
        tv_notice2.setBackgroundResource(R.drawable.geek_gg2_gray);
        tv_notice3.setBackgroundResource(R.drawable.geek_gg3_gray);
        tv_notice4.setBackgroundResource(R.drawable.geek_gg4_gray);
        tv_notice5.setBackgroundResource(R.drawable.geek_gg5_gray);
        iv_1.setImageResource(R.drawable.geek_chack_white);
        iv_2.setImageResource(R.drawable.geek_chack_white);
        iv_3.setImageResource(R.drawable.geek_chack_white);
        iv_4.setImageResource(R.drawable.geek_chack_white);
        iv_5.setImageResource(R.drawable.geek_chack_white);
    }

    /**
     * 店铺公告推荐
     */
    private void shopNoticerep(String group) {
        // UserInfo is re-read on each call, so the token sent is the current one.
        info = UserInfo.instance(ShopnoticeActivity.this);
        showWaitDialog();
        String url = UrlConfig.shopNoticerep();

        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("group", group);

        // The reply arrives in backSuccessHttp under code 10004, where the five slots are filled.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10004);
    }

    /**
     * 提交精英店铺公告
     */
    private void shopNotice() {

        info = UserInfo.instance(ShopnoticeActivity.this);
        String url = UrlConfig.shopNotice();

        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        // When StringUtil.isEmpty reports the text as empty, only a toast appears and nothing is
        // sent. The wait dialog is shown only when a request actually goes out.
        if (StringUtil.isEmpty(tv_notice.getText().toString())) {
            ToastUtils.ShowToast(getApplicationContext(), "公告内容不能为空");
        } else {
            showWaitDialog();
            map.put("notice", tv_notice.getText().toString());
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10000);
        }

    }

    @Override
    public void backSuccessHttp(String data, int requestCode) {
        super.backSuccessHttp(data, requestCode);
        switch (requestCode) {
            case 10000:
                Log.e("保存公告", data);
                ToastUtils.makeShortText(getApplicationContext(), "店铺公告已保存");
                // The screen closes only after the server reports success, so a failed save leaves
                // the user's text in place.
                finish();
                break;
            case 10004:
                Log.e("店铺公告", data);
                bean = GsonUtil.json2Bean(data, ShopNoticeBean.class);
                // notice_list must hold at least five entries, because indices 0 to 4 fill slots
                // one to five in order.
                tv_notice.setText(bean.getData().getNotice().toString());
                tv_notice1.setText(bean.getData().getNotice_list().get(0).toString());
                tv_notice2.setText(bean.getData().getNotice_list().get(1).toString());
                tv_notice3.setText(bean.getData().getNotice_list().get(2).toString());
                tv_notice4.setText(bean.getData().getNotice_list().get(3).toString());
                tv_notice5.setText(bean.getData().getNotice_list().get(4).toString());
                // This moves the cursor to the end of the text loaded from the server.
                tv_notice.setSelection(tv_notice.getText().length());
                break;
        }

    }

    @Override
    public void backFailureHttp(String data, int requestCode) {
        // No extra handling here: the failure goes to the base class for every request code.
        super.backFailureHttp(data, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the Umeng onResume call above so the agent can time each visit.
        MobclickAgent.onPause(this);
    }

}
