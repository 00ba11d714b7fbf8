/*
 * Shows the photos passed in the launching Intent's EXTRA_IMAGE_URLS list in a full-screen pager,
 * starting at EXTRA_IMAGE_INDEX, and lets the user delete them. mDataUrl is the one list shared by
 * the pager adapter, the delete button and the result, and deletions change it in place. The back
 * button, the back key, a tap on a photo and onDestroy all call setResult, which returns the
 * current list under EXTRA_IMAGE_INFO with RESULT_OK, so the caller sees which photos remain.
 * Deleting the last photo clears the list and finishes.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.myview.photoview.HackyViewPager;
import com.selnerex.kansyun.myview.photoview.PhotoView;
import com.selnerex.kansyun.myview.photoview.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * @Title: 极客朋友圈发布图片预览
 */
public class GeekAddImageToPreviewActivity extends BaseActivity{

    private static final String ISLOCKED_ARG = "isLocked";

    private ArrayList<PhotoInfo> mDataUrl;
    private ViewPager mViewPager;
    private TextView mIndicator;
    /**
     * Index of the page on screen. onPageSelected updates it, and the delete button uses it as the
     * entry to remove.
     */
    private int mPosition;
    private ImageView ib_top_back;
    private SamplePagerAdapter mAdapter;

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_INFO = "image_info";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addimagetopreview);

        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);

        // Falls back to the first page when the caller passes no index.
        mPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        mDataUrl = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);

        mIndicator = (TextView) findViewById(R.id.indicator);
        ib_top_back = (ImageView) findViewById(R.id.ib_top_back);

        ImageView ivDel = (ImageView) findViewById(R.id.iv_previewdel);

        CharSequence text = "";
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator is 1-based: selecting position 2 of 5 formats the resource with 3
                // and 5.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, mViewPager.getAdapter().getCount());
                mIndicator.setText(text);
                mPosition = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the only photo would leave an empty pager, so the list is cleared,
                // returned empty and the screen closes.
                if (mDataUrl.size() == 1) {
                    removeImages();
                    setResult();
                    finish();
                } else {
                    // removeView drops the entry, and notifyDataSetChanged then rebuilds every
                    // page because getItemPosition returns POSITION_NONE.
                    mAdapter.removeView(mPosition);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        ib_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult();
                finish();
            }
        });

        mAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // Must follow setAdapter so that the pager has pages to move to. The indicator for the
        // opening page is then set by hand just below.
        mViewPager.setCurrentItem(mPosition);
        text = getString(R.string.viewpager_indicator, mPosition + 1, mViewPager.getAdapter().getCount());
        mIndicator.setText(text);
    }

    /**
     * True only for a HackyViewPager, which guards the cast in onSaveInstanceState.
     */
    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows mDataUrl, so a removal shrinks the pager once the adapter is
            // notified.
            return mDataUrl.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is a new PhotoView that Glide loads from the photo's path with a
            // cross-fade, showing request_default if the load fails.
            PhotoView photoView = new PhotoView(container.getContext());
            Glide.with(GeekAddImageToPreviewActivity.this).load(mDataUrl.get(position).getPhotoPath())
                    .crossFade().error(R.drawable.request_default).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // A tap on or beside the image returns the current list and closes, the same as the
            // back button.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onOutsidePhotoTap() {
                    setResult();
                    finish();
                }

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    setResult();
                    finish();
                }
            });
            return photoView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the PhotoView returned by instantiateItem, so this undoes its addView.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removes the entry and refreshes the indicator with the new count. The caller must still
         * call notifyDataSetChanged. Example: deleting page 3 of 5 leaves 4 photos and formats the
         * indicator with 3 and 4.
         */
        public void removeView(int position) {
            mDataUrl.remove(position);
            CharSequence text = getString(R.string.viewpager_indicator, mPosition + 1, mViewPager.getAdapter().getCount());
            mIndicator.setText(text);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager discard and recreate all pages on each notify, which is what lets a
            // deleted middle photo vanish.
            return POSITION_NONE;
        }

    }

    private void removeImages() {
        mDataUrl.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key and closes the screen, so the caller gets
        // the edited list.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each call replaces the pending result, so the list as it stands at the last call is what the
     * caller receives.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_IMAGE_INFO, mDataUrl);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult();
    }
}
