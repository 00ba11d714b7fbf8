/*
 * Shows two swipeable pages, a collection list and a focus list, under two tab labels with a
 * sliding underline. A tap on a label or a swipe selects a page. onPageSelected recolors the
 * labels and records currentIndex, which onPageScrolled uses to move the underline by half the
 * screen width per page. initTabLineWidth runs after findById because it sizes the underline to
 * half the display width and stores screenWidth for the scroll math.
 */
package com.selnerex.kansyun.personalcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.FragmentAdapter;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.personalcenter.collection.MyCollectionFragment;
import com.selnerex.kansyun.personalcenter.collection.MyFocusFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MySmallClassActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView iv_comment_back;
	private ViewPager mPageVp;
	private TextView tv_love,tv_myfoucs;
	private FragmentAdapter mFragmentAdapter;
	private RelativeLayout mTabLineIv;
	/**
	 * Last selected page; it decides which formula onPageScrolled uses for the underline.
	 */
	private int currentIndex;
	/**
	 * Display width in pixels, set in initTabLineWidth; each tab's underline slot is half of it.
	 */
	private int screenWidth;

	private MyCollectionFragment myCollectionFragment;
	private MyFocusFragment myFocusFragment;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	
	@Override
	public void initTopBar() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysmallclass);
		findById();
		init();
		addListener();
		initTabLineWidth();
	}

	private void addListener() {
		tv_love.setOnClickListener(this);
		tv_myfoucs.setOnClickListener(this);
		iv_comment_back.setOnClickListener(this);
	}

	private void findById() {
		tv_love = (TextView) findViewById(R.id.tv_love);
		iv_comment_back = (ImageView) findViewById(R.id.iv_back);
		tv_myfoucs = (TextView) findViewById(R.id.tv_myfoucs);
		mTabLineIv = (RelativeLayout) findViewById(R.id.layout_tab_line);
		mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
	}

	private void init() {
		myCollectionFragment = new MyCollectionFragment();
		myFocusFragment = new MyFocusFragment();
		
		
		// The order of adding sets the page indexes: 0 is the collection fragment and 1 the focus
		// fragment, matching the tv_love and tv_myfoucs handlers.
		mFragmentList.add(myCollectionFragment);
		mFragmentList.add(myFocusFragment);
		
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(0);
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int position, float offset,
					int offsetPixels) {
				// The cast requires the underline's parent layout to be a LinearLayout.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
						.getLayoutParams();
				Log.e("offset:", offset + "");

				// With screenWidth 1080, moving from page 0 at offset 0.5 gives 0.5 * 540 + 0 =
				// 270 pixels.
				if (currentIndex == 0 && position == 0) // 0->1
				{
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));

				} else if (currentIndex == 1 && position == 0) // 1->0
				{
					// Moving back from page 1 at offset 0.75 gives -(0.25) * 540 + 540 = 405, so
					// the line slides left as offset falls toward 0.
					lp.leftMargin = (int) (-(1 - offset)
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));

				} else if (currentIndex == 1 && position == 1) // 1->2
				{
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
				} else if (currentIndex == 2 && position == 1) // 2->1
				{
					lp.leftMargin = (int) (-(1 - offset)
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
				}
				mTabLineIv.setLayoutParams(lp);

			}

			@Override
			public void onPageSelected(int position) {
				// Both labels turn grey first, so only the new page's label ends up red.
				resetTextView();

				switch (position) {
				case 0:
					tv_love.setTextColor(Color.parseColor("#e81941"));
					break;

				case 1:
					tv_myfoucs.setTextColor(Color.parseColor("#e81941"));
					break;
				}

				currentIndex = position;

			}
		});
	}

	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
				.getLayoutParams();
		// Half the width because there are two tabs; the scroll formulas move the line in steps of
		// the same half width.
		lp.width = screenWidth / 2;
		mTabLineIv.setLayoutParams(lp);
	}

	private void resetTextView() {
		tv_love.setTextColor(Color.parseColor("#666666"));
		tv_myfoucs.setTextColor(Color.parseColor("#666666"));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_love:
			tv_love.setTextColor(Color.parseColor("#e81941"));
			tv_myfoucs.setTextColor(Color.parseColor("#666666"));
			// When the page actually changes, setCurrentItem also fires onPageSelected, which
			// recolors the labels again and updates currentIndex.
			mPageVp.setCurrentItem(0);
			break;
		case R.id.tv_myfoucs:
			tv_myfoucs.setTextColor(Color.parseColor("#e81941"));
			tv_love.setTextColor(Color.parseColor("#666666"));
			mPageVp.setCurrentItem(1);
			break;
		
		}

	}
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
