/*
 * Loads the seller's record list page by page from UrlConfig.sellerGetgdsrec and shows it in a
 * pull-to-refresh list. onCreateView wires up the list and adapter, then requests page 1; pulling
 * down restarts at page 1, and pulling up asks for the next page. Every request is a POST with the
 * token and page, tagged 10004, and backSuccessHttp routes the reply by that tag. The list is
 * shared with the adapter and changed in place, so each change ends with notifyDataSetChanged.
 */
package com.selnerex.kansyun.geek.seller;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.SellInoutRecordAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellerInoutRecordBean;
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

public class SellerInoutRecordFragment extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {
    private ArrayList<_SellerInoutRecordBean.Data> list;
    _SellerInoutRecordBean bean;
    @Bind(R.id.listview_myfocus)
    PullToRefreshListView lv_pulltorefresh_cashback;
    SellInoutRecordAdapter adapter;
    private UserInfo info;
    /**
     * Records which gesture made the last request: true for the first load and for pull-down,
     * false for pull-up. On success it decides between replace and append, and on failure whether
     * pageIndex rolls back.
     */
    private boolean isRefresh = true;
    private int pageIndex = 1;
    private TextView no_order;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cashback, container, false);
        ButterKnife.bind(this, view);
        info = UserInfo.instance(getActivity());
        // initView must run before the request, since the request path calls
        // adapter.notifyDataSetChanged and the reply appends to list, and both are created there.
        initView(view);
        showWaitDialog();
        cashBackRecordInterface();
        return view;
    }

    private void initView(View view) {
        info = UserInfo.instance(getActivity());
        lv_pulltorefresh_cashback = (PullToRefreshListView) view.findViewById(R.id.listview_myfocus);
        PullToRefreshViewUtils.setText(lv_pulltorefresh_cashback, getActivity(), 0);
        list = new ArrayList<>();
        lv_pulltorefresh_cashback.setOnRefreshListener(this);
        no_order = (TextView) view.findViewById(R.id.no_order);
        adapter = new SellInoutRecordAdapter(getActivity(), list);
        lv_pulltorefresh_cashback.setAdapter(adapter);
    }

    /**
     * On page 1 the list is emptied and the adapter is notified before sending, so old rows
     * disappear while the reply is pending.
     */
    private void cashBackRecordInterface() {
        info = UserInfo.instance(getActivity());
        if (pageIndex == 1 && list != null) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        String url = UrlConfig.sellerGetgdsrec();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("page", pageIndex + "");
        // 10004 is the request code, and it comes back as method in both callbacks.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, 10004);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        // The pull animation is stopped for any reply code, before the code is checked.
        if (lv_pulltorefresh_cashback.isRefreshing()) {
            lv_pulltorefresh_cashback.onRefreshComplete();
        }
        switch (method) {
            case 10004:
                Log.e("进货补货记录", data);
                try {
                    // Only status "0" is parsed. Any other status, or a JSONException (which is
                    // printed and dropped), leaves the list unchanged and shows nothing.
                    if (ParserUtil.parserStateMessage(data).getString("status").equals("0")) {
                        bean = GsonUtil.json2Bean(data, _SellerInoutRecordBean.class);
                        List<_SellerInoutRecordBean.Data> dataList = bean.data;
                        // After a pull-up to page 3, isRefresh is false, so these rows are
                        // appended after pages 1 and 2; after a pull-down they replace the whole
                        // list.
                        if (isRefresh) {
                            list.clear();
                        }
                        list.addAll(dataList);
                        // The empty notice follows the whole list: an empty first page shows it,
                        // but an empty page 3 below earlier rows keeps it hidden.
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
                    // A 10005 reply with status "0" reloads the current page; any other status
                    // shows the server's msg as a toast.
                    if (state.equals("0")) {
                        cashBackRecordInterface();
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
        if (lv_pulltorefresh_cashback.isRefreshing()) {
            lv_pulltorefresh_cashback.onRefreshComplete();
        }
        // A pull-up moves pageIndex from 1 to 2. If that request fails, it drops back to 1, so the
        // next pull-up asks for page 2 again.
        if (method == 10004 && !isRefresh) {
            pageIndex--;
        }
        super.backFailureHttp(data, method);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        pageIndex = 1;
        cashBackRecordInterface();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        pageIndex++;
        cashBackRecordInterface();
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
}
