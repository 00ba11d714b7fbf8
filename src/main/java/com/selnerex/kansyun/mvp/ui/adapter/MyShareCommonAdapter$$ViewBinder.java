/*
 * Looks up the seven views that the share adapter declares with @Bind under the given source,
 * casts each one to its field's type and stores it on the adapter. unbind sets those fields back
 * to null. Every id is required, so binding against a view that lacks any of them fails with the
 * quoted field description.
 */
package com.selnerex.kansyun.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnerex.kansyun.R;

/**
 * The bound target is the adapter itself, not a row holder, so one bind call fills a single set of
 * fields shared by the whole adapter.
 */
public class MyShareCommonAdapter$$ViewBinder<T extends MyShareCommonAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.sendOrRecieve, "field 'mSendOrRecieve'");
    target.mSendOrRecieve = finder.castView(view, R.id.sendOrRecieve, "field 'mSendOrRecieve'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.textView, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.imageViewGood, "field 'mImageViewGood'");
    target.mImageViewGood = finder.castView(view, R.id.imageViewGood, "field 'mImageViewGood'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mSendOrRecieve = null;
    target.mTime = null;
    target.mTextView = null;
    target.mImageViewGood = null;
    target.mTitle = null;
    target.mPrice = null;
  }
}
