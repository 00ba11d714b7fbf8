/*
 * Pauses Glide requests while a list is dragged or flung, as the two flags choose, and resumes
 * them on every other scroll state, including idle. Only the request manager that
 * Glide.with(context) returns is paused, so pass the context the loads were started with, such as
 * the application context GlideImageLoader uses.
 */
package com.selnerex.kansyun.utils;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/** List scroll listener that pauses Glide requests while scrolling and/or flinging. */
public class GlidePauseOnScroll implements AbsListView.OnScrollListener {
	private final Context context;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;

	public GlidePauseOnScroll(Context context, boolean pauseOnScroll, boolean pauseOnFling) {
		this.context = context;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// Example: with pauseOnScroll false and pauseOnFling true, dragging resumes, flinging
		// pauses and idle resumes.
		if ((state == SCROLL_STATE_TOUCH_SCROLL && pauseOnScroll) || (state == SCROLL_STATE_FLING && pauseOnFling)) {
			Glide.with(context).pauseRequests();
		} else {
			Glide.with(context).resumeRequests();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
