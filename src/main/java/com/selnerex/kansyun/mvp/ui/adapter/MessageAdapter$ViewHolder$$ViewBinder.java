/*
 * Binds each view field of MessageAdapter.ViewHolder to the view with the matching id under the
 * given source, and clears those fields again. ButterKnife.bind in the ViewHolder constructor
 * reaches this binder. bind looks up every id as required, casts it to the field's type, and
 * routes clicks on the title and on the long layout to the holder's onClick. unbind sets all seven
 * fields back to null.
 */
package com.selnerex.kansyun.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends MessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id listed
    // here must exist in the inflated row layout.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // The debouncing listener filters rapid repeat clicks before forwarding the view to the
    // holder's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_view, "field 'mLayoutView'");
    // layout_view is stored as a plain View, so no cast is needed.
    target.mLayoutView = view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'mIvPic'");
    target.mIvPic = finder.castView(view, R.id.iv_pic, "field 'mIvPic'");
    view = finder.findRequiredView(source, R.id.layout_pic, "field 'mLayoutPic'");
    target.mLayoutPic = finder.castView(view, R.id.layout_pic, "field 'mLayoutPic'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.layout_long, "field 'mLayoutLong' and method 'onClick'");
    target.mLayoutLong = finder.castView(view, R.id.layout_long, "field 'mLayoutLong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the title and long layout
   * views.
   */
  @Override public void unbind(T target) {
    target.mTvDate = null;
    target.mTvTitle = null;
    target.mLayoutView = null;
    target.mIvPic = null;
    target.mLayoutPic = null;
    target.mTvMessage = null;
    target.mLayoutLong = null;
  }
}
