/*
 * Builds a full-screen image browser entirely in code: a black FrameLayout holding a
 * HackyViewPager, a page indicator at the top and an optional caption at the bottom. onCreate
 * reads the URL list, builds the views, sets the adapter and jumps to a clamped start page, and a
 * page listener keeps the indicator in step. ImagePagerAdapter creates one zoomable PhotoView per
 * page, loaded through Glide, and removes it when the pager drops the page. Both share the urls
 * list, which is never null after onCreate.
 */
package com.selnerex.kansyun.myview.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;

import java.util.ArrayList;

/**
 * Full-screen image browser. Extras: "image_urls" (ArrayList&lt;String&gt;), "image_index" (int,
 * first page), optional "bottom_thumb" Bundle with "content" shown at the bottom. Pages zoom;
 * a tap closes the screen.
 */
public class ViewPagerImageActivity extends Activity {
    private ArrayList<String> urls;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra("image_urls");
        // A missing extra becomes an empty list, so getCount and showIndex never see null.
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        HackyViewPager pager = new HackyViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px of padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        Bundle bottom = getIntent().getBundleExtra("bottom_thumb");
        if (bottom != null && !TextUtils.isEmpty(bottom.getString("content"))) {
            TextView content = new TextView(this);
            content.setTextColor(Color.WHITE);
            content.setBackgroundColor(0x88000000);
            content.setPadding(pad, pad, pad, pad);
            content.setText(bottom.getString("content"));
            root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        setContentView(root);

        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the requested page into range: with 5 URLs, image_index 9 gives min(9, 4) = 4;
        // with an empty list, min(0, -1) = -1 and max(0, -1) = 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("image_index", 0), urls.size() - 1));
        pager.setCurrentItem(index);
        // setCurrentItem reports a page change only when the item differs, so for index 0 the
        // listener would not fire and the indicator would stay blank.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Position is 0-based, so page 2 of 5 is shown as 3 and 5; an empty list shows no text.
        indicator.setText(urls.isEmpty() ? "" : getString(R.string.viewpager_indicator, position + 1, urls.size()));
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            Glide.with(ViewPagerImageActivity.this).load(urls.get(position))
                    .error(R.drawable.request_default).into(photoView);
            // A tap on the picture or outside it closes the screen.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }

                @Override
                public void onOutsidePhotoTap() {
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView in instantiateItem, so no detached page stays in the pager.
            container.removeView((View) object);
        }
    }
}
