/*
 * Searches geek-circle posts by keyword and shows them in a pull-to-refresh list, paging with
 * pull-up. Tapping 搜索 clears the old results, resets pageIndex to 1 and isRefresh to true, then
 * initData POSTs the token, keyword and page, with this activity as the callback. backSuccessHttp
 * checks the status, and parseResult appends the returned Listinfo entries to geekListInfo, the
 * list that backs the adapter. Pull-up sets isRefresh to false, advances the page and repeats the
 * request with the stored mSearchKey. A failed load-more moves the page back. The handler makes
 * the list visible and refreshes it, and tapping an item opens GeekDetailActivity.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.SearchGetGeekListAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.GeekCircleListBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeekCircleSearchActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

    private EditText mEtSearch;
    private ImageView mIvDel;
    private ImageView mIvBlur;
    private TextView mTvCancel;
    private TextView mTvGoToSearch;
    private PullToRefreshListView mPullToRefreshListView;//极客搜索列表
    private SearchGetGeekListAdapter mAdapter;
    /**
     * This is the same list instance given to the adapter, so clear or addAll followed by a notify
     * updates the list view.
     */
    private List<GeekCircleListBean.Data.Listinfo> geekListInfo;
    /**
     * Sent as an empty string when the stored token is empty.
     */
    private String token;
    /**
     * The 1-based page sent as "page". It is raised before a load-more request and lowered again
     * if that request fails.
     */
    private int pageIndex = 1;
    private boolean isRefresh = true;//新搜索为true，加载更多为false
    /**
     * The trimmed keyword of the last search. Every load-more reuses it, so paging continues that
     * query even if the box has since been edited.
     */
    private String mSearchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geekcircle_search);

        initView();
        initClick();
    }
    private void initView() {
        UserInfo userInfo = UserInfo.instance(this);
        token = userInfo.getToken();
        if (StringUtil.isEmpty(token)) {
            token = "";
        }
        geekListInfo = new ArrayList<>();
        mEtSearch = (EditText)findViewById(R.id.et_inputto_search);
        mTvCancel = (TextView)findViewById(R.id.tv_cancle);
        mTvGoToSearch = (TextView)findViewById(R.id.tv_totosearch);
        mIvDel = (ImageView)findViewById(R.id.iv_delete_search);
        mIvBlur = (ImageView)findViewById(R.id.iv_blurbg);

        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.ptrlv_searchgetgeeklist);
        PullToRefreshViewUtils.setText(mPullToRefreshListView, this, 1);
        mPullToRefreshListView.setOnRefreshListener(this);
        mAdapter = new SearchGetGeekListAdapter(this, geekListInfo);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GeekCircleSearchActivity.this, GeekDetailActivity.class);//跳转到极客详情
                // The pull-to-refresh list counts its header view as position 0, so position - 1
                // is the index into geekListInfo.
                GeekCircleListBean.Data.Listinfo listinfo = geekListInfo.get(position -1);
                intent.putExtra("geekdetail", listinfo);//极客信息详情
                intent.putExtra("isshare", "0");
                intent.putExtra("t_id", listinfo.getT_id());
                startActivity(intent);
            }
        });
    }
    /**
     * @Title: 极客搜索列表
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 4 is sent only for the first page of a search that found results. Message 5
            // follows every parsed page.
            switch (msg.what) {
                case 4:
                    //确保有搜索到结果，才能显示
                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    //刷新数据
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    private void initClick() {
        //监听输入框内容变化
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText("") also triggers this, which puts the bar back into its 取消 state.
                if (s.length() > 0) {//有输入内容时显示
                    mIvDel.setVisibility(View.VISIBLE);//显示“X”
                    mTvCancel.setVisibility(View.GONE);//隐藏“取消”
                    mTvGoToSearch.setVisibility(View.VISIBLE);//显示“搜索”
                } else {//没有输入内容时显示
                    mIvDel.setVisibility(View.INVISIBLE);
                    mTvCancel.setVisibility(View.VISIBLE);
                    mTvGoToSearch.setVisibility(View.GONE);
                }

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvCancel.setOnClickListener(this);//点击“取消”
        mTvGoToSearch.setOnClickListener(this);//点击“搜索”
        mIvDel.setOnClickListener(this);//点击“X”

    }

    /**
     * Shows the wait dialog, then posts the request. The reply comes back to backSuccessHttp or
     * backFailureHttp tagged HTTP_GETGEEKLIST. pageIndex is sent as a decimal string, e.g. "2".
     */
    private void initData(String keyword) {
        showWaitDialog();
        String url = UrlConfig.geekcirclelist();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("keyword", keyword);
        map.put("page", ""+pageIndex);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_GETGEEKLIST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle://点击“取消”
                back();//返回
                break;
            case R.id.iv_delete_search://点击“X”
                // Clearing the text fires onTextChanged with empty input, which already swaps the
                // buttons. The call below hides the X explicitly as well.
                mEtSearch.setText("");
                mIvDel.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_totosearch://点击“搜索”
                // Old results must go before page 1 of the new keyword, because parseResult always
                // appends.
                if (geekListInfo.size() != 0) {//搜索下一个关键词之前清除先前的结果
                    geekListInfo.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mSearchKey = mEtSearch.getText().toString().trim();
                isRefresh = true;
                pageIndex = 1;
                initData(mSearchKey);
                mIvBlur.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        // Both success and failure end the pull animation, so a load-more never stays stuck
        // spinning.
        if (mPullToRefreshListView.isRefreshing()) {
            mPullToRefreshListView.onRefreshComplete();
        }
        switch (method) {
            case HttpStaticApi.HTTP_GETGEEKLIST://极客圈搜索列表
                Log.i("极客圈搜索列表", data);
                try {
                    JSONObject result = new JSONObject(data);
                    int status = result.getInt("status");
                    String msg = result.getString("msg");
                    // Status 0 is parsed and status 1 shows the server's message. Other statuses
                    // and malformed JSON leave the list unchanged, and malformed JSON only prints
                    // a stack trace.
                    if (status == 0) {
                        parseResult(data);
                    } else if (status == 1) {
                        ToastUtils.ShowToast(UIUtils.getContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
        if (mPullToRefreshListView.isRefreshing()) {
            mPullToRefreshListView.onRefreshComplete();
        }
        // Only a load-more is rolled back, so the next pull-up retries the same page. Example:
        // page 2 fails, pageIndex returns to 1, and the next pull-up asks for 2 again.
        if (method == HttpStaticApi.HTTP_GETGEEKLIST && !isRefresh) {
            pageIndex--;
        }
    }

    private void parseResult(String data) {
        GeekCircleListBean geekCircleListBean = GsonUtil.json2Bean(data, GeekCircleListBean.class);//搜索结果解析
        GeekCircleListBean.Data geekData = geekCircleListBean.getData();
        List<GeekCircleListBean.Data.Listinfo> listInfo = geekData.getListinfo();
        // The empty-result toast and making the list visible apply only to a new search. An empty
        // load-more page just appends nothing.
        if (isRefresh) {
            if (listInfo.size() != 0) {
                Message msg = Message.obtain();
                msg.what = 4;
                handler.sendMessage(msg);
            } else if (listInfo.size() == 0) {
                ToastUtils.makeShortText(this, "未搜索到结果");
            }
        }
        // Entries are appended in both modes. For a new search the list was already emptied in
        // onClick.
        geekListInfo.addAll(listInfo);
        mAdapter.notifyDataSetChanged();
        // Queues another adapter refresh through the handler, after the direct notify above.
        Message msg = Message.obtain();
        msg.what = 5;
        handler.sendMessage(msg);

    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
    //加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marks a load-more, so parseResult appends without the toast and a failure rolls
        // pageIndex back.
        isRefresh = false;
        pageIndex ++;
        initData(mSearchKey);
    }
}
