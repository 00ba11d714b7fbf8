/*
 * Hosts the buyer's order screens as five swipeable tabs in a ViewPager, with titles shown by a
 * TabPageIndicator. The fragments are built once in initViewPager into fragmentList, whose order
 * must match TITLE, because the pager adapter looks up both by the same position. Each fragment is
 * handed to the pager with its tab title as the "arg" argument.
 */
package com.selnerex.kansyun.mp.fragment;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MySelfOrder extends Fragment {
	/** 标题 */
	private static final String[] TITLE = new String[] { "待支付", "待发货", "待收货", "已完成","维权" };

	private List<Fragment> fragmentList;
	private ViewPager viewpager_myself;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myselforder, container, false);
		initViewPager(view);
		return view;
	}

	private void initViewPager(View parentView) {
		viewpager_myself = (ViewPager) parentView.findViewById(R.id.viewpager_myself);
		// ViewPager treats a limit below 1 as 1, so the tabs next to the visible one are still
		// created ahead of time.
		viewpager_myself.setOffscreenPageLimit(0);

		// The add order below fixes each fragment's tab position and has to stay aligned with
		// TITLE.
		fragmentList = new ArrayList<Fragment>();
		//待支付
		MySelfOrderUnpayFragment mSelfUnpay = new MySelfOrderUnpayFragment();
		//待发货
		MySelfOrderWaitSend mSelfHaspay=new MySelfOrderWaitSend();
		//待收货
		MySelfOrderHasSend mSelfHassend = new MySelfOrderHasSend();
		//已完成
		MySelfOrdeHasDone mSelfHasdone = new MySelfOrdeHasDone();
		//维权
		MySelfOrderRight mSelfRight = new MySelfOrderRight();

		fragmentList.add(mSelfUnpay);
		fragmentList.add(mSelfHaspay);
		fragmentList.add(mSelfHassend);
		fragmentList.add(mSelfHasdone);
		fragmentList.add(mSelfRight);

		// The child fragment manager is used because these pages are nested inside this fragment.
		viewpager_myself.setAdapter(new TabPageIndicatorAdapter(
				getChildFragmentManager()));

		TabPageIndicator indicator = (TabPageIndicator) parentView
				.findViewById(R.id.indicator_myself);
		indicator.setViewPager(viewpager_myself);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// drop the child fragment manager so a re-attached fragment gets a fresh one
		try {
			// This relies on the support library's private field name. If the field is absent,
			// detaching fails with an unchecked exception.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for a position it has not created yet, so each
			// prebuilt fragment is normally handed out once and gets its title under "arg".
			Fragment fragment = fragmentList.get(position);
			Bundle args = new Bundle();
			args.putString("arg", TITLE[position]);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			// Five pages, one per title.
			return TITLE.length;
		}
	}

}
