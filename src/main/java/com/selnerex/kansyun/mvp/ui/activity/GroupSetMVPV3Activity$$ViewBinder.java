/*
 * Binds the group settings screen's views to the fields of a GroupSetMVPV3Activity and wires its
 * clickable rows, then releases them on unbind. For each field, bind looks the view up by resource
 * id with findRequiredView and casts it to the field's type with castView. Seven rows also get a
 * DebouncingOnClickListener that forwards to the target's single onClick. unbind nulls the same
 * twenty fields so the target no longer holds the views.
 */
package com.selnerex.kansyun.mvp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class GroupSetMVPV3Activity$$ViewBinder<T extends GroupSetMVPV3Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that finder searches, either the activity or a view. Each description
   * string only labels the error that findRequiredView throws when the id is absent from the
   * layout, so every one of these ids must exist.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only until it has been
    // cast and, where it is clickable, given its listener.
    View view;
    view = finder.findRequiredView(source, R.id.ll_groupset_back, "field 'llGroupsetBack'");
    target.llGroupsetBack = finder.castView(view, R.id.ll_groupset_back, "field 'llGroupsetBack'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.tv_group_nick, "field 'tvGroupNick'");
    target.tvGroupNick = finder.castView(view, R.id.tv_group_nick, "field 'tvGroupNick'");
    view = finder.findRequiredView(source, R.id.tv_group_nick_value, "field 'tvGroupNickValue'");
    target.tvGroupNickValue = finder.castView(view, R.id.tv_group_nick_value, "field 'tvGroupNickValue'");
    // The description names both the field and the method, so a missing row reports both of its
    // uses.
    view = finder.findRequiredView(source, R.id.rl_group_groupname, "field 'rlGroupGroupname' and method 'onClick'");
    target.rlGroupGroupname = finder.castView(view, R.id.rl_group_groupname, "field 'rlGroupGroupname'");
    // The debouncing listener drops a click that arrives before the previous click's reset has
    // run, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        // All seven clickable rows forward to the same target.onClick, which tells them apart by
        // view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.settop_btn, "field 'settopBtn'");
    target.settopBtn = finder.castView(view, R.id.settop_btn, "field 'settopBtn'");
    view = finder.findRequiredView(source, R.id.rl_groupset_settop, "field 'rlGroupsetSettop' and method 'onClick'");
    target.rlGroupsetSettop = finder.castView(view, R.id.rl_groupset_settop, "field 'rlGroupsetSettop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_btn, "field 'switchBtn'");
    target.switchBtn = finder.castView(view, R.id.switch_btn, "field 'switchBtn'");
    view = finder.findRequiredView(source, R.id.rl_switch_block_groupmsg, "field 'rlSwitchBlockGroupmsg' and method 'onClick'");
    target.rlSwitchBlockGroupmsg = finder.castView(view, R.id.rl_switch_block_groupmsg, "field 'rlSwitchBlockGroupmsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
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
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_all_history, "field 'clearAllHistory' and method 'onClick'");
    target.clearAllHistory = finder.castView(view, R.id.clear_all_history, "field 'clearAllHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_groupset_assign, "field 'rlGroupsetAssign' and method 'onClick'");
    target.rlGroupsetAssign = finder.castView(view, R.id.rl_groupset_assign, "field 'rlGroupsetAssign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_groupset_dismiss, "field 'rlGroupsetDismiss' and method 'onClick'");
    target.rlGroupsetDismiss = finder.castView(view, R.id.rl_groupset_dismiss, "field 'rlGroupsetDismiss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    // From here to the end of bind, the views are only assigned to fields and get no listener.
    view = finder.findRequiredView(source, R.id.ll_groupset_qunzhu, "field 'llGroupsetQunzhu'");
    target.llGroupsetQunzhu = finder.castView(view, R.id.ll_groupset_qunzhu, "field 'llGroupsetQunzhu'");
    view = finder.findRequiredView(source, R.id.btn_exitdel_grp, "field 'btnExitdelGrp'");
    target.btnExitdelGrp = finder.castView(view, R.id.btn_exitdel_grp, "field 'btnExitdelGrp'");
    view = finder.findRequiredView(source, R.id.group_name, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.group_name, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
  }

  /**
   * Nulls exactly the twenty fields that bind set. A target must not touch these fields after this
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.llGroupsetBack = null;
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
    target.groupName = null;
    target.textView3 = null;
  }
}
