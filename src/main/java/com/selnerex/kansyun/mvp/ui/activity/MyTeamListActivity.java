/*
 * Displays team statistics fetched with the stored user token for id "33": a leader line, three
 * counts that open detail screens, and a chart of totals against active members over three
 * periods. initViews reads ids from the intent and attaches the presenter, and initData requests
 * team info. successTeamInfo fills the leader line and hands the data to putAsh, which stores the
 * per-period arrays in fields and redraws the chart for the selected type. The period buttons
 * redraw later from those stored fields without fetching again. Tapping the team-list entry
 * requests a second record, which successTeamLishu shows as a dialog with chat buttons.
 */
package com.selnerex.kansyun.mvp.ui.activity;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MyTeaminfoBean;
import com.selnerex.kansyun.bean._TeaminfoBean;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.geek.team.MyInvitecodeActivity;
import com.selnerex.kansyun.geek.team.MyrecruitActivity;
import com.selnerex.kansyun.geek.team.MyteamActivity;
import com.selnerex.kansyun.ioc.component.AppComponent;
import com.selnerex.kansyun.ioc.component.DaggerApiComponent;
import com.selnerex.kansyun.mvp.base.BaseActivity;
import com.selnerex.kansyun.mvp.contract.MyTeamListContract;
import com.selnerex.kansyun.mvp.presenter.MyTeamListPresenterImpl;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.myview.StatscsView;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements the contract's view, so the presenter reports results by calling successTeamInfo,
 * successTeamLishu and complete.
 */
public class MyTeamListActivity extends BaseActivity implements MyTeamListContract.View{
	@Inject
	MyTeamListPresenterImpl myTeamListPresenter;

	@Bind(R.id.ib_baseact_back)
	ImageButton ibBaseactBack;
	@Bind(R.id.tv_topright)
	TextView tvTopright;
	@Bind(R.id.ll_mapandlist)
	LinearLayout llMapandlist;
	@Bind(R.id.tv_leader)
	TextView tvLeader;
	@Bind(R.id.tv_teamlist)
	TextView tvTeamlist;
	@Bind(R.id.tv_team)
	TextView tvTeam;
	@Bind(R.id.tv_teamshow_num)
	TextView tvTeamshowNum;
	@Bind(R.id.ll_teamshow)
	LinearLayout llTeamshow;
	@Bind(R.id.tv_act)
	TextView tvAct;
	@Bind(R.id.tv_act_num)
	TextView tvActNum;
	@Bind(R.id.ll_act)
	LinearLayout llAct;
	@Bind(R.id.tv_invate)
	TextView tvInvate;
	@Bind(R.id.tv_invate_num)
	TextView tvInvateNum;
	@Bind(R.id.ll_invate)
	LinearLayout llInvate;
	@Bind(R.id.tv_7)
	TextView tv7;
	@Bind(R.id.tv_30)
	TextView tv30;
	@Bind(R.id.tv_90)
	TextView tv90;
	@Bind(R.id.statscsView1)
	StatscsView statscsView1;

	/**
	 * Supplies the token for the team-info request and the fallback sel_id.
	 */
	private UserInfo info;
	private String sel_id;
	/**
	 * Appending "" guarantees a non-null String, so the equals("33") checks in the click handlers
	 * cannot throw.
	 */
	private String bra_id1,bra_id2;
	private String rank_id1,rank_id2;


	/**
	 * Start out empty and are replaced in putAsh by the chart's x-axis labels for each period.
	 */
	private String[] arr10={};
	private String[] arr30={};
	private String[] arr90={};

	/**
	 * Stay empty until successTeamInfo finds leader data; both are forwarded as extras to the team
	 * and invite screens.
	 */
	private String lead="";
	private String rank="";

	/**
	 * putAsh replaces these lists with the ones taken from the response, so the period buttons
	 * redraw from the last loaded data.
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
	 * Placeholder scale of 50, with axis labels every 10, used until the first response arrives.
	 */
	private int sum10=50,sum30=50,sum90=50;
	private int[] y10={50,40,30,20,10,0};
	private int[] y30={50,40,30,20,10,0};
	private int[] y90={50,40,30,20,10,0};

	/**
	 * Period currently shown: 10, 30 or 90. putAsh uses it so that a reload keeps the user's
	 * choice.
	 */
	private int type=10;
	private _TeaminfoBean teaminfoBean;
	private _MyTeaminfoBean teamLishu;

