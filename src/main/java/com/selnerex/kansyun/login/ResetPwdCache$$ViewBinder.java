/*
 * Binds the reset screen's views for ResetPwdCache. bind looks up each required view in source by
 * id, casts it into the matching target field, and for four of them attaches a click listener that
 * forwards to the target's handler method. unbind clears the same nine fields, so the target must
 * not use them afterward. The fields and handlers are package-private so this class in the same
 * package can reach them.
 */
package com.selnerex.kansyun.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class ResetPwdCache$$ViewBinder<T extends ResetPwdCache> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so every id
    // here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    view = finder.findRequiredView(source, R.id.et_findpwd_phone, "field 'et_findpwd_phone'");
    target.et_findpwd_phone = finder.castView(view, R.id.et_findpwd_phone, "field 'et_findpwd_phone'");
    // The confirm button's field is btn_resetwalletpwd, but its clicks go to btn_findpwd_next.
    view = finder.findRequiredView(source, R.id.btn_resetwalletpwd, "field 'btn_resetwalletpwd' and method 'btn_findpwd_next'");
    target.btn_resetwalletpwd = finder.castView(view, R.id.btn_resetwalletpwd, "field 'btn_resetwalletpwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_findpwd_next(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_findpwd_code, "field 'et_findpwd_code'");
    target.et_findpwd_code = finder.castView(view, R.id.et_findpwd_code, "field 'et_findpwd_code'");
    view = finder.findRequiredView(source, R.id.btn_time, "field 'btn_time' and method 'btn_time'");
    target.btn_time = finder.castView(view, R.id.btn_time, "field 'btn_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_time(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agreerules, "field 'tv_agreerules' and method 'tv_agreerules'");
    target.tv_agreerules = finder.castView(view, R.id.tv_agreerules, "field 'tv_agreerules'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_agreerules(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_agreerule, "field 'll_agreerule'");
    target.ll_agreerule = finder.castView(view, R.id.ll_agreerule, "field 'll_agreerule'");
    view = finder.findRequiredView(source, R.id.tv_findpwd_getcode, "field 'tv_findpwd_getcode'");
    target.tv_findpwd_getcode = finder.castView(view, R.id.tv_findpwd_getcode, "field 'tv_findpwd_getcode'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each bound view so the target no longer holds it; listeners set in bind stay on the
    // views themselves.
    target.ib_baseact_back = null;
    target.tv_baseact_center = null;
    target.et_findpwd_phone = null;
    target.btn_resetwalletpwd = null;
    target.et_findpwd_code = null;
    target.btn_time = null;
    target.tv_agreerules = null;
    target.ll_agreerule = null;
    target.tv_findpwd_getcode = null;
  }
}
