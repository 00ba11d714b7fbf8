/*
 * Refresh header that shows an image with a frame animation and follows the callbacks of
 * RefreshHelperListener. The constructor inflates the header layout into this view and keeps the
 * image's drawable as an AnimationDrawable. onStart records the header height, onRefresh starts
 * the frames and shows the image, onComplete stops them, and onReset clears view animation while
 * keeping the image shown. onMove shows the image only while the pull is not finished; onRelease
 * only prints a trace.
 */
package com.selnerex.kansyun.myview.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnerex.kansyun.R;

/*
 * 下拉刷新View
 */
public class ClassicRefreshHeaderView extends RelativeLayout implements
        RefreshHelperListener {
    private ImageView ivArrow;
    private AnimationDrawable animationDrawable;
    /**
     * Kept for onMove, which compares the current position with it.
     */
    private int mHeight;

    public ClassicRefreshHeaderView(Context context) {
        this(context, null);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        //添加下拉刷新时的GIF
        View view = inflate(context, R.layout.layout_commonrecyclerview_header_view, this);
        ivArrow = (ImageView) view.findViewById(R.id.iv_header_arrow);
        ivArrow.setImageResource(R.drawable.jx_loading);
        // The cast holds only if jx_loading resolves to an animation-list drawable; any other
        // drawable type throws ClassCastException when the header is built.
        animationDrawable = (AnimationDrawable) ivArrow.getDrawable();
    }


    @Override
    public void onStart(boolean isRefreshing, int headerHeight, int refreshHeight) {
        mHeight = headerHeight;
    }

    @Override
    public void onMove(boolean finished, boolean isComplete, int currentPos) {
        System.out.println("onMove");
        if (!finished) {//没有处理完
            ivArrow.setVisibility(View.VISIBLE);
            if (currentPos <= mHeight) {
                //暂时不需要做处理
            }
        }
    }

    @Override
    public void onRefresh() {
        System.out.println("onRefresh");
        animationStartGif();
        ivArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRelease() {
        System.out.println("onRelease");
    }

    @Override
    public void onComplete() {
        System.out.println("onComplete");
        animationStopGif();
        ivArrow.clearAnimation();
    }

    @Override
    public void onReset() {
        System.out.println("onReset");
        ivArrow.clearAnimation();
        ivArrow.setVisibility(View.VISIBLE);
    }
    /**
     * 开始刷新GIF
     */
    private void animationStartGif() {
        animationDrawable.start();
    }

    /**
     * 结束刷新
     */
    private void animationStopGif() {
        animationDrawable.stop();
        ivArrow.clearAnimation();
    }

}
