/*
 * Callbacks a refresh header implements: start with heights, position moves, refresh, release,
 * completion and reset.
 */
package com.selnerex.kansyun.myview.refresh;

/**
 * 下拉刷新接口
 */
public interface RefreshHelperListener {
    void onStart(boolean isRefreshing, int headerHeight, int refreshHeight);

    void onMove(boolean finished, boolean isComplete, int currentPos);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
