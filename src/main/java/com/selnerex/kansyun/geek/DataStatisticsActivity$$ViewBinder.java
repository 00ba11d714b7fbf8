/*
 * Fills DataStatisticsActivity's two bound views for ButterKnife: bind looks each one up, casts it
 * into the target field, and sends clicks on the back view to ib_baseact_back. unbind nulls both
 * fields so the target stops holding them.
 */
package com.selnerex.kansyun.geek;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class DataStatisticsActivity$$ViewBinder<T extends DataStatisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the layout lacks the id, so the field is
    // not left null.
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
  }

  @Override
  public void unbind(T target) {
    target.ib_baseact_back = null;
    target.tv_baseact_center = null;
  }
}
