/*
 * Connects MessageActivity's annotated fields to views looked up by id in the given source, and
 * routes clicks on four of them to the activity's single onClick(View), which switches on the view
 * id. bind finds each view, casts it to the field's type and, where a handler is declared,
 * installs a debouncing listener. unbind clears the six fields bind set, so the activity stops
 * holding view references.
 */
package com.selnerex.kansyun.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is not present in the source, so
    // every id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // next main-thread pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal' and method 'onClick'");
    target.mTvTotal = finder.castView(view, R.id.tv_total, "field 'mTvTotal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'mTvClear' and method 'onClick'");
    target.mTvClear = finder.castView(view, R.id.tv_clear, "field 'mTvClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title bar gets a field only, with no listener. The same holds for the list bound at the
    // end.
    view = finder.findRequiredView(source, R.id.rlayout_titile, "field 'mRlayoutTitile'");
    target.mRlayoutTitile = finder.castView(view, R.id.rlayout_titile, "field 'mRlayoutTitile'");
    view = finder.findRequiredView(source, R.id.tv_nolist, "field 'mTvNolist' and method 'onClick'");
    target.mTvNolist = finder.castView(view, R.id.tv_nolist, "field 'mTvNolist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.plv, "field 'mPlv'");
    target.mPlv = finder.castView(view, R.id.plv, "field 'mPlv'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTotal = null;
    target.mTvClear = null;
    target.mRlayoutTitile = null;
    target.mTvNolist = null;
    target.mPlv = null;
  }
}
