/*
 * Binds the home paper screen's views to the activity's fields and wires its click handling. bind
 * looks up twelve ids in source, casts each view into the matching field on target, and gives six
 * of them a listener that forwards to target.onClick. unbind clears the same twelve fields. bind
 * must run after the layout is inflated, because every lookup is required and fails if its id is
 * absent.
 */
package com.selnerex.kansyun.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.myview.pathmenu.ArcMenu;

public class HomePaperActivity$$ViewBinder<T extends HomePaperActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method in the error that ButterKnife raises when
    // the id cannot be found in source.
    view = finder.findRequiredView(source, R.id.iv_off, "field 'mIvOff' and method 'onClick'");
    // castView assigns the view to the field's declared type. If the layout's view is of another
    // type, this step fails rather than the later use.
    target.mIvOff = finder.castView(view, R.id.iv_off, "field 'mIvOff'");
    // The debouncing listener turns a burst of rapid taps into a single doClick, so onClick is not
    // entered twice for one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_top gets no listener because it is not among the ids listed in the activity's @OnClick.
    view = finder.findRequiredView(source, R.id.iv_top, "field 'mIvTop'");
    target.mIvTop = finder.castView(view, R.id.iv_top, "field 'mIvTop'");
    view = finder.findRequiredView(source, R.id.degreeCentigrade, "field 'mDegreeCentigrade' and method 'onClick'");
    target.mDegreeCentigrade = finder.castView(view, R.id.degreeCentigrade, "field 'mDegreeCentigrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cloudy, "field 'mCloudy' and method 'onClick'");
    target.mCloudy = finder.castView(view, R.id.cloudy, "field 'mCloudy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.date, "field 'mDate' and method 'onClick'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.city, "field 'mCity' and method 'onClick'");
    target.mCity = finder.castView(view, R.id.city, "field 'mCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlayout_titile, "field 'mRlayoutTitile'");
    target.mRlayoutTitile = finder.castView(view, R.id.rlayout_titile, "field 'mRlayoutTitile'");
    view = finder.findRequiredView(source, R.id.pagerContent, "field 'mPagerContent'");
    target.mPagerContent = finder.castView(view, R.id.pagerContent, "field 'mPagerContent'");
    view = finder.findRequiredView(source, R.id.pagerContent1, "field 'mPagerContent1'");
    target.mPagerContent1 = finder.castView(view, R.id.pagerContent1, "field 'mPagerContent1'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.rootLayout, "field 'mRootLayout'");
    // The field is an ArcMenu, so the view with id iv_share in the layout must be that custom
    // class for the cast to succeed.
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weather, "field 'mIvWeather'");
    target.mIvWeather = finder.castView(view, R.id.iv_weather, "field 'mIvWeather'");
  }

  @Override
  public void unbind(T target) {
    target.mIvOff = null;
    target.mIvTop = null;
    target.mDegreeCentigrade = null;
    target.mCloudy = null;
    target.mDate = null;
    target.mCity = null;
    target.mRlayoutTitile = null;
    target.mPagerContent = null;
    target.mPagerContent1 = null;
    target.mRootLayout = null;
    target.mIvShare = null;
    target.mIvWeather = null;
  }
}
