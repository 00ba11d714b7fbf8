/*
 * Shows a paged list of the user's classroom show entries in a pull-to-refresh list, and lets the
 * user publish an entry after confirming, share it, or open it in PlayClassActivity. Every list
 * load goes through hasDoneListInterface, which posts the token and the current pageIndex.
 * backSuccessHttp then either replaces or extends the list field depending on isRefresh, and the
 * inner adapter reads that same field directly. Becoming visible, pulling down and a successful
 * publish all restart from page 1, while pulling up moves to the next page and a failed pull-up
 * steps pageIndex back.
 */
package com.selnerex.kansyun.home.entrepreneurialclass;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._ShowListBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own request callback and as the adapter's ItemClicker; request code 10004 marks a
 * list load and 10000 marks a publish.
 */
public class ShowFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, ItemClicker {

    private MyAdapter adapter;
    private LinearLayout main;
    private PullToRefreshListView plv;
    /**
     * 1-based page number sent as "p"; only pull-up advances it.
     */
    private int pageIndex = 1;
    private _ShowListBean json2bean;
    /**
     * The inner adapter reads this field each time it draws, so replacing it (as
     * setUserVisibleHint does) changes what the list shows.
     */
    private ArrayList<_ShowListBean.DataBean.ListenListBean> list;
    private UserInfo info;
    /**
     * True means the next list response replaces the entries; false means it is appended after
     * them.
     */
    private boolean isRefresh = true;
    private TextView tv_nodate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classcenter, container, false);
        list = new ArrayList<>();
        initView(view);
        // The fragment is handed in as the ItemClicker, so share taps come back to myViewPosition.
        adapter = new MyAdapter(this);
        plv.setAdapter(adapter);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the entries are dropped and page 1 is fetched again.
        // The adapter can still be null if this runs before onCreateView, hence the check. Because
        // the new list is empty, appending and replacing give the same result here.
        if (isVisibleToUser) {
            list = new ArrayList<>();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageIndex = 1;
            showWaitDialog();
            hasDoneListInterface();
        }
    }

    private void initView(View view) {
        tv_nodate = ((TextView) view.findViewById(R.id.tv_nodate));
        main = ((LinearLayout) view.findViewById(R.id.main));
        plv = (PullToRefreshListView) view.findViewById(R.id.plv);
        PullToRefreshViewUtils.setText(plv, getActivity(), 0);
        plv.setOnRefreshListener(this);
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code reads entry position - 1, treating the list's first row as a header
                // above the entries, and passes the listed fields to PlayClassActivity as extras.
                startActivity(new Intent(getActivity(), PlayClassActivity.class)
                        .putExtra("share_url", list.get(position - 1).getShare_url())
                        .putExtra("image_url", list.get(position - 1).getImage_url())
                        .putExtra("share_title", list.get(position - 1).getShare_title())
                        .putExtra("share_content", list.get(position - 1).getShare_content())
                        .putExtra("share_content_type", list.get(position - 1).getShare_content_type())
                        .putExtra("l_id", list.get(position - 1).getL_id())
                        .putExtra("cl_id", list.get(position - 1).getCl_id())
                        .putExtra("name", list.get(position - 1).getName())
                        .putExtra("portrait", list.get(position - 1).getPortrait())
                        .putExtra("url", list.get(position - 1).getUrl())
                );
            }
        });
    }

    /**
     * Sends the saved token and the current page; the answer arrives in backSuccessHttp or
     * backFailureHttp under code 10004.
     */
    private void hasDoneListInterface() {
        info = UserInfo.instance(getActivity());
        String url = UrlConfig.showList();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        map.put("p", pageIndex + "");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, 10004);
    }

    /**
     * Publishes the entry with the given cl_id; the answer comes back under code 10000.
     */
    private void publishShow(String cl_id) {
        info = UserInfo.instance(getActivity());
        String url = UrlConfig.publishShow();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        map.put("cl_id", cl_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, 10000);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        // Ends the pull animation for any response, whichever request it answers.
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
        switch (method) {
            case 10004: //节目列表
                Log.e("节目列表", data);
                json2bean = GsonUtil.json2Bean(data, _ShowListBean.class);
                // Example: after a pull-up to page 3, isRefresh is false, so the page-3 entries
                // are added after those already shown.
                if (isRefresh) {
                    list.clear();
                }
                list.addAll(json2bean.getData().getListen_list());
                // The no-data text depends on the whole list, not just on the page that arrived.
                if (list.size() == 0) {
                    tv_nodate.setVisibility(View.VISIBLE);
                } else {
                    tv_nodate.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
            case 10000: //发布节目
                Log.e("发布节目", data);
                // After a publish, the first page is loaded again so the entry's new status
                // appears.
                isRefresh = true;
                pageIndex = 1;
                hasDoneListInterface();
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
        // A failed pull-up undoes its increment so the same page is asked for next time. For
        // example, page 2 becomes 3 on pull-up, the failure sets it back to 2, and the next
        // pull-up requests 3 again.
        if (method == 10004 && !isRefresh) {
            pageIndex--;
        }
        super.backFailureHttp(data, method);
    }

    @Override
    public void myClick(View view, int type) {
    }

    @Override
    public void myViewPosition(int position, int type) {

    }

    @Override
    public void myViewPosition(View view, int position, int type) {
        // Type 1 comes from a row's share button; that row's share text, title, image and link go
        // to publicShare with the "share_classroom" key.
        switch (type) {
            case 1:
                publicShare(list.get(position).getShare_content(), list.get(position).getShare_title(), list.get(position).getImage_url(), list.get(position).getShare_url(), view, "share_classroom");
                break;

        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // Entries are cleared at once, before the response arrives, so the list stays empty while
        // page 1 loads.
        list.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        hasDoneListInterface();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // Moves to the next page before the request; backFailureHttp reverts this if the load
        // fails.
        pageIndex++;
        hasDoneListInterface();
    }

    /**
     * Draws rows from the fragment's list field and sends share taps to the given ItemClicker.
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Set in getViewHolder to the share layout of the row inflated most recently, and passed
         * as the view on share taps.
         */
        LinearLayout linearLayout;
        private ItemClicker itemClicker;

        public MyAdapter(ItemClicker itemClicker) {
            this.itemClicker = itemClicker;
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated and its holder is stored in the tag;
            // otherwise the holder in the tag is reused.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.list_item_classshow, null);
                holder = getViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(list.get(position).getName());
            EaseUserUtils.setPicBackgroud(getActivity(), holder.iv_class, list.get(position).getImage_url());
            holder.tv_content.setText(list.get(position).getShare_title());
            // Statuses "1", "2" and "3" each get their own label; any other value leaves the text
            // the recycled row already had.
            if ("1".equals(list.get(position).getC_status())) {
                holder.tv_fabu.setText("发布");
            } else if ("2".equals(list.get(position).getC_status())) {
                holder.tv_fabu.setText("已发布");
            } else if ("3".equals(list.get(position).getC_status())) {
                holder.tv_fabu.setText("已删除");
            }
            // Listeners are set again on every bind so that a recycled row acts on its current
            // position.
            holder.ll_fabu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only entries with status "1" can be published; taps on other rows do
                    // nothing.
                    if ("1".equals(list.get(position).getC_status())) {
                        new CustomDialog.Builder(getActivity())
                                .setMessage("点击确定发布")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Confirming sends the publish request; the list reloads
                                        // from page 1 once it succeeds.
                                        publishShow(list.get(position).getCl_id());
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }

                }
            });
            holder.ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes type 1, which the fragment's myViewPosition handles as a share.
                    itemClicker.myViewPosition(linearLayout, position, 1);
                }
            });

            return convertView;
        }

        /**
         * Looks up the row's child views once, so later binds skip findViewById.
         */
        private ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_fabu = (TextView) convertView.findViewById(R.id.tv_fabu);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ll_fabu = (LinearLayout) convertView.findViewById(R.id.ll_fabu);
            holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
            holder.iv_class = (ImageView) convertView.findViewById(R.id.iv_class);
            linearLayout = holder.ll_share;
            return holder;
        }

        private class ViewHolder {
            TextView tv_name;
            TextView tv_fabu;
            TextView tv_content;
            LinearLayout ll_fabu;
            LinearLayout ll_share;
            ImageView iv_class;
        }

        private View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }


}
