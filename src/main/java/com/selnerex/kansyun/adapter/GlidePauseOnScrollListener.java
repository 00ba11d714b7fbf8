package com.selnerex.kansyun.adapter;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.utils.UIUtils;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/** Pauses/resumes the application-wide Glide requests (those of GlideImageLoader) while the gallery scrolls. */
public class GlidePauseOnScrollListener extends PauseOnScrollListener {
	public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
		super(pauseOnScroll, pauseOnFling);
	}

	@Override
	public void resume() {
		Glide.with(UIUtils.getContext()).resumeRequests();
	}

	@Override
	public void pause() {
		Glide.with(UIUtils.getContext()).pauseRequests();
	}
}
