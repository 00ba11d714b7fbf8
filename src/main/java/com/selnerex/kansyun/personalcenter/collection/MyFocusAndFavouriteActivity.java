/*
 * Shows three fragment pages in a ViewPager, with three tab labels and a sliding underline above
 * them. onCreate sets up the views, the title, the pages and the underline width, in that order. A
 * page-change listener moves the underline during a drag and recolours the labels when a page is
 * selected. Tapping a label recolours the labels and switches the page. Sizing, scrolling and
 * selection share two values: screenWidth, set when the underline is sized, and currentIndex,
 * updated on each selection.
 */
package com.selnerex.kansyun.personalcenter.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.FragmentAdapter;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFocusAndFavouriteActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Page the underline offset is measured from. It changes only in onPageSelected, so during a
     * drag it still holds the page the drag started on; its default of 0 matches the first page.
     */
    private int currentIndex;
    /**
     * Window width in pixels, zero until initTabLineWidth runs; onPageScrolled splits it into one
     * slot per tab.
     */
    private int screenWidth;
    private ViewPager vp_focus;
    private CollectionGoodsFragment collecFragment;
    private FocusSellerShopFragment focusFragment;
    private GeekCollectionFragment geekCollectionFragment;
    private List<Fragment> mFragmentLists = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;
    private RelativeLayout rl_tabline;
    private TextView tv_goodcollection, tv_geekcircle, tv_shopcollection;
    /**
     * Divisor for the underline width and offset, so it must not be zero: one slot per tab label.
     */
    private int mNumber = 3;
    private UserInfo info;
    /**
     * The generated binder assigns these two fields from outside this class, so they must not be
     * private.
     */
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and the findViewById calls, which all
        // search it.
        setContentView(R.layout.activity_myfocusandfavourite);
        ButterKnife.bind(this);
        // initView runs first because the page listener, initTopBar's neighbours and
        // initTabLineWidth all use the views it looks up.
        initView();
        initTopBar();
        initFragment();
        initTabLineWidth(mNumber);
    }

    private void initView() {
        info = UserInfo.instance(this);
        tv_goodcollection = (TextView) findViewById(R.id.tv_goodcollection);
        tv_geekcircle = (TextView) findViewById(R.id.tv_geekcircle);
        tv_shopcollection = (TextView) findViewById(R.id.tv_shopcollection);
        vp_focus = (ViewPager) findViewById(R.id.vp_focus);
        rl_tabline = (RelativeLayout) findViewById(R.id.layout_tab_line);
        // All three labels route to this activity's onClick, which picks the page by view id.
        tv_goodcollection.setOnClickListener(this);
        tv_geekcircle.setOnClickListener(this);
        tv_shopcollection.setOnClickListener(this);
    }

    private void initFragment() {
        collecFragment = new CollectionGoodsFragment();
        focusFragment = new FocusSellerShopFragment();
        geekCollectionFragment = new GeekCollectionFragment();
        // List order is page order: index 0 the goods page, 1 the geek-circle page and 2 the shop
        // page, matching the positions used in onPageSelected and onClick.
        mFragmentLists.add(collecFragment);
        mFragmentLists.add(geekCollectionFragment);
        mFragmentLists.add(focusFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentLists);
        vp_focus.setAdapter(mFragmentAdapter);
        vp_focus.setCurrentItem(0);
        vp_focus.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // The cast assumes the underline's parent is a LinearLayout; any other parent
                // gives a different params type and the cast throws.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_tabline.getLayoutParams();
                Log.e("offset:", offset + "");
                // Only drags between neighbouring pages (0 and 1, 1 and 2) are handled, chosen by
                // the start page and the left page position; any other pair leaves the margin as
                // it was, though the params are still reapplied.
                if (currentIndex == 0 && position == 0) {
                    // Example: screenWidth 1080 and mNumber 3 give a 360 px slot, so offset 0.5
                    // moves the line to 180. Dragging back from page 1 at offset 0.5 gives -180 +
                    // 360 = 180.
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 1 && position == 0) {
                    // The second term uses integer division, so a width that 3 doesn't divide
                    // truncates: 1081 / 3 = 360.
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 1 && position == 1) {
                    // Example: dragging right from page 1 on a 1080 px screen at offset 0.25 gives
                    // 0.25 × 360 + 360 = 450.
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 2 && position == 1) {
                    // Example: dragging back from page 2 at offset 0.75 gives -0.25 × 360 + 720 =
                    // 630.
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                }
                rl_tabline.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // Every label goes grey first, so only the selected page's label keeps the theme
                // colour.
                resetTextView();
                switch (position) {
                    case 0:
                        tv_goodcollection.setTextColor(getResources().getColor(R.color.themecolor));
                        break;
                    case 1:
                        tv_geekcircle.setTextColor(getResources().getColor(R.color.themecolor));
                        break;
                    case 2:
                        tv_shopcollection.setTextColor(getResources().getColor(R.color.themecolor));
                        break;
                }
                // Stored after recolouring, so later onPageScrolled calls measure from the new
                // page.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // * 设置 线条的宽度
    private void initTabLineWidth(int num) {
        // Reads the default display's pixel width into screenWidth, which onPageScrolled also
        // uses. With num 3, a 1080 px display gives a 360 px underline, and integer division drops
        // any remainder.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_tabline
                .getLayoutParams();
        lp.width = screenWidth / num;
        rl_tabline.setLayoutParams(lp);
    }

    // * 重置颜色
    private void resetTextView() {
        // gray6 is the unselected colour, the same one onClick applies directly.
        tv_goodcollection.setTextColor(getResources().getColor(R.color.gray6));
        tv_geekcircle.setTextColor(getResources().getColor(R.color.gray6));
        tv_shopcollection.setTextColor(getResources().getColor(R.color.gray6));
    }


    @Override
    public void initTopBar() {
        // Runs after ButterKnife.bind in onCreate, which has already filled tv_baseact_center.
        tv_baseact_center.setText("收藏关注");
    }

    @OnClick(R.id.ib_baseact_back)
    void ib_baseact_back(View view) {
        // Closes this screen; the binder routes the back control's clicks here through a
        // debouncing listener.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Umeng call is paired with the one in onResume so the analytics library can time this
        // page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        // Each case colours the labels itself and then switches the page. When the page actually
        // changes, onPageSelected repaints the same colours and updates currentIndex.
        switch (v.getId()) {
            case R.id.tv_goodcollection:
                tv_goodcollection.setTextColor(getResources().getColor(R.color.themecolor));
                tv_geekcircle.setTextColor(getResources().getColor(R.color.gray6));
                tv_shopcollection.setTextColor(getResources().getColor(R.color.gray6));
                vp_focus.setCurrentItem(0);
                break;
            case R.id.tv_geekcircle:
                tv_geekcircle.setTextColor(getResources().getColor(R.color.themecolor));
                tv_goodcollection.setTextColor(getResources().getColor(R.color.gray6));
                tv_shopcollection.setTextColor(getResources().getColor(R.color.gray6));
                vp_focus.setCurrentItem(1);
                break;
            case R.id.tv_shopcollection:
                tv_shopcollection.setTextColor(getResources().getColor(R.color.themecolor));
                tv_geekcircle.setTextColor(getResources().getColor(R.color.gray6));
                tv_goodcollection.setTextColor(getResources().getColor(R.color.gray6));
                vp_focus.setCurrentItem(2);
                break;
        }
    }
}
