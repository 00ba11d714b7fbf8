/*
 * Binds the fragment's pull-to-refresh list field to its layout view, and clears that field again
 * on unbind.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;

public class MySelfOrderRightFragment$$ViewBinder<T extends MySelfOrderRightFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails if the layout has no view with this id, then casts the view to PullToRefreshListView
    // before assigning it.
    view = (View) finder.findRequiredView(source, R.id.sell_pulltorefresh_rights, "field 'sell_pulltorefresh_rights'");
    target.sell_pulltorefresh_rights = (PullToRefreshListView) finder.castView(view, R.id.sell_pulltorefresh_rights, "field 'sell_pulltorefresh_rights'");
  }

  @Override public void unbind(T target) {
    target.sell_pulltorefresh_rights = null;
  }
}
