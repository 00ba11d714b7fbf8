/*
 * Builds a ViewPager of five order-list fragments and binds a TabPageIndicator to it; the tab
 * labels come from the adapter's page titles.
 */
package com.selnerex.kansyun.geek.seller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnerex.kansyun.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 卖家订单管理 Fragment: tabs of the seller's own orders, hosted by OrderManagerSellerActivity.
 */
public class MyOrderFragment extends Fragment {
	/**
	 * Tab labels: index i must match the fragment at index i in tabs, and the array's length sets
	 * the page count.
	 */
	private static final String[] TITLE = { "待付款", "待发货", "已发货", "已完成", "维权" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myselforder, container, false);
		final Fragment[] tabs = { new UnPayOrderFragment(), new HasPayedOrderFragment(),
				new HasSendOrderFragment(), new CompletedOrderFragment(), new RightOrderFragment() };
		ViewPager viewpager = (ViewPager) view.findViewById(R.id.viewpager_myself);
		// With the child fragment manager, the tab fragments belong to this fragment and are saved
		// and removed with it rather than with the host activity.
		viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter asks getItem only for positions it has not already
				// attached, so an instance from this array is used only when no fragment for that
				// tab exists yet.
				return tabs[position];
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLE[position];
			}

			@Override
			public int getCount() {
				return TITLE.length;
			}
		});
		TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.indicator_myself);
		// Bound after setAdapter, because the indicator reads the page count and titles from the
		// pager's adapter.
		indicator.setViewPager(viewpager);
		return view;
	}
}
