/*
 * Shows the seller's shipped orders in a pull-to-refresh list. It loads pages with type "2" and
 * status "3" under request id 10004. pageIndex and isRefresh control whether a reply replaces or
 * extends the rows, and a failed load-more rolls the page back. Row callbacks do nothing.
 */
package com.selnerex.kansyun.seller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.SellerHasSendOrderAdapter;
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

public class HasSendOrderFragment extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {


    private UserInfo info;
    private PullToRefreshListView list_order_haspay;
    private SellerHasSendOrderAdapter adapter;
    private ArrayList<_SellOrderBean.Data> list;
    _SellOrderBean bean;
    private LinearLayout no_order;
    private boolean isRefresh = true;
    /**
     * One-based page number sent as "page"; pull-up raises it and backFailureHttp lowers it again
     * when that load fails.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	 info = UserInfo.instance(getActivity());
        View view = inflater.inflate(R.layout.fragment_seller_hassendorder, container, false);
        initView(view);

        return view;
    }
    
    
    /**
     * Each time the fragment becomes visible, it shows the wait dialog and reloads page one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	if (isVisibleToUser) {
    		pageIndex = 1;
        	showWaitDialog();
        	hasSendListInterface();
    	}
    }
    /**
     * On page one the rows are cleared and the adapter is notified at once, so the old orders
     * disappear while the request is in flight.
     */
    private void hasSendListInterface() {
    	 if (pageIndex == 1 && list != null) {
             list.clear();
             adapter.notifyDataSetChanged();
         }
    	 info = UserInfo.instance(getActivity());
    	 String url = UrlConfig.BASE_URL + "index.php?g=api&m=order&a=getlist";
         Map<String, String> map = new HashMap<String, String>();
         map.put("token", info.getToken());
         map.put("type", "2");
         map.put("status", "3");
         map.put("page", pageIndex + "");
         AnsynHttpRequest.requestGetOrPost(1, getActivity(), url, map, this, 10004);
    }
	private void initView(View view) {
			
		list=new ArrayList<_SellOrderBean.Data>();
		list_order_haspay=(PullToRefreshListView) view.findViewById(R.id.list_order_unpay);
		no_order=(LinearLayout) view.findViewById(R.id.ll_no_order);
		PullToRefreshViewUtils.setText(list_order_haspay, getActivity(), 0);


        list_order_haspay.setOnRefreshListener(this);
        adapter=new SellerHasSendOrderAdapter(list, getActivity(), this);
        list_order_haspay.setAdapter(adapter);
		
	}
	@Override
	public void backSuccessHttp(String data, int requestId) {
		super.backSuccessHttp(data, requestId);
        if (list_order_haspay.isRefreshing()){
        	list_order_haspay.onRefreshComplete();
        }
		switch (requestId) {
		case 10004:
			try {
				Bundle bundle = ParserUtil.parserStateMessage(data);
				String status = bundle.getString("status");

				// Only status "0" updates the rows. When isRefresh is true the reply replaces
				// them; otherwise it is appended after the earlier pages.
				if (status.equals("0")) {
					bean=GsonUtil.json2Bean(data, _SellOrderBean.class);	
					List<_SellOrderBean.Data> dataList = bean.data;
					if(isRefresh){
						list.clear();
		        	}
		        	list.addAll(dataList);
		        	// The empty-state layout is visible only when no rows remain after the merge.
		        	if(list.size()!=0){
		        		no_order.setVisibility(View.GONE);
		        	}
		        	if(list.size()==0){
		        		no_order.setVisibility(View.VISIBLE);
		        	}
						
						adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

        // A 10005 reply with status "0" reloads the current page; otherwise the server message is
        // shown as a toast.
        case 10005:
            try {
                Bundle bundle = ParserUtil.parserStateMessage(data);
                String status = bundle.getString("status");
                String msg = bundle.getString("msg");
                if (status.equals("0")) {
                	hasSendListInterface();
                } else ToastUtils.makeShortText(getActivity(), msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            break;
		}
	}

	@Override
	public void backFailureHttp(String data, int requestId) {
        if (list_order_haspay.isRefreshing()){
        	list_order_haspay.onRefreshComplete();
        }
		// A failed pull-up steps pageIndex back, for example from 2 to 1, so the next pull-up
		// requests page 2 again.
		if (requestId == 10004 && !isRefresh && pageIndex > 1) {
			pageIndex--;
		}
		super.backFailureHttp(data, requestId);
	}

	@Override
	public void myClick(View view, int pos) {
		
	}

	@Override
	public void myViewPosition(int position, int type) {
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
        pageIndex = 1;
        hasSendListInterface();
	}

	/**
	 * Pull-up sets isRefresh to false so the next page is appended rather than replacing the rows.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh=false;
		pageIndex++;
		hasSendListInterface();
		
	}

}
