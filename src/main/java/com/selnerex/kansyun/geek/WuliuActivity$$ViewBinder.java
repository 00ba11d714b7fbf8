/*
 * Attaches a debouncing click listener to the back view that calls the activity's ib_baseact_back
 * method.
 */
package com.selnerex.kansyun.geek;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class WuliuActivity$$ViewBinder<T extends WuliuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "method 'ib_baseact_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
  }

  /**
   * Left empty because bind stores no fields on the target.
   */
  @Override public void unbind(T target) {
  }
}
