/*
 * Shows one downline agent's profile and a paged list of that agent's team members, which can be
 * filtered by rank. onCreate reads sel_id, bra_id and rank_id from the intent and requests the
 * profile (code 105). The profile reply fills the header and then requests page 1 of all members
 * (code 10004), whose reply also carries the rank list. All requests report to backSuccessHttp or
 * backFailureHttp, which switch on the service code. They share list, pageIndex and flag: flag
 * true means pages come from the all-members request, false from the per-rank request (code 104).
 */
package com.selnerex.kansyun.geek.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._LowInfoBean;
import com.selnerex.kansyun.bean._MyTeamBean;
import com.selnerex.kansyun.bean._MyTeaminfoBean;
import com.selnerex.kansyun.bean._MylowTeamBean;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 积客  直属下级  下级详情
 */
public class OtherteamActivity extends BaseActivity implements ItemClicker,PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Points at the most recently created instance of this screen. It is assigned in onCreate and
     * cleared in onDestroy.
     */
    public static OtherteamActivity instance = null;
    /**
     * Filled by OtherteamActivity$$ViewBinder when ButterKnife.bind runs in onCreate, so it is
     * null before that call.
     */
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    /**
     * Branch id from the intent; it is sent with every request and passed on to
     * LowerlevelActivity.
     */
    private String bra_id;
    /**
     * Rank used by the per-rank request; it starts as the intent value and is replaced by the
     * rank_id of the level row the user taps.
     */
    private String rank_id;
    private TextView tv_leader;
    private TextView tv_teamlist;
    private TextView tv_all;
    /**
     * Level filter list; its adapter is set only in the 10004 and 104 replies, after json2Bean
     * exists, because MyAdapter reads json2Bean.
     */
    private ListView lv_level;
    private TextView tv_nodate;
    /**
     * Member list backed by madapter over list; pulling down reloads page 1 and pulling up asks
     * for the next page.
     */
    private PullToRefreshListView lv_daili;
    private MyAdapter adapter;
    private TextView tv_weixin;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_name;
    private RoundImageView iv_pic;
    /**
     * 登录信息
     */
    private UserInfo info;
    /**
     * Last all-members reply read as _MyTeamBean; MyAdapter draws the level rows from its
     * rank_info, and the level click reads rank_id from it by row position.
     */
    private _MyTeamBean json2Bean;
    private MyteamAdapter madapter;
    /**
     * Latest member page, from either a 10004 or a 104 reply, read as _MylowTeamBean.
     */
    private _MylowTeamBean teaminfoBean;
    /**
     * Members shown in lv_daili, in page order; each reply appends its member_info, and every
     * fresh page-1 load clears the list first.
     */
    private ArrayList<_MylowTeamBean.Data.Member_info> list;
    private ArrayList<_MyTeamBean.Data.Rank_info> rankList;
    /**
     * 1-based page number sent as "page"; a pull-up raises it before the request, and
     * backFailureHttp lowers it again if that request fails.
     */
    private int pageIndex =1;
    /**
     * False only after a pull-up; backFailureHttp rolls pageIndex back only in that case.
     */
    private boolean isRefresh = true;
    private ImageView tv_exit;
    SelectPicPopupWindow menuWindow;
    /**
     * Chooses the request that supplies pages: true for the all-members request with rank "0",
     * false for the per-rank request once a level row was tapped.
     */
    private boolean flag =true;
    /**
     * Id of the agent being viewed, sent as "sel_id" in every request.
     */
    private String sel_id;
    private _LowInfoBean lowInfoBean;
    private _MyTeaminfoBean myTeaminfoBean;

    /**
     * The lists and adapters are created before initView because it attaches madapter and its
     * listeners touch the lists. ButterKnife.bind runs before initTopBar, which writes to
     * tv_baseact_center.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherteam);
        instance = this;
        // Holds the logged-in user; its mobile field is compared with the dialog contacts to block
        // chatting with oneself.
        info = UserInfo.instance(this);
        list = new ArrayList<>();
        rankList = new ArrayList<>();
        ButterKnife.bind(this);
        bra_id = getIntent().getStringExtra("bra_id");
        rank_id = getIntent().getStringExtra("rank_id");
        sel_id = getIntent().getStringExtra("sel_id");
        adapter = new MyAdapter(this);
        madapter = new MyteamAdapter();
        initTopBar();
        initView();
        // Starts the load chain: the profile reply in backSuccessHttp then requests the first
        // all-members page.
        Lowinfo();
    }


    /**
     * Looks up the other views by id and attaches the member adapter and every click, item-click
     * and refresh listener; data arrives later through backSuccessHttp.
     */
    private void initView() {
        tv_leader = (TextView) findViewById(R.id.tv_leader);
        tv_teamlist = (TextView) findViewById(R.id.tv_teamlist);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_nodate = (TextView) findViewById(R.id.tv_nodate);
        lv_level = (ListView) findViewById(R.id.lv_level);
        lv_daili = (PullToRefreshListView) findViewById(R.id.lv_daili);
        PullToRefreshViewUtils.setText(lv_daili, this, 0);
        lv_daili.setOnRefreshListener(this);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_pic = (RoundImageView) findViewById(R.id.iv_pic);
        tv_exit = (ImageView) findViewById(R.id.tv_exit);
        lv_daili.setAdapter(madapter);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap; its constructor dims this window to half
                // opacity, and the dismiss listener below sets it back to fully opaque.
                SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(ctx);
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                //关闭时恢复窗口透明度
                menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                    }
                });
            }
        });
        tv_teamlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the team affiliation dialog for this screen's bra_id; the reply is code
                // 2035.
                Teaminfo(bra_id);
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the unfiltered view. It clears the members and the level highlight,
                // sets flag so later pulls use the all-members request, and reloads page 1 with
                // rank "0".
                flag=true;
                list.clear();
                madapter.notifyDataSetChanged();
                // -1 matches no row, so no level stays highlighted when lv_level next redraws.
                adapter.setSelectItem(-1);
                rankList.clear();
                showWaitDialog();
                pageIndex = 1;
                hasDoneListInterface("0");
                // Styles the "All" button as selected, the reverse of what the level click does to
                // it.
                tv_all.setTextColor(Color.parseColor("#ffffff"));
                tv_all.setBackgroundResource(R.drawable.bg_yellow);
            }
        });
        lv_level.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches to one rank. It clears flag and the shown members, un-highlights "All",
                // marks the tapped row, and loads page 1 of that rank with code 104.
                flag=false;
                list.clear();
                rankList.clear();
                madapter.notifyDataSetChanged();
                tv_all.setTextColor(Color.parseColor("#333333"));
                tv_all.setBackgroundResource(R.color.white);
                adapter.setSelectItem(position);
                // Row positions match rank_info indices because MyAdapter draws row n from
                // rank_info.get(n).
                rank_id = json2Bean.data.rank_info.get(position).rank_id + "";
                Log.e("rank_id", rank_id);
                pageIndex = 1;
                rankList.clear();
                showWaitDialog();
                MTeaminfo(rank_id);

            }
        });
        lv_daili.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mintent = new Intent(ctx,LowerlevelActivity.class);
                // The clicked position is one ahead of list, so the row at position 1 opens list
                // entry 0. The member's sel_id and rank_id, plus this screen's bra_id, go to
                // LowerlevelActivity.
                mintent.putExtra("sel_id",list.get(position-1).sel_id);
                mintent.putExtra("rank_id",list.get(position-1).rank_id);
                Log.e("arg2",""+position);
                mintent.putExtra("bra_id",bra_id);
                startActivity(mintent);
            }
        });
    }

    /**
     * 团队隶属
     */
    private void Teaminfo(String bra_id) {
        // Opens the wait dialog and posts sel_id with the given bra_id; backSuccessHttp shows the
        // reply as a dialog under code 2035.
        showWaitDialog();
        String url = UrlConfig.Team_info();
        Map<String, String> map = new HashMap<>();
        map.put("sel_id", sel_id);
        map.put("bra_id", bra_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, OtherteamActivity.this, url, map, this, 2035);
    }

    /**
     * 代理详情
     */
    private void Lowinfo() {
        // Posts without a wait dialog; the reply, code 105, fills the profile header and starts
        // the member load.
        String url = UrlConfig.Lowteamlist();
        Map<String, String> map = new HashMap<>();
        map.put("sel_id", sel_id);
        map.put("bra_id", bra_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, OtherteamActivity.this, url, map, this, 105);
    }

    /**
     * 分页获取成员
     */
    private void MTeaminfo(String rank_id) {
        // Requests page pageIndex of members holding the given rank, so the caller must set
        // pageIndex first (1 for a new rank, raised for load-more); the reply is code 104.
        String url = UrlConfig.Member_list();
        Map<String, String> map = new HashMap<>();
        map.put("sel_id", sel_id);
        map.put("rank_id", rank_id);
        map.put("bra_id", bra_id);
        map.put("page", pageIndex + "");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, OtherteamActivity.this, url, map, this, 104);
    }

    /**
     * 全部
     * 我的团队
     */
    private void hasDoneListInterface(String rank_id) {
        // Requests page pageIndex of members for rank_id, which every caller passes as "0"; the
        // reply, code 10004, also carries rank_info for the level list.
        String url = UrlConfig.Myteam();
        Map<String, String> map = new HashMap<>();


        map.put("sel_id", sel_id);
        map.put("rank_id", rank_id);
        map.put("bra_id", bra_id);
        map.put("page", "" + pageIndex);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, OtherteamActivity.this, url, map, this, 10004);

    }

    @Override
    public void backSuccessHttp(String json, int serviceCode) {
        // After the base handling, any running pull-to-refresh spinner is stopped, whichever
        // request this reply belongs to.
        super.backSuccessHttp(json, serviceCode);
        if (lv_daili.isRefreshing()) {
            lv_daili.onRefreshComplete();
        }
        switch (serviceCode) {
            case 105:
                Log.e("代理详情",json);
                try {
                    // If parserStateMessage or json2Bean throws a JSONException, the catch only
                    // prints it, so the header stays empty and the member load never starts.
                    ParserUtil.parserStateMessage(json);
                    lowInfoBean = GsonUtil.json2Bean(json, _LowInfoBean.class);
                    tv_leader.setText("直属上级： " + lowInfoBean.data.leader_name + " ("+ lowInfoBean.data.leader_rank+")");
                    tv_address.setText(lowInfoBean.data.address);
                    tv_name.setText(lowInfoBean.data.sel_name + " ("+ lowInfoBean.data.rank_name+")");
                    tv_phone.setText(lowInfoBean.data.mobile);
                    tv_weixin.setText(lowInfoBean.data.weixin);
                    EaseUserUtils.setAvatar(getApplicationContext(),iv_pic,lowInfoBean.data.portrait);
                    // Chains the first all-members page after the profile has been shown.
                    showWaitDialog();
                    hasDoneListInterface("0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 10004:  //全部  --我的团队
                Log.e("全部人员", json);
                try {
                    ParserUtil.parserStateMessage(json);
                    json2Bean = GsonUtil.json2Bean(json, _MyTeamBean.class);
                    // The same reply is parsed twice: as _MyTeamBean for the rank list and as
                    // _MylowTeamBean for the members.
                    teaminfoBean = GsonUtil.json2Bean(json, _MylowTeamBean.class);
                    // Appends instead of replacing, so a load-more page extends the list; fresh
                    // loads clear list before they send the request.
                    list.addAll(teaminfoBean.data.member_info);
                    rankList.addAll(json2Bean.data.rank_info);
                    // The empty-text view depends on the whole list, so an empty later page after
                    // non-empty ones keeps it hidden.
                    if (list.size() == 0) {
                        tv_nodate.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodate.setVisibility(View.GONE);
                    }
                    // Setting the adapter again on each reply makes lv_level redraw from the
                    // json2Bean just stored, including the current selectItem highlight.
                    lv_level.setAdapter(adapter);
                    madapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 104:   //分页获取更多成员
                Log.e("分页人员",json);
                try {
                    ParserUtil.parserStateMessage(json);
                    // Only members are parsed here; json2Bean keeps the rank list from the last
                    // 10004 reply.
                    teaminfoBean = GsonUtil.json2Bean(json,_MylowTeamBean.class);
                    list.addAll(teaminfoBean.data.member_info);
                    // json2Bean is set here because a 104 request is only sent once flag is false.
                    // That needs a tapped level row, and level rows exist only after a 10004 reply
                    // has set json2Bean.
                    rankList.addAll(json2Bean.data.rank_info);
                    if (list.size() == 0) {
                        tv_nodate.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodate.setVisibility(View.GONE);
                    }
                    lv_level.setAdapter(adapter);
                    madapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2035: //团队隶属
                Log.e("团队隶属", json);
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(json);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    // Fields with the zs_ prefix fill the second person in the dialog and the
                    // others fill the first. Each person gets an avatar, a name and a rank, and
                    // the second also gets a WeChat id and a phone.
                    myTeaminfoBean = GsonUtil.json2Bean(json, _MyTeaminfoBean.class);
                    // The layout is inflated without a parent and handed to the dialog with zero
                    // padding on every side.
                    View view = LayoutInflater.from(this).inflate(R.layout.alert_team, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                    final AlertDialog dialog = builder.create();
                    dialog.setView(view, 0, 0, 0, 0);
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
                    EaseUserUtils.setAvatar(ctx, iv1, myTeaminfoBean.data.headpic);
                    EaseUserUtils.setAvatar(ctx, iv2, myTeaminfoBean.data.zs_headpic);
                    tv_name.setText(myTeaminfoBean.data.name);
                    tv_name2.setText(myTeaminfoBean.data.zs_name);
                    tv_weixn.setText(myTeaminfoBean.data.zs_weixin);
                    tv_phone.setText(myTeaminfoBean.data.zs_mobile);
                    tv_lev1.setText(myTeaminfoBean.data.rank);
                    tv_lev2.setText(myTeaminfoBean.data.zs_rank);
                    tv_call1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mobile numbers serve as chat user ids, so a match with the logged-in
                            // user's mobile means the first contact is the user and only a toast
                            // is shown.
                            if (info.mobile.equals(myTeaminfoBean.data.mobile)) {
                                ToastUtils.ShowToast(OtherteamActivity.this,"亲，您不能和自己聊天哦！");
                            } else {
                                Intent intent = new Intent(ctx, ChatActivity.class);
                                intent.putExtra("userId", myTeaminfoBean.data.mobile);
                                intent.putExtra("toNickName",myTeaminfoBean.data.nickrname);
                                intent.putExtra("toHeadImageUrl",myTeaminfoBean.data.headpic);
                                intent.putExtra("chatType", 1);//单聊模式
                                startActivity(intent);
                            }
                        }
                    });
                    tv_call2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same self-chat check for the second contact, using zs_mobile as the
                            // chat id.
                            if (info.mobile.equals(myTeaminfoBean.data.zs_mobile)) {
                                ToastUtils.ShowToast(OtherteamActivity.this,"亲，您不能和自己聊天哦！");
                            } else {
                                Intent intent = new Intent(ctx, ChatActivity.class);
                                intent.putExtra("userId", myTeaminfoBean.data.zs_mobile);
                                intent.putExtra("toNickName",myTeaminfoBean.data.zs_nickrname);
                                intent.putExtra("toHeadImageUrl",myTeaminfoBean.data.zs_headpic);
                                intent.putExtra("chatType", 1);//单聊模式
                                startActivity(intent);
                            }
                        }
                    });
                    // The dialog is sized to 360 by 400 dp, converted by dip2px, and the size is
                    // applied after the dialog is already showing.
                    int w = DpPxUtils.dip2px(this, 360);
                    int h = DpPxUtils.dip2px(this, 400);
                    dialog.getWindow().setLayout(w, h);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void myViewPosition(int pos, int width) {

    }

    @Override
    public void myViewPosition(View view, int pos, int width) {

    }

    @Override
    public void backFailureHttp(String error, int serviceCode) {
        // Stops the spinner first, as backSuccessHttp does.
        if (lv_daili.isRefreshing()) {
            lv_daili.onRefreshComplete();
        }
        // Undoes the increment of a failed load-more, so the next pull-up asks for the same page
        // again. For example, if page 3 fails, pageIndex drops to 2 and the next pull-up requests
        // 3 again. Fresh loads stay at 1.
        if (!isRefresh && (serviceCode == 104 || serviceCode == 10004) && pageIndex > 1) {
            pageIndex--;
        }
        super.backFailureHttp(error, serviceCode);
    }

    @Override
    public void myClick(View view, int pos) {

    }

    @Override
    public void initTopBar() {
        // Sets the title bar text; the view comes from the ButterKnife binding done earlier in
        // onCreate.
        tv_baseact_center.setText("团队 — 查看下级代理");
    }

    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View v) {
        // Reached through the debounced listener that the generated ViewBinder installs; it closes
        // this screen.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired onResume and onPause calls let Umeng analytics time how long this page is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance that has
        // already replaced it keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Caches the seven text views of one member row, so a reused row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_wechat;
        TextView tv_phone;
        TextView tv_teamshow_num;
        TextView tv_act_num;
        TextView tv_invate_num;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Starts again at page 1: the shown members are cleared before the request, and flag
        // decides whether all ranks or the selected rank_id is fetched.
        isRefresh = true;
        list.clear();
        rankList.clear();
        madapter.notifyDataSetChanged();
        pageIndex = 1;
        if (flag) {
            hasDoneListInterface("0");
        } else {
            MTeaminfo(rank_id);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marks this as a load-more so that backFailureHttp can roll pageIndex back if the request
        // fails.
        isRefresh = false;
        // Load-more asks for the next page and keeps the members already shown. rankList is refilled
        // from json2Bean by the reply.
        pageIndex++;
        rankList.clear();
        if (flag) {
            hasDoneListInterface("0");
        } else {
            Log.e("rank_id",rank_id);
            MTeaminfo(rank_id);
        }
    }

    /*分页列表*/
    public class MyteamAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count is list.size(), so every change to list must be followed by
            // notifyDataSetChanged, as each caller does.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated only when none is offered for reuse; the holder kept as the
            // tag saves the lookups on later calls.
            if (convertView == null) {
                convertView = View.inflate(OtherteamActivity.this.ctx, R.layout.item_invite, null);

                holder = getViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Each row shows the name with the rank name in brackets, the date, WeChat, phone and
            // three counters with fixed labels.
            holder.tv_name.setText(list.get(position).name+"("+list.get(position).rank_name+")");
            holder.tv_time.setText(list.get(position).date);
            holder.tv_wechat.setText(list.get(position).weixin);
            holder.tv_phone.setText(list.get(position).mobile);
            holder.tv_teamshow_num.setText("团队人数 " + list.get(position).team_num);
            holder.tv_act_num.setText("活动招募 " + list.get(position).active_num);
            holder.tv_invate_num.setText("意向客户 " + list.get(position).customers);
            return convertView;
        }

        private ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_wechat = (TextView) convertView.findViewById(R.id.tv_wechat);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_teamshow_num = (TextView) convertView.findViewById(R.id.tv_teamshow_num);
            holder.tv_act_num = (TextView) convertView.findViewById(R.id.tv_act_num);
            holder.tv_invate_num = (TextView) convertView.findViewById(R.id.tv_invate_num);
            return holder;
        }

        private View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }


    /*
    等级列表
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Index of the highlighted level row; -1, the starting value, highlights no row.
         */
        private int selectItem = -1;

        @Override
        public int getCount() {
            // Reads json2Bean directly, so this adapter must not be attached before a 10004 reply
            // sets it; the reply cases attach it only after that.
            return json2Bean.data.rank_info.size();
        }

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row instead of reusing convertView, so every row's colours
            // are set from scratch below.
            convertView = mInflater.inflate(R.layout.item_leavl, null);
            TextView tv_lev = (TextView) convertView.findViewById(R.id.tv_lev);
            // The label is the rank name followed by its member count in full-width brackets; for
            // example, a rank with num 5 shows its name followed by （5）.
            tv_lev.setText(json2Bean.data.rank_info.get(position).rank_name+"（"+json2Bean.data.rank_info.get(position).num+"）");
            // The selected row gets white text on the yellow background and the others get dark
            // grey text on white, matching the two states of the "All" button.
            if (position == selectItem) {
                tv_lev.setTextColor(Color.parseColor("#ffffff"));
                tv_lev.setBackgroundResource(R.drawable.bg_yellow);
            } else {
                tv_lev.setTextColor(Color.parseColor("#333333"));
                tv_lev.setBackgroundResource(R.color.white);
            }
            return convertView;
        }

        /**
         * Only stores the index; the highlight shows when lv_level next redraws, which happens
         * when the next 104 or 10004 reply sets the adapter again.
         */
        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }
    }

    /**
     * Bottom sheet that offers to leave this screen for the team list; it is shown from the exit
     * icon in initView.
     */
    public class SelectPicPopupWindow extends PopupWindow {

        private View mMenuView;

        public SelectPicPopupWindow(Activity context) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.alert_bottom, null);
            TextView tv_exit = (TextView) mMenuView.findViewById(R.id.tv_exit);
            TextView tv_no = (TextView) mMenuView.findViewById(R.id.tv_no);
            tv_no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            tv_exit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The four ids stored under the "geek" preferences are passed on to
                    // NewTeamListActivity, and a missing key becomes an empty string. This
                    // activity then finishes, so going back does not return here.
                    SharedPreferences sharedPreferences = getSharedPreferences("geek", 0);
                    String bra_id1 = sharedPreferences.getString("bra_id1", "");
                    String bra_id2 = sharedPreferences.getString("bra_id2", "");
                    String rank_id1 = sharedPreferences.getString("rank_id1", "");
                    String rank_id2 = sharedPreferences.getString("rank_id2", "");
                    Intent mintent = new Intent(ctx, NewTeamListActivity.class);
                    mintent.putExtra("bra_id1",bra_id1);
                    mintent.putExtra("bra_id2",bra_id2);
                    mintent.putExtra("rank_id1",rank_id1);
                    mintent.putExtra("rank_id2",rank_id2);
                    startActivity(mintent);
                    finish();
                }
            });
            // 设置SelectPicPopupWindow的View
            this.setContentView(mMenuView);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置SelectPicPopupWindow弹出窗体可点击
            this.setFocusable(true);
            // 设置SelectPicPopupWindow弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimBottom);
            // 实例化一个ColorDrawable颜色为半透明
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the whole activity window to half opacity while the popup is up; the dismiss
            // listener set in initView restores it to 1.0.
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置SelectPicPopupWindow弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // Takes every touch on the sheet; a release above the top edge of the exit button
            // dismisses it. For example, if that top edge is at 120 px, lifting the finger at y 80
            // closes the sheet and lifting at y 150 keeps it open.
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    int height = mMenuView.findViewById(R.id.tv_exit).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
        }
    }

}
