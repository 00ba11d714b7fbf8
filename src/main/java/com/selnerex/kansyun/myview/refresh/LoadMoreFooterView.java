/*
 * Footer for list loading that shows one of three child views (loading, error or end) or none,
 * chosen by an int status. setStatus stores the code and change() toggles visibility; the
 * constructor starts in STATE_GONE. A click on the error view hands this footer to the retry
 * listener, and canLoadMore tells callers whether a new load may start.
 */
package com.selnerex.kansyun.myview.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selnerex.kansyun.R;

/**
 * 加载更多底部View
 */
public class LoadMoreFooterView extends FrameLayout {
    /**
     * Codes for setStatus; each known code shows at most one child.
     */
    public static final int STATE_GONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_END = 3;
    private View mLoadingView;
    private View mErrorView;
    private View mTheEndView;
    private int mStatus;
    private OnRetryListener mOnRetryListener;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //加载更多布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_commonrecyclerview_load_more_footer_view, this, true);
        mLoadingView = view.findViewById(R.id.loadingView);
        mErrorView = view.findViewById(R.id.errorView);
        mTheEndView = view.findViewById(R.id.theEndView);
        //加载失败时点击重试
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Without a registered listener the click does nothing.
                if (mOnRetryListener != null) {
                    mOnRetryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });

        setStatus(STATE_GONE);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        mOnRetryListener = onRetryListener;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        // Stored before change() reads it; a code outside 0 to 3 is still stored but matches no
        // case, so the children keep their visibility.
        mStatus = status;
        change();
    }

    public boolean canLoadMore() {
        // True in GONE and after an ERROR, false while LOADING or at END.
        return mStatus == STATE_GONE || mStatus == STATE_ERROR;
    }

    private void change() {
        switch (mStatus) {
            case STATE_GONE:
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mTheEndView.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                mLoadingView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mTheEndView.setVisibility(View.GONE);
                break;
            case STATE_ERROR:
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mTheEndView.setVisibility(View.GONE);
                break;
            case STATE_END:
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mTheEndView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    /**
     * Names the same four states in the order of the int codes 0 to 3; setStatus and canLoadMore
     * take the int codes.
     */
    public enum Status {
        GONE,
        LOADING,
        ERROR,
        THE_END
    }
}
