/*
 * Connects RefusedReUpActivity's layout views to its fields and sends three clicks to its handler
 * methods, as its ButterKnife ViewBinder. bind looks up each id in source through the finder,
 * casts the view to the field's type and stores it on the target. unbind clears the same eleven
 * fields. Every lookup is required, so an id missing from the layout fails inside bind rather than
 * later when the field is used.
 */
package com.selnerex.kansyun.personalcenter.updateseller;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class RefusedReUpActivity$$ViewBinder<T extends com.selnerex.kansyun.personalcenter.updateseller.RefusedReUpActivity>
  implements ButterKnife.ViewBinder<T>
{

  /**
   * The description strings passed to findRequiredView and castView name the field and method; the
   * finder puts them in the error it raises when an id is absent or the view has another type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and its click listener, since the same view object is cast
    // and then given the listener.
    view = (View) finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = (TextView) finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has been
    // handled, so a quick double tap calls ib_baseact_back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
    target.tv_baseact_center = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'"), R.id.tv_baseact_center, "field 'tv_baseact_center'");
    view = (View) finder.findRequiredView(source, R.id.btn_stepone_next, "field 'btn_stepone_next' and method 'btn_stepone_next'");
    target.btn_stepone_next = (Button) finder.castView(view, R.id.btn_stepone_next, "field 'btn_stepone_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.btn_stepone_next(view);
      }
    });
    target.et_upservice_wechatnum = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_upservice_wechatnum, "field 'et_upservice_wechatnum'"), R.id.et_upservice_wechatnum, "field 'et_upservice_wechatnum'");
    // The field name and the id differ here: et_shopname is filled from R.id.et_steptwo_name,
    // which is the id the layout must contain.
    target.et_shopname = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_steptwo_name, "field 'et_shopname'"), R.id.et_steptwo_name, "field 'et_shopname'");
    target.et_detailadd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_detailadd, "field 'et_detailadd'"), R.id.et_detailadd, "field 'et_detailadd'");
    // Cast to TextView rather than EditText because the activity treats this view as a tappable
    // label that opens the address picker.
    target.et_steptwo_area = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_steptwo_area, "field 'et_steptwo_area'"), R.id.et_steptwo_area, "field 'et_steptwo_area'");
    target.et_stepthree_realname = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_stepthree_realname, "field 'et_stepthree_realname'"), R.id.et_stepthree_realname, "field 'et_stepthree_realname'");
    target.et_stepthree_id = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_stepthree_id, "field 'et_stepthree_id'"), R.id.et_stepthree_id, "field 'et_stepthree_id'");
    target.cb_isagree = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_isagree, "field 'cb_isagree'"), R.id.cb_isagree, "field 'cb_isagree'");
    view = (View) finder.findRequiredView(source, R.id.tv_stepthree_protocal, "field 'tv_stepthree_protocal' and method 'tv_stepthree_protocal'");
    target.tv_stepthree_protocal = (TextView) finder.castView(view, R.id.tv_stepthree_protocal, "field 'tv_stepthree_protocal'");
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.tv_stepthree_protocal(view);
      }
    });
  }

  /**
   * Clears each field set in bind; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.ib_baseact_back = null;
    target.tv_baseact_center = null;
    target.btn_stepone_next = null;
    target.et_upservice_wechatnum = null;
    target.et_shopname = null;
    target.et_detailadd = null;
    target.et_steptwo_area = null;
    target.et_stepthree_realname = null;
    target.et_stepthree_id = null;
    target.cb_isagree = null;
    target.tv_stepthree_protocal = null;
  }
}
