/*
 * Single callback for a load-more request, carrying a related view.
 */
package com.selnerex.kansyun.myview.refresh;

import android.view.View;

/**
 * 加载更多监听
 */
public interface OnLoadMoreListener {
    void onLoadMore(View view);
}
