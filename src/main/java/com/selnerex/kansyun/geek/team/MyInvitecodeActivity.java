/*
 * Lists invitation codes for one branch, filtered by rank, and opens a dialog with team membership
 * details. onCreate binds the views, creates MyAdapter and requests codes for rank "0". Tapping
 * the all-ranks label or a rank row sends the request again with that rank id. Each response comes
 * back through backSuccessHttp, which picks its branch from the request code given to
 * requestGetOrPost: 10004 fills json2Bean and reattaches both lists, and 2035 fills myTeaminfoBean
 * and opens a dialog. Both adapters read json2Bean directly, so they are attached only after a
 * code response has been parsed.
 */
package com.selnerex.kansyun.geek.team;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._InviteBean;
import com.selnerex.kansyun.bean._MyTeaminfoBean;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ShareUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MyInvitecodeActivity extends BaseActivity{

    private ListView lv_level;
    /**
     * lead and rank come from the launching intent and are used only to build the superior line in
     * initView.
     */
    private String lead;
    private String rank;
    private TextView tv_all;
    /**
     * The last parsed code response, read by both adapters, by the rank-row click handler and by
     * the share action.
     */
    private _InviteBean json2Bean;
    private MyAdapter adapter;
    private TextView tv_leader;
    private TextView tv_nodate;
    private TextView tv_teamlist;
    private UserInfo info;
    private ListView lv_daili;
    /**
     * Taken from the intent and sent with both kinds of request, so it must be read in initView
     * before the first request goes out.
     */
    private String bra_id;
    private String rank_id;
    private _MyTeaminfoBean myTeaminfoBean;
    /**
     * Filled by ButterKnife.bind in onCreate and cleared again by the binder's unbind.
     */
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myteam);
        // Must run before initTopBar, which writes tv_baseact_center; that field is null until
        // binding.
        ButterKnife.bind(this);
        initTopBar();
        // Created before initView because the click listeners set up there call
        // adapter.setSelectItem.
        adapter = new MyAdapter(this);
        initView();
        // The first load uses rank "0", the same value the all-ranks label sends.
        hasDoneListInterface("0");
    }

    private void initView() {
        bra_id = getIntent().getStringExtra("bra_id");
        rank_id = getIntent().getStringExtra("rank_id");
        lead = getIntent().getStringExtra("lead");
        rank = getIntent().getStringExtra("rank");

        tv_leader = (TextView) findViewById(R.id.tv_leader);
        tv_teamlist = (TextView) findViewById(R.id.tv_teamlist);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_nodate = (TextView) findViewById(R.id.tv_nodate);
        lv_level = (ListView) findViewById(R.id.lv_level);
        lv_daili = (ListView) findViewById(R.id.lv_daili);

        // A rank_id of "1" hides the entry that opens the team dialog.
        if ("1".equals(rank_id)){
            tv_teamlist.setVisibility(View.GONE);
        }

        // With an empty rank only the leader is shown; otherwise the rank follows in full-width
        // parentheses. For example, lead "A" and rank "B" give "直属上级： A（B）".
        if ("".equals(rank)){
            tv_leader.setText("直属上级： "+lead);
        }else {
            tv_leader.setText("直属上级： "+lead+"（"+rank+"）");
        }

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the all-ranks label and sets the row selection to -1, which matches
                // no position, so no row is highlighted.
                tv_all.setTextColor(Color.parseColor("#ffffff"));
                tv_all.setBackgroundResource(R.drawable.bg_yellow);
                adapter.setSelectItem(-1);
                hasDoneListInterface("0");
            }
        });
        lv_level.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight change in the adapter only appears after the response, when
                // setAdapter at the success branch redraws every row, because setSelectItem does
                // not notify the list. Position indexes rank_info, the same list MyAdapter draws,
                // so tapping row 2 sends rank_info.get(2).rank_id.
                tv_all.setTextColor(Color.parseColor("#333333"));
                tv_all.setBackgroundResource(R.color.white);
                adapter.setSelectItem(position);
                hasDoneListInterface(json2Bean.data.rank_info.get(position).rank_id+"");
            }
        });

        tv_teamlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Teaminfo(bra_id);
            }
        });
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("团队 — 我的邀请码");
    }

    /**
     * The parameter hides the rank_id field. The request sends the session token, the chosen rank
     * and bra_id, and its response returns to backSuccessHttp tagged 10004.
     */
    private void hasDoneListInterface(String rank_id) {
        info = UserInfo.instance(this);
        String url = UrlConfig.Inviting_code();
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token",info.getToken());
        map.put("rank_id",rank_id);
        map.put("bra_id",bra_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,MyInvitecodeActivity.this,url,map,this,10004);
    }

    /**
     * Sends the user's sel_id and the branch id. The response is tagged 2035, so it lands in the
     * dialog-building branch.
     */
    private void Teaminfo(String bra_id) {
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.Team_info();
        Map<String, String> params = new HashMap<>();
        params.put("sel_id",info.getSel_id());
        params.put("bra_id",bra_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,MyInvitecodeActivity.this,url,params,this,2035);
    }

    @Override
    public void backSuccessHttp(String result, int method) {
        super.backSuccessHttp(result, method);
        switch (method){
            case 10004:
                Log.e("邀请码",result);
                try {
                    // If this or the Gson parse throws JSONException, the rest of the case is
                    // skipped, so the lists and the empty-state label keep their earlier state.
                    ParserUtil.parserStateMessage(result);
                    json2Bean = GsonUtil.json2Bean(result, _InviteBean.class);
                    // An empty code list shows the no-data label, while the rank list is still
                    // attached below.
                    if (json2Bean.data.code_info.size()==0){
                        tv_nodate.setVisibility(View.VISIBLE);
                    }else {
                        tv_nodate.setVisibility(View.GONE);
                    }
                    // Attaching the adapter again, with a fresh CodeAdapter, makes both lists
                    // re-read the new json2Bean and redraw the current selection.
                    lv_level.setAdapter(adapter);
                    lv_daili.setAdapter(new CodeAdapter());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2035:
                Log.e("团队隶属",result);
                try {
                    ParserUtil.parserStateMessage(result);
                    myTeaminfoBean = GsonUtil.json2Bean(result, _MyTeaminfoBean.class);
                    // A new dialog is built for every team response, so each tap on the team entry
                    // opens a separate one.
                    View view = LayoutInflater.from(MyInvitecodeActivity.this).inflate(R.layout.alert_team, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyInvitecodeActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    final AlertDialog dialog = builder.create();
                    dialog.setView(view, 0, 0, 0, 0);
                    dialog.show();
                    RoundImageView iv1 = (RoundImageView)view.findViewById(R.id.iv_pic1);
                    RoundImageView iv2 = (RoundImageView)view.findViewById(R.id.iv_pic2);
                    TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
                    TextView tv_name2 =(TextView)view.findViewById(R.id.tv_name2);
                    TextView tv_weixn = (TextView) view.findViewById(R.id.tv_weixn);
                    TextView tv_phone = (TextView)view.findViewById(R.id.tv_phone);
                    TextView tv_call1 = (TextView) view.findViewById(R.id.tv_call1);
                    TextView tv_call2 = (TextView)view.findViewById(R.id.tv_call2);
                    TextView tv_lev1 = (TextView)view.findViewById(R.id.tv_lev1);
                    TextView tv_lev2 = (TextView)view.findViewById(R.id.tv_lev2);
                    // The first avatar, name and level describe the data.* fields, and the second
                    // set shows the zs_ prefixed fields.
                    EaseUserUtils.setAvatar(ctx, iv1, myTeaminfoBean.data.headpic);
                    EaseUserUtils.setAvatar(ctx, iv2, myTeaminfoBean.data.zs_headpic);
                    tv_name.setText(myTeaminfoBean.data.name);
                    tv_name2.setText(myTeaminfoBean.data.zs_name);
                    tv_weixn.setText(myTeaminfoBean.data.zs_weixin);
                    tv_phone.setText(myTeaminfoBean.data.zs_mobile);
                    tv_lev1.setText(myTeaminfoBean.data.rank);
                    tv_lev2.setText(myTeaminfoBean.data.zs_rank);
                    // The listeners read myTeaminfoBean when clicked, not when created, so a later
                    // team response changes whom an open dialog will chat with.
                    tv_call1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chat is keyed by the person's mobile number as user id, with
                            // chatType 1.
                            Intent intent = new Intent(ctx, ChatActivity.class);
                            intent.putExtra("userId",myTeaminfoBean.data.mobile);
                            intent.putExtra("toNickName",myTeaminfoBean.data.nickrname);
                            intent.putExtra("toHeadImageUrl",myTeaminfoBean.data.headpic);
                            intent.putExtra("chatType",1);
                            startActivity(intent);
                        }
                    });
                    tv_call2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ctx, ChatActivity.class);
                            intent.putExtra("userId",myTeaminfoBean.data.zs_mobile);
                            intent.putExtra("toNickName",myTeaminfoBean.data.zs_nickrname);
                            intent.putExtra("toHeadImageUrl",myTeaminfoBean.data.zs_headpic);
                            intent.putExtra("chatType",1);
                            startActivity(intent);
                        }
                    });
                    // The dialog window is sized to 360 by 400 dp, converted to pixels for the
                    // current screen, after show() has been called.
                    int width = DpPxUtils.dip2px(MyInvitecodeActivity.this, 360);
                    int hight = DpPxUtils.dip2px(MyInvitecodeActivity.this, 400);
                    dialog.getWindow().setLayout(width,hight);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void backFailureHttp(String error, int method) {
        super.backFailureHttp(error, method);
    }

    /**
     * Draws the rank filter rows from json2Bean.data.rank_info; selectItem holds the highlighted
     * position, and -1 means none.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private int selectItem = -1;
        @Override
        public int getCount() {
            // Reads json2Bean without a check, which works only because this adapter is attached
            // after a code response has been parsed.
            return json2Bean.data.rank_info.size();
        }

        public MyAdapter(Context pContext) {
            this.mInflater = LayoutInflater.from(pContext);
        }
        @Override
        public Object getItem(int arg0) {
            // getItem returns the position itself and getItemId always returns 0; the click
            // handler uses the position directly.
            return arg0;
        }
        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            // Inflates a new row on every call and ignores the recycled view, so each row is
            // rebuilt from scratch.
            view = mInflater.inflate(R.layout.item_leavl, null);
            TextView tv_lev = (TextView)view.findViewById(R.id.tv_lev);
            // For example, rank_name "X" with num 5 shows as "X（5）".
            tv_lev.setText(json2Bean.data.rank_info.get(position).rank_name+"（"+
                    json2Bean.data.rank_info.get(position).num+"）");

            // The selected row gets white text on the yellow background; every other row gets dark
            // text on white.
            if (position == selectItem) {
                tv_lev.setTextColor(Color.parseColor("#ffffff"));
                tv_lev.setBackgroundResource(R.drawable.bg_yellow);
            } else {
                tv_lev.setTextColor(Color.parseColor("#333333"));
                tv_lev.setBackgroundResource(R.color.white);
            }
            return view;
        }
        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }
    }

    /**
     * Shows one row per entry in code_info, reusing recycled rows through a ViewHolder kept in the
     * view's tag.
     */
    public class CodeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return json2Bean.data.code_info.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            ViewHolder holder;
            // A null view means nothing can be reused, so the row is inflated and its child views
            // are cached once; otherwise the cached holder is taken back.
            if(view == null){
                view = View.inflate(ctx,R.layout.item_team,null);
                holder = new ViewHolder();
                holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
                holder.tv_code = (TextView)view.findViewById(R.id.tv_code);
                holder.tv_copy = (ImageView) view.findViewById(R.id.tv_copy);
                holder.tv_share = (ImageView) view.findViewById(R.id.tv_share);
                holder.iv_kaola = (ImageView) view.findViewById(R.id.iv_kaola);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_name.setText("级别： "+json2Bean.data.code_info.get(position).rank);
            holder.tv_code.setText("邀请码： "+json2Bean.data.code_info.get(position).inviting_code);

            // Listeners are set again on every bind, so a recycled row copies or shares the code
            // at its current position, not at the one it first showed.
            holder.tv_copy.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData cd = ClipData.newPlainText("code", json2Bean.data.code_info.get(position).inviting_code);
                        cm.setPrimaryClip(cd);
                        ToastUtils.makeShortText(ctx,"已复制到剪切板");
                    }
                });
            holder.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSharePopWindow(position);
                }
            });

            // A code_flag of "3" shows the badge image. The GONE branch is needed because a
            // recycled row may still be showing the badge from an earlier position.
            if ("3".equals(json2Bean.data.code_info.get(position).code_flag)){
                holder.iv_kaola.setVisibility(View.VISIBLE);
            }else {
                holder.iv_kaola.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder{
            TextView tv_name;
            TextView tv_code;
            ImageView tv_copy;
            ImageView tv_share;
            ImageView iv_kaola;
        }
    }
    /**
     * Shares the code's text alone, passing R.id.main as the anchor view id.
     */
    protected void showSharePopWindow(final int position) {
        ShareUtil.onlyShareText(this, this, json2Bean.data.code_info.get(position).inviting_code,
                R.id.main);
    }
    /**
     * Called by the binder's click listener on the back control; it closes the screen.
     */
    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The Umeng analytics onResume and onPause calls are paired so each visit to this screen
        // is counted as a session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
