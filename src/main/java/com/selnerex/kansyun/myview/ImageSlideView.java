/*
 * Carousel base: a ViewPager fills the frame, with a dot indicator along the bottom. show()
 * installs a new image list and optional captions. With more than one image, the adapter reports
 * 2000 times as many pages and the pager starts at page size×1000. Each page maps back to its
 * position modulo the size, so swiping appears endless in both directions. One Runnable moves
 * forward a page every 4 s and reposts itself. Every repost follows a removeCallbacks, on show, on
 * touch and on window visibility changes, so at most one run is queued at a time. Subclasses
 * supply onItemClick, which receives the index into the shown list.
 */
package com.selnerex.kansyun.myview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;

import java.util.List;

/**
 * Shared body of the image carousels (SlideShowView, MyMianSlideShowView, BannerView): pages of
 * images with an optional caption, page dots, auto-play every 4 s while visible and untouched.
 */
abstract class ImageSlideView extends FrameLayout {
    private static final long INTERVAL_MS = 4000;
    private final ViewPager pager;
    private final XCircleIndicator indicator;
    private List<String> images;
    private List<String> captions;

    /**
     * Each run moves one page forward with the pager's scroll animation and then schedules the
     * next run.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            postDelayed(this, INTERVAL_MS);
        }
    };

    ImageSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new XCircleIndicator(context, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        lp.bottomMargin = (int) (6 * context.getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the virtual page back to its dot; with 3 images, page 3001 lights dot 1.
                indicator.setCurrentPage(position % images.size());
            }
        });
    }

    /** Shows the images; captions (same order) may be null. */
    void show(List<String> images, List<String> captions) {
        this.images = images;
        this.captions = captions;
        removeCallbacks(autoPlay);
        // An empty list removes the adapter so the pager shows nothing, since the adapter's modulo
        // arithmetic needs at least one image.
        pager.setAdapter(images.isEmpty() ? null : new SlideAdapter());
        // A single image gets no dots and no auto-play.
        indicator.setVisibility(images.size() > 1 ? VISIBLE : GONE);
        indicator.initData(images.size(), 0);
        if (images.size() > 1) {
            // start in the middle of a long run of pages so both directions loop
            pager.setCurrentItem(images.size() * 1000, false);
            postDelayed(autoPlay, INTERVAL_MS);
        }
    }

    /** Tap on the image at index (into the shown list). */
    abstract void onItemClick(int index);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch affects only a multi-image list, and the event is always passed on, so the pager
        // still swipes and its pages still get clicks.
        if (images != null && images.size() > 1) {
            int action = ev.getAction();
            // A finger down stops the timer; a lift or cancel restarts the full 4 s wait, so the
            // page does not turn right after a swipe.
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(autoPlay);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(autoPlay);
                postDelayed(autoPlay, INTERVAL_MS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Auto-play stops when the window is hidden and resumes with a fresh delay when the window
        // becomes visible again.
        removeCallbacks(autoPlay);
        if (visibility == VISIBLE && images != null && images.size() > 1) {
            postDelayed(autoPlay, INTERVAL_MS);
        }
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // For example, 5 images give 10000 pages, and show() starts at page 5000, which is
            // index 0, leaving 5000 pages in each direction; one image gives a single page with no
            // looping.
            return images.size() > 1 ? images.size() * 2000 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The index is computed once per page and captured by the click listener, so taps
            // report a list index, not a pager position.
            final int index = position % images.size();
            FrameLayout page = new FrameLayout(getContext());
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(images.get(index)).placeholder(R.drawable.request_default)
                    .error(R.drawable.request_default).dontAnimate().into(iv);
            page.addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // When there are fewer captions than images, the later pages have no text.
            if (captions != null && index < captions.size()) {
                TextView tv = new TextView(getContext());
                tv.setText(captions.get(index));
                tv.setTextColor(0xFFFFFFFF);
                tv.setBackgroundColor(0x66000000);
                tv.setSingleLine(true);
                int pad = (int) (6 * getResources().getDisplayMetrics().density);
                // The triple bottom padding leaves room under the caption text, where the dots
                // overlay the bottom of the page.
                tv.setPadding(pad, pad, pad, pad * 3);
                page.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM));
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(index);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are built fresh in instantiateItem and dropped here; none are reused.
            container.removeView((View) object);
        }
    }
}
