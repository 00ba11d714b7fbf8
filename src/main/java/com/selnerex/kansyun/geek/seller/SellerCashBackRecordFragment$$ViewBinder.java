/*
 * Binds the list view with id lv_pulltorefresh_cashback into the target fragment's field of the
 * same name and sets that field back to null on unbind.
 */
package com.selnerex.kansyun.geek.seller;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;

public class SellerCashBackRecordFragment$$ViewBinder<T extends com.selnerex.kansyun.geek.seller.SellerCashBackRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.lv_pulltorefresh_cashback, "field 'lv_pulltorefresh_cashback'");
    target.lv_pulltorefresh_cashback = (PullToRefreshListView) finder.castView(view, R.id.lv_pulltorefresh_cashback, "field 'lv_pulltorefresh_cashback'");
  }

  @Override public void unbind(T target) {
    target.lv_pulltorefresh_cashback = null;
  }
}
