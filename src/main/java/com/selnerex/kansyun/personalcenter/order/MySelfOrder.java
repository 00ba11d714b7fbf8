/*
 * Hosts five order tabs in a ViewPager with a tab indicator, each page a separate fragment titled
 * from TITLE. The fragments are created once in initViewPager and handed out by the inner adapter
 * in TITLE order, so fragmentList and TITLE must stay the same length and order. A "page" argument
 * picks the starting tab.
 */
package com.selnerex.kansyun.personalcenter.order;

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

/**
 * 个人中心 我的订单 Fragment
 */
public class MySelfOrder extends Fragment {
	private View view;
	private static final String[] TITLE = { "待支付", "待发货", "待收货", "已完成", "维权" };
	
	private ViewPager viewpager_myself;
	private List<Fragment> fragmentList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myselforder, container, false);
		initViewPager(view);
		return view;
	}
	private void initViewPager(View view){
		// getArguments() must not be null, so the caller has to supply a Bundle; a page of 1 opens
		// the second tab, and any other value leaves the first.
		int page = getArguments().getInt("page", 0);
		viewpager_myself = (ViewPager) view.findViewById(R.id.viewpager_myself);
		// ViewPager raises limits below 1 to 1, so adjacent tabs are still built ahead of time.
		viewpager_myself .setOffscreenPageLimit(0);
		fragmentList = new ArrayList<Fragment>();
		MySelfOrderUnpayFragment mSelfUnpay  = new MySelfOrderUnpayFragment();
		MySelfOrderWaitSendFragment mSelfHaspay  = new MySelfOrderWaitSendFragment();
		MySelfOrderHasSendFragment mSelfHassend  = new MySelfOrderHasSendFragment();
		MySelfOrdeHasDone mSelfHasdone  = new MySelfOrdeHasDone();
		MySelfOrderRightFragment mSelfRight  = new MySelfOrderRightFragment();
		fragmentList.add(mSelfUnpay);
		fragmentList.add(mSelfHaspay);
		fragmentList.add(mSelfHassend);
		fragmentList.add(mSelfHasdone);
		fragmentList.add(mSelfRight);
		viewpager_myself.setAdapter(new TabPageIndicatorAdapter(getChildFragmentManager()));
		TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.indicator_myself);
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
		if(page ==1){
			viewpager_myself.setCurrentItem(1);
		}else if(page ==0){
			viewpager_myself.setCurrentItem(0);
		}
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);

		}
		@Override
		public Fragment getItem(int position) {
			// Returns the fragment created in initViewPager and gives it a Bundle holding its tab
			// title under "arg".
			Fragment fragment = fragmentList.get(position);
			Bundle data = new Bundle();
			data.putString("arg", TITLE[position]);
			fragment.setArguments(data);
			return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Positions run 0 to 4, so the modulo leaves them unchanged.
			return TITLE[position % TITLE.length];
		}
		@Override
		public int getCount() {
			// The page count comes from TITLE, so fragmentList needs at least as many entries.
			return TITLE.length;
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the support Fragment's private child-manager field by reflection, so a later
		// attach starts without the old child FragmentManager; a missing field or an access
		// failure is rethrown unchecked.
		try {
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

}
