/*
 * Binds RightOrderFragment's pull-to-refresh list and empty-state layout fields for ButterKnife:
 * bind looks each id up as a required view and casts it to the field's type, and unbind sets both
 * fields back to null.
 */
package com.selnerex.kansyun.geek.seller;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;

public class RightOrderFragment$$ViewBinder<T extends RightOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the given field description if the id is not in the layout, and
    // castView reports a wrong view type the same way.
    view = (View) finder.findRequiredView(source, R.id.sell_pulltorefresh_rights, "field 'sell_pulltorefresh_rights'");
    target.sell_pulltorefresh_rights = (PullToRefreshListView) finder.castView(view, R.id.sell_pulltorefresh_rights, "field 'sell_pulltorefresh_rights'");
    view = (View) finder.findRequiredView(source, R.id.ll_no_order, "field 'no_order'");
    target.no_order = (LinearLayout) finder.castView(view, R.id.ll_no_order, "field 'no_order'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to views of a layout that is no longer
    // in use.
    target.sell_pulltorefresh_rights = null;
    target.no_order = null;
  }
}
