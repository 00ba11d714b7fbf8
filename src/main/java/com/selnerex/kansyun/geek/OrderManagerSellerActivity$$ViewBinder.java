/*
 * Generated ButterKnife binder for OrderManagerSellerActivity. It assigns the back button and
 * title fields by id and routes back-button clicks to the activity's ib_baseact_back method.
 * unbind nulls both fields.
 */
package com.selnerex.kansyun.geek;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class OrderManagerSellerActivity$$ViewBinder<T extends OrderManagerSellerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
  }

  @Override public void unbind(T target) {
    target.ib_baseact_back = null;
    target.tv_baseact_center = null;
  }
}
