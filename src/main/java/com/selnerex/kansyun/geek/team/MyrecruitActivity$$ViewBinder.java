/*
 * Wires MyrecruitActivity's top-bar views into its fields and clears them again. bind looks up
 * each view by id, casts it into the matching field, and gives the back view a click handler;
 * unbind sets the same three fields to null.
 */
package com.selnerex.kansyun.geek.team;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class MyrecruitActivity$$ViewBinder<T extends com.selnerex.kansyun.geek.team.MyrecruitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with ButterKnife's error text when the id is missing, so the layout
    // must contain all three ids.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so one press
    // finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    // The field tv_add_off is filled from the view with id ib_baseact_more.
    view = finder.findRequiredView(source, R.id.ib_baseact_more, "field 'tv_add_off'");
    target.tv_add_off = finder.castView(view, R.id.ib_baseact_more, "field 'tv_add_off'");
  }

  @Override
  public void unbind(T target) {
    target.ib_baseact_back = null;
    target.tv_baseact_center = null;
    target.tv_add_off = null;
  }
}
