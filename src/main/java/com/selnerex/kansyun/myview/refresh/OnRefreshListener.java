/*
 * Single no-argument callback for a pull-down refresh request.
 */
package com.selnerex.kansyun.myview.refresh;

/**
 * 下拉刷新监听
 */
public interface OnRefreshListener {
    void onRefresh();
}
