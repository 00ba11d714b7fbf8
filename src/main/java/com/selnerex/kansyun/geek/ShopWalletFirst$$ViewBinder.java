/*
 * ButterKnife view binder for ShopWalletFirst. It looks up each view by resource id in the given
 * source, casts it into the matching package-visible field of the target, and attaches debounced
 * click listeners that call the target's handler methods of the same name. bind must run after the
 * target's layout has been inflated, because every lookup is a required one. unbind clears the
 * seven view fields so the target stops holding the views, but it leaves the listeners on the
 * views.
 */
package com.selnerex.kansyun.geek;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class ShopWalletFirst$$ViewBinder<T extends ShopWalletFirst> implements ButterKnife.ViewBinder<T> {
  /**
   * Binding order follows the fields, but each step only touches its own view. A required lookup
   * fails at once if the id is absent from the inflated layout, so a layout without one of these
   * ids stops the whole bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    // The description names both the field and the handler method, so a failed lookup reports
    // everything that depends on this view.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // reaches the handler once. The target is captured as a final parameter, which ties each
    // listener to this activity instance.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ib_baseact_back(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_shopwallet_one, "field 'et_shopwallet_one'");
    target.et_shopwallet_one = finder.castView(view, R.id.et_shopwallet_one, "field 'et_shopwallet_one'");
    view = finder.findRequiredView(source, R.id.et_shopwallet_two, "field 'et_shopwallet_two'");
    target.et_shopwallet_two = finder.castView(view, R.id.et_shopwallet_two, "field 'et_shopwallet_two'");
    view = finder.findRequiredView(source, R.id.tv_shopwallet_forget, "field 'tv_shopwallet_forget' and method 'tv_shopwallet_forget'");
    target.tv_shopwallet_forget = finder.castView(view, R.id.tv_shopwallet_forget, "field 'tv_shopwallet_forget'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tv_shopwallet_forget(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shopwallet_reset, "field 'tv_shopwallet_reset' and method 'tv_shopwallet_reset'");
    target.tv_shopwallet_reset = finder.castView(view, R.id.tv_shopwallet_reset, "field 'tv_shopwallet_reset'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tv_shopwallet_reset(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_shopwallet_ok, "field 'btn_shopwallet_ok' and method 'btn_shopwallet_ok'");
    target.btn_shopwallet_ok = finder.castView(view, R.id.btn_shopwallet_ok, "field 'btn_shopwallet_ok'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btn_shopwallet_ok(p0);
        }
      });
  }

  /**
   * Only the fields are nulled. The click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_baseact_center = null;
    target.ib_baseact_back = null;
    target.et_shopwallet_one = null;
    target.et_shopwallet_two = null;
    target.tv_shopwallet_forget = null;
    target.tv_shopwallet_reset = null;
    target.btn_shopwallet_ok = null;
  }
}
