/*
 * Shows a paged list of orders for the branch chosen in the host MyrecruitActivity, using the same
 * active-order endpoint with status "2". Becoming visible or pulling down loads page 1 and
 * replaces the rows. Pulling up loads the next page and appends it, and the page number is rolled
 * back if that request fails. Rows use item_otherrecruit and show name, phone, time and order
 * number, with no click action.
 */
package com.selnerex.kansyun.geek.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._ActiveOrderBean;
import com.selnerex.kansyun.bean._ActiveOrderBean.Data.Order_info;
import com.selnerex.kansyun.geek.team.MyrecruitActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 待审核
 */
public class ToauditFragment extends BaseFragment implements OnRefreshListener2<ListView> {
    private TextView tv_nodate;
    private PullToRefreshListView plv;
    private MyAdapter adapter;
    private UserInfo info;
    /**
     * Shared with MyAdapter as its only data source. Changes only take effect on screen after
     * notifyDataSetChanged().
     */
    private ArrayList<Order_info> list;
    private _ActiveOrderBean json2bean;
    private String bra_id;
    private int pageIndex = 1;
    /**
     * Chooses whether backSuccessHttp clears the list before adding the returned orders.
     */
    private boolean isRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_noapply, container, false);
        list = new ArrayList<Order_info>();
        initView(view);
        adapter = new MyAdapter();
        plv.setAdapter(adapter);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MyrecruitActivity ma = (MyrecruitActivity) getActivity();
            // The branch id is read each time the page becomes visible, so switching branches in
            // the host and returning reloads with the new id.
            bra_id = ma.getmBra_id();
            pageIndex = 1;
            // Resets to page 1 in replace mode before the reload, so the previous page count does
            // not carry over.
            isRefresh = true;
            showWaitDialog();
            hasDoneListInterface();
        }
    }

    private void initView(View view) {
        tv_nodate = (TextView) view.findViewById(R.id.tv_nodate);
        plv = (PullToRefreshListView) view.findViewById(R.id.plv);
        PullToRefreshViewUtils.setText(plv, getActivity(), 0);
        plv.setOnRefreshListener(this);
    }

    private void hasDoneListInterface() {
        info = UserInfo.instance(getActivity());
        String url = UrlConfig.Active_order();
        Map<String, String> map = new HashMap<String, String>();
        map.put("sel_id", info.getSel_id());
        // Status "2" is the only parameter that differs from the other order list's request. The
        // code 10004 is echoed back to the callbacks.
        map.put("status", "" + 2);
        map.put("bra_id", bra_id);
        map.put("page", pageIndex + "");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, 10004);
    }

    @Override
    public void backSuccessHttp(String string, int method) {
        super.backSuccessHttp(string, method);
        // Ends the pull animation whether or not the body then parses.
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
        switch (method) {
            case 10004:
                Log.e("活动招募", string);
                try {
                    // A JSONException here skips the rest of the block, so the list keeps its
                    // previous contents.
                    ParserUtil.parserStateMessage(string);
                    json2bean = GsonUtil.json2Bean(string, _ActiveOrderBean.class);
                    if (isRefresh) {
                        list.clear();
                    }
                    // In load-more mode the new page is appended after the rows already loaded. An
                    // empty page changes nothing on screen.
                    list.addAll(json2bean.data.order_info);
                    if (list.size() == 0) {
                        tv_nodate.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodate.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void backFailureHttp(String t, int method) {
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
        // Only load-more failures decrement the page. For example, if page 4 fails, pageIndex
        // returns to 3 and the next pull-up requests 4 again. A failed page-1 reload keeps
        // pageIndex at 1.
        if (method == 10004 && !isRefresh) {
            pageIndex--;
        }
        super.backFailureHttp(t, method);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // Empties the view immediately, before the new page 1 arrives.
        list.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        hasDoneListInterface();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Append mode, so the next page is added below the current rows.
        isRefresh = false;
        pageIndex++;
        hasDoneListInterface();
    }

    public class MyAdapter extends BaseAdapter {
        private View.OnClickListener onclick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated only when there is no recycled view. The holder stored in the tag
                // avoids repeated findViewById calls on reused rows.
                convertView = View.inflate(ctx, R.layout.item_otherrecruit, null);
                holder = getViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(list.get(position).name);
            holder.tv_phone.setText(list.get(position).mobile);
            holder.tv_time.setText(list.get(position).pay_time);
            holder.tv_or_num.setText(list.get(position).order_number);
            return convertView;
        }

        private ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_or_num = (TextView) convertView
                    .findViewById(R.id.tv_or_num);
            return holder;
        }

        private class ViewHolder {
            TextView tv_name, tv_phone, tv_time, tv_or_num;
        }
    }
}
