/*
 * Binds MyFocusActivity's back button, title text and list view onto its fields by resource id,
 * and sends back-button clicks to its ib_baseact_back method. unbind clears the same three fields.
 */
package com.selnerex.kansyun.personalcenter.collection;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;

public class MyFocusActivity$$ViewBinder<T extends MyFocusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, so a missing view shows up when binding
    // starts and not at a later click.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // The debouncing listener drops a second click that lands before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    view = finder.findRequiredView(source, R.id.listview_myfocus, "field 'listview_myfocus'");
    target.listview_myfocus = finder.castView(view, R.id.listview_myfocus, "field 'listview_myfocus'");
  }

  @Override public void unbind(T target) {
    target.ib_baseact_back = null;
    target.tv_baseact_center = null;
    target.listview_myfocus = null;
  }
}
