/*
 * Serves a fixed list of ready-made views to a ViewPager. instantiateItem adds the view at that
 * position to the container and returns the view itself as the page key. isViewFromObject then
 * matches that key by identity, and destroyItem removes it again.
 */
package com.selnerex.kansyun.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** ViewPager adapter whose pages are ready-made views. */
public class MyViewPagerAdapter extends PagerAdapter {
	private final List<View> views;

	public MyViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		// A view can have only one parent, so destroyItem must remove it before the same position
		// is instantiated again.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
