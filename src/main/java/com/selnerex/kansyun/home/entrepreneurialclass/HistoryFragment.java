/*
 * Shows the current user's listening history as a paged list, where pulling down reloads from the
 * start and pulling up loads the next page. Each load posts the user token and page number `p`.
 * The reply comes back in backSuccessHttp under the request code HAS_DONE_LIST, and it either
 * replaces or extends the shared list depending on isRefresh. The adapter and the item click
 * handler both read the list field directly, so they see whatever rows were last merged. Each time
 * the fragment becomes visible in the pager, loading restarts from page 1. Tapping a row opens
 * PlayClassActivity with that entry's fields.
 */
package com.selnerex.kansyun.home.entrepreneurialclass;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._ListenHistoryBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {


    private TextView tv_nodate;
    /**
     * Backing rows for MyAdapter and the click handler; replaced or cleared on reload and appended
     * to on load-more.
     */
    private ArrayList<_ListenHistoryBean.DataBean.ListenListBean> list;
    private PullToRefreshListView plv;
    private MyAdapter adapter;
    /**
     * Next page to request, counting from 1; raised before a load-more request and lowered again
     * if that request fails.
     */
    private int pageIndex = 1;// 第一页
    /**
     * True when the next reply should replace the rows (page 1), false when it should be appended
     * to them.
     */
    private boolean isRefresh = true;
    private UserInfo info;
    private _ListenHistoryBean json2bean;

    /**
     * Request code passed with the listen-list request and handed back as `method` in the success
     * and failure callbacks to route the reply.
     */
    private static final int HAS_DONE_LIST = 10004;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classcenter, container, false);
        // Created before the adapter is attached, so getCount returns zero rather than reading a
        // null list.
        list = new ArrayList<>();
        initView(view);
        adapter = new MyAdapter();
        plv.setAdapter(adapter);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page is shown in the pager, it starts over from page 1 with a fresh list.
        if (isVisibleToUser) {
            list = new ArrayList<_ListenHistoryBean.DataBean.ListenListBean>();
            // The visibility hint can arrive before onCreateView has built the adapter; in that
            // case only the notify is skipped, and the request is still sent.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageIndex = 1;
            showWaitDialog();
            hasDoneListInterface();
        }
    }


    private void initView(View view) {
        tv_nodate = (TextView) view.findViewById(R.id.tv_nodate);
        plv = (PullToRefreshListView) view.findViewById(R.id.plv);
        PullToRefreshViewUtils.setText(plv, getActivity(), 0);
        plv.setOnRefreshListener(this);
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows are read at position - 1 because the click position runs one ahead of the
                // adapter index, so position 1 maps to list entry 0.
                startActivity(new Intent(getActivity(), PlayClassActivity.class).putExtra("share_url", list.get(position - 1).getShare_url())
                        .putExtra("image_url", list.get(position - 1).getImage_url())
                        .putExtra("share_title", list.get(position - 1).getShare_title())
                        .putExtra("share_content", list.get(position - 1).getShare_content())
                        .putExtra("l_id", list.get(position - 1).getL_id())
                        .putExtra("cl_id", list.get(position - 1).getCl_id())
                        .putExtra("name", list.get(position - 1).getName())
                        .putExtra("portrait", list.get(position - 1).getPortrait())
                        .putExtra("share_content_type", list.get(position - 1).getShare_content_type())
                        .putExtra("url", list.get(position - 1).getUrl())
                );
            }
        });
    }

    private void hasDoneListInterface() {
        info = UserInfo.instance(getActivity());
        String url = UrlConfig.listenList();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        // `p` carries the 1-based pageIndex as a string, e.g. "1" for the first page.
        map.put("p", "" + pageIndex);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this,
                HAS_DONE_LIST);
    }


    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        // Stops the pull indicator whichever gesture started the request.
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
        switch (method) {
            case HAS_DONE_LIST:
                Log.e("收听历史", data);
                json2bean = GsonUtil.json2Bean(data, _ListenHistoryBean.class);
                // A page 1 reply replaces the existing rows, while later pages are appended; for
                // example, after pages 1 and 2 of 10 rows each, the list holds 20.
                if (isRefresh) {
                    list.clear();
                }

                list.addAll(json2bean.getData().getListen_list());

                // The empty-state text depends on the merged list, not on the reply, so an empty
                // later page leaves earlier rows visible and the text hidden.
                if (list.size() == 0) {
                    tv_nodate.setVisibility(View.VISIBLE);
                } else {
                    tv_nodate.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
        // A failed load-more undoes the page increment so the next pull-up asks for the same page
        // again; for example, a failed request for page 3 drops pageIndex back to 2, and the next
        // pull-up requests 3 again.
        if (method == HAS_DONE_LIST && !isRefresh) {
            pageIndex--;
        }
        super.backFailureHttp(data, method);
    }


    /**
     * Reads the fragment's list field on every call, so when setUserVisibleHint swaps in a new
     * list, it shows up at the next notify.
     */
    public class MyAdapter extends BaseAdapter {
        private View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its holder is stored as the view tag once; recycled rows
            // take the holder from the tag and skip the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.list_item_classcenter, null);
                holder = getViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(list.get(position).getName());
            holder.tv_time.setText(list.get(position).getAdd_time());
            EaseUserUtils.setPicBackgroud(getActivity(),holder.iv_class,list.get(position).getImage_url());
            holder.tv_content.setText(list.get(position).getShare_title());

            return convertView;
        }

        private ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_class = (ImageView) convertView.findViewById(R.id.iv_class);
            return holder;
        }

        private class ViewHolder {
            TextView tv_name, tv_time, tv_content;
            ImageView iv_class;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // The old rows are cleared at once so they are not shown while page 1 reloads.
        list.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        hasDoneListInterface();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With isRefresh false the reply is appended, and pageIndex is raised before the request
        // so that the next page is fetched.
        isRefresh = false;
        pageIndex++;
        hasDoneListInterface();
    }
}
