package com.selnerex.kansyun.utils;

import android.content.Context;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * Sets the pull directions and the header/footer texts of a pull-to-refresh view.
 * type 0: pull down to refresh and pull up for more; 1: pull up for more only;
 * 2: pull down to refresh only.
 */
public class PullToRefreshViewUtils {
	public static void setText(PullToRefreshBase<?> view, Context context, int type) {
		PullToRefreshBase.Mode mode = type == 1 ? PullToRefreshBase.Mode.PULL_UP_TO_REFRESH
				: type == 2 ? PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH : PullToRefreshBase.Mode.BOTH;
		view.setMode(mode);
		if (type != 1) {
			labels(view.getLoadingLayoutProxy(true, false), "下拉刷新", "松开刷新", "正在刷新...");
		}
		if (type != 2) {
			labels(view.getLoadingLayoutProxy(false, true), "上拉加载更多", "松开加载更多", "正在加载...");
		}
	}

	public static void setWebViewText(PullToRefreshWebView view, Context context, int type) {
		setText(view, context, type);
	}

	private static void labels(ILoadingLayout l, String pull, String release, String refreshing) {
		l.setPullLabel(pull);
		l.setReleaseLabel(release);
		l.setRefreshingLabel(refreshing);
	}
}
