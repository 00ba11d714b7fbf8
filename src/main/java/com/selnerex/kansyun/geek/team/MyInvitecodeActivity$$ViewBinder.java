/*
 * Binds the activity's views by id: it stores the title text view and the back control in the
 * activity's fields, and sends clicks on the back control to the activity's ib_baseact_back
 * method; unbind clears both fields.
 */
package com.selnerex.kansyun.geek.team;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class MyInvitecodeActivity$$ViewBinder<T extends MyInvitecodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    // One view serves as both the field and the click source, so the description names both;
    // findRequiredView fails right here if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views once it is unbound.
    target.tv_baseact_center = null;
    target.ib_baseact_back = null;
  }
}
