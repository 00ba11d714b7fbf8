/*
 * Shows the user's team page. A profile image is reloaded on each resume, and tap handlers go
 * back, open the team list or share screen, or show a dialog that leads to chat. The layout is set
 * and its views are bound in onCreate, before any handler can fire. The team list path sends the
 * brand and rank fields as extras, saves them to the "geek" preferences file, and then uses agent
 * to decide whether to start the list.
 */
package com.selnerex.kansyun.mvp.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.chat.group.MyDialog;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.ToastUtils;

public class MyTeamV3Activity extends BaseActivity {

    @Bind(R.id.levelIcon)
    ImageView mLevelIcon;
    @Bind(R.id.iv_pic)
    RoundImageView mIvPic;
    @Bind(R.id.tv_shopname)
    TextView mTvShopname;
    @Bind(R.id.teamCount)
    TextView mTeamCount;
    @Bind(R.id.ll_order)
    LinearLayout mLlOrder;
    @Bind(R.id.yestodayCount)
    TextView mYestodayCount;
    @Bind(R.id.ll_wallet)
    LinearLayout mLlWallet;
    @Bind(R.id.bg)
    LinearLayout mBg;
    @Bind(R.id.myTeam)
    TextView mMyTeam;
    @Bind(R.id.myShare)
    TextView mMyShare;
    @Bind(R.id.iv_back)
    ImageView mIvBack;


    /**
     * The brand and rank ids start as "00" and bra_size starts at 10. They are read only when My
     * Team is tapped.
     */
    private String bra_id1 = "00";
    private int bra_size = 10;
    private String bra_id2 = "00";
    private String rank_id1 = "00", rank_id2 = "00";
    /**
     * Read only by the status checks in onClick. It is compared with equals on a literal, so a
     * null value takes none of the three branches.
     */
    private String agent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_v3);
        // Must follow setContentView so the generated binder can find the views; it also attaches
        // both click handlers.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a head image changed on another screen shows when the user
        // returns. The test_head drawable is shown while loading and when the load fails.
        UserInfo userInfo = UserInfo.instance(this);
        Glide.with(ctx)
                .load(userInfo.getHeadportraits())
                .placeholder(R.drawable.test_head)
                .error(R.drawable.test_head).into(mIvPic);
    }


    /**
     * Handles taps from all eleven bound views, but only back, My Team and My Share have a case.
     * The other ids fall out of the switch with no effect.
     */
    @Nullable
    @OnClick({R.id.iv_back, R.id.myTeam, R.id.myShare, R.id.ll_order, R.id.ll_wallet, R.id.iv_pic, R.id.teamCount, R.id.levelIcon, R.id.tv_shopname, R.id.yestodayCount, R.id.bg})
    public void onClick(View view) {
        Intent mintent;
        switch (view.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.myTeam:
                if (bra_id1 == "无品牌") {
                    ToastUtils.makeShortText(MyTeamV3Activity.this, "您还未代理品牌");
                    break;
                }
                // With the defaults, bra_size is 10, so this test is false and the brand "00"
                // passes on. It blocks only a single brand whose id is "27".
                if (bra_size == 1 && "27".equals(bra_id1)) {
                    ToastUtils.makeShortText(MyTeamV3Activity.this, "您还未代理品牌");
                    break;
                }
                mintent = new Intent(ctx, MyTeamListActivity.class);
                mintent.putExtra("bra_id1", bra_id1);
                mintent.putExtra("bra_id2", bra_id2);
                mintent.putExtra("rank_id1", rank_id1);
                mintent.putExtra("rank_id2", rank_id2);

                Log.e("bra_id1", bra_id1);
                Log.e("bra_id2", bra_id2);

                // The ids are committed synchronously before the agent checks, so they are saved
                // even when a toast below stops navigation.
                SharedPreferences mySharedPreferences;
                mySharedPreferences = getSharedPreferences("geek", ctx.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("bra_id1", bra_id1);
                editor.putString("bra_id2", bra_id2);
                editor.putString("rank_id1", rank_id1);
                editor.putString("rank_id2", rank_id2);
                editor.commit();
                UserInfo userInfo = UserInfo.instance(this);
                if ("0".equals(agent)) {//0-未审核，1-审核中，2-审核通过
                    ToastUtils.makeShortText(MyTeamV3Activity.this, "您还未代理品牌");
                    break;
                }
                if ("1".equals(agent)) {//0-未审核，1-审核中，2-审核通过
                    ToastUtils.makeShortText(MyTeamV3Activity.this, "您的代理品牌还在审核中");
                    break;
                }
                if ("2".equals(agent)) {//0-未审核，1-审核中，2-审核通过
                    startActivity(mintent);
                }
                // Reached when agent is anything other than "0" or "1", including null.
                startActivity(mintent);
                break;
            case R.id.myShare:
                startActivity(new Intent(this, MyShareV3Activity.class));
                break;
        }
    }

    /**
     * Only the regional and supervisor rows open the dialog. Taps on group and message are
     * accepted and ignored.
     */
    @OnClick({R.id.belongRegional, R.id.directSupervisor, R.id.group, R.id.message})
    public void onClick2(View view) {
        switch (view.getId()) {
            case R.id.belongRegional:
                showMessageDialog();
                break;
            case R.id.directSupervisor:
                showMessageDialog();
                break;
            case R.id.group:
                break;
            case R.id.message:
                break;
        }
    }

    private void showMessageDialog() {
        View cusView = LayoutInflater.from(MyTeamV3Activity.this).inflate(R.layout.alert_team_common, null);
        // The view is inflated with a null parent and wrapped in MyDialog with DialogTheme. Both
        // listeners are set after show on that same view, and each closure dismisses the final
        // dialog.
        final MyDialog dialog = new MyDialog(MyTeamV3Activity.this, cusView, R.style.DialogTheme);
        dialog.show();
        cusView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cusView.findViewById(R.id.toChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the chat starts, so the dialog is gone when the user comes
                // back. The extras are fixed strings, and chatType is 1.
                dialog.dismiss();
                Intent intent = new Intent(MyTeamV3Activity.this, ChatActivity.class);
                intent.putExtra("userId", "mDataBean.getMobile()");
                intent.putExtra("toNickName", "mDataBean.getNickrname()");
                intent.putExtra("toHeadImageUrl", "mDataBean.getSel_shoplogo()");
                intent.putExtra("chatType", 1);
                startActivity(intent);
            }
        });
    }
}
