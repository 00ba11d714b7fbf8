/*
 * ButterKnife view binder for WithdrawalActivity. It fills the title and back-button fields and
 * wires a debounced click on the next button to the target's btn_next method. Unbind clears the
 * two fields it set.
 */
package com.selnerex.kansyun.geek;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class WithdrawalActivity$$ViewBinder<T extends WithdrawalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    // Only the field is bound here. The back view's click is handled by a listener that the
    // activity sets itself.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // This view is bound for its click alone, with no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'btn_next'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btn_next(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tv_baseact_center = null;
    target.ib_baseact_back = null;
  }
}
