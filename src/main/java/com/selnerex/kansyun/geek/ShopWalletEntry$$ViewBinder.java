/*
 * Generated ButterKnife binder for ShopWalletEntry that looks up the same eight view ids in the
 * given source, casts each one onto the matching target field, and attaches click forwarding for
 * the back and withdraw views. unbind clears those fields again. bind must follow setContentView,
 * since every lookup is required.
 */
package com.selnerex.kansyun.geek;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class ShopWalletEntry$$ViewBinder<T extends ShopWalletEntry> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is not present in the source, findRequiredView fails and reports the quoted
    // description.
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // DebouncingOnClickListener ignores quick repeat taps and passes each accepted click to the
    // target's method of the same name.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.ib_baseact_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sw_getcash, "field 'tv_sw_getcash' and method 'tv_sw_getcash'");
    target.tv_sw_getcash = finder.castView(view, R.id.tv_sw_getcash, "field 'tv_sw_getcash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.tv_sw_getcash(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_frost, "field 'tv_frost'");
    target.tv_frost = finder.castView(view, R.id.tv_frost, "field 'tv_frost'");
    view = finder.findRequiredView(source, R.id.tv_guarantee, "field 'tv_guarantee'");
    target.tv_guarantee = finder.castView(view, R.id.tv_guarantee, "field 'tv_guarantee'");
    view = finder.findRequiredView(source, R.id.tv_cash, "field 'tv_cash'");
    target.tv_cash = finder.castView(view, R.id.tv_cash, "field 'tv_cash'");
    view = finder.findRequiredView(source, R.id.tv_hascash, "field 'tv_hascash'");
    target.tv_hascash = finder.castView(view, R.id.tv_hascash, "field 'tv_hascash'");
    view = finder.findRequiredView(source, R.id.tv_could_mention, "field 'tv_could_mention'");
    target.tv_could_mention = finder.castView(view, R.id.tv_could_mention, "field 'tv_could_mention'");
  }

  /**
   * Only field references are cleared here; the click listeners set in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.tv_baseact_center = null;
    target.ib_baseact_back = null;
    target.tv_sw_getcash = null;
    target.tv_frost = null;
    target.tv_guarantee = null;
    target.tv_cash = null;
    target.tv_hascash = null;
    target.tv_could_mention = null;
  }
}
