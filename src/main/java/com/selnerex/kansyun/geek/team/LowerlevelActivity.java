/*
 * Shows one lower-level agent's profile, activity count and team chart, chosen by the sel_id and
 * bra_id extras. onCreate binds the views and then posts the request tagged 10004. backSuccessHttp
 * fills the profile and caches three chart data sets (10, 30 and 90), then draws whichever set the
 * type field selects. The range tabs only switch type and redraw from those cached fields, so
 * before the reply they show the starting values. The team-list link posts a second request,
 * tagged 2035, whose reply builds a dialog with chat buttons, and the settings icon opens a bottom
 * popup that can jump to the team list and close this screen.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._LowTeamBean;
import com.selnerex.kansyun.bean._MyTeaminfoBean;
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
import org.json.JSONObject;

public class LowerlevelActivity extends BaseActivity {

	private TextView tv_leader;
	private String sel_id;
	private StatscsView statscsView;
	private String bra_id;
	private _LowTeamBean lowTeamBean;
	/**
	 * Profile payload from the 10004 reply; it stays null until that reply is parsed, which is why
	 * the activity row's click checks it first.
	 */
	private _LowTeamBean.Data data2;
	/**
	 * Static handle to the most recently created instance. It is set in onCreate and cleared in
	 * onDestroy.
	 */
	public static LowerlevelActivity instance = null;
	private TextView tv_teamlist;
	private TextView tv_teamshow_num;
	private TextView tv_act_num;
	private LinearLayout ll_teamshow;
	private LinearLayout ll_act;
	private _MyTeaminfoBean myTeaminfoBean;
	private UserInfo info;

	/**
	 * 返回按钮
	 */
	@Bind(R.id.ib_baseact_back)
	TextView ib_baseact_back;

	/**
	 * 标题
	 */
	@Bind(R.id.tv_baseact_center)
	TextView tv_baseact_center;

	/**
	 * 微信 地址 电话
	 */
	private TextView tv_weixin;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_name;
	private RoundImageView iv_pic;
	/**
	 * 区间选择器
	 */
	private TextView tv_7;
	private TextView tv_30;
	private TextView tv_90;

	/**
	 * 设置弹窗
	 */
	private ImageView tv_exit;
	SelectPicPopupWindow menuWindow;

	/**
	 * 传递的图表参数
	 */
	private List<Integer> day10_active = new ArrayList<Integer>();
	/**
	 * Each range has a pair of lists: the sum list goes to the chart's updateThisData and the
	 * active list to its updateLastData. They start empty, and the reply replaces them rather than
	 * filling them.
	 */
	private List<Integer> day10_sum = new ArrayList<Integer>();
	private List<Integer> day30_active = new ArrayList<Integer>();
	private List<Integer> day30_sum = new ArrayList<Integer>();
	private List<Integer> day90_active = new ArrayList<Integer>();
	private List<Integer> day90_sum = new ArrayList<Integer>();
	private List<String> date10 = new ArrayList<String>();
	private List<String> date30 = new ArrayList<String>();
	private List<String> date90 = new ArrayList<String>();
	/**
	 * X-axis date labels; they stay empty until a 10004 reply turns each date list into an array.
	 */
	private String[] arr10 = {};
	private String[] arr30 = {};
	private String[] arr90 = {};
	/**
	 * Each sumNN is the top of that range's y axis and is handed to the chart as its y; 50 is only
	 * the starting value before a reply.
	 */
	private int sum10 = 50;
	private int sum30 = 50;
	private int sum90 = 50;
	/**
	 * Tick labels run from top to bottom. Here the division runs first, so with the start value 50
	 * they read 50, 40, 30, 20, 10, 0. y30 and y90 are also built from sum10, so all three match
	 * until a reply rebuilds them.
	 */
	private int[] y10 = { sum10, sum10 / 5 * 4, sum10 / 5 * 3, sum10 / 5 * 2, sum10 / 5, 0 };
	private int[] y30 = { sum10, sum10 / 5 * 4, sum10 / 5 * 3, sum10 / 5 * 2, sum10 / 5, 0 };
	private int[] y90 = { sum10, sum10 / 5 * 4, sum10 / 5 * 3, sum10 / 5 * 2, sum10 / 5, 0 };
	/**
	 * Selected range, 10, 30 or 90. It starts at 10, so the first reply draws the 10 set, and each
	 * reply redraws whichever value it holds at that moment.
	 */
	private int type = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lowerlevel);
		instance = this;
		// Binding must happen before initTopBar, which writes into the bound tv_baseact_center.
		ButterKnife.bind(this);
		info = UserInfo.instance(this);
		initTopBar();
		initView();
		// Runs after initView because the request map carries sel_id and bra_id, which initView
		// reads from the intent extras.
		hasDoneListInterface();
	}

	private void initView() {
		// A missing extra leaves the field null, and it is then put unchanged into every request
		// map and forwarded intent.
		sel_id = getIntent().getStringExtra("sel_id");
		bra_id = getIntent().getStringExtra("bra_id");
		statscsView = (StatscsView) findViewById(R.id.statscsView1);
		tv_leader = (TextView) findViewById(R.id.tv_leader);
		tv_teamlist = (TextView) findViewById(R.id.tv_teamlist);
		tv_teamshow_num = (TextView) findViewById(R.id.tv_teamshow_num);
		ll_teamshow = (LinearLayout) findViewById(R.id.ll_teamshow);
		tv_act_num = (TextView) findViewById(R.id.tv_act_num);
		ll_act = (LinearLayout) findViewById(R.id.ll_act);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_pic = (RoundImageView) findViewById(R.id.iv_pic);
		tv_7 = (TextView) findViewById(R.id.tv_7);
		tv_30 = (TextView) findViewById(R.id.tv_30);
		tv_90 = (TextView) findViewById(R.id.tv_90);

		/**
		 * 设置弹窗
		 */
		tv_exit = (ImageView) findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Each tap builds a fresh popup. Its constructor dims this activity's window to
				// alpha 0.5, and the dismiss listener below sets alpha back to 1.0.
				SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(ctx);
				// 显示窗口
				menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

				// Nothing else restores the window alpha, so without this reset the screen would
				// stay dimmed after the popup closes.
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
		/**
		 * 团队展示
		 */
		ll_teamshow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the same sel_id and bra_id this screen was opened with.
				Intent mintent = new Intent(ctx, OtherteamActivity.class);
				mintent.putExtra("sel_id", sel_id);
				mintent.putExtra("bra_id", bra_id);
				startActivity(mintent);
			}
		});
		/**
		 * 活动
		 */
		ll_act.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data2 == null) {
					return;
				}
				// active_num_sum is compared as the string "0"; a zero total shows a toast instead
				// of opening the recruitment screen.
				if ("0".equals(data2.active_num_sum)) {
					ToastUtils.ShowToast(LowerlevelActivity.this, "他还没有活动招募～");
				} else {
					Intent mintent = new Intent(ctx, OtherrecruitActivity.class);
					mintent.putExtra("sel_id", sel_id);
					mintent.putExtra("bra_id", bra_id);
					// sel_id is also saved in the "geek" preferences with commit, which writes
					// synchronously, so the value is stored before the next activity starts.
					SharedPreferences mySharedPreferences = getSharedPreferences("geek", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = mySharedPreferences.edit();
					editor.putString("sel_id", sel_id);
					editor.commit();
					startActivity(mintent);
				}

			}
		});
		/**
		 * 显示团队隶属
		 */
		tv_teamlist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap posts a new 2035 request, and the dialog is built only when its reply
				// arrives.
				Teaminfo();
			}
		});
		/**
		 * 标签监听
		 */
		tv_7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab highlights itself and greys the other two. It then sets type and gives
				// the chart the cached labels, axis top, ticks and both lists; this tab, tv_7,
				// selects the 10 set.
				tv_7.setBackgroundResource(R.drawable.shape_button_gk);
				tv_30.setBackgroundResource(R.drawable.shape_button_gray1);
				tv_90.setBackgroundResource(R.drawable.shape_button_gray1);
				tv_7.setTextColor(Color.parseColor("#ffffff"));
				tv_30.setTextColor(Color.parseColor("#333333"));
				tv_90.setTextColor(Color.parseColor("#333333"));
				type = 10;
				statscsView.xTitles = arr10;
				statscsView.y = sum10;
				statscsView.yTitlesStrings = y10;
				statscsView.updateThisData(day10_sum);
				statscsView.updateLastData(day10_active);
			}
		});
		tv_30.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps as the tv_7 handler, applied to the 30 set.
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
		tv_90.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps again for the 90 set.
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
	}

	/**
	 * 获取团队隶属信息
	 */
	private void Teaminfo() {
		showWaitDialog();
		String url = UrlConfig.Team_info();
		Map<String, String> map = new HashMap<String, String>();
		map.put("sel_id", sel_id);
		map.put("bra_id", bra_id);
		// The reply comes back to backSuccessHttp under method 2035, which builds the team dialog.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2035);
	}

	/**
	 * 获取我的下级代理状态信息
	 */
	private void hasDoneListInterface() {
		String url = UrlConfig.Lowteam();
		showWaitDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("sel_id", sel_id);
		map.put("bra_id", bra_id);
		// Tagged 10004 so backSuccessHttp routes the reply to the profile and chart handler.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10004);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		// The base callback runs for every reply before the method code picks a handler; codes
		// other than 2035 and 10004 do nothing more here.
		super.backSuccessHttp(data, method);
		Bundle bundle;
		switch (method) {
			case 2035:
				Log.e("团队隶属", data);
				try {
					bundle = ParserUtil.parserStateMessage(data);
					bundle.getString("status");
					// The whole reply is mapped onto _MyTeaminfoBean. Its data carries two sets of
					// fields, plain and zs_-prefixed, one set for each card in the dialog.
					myTeaminfoBean = GsonUtil.json2Bean(data, _MyTeaminfoBean.class);
					View view = LayoutInflater.from(this).inflate(R.layout.alert_team, null);
					AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
					final AlertDialog dialog = builder.create();
					dialog.setView(view, 0, 0, 0, 0);
					// The dialog is shown before its views are filled. The lookups below search
					// the inflated view that is the dialog's content, so they reach the visible
					// widgets.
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
					tv_call1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Chat is refused when the logged-in user's mobile equals the
							// target's, because that mobile is what gets passed below as the chat
							// userId.
							if (info.mobile.equals(myTeaminfoBean.data.mobile)) {
								ToastUtils.ShowToast(LowerlevelActivity.this, "亲，您不能和自己聊天哦！");
							} else {
								Intent intent = new Intent(ctx, ChatActivity.class);
								intent.putExtra("userId", myTeaminfoBean.data.mobile);
								intent.putExtra("toNickName", myTeaminfoBean.data.nickrname);
								intent.putExtra("toHeadImageUrl", myTeaminfoBean.data.headpic);
								intent.putExtra("chatType", 1);
								startActivity(intent);
							}
						}
					});
					tv_call2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same check as the first card, run against the zs_ person.
							if (info.mobile.equals(myTeaminfoBean.data.zs_mobile)) {
								ToastUtils.ShowToast(LowerlevelActivity.this, "亲，您不能和自己聊天哦！");
							} else {
								Intent intent = new Intent(ctx, ChatActivity.class);
								intent.putExtra("userId", myTeaminfoBean.data.zs_mobile);
								intent.putExtra("toNickName", myTeaminfoBean.data.zs_nickrname);
								intent.putExtra("toHeadImageUrl", myTeaminfoBean.data.zs_headpic);
								intent.putExtra("chatType", 1);
								startActivity(intent);
							}
						}
					});
					int width_px = DpPxUtils.dip2px(this, 360);
					int height_px = DpPxUtils.dip2px(this, 400);
					// Sized after show() to 360 by 400 dp, converted to pixels for this device's
					// density.
					dialog.getWindow().setLayout(width_px, height_px);
				} catch (JSONException e1) {
					// A parse failure only prints a stack trace, so no dialog appears and the
					// earlier screen state is kept.
					e1.printStackTrace();
				}
				break;
			case 10004:
				Log.e("下级代理信息", data);
				try {
					bundle = ParserUtil.parserStateMessage(data);
					lowTeamBean = GsonUtil.json2Bean(data, _LowTeamBean.class);
					// data2 is cached here for the activity row's click check.
					data2 = lowTeamBean.data;
					tv_leader.setText("直属上级： " + data2.leader_name + " (" + data2.leader_rank + ")");
					tv_name.setText(data2.sel_name + " (" + data2.rank + ")");
					tv_weixin.setText(data2.weixin);
					tv_phone.setText(data2.mobile);
					tv_address.setText(data2.address);
					// Shows active_num over active_num_sum, the same total that the activity click
					// tests against "0".
					tv_act_num.setText(data2.active_num + "/" + data2.active_num_sum);
					tv_teamshow_num.setText(data2.team_num);
					EaseUserUtils.setAvatar(getApplicationContext(), iv_pic, data2.portrait);
					/**
					 * 赋给图表
					 */
					sum10 = data2.team_info.day10.num;
					// Each range's num becomes its y-axis top.
					sum30 = data2.team_info.day30.num;
					sum90 = data2.team_info.day90.num;
					// Each tick multiplies before dividing, so the labels follow the evenly spaced
					// fifths of num as closely as integers allow.
					y10 = new int[] { sum10, sum10 * 4 / 5, sum10 * 3 / 5, sum10 * 2 / 5, sum10 / 5, 0 };
					// For example, num 23 gives 23, 18, 13, 9, 4, 0: 92/5 is 18 and 69/5 is 13,
					// whereas dividing first would give 16 and 12.
					y30 = new int[] { sum30, sum30 * 4 / 5, sum30 * 3 / 5, sum30 * 2 / 5, sum30 / 5, 0 };
					y90 = new int[] { sum90, sum90 * 4 / 5, sum90 * 3 / 5, sum90 * 2 / 5, sum90 / 5, 0 };
					// These lists replace the fields outright, so from now on the tabs draw the
					// reply's own lists.
					day10_active = data2.team_info.day10.active_num;
					day10_sum = data2.team_info.day10.sum_num;
					day30_active = data2.team_info.day30.active_num;
					day30_sum = data2.team_info.day30.sum_num;
					day90_active = data2.team_info.day90.active_num;
					day90_sum = data2.team_info.day90.sum_num;
					date10 = data2.team_info.day10.date;
					// toArray with a 10-slot array reuses that array when there are at most 10
					// dates, and the slots after the last date stay null. A longer list, such as
					// 30 dates, gets a new array of exactly its size.
					arr10 = date10.toArray(new String[10]);
					date30 = data2.team_info.day30.date;
					arr30 = date30.toArray(new String[10]);
					date90 = data2.team_info.day90.date;
					arr90 = date90.toArray(new String[10]);
					// Only the selected range is redrawn, so a tab picked before the reply now
					// shows real data.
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
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}

	@Override
	public void backFailureHttp(String data, int method) {
		// Failures only reach the base class; no field changes, so the chart and data2 keep
		// whatever they held before.
		super.backFailureHttp(data, method);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("团队 — 查看下级代理");
	}

	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View view) {
		finish();
	}

	/**
	 * Bottom popup laid over the activity. The calls inside it to getWindow, getSharedPreferences,
	 * startActivity and finish resolve to the enclosing activity.
	 */
	public class SelectPicPopupWindow extends PopupWindow {
		private View mMenuView;

		@SuppressWarnings("deprecation")
		public SelectPicPopupWindow(Activity context) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.alert_bottom, null);
			TextView tv_exit = (TextView) mMenuView.findViewById(R.id.tv_exit);
			TextView tv_no = (TextView) mMenuView.findViewById(R.id.tv_no);
			// 取消按钮
			tv_no.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 销毁弹出框
					dismiss();
				}
			});

			tv_exit.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Reads four ids from the "geek" preferences, each defaulting to an empty
					// string when absent, and forwards them to the team list.
					SharedPreferences sharedPreferences = getSharedPreferences("geek", Activity.MODE_PRIVATE);
					String bra_id1 = sharedPreferences.getString("bra_id1", "");
					String bra_id2 = sharedPreferences.getString("bra_id2", "");
					String rank_id1 = sharedPreferences.getString("rank_id1", "");
					String rank_id2 = sharedPreferences.getString("rank_id2", "");

					Intent mintent = new Intent(ctx, NewTeamListActivity.class);
					mintent.putExtra("bra_id1", bra_id1);
					mintent.putExtra("bra_id2", bra_id2);
					mintent.putExtra("rank_id1", rank_id1);
					mintent.putExtra("rank_id2", rank_id2);
					startActivity(mintent);
					// After the team list starts, the popup is dismissed and this activity
					// finished, so pressing back does not return here.
					dismiss();
					finish();
				}
			});
			setContentView(mMenuView);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			// This dims the enclosing activity's window, not the popup itself; the dismiss
			// listener set in initView restores it.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.5f; // 0.0-1.0
			getWindow().setAttributes(lp);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			setBackgroundDrawable(dw);
			mMenuView.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Touch positions are in mMenuView coordinates. A finger lifted above the top
					// of tv_exit, for example at y 20 when that top is 120, dismisses the popup.
					// Returning true consumes every touch on the view.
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

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so Umeng analytics counts the time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// The handle is cleared only while it still points at this instance, so destroying an
		// older copy does not wipe the handle of a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
