/*
 * Shows a team screen: a horizontal member strip, a list of ranks with member counts, and a paged,
 * pull-to-refresh list of members, plus a dialog of team affiliation details. onCreate reads
 * bra_id, rank_id, lead and rank from the launching intent and sends the all-members request (code
 * 10004). Every reply comes back through backSuccessHttp, which switches on the request code,
 * appends members to the shared list and re-attaches the rank adapter. The flag field picks the
 * mode: all members with rank "0", or one rank through code 104. Each mode change clears list and
 * resets pageIndex before a new request, so pages from two modes are not mixed.
 */
package com.selnerex.kansyun.geek.team;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.selnerex.kansyun.bean._MyTeamBean;
import com.selnerex.kansyun.bean._MyTeaminfoBean;
import com.selnerex.kansyun.bean._MylowTeamBean;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.home.search.MyTeamMemberSearchV3Activity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as its own pull-to-refresh listener for lv_daili and as the callback target of every HTTP
 * request it sends, so one request code per endpoint tells the replies apart.
 */
public class MyteamActivity extends BaseActivity implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Set to the most recently created instance in onCreate. Cleared in onDestroy if it still
     * points to the destroyed instance.
     */
    public static MyteamActivity instance = null;
    /**
     * Bound by ButterKnife.bind in onCreate, which runs before initTopBar writes to
     * tv_baseact_center.
     */
    @Bind(R.id.top_right)
    ImageView mTopRight;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;

    /**
     * Shows one row per rank through MyAdapter; it gets that adapter only inside the reply
     * handlers.
     */
    private ListView lv_level;
    /**
     * Shows the member rows through MyteamAdapter, which reads list directly.
     */
    private PullToRefreshListView lv_daili;
    private MyteamAdapter madapter;
    private MyAdapter adapter;
    /**
     * Set only by the 10004 reply; MyAdapter.getCount and the rank click handler both read its
     * rank_info, so neither may run before that reply is parsed.
     */
    private _MyTeamBean json2Bean;
    private String rank_id;
    private String lead;
    private UserInfo info;
    private _MylowTeamBean teaminfoBean;
    private String bra_id;
    /**
     * One-based page sent with both paged requests: reset to 1 on a mode change or pull-down,
     * raised by one on pull-up.
     */
    private int pageIndex = 1; // 页码
    private boolean isRefresh = true; // 下拉刷新还是加载
    private String rank;
    /**
     * Backing data for MyteamAdapter: replies append to it and mode changes clear it, so it holds
     * every page loaded so far in the current mode.
     */
    private ArrayList<_MylowTeamBean.Data.Member_info> list;
    private ArrayList<_MyTeamBean.Data.Rank_info> rankList;
    private TextView tv_leader;
    private TextView tv_nodate;
    private TextView tv_all;
    private TextView tv_teamlist;
    private _MyTeaminfoBean myTeaminfoBean;
    /**
     * True means all-members mode (hasDoneListInterface with "0"); false means single-rank mode
     * (MTeaminfo with the rank_id field).
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylowteam);
        ButterKnife.bind(this);
        // Assigned before any request is sent, so instance already points here when replies
        // arrive.
        instance = this;
        list = new ArrayList<>();
        rankList = new ArrayList<>();
        bra_id = getIntent().getStringExtra("bra_id");
        rank_id = getIntent().getStringExtra("rank_id");
        lead = getIntent().getStringExtra("lead");
        rank = getIntent().getStringExtra("rank");
        // Both adapters exist before the first request; lv_level is not given MyAdapter here
        // because its getCount would read json2Bean while it is still null.
        adapter = new MyAdapter(this);
        madapter = new MyteamAdapter();
        showWaitDialog();
        // Sends rank "0" for all members; the rank_id field keeps the intent value until a rank
        // row is tapped.
        hasDoneListInterface("0");
        initTopBar();
        initView();
    }

    private void initView() {
        MyTeamHoMemberListAdapter myTeamHoMemberListAdapter = new MyTeamHoMemberListAdapter(this);
        mRecyclerView.setAdapter(myTeamHoMemberListAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        tv_leader = (TextView) findViewById(R.id.tv_leader);
        tv_teamlist = (TextView) findViewById(R.id.tv_teamlist);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_nodate = (TextView) findViewById(R.id.tv_nodate);
        lv_level = (ListView) findViewById(R.id.lv_level);
        lv_daili = (PullToRefreshListView) findViewById(R.id.plv_daili);
        PullToRefreshViewUtils.setText(lv_daili, this, 0);
        lv_daili.setOnRefreshListener(this);
        lv_daili.setAdapter(madapter);

        // An intent rank_id of "1" hides the team affiliation button, so the 2035 request cannot
        // be sent from this screen.
        if ("1".equals(rank_id)) {
            tv_teamlist.setVisibility(View.GONE);
        }

        // With lead "A" and rank "" the label reads "直属上级： A"; with rank "B" it reads "直属上级：
        // A（B）". A null rank takes the second branch and is joined in as text.
        if ("".equals(rank)) {
            tv_leader.setText("直属上级： " + lead);
        } else {
            tv_leader.setText("直属上级： " + lead + "（" + rank + "）");
        }

        tv_teamlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Teaminfo(bra_id);
            }
        });

        // Returns to all-members mode. The list is cleared and notified first so old rows
        // disappear while waiting. setSelectItem(-1) matches no position, so no rank row stays
        // highlighted once the reply re-attaches MyAdapter.
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                madapter.notifyDataSetChanged();
                flag = true;
                tv_all.setTextColor(Color.parseColor("#ffffff"));
                tv_all.setBackgroundResource(R.drawable.bg_yellow);
                adapter.setSelectItem(-1);
                rankList.clear();
                pageIndex = 1;
                showWaitDialog();
                hasDoneListInterface("0");
            }
        });

        lv_level.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Switches to single-rank mode. The tapped row's rank_id overwrites the field, so
                // later pull-down and pull-up requests stay on that rank until "all" is tapped
                // again.
                list.clear();
                madapter.notifyDataSetChanged();
                flag = false;
                tv_all.setTextColor(Color.parseColor("#333333"));
                tv_all.setBackgroundResource(R.color.white);
                adapter.setSelectItem(arg2);
                rankList.clear();
                rank_id = json2Bean.data.rank_info.get(arg2).rank_id + "";

                Log.e("rank_id", rank_id);
                pageIndex = 1;
                showWaitDialog();
                MTeaminfo(rank_id);

            }
        });
        // The pull-to-refresh list places a header row before the data, so arg2 is one past the
        // index into list; the selected member's sel_id and rank_id plus this screen's bra_id go
        // to LowerlevelActivity.
        lv_daili.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent mintent = new Intent(ctx, LowerlevelActivity.class);
                mintent.putExtra("sel_id", list.get(arg2 - 1).sel_id);
                mintent.putExtra("rank_id", list.get(arg2 - 1).rank_id);
                Log.e("arg2", arg2 + "");
                mintent.putExtra("bra_id", bra_id);
                startActivity(mintent);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; the caller passes the field. The reply,
     * code 2035, builds the affiliation dialog.
     */
    private void Teaminfo(String bra_id) {
        showWaitDialog();
        info = UserInfo.instance(this);
        String url = UrlConfig.Team_info();
        Map<String, String> map = new HashMap<>();
        map.put("sel_id", info.getSel_id());
        map.put("bra_id", bra_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2035);
    }

    /**
     * Fetches one page of members at rank_id under request code 104.
     */
    private void MTeaminfo(String rank_id) {
        // Fetches the current page of rank_id members within bra_id, using the sel_id held by
        // UserInfo.
        info = UserInfo.instance(this);
        String url = UrlConfig.Member_list();
        Map<String, String> map = new HashMap<>();
        map.put("sel_id", info.getSel_id());
        map.put("rank_id", rank_id);
        map.put("bra_id", bra_id);
        map.put("page", pageIndex + "");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 104);
    }

    /**
     * Fetches the current page of the all-members view under request code 10004; rank "0" is what
     * the callers pass for all ranks.
     */
    private void hasDoneListInterface(String rank_id) {
        info = UserInfo.instance(this);
        String url = UrlConfig.Myteam();
        Map<String, String> map = new HashMap<>();
        map.put("sel_id", info.getSel_id());
        map.put("rank_id", rank_id);
        map.put("bra_id", bra_id);
        map.put("page", pageIndex + "");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10004);
    }

    /**
     * The pull-to-refresh spinner is stopped for every request code, including the dialog request,
     * before the reply is handled.
     */
    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        if (lv_daili.isRefreshing()) {
            lv_daili.onRefreshComplete();
        }
        switch (method) {
            case 104: // 查看分销商的下级团队
                Log.e("分页人员", data);
                try {
                    // A JSONException from parsing skips the rest of this case, so list and the
                    // views stay as they were.
                    ParserUtil.parserStateMessage(data);
                    teaminfoBean = GsonUtil.json2Bean(data, _MylowTeamBean.class);
                    // Appends rather than replaces, which is what makes pull-up paging work: a
                    // first page of 10 and a second page of 10 leave 20 rows.
                    list.addAll(teaminfoBean.data.member_info);
                    // The empty-state text depends on the total loaded so far, so an empty later
                    // page keeps the earlier rows visible.
                    if (list.size() == 0) {
                        tv_nodate.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodate.setVisibility(View.GONE);
                    }
                    // Setting the adapter again redraws every rank row, which is how a new
                    // selectItem value becomes visible; MyAdapter is never notified on its own.
                    lv_level.setAdapter(adapter);
                    madapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 10004: // 查看分销商的下级团队
                Log.e("全部人员", data);
                try {
                    ParserUtil.parserStateMessage(data);
                    // The same reply is parsed twice: _MyTeamBean supplies the rank list for
                    // lv_level and _MylowTeamBean supplies the members for lv_daili.
                    json2Bean = GsonUtil.json2Bean(data, _MyTeamBean.class);
                    teaminfoBean = GsonUtil.json2Bean(data, _MylowTeamBean.class);
                    list.addAll(teaminfoBean.data.member_info);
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
            case 2035: // 查看团队信息
                Log.e("团队隶属", data);
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    bundle.getString("status");
                    bundle.getString("msg");
                    myTeaminfoBean = GsonUtil.json2Bean(data, _MyTeaminfoBean.class);
                    // The dialog is shown before its views are filled and sized. setLayout applies
                    // 360 by 400 dp, converted to pixels for this display.
                    View view = LayoutInflater.from(this).inflate(R.layout.alert_team, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                    AlertDialog dialog = builder.create();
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
                    // Opens a chat with the team member, passing mobile as the chat user id and
                    // chatType 1; the second button below does the same for the zs_ contact.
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
                    int width = DpPxUtils.dip2px(this, 360);
                    int hight = DpPxUtils.dip2px(this, 400);
                    dialog.getWindow().setLayout(width, hight);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A failed request also stops the spinner; pageIndex is left as it was.
     */
    @Override
    public void backFailureHttp(String data, int method) {
        if (lv_daili.isRefreshing()) {
            lv_daili.onRefreshComplete();
        }
        super.backFailureHttp(data, method);
    }

    /**
     * Rank filter rows. getCount reads json2Bean, so this adapter is only valid once the 10004
     * reply has been parsed. selectItem is the highlighted position, and -1 highlights none.
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * The mInflater.
         */
        private LayoutInflater mInflater;
        private int selectItem = -1;

        @Override
        public int getCount() {
            return json2Bean.data.rank_info.size();
        }

        /**
         * Instantiates a new my adapter.
         *
         * @param context the context
         */
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself; nothing in this class reads items through getItem.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView, so each redraw
            // rebuilds all rank rows.
            View view = mInflater.inflate(R.layout.item_leavl, null);
            TextView tv_lev = (TextView) view.findViewById(R.id.tv_lev);// 等级

            // For example, rank_name "B" with num 3 shows as "B（3）".
            tv_lev.setText(
                    json2Bean.data.rank_info.get(position).rank_name + "（" + json2Bean.data.rank_info.get(position).num + "）");

            if (position == selectItem) {
                tv_lev.setTextColor(Color.parseColor("#ffffff"));
                tv_lev.setBackgroundResource(R.drawable.bg_yellow);

            } else {
                tv_lev.setTextColor(Color.parseColor("#333333"));
                tv_lev.setBackgroundResource(R.color.white);
            }

            return view;
        }

        public void setSelectItem(int position) {
            selectItem = position;
        }
    }

    /**
     * Opens the member search screen from the top-right icon.
     */
    @OnClick(R.id.top_right)
    public void onClick() {
        startActivity(new Intent(this, MyTeamMemberSearchV3Activity.class));
    }

    /**
     * The ItemClicker callbacks have empty bodies, so clicks reported through that interface do
     * nothing on this screen.
     */
    @Override
    public void myViewPosition(int position, int Clicker) {

    }

    @Override
    public void myViewPosition(View view, int position, int Clicker) {

    }

    @Override
    public void myClick(View v, int position) {

    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("团队成员");
    }

    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Cleared only when instance still points here, so a newer screen that set instance before
        // this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Restarts the current mode from page 1 and clears list first, so the reply replaces the rows
     * instead of adding to them.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        isRefresh = true;
        pageIndex = 1;
        list.clear();
        madapter.notifyDataSetChanged();
        rankList.clear();
        if (flag) {
            hasDoneListInterface("0");
        } else {
            MTeaminfo(rank_id);
        }

    }

    /**
     * Asks for the next page in the current mode without clearing list, so the reply adds its
     * members after the rows already shown.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        isRefresh = false;
        pageIndex += 1;
        rankList.clear();
        if (flag) {
            hasDoneListInterface("0");
        } else {
            Log.e("rank_id", rank_id);
            MTeaminfo(rank_id);
        }

    }

    /**
     * Member rows drawn straight from the outer list, so every change to list must be followed by
     * notifyDataSetChanged before the view redraws.
     */
    public class MyteamAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reuses recycled rows through a ViewHolder stored in the view tag, so the
            // findViewById lookups run only once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.item_invite, null);
                holder = getViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // For example, name "A" with rank_name "B" shows as "A(B)", followed by the join date,
            // contact fields and three labelled counts.
            holder.tv_name.setText(list.get(i).name + "(" + list.get(i).rank_name + ")");
            holder.tv_time.setText(list.get(i).date);
            holder.tv_wechat.setText(list.get(i).weixin);
            holder.tv_phone.setText(list.get(i).mobile);
            holder.tv_teamshow_num.setText("团队人数 " + list.get(i).team_num);
            holder.tv_act_num.setText("活动招募 " + list.get(i).active_num);
            holder.tv_invate_num.setText("意向客户 " + list.get(i).customers);

            return convertView;
        }

        private View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };


        /**
         * Looks up the seven text views of one item_invite row once, so recycled rows skip the
         * lookups.
         */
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

        private class ViewHolder {
            TextView tv_name;
            TextView tv_time;
            TextView tv_wechat;
            TextView tv_phone;
            TextView tv_teamshow_num;
            TextView tv_act_num;
            TextView tv_invate_num;
        }
    }
}
