/*
 * Connects the views of the activity's inflated layout to its fields and click handlers. bind
 * looks up eleven required views by id, casts each one to the field's declared type, stores it on
 * the target and attaches a debouncing listener that forwards taps to target.onClick. Four more
 * ids get listeners that forward to target.onClick2 without being stored. unbind clears the eleven
 * stored fields. bind has to run after the layout is set, since every lookup reads views from the
 * given source.
 */
package com.selnerex.kansyun.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.myview.RoundImageView;

/**
 * T is bounded to the activity so bind and unbind can write its fields directly, which means those
 * fields cannot be private.
 */
public class MyTeamV3Activity$$ViewBinder<T extends com.selnerex.kansyun.mvp.ui.activity.MyTeamV3Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup. Each listener captures target rather than this variable, so
    // reassigning it does not change earlier listeners.
    View view;
    view = finder.findRequiredView(source, R.id.levelIcon, "field 'mLevelIcon'");
    target.mLevelIcon = (ImageView) finder.castView(view, R.id.levelIcon, "field 'mLevelIcon'");
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All eleven field-bound views, including plain text and layout views such as this one, send
    // taps to the same onClick, which picks its action by view id.
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'mIvPic'");
    target.mIvPic = (RoundImageView) finder.castView(view, R.id.iv_pic, "field 'mIvPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shopname, "field 'mTvShopname'");
    target.mTvShopname = (TextView) finder.castView(view, R.id.tv_shopname, "field 'mTvShopname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.teamCount, "field 'mTeamCount'");
    target.mTeamCount = (TextView) finder.castView(view, R.id.teamCount, "field 'mTeamCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_order, "field 'mLlOrder'");
    target.mLlOrder = (LinearLayout) finder.castView(view, R.id.ll_order, "field 'mLlOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.yestodayCount, "field 'mYestodayCount'");
    target.mYestodayCount = (TextView) finder.castView(view, R.id.yestodayCount, "field 'mYestodayCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wallet, "field 'mLlWallet'");
    target.mLlWallet = (LinearLayout) finder.castView(view, R.id.ll_wallet, "field 'mLlWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bg, "field 'mBg'");
    target.mBg = (LinearLayout) finder.castView(view, R.id.bg, "field 'mBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myTeam, "field 'mMyTeam'");
    target.mMyTeam = (TextView) finder.castView(view, R.id.myTeam, "field 'mMyTeam'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myShare, "field 'mMyShare'");
    target.mMyShare = (TextView) finder.castView(view, R.id.myShare, "field 'mMyShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the ids have only a click binding and no field, so each view is looked up but
    // not cast or stored; its taps go to onClick2.
    view = finder.findRequiredView(source, R.id.belongRegional, "method 'onClick2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.directSupervisor, "method 'onClick2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.group, "method 'onClick2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message, "method 'onClick2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2(p0);
      }
    });
  }

  /**
   * Nulls only the stored field references. The listeners stay on the views, and the four onClick2
   * views were never held, so nothing is cleared for them.
   */
  @Override
  public void unbind(T target) {
    target.mLevelIcon = null;
    target.mIvPic = null;
    target.mTvShopname = null;
    target.mTeamCount = null;
    target.mLlOrder = null;
    target.mYestodayCount = null;
    target.mLlWallet = null;
    target.mBg = null;
    target.mMyTeam = null;
    target.mMyShare = null;
    target.mIvBack = null;
  }
}
