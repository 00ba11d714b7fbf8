package com.selnerex.kansyun.home.huodong;

/**
 * 活动详情: the activity page shown after an activity order is paid (extra complete_url), with
 * the web bridge.
 */
public class ActivityDetailActivity extends ActivityIntroduced {
    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("complete_url");
    }
}
