/*
 * Shows the user's sell-rights orders (request type 1) as a paged pull-to-refresh list. Pulling
 * down or becoming visible goes back to page 1, and pulling up moves to the next page. getData
 * posts the token, type and page, and backSuccessHttp handles the reply. It either parses the
 * reply into the shared list and data2 and rebuilds the adapter, or shows the empty-order view.
 * isRefresh and pageIndex are shared by the pull handlers, the parser and the failure handler, so
 * they must be set before getData is called.
 */
package com.selnerex.kansyun.personalcenter.order;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.SellRightAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellRightOrderBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MySelfOrderRightFragment extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView>{
    View view;
    private LinearLayout ll_no_order;

    /**
     * True after a pull-down and false after a pull-up; it decides whether parsing replaces the
     * list or appends to it.
     */
    private boolean isRefresh=true;
    /**
     * One-based page number sent to the server; the pull handlers move it, and a failed load-more
     * rolls it back.
     */
    private int pageIndex=1;
    // 出售权利
    @Bind(R.id.sell_pulltorefresh_rights)
    PullToRefreshListView sell_pulltorefresh_rights;
    SellRightAdapter adapter;
    _SellRightOrderBean bean;
    private _SellRightOrderBean.Data data2;
    /**
     * Holds the rows gathered across pages; it is created on the first parsed reply and stays null
     * until then.
     */
    private List<_SellRightOrderBean.Data.Complian> list;
    private UserInfo info;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rightorder, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        getData();
        return  view;
    }
    public void onrefresh() {
        getData();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the first page is reloaded under a wait dialog.
        if (isVisibleToUser){
            pageIndex=1;
            showWaitDialog();
            getData();
        }
    }
    private void initView(View view) {
        info=UserInfo.instance(getActivity());
        ll_no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
        sell_pulltorefresh_rights = (PullToRefreshListView) view.findViewById(R.id.sell_pulltorefresh_rights);
        PullToRefreshViewUtils.setText(sell_pulltorefresh_rights,getActivity(),0);
        sell_pulltorefresh_rights.setOnRefreshListener(this);

    }

    /**
     * type=1:出售权利
     */

    private void getData() {
        info=UserInfo.instance(getActivity());
        String token=info.getToken();
        // On page 1 the old rows are dropped at once, so the list shows empty while the request is
        // in flight.
        if(pageIndex==1){
            if (list!=null){
                list.clear();
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }

        }
        String url = UrlConfig.getSafe();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "1");
        // The page is sent as a string, e.g. pageIndex 3 becomes "3".
        map.put("page", ""+pageIndex);
        // The request is tagged HTTP_GET_SAFE so the success and failure callbacks can recognise
        // it.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this,HttpStaticApi.HTTP_GET_SAFE);

    }
    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // Also ends the pull spinner, so the wait dialog and any refresh gesture finish together.
        if (sell_pulltorefresh_rights.isRefreshing()){
            sell_pulltorefresh_rights.onRefreshComplete();
        }

    }
    @Override
    public void backSuccessHttp(String result, int method) {
        super.backSuccessHttp(result, method);
        switch (method) {
            case  HttpStaticApi.HTTP_GET_SAFE:
                Log.e("wpf","维权返回结果="+result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    int count=jsonObject.getInt("count");
                    // Status 1 counts as an error and only its message is shown; count is read
                    // before this check, so a reply without count throws and is only logged.
                    if (status == 1) {
                        ToastUtils.ShowToast(UIUtils.getContext(), jsonObject.getString("msg"));
                    } else {
                        if (count!=0){
                            parseJosnResult(result);
                            // A new adapter is set for every page but holds the same list, so the
                            // view shows all gathered rows.
                            adapter = new SellRightAdapter(getActivity(), data2, list);
                            sell_pulltorefresh_rights.setAdapter(adapter);
                        }else {
                            // An empty later page leaves the rows already shown in place.
                            if(pageIndex==1){ll_no_order.setVisibility(View.VISIBLE);}
                            dismissDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void backFailureHttp(String data, int method) {
        // Undoes the increment from a failed pull-up, e.g. page 3 fails, pageIndex returns to 2,
        // and the next pull-up asks for page 3 again.
        if(method==HttpStaticApi.HTTP_GET_SAFE&&!isRefresh&&pageIndex>1){
            pageIndex--;
        }
        super.backFailureHttp(data, method);
    }
    protected void parseJosnResult(String result) {
        bean = GsonUtil.json2Bean(result.toString(), _SellRightOrderBean.class);
        data2= bean.data;
        List<_SellRightOrderBean.Data.Complian> data=bean.data.complian;
        if (list == null) {
            list = new ArrayList<_SellRightOrderBean.Data.Complian>();
        }
        // Example: with 10 rows shown, a load-more of 10 gives 20 rows, while a pull-down keeps
        // only the new rows.
        if(isRefresh)
            list.clear();//清空previous data
        list.addAll(data);//add new data
        if(list.size()!=0){
            ll_no_order.setVisibility(View.GONE);
        }
        if (list.size()==0){
            ll_no_order.setVisibility(View.VISIBLE);
        }
    dismissDialog();
    }

    /**
     * Item callbacks from the adapter are ignored here.
     */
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
        // 下拉刷新
        isRefresh=true;
        pageIndex=1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉加载
        isRefresh=false;
        // The page is advanced before the request; backFailureHttp steps it back if the request
        // fails.
        pageIndex++;
        getData();
    }
}
