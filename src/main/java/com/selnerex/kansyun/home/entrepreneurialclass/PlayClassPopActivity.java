/*
 * Shows a small popup with an avatar, a fans count and a collect count taken from the launching
 * intent, and lets the user collect or un-collect the class given by the l_id extra. A tap on
 * layout_focus posts one of two requests depending on is_collect. backSuccessHttp matches the
 * reply by request code (10025 or 10026), swaps which of the two collect labels is visible and
 * flips is_collect, so the next tap sends the opposite request. Page views are reported to
 * MobclickAgent on resume and pause.
 */
package com.selnerex.kansyun.home.entrepreneurialclass;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._OthercenterBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PlayClassPopActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_foucs, tv_fans, tv_collect, tv_hascollect;
    private RelativeLayout layout_focus;
    private _OthercenterBean bean;
    private String portrait, collect_num, fans_num, l_id;
    /**
     * "2" means not yet collected (tv_collect shown) and "1" means collected (tv_hascollect
     * shown); any other value leaves both labels as the layout inflates them and makes taps do
     * nothing.
     */
    private String is_collect;
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_playclass);
        initView();
        addListener();
    }

    private void initView() {
        info= UserInfo.instance(this);
        // Every displayed value arrives as a string extra, so counts are shown exactly as the
        // caller formatted them.
        portrait = getIntent().getStringExtra("portrait");
        collect_num = getIntent().getStringExtra("collect_num");
        fans_num = getIntent().getStringExtra("fans_num");
        is_collect = getIntent().getStringExtra("is_collect");
        l_id = getIntent().getStringExtra("l_id");

        RoundImageView riv_head = (RoundImageView) findViewById(R.id.riv_head);

        tv_foucs = (TextView) findViewById(R.id.tv_foucs);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_hascollect = (TextView) findViewById(R.id.tv_hascollect);

        // Only the two known states change visibility here, and the same two values drive the
        // click branch and the reply handling.
        if ("2".equals(is_collect)) {
            tv_collect.setVisibility(View.VISIBLE);
            tv_hascollect.setVisibility(View.GONE);
        } else if ("1".equals(is_collect)) {
            tv_collect.setVisibility(View.GONE);
            tv_hascollect.setVisibility(View.VISIBLE);
        }

        layout_focus = (RelativeLayout) findViewById(R.id.layout_focus);

        tv_fans.setText(fans_num);
        EaseUserUtils.setAvatar(this, riv_head, portrait);
        tv_foucs.setText(collect_num);
    }


    private void addListener() {
        layout_focus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only layout_focus is registered in addListener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.layout_focus:
                LogUtil.i("laout_fcous;l_id>>"+l_id+";is_collect->"+is_collect);
                //关注
                if ("2".equals(is_collect)) {
                    collectClass(l_id);
                } else
                    //取消关注
                    if ("1".equals(is_collect)) {
                        discollectClass(l_id);
                    }
                break;
        }
    }

    /**
     * 收藏课程
     */
    private void collectClass(String l_id) {
        // The token is read from UserInfo.instance at request time rather than from the copy taken
        // in initView.
        info= UserInfo.instance(this);
        String url = UrlConfig.collectClass();
        Map<String, String> map = new HashMap<>();
        map.put("l_id", l_id);
        map.put("token", info.getToken());
        showWaitDialog();
        // Request code 10025 sends the reply to the first case of backSuccessHttp; this activity
        // is both the context and the callback.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10025);
    }

    /**
     * 取消收藏
     */
    private void discollectClass(String l_id) {
        info= UserInfo.instance(this);
        String url = UrlConfig.discollectClass();
        Map<String, String> map = new HashMap<>();
        map.put("l_id", l_id);
        map.put("token", info.getToken());
        showWaitDialog();
        // Request code 10026 sends the reply to the un-collect case of backSuccessHttp.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10026);
    }

    @Override
    public void backSuccessHttp(String data, int msgwhat) {
        super.backSuccessHttp(data, msgwhat);
        switch (msgwhat) {
            case 10025:
                LogUtil.e("关注", data);
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    String state = bundle.getString("status");
                    // On status "0" the labels swap and is_collect becomes "1", so the next tap
                    // un-collects; any other status shows the server msg and keeps the state.
                    if ("0".equals(state)) {
                        tv_collect.setVisibility(View.GONE);
                        tv_hascollect.setVisibility(View.VISIBLE);
                        is_collect="1";
                    } else {
                        ToastUtils.makeShortText(PlayClassPopActivity.this, bundle.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 10026:
                LogUtil.e("取消关注", data);
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    String state = bundle.getString("status");
                    // Mirror of the collect case: success shows tv_collect again and resets
                    // is_collect to "2".
                    if ("0".equals(state)) {
                        tv_collect.setVisibility(View.VISIBLE);
                        tv_hascollect.setVisibility(View.GONE);
                        is_collect="2";
                    } else {
                        ToastUtils.makeShortText(PlayClassPopActivity.this, bundle.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void onResume() {
        super.onResume();
        // Each onResume is paired with an onPause call so the analytics session stays balanced.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
