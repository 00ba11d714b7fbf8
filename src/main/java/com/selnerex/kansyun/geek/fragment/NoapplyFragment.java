/*
 * Shows a paged list of orders fetched from the active-order endpoint with status "1" for the
 * branch chosen in the host MyrecruitActivity. Becoming visible or pulling down reloads page 1,
 * and pulling up asks for the next page. The fields list, pageIndex and isRefresh link the pull
 * handlers to backSuccessHttp and backFailureHttp, which either replace or extend the rows. Each
 * row's tv_remind view opens ChatActivity for that order's contact.
 */
package com.selnerex.kansyun.geek.fragment;

import android.content.Intent;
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
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.geek.team.MyrecruitActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class NoapplyFragment extends BaseFragment implements OnRefreshListener2<ListView> {
    private TextView tv_nodate;
    private PullToRefreshListView plv;
    private MyAdapter adapter;
    private UserInfo info;
    /**
     * Backing data read directly by MyAdapter, so every change must be followed by
     * adapter.notifyDataSetChanged().
     */
    private ArrayList<Order_info> list;
    private _ActiveOrderBean json2bean;
    private String bra_id;
    /**
     * One-based page number sent as the "page" parameter. It is raised before a load-more request
     * and lowered again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * When true, the next successful response replaces the list. When false, the response is
     * appended after the rows already shown.
     */
    private boolean isRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_noapply, container,
                false);
        // Created before the adapter is attached, because getCount() reads list.size() as soon as
        // the ListView binds.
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
            // Falls back to an empty string when the fragment has no host activity, so the map
            // never gets a null bra_id.
            bra_id = ma != null ? ma.getmBra_id() : "";
            LogUtil.e("bra_id", bra_id);
            // Every time the page is shown it restarts at page 1 in replace mode, so an earlier
            // load-more position is dropped.
            isRefresh = true;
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
    }

    /**
     * Posts sel_id, status "1", bra_id and page, and tags the call with 10004 so the callbacks can
     * tell this response from others.
     */
    private void hasDoneListInterface() {
        info = UserInfo.instance(getActivity());
        String url = UrlConfig.Active_order();
        Map<String, String> map = new HashMap<String, String>();
        map.put("sel_id", info.getSel_id());
        map.put("status", "" + 1);
        map.put("bra_id", bra_id);
        map.put("page", pageIndex + "");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this,
                10004);
    }

    @Override
    public void backSuccessHttp(String string, int method) {
        super.backSuccessHttp(string, method);
        // The pull indicator is stopped first, so it also stops when parsing later throws.
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
        switch (method) {
            case 10004:
                Log.e("活动招募", string);
                try {
                    // If this throws JSONException, the catch below skips the bean mapping and the
                    // list update, leaving the shown rows as they were.
                    ParserUtil.parserStateMessage(string);
                    json2bean = GsonUtil.json2Bean(string, _ActiveOrderBean.class);
                    if (isRefresh) {
                        list.clear();
                    }
                    list.addAll(json2bean.data.order_info);
                    // The empty-state text is based on the whole list, not this page, so an empty
                    // later page leaves the rows and keeps the text hidden.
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
        // Undoes the increment from onPullUpToRefresh. For example, page 2 becomes 3 on pull-up;
        // if that fails it goes back to 2, so the next pull-up asks for page 3 again.
        if (method == 10004 && !isRefresh) {
            pageIndex--;
        }
        super.backFailureHttp(t, method);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // Old rows are cleared right away, so stale data is not shown while page 1 loads.
        list.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        hasDoneListInterface();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // Increments before the request, so the request asks for the page after the last one
        // loaded.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.item_recruit, null);
                holder = getViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(list.get(position).name);
            holder.tv_phone.setText(list.get(position).mobile);
            holder.tv_time.setText(list.get(position).pay_time);
            holder.tv_or_num.setText(list.get(position).order_number);
            // A new listener is set on every bind, replacing the one left by a recycled row, so
            // the click always uses this row's position.
            holder.tv_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(ctx, ChatActivity.class);
                    // The contact's mobile number is the chat user id. The nickname and portrait
                    // fill the chat header, and chatType is fixed at 1.
                    intent.putExtra("userId", list.get(position).mobile);
                    intent.putExtra("toNickName", list.get(position).nickrname);
                    intent.putExtra("toHeadImageUrl", list.get(position).portrait);
                    intent.putExtra("chatType", 1);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Looks up the row's TextViews once per inflated view. getView then reuses them through
         * the view's tag.
         */
        private ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_or_num = (TextView) convertView
                    .findViewById(R.id.tv_or_num);
            holder.tv_remind = (TextView) convertView
                    .findViewById(R.id.tv_remind);
            return holder;
        }

        private class ViewHolder {
            TextView tv_name, tv_phone, tv_time, tv_or_num, tv_remind;
        }
    }
}
