/*
 * Shows the team recruitment screen: a three-page ViewPager of recruit fragments, clickable tab
 * titles with a sliding underline, and an upgrade toggle in the top bar. onCreate reads bra_id
 * from the intent, binds the top bar with ButterKnife, then builds the views, the pages and the
 * underline width in that order. Page scrolls move the underline relative to currentIndex, while
 * tab clicks and page selection recolor the titles and swap the tab strip background. For bra_id
 * "27", onResume asks the server for the upgrade status, and backSuccessHttp tells the upgrade
 * reply (code 2009) from the status reply (code 10004), toggling tv_add_on and tv_add_off and
 * storing the material url.
 */
package com.selnerex.kansyun.geek.team;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.FragmentAdapter;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.fragment.HadauditFragment;
import com.selnerex.kansyun.geek.fragment.NoapplyFragment;
import com.selnerex.kansyun.geek.fragment.ToauditFragment;
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极客团 点入后的页面--"我的招募"
 */
public class MyrecruitActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tv_noapply;
    private TextView tv_waid;
    private TextView tv_had;

    private RelativeLayout mTabLineIv;
    private ViewPager mPageVp;
    private ToauditFragment toauditFragment;//待审核
    private HadauditFragment hadauditFragment;//已审核
    private NoapplyFragment noapplyFragment;//未申请
    /**
     * List order is tab order: index 0 is the not-applied page, 1 awaiting review and 2 reviewed,
     * matching tv_noapply, tv_waid and tv_had.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;
    /**
     * Window width in pixels, set in initTabLineWidth; the underline is a third of it and moves in
     * steps of a third.
     */
    private int screenWidth;

    private String bra_id;
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    /**
     * Bound by ButterKnife to the ib_baseact_more view, then replaced in initView by the view with
     * id tv_add_off.
     */
    @Bind(R.id.ib_baseact_more)
    TextView tv_add_off;
    TextView tv_add_on;
    private LinearLayout id_switch_tab_ll;
    /**
     * Page last reported by onPageSelected; onPageScrolled reads it to tell which way the
     * underline is sliding.
     */
    private int currentIndex;
    private String sel_id;
    UserInfo info;
    private String is_complete;
    /**
     * Material page address; it stays empty until a status reply carries is_complete "2". While it
     * is non-empty, the upgrade dialog opens this page instead of calling the server.
     */
    private String url="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_recruit);

        // The extra may be absent; every comparison puts the literal first, so a null bra_id
        // simply counts as not "27".
        bra_id = getIntent().getStringExtra("bra_id");

        // Binding must follow setContentView and come before initTopBar, which writes to
        // tv_baseact_center.
        ButterKnife.bind(this);

        initTopBar();
        initView();
        // init needs mPageVp from initView, and initTabLineWidth needs mTabLineIv, so these calls
        // must keep this order.
        init();
        initTabLineWidth();
    }

    private void initView() {
        info = UserInfo.instance(this);
        sel_id = info.getSel_id();

        tv_noapply = (TextView) findViewById(R.id.tv_noapply);
        tv_waid = (TextView) findViewById(R.id.tv_waid);
        tv_had = (TextView) findViewById(R.id.tv_had);

        mTabLineIv = (RelativeLayout) findViewById(R.id.layout_tab_line);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        tv_noapply.setOnClickListener(this);
        tv_waid.setOnClickListener(this);
        tv_had.setOnClickListener(this);

        tv_add_off = (TextView) findViewById (R.id.tv_add_off);
        tv_add_on = (TextView) findViewById (R.id.tv_add_on);
        id_switch_tab_ll = (LinearLayout) findViewById (R.id.id_switch_tab_ll);
        // Confirming the dialog has two outcomes. If url is known, it opens that page. Otherwise
        // it posts the upgrade request and then re-reads the status, whose reply may switch which
        // of tv_add_on and tv_add_off is shown.
        tv_add_on.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                new CustomDialog.Builder(MyrecruitActivity.this).setMessage("点击确定进行升级").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if(!"".equals(url)){
                                    startActivity(new Intent(getApplicationContext(), ActivityGoToHanshu.class).putExtra("url",url));
                                    dialog.dismiss();
                                }else{
                                    upgradeInterface();
                                    hasDoneListInterface();
                                    dialog.dismiss();
                                }
                                }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
        LogUtil.e("bra_id",bra_id);
        // Only bra_id "27" keeps the off button; for other ids onResume sends no status request
        // either.
        if(!"27".equals(bra_id)){
            tv_add_off.setVisibility(View.GONE);
        }
    }

    public String getmBra_id() {
        return bra_id;
    }

    public void setmBra_id(String bra_id) {
        this.bra_id = bra_id;
    }

    private void init() {
        noapplyFragment = new NoapplyFragment();
        toauditFragment = new ToauditFragment();
        hadauditFragment = new HadauditFragment();
        mFragmentList.add(noapplyFragment);
        mFragmentList.add(toauditFragment);
        mFragmentList.add(hadauditFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        // All three tabs stay attached: a tab opened straight from its title asks its activity for bra_id.
        mPageVp.setOffscreenPageLimit(2);
        mPageVp.setCurrentItem(0);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // screenWidth is 0 until initTabLineWidth runs, so any scroll before that computes
                // a margin of 0.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Log.e("offset:", offset + "");
                /**
                 * 利用currentIndex(当前所在页面)和position(下一个页面)以及offset来
                 * 设置mTabLineIv的左边距 滑动场景：
                 * 记3个页面,
                 * 从左到右分别为0,1,2
                 * 0->1; 1->2; 2->1; 1->0
                 */
                if (currentIndex == 0 && position == 0) {// 0->1
                    // Dragging from page 0 halfway on a 1080-pixel screen gives offset 0.5, so
                    // leftMargin = 0.5 * 360 + 0 * 360 = 180.
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));

                } else if (currentIndex == 1 && position == 0) { // 1->0
                    // ViewPager reports the left-hand page as position, so moving back from 1 to 0
                    // arrives as position 0 with a falling offset. At offset 0.75 on a 1080-pixel
                    // screen, leftMargin = -0.25 * 360 + 360 = 270.
                    lp.leftMargin = (int) (-(1 - offset)
                            * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));

                } else if (currentIndex == 1 && position == 1) { // 1->2
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));
                } else if (currentIndex == 2 && position == 1) { // 2->1
                    lp.leftMargin = (int) (-(1 - offset)
                            * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                }
                // Any pair of currentIndex and position not matched above leaves leftMargin as it
                // was.
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // All titles go grey first, so only the selected page's title ends up orange.
                resetTextView();
                switch (position) {
                    case 0:
                        tv_noapply.setTextColor(Color.parseColor("#ff6c53"));
                        id_switch_tab_ll.setBackgroundResource(R.drawable.geek_noapply);
                        break;
                    case 1:
                        tv_waid.setTextColor(Color.parseColor("#ff6c53"));
                        id_switch_tab_ll.setBackgroundResource(R.drawable.geek_waitto);
                        break;
                    case 2:
                        tv_had.setTextColor(Color.parseColor("#ff6c53"));
                        id_switch_tab_ll.setBackgroundResource(R.drawable.geek_haddone);
                        break;

                    default:
                        break;
                }
                // Stored last, so the next scroll measures from the newly selected page.
                currentIndex = position;
            }
        });
    }

    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Integer division: a 1080-pixel or 1081-pixel screen both give a 360-pixel underline,
        // dropping the remainder.
        lp.width = screenWidth / 3;
        mTabLineIv.setLayoutParams(lp);
    }

    private void resetTextView() {
        tv_noapply.setTextColor(Color.parseColor("#666666"));
        tv_waid.setTextColor(Color.parseColor("#666666"));
        tv_had.setTextColor(Color.parseColor("#666666"));
    }

    @Override
    public void onClick(View v) {
        // Each tab click styles the titles and strip directly, then calls setCurrentItem. When the
        // page actually changes, onPageSelected applies the same styling again.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_noapply:
                tv_noapply.setTextColor(Color.parseColor("#ff6c53"));
                tv_waid.setTextColor(Color.parseColor("#666666"));
                tv_had.setTextColor(Color.parseColor("#666666"));
                id_switch_tab_ll.setBackgroundResource(R.drawable.geek_noapply);
                mPageVp.setCurrentItem(0);//表示内容区域去适配不同的item
                break;
            case R.id.tv_waid:
                tv_waid.setTextColor(Color.parseColor("#ff6c53"));
                tv_noapply.setTextColor(Color.parseColor("#666666"));
                tv_had.setTextColor(Color.parseColor("#666666"));
                id_switch_tab_ll.setBackgroundResource(R.drawable.geek_waitto);
                mPageVp.setCurrentItem(1);
                break;
            case R.id.tv_had:
                tv_had.setTextColor(Color.parseColor("#ff6c53"));
                tv_noapply.setTextColor(Color.parseColor("#666666"));
                tv_waid.setTextColor(Color.parseColor("#666666"));
                id_switch_tab_ll.setBackgroundResource(R.drawable.geek_haddone);
                mPageVp.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("团队 — 活动招募");
    }

    @OnClick({R.id.ib_baseact_back})
    void ib_baseact_back(View view) {
        finish();
    }

    public void onResume() {
        super.onResume();
        // The status is requested again on every resume, so coming back from the material page
        // refreshes the buttons and url.
        if("27".equals(bra_id)){
            hasDoneListInterface();
        }
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Posts the user's token to the upgrade endpoint under code 2009; the reply is handled in
     * backSuccessHttp.
     */
    private void upgradeInterface() {
        info = UserInfo.instance(this);
        String url = UrlConfig.upgrade();
        Map<String, String> map = new HashMap<>();
        map.put("token",info.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
                this, url, map, this, 2009);
    }
    /**
     * Shows the wait dialog, then posts the token to the status endpoint under code 10004.
     */
    private void hasDoneListInterface() {
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.up_team();
        Map<String, String> map = new HashMap<>();
        map.put("token",info.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
                this, url, map, this, 10004);
    }
    @Override
    public void backSuccessHttp(String responseInfo, int requestCode) {
        super.backSuccessHttp(responseInfo, requestCode);
        JSONObject jsonObject;
        switch (requestCode) {
            case 2009:
                Log.e("升级接口", responseInfo);
                try {
                    // status and msg come from ParserUtil; a status other than "0" shows msg as a
                    // short toast.
                    Bundle bundle = ParserUtil.parserStateMessage(responseInfo);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    // If data or up_agent is missing, the JSONException thrown here skips the
                    // toast.
                    String up_agent = new JSONObject(responseInfo).getJSONObject("data").getString("up_agent");
                    if (!status.equals("0")) {
                        ToastUtils.makeShortText(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 10004:
                Log.e("升级状态接口", responseInfo);
                try {
                    // A reply lacking data, up_agent or is_complete throws before any view
                    // changes, leaving both buttons and url as they were.
                    jsonObject = new JSONObject(responseInfo).getJSONObject("data");
                    String up_agent = jsonObject.getString("up_agent");
                    is_complete=jsonObject.getString("is_complete");
                    // url changes only when is_complete is "2"; other values keep the previous
                    // url, which starts empty.
                    if("2".equals(is_complete)){
                        url=jsonObject.getString("material_url");
                    }
                    // up_agent "1" shows the on button and hides the off one; any other value does
                    // the reverse.
                    if("1".equals(up_agent)){
                        tv_add_on.setVisibility(View.VISIBLE);
                        tv_add_off.setVisibility(View.GONE);
                    }else {
                        tv_add_on.setVisibility(View.GONE);
                        tv_add_off.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void backFailureHttp(String responseInfo, int requestCode) {
        super.backFailureHttp(responseInfo, requestCode);
    }
    /**
     * Returns the sel_id read from UserInfo in initView; it is null if initView has not run.
     */
    public String getSel_id() {
        return sel_id;
    }
}
