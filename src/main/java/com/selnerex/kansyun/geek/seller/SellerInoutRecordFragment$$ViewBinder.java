/*
 * Binds SellerInoutRecordFragment's lv_pulltorefresh_cashback field to the view with id
 * listview_myfocus when bind runs, and sets the field back to null on unbind.
 */
package com.selnerex.kansyun.geek.seller;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;

public class SellerInoutRecordFragment$$ViewBinder<T extends com.selnerex.kansyun.geek.seller.SellerInoutRecordFragment>
        implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView means a layout without this id fails the bind instead of leaving the
        // field null; the quoted field name is used in that error.
        view = finder.findRequiredView(source, R.id.listview_myfocus, "field 'lv_pulltorefresh_cashback'");
        target.lv_pulltorefresh_cashback = (PullToRefreshListView) finder.castView(view, R.id.listview_myfocus, "field 'lv_pulltorefresh_cashback'");
    }

    @Override
    public void unbind(T target) {
        target.lv_pulltorefresh_cashback = null;
    }
}
