/*
 * Wires PaymentdetailActivity's layout views into its package-visible fields and hooks the back
 * button's click to its ib_baseact_back handler. bind looks up each required view by id in the
 * source and casts it to the field's type. unbind nulls the same five fields so the activity no
 * longer holds the views.
 */
package com.selnerex.kansyun.geek;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class PaymentdetailActivity$$ViewBinder<T extends PaymentdetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    // The description names both the field and the method because this one view fills the field
    // and also receives the click listener below.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // ButterKnife's debouncing listener forwards the click to doClick, which passes the clicked
    // view on to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ib_baseact_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wb_webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.wb_webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.ll_nonetwork, "field 'll_nonetwork'");
    target.ll_nonetwork = finder.castView(view, R.id.ll_nonetwork, "field 'll_nonetwork'");
    view = finder.findRequiredView(source, R.id.tv_nonetwork_try, "field 'tv_nonetwork_try'");
    target.tv_nonetwork_try = finder.castView(view, R.id.tv_nonetwork_try, "field 'tv_nonetwork_try'");
  }

  @Override public void unbind(T target) {
    target.tv_baseact_center = null;
    target.ib_baseact_back = null;
    target.webView = null;
    target.ll_nonetwork = null;
    target.tv_nonetwork_try = null;
  }
}
