/*
 * Assigns the nine view fields of BaseDataActivity from the layout `source` and routes clicks on
 * four of them (back, male, female, logout button) to the activity's handler methods. `unbind`
 * clears the same nine fields. Every lookup goes through `findRequiredView`, so a missing id fails
 * during `bind`, and the description string names the field. Click handlers use
 * `DebouncingOnClickListener`, which drops rapid repeat clicks.
 */
package com.selnerex.kansyun.personalcenter.base;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

/**
 * Generic over T so that subclasses of BaseDataActivity reuse these bindings. The target fields
 * and handler methods must not be private, because they are assigned and called directly.
 */
public class BaseDataActivity$$ViewBinder<T extends com.selnerex.kansyun.personalcenter.base.BaseDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one variable is reused for every lookup, so each listener attaches to the view found
    // just before it.
    View view;
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    view = finder.findRequiredView(source, R.id.rb_male, "field 'rb_male' and method 'rb_male'");
    target.rb_male = finder.castView(view, R.id.rb_male, "field 'rb_male'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rb_male(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_female, "field 'rb_female' and method 'rb_female'");
    target.rb_female = finder.castView(view, R.id.rb_female, "field 'rb_female'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rb_female(p0);
      }
    });
    // The field is named btn_basedata_outlogin but its click goes to btn_basedata_save, which
    // calls `logout` in the activity.
    view = finder.findRequiredView(source, R.id.btn_basedata_outlogin, "field 'btn_basedata_outlogin' and method 'btn_basedata_save'");
    target.btn_basedata_outlogin = finder.castView(view, R.id.btn_basedata_outlogin, "field 'btn_basedata_outlogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_basedata_save(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setnickname, "field 'tv_setnickname'");
    target.tv_setnickname = finder.castView(view, R.id.tv_setnickname, "field 'tv_setnickname'");
    view = finder.findRequiredView(source, R.id.tv_mywechatnum, "field 'tv_mywechatnum'");
    target.tv_mywechatnum = finder.castView(view, R.id.tv_mywechatnum, "field 'tv_mywechatnum'");
    view = finder.findRequiredView(source, R.id.tv_mychangepwd, "field 'tv_mychangepwd'");
    target.tv_mychangepwd = finder.castView(view, R.id.tv_mychangepwd, "field 'tv_mychangepwd'");
    view = finder.findRequiredView(source, R.id.tv_mybindphone, "field 'tv_mybindphone'");
    target.tv_mybindphone = finder.castView(view, R.id.tv_mybindphone, "field 'tv_mybindphone'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in `bind` stay on the
    // views.
    target.ib_baseact_back = null;
    target.tv_baseact_center = null;
    target.rb_male = null;
    target.rb_female = null;
    target.btn_basedata_outlogin = null;
    target.tv_setnickname = null;
    target.tv_mywechatnum = null;
    target.tv_mychangepwd = null;
    target.tv_mybindphone = null;
  }
}
