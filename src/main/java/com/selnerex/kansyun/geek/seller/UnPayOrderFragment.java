/*
 * Lists orders fetched page by page from UrlConfig.getOrders, with fixed filters type "2" and
 * status "1", in a pull-to-refresh list. Loading starts from setUserVisibleHint, not onCreateView:
 * each time the fragment becomes visible it resets to page 1 and requests again. Pull-down
 * restarts at page 1 and pull-up requests the next page. Replies are tagged 10004 and handled in
 * backSuccessHttp, which replaces or appends rows depending on isRefresh.
 */
package com.selnerex.kansyun.geek.seller;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyOrderAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class UnPayOrderFragment extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {

    private ArrayList<_SellOrderBean.Data> list;
    _SellOrderBean bean;
    /**
     * Built with this fragment as its ItemClicker, so item events arrive at the empty callbacks
     * below.
     */
    private MyOrderAdapter adapter;
    private PullToRefreshListView list_order_haspay;
    private LinearLayout no_order;
    private UserInfo info;
    private boolean isRefresh = true;
    private int pageIndex = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        info = UserInfo.instance(getActivity());
        View view = inflater.inflate(R.layout.fragment_seller_unpayorder, container, false);
        initView(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            pageIndex = 1;
            showWaitDialog();
            unPayListInterface();
        }
    }

    private void unPayListInterface() {
        // list is null until initView runs, so a call made before the view exists skips the clear;
        // otherwise page 1 empties the list before sending.
        if (pageIndex == 1 && list != null) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        info = UserInfo.instance(getActivity());
        String url = UrlConfig.getOrders();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        // type and status are sent as fixed values for every page.
        map.put("type", "2");
        map.put("status", "1");
        map.put("page", pageIndex + "");
        // 10004 tags the request so that both callbacks can recognize the reply.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, 10004);
    }

    private void initView(View view) {

        list = new ArrayList<_SellOrderBean.Data>();
        list_order_haspay = (PullToRefreshListView) view.findViewById(R.id.list_order_unpay);
        no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
        PullToRefreshViewUtils.setText(list_order_haspay, getActivity(), 0);
        list_order_haspay.setOnRefreshListener(this);
        adapter = new MyOrderAdapter(list, getActivity(), this);
        list_order_haspay.setAdapter(adapter);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        Log.e("unpay", data);
        // The pull animation is ended for any reply code, before dispatch.
        if (list_order_haspay.isRefreshing()) {
            list_order_haspay.onRefreshComplete();
        }
        switch (method) {
            case 10004:
                try {
                    // Only status "0" changes the list; other statuses and JSONExceptions leave it
                    // untouched without a message.
                    if (ParserUtil.parserStateMessage(data).getString("status").equals("0")) {
                        bean = GsonUtil.json2Bean(data, _SellOrderBean.class);
                        List<_SellOrderBean.Data> orderList = bean.data;
                        // After a pull-up, isRefresh is false and these orders are appended. After
                        // a pull-down, or while isRefresh still holds its initial true, they
                        // replace the list.
                        if (isRefresh) {
                            list.clear();
                        }
                        list.addAll(orderList);
                        // The empty panel tracks the whole list: it shows only if no orders at all
                        // are held after this reply.
                        if (list.size() != 0) {
                            no_order.setVisibility(View.GONE);
                        }
                        if (list.size() == 0) {
                            no_order.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 10005:
                try {
                    Bundle mBundle = ParserUtil.parserStateMessage(data);
                    String state = mBundle.getString("status");
                    String msg = mBundle.getString("msg");
                    // On a 10005 reply, status "0" reloads the current page; anything else shows
                    // msg as a toast.
                    if (state.equals("0")) {
                        unPayListInterface();
                    } else {
                        ToastUtils.makeShortText(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        if (list_order_haspay.isRefreshing()) {
            list_order_haspay.onRefreshComplete();
        }
        // Undoes a pull-up's increment, but never below 1. A failed request for page 2 returns
        // pageIndex to 1, and the next pull-up asks for page 2 again.
        if (method == 10004 && !isRefresh && pageIndex > 1) {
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

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        pageIndex = 1;
        unPayListInterface();

    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        pageIndex++;
        unPayListInterface();

    }
}
