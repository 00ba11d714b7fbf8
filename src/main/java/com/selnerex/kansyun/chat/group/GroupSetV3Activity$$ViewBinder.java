/*
 * Connects the group-settings layout to the fields and click handling of GroupSetV3Activity. bind
 * looks up each view by resource id in the source, casts it to the field's type and stores it on
 * the target. For seven clickable rows it also installs a listener that forwards to the activity's
 * single onClick. unbind clears the same nineteen fields so the activity stops holding views after
 * teardown. bind must run after the layout is inflated, because every lookup is required.
 */
package com.selnerex.kansyun.chat.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.selnerex.kansyun.R;

/**
 * Implements ButterKnife's ViewBinder for GroupSetV3Activity and its subclasses, so field
 * assignments and listener calls on target need no casts.
 */
public class GroupSetV3Activity$$ViewBinder<T extends GroupSetV3Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field follows the same two steps: findRequiredView fails with the quoted description if
     * the id is absent, and castView then converts the view to the field's declared type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener must be set right after its own
        // lookup and before the next one replaces view.
        View view;
        view = finder.findRequiredView(source, R.id.ll_groupset_back, "field 'llGroupsetBack'");
        target.llGroupsetBack = finder.castView(view, R.id.ll_groupset_back, "field 'llGroupsetBack'");
        view = finder.findRequiredView(source, R.id.group_name, "field 'tvgroupName'");
        target.tvgroupName = finder.castView(view, R.id.group_name, "field 'tvgroupName'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
        target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
        view = finder.findRequiredView(source, R.id.tv_group_nick, "field 'tvGroupNick'");
        target.tvGroupNick = finder.castView(view, R.id.tv_group_nick, "field 'tvGroupNick'");
        view = finder.findRequiredView(source, R.id.tv_group_nick_value, "field 'tvGroupNickValue'");
        target.tvGroupNickValue = finder.castView(view, R.id.tv_group_nick_value, "field 'tvGroupNickValue'");
        // The description names both the field and the method because this view also gets a click
        // listener, so a missing id breaks both.
        view = finder.findRequiredView(source, R.id.rl_group_groupname, "field 'rlGroupGroupname' and method 'onClick'");
        target.rlGroupGroupname = finder.castView(view, R.id.rl_group_groupname, "field 'rlGroupGroupname'");
        // A debouncing listener drops further clicks that arrive in quick succession, so a double
        // tap on a row calls onClick only once. Each clickable row passes its own view to onClick,
        // which dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The switch gets no listener of its own here; taps on it are meant to be handled through
        // the enclosing rl_groupset_settop row.
        view = finder.findRequiredView(source, R.id.settop_btn, "field 'settopBtn'");
        target.settopBtn = finder.castView(view, R.id.settop_btn, "field 'settopBtn'");
        view = finder.findRequiredView(source, R.id.rl_groupset_settop, "field 'rlGroupsetSettop' and method 'onClick'");
        target.rlGroupsetSettop = finder.castView(view, R.id.rl_groupset_settop, "field 'rlGroupsetSettop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Like settopBtn, the block switch is only stored here; its state is changed through the
        // rl_switch_block_groupmsg row.
        view = finder.findRequiredView(source, R.id.switch_btn, "field 'switchBtn'");
        target.switchBtn = finder.castView(view, R.id.switch_btn, "field 'switchBtn'");
        view = finder.findRequiredView(source, R.id.rl_switch_block_groupmsg, "field 'rlSwitchBlockGroupmsg' and method 'onClick'");
        target.rlSwitchBlockGroupmsg = finder.castView(view, R.id.rl_switch_block_groupmsg, "field 'rlSwitchBlockGroupmsg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_group_myname, "field 'tvGroupMyname'");
        target.tvGroupMyname = finder.castView(view, R.id.tv_group_myname, "field 'tvGroupMyname'");
        view = finder.findRequiredView(source, R.id.tv_group_mynameid, "field 'tvGroupMynameid'");
        target.tvGroupMynameid = finder.castView(view, R.id.tv_group_mynameid, "field 'tvGroupMynameid'");
        view = finder.findRequiredView(source, R.id.rl_group_nick, "field 'rlGroupNick' and method 'onClick'");
        target.rlGroupNick = finder.castView(view, R.id.rl_group_nick, "field 'rlGroupNick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.clear_all_history, "field 'clearAllHistory' and method 'onClick'");
        target.clearAllHistory = finder.castView(view, R.id.clear_all_history, "field 'clearAllHistory'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_groupset_assign, "field 'rlGroupsetAssign' and method 'onClick'");
        target.rlGroupsetAssign = finder.castView(view, R.id.rl_groupset_assign, "field 'rlGroupsetAssign'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_groupset_dismiss, "field 'rlGroupsetDismiss' and method 'onClick'");
        target.rlGroupsetDismiss = finder.castView(view, R.id.rl_groupset_dismiss, "field 'rlGroupsetDismiss'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The owner panel and the exit button are stored without listeners; the activity only
        // toggles their visibility.
        view = finder.findRequiredView(source, R.id.ll_groupset_qunzhu, "field 'llGroupsetQunzhu'");
        target.llGroupsetQunzhu = finder.castView(view, R.id.ll_groupset_qunzhu, "field 'llGroupsetQunzhu'");
        view = finder.findRequiredView(source, R.id.btn_exitdel_grp, "field 'btnExitdelGrp'");
        target.btnExitdelGrp = finder.castView(view, R.id.btn_exitdel_grp, "field 'btnExitdelGrp'");
    }

    /**
     * Clears every field that bind set, so views from a destroyed layout are not kept alive
     * through the activity. The click listeners stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.llGroupsetBack = null;
        target.tvgroupName = null;
        target.progressBar = null;
        target.gridview = null;
        target.tvGroupNick = null;
        target.tvGroupNickValue = null;
        target.rlGroupGroupname = null;
        target.settopBtn = null;
        target.rlGroupsetSettop = null;
        target.switchBtn = null;
        target.rlSwitchBlockGroupmsg = null;
        target.tvGroupMyname = null;
        target.tvGroupMynameid = null;
        target.rlGroupNick = null;
        target.clearAllHistory = null;
        target.rlGroupsetAssign = null;
        target.rlGroupsetDismiss = null;
        target.llGroupsetQunzhu = null;
        target.btnExitdelGrp = null;
    }
}
