/*
 * Shows the seller's paid orders in a pull-to-refresh list and lets the seller ship one by
 * entering an express company and tracking number in a popup. Each list load sends the token, type
 * "2", status "2" and the page number under request id 10004. backSuccessHttp parses the reply
 * into _SellOrderBean and either replaces or extends the rows, depending on isRefresh. The fields
 * pageIndex and isRefresh are shared by the pull handlers, the visibility and resume hooks, the
 * failure handler and the popup, so callers set them before calling hasPayListInterface. Shipping
 * posts directly through xUtils HttpUtils, then reloads page one here and asks the host activity
 * to reload its own list.
 */
package com.selnerex.kansyun.seller.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.SearchAutoAdapter;
import com.selnerex.kansyun.adapter.SellerHasPayOrderAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellOrderBean;
import com.selnerex.kansyun.geek.OrderManagerSellerActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.SearchAutoData;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HasPayedOrderFragment extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {


    /**
     * Root view of the fragment, kept so the shipping popup can use it as its anchor in
     * showAtLocation.
     */
    private View view;
    private UserInfo info;
    private PullToRefreshListView list_order_haspay;
    private SellerHasPayOrderAdapter adapter;
    private ArrayList<_SellOrderBean.Data> list;
    /**
     * Holds the most recently parsed list response; only its data rows are copied into list.
     */
    _SellOrderBean bean;
    private LinearLayout no_order;
    /**
     * True means the next successful load replaces the rows; false means it appends them to the
     * rows already shown.
     */
    private boolean isRefresh = true;
    /**
     * One-based page number sent as the "page" parameter.
     */
    private int pageIndex = 1;
    /**
     * Used both as the SharedPreferences file name and as the key inside it that holds the
     * comma-separated express company history.
     */
    public static final String SEARCH_HISTORY = "search_history";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        info = UserInfo.instance(getActivity());
        view = inflater.inflate(R.layout.fragment_seller_haspayorder, container, false);
        initView(view);

        return view;
    }

    /**
     * Reloads from page one each time the fragment becomes visible to the user. isRefresh is left
     * as it is, but the page-one clear inside hasPayListInterface still drops the old rows.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            pageIndex = 1;
            showWaitDialog();
            hasPayListInterface();
        }
    }

    /**
     * Also reloads page one on every resume, so a fragment that becomes visible and resumes at the
     * same time can send two identical requests.
     */
    @Override
    public void onResume() {
        pageIndex = 1;
        showWaitDialog();
        hasPayListInterface();
        super.onResume();
    }

    private void initView(View view) {
        list = new ArrayList<_SellOrderBean.Data>();
        list_order_haspay = (PullToRefreshListView) view.findViewById(R.id.list_order_unpay);
        no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
        PullToRefreshViewUtils.setText(list_order_haspay, getActivity(), 0);
        list_order_haspay.setOnRefreshListener(this);
        // The adapter is built on the same list instance, so later clear and addAll calls show up
        // once notifyDataSetChanged is called.
        adapter = new SellerHasPayOrderAdapter(list, getActivity(), this);
        list_order_haspay.setAdapter(adapter);

    }


    /**
     * Builds and sends the list request for the current pageIndex. On page one the rows are
     * cleared first, so results from an earlier pass never mix with the new first page. The
     * adapter is not notified here; the view updates when the response arrives. Example: after two
     * pull-ups pageIndex is 3 and the request carries page "3".
     */
    private void hasPayListInterface() {
        info = UserInfo.instance(getActivity());
        if (pageIndex == 1 && list != null) {
            list.clear();
        }
        String url = UrlConfig.BASE_URL + "index.php?g=api&m=order&a=getlist";
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        map.put("type", "2");
        map.put("status", "2");
        map.put("page", pageIndex + "");
        // 10004 is the request id that backSuccessHttp and backFailureHttp match to recognise this
        // list reply.
        AnsynHttpRequest.requestGetOrPost(1, getActivity(), url, map, this, 10004);
    }

    @Override
    public void backSuccessHttp(String data, int requestId) {
        super.backSuccessHttp(data, requestId);
        Log.e("已支付", data);
        // The refresh indicator is finished before the request id is checked, so a pull gesture
        // ends on any reply.
        if (list_order_haspay.isRefreshing()) {
            list_order_haspay.onRefreshComplete();
        }
        switch (requestId) {
            case 10004:
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    String status = bundle.getString("status");

                    // Only status "0" changes the list. Any other status leaves the current rows
                    // and the empty view untouched.
                    if (status.equals("0")) {
                        bean = GsonUtil.json2Bean(data, _SellOrderBean.class);
                        List<_SellOrderBean.Data> dataList = bean.data;
                        // A pull-down replaces the rows and a pull-up appends them. Example: 10
                        // rows shown plus a page-two reply of 10 rows gives 20 rows.
                        if (isRefresh) {
                            list.clear();
                        }
                        list.addAll(dataList);
                        // The empty-state layout is hidden when at least one row exists and shown
                        // when none do.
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

            // A 10005 reply with status "0" reloads the list with the current pageIndex; any other
            // status shows the server message as a toast.
            case 10005:
                try {
                    Bundle bundle = ParserUtil.parserStateMessage(data);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    if (status.equals("0")) {
                        hasPayListInterface();
                    } else ToastUtils.makeShortText(getActivity(), msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int requestId) {
        Log.e("已支付", data);
        if (list_order_haspay.isRefreshing()) {
            list_order_haspay.onRefreshComplete();
        }
        // Rolls back a failed load-more so the next pull-up asks for the same page again. Example:
        // pageIndex 3 fails, drops to 2, and the next pull-up requests 3 again. Page one and
        // pull-down loads are never rolled back.
        if (requestId == 10004 && !isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        super.backFailureHttp(data, requestId);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page one and replaces the rows.
        isRefresh = true;
        pageIndex = 1;
        hasPayListInterface();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up moves to the next page and appends; backFailureHttp undoes the increment if that
        // request fails.
        isRefresh = false;
        pageIndex++;
        hasPayListInterface();
    }

    @Override
    public void myClick(View view, int pos) {

    }

    /**
     * Type 0 opens the shipping popup for the row at position; every other type is ignored.
     * position is final because the popup's request reads list.get(position) later.
     */
    @Override
    public void myViewPosition(final int position, int type) {

        switch (type) {
            case 0:
                View.OnClickListener onclick = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                    }
                };

                // Local popup class that captures position, list, info and pageIndex from the
                // enclosing fragment; it collects the express company (with a history dropdown)
                // and the tracking number.
                class ConfirmSendWindow extends PopupWindow implements android.view.View.OnClickListener {

                    private EditText mAutoEdit;
                    private EditText mAutoEdit2;
                    private SearchAutoAdapter mSearchAutoAdapter;
                    private ListView mAutoListView;
                    private TextView mSearchButtoon;
                    private TextView tv_confirm_ok;
                    private View view;
                    private Activity ctx;

                    @SuppressWarnings("deprecation")
                    public ConfirmSendWindow(Activity ctx, View.OnClickListener onclick) {
                        super(ctx);
                        this.ctx = ctx;
                        view = View.inflate(ctx, R.layout.alert_confirmsend, null);
                        setContentView(view);
                        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        setFocusable(true);
                        setAnimationStyle(R.style.popwin_anim_style);
                        mAutoEdit = (EditText) view.findViewById(R.id.auto_edit);
                        mAutoEdit2 = (EditText) view.findViewById(R.id.auto_edit2);
                        ColorDrawable dw = new ColorDrawable(0);
                        setBackgroundDrawable(dw);
                        // Dims the activity window to 40% opacity while the popup is open; the
                        // dismiss listener set by the caller restores it to 1.
                        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
                        lp.alpha = 0.4f;
                        ctx.getWindow().setAttributes(lp);
                        // a touch released above the dialog content closes the window
                        view.setOnTouchListener(new View.OnTouchListener() {
                            public boolean onTouch(View v, MotionEvent event) {
                                // The measured height of rl_confirm_getgood is compared with the
                                // touch y, which is relative to the popup's root view.
                                int height = view.findViewById(R.id.rl_confirm_getgood).getMeasuredHeight();
                                int y = (int) event.getY();
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (y < height) {
                                        dismiss();
                                    }
                                }
                                // Returning false lets the touch go on to the child views, so taps
                                // on the fields and buttons still work.
                                return false;
                            }
                        });
                        initView();
                    }

                    private void initView() {
                        tv_confirm_ok = (TextView) view.findViewById(R.id.tv_confirm_ok);
                        tv_confirm_ok.setOnClickListener(this);
                        mSearchAutoAdapter = new SearchAutoAdapter(getActivity(), 6, this);
                        mAutoListView = (ListView) view.findViewById(R.id.auto_listview);
                        mAutoListView.setAdapter(mSearchAutoAdapter);
                        mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                                // Choosing a history entry copies its text into the company field,
                                // clicks the search button and hides the dropdown.
                                SearchAutoData data = (SearchAutoData) mSearchAutoAdapter.getItem(position);
                                mAutoEdit.setText(data.getContent());
                                mSearchButtoon.performClick();
                                mAutoListView.setVisibility(View.GONE);
                            }
                        });

                        mSearchButtoon = (TextView) view.findViewById(R.id.search_button);
                        mSearchButtoon.setOnClickListener(this);
                        mAutoEdit = (EditText) view.findViewById(R.id.auto_edit);
                        mAutoEdit2 = (EditText) view.findViewById(R.id.auto_edit2);

                        // Tapping the company field shows the dropdown and reloads the history
                        // from storage, so newly saved entries appear.
                        mAutoEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                mAutoListView.setVisibility(View.VISIBLE);
                                mSearchAutoAdapter.initSearchHistory();
                            }
                        });

                        mAutoEdit.addTextChangedListener(new TextWatcher() {


                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Each text change narrows the dropdown through the adapter's
                                // filter.
                                mSearchAutoAdapter.performFiltering(s);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    }


                    // stores the entered express company at the front of the comma-separated history
                    private void saveSearchHistory() {
                        SharedPreferences sp = getActivity().getSharedPreferences(
                                SEARCH_HISTORY, Context.MODE_PRIVATE);
                        // Seeds two default entries the first time the key is missing, so the
                        // dropdown has suggestions before anything is saved.
                        if (!sp.contains(SEARCH_HISTORY))
                            sp.edit().putString(SEARCH_HISTORY, "顺丰快递,圆通速递").commit();
                        String text = mAutoEdit.getText().toString().trim();
                        // An empty or all-space company name is not saved, although the defaults
                        // may already have been written above.
                        if (text.length() < 1)
                            return;
                        String tmpHistory = sp.getString(SEARCH_HISTORY, "");
                        // Moves the entered name to the front and drops its earlier copy. Example:
                        // stored "A,B," and text "B" splits into [A, B], becomes [B, A], and is
                        // written back as "B,A,". split drops the trailing empty entry, so the
                        // final comma does not add an empty item.
                        ArrayList<String> history = new ArrayList<String>(
                                Arrays.asList(tmpHistory.split(",")));
                        if (history.size() > 0) {
                            for (int i = 0; i < history.size(); i++) {
                                if (text.equals(history.get(i))) {
                                    history.remove(i);
                                    break;
                                }
                            }
                            history.add(0, text);
                        }

                        if (history.size() > 0) {
                            StringBuilder tmp = new StringBuilder();
                            for (int i = 0; i < history.size(); i++) {
                                tmp.append(history.get(i) + ",");
                            }
                            sp.edit().putString(SEARCH_HISTORY, tmp.toString())
                                    .commit();
                        } else {
                            sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
                        }
                    }


                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_confirm_ok:
                                String expressName = mAutoEdit.getText().toString();
                                String expressNum = mAutoEdit2.getText().toString();
                                // Both fields must be non-empty; the check does not trim, so a
                                // value of only spaces passes.
                                if (!"".equals(expressName) && !"".equals(expressNum)) {
                                    // Sets 10000 ms as the connection timeout and also as the
                                    // socket read timeout.
                                    HttpUtils httpUtils = new HttpUtils(10000);
                                    httpUtils.configSoTimeout(10000);
                                    String token = info.token;
                                    // The order id comes from the row that was tapped, read from
                                    // the list as it stands when the confirm button is pressed.
                                    String order_id = list.get(position).id;
                                    String url = UrlConfig.BASE_URL + "index.php?g=api&m=order&a=delivergoods";
                                    RequestParams params = new RequestParams();
                                    params.addBodyParameter("token", token);
                                    params.addBodyParameter("order_id", order_id);
                                    params.addBodyParameter("logic_name", expressName);
                                    params.addBodyParameter("logic_number", expressNum);
                                    httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            Log.e("dev", "发货返回结果=" + responseInfo.result);
                                            String result = responseInfo.result;
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                int status = jsonObject.getInt("status");
                                                String msg = jsonObject.getString("msg");
                                                // A status of 1 is treated as a rejection and shows
                                                // the server's message. Any other status counts as
                                                // success.
                                                if (status == 1) {
                                                    ToastUtils.ShowToast(UIUtils.getContext(), msg);
                                                } else {
                                                    ToastUtils.ShowToast(UIUtils.getContext(), "提交成功");
                                                    saveSearchHistory();
                                                    mSearchAutoAdapter.initSearchHistory();
                                                    // On success the history is saved and reloaded, this
                                                    // list restarts at page one, and the host activity
                                                    // reloads its list. The cast requires the host to be
                                                    // OrderManagerSellerActivity.
                                                    list.clear();
                                                    pageIndex = 1;
                                                    hasPayListInterface();
                                                    ((OrderManagerSellerActivity) getActivity()).hasDoneListInterface();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            // On a network failure only the library's message is
                                            // shown; the popup has already closed and the entered
                                            // values are not kept.
                                            ToastUtils.ShowToast(UIUtils.getContext(), msg);
                                        }
                                    });
                                    // The popup closes as soon as the request is queued, before
                                    // any reply. The dismiss listener therefore reloads page one
                                    // independently of the success path.
                                    dismiss();
                                } else {
                                    ToastUtils.ShowToast(UIUtils.getContext(), "快递公司或快递单号不能为空");
                                }
                                break;
                        }
                    }
                }

                ConfirmSendWindow win = new ConfirmSendWindow(getActivity(), onclick);
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.4f;
                getActivity().getWindow().setAttributes(lp);
                // Every way of closing the popup restores full window opacity and reloads page one
                // with isRefresh true.
                win.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        isRefresh = true;
                        pageIndex = 1;
                        hasPayListInterface();
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                    }
                });
                // Centers the popup in the window, using the fragment's root view only to locate
                // the window.
                win.showAtLocation(view, Gravity.CENTER, 0, 0);

                break;
        }

    }

}
