/* Stand-in for the Android-PullToRefresh library (com.handmark, not served as a jar/aar): pull-to-refresh around a ListView.
   The loading layouts are the list's first header and last footer view, so item positions start at 1. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected void addLoadingLayouts(View header, View footer) {
        getRefreshableView().addHeaderView(header, null, false);
        getRefreshableView().addFooterView(footer, null, false);
    }

    @Override
    protected void onFooterResized(int height) {
        ListView lv = getRefreshableView();
        lv.setSelectionFromTop(lv.getCount() - 1, lv.getHeight() - lv.getPaddingBottom() - height);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView lv = getRefreshableView();
        // This stub allows the pull when the list has no child views. The library asks the adapter
        // instead and allows the pull when there is no adapter or it is empty.
        if (lv.getChildCount() == 0) return true;
        return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView lv = getRefreshableView();
        int n = lv.getChildCount();
        if (n == 0) return true;
        return lv.getLastVisiblePosition() == lv.getCount() - 1
                && lv.getChildAt(n - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
