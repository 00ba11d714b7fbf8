/*
 * Connects the views of a MyTeamListActivity to its fields and sends their clicks to its onClick
 * method. bind looks up each view by resource id in the source and casts it into the matching
 * field of the target. For eight of those views it also attaches a debouncing listener that passes
 * the tapped view on to target.onClick. unbind clears the same eighteen fields. bind has to run
 * before the activity reads any of these fields, and after unbind they read as null again.
 */
package com.selnerex.kansyun.mvp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class MyTeamListActivity$$ViewBinder<T extends com.selnerex.kansyun.mvp.ui.activity.MyTeamListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds the view that was just found, so each listener below attaches to the view
    // looked up directly above it.
    View view;
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ibBaseactBack' and method 'onClick'");
    target.ibBaseactBack = finder.castView(view, R.id.ib_baseact_back, "field 'ibBaseactBack'");
    // The debouncing wrapper keeps a burst of rapid taps from reaching onClick as several separate
    // calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on unchanged because onClick chooses its action by switching
        // on the view's id.
        target.onClick(p0);
      }
    });
    // tvTopright, llMapandlist and tvLeader are only bound to fields and get no click handling.
    view = finder.findRequiredView(source, R.id.tv_topright, "field 'tvTopright'");
    target.tvTopright = finder.castView(view, R.id.tv_topright, "field 'tvTopright'");
    view = finder.findRequiredView(source, R.id.ll_mapandlist, "field 'llMapandlist'");
    target.llMapandlist = finder.castView(view, R.id.ll_mapandlist, "field 'llMapandlist'");
    view = finder.findRequiredView(source, R.id.tv_leader, "field 'tvLeader'");
    target.tvLeader = finder.castView(view, R.id.tv_leader, "field 'tvLeader'");
    view = finder.findRequiredView(source, R.id.tv_teamlist, "field 'tvTeamlist' and method 'onClick'");
    target.tvTeamlist = finder.castView(view, R.id.tv_teamlist, "field 'tvTeamlist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_team, "field 'tvTeam'");
    target.tvTeam = finder.castView(view, R.id.tv_team, "field 'tvTeam'");
    view = finder.findRequiredView(source, R.id.tv_teamshow_num, "field 'tvTeamshowNum'");
    target.tvTeamshowNum = finder.castView(view, R.id.tv_teamshow_num, "field 'tvTeamshowNum'");
    view = finder.findRequiredView(source, R.id.ll_teamshow, "field 'llTeamshow' and method 'onClick'");
    target.llTeamshow = finder.castView(view, R.id.ll_teamshow, "field 'llTeamshow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_act, "field 'tvAct'");
    target.tvAct = finder.castView(view, R.id.tv_act, "field 'tvAct'");
    view = finder.findRequiredView(source, R.id.tv_act_num, "field 'tvActNum'");
    target.tvActNum = finder.castView(view, R.id.tv_act_num, "field 'tvActNum'");
    view = finder.findRequiredView(source, R.id.ll_act, "field 'llAct' and method 'onClick'");
    target.llAct = finder.castView(view, R.id.ll_act, "field 'llAct'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_invate, "field 'tvInvate'");
    target.tvInvate = finder.castView(view, R.id.tv_invate, "field 'tvInvate'");
    view = finder.findRequiredView(source, R.id.tv_invate_num, "field 'tvInvateNum'");
    target.tvInvateNum = finder.castView(view, R.id.tv_invate_num, "field 'tvInvateNum'");
    view = finder.findRequiredView(source, R.id.ll_invate, "field 'llInvate' and method 'onClick'");
    target.llInvate = finder.castView(view, R.id.ll_invate, "field 'llInvate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv7, tv30 and tv90 are the chart period buttons, and their taps reach the same onClick as
    // the navigation rows.
    view = finder.findRequiredView(source, R.id.tv_7, "field 'tv7' and method 'onClick'");
    target.tv7 = finder.castView(view, R.id.tv_7, "field 'tv7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_30, "field 'tv30' and method 'onClick'");
    target.tv30 = finder.castView(view, R.id.tv_30, "field 'tv30'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_90, "field 'tv90' and method 'onClick'");
    target.tv90 = finder.castView(view, R.id.tv_90, "field 'tv90'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView assigns the found view to the StatscsView field through the target's generic field
    // type.
    view = finder.findRequiredView(source, R.id.statscsView1, "field 'statscsView1'");
    target.statscsView1 = finder.castView(view, R.id.statscsView1, "field 'statscsView1'");
  }

  @Override
  public void unbind(T target) {
    target.ibBaseactBack = null;
    target.tvTopright = null;
    target.llMapandlist = null;
    target.tvLeader = null;
    target.tvTeamlist = null;
    target.tvTeam = null;
    target.tvTeamshowNum = null;
    target.llTeamshow = null;
    target.tvAct = null;
    target.tvActNum = null;
    target.llAct = null;
    target.tvInvate = null;
    target.tvInvateNum = null;
    target.llInvate = null;
    target.tv7 = null;
    target.tv30 = null;
    target.tv90 = null;
    target.statscsView1 = null;
  }
}
