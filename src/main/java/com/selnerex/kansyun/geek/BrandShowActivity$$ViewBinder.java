/*
 * Fills the two @Bind fields of BrandShowActivity, the no-network panel and its retry text, and
 * clears them again. bind looks up each view by id with findRequiredView, which fails if the view
 * is missing, and casts it to the field's type. unbind nulls both fields so the views can be
 * released.
 */
package com.selnerex.kansyun.geek;

import android.view.View;

import butterknife.ButterKnife;

import com.selnerex.kansyun.R;

public class BrandShowActivity$$ViewBinder<T extends BrandShowActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_nonetwork, "field 'll_nonetwork'");
        target.ll_nonetwork = finder.castView(view, R.id.ll_nonetwork, "field 'll_nonetwork'");
        view = finder.findRequiredView(source, R.id.tv_nonetwork_try, "field 'tv_nonetwork_try'");
        target.tv_nonetwork_try = finder.castView(view, R.id.tv_nonetwork_try, "field 'tv_nonetwork_try'");
    }

    @Override
    public void unbind(T target) {
        target.ll_nonetwork = null;
        target.tv_nonetwork_try = null;
    }
}
