/*
 * Shows one paged list of the signed-in user's orders in a pull-to-refresh list, fetched with
 * fixed type and status filters. Every load goes through hasPayListInterface, which posts the
 * request with code 10004. backSuccessHttp then parses the reply and either replaces or extends
 * the shared list that the adapter renders. Pulling down sets isRefresh and page one, and pulling
 * up clears isRefresh and advances pageIndex. backFailureHttp steps the page back when a load-more
 * fails, and tapping a row opens WaitSendActivity with the token and the row's order id.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyWaitSendAdapter;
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

/**
 * 待发货
 */
public class MySelfOrderWaitSendFragment extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView list_order_haspay;
    private TextView iv_gotobuy;
    private MyWaitSendAdapter adapter;
    private ArrayList<_SellOrderBean.Data> list ;
    private UserInfo info;

    /**
     * True when the next successful reply should replace the list rather than append to it; only
     * the two pull handlers change it.
     */
    private boolean isRefresh = true;
    /**
     * One-based page number sent as the page parameter; setUserVisibleHint, onResume and pull-down
     * each reset it to 1.
     */
    private int pageIndex =1;
    private LinearLayout no_order;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_haspayorder,container,false);
        initView(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads page one whenever the fragment is reported visible; a report of being hidden
        // does nothing.
        if(isVisibleToUser){
            pageIndex=1;
            showWaitDialog();
            hasPayListInterface();
        }
    }

    @Override
    public void onResume() {
        // Page one is fetched again on every resume as well, including after returning from an
        // activity started here.
        pageIndex=1;
        showWaitDialog();
        hasPayListInterface();
        super.onResume();
    }

    /**
     * 待发货
     */
    private void hasPayListInterface() {
        // For a page-one load the old rows are dropped before the request goes out, whatever
        // isRefresh holds; list is null only before initView has run, so the guard skips the clear
        // then.
        if(pageIndex==1&&list!=null){
            list.clear();
            adapter.notifyDataSetChanged();
        }
        // The token is read from UserInfo on each call rather than reused from initView.
        info = UserInfo.instance(getActivity());
        String url = UrlConfig.getOrders();
        Map<String,String> map = new HashMap<String,String>();
        map.put("token",info.getToken());
        map.put("type","1");
        map.put("status","2");
        map.put("page",pageIndex+"");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,getActivity(),url,map,this,10004);
    }

    /**
     * 初始化控件
     * @param view
     */
    private void initView(View view) {
        //解析token
        info = UserInfo.instance(getActivity());
        // This same list object is handed to the adapter below, so clearing or filling it and then
        // calling notifyDataSetChanged is how the visible rows change.
        list = new ArrayList<_SellOrderBean.Data>();
        //下拉查询控件
        list_order_haspay = (PullToRefreshListView) view.findViewById(R.id.list_order_unpay);
        no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
        PullToRefreshViewUtils.setText(list_order_haspay,getActivity(),0);
        list_order_haspay.setOnRefreshListener(this);

        iv_gotobuy = (TextView) view.findViewById(R.id.iv_gotobuy_collect);
        //待发货的商品
        adapter = new MyWaitSendAdapter(list,getActivity(),this);
        list_order_haspay.setAdapter(adapter);
        list_order_haspay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row in position, so one is subtracted
                // to index list; a tap reported at position 1 reads list.get(0).
                int newPosition = position-1;
                _SellOrderBean.Data data = list.get(newPosition);
                Intent intent = new Intent(getActivity(),WaitSendActivity.class);
                intent.putExtra("token",info.getToken());
                intent.putExtra("order_id",data.id);
                startActivity(intent);
            }
        });
        iv_gotobuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    _SellOrderBean bean;
    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        // Ends the pull animation for any reply, before the request code is checked.
        if(list_order_haspay.isRefreshing()){
            list_order_haspay.onRefreshComplete();
        }
        switch (method){
            case 10004:
                //待发货
                Log.e("待发货",data);
                try {
                    String status = ParserUtil.parserStateMessage(data).getString("status");
                    if(status.equals("0")){
                        bean = GsonUtil.json2Bean(data,_SellOrderBean.class);
                        List<_SellOrderBean.Data> dataList = bean.data;
                        // A pull-up page is appended: with 10 rows shown and a 10-row second page
                        // the list grows to 20, while a pull-down clears first so only the new
                        // page remains.
                        if(isRefresh){
                            list.clear();
                        }
                        list.addAll(dataList);
                        // The empty-state panel is shown only when no rows remain after the merge.
                        if(list.size()!=0)
                            no_order.setVisibility(View.GONE);
                        if(list.size() == 0){
                            no_order.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 10005 carries a status and message; status "0" triggers a fresh list request
            // with the current pageIndex and isRefresh, and any other status shows the message as
            // a toast.
            case 10005:
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    if(status.equals("0")){
                        hasPayListInterface();
                    }else{
                        ToastUtils.makeShortText(getActivity(),msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        // A failed load-more rolls the page back, so a failure at pageIndex 3 leaves 2 and the
        // next pull-up asks for page 3 again; failures on page one keep the number.
        if(method==10004&&!isRefresh&&pageIndex>1){
            pageIndex--;
        }
        if(list_order_haspay.isRefreshing()){
            list_order_haspay.onRefreshComplete();
        }
        super.backFailureHttp(data,method);
    }

    @Override
    public void myClick(View view, int type) {

    }

    @Override
    public void myViewPosition(View view, int position, int type) {}
    @Override
    public void myViewPosition(int position, int type) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        pageIndex=1;
        hasPayListInterface();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        ++pageIndex;
        hasPayListInterface();
    }
}
