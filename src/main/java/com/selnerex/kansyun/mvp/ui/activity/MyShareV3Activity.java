/*
 * Shows two pages of the same share fragment type in a swipeable pager, one set up with the
 * receive constant and one with the send constant. Under the two tab labels sits an indicator line
 * half the screen wide. Its left margin follows the swipe offset, and the selected tab's label
 * turns red. onCreate must bind the views before init and initTabLineWidth, since both use bound
 * fields. currentIndex, kept by the page listener, tells the scroll math which page the swipe
 * started from.
 */
package com.selnerex.kansyun.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.common.Constant;
import com.selnerex.kansyun.mvp.ui.fragment.SendedShareV3Fragment;

import java.util.ArrayList;
import java.util.List;

public class MyShareV3Activity extends FragmentActivity {


    /**
     * The order of this list sets page positions: index 0 is the receive page and index 1 the send
     * page. The tab clicks and label colours depend on that order.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private FragmentAdapter mFragmentAdapter;

    //头标
    @Bind(R.id.id_recieve_tv)
    TextView mIdRecieveTv;
    @Bind(R.id.id_tab_recieve_ll)
    LinearLayout mIdTabRecieveLl;
    @Bind(R.id.id_send_tv)
    TextView mIdSendTv;
    @Bind(R.id.id_tab_send_ll)
    LinearLayout mIdTabSendLl;
    @Bind(R.id.id_switch_tab_ll)
    LinearLayout mIdSwitchTabLl;
    @Bind(R.id.id_tab_line_iv)
    ImageView mIdTabLineIv;
    @Bind(R.id.id_page_vp)
    ViewPager mViewPager;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_header_center)
    TextView mTvHeaderCenter;
    @Bind(R.id.tv_header_right)
    TextView mTvHeaderRight;
    @Bind(R.id.common_layout_header)
    RelativeLayout mCommonLayoutHeader;

    private SendedShareV3Fragment mSendedShareV3Fragment;

    //头标线宽度
    private int screenWidth;
    /**
     * segments is the number of tabs the indicator width is split among. It matches the two
     * fragments added in init.
     */
    private int segments = 2;

    /**
     * currentIndex is updated only in onPageSelected, so during a swipe it still holds the page
     * the swipe started from.
     */
    private int currentIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshare);
        ButterKnife.bind(this);
        init();
        initTabLineWidth();
    }

    /**
     * The fragment reads its type from the "type" argument. Setting it before the fragment is
     * added to the pager means the fragment has it when it is created.
     */
    private SendedShareV3Fragment setFragmentArguments(SendedShareV3Fragment f, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        f.setArguments(bundle);
        return f;
    }

    private void init() {
        mTvHeaderCenter.setText("我的分享");

        mSendedShareV3Fragment = new SendedShareV3Fragment();
        setFragmentArguments(mSendedShareV3Fragment, Constant.share_recieve);

        mFragmentList.add(mSendedShareV3Fragment);
        // The second page gets its own fragment instance with the send type, so the two pages
        // never share one fragment.
        mFragmentList.add(setFragmentArguments(new SendedShareV3Fragment(), Constant.share_send));

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Casting to LinearLayout.LayoutParams requires the indicator line's parent in the
                // layout to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIdTabLineIv.getLayoutParams();

                Log.d("offset:", offset + "");


                // Swiping from page 0 toward page 1: the margin grows with the offset. Example:
                // screenWidth 1080 and segments 2 give a 540-pixel slot, so offset 0.5 gives 0.5 *
                // 540 + 0 = 270.
                if (currentIndex == 0 && position == 0)// 0->1
                {
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / segments) + currentIndex * (screenWidth / segments));

                } else if (currentIndex == 1 && position == 0) // 1->0
                {
                    // Swiping back from page 1: the pager reports position 0 with an offset that
                    // falls toward 0, so the margin is measured back from slot 1. Example: offset
                    // 0.25 gives -(0.75 * 540) + 540 = 135.
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / segments) + currentIndex * (screenWidth / segments));

                } else if (currentIndex == 1 && position == 1) // 1->2
                {
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / segments) + currentIndex * (screenWidth / segments));

                } else if (currentIndex == 2 && position == 1) // 2->1
                {
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / segments) + currentIndex * (screenWidth / segments));

                }
                // The parameters must be set again for the new margin to trigger a fresh layout.
                mIdTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // Both labels are reset to black first, so only the newly selected tab ends up
                // red.
                resetTextView();
                switch (position) {
                    case 0:
                        mIdRecieveTv.setTextColor(Color.RED);
                        break;
                    case 1:
                        mIdSendTv.setTextColor(Color.RED);
                        break;
                    default:
                        break;
                }
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // The indicator width is one tab's share of the screen width in pixels. For example, 1080
        // / 2 = 540. The same screenWidth is reused by the scroll math.
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIdTabLineIv.getLayoutParams();
        lp.width = screenWidth / segments;
        mIdTabLineIv.setLayoutParams(lp);
    }


    private void resetTextView() {

        mIdRecieveTv.setTextColor(Color.BLACK);
        mIdSendTv.setTextColor(Color.BLACK);
    }


    /**
     * The tab taps set the pager page directly. The pager listener then moves the line and
     * recolours the labels.
     */
    @OnClick({R.id.id_tab_recieve_ll, R.id.id_tab_send_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_tab_recieve_ll:
                mViewPager.setCurrentItem(0);
                break;

            case R.id.id_tab_send_ll:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }


    class FragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            // The adapter keeps the list passed in, not a copy, so it indexes the activity's
            // mFragmentList.
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

}
