/*
 * Shows one lower-level agent's profile above a three-page pager of fragments, using the sel_id
 * and bra_id passed in the starting Intent. onCreate must run its steps in order: bind views,
 * build the pager, measure the tab line, then request the profile. Replies come back through
 * backSuccessHttp, told apart by request code: 105 fills the profile header, and 2035, sent when
 * the team-list label is tapped, opens a dialog with two people who can be chatted with. A bottom
 * popup from the top-bar button dims the window and can leave for NewTeamListActivity, using ids
 * saved under "geek" preferences.
 */
package com.selnerex.kansyun.geek.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.FragmentAdapter;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._LowInfoBean;
import com.selnerex.kansyun.bean._MyTeaminfoBean;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.geek.fragment.LowHadauditFragment;
import com.selnerex.kansyun.geek.fragment.LowNoapplyFragment;
import com.selnerex.kansyun.geek.fragment.LowToauditFragment;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OtherrecruitActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RoundImageView iv_pic;
    private TextView tv_noapply, tv_waid, tv_had, tv_phone, tv_address, tv_weixin, tv_name, tv_leader, tv_teamlist;
    private LowNoapplyFragment noapplyFragment;
    private LowToauditFragment toauditFragment;
    private LowHadauditFragment hadauditFragment;

    /**
     * The list order gives the pager positions 0, 1 and 2, which match the tv_noapply, tv_waid and
     * tv_had labels and the currentIndex values tested in onPageScrolled.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private ViewPager mPageVp;
    private FragmentAdapter mFragmentAdapter;
    /**
     * Index of the last page selected, starting at 0; onPageScrolled uses it to tell which way a
     * swipe is moving.
     */
    private int currentIndex;
    private String rank_id;
    private String bra_id;
    private String sel_id;
    private _LowInfoBean lowInfoBean;
    private _MyTeaminfoBean myTeaminfoBean;
    private UserInfo info;
    private RelativeLayout mTabLineIv;
    /**
     * Width of the display in pixels, set in initTabLineWidth; until then it is 0 and the tab line
     * has no width or offset.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_other_recruit);
        // Must come before initTopBar, which writes into the bound tv_baseact_center.
        ButterKnife.bind(this);
        info = UserInfo.instance(this);
        // Either extra is null if the Intent lacks it, and that null is then sent in both
        // requests.
        bra_id = getIntent().getStringExtra("bra_id");
        sel_id = getIntent().getStringExtra("sel_id");
        initTopBar();
        initView();
        // init needs mPageVp, which initView looks up, so initView has to run first.
        init();
        initTabLineWidth();
        // Only the profile is fetched on open; the team request waits for a tap on tv_teamlist.
        Lowinfo();
    }

    private void initView() {
        info = UserInfo.instance(this);
        tv_noapply = (TextView) findViewById(R.id.tv_noapply);
        tv_waid = (TextView) findViewById(R.id.tv_waid);
        tv_had = (TextView) findViewById(R.id.tv_had);
        mTabLineIv = (RelativeLayout) findViewById(R.id.layout_tab_line);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        tv_exit = (ImageView) findViewById(R.id.tv_exit);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_pic = (RoundImageView) findViewById(R.id.iv_pic);
        tv_leader = (TextView) findViewById(R.id.tv_leader);
        tv_teamlist = (TextView) findViewById(R.id.tv_teamlist);
        tv_noapply.setOnClickListener(this);
        tv_waid.setOnClickListener(this);
        tv_had.setOnClickListener(this);
        // Opening the popup dims the activity window, because the popup's constructor sets the
        // alpha to 0.5; the dismiss listener set below puts it back.
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(OtherrecruitActivity.this); //显示窗口
                // The view with id main is only used to find the window the popup is anchored to;
                // the gravity places it at the bottom centre.
                menuWindow.showAtLocation((View) OtherrecruitActivity.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    //PopupWindow消失后背景颜色的恢复
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                    }
                });
            }
        });
        // Each tap sends a new team request, so repeated taps can open more than one dialog.
        tv_teamlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Teaminfo();
            }
        });

    }

    public String getmBra_id() {
        return bra_id;
    }

    /**
     * Teaminfo reads bra_id on every tap, so a new value set here is used by later team requests;
     * the profile request has already gone out in onCreate.
     */
    public void setmBra_id(String mBra_id) {
        this.bra_id = mBra_id;
    }

    private void init() {
        noapplyFragment = new LowNoapplyFragment();
        toauditFragment = new LowToauditFragment();
        hadauditFragment = new LowHadauditFragment();
        mFragmentList.add(noapplyFragment);
        mFragmentList.add(toauditFragment);
        mFragmentList.add(hadauditFragment);
        // The adapter gets the activity's support FragmentManager, so the fragments are attached
        // as children of this activity.
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // The cast requires the tab line's parent to be a LinearLayout, or a
                // ClassCastException is thrown on the first scroll.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                        .getLayoutParams();
                Log.e("offset:", offset + "");
            /* 
             * 利用current额位置和偏移量来计算tabline的leftMargin 
             *  
             * 注意leftMargin的单位是像素 
             */
                if (currentIndex == 0 && position == 0)// 0->1
                {
                    // Moving right, the line starts at currentIndex thirds and adds the offset as
                    // a share of a third. With screenWidth 1080 and offset 0.5 from page 0,
                    // leftMargin = 0.5*360 + 0 = 180. The base uses integer division, so with a
                    // width of 1000 the base step is 333 while the moving part uses 333.33.
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));

                } else if (currentIndex == 1 && position == 0) // 1->0
                {
                    // Moving left, the line goes back from its current third by (1 - offset) of a
                    // third. From page 1 with offset 0.25 at width 1080: -(0.75*360) + 360 = 90.
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));

                } else if (currentIndex == 1 && position == 1) // 1->2
                {
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));

                } else if (currentIndex == 2 && position == 1) // 2->1
                {
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));

                }
                // Other pairs of currentIndex and position, such as 2 and 2, leave leftMargin as
                // it was, but the params are still set again.
                mTabLineIv.setLayoutParams(lp);

            }

            @Override
            public void onPageSelected(int position) {
                // All three labels are greyed first, so only the selected one stays highlighted.
                resetTextView();
                switch (position) {
                    case 0:
                        tv_noapply.setTextColor(Color.parseColor("#ff6c53"));
                        break;
                    case 1:
                        tv_waid.setTextColor(Color.parseColor("#ff6c53"));
                        break;
                    case 2:
                        tv_had.setTextColor(Color.parseColor("#ff6c53"));
                        break;

                }
                // currentIndex is updated only once a page is selected, so during a swipe
                // onPageScrolled still sees the page the swipe started from.
                currentIndex = position;

            }
        });
    }

    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // Each of the three tabs takes a third of the screen width, in whole pixels.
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
        // The tab cases colour the labels right away; when the page actually changes,
        // onPageSelected recolours them the same way.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_noapply:
                tv_noapply.setTextColor(Color.parseColor("#ff6c53"));
                tv_waid.setTextColor(Color.parseColor("#666666"));
                tv_had.setTextColor(Color.parseColor("#666666"));
                mPageVp.setCurrentItem(0);
                break;
            case R.id.tv_waid:
                tv_waid.setTextColor(Color.parseColor("#ff6c53"));
                tv_noapply.setTextColor(Color.parseColor("#666666"));
                tv_had.setTextColor(Color.parseColor("#666666"));
                mPageVp.setCurrentItem(1);
                break;
            case R.id.tv_had:
                tv_had.setTextColor(Color.parseColor("#ff6c53"));
                tv_noapply.setTextColor(Color.parseColor("#666666"));
                tv_waid.setTextColor(Color.parseColor("#666666"));
                mPageVp.setCurrentItem(2);
                break;
        }
    }

    /**
     * These three fields are filled by the ViewBinder; tv_exit is the view with the
     * ib_baseact_more id.
     */
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.ib_baseact_more)
    ImageView tv_exit;

    /**
     * Needs tv_baseact_center to be bound already, so it only works after ButterKnife.bind in
     * onCreate.
     */
    @Override
    public void initTopBar() {
        tv_baseact_center.setText("团队 — 查看下级代理");
    }

    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        finish();
    }


    private void Teaminfo() {
        // The wait dialog is shown before the request; its dismissal is not handled in this class.
        showWaitDialog();
        String url = UrlConfig.Team_info();
        Map<String, String> map = new HashMap<>();
        map.put("sel_id", sel_id);
        map.put("bra_id", bra_id);
        // Request code 2035 sends the reply to the team-dialog branch of backSuccessHttp.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, OtherrecruitActivity.this, 2035);
    }

    private void Lowinfo() {
        String url = UrlConfig.Lowteamlist();
        Map<String, String> map = new HashMap<>();
        map.put("sel_id", sel_id);
        map.put("bra_id", bra_id);
        // Request code 105 sends the reply to the profile branch of backSuccessHttp; no wait
        // dialog is shown for this one.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, OtherrecruitActivity.this, 105);

    }

    @Override
    public void backSuccessHttp(String result, int methodType) {
        // The base class handles the reply first, then the switch acts on the request code.
        super.backSuccessHttp(result, methodType);
        switch (methodType) {
            case 105:
                Log.e("代理详情", result);
                try {
                    // parserStateMessage can throw JSONException, which skips the whole branch, so
                    // none of the profile views change.
                    ParserUtil.parserStateMessage(result);
                    // The parsed bean is stored in the field, and its data object fills the
                    // header; the leader and agent lines each put a rank in brackets after the
                    // name.
                    lowInfoBean = GsonUtil.json2Bean(result, _LowInfoBean.class);
                    tv_leader.setText("直属上级： " + lowInfoBean.data.leader_name + " (" + lowInfoBean.data.leader_rank + ")");
                    tv_address.setText(lowInfoBean.data.address);
                    tv_name.setText(lowInfoBean.data.sel_name + " (" + lowInfoBean.data.rank_name + ")");
                    tv_phone.setText(lowInfoBean.data.mobile);
                    tv_weixin.setText(lowInfoBean.data.weixin);
                    EaseUserUtils.setAvatar(getApplicationContext(), iv_pic, lowInfoBean.data.portrait);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2035:
                Log.e("团队隶属", result);
                try {
                    // The status and msg values are read but not used; only a JSONException from
                    // parsing stops the dialog from opening.
                    Bundle bundle = ParserUtil.parserStateMessage(result);
                    bundle.getString("status");
                    bundle.getString("msg");
                    myTeaminfoBean = GsonUtil.json2Bean(result, _MyTeaminfoBean.class);
                    // Inflated with no parent, so the layout's own root parameters are ignored;
                    // the dialog sets the size instead.
                    View view = LayoutInflater.from(this).inflate(R.layout.alert_team, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                    AlertDialog dialog = builder.create();
                    dialog.setView(view, 0, 0, 0, 0);
                    // The dialog is shown before its views are filled, and the size is set after
                    // show, at the end of this branch.
                    dialog.show();
                    RoundImageView iv1 = (RoundImageView) view.findViewById(R.id.iv_pic1);
                    RoundImageView iv2 = (RoundImageView) view.findViewById(R.id.iv_pic2);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
                    TextView tv_weixn = (TextView) view.findViewById(R.id.tv_weixn);
                    TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                    TextView tv_call1 = (TextView) view.findViewById(R.id.tv_call1);
                    TextView tv_call2 = (TextView) view.findViewById(R.id.tv_call2);
                    TextView tv_lev1 = (TextView) view.findViewById(R.id.tv_lev1);
                    TextView tv_lev2 = (TextView) view.findViewById(R.id.tv_lev2);
                    EaseUserUtils.setAvatar(this, iv1, myTeaminfoBean.data.headpic);
                    EaseUserUtils.setAvatar(this, iv2, myTeaminfoBean.data.zs_headpic);
                    tv_name.setText(myTeaminfoBean.data.name);
                    tv_name2.setText(myTeaminfoBean.data.zs_name);
                    tv_weixn.setText(myTeaminfoBean.data.zs_weixin);
                    tv_phone.setText(myTeaminfoBean.data.zs_mobile);
                    tv_lev1.setText(myTeaminfoBean.data.rank);
                    tv_lev2.setText(myTeaminfoBean.data.zs_rank);
                    tv_call1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Chatting is blocked when the logged-in user's mobile equals the
                            // person's mobile, since that mobile is used as the chat userId.
                            if (info.mobile.equals(myTeaminfoBean.data.mobile)) {
                                ToastUtils.ShowToast(OtherrecruitActivity.this, "亲，您不能和自己聊天哦！");
                            } else {
                                Intent intent = new Intent(OtherrecruitActivity.this, ChatActivity.class);
                                intent.putExtra("userId", myTeaminfoBean.data.mobile);
                                intent.putExtra("toNickName", myTeaminfoBean.data.nickrname);
                                intent.putExtra("toHeadImageUrl", myTeaminfoBean.data.headpic);
                                // The same chatType value 1 is sent for both people in the dialog.
                                intent.putExtra("chatType", 1);
                                startActivity(intent);
                            }
                        }
                    });
                    tv_call2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same self-check as the first button, made against the zs_
                            // person's mobile.
                            if (info.mobile.equals(myTeaminfoBean.data.zs_mobile)) {
                                ToastUtils.ShowToast(OtherrecruitActivity.this, "亲，您不能和自己聊天哦！");
                            } else {
                                Intent intent = new Intent(OtherrecruitActivity.this, ChatActivity.class);
                                intent.putExtra("userId", myTeaminfoBean.data.zs_mobile);
                                intent.putExtra("toNickName", myTeaminfoBean.data.zs_nickrname);
                                intent.putExtra("toHeadImageUrl", myTeaminfoBean.data.zs_headpic);
                                intent.putExtra("chatType", 1);
                                startActivity(intent);
                            }
                        }
                    });
                    // The dialog window is sized to 360 by 400 dp, converted to pixels for this
                    // screen's density.
                    int dpx = DpPxUtils.dip2px(this, 360);
                    int dpy = DpPxUtils.dip2px(this, 400);
                    dialog.getWindow().setLayout(dpx, dpy);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void backFailureHttp(String result, int methodType) {
        // Failures are left to the base class; no view or dialog changes here.
        super.backFailureHttp(result, methodType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent is told about resume and pause so it can track this screen's
        // sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 自定义的PopupWindow
     */
    public class SelectPicPopupWindow extends PopupWindow {
        /**
         * Root of the alert_bottom layout; the touch listener also uses it to find the tv_exit
         * row's position.
         */
        private View mMenuView;

        /**
         * An inner class, so getWindow, getSharedPreferences and finish below act on the enclosing
         * activity.
         */
        public SelectPicPopupWindow(Activity context) {
            super(context);
            mMenuView = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_bottom, null);
            TextView tv_exit = (TextView) mMenuView.findViewById(R.id.tv_exit);
            TextView tv_no = (TextView) mMenuView.findViewById(R.id.tv_no);
            //点击以后的事件响应
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing runs the listener set in initView, which sets the window alpha
                    // back to 1.
                    SelectPicPopupWindow.this.dismiss();
                }
            });
            tv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 0 opens the "geek" file as private; a missing key gives an empty
                    // string, which is passed on as is.
                    SharedPreferences sharedPreferences = getSharedPreferences("geek", 0);
                    String bra_id1 = sharedPreferences.getString("bra_id1", "");
                    String bra_id2 = sharedPreferences.getString("bra_id2", "");
                    String rank_id1 = sharedPreferences.getString("rank_id1", "");
                    String rank_id2 = sharedPreferences.getString("rank_id2", "");
                    Intent mintent = new Intent(OtherrecruitActivity.this, NewTeamListActivity.class);
                    mintent.putExtra("bra_id1", bra_id1);
                    mintent.putExtra("bra_id2", bra_id2);
                    mintent.putExtra("rank_id1", rank_id1);
                    mintent.putExtra("rank_id2", rank_id2);
                    startActivity(mintent);
                    // The activity is finished after starting the team list, so going back does
                    // not return here.
                    finish();

                }
            });
            //设置SelectPicPopupWindow的View
            this.setContentView(mMenuView);
            //设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            //设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置SelectPicPopupWindow弹出窗体可点击
            this.setFocusable(true);
            //设置SelectPicPopupWindow弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimBottom);
            // The window is dimmed as soon as the popup is built, before it is shown; only the
            // dismiss listener set by the caller undoes this.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            //实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            //设置SelectPicPopupWindow弹出窗体的背景
            this.setBackgroundDrawable(dw);
            //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // getTop gives the top edge of the tv_exit row inside its parent, and this is
                    // compared with the touch's y in mMenuView.
                    int height = mMenuView.findViewById(R.id.tv_exit).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Only a finger lifted above that row dismisses the popup; touches on or
                        // below it reach no handler here.
                        if (y < height) {
                            dismiss();
                        }
                    }
                    // Returning true consumes every touch on the root view, including the ones
                    // that do not dismiss.
                    return true;
                }
            });

        }

    }
}
