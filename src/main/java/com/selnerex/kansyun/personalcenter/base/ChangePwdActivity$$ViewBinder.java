/*
 * Wires the change-password screen's views into a ChangePwdActivity: bind looks up each view by
 * resource id in the source, casts it into the matching field on the target, and gives the back
 * control a click handler; unbind clears the same fields. bind needs the layout already set, since
 * each lookup is required and fails with its description string if the id is absent.
 */
package com.selnerex.kansyun.personalcenter.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both a field and a method because this one view fills the field and
    // also routes clicks to the target's method.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // The debouncing listener collapses rapid repeated taps, so back() is not run twice by one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ib_baseact_back(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    view = finder.findRequiredView(source, R.id.tv_top_save, "field 'tv_top_save'");
    target.tv_top_save = finder.castView(view, R.id.tv_top_save, "field 'tv_top_save'");
    view = finder.findRequiredView(source, R.id.et_fore_oldpassword, "field 'et_fore_oldpassword'");
    target.et_fore_oldpassword = finder.castView(view, R.id.et_fore_oldpassword, "field 'et_fore_oldpassword'");
    view = finder.findRequiredView(source, R.id.et_cg_newpassword, "field 'et_cg_newpassword'");
    target.et_cg_newpassword = finder.castView(view, R.id.et_cg_newpassword, "field 'et_cg_newpassword'");
    view = finder.findRequiredView(source, R.id.et_cg_confirmpwd, "field 'et_cg_confirmpwd'");
    target.et_cg_confirmpwd = finder.castView(view, R.id.et_cg_confirmpwd, "field 'et_cg_confirmpwd'");
    view = finder.findRequiredView(source, R.id.btn_cg_changepwd, "field 'btn_cg_changepwd'");
    target.btn_cg_changepwd = finder.castView(view, R.id.btn_cg_changepwd, "field 'btn_cg_changepwd'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the back view.
   */
  @Override public void unbind(T target) {
    target.ib_baseact_back = null;
    target.tv_baseact_center = null;
    target.tv_top_save = null;
    target.et_fore_oldpassword = null;
    target.et_cg_newpassword = null;
    target.et_cg_confirmpwd = null;
    target.btn_cg_changepwd = null;
  }
}
