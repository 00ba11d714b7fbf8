/*
 * Connects the activity's views and click handling once its layout is set. bind finds the back
 * control and the title text by id, stores them in the target's fields, and gives the back control
 * a debouncing click listener that calls the target's ib_baseact_back method. unbind sets both
 * fields back to null.
 */
package com.selnerex.kansyun.personalcenter.collection;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class MyFocusAndFavouriteActivity$$ViewBinder<T extends MyFocusAndFavouriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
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
