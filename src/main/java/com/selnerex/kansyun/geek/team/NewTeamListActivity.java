/*
 * Shows a team summary for one of two branches, "27" on the left tab and "33" on the right: the
 * tab labels, the direct leader, three counts that open detail screens, and a two-series chart
 * over a 10, 30 or 90 entry range. onCreate calls initView, which binds views, reads the intent
 * extras and calls init(). init() selects the right tab and posts the first request for "33". Each
 * tab switch posts a new request, and backSuccessHttp code 10004 stores the results in fields that
 * the range buttons and row clicks reuse without another request. The team-list link posts a
 * second request whose reply, code 2035, opens a dialog with chat buttons.
 */
package com.selnerex.kansyun.geek.team;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MyTeaminfoBean;
import com.selnerex.kansyun.bean._TeaminfoBean;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.myview.StatscsView;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 新版 团队界面
 */


public class NewTeamListActivity extends BaseActivity {
    private ImageButton ib_baseact_back;
    private LinearLayout ll_teamshow, ll_invate, ll_act;
    private TextView tv_7, tv_30, tv_90, tv_team, tv_act, tv_invate, tv_topleft, tv_topright;
    private TextView tv_leader, tv_teamlist, tv_teamshow_num, tv_act_num, tv_invate_num;
    /**
     * Selected tab: true means left (branch "27"), false means right ("33"). init() starts it at
     * false, and every click handler and the 10004 handler branch on it.
     */
    private Boolean flag = true;
    private StatscsView statscsView;
    private UserInfo info;
    /**
     * Branch ids from the intent, paired by index with rank_id1 and rank_id2. A missing extra
     * becomes the text "null" through the + "" concatenation, so the equals checks on these ids
     * never throw.
     */
    private String bra_id1, bra_id2;
    private String rank_id1, rank_id2;
    /**
     * Sent as sel_id by Teaminfo; it comes from the intent, or from UserInfo when that extra is
     * missing or empty.
     */
    String sel_id;
    /**
     * Latest successful 10004 reply; it is read only inside the 10004 case while that reply is
     * being applied.
     */
    private _TeaminfoBean json2Bean;
    /**
     * X-axis labels for each range, filled from the response dates by toArray into a length-10
     * array. Each array therefore has at least 10 slots, with null in any slot past the last date.
     */
    private String[] arr10 = new String[]{};
    private String[] arr30 = new String[]{};
    private String[] arr90 = new String[]{};
    /**
     * Leader name and rank of the agent entry for the current tab, stored by the 10004 handler and
     * passed to MyteamActivity and MyInvitecodeActivity. Both stay empty until a reply arrives.
     */
    private String lead = "", rank = "";
    /**
     * Chart series for each range: the sum lists go to updateThisData and the active lists to
     * updateLastData. The lists from the latest 10004 reply replace them whole.
     */
    private List<Integer> day10_active = new ArrayList<>();
    private List<Integer> day10_sum = new ArrayList<>();
    private List<Integer> day30_active = new ArrayList<>();
    private List<Integer> day30_sum = new ArrayList<>();
    private List<Integer> day90_active = new ArrayList<>();
    private List<Integer> day90_sum = new ArrayList<>();
    private List<String> date10 = new ArrayList<>();
    private List<String> date30 = new ArrayList<>();
    private List<String> date90 = new ArrayList<>();
    /**
     * Chart maximum for each range, overwritten by the reply's num. Until then the default of 50
     * matches the default labels in y10, y30 and y90 below.
     */
    private int sum10 = 50, sum30 = 50, sum90 = 50;
    /**
     * Y-axis labels from top to bottom: the total, four falling fifths of it, then 0. The 10004
     * handler rebuilds them from sum10, sum30 and sum90.
     */
    private int[] y10 = new int[]{50, 40, 30, 20, 10, 0};
    private int[] y30 = new int[]{50, 40, 30, 20, 10, 0};
    private int[] y90 = new int[]{50, 40, 30, 20, 10, 0};
    /**
     * Selected range, 10, 30 or 90, set by the tv_7, tv_30 and tv_90 buttons. The 10004 handler
     * reads it, so a reload after a tab switch redraws the chart in the range the user picked.
     */
    private int type = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newteam);

        // All setup and the first network request happen here, after the layout is set so that
        // findViewById can find the views.
        initView();
    }


    /**
     * Binds views, reads the intent extras and attaches every click handler. The handlers read the
     * shared fields as they stand at click time, so rows tapped before any reply see the defaults.
     */
    private void initView() {
        info = UserInfo.instance(this);
        sel_id = getIntent().getStringExtra("sel_id");
        if (TextUtils.isEmpty(sel_id)) {
            sel_id = info.getSel_id();
        }
        statscsView = (StatscsView) findViewById(R.id.statscsView1);
        tv_topleft = (TextView) findViewById(R.id.tv_topleft);
        tv_topright = (TextView) findViewById(R.id.tv_topright);
        bra_id1 = getIntent().getStringExtra("bra_id1") + "";
        bra_id2 = getIntent().getStringExtra("bra_id2") + "";
        rank_id1 = getIntent().getStringExtra("rank_id1") + "";
        rank_id2 = getIntent().getStringExtra("rank_id2") + "";
        Log.i("TAG:braId:", "bra_id1" + bra_id1 + "bra_id2" + bra_id2 + "rank_id1" + rank_id1 + "rank_id2" + rank_id2);
        tv_leader = (TextView) findViewById(R.id.tv_leader);
        tv_teamlist = (TextView) findViewById(R.id.tv_teamlist);
        tv_teamshow_num = (TextView) findViewById(R.id.tv_teamshow_num);
        ll_teamshow = (LinearLayout) findViewById(R.id.ll_teamshow);
        tv_act_num = (TextView) findViewById(R.id.tv_act_num);
        ll_act = (LinearLayout) findViewById(R.id.ll_act);
        tv_invate_num = (TextView) findViewById(R.id.tv_invate_num);
        ll_invate = (LinearLayout) findViewById(R.id.ll_invate);
        ib_baseact_back = (ImageButton) findViewById(R.id.ib_baseact_back);
        tv_7 = (TextView) findViewById(R.id.tv_7);
        tv_30 = (TextView) findViewById(R.id.tv_30);
        tv_90 = (TextView) findViewById(R.id.tv_90);
        tv_team = (TextView) findViewById(R.id.tv_team);
        tv_act = (TextView) findViewById(R.id.tv_act);
        tv_invate = (TextView) findViewById(R.id.tv_invate);
        // init() must run after the bra_id extras and both tab views are set, because it reads the
        // ids and restyles the tabs.
        init();
        // The brand tabs: the left one is branch "27" (disabled in init() when the user has none).
        tv_topleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectTab(true);
            }
        });
        tv_topright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectTab(false);
            }
        });
        ll_teamshow.setOnClickListener(new View.OnClickListener() {//点击团队
            @Override
            public void onClick(View arg0) {
                // The rank id sent is the one paired with the selected branch. For example, with
                // bra_id1 "33" and the left tab selected, "27" does not match bra_id1, so rank_id2
                // is sent.
                Intent mintent = new Intent(ctx, MyteamActivity.class);
                if (flag) {
                    mintent.putExtra("bra_id", "27");
                    if (bra_id1.equals("27")) {
                        mintent.putExtra("rank_id", rank_id1);
                    } else {
                        mintent.putExtra("rank_id", rank_id2);
                    }
                } else {
                    mintent.putExtra("bra_id", "33");
                    if (bra_id1.equals("33")) {
                        mintent.putExtra("rank_id", rank_id1);
                    } else {
                        mintent.putExtra("rank_id", rank_id2);
                    }
                }
                // lead and rank are still empty if the row is tapped before the first 10004 reply.
                // That reply disables the row only when team_num is "0".
                mintent.putExtra("lead", lead);
                mintent.putExtra("rank", rank);
                startActivity(mintent);
            }
        });
        // The active-members screen gets only the branch id, unlike the team and invite screens,
        // which also get a rank id, lead and rank.
        ll_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent mintent = new Intent(ctx, MyrecruitActivity.class);
                if (flag) {
                    mintent.putExtra("bra_id", "27");
                } else {
                    mintent.putExtra("bra_id", "33");
                }
                startActivity(mintent);
            }
        });
        ib_baseact_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Opens the invite-code screen with the same branch, rank id, lead and rank as the team
        // row.
        ll_invate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent mintent = new Intent(ctx, MyInvitecodeActivity.class);
                if (flag) {
                    mintent.putExtra("bra_id", "27");
                    if (bra_id1.equals("27")) {
                        mintent.putExtra("rank_id", rank_id1);
                    } else {
                        mintent.putExtra("rank_id", rank_id2);
                    }
                } else {
                    mintent.putExtra("bra_id", "33");
                    if (bra_id1.equals("33")) {
                        mintent.putExtra("rank_id", rank_id1);
                    } else {
                        mintent.putExtra("rank_id", rank_id2);
                    }
                }
                mintent.putExtra("lead", lead);
                mintent.putExtra("rank", rank);
                startActivity(mintent);
            }
        });

        // tv_7 selects range 10, tv_30 range 30 and tv_90 range 90. Each one highlights itself,
        // greys the other two and points the chart at the stored series for its range. No request
        // is sent, so the chart shows what the last 10004 reply left, or the defaults before any
        // reply.
        tv_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tv_7.setBackgroundResource(R.drawable.shape_button_gk);
                tv_30.setBackgroundResource(R.drawable.shape_button_gray1);
                tv_90.setBackgroundResource(R.drawable.shape_button_gray1);
                tv_7.setTextColor(Color.parseColor("#ffffff"));
                tv_30.setTextColor(Color.parseColor("#333333"));
                tv_90.setTextColor(Color.parseColor("#333333"));
                // type is saved so that the next 10004 reply, such as after a tab switch, redraws
                // this same range.
                type = 10;
                // The labels, maximum and y-axis labels are assigned before the two update calls
                // hand over the sum and active series.
                statscsView.xTitles = arr10;
                statscsView.y = sum10;
                statscsView.yTitlesStrings = y10;
                statscsView.updateThisData(day10_sum);
                statscsView.updateLastData(day10_active);

            }
        });
        tv_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tv_30.setBackgroundResource(R.drawable.shape_button_gk);
                tv_7.setBackgroundResource(R.drawable.shape_button_gray1);
                tv_90.setBackgroundResource(R.drawable.shape_button_gray1);
                tv_30.setTextColor(Color.parseColor("#ffffff"));
                tv_7.setTextColor(Color.parseColor("#333333"));
                tv_90.setTextColor(Color.parseColor("#333333"));
                type = 30;
                statscsView.xTitles = arr30;
                statscsView.y = sum30;
                statscsView.yTitlesStrings = y30;
                statscsView.updateThisData(day30_sum);
                statscsView.updateLastData(day30_active);

            }
        });
        tv_90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tv_90.setBackgroundResource(R.drawable.shape_button_gk);
                tv_30.setBackgroundResource(R.drawable.shape_button_gray1);
                tv_7.setBackgroundResource(R.drawable.shape_button_gray1);
                tv_90.setTextColor(Color.parseColor("#ffffff"));
                tv_30.setTextColor(Color.parseColor("#333333"));
                tv_7.setTextColor(Color.parseColor("#333333"));
                type = 90;
                statscsView.xTitles = arr90;
                statscsView.y = sum90;
                statscsView.yTitlesStrings = y90;
                statscsView.updateThisData(day90_sum);
                statscsView.updateLastData(day90_active);

            }
        });

        // Requests the superiors of sel_id in the selected branch. The reply, code 2035, opens the
        // dialog built in backSuccessHttp.
        tv_teamlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showWaitDialog();
                if (flag) {
                    Teaminfo("27");
                } else {
                    Teaminfo("33");
                }
            }
        });

    }


    /**
     * Sets the starting state: the right tab ("33") styled as selected, flag false, and the first
     * request sent for "33".
     */
    private void init() {
        tv_topright.setBackgroundResource(R.drawable.geek_right_red);
        tv_topright.setTextColor(Color.WHITE);
        tv_topleft.setBackgroundResource(R.drawable.geek_left_white);
        tv_topleft.setTextColor(Color.BLACK);
        flag = false;
        // The empty first branch leaves the left tab enabled whenever either id is "27". Only a
        // user with "33" and no "27" gets it greyed and disabled. With neither id, for example
        // when both extras are missing and read as "null", both tabs stay enabled.
        if (bra_id1.equals("27") || bra_id2.equals("27")) {
        } else if (bra_id1.equals("33") || bra_id2.equals("33")) {
            tv_topleft.setTextColor(Color.parseColor("#ededed"));
            tv_topleft.setEnabled(false);
        }

        // This request is sent whatever branch ids the intent holds, since the right tab is always
        // the starting one.
        hasDoneListInterface("33");

    }

    /** Selects the left tab (branch "27") or the right one ("33") and loads that branch's team. */
    private void selectTab(boolean left) {
        // flag is set before the request so that the 10004 handler, which reads flag, fills the
        // leader line and sets the team-list visibility for this tab.
        flag = left;
        tv_topleft.setBackgroundResource(left ? R.drawable.geek_left_red : R.drawable.geek_left_white);
        tv_topleft.setTextColor(left ? Color.WHITE : Color.BLACK);
        tv_topright.setBackgroundResource(left ? R.drawable.geek_right_white : R.drawable.geek_right_red);
        tv_topright.setTextColor(left ? Color.BLACK : Color.WHITE);
        hasDoneListInterface(left ? "27" : "33");
    }

    /**
     * 接口
     *
     * @param bra_id
     */

    private void hasDoneListInterface(String bra_id) {
        // Each request method reads UserInfo again before building its parameters; this one sends
        // the token with the branch id.
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.Newteam();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        map.put("bra_id", bra_id);
        // The activity is passed as the callback, so the reply returns through backSuccessHttp
        // under code 10004, which tells it apart from the Team_info reply. Each reply is applied
        // using flag as it stands when the reply arrives.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10004);
    }

    private void Teaminfo(String bra_id) {
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.Team_info();
        Map<String, String> map = new HashMap<String, String>();
        // Unlike the 10004 request, this one identifies the user by sel_id rather than by token.
        map.put("sel_id", sel_id);
        map.put("bra_id", bra_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2035);
    }

    /**
     * Reply of the latest 2035 request. The dialog's chat buttons read this field when tapped, so
     * they use whichever reply is stored at that moment.
     */
    private _MyTeaminfoBean myTeaminfoBean;

    @Override
    public void backSuccessHttp(String result, int innerCode) {
        super.backSuccessHttp(result, innerCode);

        // Routes replies by the code each request method passed: 2035 from Teaminfo and 10004 from
        // hasDoneListInterface. Other codes fall through untouched.
        switch (innerCode) {

            // Reply to Teaminfo: builds the alert_team dialog that shows two people with their
            // levels, avatars and chat buttons.
            case 2035:
                Log.e("团队隶属", result);
                try {
                    Bundle b = ParserUtil.parserStateMessage(result);
                    b.getString("status");
                    b.getString("msg");
                    // The whole reply is mapped onto _MyTeaminfoBean. Its data holds the first
                    // person's plain fields and the second person's zs_-prefixed fields.
                    myTeaminfoBean = GsonUtil.json2Bean(result, _MyTeaminfoBean.class);
                    View view = LayoutInflater.from(this).inflate(R.layout.alert_team, null);
                    AlertDialog.Builder builder = null;
                    builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                    final AlertDialog dialog = builder.create();
                    dialog.setView(view, 0, 0, 0, 0);
                    // The dialog is shown before its views are filled. This works because the
                    // views below belong to the inflated layout and are written to directly.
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

                    // The first avatar, name and level come from the plain fields and the second
                    // set from the zs_ fields. The weixin and phone lines show only the zs_
                    // values.
                    EaseUserUtils.setAvatar(ctx, iv1, myTeaminfoBean.data.headpic);
                    EaseUserUtils.setAvatar(ctx, iv2, myTeaminfoBean.data.zs_headpic);
                    tv_name.setText(myTeaminfoBean.data.name);
                    tv_name2.setText(myTeaminfoBean.data.zs_name);
                    tv_weixn.setText(myTeaminfoBean.data.zs_weixin);
                    tv_phone.setText(myTeaminfoBean.data.zs_mobile);

                    tv_lev1.setText(myTeaminfoBean.data.rank);
                    tv_lev2.setText(myTeaminfoBean.data.zs_rank);
                    // Each chat button opens ChatActivity with chatType 1, using that person's
                    // mobile number as userId together with their nickname and head picture.
                    tv_call1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ctx, ChatActivity.class);
                            intent.putExtra("userId", myTeaminfoBean.data.mobile);
                            intent.putExtra("toNickName", myTeaminfoBean.data.nickrname);
                            intent.putExtra("toHeadImageUrl", myTeaminfoBean.data.headpic);
                            intent.putExtra("chatType", 1);
                            startActivity(intent);
                        }
                    });
                    tv_call2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ctx, ChatActivity.class);
                            intent.putExtra("userId", myTeaminfoBean.data.zs_mobile);
                            intent.putExtra("toNickName", myTeaminfoBean.data.zs_nickrname);
                            intent.putExtra("toHeadImageUrl", myTeaminfoBean.data.zs_headpic);
                            intent.putExtra("chatType", 1);
                            startActivity(intent);
                        }
                    });

                    // 360 by 400 dp, converted to pixels for the current screen density.
                    int width = DpPxUtils.dip2px(this, 360);
                    int height = DpPxUtils.dip2px(this, 400);
                    // The size is set after show(), so it applies to the window as it is
                    // displayed.
                    dialog.getWindow().setLayout(width, height);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // Reply to hasDoneListInterface: updates the tab labels, team-list link, leader line,
            // the three counts and the chart, in that order.
            case 10004:
                Log.e("团队信息", result);

                try {
                    Bundle b = ParserUtil.parserStateMessage(result);
                    String status = b.getString("status");
                    String msg = b.getString("msg");
                    // Only status "0" updates the screen. Any other status shows msg in a toast
                    // and leaves every field, label and the chart as they were.
                    if (status.equals("0")) {
                        json2Bean = GsonUtil.json2Bean(result, _TeaminfoBean.class);


                        // agent_info entries are matched to tabs by bra_id, not by position, and
                        // each matching entry writes "agent_name(rank)" into its tab label. A
                        // label with no matching entry keeps its previous text, and lists of any
                        // size other than 1 or 2 change neither label.
                        if (json2Bean.data.agent_info.size() == 2) {
                            if (json2Bean.data.agent_info.get(0).bra_id.equals("27")) {
                                tv_topleft.setText(json2Bean.data.agent_info.get(0).agent_name + "(" + json2Bean.data.agent_info.get(0).rank + ")");
                            } else if (json2Bean.data.agent_info.get(1).bra_id.equals("27")) {
                                tv_topleft.setText(json2Bean.data.agent_info.get(1).agent_name + "(" + json2Bean.data.agent_info.get(1).rank + ")");
                            }


                            if (json2Bean.data.agent_info.get(0).bra_id.equals("33")) {
                                tv_topright.setText(json2Bean.data.agent_info.get(0).agent_name + "(" + json2Bean.data.agent_info.get(0).rank + ")");
                            } else if (json2Bean.data.agent_info.get(1).bra_id.equals("33")) {
                                tv_topright.setText(json2Bean.data.agent_info.get(1).agent_name + "(" + json2Bean.data.agent_info.get(1).rank + ")");
                            }
                        } else if (json2Bean.data.agent_info.size() == 1) {
                            if (json2Bean.data.agent_info.get(0).bra_id.equals("27")) {
                                tv_topleft.setText(json2Bean.data.agent_info.get(0).agent_name + "(" + json2Bean.data.agent_info.get(0).rank + ")");
                            }

                            if (json2Bean.data.agent_info.get(0).bra_id.equals("33")) {
                                tv_topright.setText(json2Bean.data.agent_info.get(0).agent_name + "(" + json2Bean.data.agent_info.get(0).rank + ")");
                            }
                        }

                        // The team-list link is hidden when the selected tab's label contains
                        // "(总代)" on the left or "(合伙人)" on the right. The check reads the label
                        // text, so it must come after the label updates above.
                        if (flag) {
                            if (tv_topleft.getText().toString().contains("(总代)")) {
                                tv_teamlist.setVisibility(View.GONE);
                            } else {
                                tv_teamlist.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (tv_topright.getText().toString().contains("(合伙人)")) {
                                tv_teamlist.setVisibility(View.GONE);
                            } else {
                                tv_teamlist.setVisibility(View.VISIBLE);
                            }
                        }

                        //直属上级

                        if (flag) {
                            // Leader line for the selected tab, taken from the entry whose bra_id
                            // matches it. lead and rank are stored the same way in both forms;
                            // only the text differs. For example, leader "A" with leader_rank ""
                            // shows the prefix plus "A", and with leader_rank "B" it shows the
                            // prefix plus "A (B)".
                            if (json2Bean.data.agent_info.size() == 2) {
                                if (json2Bean.data.agent_info.get(0).bra_id.equals("27")) {
                                    if (json2Bean.data.agent_info.get(0).leader_rank.equals("")) {
                                        tv_leader.setText("直属上级： " + json2Bean.data.agent_info.get(0).leader);
                                        lead = json2Bean.data.agent_info.get(0).leader;
                                        rank = json2Bean.data.agent_info.get(0).leader_rank;
                                    } else {
                                        tv_leader.setText("直属上级： " + json2Bean.data.agent_info.get(0).leader + " (" + json2Bean.data.agent_info.get(0).leader_rank + ")");
                                        lead = json2Bean.data.agent_info.get(0).leader;
                                        rank = json2Bean.data.agent_info.get(0).leader_rank;
                                    }

                                } else if (json2Bean.data.agent_info.get(1).bra_id.equals("27")) {
                                    if (json2Bean.data.agent_info.get(1).leader_rank.equals("")) {
                                        tv_leader.setText("直属上级： " + json2Bean.data.agent_info.get(1).leader);
                                        lead = json2Bean.data.agent_info.get(1).leader;
                                        rank = json2Bean.data.agent_info.get(1).leader_rank;
                                    } else {
                                        tv_leader.setText("直属上级： " + json2Bean.data.agent_info.get(1).leader + " (" + json2Bean.data.agent_info.get(1).leader_rank + ")");
                                        lead = json2Bean.data.agent_info.get(1).leader;
                                        rank = json2Bean.data.agent_info.get(1).leader_rank;
                                    }

                                }
                            } else if (json2Bean.data.agent_info.size() == 1) {
                                // With a single entry, its leader is used without checking its
                                // bra_id, so the leader line fills on either tab.
                                if (json2Bean.data.agent_info.get(0).leader_rank.equals("")) {
                                    tv_leader.setText("直属上级： " + json2Bean.data.agent_info.get(0).leader);
                                    lead = json2Bean.data.agent_info.get(0).leader;
                                    rank = json2Bean.data.agent_info.get(0).leader_rank;
                                } else {
                                    tv_leader.setText("直属上级： " + json2Bean.data.agent_info.get(0).leader + " (" + json2Bean.data.agent_info.get(0).leader_rank + ")");
                                    lead = json2Bean.data.agent_info.get(0).leader;
                                    rank = json2Bean.data.agent_info.get(0).leader_rank;
                                }

                            }
                        } else {
                            // Right-tab version of the same lookup, matching bra_id "33".
                            if (json2Bean.data.agent_info.size() == 2) {

                                if (json2Bean.data.agent_info.get(0).bra_id.equals("33")) {
                                    if (json2Bean.data.agent_info.get(0).leader_rank.equals("")) {
                                        tv_leader.setText("直属上级： " + json2Bean.data.agent_info.get(0).leader);
                                        lead = json2Bean.data.agent_info.get(0).leader;
                                        rank = json2Bean.data.agent_info.get(0).leader_rank;
                                    } else {
                                        tv_leader.setText("直属上级： " + json2Bean.data.agent_info.get(0).leader + " (" + json2Bean.data.agent_info.get(0).leader_rank + ")");
                                        lead = json2Bean.data.agent_info.get(0).leader;
                                        rank = json2Bean.data.agent_info.get(0).leader_rank;
                                    }
                                } else if (json2Bean.data.agent_info.get(1).bra_id.equals("33")) {
                                    if (json2Bean.data.agent_info.get(1).leader_rank.equals("")) {
                                        tv_leader.setText("直属上级： " + json2Bean.data.agent_info.get(1).leader);
                                        lead = json2Bean.data.agent_info.get(1).leader;
                                        rank = json2Bean.data.agent_info.get(1).leader_rank;
                                    } else {
                                        tv_leader.setText("直属上级： " + json2Bean.data.agent_info.get(1).leader + " (" + json2Bean.data.agent_info.get(1).leader_rank + ")");
                                        lead = json2Bean.data.agent_info.get(1).leader;
                                        rank = json2Bean.data.agent_info.get(1).leader_rank;
                                    }

                                }

                            } else if (json2Bean.data.agent_info.size() == 1) {
                                // As on the left tab, a single entry supplies the leader whatever
                                // its bra_id.
                                if (json2Bean.data.agent_info.get(0).leader_rank.equals("")) {
                                    tv_leader.setText("直属上级： " + json2Bean.data.agent_info.get(0).leader);
                                    lead = json2Bean.data.agent_info.get(0).leader;
                                    rank = json2Bean.data.agent_info.get(0).leader_rank;
                                } else {
                                    tv_leader.setText("直属上级： " + json2Bean.data.agent_info.get(0).leader + " (" + json2Bean.data.agent_info.get(0).leader_rank + ")");
                                    lead = json2Bean.data.agent_info.get(0).leader;
                                    rank = json2Bean.data.agent_info.get(0).leader_rank;
                                }

                            }

                        }


                        // The three counts are shown as sent. A count of exactly "0" greys its
                        // label and number and disables its row, so its detail screen can't be
                        // opened; any other value, null included, enables the row.
                        tv_teamshow_num.setText(json2Bean.data.team_num);

                        if ("0".equals(json2Bean.data.team_num)) {
                            tv_team.setTextColor(Color.parseColor("#999999"));
                            tv_teamshow_num.setTextColor(Color.parseColor("#999999"));
                            ll_teamshow.setEnabled(false);
                        } else {
                            tv_team.setTextColor(Color.parseColor("#333333"));
                            tv_teamshow_num.setTextColor(Color.parseColor("#333333"));
                            ll_teamshow.setEnabled(true);
                        }
                        tv_act_num.setText(json2Bean.data.total_active_num);
                        if ("0".equals(json2Bean.data.total_active_num)) {
                            tv_act.setTextColor(Color.parseColor("#999999"));
                            tv_act_num.setTextColor(Color.parseColor("#999999"));
                            ll_act.setEnabled(false);
                        } else {
                            tv_act.setTextColor(Color.parseColor("#333333"));
                            tv_act_num.setTextColor(Color.parseColor("#333333"));
                            ll_act.setEnabled(true);
                        }
                        tv_invate_num.setText(json2Bean.data.code_num);
                        if ("0".equals(json2Bean.data.code_num)) {
                            tv_invate.setTextColor(Color.parseColor("#999999"));
                            tv_invate_num.setTextColor(Color.parseColor("#999999"));
                            ll_invate.setEnabled(false);
                        } else {
                            tv_invate.setTextColor(Color.parseColor("#333333"));
                            tv_invate_num.setTextColor(Color.parseColor("#333333"));
                            ll_invate.setEnabled(true);
                        }

                        // The maximum for each range comes in as num, and the label arrays are
                        // rebuilt from it next.
                        sum10 = json2Bean.data.team_info.day10.num;
                        sum30 = json2Bean.data.team_info.day30.num;
                        sum90 = json2Bean.data.team_info.day90.num;
                        // Each label multiplies before dividing, so the labels follow the evenly
                        // spaced fifths of the total. For example, a sum of 23 gives {23, 18, 13,
                        // 9, 4, 0}.
                        y10 = new int[]{sum10, sum10 * 4 / 5, sum10 * 3 / 5, sum10 * 2 / 5, sum10 / 5, 0};
                        y30 = new int[]{sum30, sum30 * 4 / 5, sum30 * 3 / 5, sum30 * 2 / 5, sum30 / 5, 0};
                        y90 = new int[]{sum90, sum90 * 4 / 5, sum90 * 3 / 5, sum90 * 2 / 5, sum90 / 5, 0};

                        // The series fields now refer to the lists in the reply object itself,
                        // replacing the previous lists.
                        day10_active = json2Bean.data.team_info.day10.active_num;
                        day10_sum = json2Bean.data.team_info.day10.sum_num;

                        day30_active = json2Bean.data.team_info.day30.active_num;
                        day30_sum = json2Bean.data.team_info.day30.sum_num;

                        day90_active = json2Bean.data.team_info.day90.active_num;
                        day90_sum = json2Bean.data.team_info.day90.sum_num;


                        date10 = json2Bean.data.team_info.day10.date;
                        // toArray into a new length-10 array: up to 10 dates are written into it
                        // with null after the last one. A longer list gets a new array of its own
                        // length, so 30 dates give 30 labels.
                        arr10 = date10.toArray(new String[10]);
                        date30 = json2Bean.data.team_info.day30.date;
                        arr30 = date30.toArray(new String[10]);
                        date90 = json2Bean.data.team_info.day90.date;
                        arr90 = date90.toArray(new String[10]);


                        // Redraws the chart for the range stored in type, so a reply after a tab
                        // switch keeps the chosen range. type only ever holds 10, 30 or 90, so one
                        // branch always runs.
                        if (type == 10) {
                            statscsView.xTitles = arr10;
                            statscsView.y = sum10;
                            statscsView.yTitlesStrings = y10;
                            statscsView.updateThisData(day10_sum);
                            statscsView.updateLastData(day10_active);
                        } else if (type == 30) {
                            statscsView.xTitles = arr30;
                            statscsView.y = sum30;
                            statscsView.yTitlesStrings = y30;
                            statscsView.updateThisData(day30_sum);
                            statscsView.updateLastData(day30_active);

                        } else if (type == 90) {
                            statscsView.xTitles = arr90;
                            statscsView.y = sum90;
                            statscsView.yTitlesStrings = y90;
                            statscsView.updateThisData(day90_sum);
                            statscsView.updateLastData(day90_active);
                        }

                    } else {
                        // msg comes from the same status parse that produced status above.
                        ToastUtils.makeShortText(this, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Failed requests are passed to the base class only; no screen state changes here.
     */
    @Override
    public void backFailureHttp(String result, int innerCode) {
        super.backFailureHttp(result, innerCode);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent can time the visit.
        MobclickAgent.onResume(this);                // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the timing span started in onResume.
        MobclickAgent.onPause(this);
    }

}
