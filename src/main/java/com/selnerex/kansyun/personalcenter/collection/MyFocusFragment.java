package com.selnerex.kansyun.personalcenter.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.FocusBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.entrepreneurialclass.OtherCenterActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的小课堂, second tab: the lecturers I follow (collectList), page 1 again on every resume, pull up
 * for the next page. A row's button follows/unfollows at once; its avatar opens the lecturer's center.
 */
public class MyFocusFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final int FOCUS_LIST = 10001, FOCUS = 105, UNFOCUS = 10000;
    private PullToRefreshListView plv;
    private TextView tv_nodate;
    private ArrayList<FocusBean.DataBean.CollectBean> list = new ArrayList<>();
    private MyAdapter adapter = new MyAdapter();
    private int pageIndex = 1;
    private FocusBean.DataBean.CollectBean pendingFocus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classcenter, container, false);
        tv_nodate = (TextView) view.findViewById(R.id.tv_nodate);
        plv = (PullToRefreshListView) view.findViewById(R.id.plv);
        PullToRefreshViewUtils.setText(plv, getActivity(), 0);
        plv.setOnRefreshListener(this);
        plv.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        showWaitDialog();
        collectList();
    }

    private void collectList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserInfo.instance(getActivity()).getToken());
        map.put("p", pageIndex + "");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), UrlConfig.collectList(), map, this, FOCUS_LIST);
    }

    private void focus(String url, String l_id, int code) {
        Map<String, String> map = new HashMap<>();
        map.put("l_id", l_id);
        map.put("token", UserInfo.instance(getActivity()).getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, code);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
        if (method == FOCUS_LIST) {
            FocusBean bean = GsonUtil.json2Bean(data, FocusBean.class);
            if (pageIndex == 1) {
                list.clear();
            }
            list.addAll(bean.getData().getCollect());
            tv_nodate.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
        if (method == FOCUS_LIST && pageIndex > 1) {
            pageIndex--;
        } else if ((method == FOCUS || method == UNFOCUS) && pendingFocus != null) {
            pendingFocus.setIs_collect(method == UNFOCUS ? "1" : "2");
            pendingFocus = null;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        collectList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex++;
        collectList();
    }

    private class MyAdapter extends BaseAdapter {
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
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_classfocus, null);
            }
            final FocusBean.DataBean.CollectBean item = list.get(position);
            final ImageView iv_focus = (ImageView) convertView.findViewById(R.id.iv_focus);
            ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getName());
            EaseUserUtils.setPicBackgroud(getActivity(), iv_pic, item.getPortrait());
            iv_focus.setImageResource("1".equals(item.getIs_collect()) ? R.drawable.class_guanzhu : R.drawable.class_weiguanzhu);
            iv_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean followed = "1".equals(item.getIs_collect());
                    pendingFocus = item;
                    focus(followed ? UrlConfig.discollectClass() : UrlConfig.collectClass(), item.getL_id(), followed ? UNFOCUS : FOCUS);
                    item.setIs_collect(followed ? "2" : "1");
                    iv_focus.setImageResource(followed ? R.drawable.class_weiguanzhu : R.drawable.class_guanzhu);
                }
            });
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(item.getIs_show())) {
                        ToastUtils.makeShortText(getActivity(), "他还不是讲师");
                    } else {
                        startActivity(new Intent(getActivity(), OtherCenterActivity.class).putExtra("l_id", item.getL_id()));
                    }
                }
            });
            convertView.findViewById(R.id.line).setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
