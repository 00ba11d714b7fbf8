/*
 * Shows orders in five tabs. onCreateView inflates the layout, and initViewPager builds one child
 * fragment per TITLE entry. It binds those fragments to the ViewPager through an adapter that uses
 * the child fragment manager, then links a tab indicator to the pager. The adapter reads both
 * TITLE and fragmentList by position, so the two must keep the same length and order. On detach,
 * the child fragment manager field is cleared by reflection.
 */
package com.selnerex.kansyun.mp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.seller.fragment.MySelfOrdeHasDoneFragment;
import com.selnerex.kansyun.seller.fragment.MySelfOrderHasCancleFragment;
import com.selnerex.kansyun.seller.fragment.MySelfOrderHasSendFragment;
import com.selnerex.kansyun.seller.fragment.MySelfOrderHaspayFragment;
import com.selnerex.kansyun.seller.fragment.MySelfOrderUnpayFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MySelfOrderFragment extends Fragment {

	private ViewPager viewpager_myself;
	/**
	 * Tab labels in page order. getCount returns this length, so it must match the number of
	 * entries in fragmentList one for one.
	 */
	private static final String TITLE[] = new String[] { "待支付", "待发货",
			"待收货", "已完成","维权" };
	private List<Fragment> fragmentList;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myselforder, container, false);
		initViewPager(view);
		return view;
	}

	private void initViewPager(View view2) {
		viewpager_myself = (ViewPager) view2.findViewById(R.id.viewpager_myself);
		// Rebuilt on every onCreateView. The order of the adds below sets the page order, so index
		// 0 pairs with the first title.
		fragmentList = new ArrayList<Fragment>();
		MySelfOrderUnpayFragment mySelfOrderUnpayFragment = new MySelfOrderUnpayFragment();
		MySelfOrderHaspayFragment mySelfOrderHaspayFragment = new MySelfOrderHaspayFragment();
		MySelfOrderHasSendFragment mySelfOrderHasSendFragment = new MySelfOrderHasSendFragment();
		MySelfOrdeHasDoneFragment mySelfOrdeHasDoneFragment = new MySelfOrdeHasDoneFragment();
		MySelfOrderHasCancleFragment selfOrderHasCancleFragment = new MySelfOrderHasCancleFragment();
		fragmentList.add(mySelfOrderUnpayFragment);
		fragmentList.add(mySelfOrderHaspayFragment);
		fragmentList.add(mySelfOrderHasSendFragment);
		fragmentList.add(mySelfOrdeHasDoneFragment);
		fragmentList.add(selfOrderHasCancleFragment);
		// The child fragment manager nests the pages under this fragment rather than under the
		// host activity.
		viewpager_myself.setAdapter(new TabPageIndicatorAdapter(
				getChildFragmentManager()));
		TabPageIndicator indicator = (TabPageIndicator) view2.findViewById(R.id.indicator_myself);
		indicator.setViewPager(viewpager_myself);
		// All three callbacks are empty, so page changes trigger no extra work here.
		OnPageChangeListener listener=new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {}		
			@Override
			public void onPageScrolled(int position,
					float positionOffset, int positionOffsetPixels) {}// 当页面正在滚动的时候回调
			@Override
			public void onPageScrollStateChanged(int position) {}// 当页面状态改变的时候回调
		};
		indicator.setOnPageChangeListener(listener);
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range even past the end; for example, position 6 gives
			// 6 % 5 = 1.
			return TITLE[position % TITLE.length];
		}
		@Override
		public int getCount() {
			return TITLE.length;
		}
		@Override
		public Fragment getItem(int position) {
			// Hands back the prebuilt instance instead of creating one. The position must be below
			// fragmentList's size of 5, or get throws IndexOutOfBoundsException.
			Fragment fragment = fragmentList.get(position);
			Bundle bun=new Bundle();
			// Passes the tab title under the key "arg"; for example, position 0 receives the first
			// title.
			bun.putString("arg", TITLE[position]);
			fragment.setArguments(bun);//将标题设置给fragment
			return fragment;
		}
		
	}

	@Override
	public void onDetach() {// 通过反射清空mChildFragmentManager
		super.onDetach();

		try
		{
			// Looks up the private field by name on the support Fragment class. If it is absent,
			// NoSuchFieldException is rethrown as a RuntimeException and the detach fails.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		}
		catch (NoSuchFieldException e)
		{
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

}
