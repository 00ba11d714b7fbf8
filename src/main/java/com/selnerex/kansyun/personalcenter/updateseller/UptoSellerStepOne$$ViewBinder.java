/*
 * Binds the views of UptoSellerStepOne's layout into its fields, hooks up three click handlers,
 * and clears the fields again on unbind. bind looks up each required view in source through the
 * finder. It casts the view to the field's type and stores it on the target. For the back button,
 * the next button and the code button it also installs a DebouncingOnClickListener that forwards
 * the click to the matching method on the target. The description strings name the field and
 * method, so a missing view or a wrong type can be reported by name.
 */
package com.selnerex.kansyun.personalcenter.updateseller;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class UptoSellerStepOne$$ViewBinder<T extends UptoSellerStepOne> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView/castView pair must keep its id and the field's declared type in step
    // with the layout; castView fails when the view's class does not fit the field. target is
    // final so the anonymous listeners can reach it.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // A DebouncingOnClickListener collapses rapid repeat taps into a single doClick, so
    // ib_baseact_back runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    view = finder.findRequiredView(source, R.id.btn_stepone_next, "field 'btn_stepone_next' and method 'btn_stepone_next'");
    target.btn_stepone_next = finder.castView(view, R.id.btn_stepone_next, "field 'btn_stepone_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_stepone_next(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_upservice_phone, "field 'et_upservice_phone'");
    target.et_upservice_phone = finder.castView(view, R.id.et_upservice_phone, "field 'et_upservice_phone'");
    view = finder.findRequiredView(source, R.id.et_upservice_code, "field 'et_upservice_code'");
    target.et_upservice_code = finder.castView(view, R.id.et_upservice_code, "field 'et_upservice_code'");
    // Field and method names differ here: the view is stored in btn_getidcode, but its clicks go
    // to getPhoneCode.
    view = finder.findRequiredView(source, R.id.btn_getidcode, "field 'btn_getidcode' and method 'getPhoneCode'");
    target.btn_getidcode = finder.castView(view, R.id.btn_getidcode, "field 'btn_getidcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPhoneCode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_upservice_wechatnum, "field 'et_upservice_wechatnum'");
    target.et_upservice_wechatnum = finder.castView(view, R.id.et_upservice_wechatnum, "field 'et_upservice_wechatnum'");
    // The layout id et_steptwo_name fills the field et_shopname; the two names do not match.
    view = finder.findRequiredView(source, R.id.et_steptwo_name, "field 'et_shopname'");
    target.et_shopname = finder.castView(view, R.id.et_steptwo_name, "field 'et_shopname'");
    view = finder.findRequiredView(source, R.id.et_detailadd, "field 'et_detailadd'");
    target.et_detailadd = finder.castView(view, R.id.et_detailadd, "field 'et_detailadd'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls only the nine fields; the click listeners stay attached to the views
    // themselves.
    target.ib_baseact_back = null;
    target.tv_baseact_center = null;
    target.btn_stepone_next = null;
    target.et_upservice_phone = null;
    target.et_upservice_code = null;
    target.btn_getidcode = null;
    target.et_upservice_wechatnum = null;
    target.et_shopname = null;
    target.et_detailadd = null;
  }
}
