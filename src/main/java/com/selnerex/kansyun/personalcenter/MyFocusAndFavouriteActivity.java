/*
 * Shows the user's collection and focus lists as two swipeable pages, a CollectionFragment at
 * index 0 and a FocusFragment at index 1, under a pair of tab labels. onCreate must inject views
 * and run initView before initTabLineWidth, because that method sizes mTabLineIv to half the
 * screen and stores screenWidth, which the scroll listener later uses to slide the line. Taps and
 * swipes both end in the same styling: the chosen label takes the theme color, the other goes
 * gray, and only the matching underline view is visible. currentIndex is shared state:
 * onPageSelected writes it and onPageScrolled reads it to pick a direction.
 */
package com.selnerex.kansyun.personalcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏和关注
 * 
 */
public class MyFocusAndFavouriteActivity extends BaseFragmentActivity {

	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;
	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;
	@ViewInject(R.id.tv_favourite)
	TextView tv_favourite;
	@ViewInject(R.id.tv_focus)
	TextView tv_focus;

	@ViewInject(R.id.view_collect)
	View view_collect;
	@ViewInject(R.id.view_focus)
	View view_focus;

	private CollectionFragment collecFragment;
	private FocusFragment focusFragment;
	private ViewPager id_page_vp;
	private ImageView mTabLineIv;

	/**
	 * Starts at 0 to match setCurrentItem(0). Only onPageSelected updates it, so during a drag it
	 * still holds the page the drag began from.
	 */
	private int currentIndex;// 当前页卡编号
	/**
	 * Full display width in pixels, set by initTabLineWidth. The tab line is half of it, and each
	 * page step moves the line by half of it.
	 */
	private int screenWidth;// 屏幕的宽度
	private List<Fragment> mFragmentLists = new ArrayList<Fragment>();

	private UserInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfocusandfavourite);
		ViewUtils.inject(this);
		initView();
		initTabLineWidth();
		initTopBar();
		initFragment();

	}

	/** 实例化控件 */
	private void initView() {
		info = UserInfo.instance(this);
		id_page_vp = (ViewPager) findViewById(R.id.id_page_vp);
		mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);

	}

	private void initFragment() {
		collecFragment = new CollectionFragment();
		focusFragment = new FocusFragment();
		mFragmentLists.add(collecFragment);
		mFragmentLists.add(focusFragment);

		// The adapter keeps a reference to mFragmentLists, so the list must be filled before this
		// point and not reordered afterwards.
		MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentLists);
		id_page_vp.setAdapter(adapter);
		id_page_vp.setCurrentItem(0);
		id_page_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
				Log.e("offset:", offset + "");
				/**
				 * 利用currentIndex(当前所在页面)和position(下一个页面)以及offset来
				 * 设置mTabLineIv的左边距 滑动场景：
				 * 记3个页面,
				 * 从左到右分别为0,1,2
				 * 0->1; 1->2; 2->1; 1->0
				 */

				if (currentIndex == 0 && position == 0)// 0->1
				{
					// Dragging right from page 0 keeps position at 0 while offset rises from 0 to
					// 1. With screenWidth 1080 and offset 0.5, leftMargin is 0.5 * 540 + 0 * 540 =
					// 270, halfway under the second tab.
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));

				} else if (currentIndex == 1 && position == 0) // 1->0
				{
					// Dragging left from page 1 makes position 0 while offset falls from 1 to 0.
					// With screenWidth 1080 and offset 0.25, leftMargin is -(0.75 * 540) + 540 =
					// 135. At offset 1 it stays at 540. screenWidth / 2 is integer division here,
					// so an odd width loses half a pixel in this term.
					lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));

				} else if (currentIndex == 1 && position == 1) // 1->2
				{
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
				} else if (currentIndex == 2 && position == 1) // 2->1
				{
					lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
				}
				mTabLineIv.setLayoutParams(lp);
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps tab colors and underline views in step with swipes. The tap handlers apply
				// the same styling directly.
				switch (position) {
				case 0:
					id_page_vp.setCurrentItem(0);
					tv_favourite.setTextColor(getResources().getColor(R.color.themecolor));
					tv_focus.setTextColor(getResources().getColor(R.color.gray6));
					view_collect.setVisibility(View.VISIBLE);
					view_focus.setVisibility(View.INVISIBLE);

					break;
				case 1:
					id_page_vp.setCurrentItem(1);
					tv_focus.setTextColor(getResources().getColor(R.color.themecolor));
					tv_favourite.setTextColor(getResources().getColor(R.color.gray6));
					view_collect.setVisibility(View.INVISIBLE);
					view_focus.setVisibility(View.VISIBLE);

					break;
				}
				currentIndex = position;

			}
		});

	}

	/**
	 * 获取屏幕宽度初始化动画宽度
	 */
	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// Half the screen because there are two tabs. The line's layout params must be
		// LinearLayout params, or the cast fails.
		lp.width = screenWidth / 2;
		mTabLineIv.setLayoutParams(lp);
	}

	/** 转到收藏页面 */
	@OnClick(R.id.tv_favourite)
	void tv_favourite(View v) {
		// A tap on the collection label moves the pager to index 0 and styles the tabs at once,
		// without waiting for onPageSelected.
		id_page_vp.setCurrentItem(0);
		tv_favourite.setTextColor(getResources().getColor(R.color.themecolor));
		tv_focus.setTextColor(getResources().getColor(R.color.gray6));
		view_collect.setVisibility(View.VISIBLE);
		view_focus.setVisibility(View.INVISIBLE);
	}

	/** 转到关注页面 */
	@OnClick(R.id.tv_focus)
	void tv_focus(View v) {
		id_page_vp.setCurrentItem(1);
		tv_focus.setTextColor(getResources().getColor(R.color.themecolor));
		tv_favourite.setTextColor(getResources().getColor(R.color.gray6));
		view_collect.setVisibility(View.INVISIBLE);
		view_focus.setVisibility(View.VISIBLE);
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("收藏关注");
	}

	/** 返回点击事件 */
	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View v) {
		finish();
	}

	// 页面切换
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> mFragments;

		public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.mFragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so the analytics library can time this screen's
		// sessions.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
