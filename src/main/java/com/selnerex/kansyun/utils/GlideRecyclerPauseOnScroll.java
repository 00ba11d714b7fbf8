/*
 * Does the same as GlidePauseOnScroll for RecyclerView: DRAGGING takes the place of touch scroll
 * and SETTLING takes the place of fling. Requests are paused and resumed on the manager that
 * Glide.with(context) returns.
 */
package com.selnerex.kansyun.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/** RecyclerView counterpart of GlidePauseOnScroll. */
public class GlideRecyclerPauseOnScroll extends RecyclerView.OnScrollListener {
	private final Context context;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;

	public GlideRecyclerPauseOnScroll(Context context, boolean pauseOnScroll, boolean pauseOnFling) {
		this.context = context;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
	}

	@Override
	public void onScrollStateChanged(RecyclerView view, int state) {
		// Example: with both flags true, dragging and settling pause, and only idle resumes.
		if ((state == RecyclerView.SCROLL_STATE_DRAGGING && pauseOnScroll)
				|| (state == RecyclerView.SCROLL_STATE_SETTLING && pauseOnFling)) {
			Glide.with(context).pauseRequests();
		} else {
			Glide.with(context).resumeRequests();
		}
	}
}
