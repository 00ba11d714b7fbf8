/*
 * Binds the four annotated views of a ShopSettingActivity from the given source, then clears them
 * again. bind looks up each id as a required view, casts it into the matching field and wires the
 * back view's click to the activity's ib_baseact_back method. unbind sets the same four fields
 * back to null.
 */
package com.selnerex.kansyun.geek;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class ShopSettingActivity$$ViewBinder<T extends ShopSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // The click goes through ButterKnife's DebouncingOnClickListener, which calls doClick, and
    // doClick forwards the clicked view to the activity's back handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    view = finder.findRequiredView(source, R.id.et_shopset_name, "field 'et_shopset_name'");
    target.et_shopset_name = finder.castView(view, R.id.et_shopset_name, "field 'et_shopset_name'");
    view = finder.findRequiredView(source, R.id.et_shopset_desc, "field 'et_shopset_desc'");
    target.et_shopset_desc = finder.castView(view, R.id.et_shopset_desc, "field 'et_shopset_desc'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding only drops the field references; the click listener set on the back view stays on
    // that view.
    target.ib_baseact_back = null;
    target.tv_baseact_center = null;
    target.et_shopset_name = null;
    target.et_shopset_desc = null;
  }
}
