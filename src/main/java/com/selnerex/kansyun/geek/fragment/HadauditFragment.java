/*
 * Shows a paged, pull-to-refresh list of orders with status "3" for the brand id held by the
 * hosting MyrecruitActivity. Each time the fragment becomes visible, and on every pull-down, it
 * reads or keeps bra_id, resets to page 1 and requests data. A pull-up requests the next page
 * instead. Replies with code 10004 are parsed into order_info records, which either replace the
 * list (on refresh) or are appended to it (on pull-up). The adapter draws each row from the shared
 * list, while isRefresh and pageIndex carry state from the request to its response or failure
 * handler.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._ActiveOrderBean;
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

public class HadauditFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView plv;
    private MyAdapter adapter;


    private _ActiveOrderBean json2bean;
    /**
     * The 1-based page number sent as "page", for example "2" on the first pull-up after a
     * refresh.
     */
    private int pageIndex = 1;
    private UserInfo info;
    /**
     * Tells the response handler whether to replace or append rows, and tells the failure handler
     * whether to roll back the page number.
     */
    private boolean isRefresh = true;
    /**
     * Backing store that the adapter reads directly. It is created in onCreateView before the
     * adapter exists.
     */
    private ArrayList<_ActiveOrderBean.Data.Order_info> list;
    private TextView tv_nodate;

    private String bra_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_noapply, container, false);
        list = new ArrayList<_ActiveOrderBean.Data.Order_info>();
        initView(view);
        adapter = new MyAdapter();
        plv.setAdapter(adapter);
        return view;
    }

    /**
     * 页面变为可见时从第一页重新加载数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The cast requires the host activity to be MyrecruitActivity. The brand id is re-read
            // each time the page is shown, so a change there applies on the next visit.
            bra_id = ((MyrecruitActivity)getActivity()).getmBra_id();
            isRefresh = true;
            pageIndex = 1;
            showWaitDialog();
            hasDoneListInterface();
        }
    }

    private void initView(View view) {
        tv_nodate = (TextView) view.findViewById(R.id.tv_nodate);
        plv = (PullToRefreshListView) view.findViewById(R.id.plv);
        PullToRefreshViewUtils.setText(plv, getActivity(), 0);//上拉下拉文字提示
        plv.setOnRefreshListener(HadauditFragment.this);
    }

    /**
     * 对外招募订单状态查询
     */
    private void hasDoneListInterface() {
        info = UserInfo.instance(getActivity());
        String url = UrlConfig.Active_order();

        Map<String, String> map = new HashMap<String, String>();
        map.put("sel_id", info.getSel_id());
        // The status is fixed at "3" for this list, and the page is sent as a decimal string.
        map.put("status", "3");
        map.put("bra_id", bra_id);
        map.put("page", pageIndex + "");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, 10004);

    }

    @Override
    public void backSuccessHttp(String data, int requestCode) {
        super.backSuccessHttp(data, requestCode);
        // The pull spinner is stopped before parsing, so it ends even when parsing fails.
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
        switch (requestCode) {
            case 10004:
                Log.e("活动招募", data);

                try {
                    // A JSONException from parsing skips the list update and leaves the rows
                    // already shown.
                    ParserUtil.parserStateMessage(data);
                    json2bean = GsonUtil.json2Bean(data, _ActiveOrderBean.class);
                    if (isRefresh) {//下拉刷新
                        list.clear();
                    }
                    list.addAll(json2bean.data.order_info);
                    // The empty label depends on the merged list, so an empty later page keeps it
                    // hidden while earlier rows remain.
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
    public void backFailureHttp(String data, int requestCode) {
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
        // A failed refresh leaves pageIndex at 1. Only a pull-up, which had already advanced the
        // page, is stepped back.
        if (requestCode == 10004 && !isRefresh) {
            pageIndex--;
        }
        super.backFailureHttp(data, requestCode);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // Old rows are cleared at once, so they disappear before the first page arrives.
        list.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        hasDoneListInterface();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // The page number goes up before the request and is stepped back if the request fails,
        // so the next pull-up asks for the same page again.
        pageIndex++;
        hasDoneListInterface();
    }

    /**
     * Reads the fragment's list field directly, so notifyDataSetChanged must follow every change
     * to that list.
     */
    public class MyAdapter extends BaseAdapter {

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
            // A recycled row already carries its holder as a tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (convertView == null) {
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

        /**
         * 获取ViewHolder
         */
        private ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_or_num = (TextView) convertView.findViewById(R.id.tv_or_num);
            return holder;
        }

        private class ViewHolder {
            TextView
                    tv_name,
                    tv_phone,
                    tv_time,
                    tv_or_num;
        }

        private View.OnClickListener onclick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };
    }
}
