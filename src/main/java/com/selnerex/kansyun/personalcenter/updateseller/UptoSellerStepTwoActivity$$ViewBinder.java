/*
 * Connects the step-two seller form's views to the activity's fields and click handlers, and
 * clears those fields again. bind looks up each view by its resource id through the Finder and
 * casts it into the matching field on the target. For the seven clickable views it also attaches a
 * debouncing listener that forwards the click to the same-named method. unbind nulls every field
 * that bind assigned. bind must run before the activity touches any of these fields, and after
 * unbind they are null again.
 */
package com.selnerex.kansyun.personalcenter.updateseller;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

/**
 * Typed on the activity or a subclass of it. It reads and writes the target's fields and calls its
 * handler methods directly, so those members are declared without private in the activity.
 */
public class UptoSellerStepTwoActivity$$ViewBinder<T extends UptoSellerStepTwoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, so all fourteen views must exist in
   * the inflated layout. The string argument only names the field or method for that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup, so each listener is attached right after
    // its own cast, before view is reassigned.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // DebouncingOnClickListener ignores a click that arrives before the main thread has handled
    // the previous one, which guards the handler against rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
    // The title text view gets no listener; the activity only sets its text in initTopBar.
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    view = finder.findRequiredView(source, R.id.btn_stepthree_next, "field 'btn_stepthree_next' and method 'btn_stepthree_next'");
    target.btn_stepthree_next = finder.castView(view, R.id.btn_stepthree_next, "field 'btn_stepthree_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_stepthree_next(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_upsellerr_id, "field 'iv_upsellerr_id' and method 'iv_upsellerr_id'");
    target.iv_upsellerr_id = finder.castView(view, R.id.iv_upsellerr_id, "field 'iv_upsellerr_id'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_upsellerr_id(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_upseller_business, "field 'iv_upseller_business' and method 'iv_upseller_business'");
    target.iv_upseller_business = finder.castView(view, R.id.iv_upseller_business, "field 'iv_upseller_business'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_upseller_business(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_upseller_legal, "field 'iv_upseller_legal' and method 'iv_upseller_legal'");
    target.iv_upseller_legal = finder.castView(view, R.id.iv_upseller_legal, "field 'iv_upseller_legal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_upseller_legal(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_upseller_organize, "field 'iv_upseller_organize' and method 'iv_upseller_organize'");
    target.iv_upseller_organize = finder.castView(view, R.id.iv_upseller_organize, "field 'iv_upseller_organize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_upseller_organize(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_stepthree_protocal, "field 'tv_stepthree_protocal' and method 'tv_stepthree_protocal'");
    target.tv_stepthree_protocal = finder.castView(view, R.id.tv_stepthree_protocal, "field 'tv_stepthree_protocal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_stepthree_protocal(p0);
      }
    });
    // The two EditTexts and the checkbox are read when the next button is pressed. The three
    // LinearLayouts may be hidden in initView, and their visibility then decides which uploads are
    // required and sent.
    view = finder.findRequiredView(source, R.id.et_stepthree_realname, "field 'et_stepthree_realname'");
    target.et_stepthree_realname = finder.castView(view, R.id.et_stepthree_realname, "field 'et_stepthree_realname'");
    view = finder.findRequiredView(source, R.id.et_stepthree_id, "field 'et_stepthree_id'");
    target.et_stepthree_id = finder.castView(view, R.id.et_stepthree_id, "field 'et_stepthree_id'");
    view = finder.findRequiredView(source, R.id.cb_isagree, "field 'cb_isagree'");
    target.cb_isagree = finder.castView(view, R.id.cb_isagree, "field 'cb_isagree'");
    view = finder.findRequiredView(source, R.id.ll_businesslicence, "field 'll_businesslicence'");
    target.ll_businesslicence = finder.castView(view, R.id.ll_businesslicence, "field 'll_businesslicence'");
    view = finder.findRequiredView(source, R.id.ll_legalphoto, "field 'll_legalphoto'");
    target.ll_legalphoto = finder.castView(view, R.id.ll_legalphoto, "field 'll_legalphoto'");
    view = finder.findRequiredView(source, R.id.ll_organize, "field 'll_organize'");
    target.ll_organize = finder.castView(view, R.id.ll_organize, "field 'll_organize'");
  }

  /**
   * Nulls the same fourteen fields that bind set, so the target no longer holds the views. The
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.ib_baseact_back = null;
    target.tv_baseact_center = null;
    target.btn_stepthree_next = null;
    target.iv_upsellerr_id = null;
    target.iv_upseller_business = null;
    target.iv_upseller_legal = null;
    target.iv_upseller_organize = null;
    target.tv_stepthree_protocal = null;
    target.et_stepthree_realname = null;
    target.et_stepthree_id = null;
    target.cb_isagree = null;
    target.ll_businesslicence = null;
    target.ll_legalphoto = null;
    target.ll_organize = null;
  }
}
