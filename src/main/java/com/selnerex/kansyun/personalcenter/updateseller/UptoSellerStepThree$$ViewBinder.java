/*
 * Binds the three views that UptoSellerStepThree uses, looking each one up by id and writing it
 * straight into the target's fields. It attaches debounced click handlers to the back and restart
 * views. unbind clears the fields again.
 */
package com.selnerex.kansyun.personalcenter.updateseller;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class UptoSellerStepThree$$ViewBinder<T extends UptoSellerStepThree> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so each bound id must exist there.
        view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
        target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
        // The debouncing listener drops rapid repeat clicks before it forwards a click to the
        // target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.ib_baseact_back(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
        target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
        view = finder.findRequiredView(source, R.id.btn_restart, "field 'btn_restart' and method 'btn_restart'");
        target.btn_restart = finder.castView(view, R.id.btn_restart, "field 'btn_restart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btn_restart(p0);
            }
        });
    }

    /**
     * Only the field references are nulled; the click listeners stay attached to the views.
     */
    @Override public void unbind(T target) {
        target.ib_baseact_back = null;
        target.tv_baseact_center = null;
        target.btn_restart = null;
    }
}