	private Boolean flag=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills every @Bind field through the view binder, so the view fields are null before this
		// call.
		ButterKnife.bind(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_team_list;
	}

	@Override
	public void initViews() {
		info = UserInfo.instance(this);
		sel_id = getIntent().getStringExtra("sel_id");
		// Falls back to the stored user's sel_id when the intent carries none or an empty value.
		if (TextUtils.isEmpty(sel_id)){sel_id=info.getSel_id();}
		bra_id1=getIntent().getStringExtra("bra_id1")+"";
		bra_id2=getIntent().getStringExtra("bra_id2")+"";
		rank_id1=getIntent().getStringExtra("rank_id1")+"";
		rank_id2=getIntent().getStringExtra("rank_id2")+"";
		// The presenter must hold this view before it can deliver results to the success
		// callbacks.
		myTeamListPresenter.attachView(this);
	}


	@Override
	public void initData() {
		// The wait dialog stays up until the presenter calls complete.
		showWaitDialog();
		myTeamListPresenter.loadTeamInfo(info.getToken(),"33");
	}

	@OnClick({R.id.ib_baseact_back, R.id.tv_teamlist, R.id.ll_teamshow, R.id.ll_act, R.id.tv_7, R.id.tv_30, R.id.tv_90, R.id.ll_invate})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ib_baseact_back:
				onIbbaseactBack();
				break;
			case R.id.tv_teamlist:
				onTvTeamList();
				break;
			case R.id.ll_teamshow:
				onLlteamshow();
				break;
			case R.id.ll_act:
				onLlact();
				break;
			case R.id.tv_7:
				onTv7();
				break;
			case R.id.tv_30:
				onTv30();
				break;
			case R.id.tv_90:
				onTv90();
				break;
			case R.id.ll_invate:
				onLlinvate();
				break;
			default:
				break;
		}
	}

	@Override
	protected void setupActivityComponent(AppComponent appComponent) {
		// Builds a new component and ignores the appComponent argument; the inject call fills
		// myTeamListPresenter.
		DaggerApiComponent.builder().build().inject(this);
	}


	private void onTvTeamList() {
		// Requests the record for sel_id; the result arrives in successTeamLishu, which opens the
		// dialog.
		showWaitDialog();
		myTeamListPresenter.loadTeamLishu(sel_id,"33");
	}

	private void onTv90() {
		// Highlights this button and greys the other two, then switches the chart to the 90 data.
		// Labels and scale are assigned before the two update calls that pass in the series.
		tv90.setBackgroundResource(R.drawable.shape_button_gk);
		tv30.setBackgroundResource(R.drawable.shape_button_gray1);
		tv7.setBackgroundResource(R.drawable.shape_button_gray1);
		tv90.setTextColor(Color.parseColor("#ffffff"));
		tv30.setTextColor(Color.parseColor("#333333"));
		tv7.setTextColor(Color.parseColor("#333333"));
		type=90;
		statscsView1.xTitles=arr90;
		statscsView1.y=sum90;
		statscsView1.yTitlesStrings=y90;
		statscsView1.updateThisData(day90_sum);
		statscsView1.updateLastData(day90_active);
	}


	private void onTv30() {
		// Same steps as onTv90, using the 30 arrays and scale.
		tv30.setBackgroundResource(R.drawable.shape_button_gk);
		tv7.setBackgroundResource(R.drawable.shape_button_gray1);
		tv90.setBackgroundResource(R.drawable.shape_button_gray1);
		tv30.setTextColor(Color.parseColor("#ffffff"));
		tv7.setTextColor(Color.parseColor("#333333"));
		tv90.setTextColor(Color.parseColor("#333333"));
		type=30;
		statscsView1.xTitles=arr30;
		statscsView1.y=sum30;
		statscsView1.yTitlesStrings=y30;
		statscsView1.updateThisData(day30_sum);
		statscsView1.updateLastData(day30_active);

	}

	private void onTv7() {
		// Although the button is named 7, it selects type 10 and the day10 data.
		tv7.setBackgroundResource(R.drawable.shape_button_gk);
		tv30.setBackgroundResource(R.drawable.shape_button_gray1);
		tv90.setBackgroundResource(R.drawable.shape_button_gray1);
		tv7.setTextColor(Color.parseColor("#ffffff"));
		tv30.setTextColor(Color.parseColor("#333333"));
		tv90.setTextColor(Color.parseColor("#333333"));
		type=10;
		statscsView1.xTitles=arr10;
		statscsView1.y=sum10;
		statscsView1.yTitlesStrings=y10;
		statscsView1.updateThisData(day10_sum);
		statscsView1.updateLastData(day10_active);
	}

	private void onLlinvate() {
		// Passes rank_id1 when bra_id1 is "33" and otherwise rank_id2. lead and rank are still
		// empty if team info has not loaded yet.
		Intent mintent = new Intent(this, MyInvitecodeActivity.class);
		mintent.putExtra("bra_id","33");
		if (bra_id1.equals("33")){
			mintent.putExtra("rank_id",rank_id1);
		}else{
			mintent.putExtra("rank_id",rank_id2);
		}
		mintent.putExtra("lead",lead);
		mintent.putExtra("rank",rank);
		startActivity(mintent);
	}

	private void onIbbaseactBack() {
		finish();
	}

	private void onLlact() {
		// This row is disabled by putAsh when the active count is "0", so the screen opens only
		// when that count is non-zero.
		Intent mintent = new Intent(this, MyrecruitActivity.class);
		mintent.putExtra("bra_id","33");
		startActivity(mintent);
	}

	private void onLlteamshow() {
		// Uses the same rank choice and leader extras as onLlinvate.
		Intent mintent = new Intent(this, MyteamActivity.class);
		mintent.putExtra("bra_id","33");
		if (bra_id1.equals("33")){
			mintent.putExtra("rank_id",rank_id1);
		}else{
			mintent.putExtra("rank_id",rank_id2);
		}
		mintent.putExtra("lead",lead);
		mintent.putExtra("rank",rank);
		startActivity(mintent);
	}

	@Override
	public void successTeamInfo(final _TeaminfoBean _TeaminfoBean) {

		int size = _TeaminfoBean.data.agent_info.size();
		if (size==1){//说明只有一个agent信息
			setLeaderText(_TeaminfoBean);
		}
		if (size==2){//有两个agent信息
			String bra_id_one = _TeaminfoBean.data.agent_info.get(0).bra_id;
			String bra_id_two = _TeaminfoBean.data.agent_info.get(1).bra_id;
			if (bra_id_one .equals("33")){
				// An empty leader_rank shows only the leader's name; otherwise the rank follows in
				// parentheses, for example "name (rank)". Both branches store lead and rank.
				if (_TeaminfoBean.data.agent_info.get(0).leader_rank.equals("")){
					tvLeader.setText("直属上级： "+_TeaminfoBean.data.agent_info.get(0).leader);
					lead=_TeaminfoBean.data.agent_info.get(0).leader;
					rank=_TeaminfoBean.data.agent_info.get(0).leader_rank;
				}else{
					tvLeader.setText("直属上级： "+_TeaminfoBean.data.agent_info.get(0).leader+" ("+_TeaminfoBean.data.agent_info.get(0).leader_rank+")");
					lead=_TeaminfoBean.data.agent_info.get(0).leader;
					rank=_TeaminfoBean.data.agent_info.get(0).leader_rank;
				}
			}else if (bra_id_two .equals("33")){
				if (_TeaminfoBean.data.agent_info.get(1).leader_rank.equals("")){
					tvLeader.setText("直属上级： "+_TeaminfoBean.data.agent_info.get(1).leader);
					lead=_TeaminfoBean.data.agent_info.get(1).leader;
					rank=_TeaminfoBean.data.agent_info.get(1).leader_rank;
				}else{
					tvLeader.setText("直属上级： "+_TeaminfoBean.data.agent_info.get(1).leader+" ("+_TeaminfoBean.data.agent_info.get(1).leader_rank+")");
					lead=_TeaminfoBean.data.agent_info.get(1).leader;
					rank=_TeaminfoBean.data.agent_info.get(1).leader_rank;
				}
			}
		}

		putAsh(_TeaminfoBean);
	}



	private void setLeaderText(_TeaminfoBean _TeaminfoBean) {
		// Same formatting as the two-entry case, always using entry 0.
		if (_TeaminfoBean.data.agent_info.get(0).leader_rank.equals("")){
			tvLeader.setText("直属上级： "+_TeaminfoBean.data.agent_info.get(0).leader);
			lead=_TeaminfoBean.data.agent_info.get(0).leader;
			rank=_TeaminfoBean.data.agent_info.get(0).leader_rank;
		}else{
			tvLeader.setText("直属上级： "+_TeaminfoBean.data.agent_info.get(0).leader+" ("+_TeaminfoBean.data.agent_info.get(0).leader_rank+")");
			lead=_TeaminfoBean.data.agent_info.get(0).leader;
			rank=_TeaminfoBean.data.agent_info.get(0).leader_rank;
		}
	}

	/**
	 * 填充数据
	 * @param json2Bean
	 */
	private void putAsh(final _TeaminfoBean json2Bean) {

		// Each count is compared with the exact text "0". That value greys the label and number
		// and disables the row so it cannot open its screen, while any other value restores the
		// dark colour and re-enables the row.
		tvTeamshowNum.setText(json2Bean.data.team_num);
		if ("0".equals(json2Bean.data.team_num)){
			tvTeam.setTextColor(Color.parseColor("#999999"));
			tvTeamshowNum.setTextColor(Color.parseColor("#999999"));
			llTeamshow.setEnabled(false);
		}else{
			tvTeam.setTextColor(Color.parseColor("#333333"));
			tvTeamshowNum.setTextColor(Color.parseColor("#333333"));
			llTeamshow.setEnabled(true);
		}
		tvActNum.setText(json2Bean.data.total_active_num);
		if ("0".equals(json2Bean.data.total_active_num)){
			tvAct.setTextColor(Color.parseColor("#999999"));
			tvActNum.setTextColor(Color.parseColor("#999999"));
			llAct.setEnabled(false);
		}else{
			tvAct.setTextColor(Color.parseColor("#333333"));
			tvActNum.setTextColor(Color.parseColor("#333333"));
			llAct.setEnabled(true);
		}
		tvInvateNum.setText(json2Bean.data.code_num);
		if ("0".equals(json2Bean.data.code_num)){
			tvInvate.setTextColor(Color.parseColor("#999999"));
			tvInvateNum.setTextColor(Color.parseColor("#999999"));
			llInvate.setEnabled(false);
		}else{
			tvInvate.setTextColor(Color.parseColor("#333333"));
			tvInvateNum.setTextColor(Color.parseColor("#333333"));
			llInvate.setEnabled(true);
		}

		//截取数据
		sum10=json2Bean.data.team_info.day10.num;//默认显示10的类型
		// Each period's num becomes the chart's top value (statscsView1.y) and the first y-axis
		// label.
		sum30=json2Bean.data.team_info.day30.num;
		sum90=json2Bean.data.team_info.day90.num;

		// Axis labels from the top value down to 0 at even fifths, multiplying before dividing. For
		// example, 47 gives {47, 37, 28, 18, 9, 0}.
		y10=new int[]{sum10,sum10*4/5,sum10*3/5,sum10*2/5,sum10/5,0};
		y30=new int[]{sum30,sum30*4/5,sum30*3/5,sum30*2/5,sum30/5,0};
		y90=new int[]{sum90,sum90*4/5,sum90*3/5,sum90*2/5,sum90/5,0};

		// The response lists are used as they are: sum_num goes to updateThisData and active_num
		// to updateLastData.
		day10_active=json2Bean.data.team_info.day10.active_num;
		day10_sum=json2Bean.data.team_info.day10.sum_num;

		day30_active=json2Bean.data.team_info.day30.active_num;
		day30_sum=json2Bean.data.team_info.day30.sum_num;

		day90_active=json2Bean.data.team_info.day90.active_num;
		day90_sum=json2Bean.data.team_info.day90.sum_num;

		date10=json2Bean.data.team_info.day10.date;
		// toArray with a length-10 array gives at least 10 slots. For example, 30 dates give a
		// 30-element array, while 7 dates give 10 slots whose last three are null.
		arr10=date10.toArray(new String[10]);

		date30=json2Bean.data.team_info.day30.date;
		arr30=date30.toArray(new String[10]);

		date90=json2Bean.data.team_info.day90.date;
		arr90=date90.toArray(new String[10]);

		// Redraws only the period in type, so a reload keeps the period the user selected.
		if(type==10){
			statscsView1.xTitles=arr10;
			statscsView1.y=sum10;
			statscsView1.yTitlesStrings=y10;
			statscsView1.updateThisData(day10_sum);
			statscsView1.updateLastData(day10_active);
		}else if(type==30){
			statscsView1.xTitles=arr30;
			statscsView1.y=sum30;
			statscsView1.yTitlesStrings=y30;
			statscsView1.updateThisData(day30_sum);
			statscsView1.updateLastData(day30_active);
		}else if(type==90){
			statscsView1.xTitles=arr90;
			statscsView1.y=sum90;
			statscsView1.yTitlesStrings=y90;
			statscsView1.updateThisData(day90_sum);
			statscsView1.updateLastData(day90_active);
		}


	}

	@Override
	public void successTeamLishu(final _MyTeaminfoBean data) {
		// Shows the response in the dialog built below.
		setLishuDialog(data);
	}

	private void setLishuDialog(final _MyTeaminfoBean data) {
		Log.i("MVPINFO:",data.toString());
		LayoutInflater inflater1 = LayoutInflater.from(this);
		Log.i("MVPINFO:","1");
		// The layout is inflated with no parent because the dialog receives it as its content
		// view.
		View view1 = inflater1.inflate(R.layout.alert_team, null);
		Log.i("MVPINFO:","2");
		final AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		Log.i("MVPINFO:","3");
		final AlertDialog dialog = builder.create();
		Log.i("MVPINFO:","4");
		// Zero spacing on all four sides lets the inflated layout fill the dialog.
		dialog.setView(view1,0, 0, 0, 0);
		Log.i("MVPINFO:","5");
		dialog.show();
		Log.i("MVPINFO:","6");
		// The views are looked up in view1 itself, so these lookups do not depend on the dialog
		// having been shown.
		RoundImageView iv1 = (RoundImageView) view1.findViewById(R.id.iv_pic1);
		RoundImageView iv2 = (RoundImageView) view1.findViewById(R.id.iv_pic2);
		final TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
		final TextView tv_name2 = (TextView) view1.findViewById(R.id.tv_name2);
		final TextView tv_weixn = (TextView) view1.findViewById(R.id.tv_weixn);
		final TextView tv_phone = (TextView) view1.findViewById(R.id.tv_phone);
		final TextView tv_call1 = (TextView) view1.findViewById(R.id.tv_call1);
		final TextView tv_call2 = (TextView) view1.findViewById(R.id.tv_call2);

		final TextView tv_lev1  = (TextView) view1.findViewById(R.id.tv_lev1);
		final TextView tv_lev2  = (TextView) view1.findViewById(R.id.tv_lev2);


		// The first set of fields fills the left half of the dialog; the zs_ fields fill the
		// second contact's half, including its WeChat and phone.
		EaseUserUtils.setAvatar(this, iv1, data.data.headpic);
		EaseUserUtils.setAvatar(this, iv2, data.data.zs_headpic);
		tv_name.setText(data.data.name);
		tv_name2.setText(data.data.zs_name);
		tv_weixn.setText(data.data.zs_weixin);
		tv_phone.setText(data.data.zs_mobile);
		tv_lev1.setText(data.data.rank);
		tv_lev2.setText(data.data.zs_rank);


		// Opens a chat with the first contact, using mobile as the chat user id and chatType 1.
		// data is final so that the listener can capture it.
		tv_call1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent0 = new Intent(MyTeamListActivity.this, ChatActivity.class);
				intent0.putExtra("userId", data.data.mobile);
				intent0.putExtra("toNickName",data.data.nickrname);
				intent0.putExtra("toHeadImageUrl",data.data.headpic);
				intent0.putExtra("chatType", 1);

				startActivity(intent0);
			}
		});
		// Opens the same kind of chat for the zs_ contact.
		tv_call2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent0 = new Intent(MyTeamListActivity.this, ChatActivity.class);
				intent0.putExtra("userId", data.data.zs_mobile);
				intent0.putExtra("toNickName",data.data.zs_nickrname);
				intent0.putExtra("toHeadImageUrl",data.data.zs_headpic);
				intent0.putExtra("chatType", 1);
				startActivity(intent0);
			}
		});
		// Converts 360 × 400 dp to pixels for the screen density and applies that size to the
		// dialog's window after show().
		int  dpX = DpPxUtils.dip2px(this,360);
		int dpY  = DpPxUtils.dip2px(this,400);
		dialog.getWindow().setLayout(dpX,dpY);
	}

	@Override
	public void showError() {

	}

	@Override
	public void complete() {
		dismissLoadingDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library records the time this screen was visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
