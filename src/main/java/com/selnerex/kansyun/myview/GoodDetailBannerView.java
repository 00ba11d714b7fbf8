/*
 * Shows a paging image banner that appears endless and advances by itself every five seconds while
 * its window is visible and no finger is down. setList stores the URLs and calls initView, which
 * installs a new BannerPagerAdapter, jumps to page 42000 and keeps a page counter in step with the
 * selected page. The adapter maps every page number onto the URL list with a modulo and loads the
 * image with Glide. Touches and window visibility start or stop the timed runnable through the
 * shared Handler. setList must be called before the banner pages or the counters show anything.
 */
package com.selnerex.kansyun.myview;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailBannerView extends RelativeLayout {

    private ViewPager mViewPager;
    private Context mContext;
    private TextView mTvBannerNumber;
    private TextView mMainNumber;
    private Handler mHandler = new Handler();
    private Point mPoint;
    /**
     * Set to 42000 in initView, then to the selected page reduced modulo the list size, so after
     * the first page change it holds an image index rather than a page number.
     */
    private int mPosition;
    private ArrayList<String> mList = new ArrayList<>();
    private OnBannerItemClickListener mOnBannerItemClickListener;

    //设置自动播放
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves one page forward. Because the pager starts in the middle of 84000 pages, it
            // can advance about 42000 times before it reaches the end.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            // Reposts itself, so one start keeps the banner cycling until cancelRecycle removes
            // it.
            mHandler.postDelayed(mRunnable, 5000);
        }
    };

    public GoodDetailBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }
    public GoodDetailBannerView(Context context) {
        this(context, null);
    }
    private void init() {
        // Attaches good_detail_banner_view as children of this layout, so the findViewById calls
        // below search that inflated tree.
        View.inflate(mContext, R.layout.good_detail_banner_view, this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTvBannerNumber = (TextView) findViewById(R.id.tvBannerNumber);
        mMainNumber = (TextView) findViewById(R.id.mainBuyBannerNumber);
    }
    /**
     * Reads the display size into mPoint, then hands the list to initView. The list is kept by
     * reference, so later changes to it are seen by the new adapter.
     */
    public void setList(ArrayList<String> lists, int type) {
        //获取屏幕尺寸
        WindowManager wm = (WindowManager) mContext.
                getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mPoint = new Point();
        display.getSize(mPoint);
        mList = lists;// imageUrl -->type 0显示大号页码   其他显示普通页码
        initView(type);
    }


    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.mOnBannerItemClickListener = onBannerItemClickListener;
    }
    public interface OnBannerItemClickListener{
        void onClick(int id);
    }
    private void setText(int position) {

        // An empty list leaves both counters untouched, which also keeps the modulo below from
        // dividing by zero.
        if (mList.size() > 0) {
            // Both counters show the one-based image index over the list size. With three images,
            // page 42000 gives 42000 % 3 + 1 = 1, so "1/3"; the first version wraps the index in
            // two big tags.
            String tmp = "<font><big><big>" + (position % mList.size() + 1) + "</big></big></font>" + "/" + mList.size();
            String tmp2 = "<font>" + (position % mList.size() + 1) + "</font>" + "/" + mList.size();

            mTvBannerNumber.setText(Html.fromHtml(tmp));
            mMainNumber.setText(Html.fromHtml(tmp2));
        }

    }
    private void initView(int type) {

        if (type==0){
            mTvBannerNumber.setVisibility(View.VISIBLE);
            mMainNumber.setVisibility(View.GONE);
        }else {
            mTvBannerNumber.setVisibility(View.GONE);
            mMainNumber.setVisibility(View.VISIBLE);
        }
        // Each call sets a new adapter, and the page count is 84000 unless the list is empty.
        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(mList, mContext);
        mViewPager.setAdapter(bannerPagerAdapter);
        //实现广告图无限轮播：页数为84000，从中间位置开始
        mPosition = 42000;
        // With three images, starting at 42000 shows index 42000 % 3 = 0, the first image, and
        // leaves as much room to swipe backwards as forwards.
        mViewPager.setCurrentItem(mPosition);
        setText(mPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Reduces the selected page to an image index before setText. For example, page
                // 42004 with three images gives 1, which is shown as "2/3".
                mPosition = position % mList.size();
                setText(mPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger down stops the auto-advance, and lifting or cancelling restarts it, so the
        // banner does not jump while the user drags.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                cancelRecycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startRecycle();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 开始轮播
     */
    private void startRecycle() {
        // The first automatic step comes five seconds after this call.
        mHandler.postDelayed(mRunnable, 5000);
    }
    /**
     * 取消轮播
     */
    private void cancelRecycle() {
        // Removes every pending post of mRunnable, which also ends its self-rescheduling chain.
        mHandler.removeCallbacks(mRunnable);
    }
    /**
     * 广告图控件可见就让其自动播放 不然暂停
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // VISIBLE is the inherited View constant; any other visibility pauses the cycle.
        if (visibility == VISIBLE){
            startRecycle();
        }else {
            cancelRecycle();
        }
    }


    private class BannerPagerAdapter extends PagerAdapter {

        private List<String> imagesUrl;
        private Context context;

        public BannerPagerAdapter(List<String> imagesUrl, Context context) {
            this.imagesUrl = imagesUrl;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The fixed count makes the banner look endless; instantiateItem maps each page back
            // onto the image list. An empty list has no pages.
            return imagesUrl.isEmpty() ? 0 : 84000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the page onto an image by modulo; for example, page 42001 with three URLs shows
            // index 1.
            final int tempPosition = position % imagesUrl.size();//[0 - (X - 1)]
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The request_default drawable shows while loading and when the load fails;
            // dontAnimate shows the result without a fade.
            Glide.with(context).load(imagesUrl.get(tempPosition)).placeholder(R.drawable.request_default)
                    .dontAnimate().error(R.drawable.request_default).into(imageView);
            container.addView(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the image index captured above, not the page number.
                    mOnBannerItemClickListener.onClick(tempPosition);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView created in instantiateItem, which also serves as the key that
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }
    }
}
