/*
 * Shows the buyer's completed orders as a paged pull-to-refresh list. Each load goes through
 * hasDoneListInterface, which posts the page request under code 10004, and the reply comes back to
 * backSuccessHttp. That method either replaces or appends rows depending on isRefresh, then
 * toggles the empty-state view. The visibility, resume and pull-down paths reset pageIndex to 1,
 * and pull-up advances it. Adapter button clicks arrive in myViewPosition, which either repacks an
 * order into a new checkout or opens the after-sales screen for it.
 */
package com.selnerex.kansyun.mp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyHasDoneAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.BuyCarProduct;
import com.selnerex.kansyun.bean.BuyCarStore;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.home.HomeActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.mypersonal.AddRight;
import com.selnerex.kansyun.mypersonal.ToOrderActivity;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/*
 * 描述：我的已完成
 */
public class MySelfOrdeHasDone extends BaseFragment implements ItemClicker,PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView list_order_unpay;
    private MyHasDoneAdapter adapter;
    private UserInfo info;
    /**
     * Decides whether a successful reply replaces the rows (true) or is appended after them
     * (false, set only by pull-up).
     */
    private boolean isRefresh = true;
    /**
     * Static, so it is shared by every instance of this class; initView creates a new list each
     * time and hands it to the adapter, so the adapter and the handlers below work on the same
     * list.
     */
    private static ArrayList<_SellOrderBean.Data> list;
    private LinearLayout no_order;
    private ImageView iv_gotobuy;
    _SellOrderBean bean;
    /**
     * 1-based page number sent as "page"; it is reset to 1 by every path except pull-up.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hasdoneorder,
                container, false);
        initView(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs each time the tab becomes visible and always reloads from page 1. It can run
        // before onCreateView, which is why hasDoneListInterface checks list and adapter for null.
        if (isVisibleToUser) {
            pageIndex = 1;
            showWaitDialog();
            hasDoneListInterface();
        }
    }

    private void initView(View view) {
        info = UserInfo.instance(getActivity());
        list = new ArrayList<_SellOrderBean.Data>();
        list_order_unpay = (PullToRefreshListView) view.findViewById(R.id.list_order_unpay);
        no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
        PullToRefreshViewUtils.setText(list_order_unpay, getActivity(), 0);
        list_order_unpay.setOnRefreshListener(this);
        iv_gotobuy = (ImageView) view.findViewById(R.id.iv_gotobuy);
        adapter = new MyHasDoneAdapter(list, getActivity(), this);
        list_order_unpay.setAdapter(adapter);
        list_order_unpay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // the pull-to-refresh header occupies the first row
                position = position - 1;
                _SellOrderBean.Data data = list.get(position);
                Intent intent = new Intent(getActivity(), OrderDetail.class);
                intent.putExtra("token", info.getToken());
                intent.putExtra("order_id", data.id);
                startActivity(intent);
            }
        });

        iv_gotobuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), HomeActivity.class));
            }
        });
    }

    private void hasDoneListInterface() {
        // The user info is re-read on each call so the token sent is the current one.
        info = UserInfo.instance(getActivity());
        // On page 1 the rows are cleared before the request goes out, so a first-page load always
        // replaces the list even when isRefresh is false. For example, after pulling up to page 3
        // and then reopening the tab, the list is emptied and page 1 is added to an empty list.
        if (pageIndex == 1&&list!=null) {
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        String url = UrlConfig.BASE_URL + "index.php?g=api&m=order&a=getlist";
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        map.put("type", "1");
        map.put("status", "4");
        map.put("page", pageIndex + "");
        // Request code 10004 is what routes the reply to the first case in backSuccessHttp and
        // backFailureHttp.
        AnsynHttpRequest.requestGetOrPost(1, getActivity(), url, map, this,10004);
    }

    @Override
    public void onResume() {
        // Reloads from page 1 and replaces the list, so returning to this screen shows the first
        // page.
        isRefresh = true;
        pageIndex = 1;
        hasDoneListInterface();
        super.onResume();
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        // Stopping the refresh spinner before the switch ends it for every request code, including
        // replies that fail to parse.
        if (list_order_unpay.isRefreshing()) {
            list_order_unpay.onRefreshComplete();
        }
        switch (method) {
            case 10004:
                Log.e("买家已完成订单", data);
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    // Rows change only when the status is "0". Any other status leaves the list as
                    // it was.
                    if (bundle.getString("status").equals("0")) {
                        bean = GsonUtil.json2Bean(data, _SellOrderBean.class);
                        List<_SellOrderBean.Data> dataList = bean.data;
                        // Pull-up (isRefresh false) appends, so page 2 rows follow page 1.
                        // Pull-down and resume clear the list first.
                        if (isRefresh)
                            list.clear();
                        list.addAll(dataList);
                        // The empty-state view is shown only when the whole list is empty, not
                        // when a later page comes back empty.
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
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    if (status.equals("0")) {
                        // On success the current pageIndex is reloaded. This does not reset
                        // paging, so the list is cleared only if the current page is 1.
                        hasDoneListInterface();
                    }else {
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
        if (list_order_unpay.isRefreshing()) {
            list_order_unpay.onRefreshComplete();
        }
        // A failed pull-up steps back so the same page is requested again next time.
        if (method == 10004 && !isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        super.backFailureHttp(data, method);
    }

    @Override
    public void myClick(View view, int type) {
    }

    /**
     * Called by the adapter with the row position and the kind of button pressed: 0 is buy again
     * and 1 is after-sales.
     */
    @Override
    public void myViewPosition(int position, int type) {
        switch (type) {
            case 0: // 再次购买
                // Resetting paging here means the reload in onResume, when the user comes back,
                // starts from page 1.
                pageIndex = 1;
                String sel_shopName = list.get(position).sel_shopName;
                String sel_id2 = list.get(position).sel_id;
                // Buy again wraps the whole order as a single store entry whose products mirror
                // each order line, carrying image, name, seller, crate, price, unit and the two
                // item ids.
                BuyCarStore buyAgain=new BuyCarStore();
                buyAgain.setName(sel_shopName);
                buyAgain.setSel_id(sel_id2);
                List<BuyCarStore> buyagainList=new ArrayList<BuyCarStore>();
                List<BuyCarProduct> products=new ArrayList<BuyCarProduct>();
                products.clear();
                for (int j = 0; j < list.get(position).order_info.size(); j++) {
                    BuyCarProduct product=new BuyCarProduct();
                    _SellOrderBean.Data.Order_info order_info = list.get(position).order_info.get(j);
                    product.setEdition_img1(order_info.edition_img1);
                    product.setG_name(order_info.g_name);
                    product.setSel_id(order_info.sel_id);
                    product.setCrate(order_info.crate);
                    product.setYd_mprice(order_info.yd_mprice);
                    product.setYd_unit(order_info.yd_unit);
                    product.setYd_id(order_info.yd_id);
                    product.setSg_id(order_info.sg_id);
                    products.add(product);
                }
                buyAgain.setProducts(products);
                buyagainList.add(buyAgain);
                Gson gson = new Gson();
                String goodsinfos=gson.toJson(buyagainList)
                        .toString();
                System.out.println("打印再次购买数据="+goodsinfos);
                Intent intent = new Intent(getActivity(), ToOrderActivity.class);
                // The cast selects the Serializable overload of putExtra, so ToOrderActivity
                // receives the one-store list under "toorderlist".
                intent.putExtra("toorderlist", (Serializable) buyagainList);
                startActivity(intent);
                break;

            case 1:   //售后
                pageIndex = 1;
                String sel_id = list.get(position).sel_id;
                String order_number = list.get(position).order_number;
                // The after-sales screen is identified by the order number plus the seller id of
                // that row.
                Intent intent1 = new Intent(ctx, AddRight.class);
                intent1.putExtra("order_number", order_number);
                intent1.putExtra("sel_id",sel_id);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // Pull-down always starts over at page 1 and replaces the rows.
        pageIndex = 1;
        hasDoneListInterface();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // For example, going from page 2, this requests page 3 and appends the result. If the
        // request fails, backFailureHttp moves pageIndex back to 2.
        pageIndex++;
        hasDoneListInterface();
    }
}
