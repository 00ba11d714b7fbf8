/*
 * Connects MyOrderManagerActivity's two annotated views to their fields when bind runs on a
 * source, and sends clicks on the back view to its handler method; unbind sets both fields back to
 * null.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class MyOrderManagerActivity$$ViewBinder<T extends com.selnerex.kansyun.personalcenter.order.MyOrderManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the description names the
    // field and method in the error.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = (TextView) finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = (TextView) finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
  }

  @Override public void unbind(T target) {
    target.ib_baseact_back = null;
    target.tv_baseact_center = null;
  }
}
