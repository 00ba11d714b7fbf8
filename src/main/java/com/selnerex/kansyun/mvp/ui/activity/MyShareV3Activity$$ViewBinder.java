/*
 * Connects MyShareV3Activity's annotated fields to views looked up by id in the given source, and
 * attaches click listeners to three of them. The two tab containers call onClick(View), which
 * picks the pager page. The back icon calls the no-argument onClick(), which closes the screen.
 * unbind clears the eleven fields that bind set, so the activity no longer holds view references.
 */
package com.selnerex.kansyun.mvp.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class MyShareV3Activity$$ViewBinder<T extends MyShareV3Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with its description if the id is missing from the layout, so
    // all eleven ids must be present.
    view = finder.findRequiredView(source, R.id.id_recieve_tv, "field 'mIdRecieveTv'");
    target.mIdRecieveTv = finder.castView(view, R.id.id_recieve_tv, "field 'mIdRecieveTv'");
    // The click listener goes on the tab container, not on its label text, so a tap anywhere in
    // the tab area switches pages.
    view = finder.findRequiredView(source, R.id.id_tab_recieve_ll, "field 'mIdTabRecieveLl' and method 'onClick'");
    target.mIdTabRecieveLl = finder.castView(view, R.id.id_tab_recieve_ll, "field 'mIdTabRecieveLl'");
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // next main-thread pass, so repeated taps do not queue several page changes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_send_tv, "field 'mIdSendTv'");
    target.mIdSendTv = finder.castView(view, R.id.id_send_tv, "field 'mIdSendTv'");
    view = finder.findRequiredView(source, R.id.id_tab_send_ll, "field 'mIdTabSendLl' and method 'onClick'");
    target.mIdTabSendLl = finder.castView(view, R.id.id_tab_send_ll, "field 'mIdTabSendLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_switch_tab_ll, "field 'mIdSwitchTabLl'");
    target.mIdSwitchTabLl = finder.castView(view, R.id.id_switch_tab_ll, "field 'mIdSwitchTabLl'");
    // The indicator line under the tabs is bound as a field so the activity can resize and move it
    // through its layout parameters.
    view = finder.findRequiredView(source, R.id.id_tab_line_iv, "field 'mIdTabLineIv'");
    target.mIdTabLineIv = finder.castView(view, R.id.id_tab_line_iv, "field 'mIdTabLineIv'");
    view = finder.findRequiredView(source, R.id.id_page_vp, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_page_vp, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // This listener calls the no-argument onClick, a different overload from the one the tabs use.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The header views get fields only, with no listeners.
    view = finder.findRequiredView(source, R.id.tv_header_center, "field 'mTvHeaderCenter'");
    target.mTvHeaderCenter = finder.castView(view, R.id.tv_header_center, "field 'mTvHeaderCenter'");
    view = finder.findRequiredView(source, R.id.tv_header_right, "field 'mTvHeaderRight'");
    target.mTvHeaderRight = finder.castView(view, R.id.tv_header_right, "field 'mTvHeaderRight'");
    view = finder.findRequiredView(source, R.id.common_layout_header, "field 'mCommonLayoutHeader'");
    target.mCommonLayoutHeader = finder.castView(view, R.id.common_layout_header, "field 'mCommonLayoutHeader'");
  }

  /**
   * Only the fields are cleared; the listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.mIdRecieveTv = null;
    target.mIdTabRecieveLl = null;
    target.mIdSendTv = null;
    target.mIdTabSendLl = null;
    target.mIdSwitchTabLl = null;
    target.mIdTabLineIv = null;
    target.mViewPager = null;
    target.mIvBack = null;
    target.mTvHeaderCenter = null;
    target.mTvHeaderRight = null;
    target.mCommonLayoutHeader = null;
  }
}
