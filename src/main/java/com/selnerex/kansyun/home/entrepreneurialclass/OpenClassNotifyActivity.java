/*
 * Shows a paged list of open-class notices with a header that either shows the list's left block
 * or a no-class message. onCreate builds the views, posts the page-1 request, then installs the
 * adapter and header. backSuccessHttp sends a status-0 reply to parseData, which appends or
 * replaces rows and sets the footer state. A non-zero status, a JSON error or a network failure
 * goes to endFailedLoad, which steps page back. Pull-to-refresh resets page to 1 and load-more
 * increments it before asking again, so page, mLists and isFirst are shared between requests and
 * replies. Tapping a row opens OtherCenterActivity with that row's l_id.
 */
package com.selnerex.kansyun.home.entrepreneurialclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.OpenClassNotifyAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.OpenClassNotifyBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.refresh.CommonRecyclerView;
import com.selnerex.kansyun.myview.refresh.LoadMoreFooterView;
import com.selnerex.kansyun.myview.refresh.OnLoadMoreListener;
import com.selnerex.kansyun.myview.refresh.OnRefreshListener;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *开课通知
 */

public class OpenClassNotifyActivity extends BaseActivity implements ItemClicker, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private TextView mBack;
    private CommonRecyclerView mCommonRecyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private UserInfo mInfo;
    private ArrayList<OpenClassNotifyBean.DataBean.NoticeListBean> mLists=new ArrayList<>();
    private OpenClassNotifyAdapter mAdapter;
    /**
     * 1-based page number sent as "p". It is raised before a load-more request and lowered again
     * by endFailedLoad if that request fails, so it names the last page asked for successfully.
     */
    private int page = 1;
    /**
     * Page size sent as "size". In parseData, a page shorter than this is treated as the last one.
     */
    private int size= 10;
    /**
     * Only the first request shows the wait dialog. The flag is cleared on the first reply that
     * reaches backSuccessHttp, whatever its status, but a network failure leaves it set.
     */
    public  boolean isFirst=true;
    private View mHeader;
    private LinearLayout mLlLeft;
    private TextView mTvNoOpenClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_open_class_notify);
        initView();
        initListener();
        initData(page);
        setData();

    }

    private void initView() {
        mInfo = UserInfo.instance(this);
        TextView topText = (TextView) findViewById(R.id.tv_baseact_center);
        topText.setText(getResources().getString(R.string.open_class_notify));
        mBack = (TextView) findViewById(R.id.ib_baseact_back);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommonRecyclerView = (CommonRecyclerView) findViewById(R.id.common_recyclerView);
        loadMoreFooterView = (LoadMoreFooterView) mCommonRecyclerView.getLoadMoreFooterView();
        mCommonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommonRecyclerView.setOnRefreshListener(this);
        mCommonRecyclerView.setOnLoadMoreListener(this);
        mCommonRecyclerView.setLoadMoreEnabled(true);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
    }


    /**
     * The parameter shadows the field of the same name. The reply comes back through
     * backSuccessHttp or backFailureHttp under HTTP_LESSON_NOTIFY.
     */
    private void initData(int page) {
        if (isFirst) {
            showWaitDialog();
        }
        String url = UrlConfig.lessonNotify();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", mInfo.getToken());
        map.put("p", page + "");
        map.put("size", size + "");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_LESSON_NOTIFY);

    }


    /**
     * Adds the header as the list's first child. Its ll_left block and tv_no_open_class text are
     * toggled by parseData depending on whether page 1 came back empty.
     */
    private void setData() {
        mAdapter=new OpenClassNotifyAdapter(this,mLists,this);
        mCommonRecyclerView.setIAdapter(mAdapter);
        mHeader = LayoutInflater.from(this).inflate(R.layout.open_class_notify_head, null);
        mLlLeft = (LinearLayout) mHeader.findViewById(R.id.ll_left);
        mTvNoOpenClass = (TextView) mHeader.findViewById(R.id.tv_no_open_class);
        mCommonRecyclerView.addHeaderView(mHeader);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        switch (method) {
            case HttpStaticApi.HTTP_LESSON_NOTIFY:
                dismissDialog();
                LogUtil.e("开课通知", data);
                isFirst = false;
                try {
                    JSONObject result = new JSONObject(data);
                    // A missing "status" or "msg" throws JSONException. That is printed and the
                    // pending refresh or load-more is ended, leaving the list as it was.
                    int status = result.getInt("status");
                    String msg = result.getString("msg");
                    if (status == 0) {
                        parseData(data);
                    } else {
                        ToastUtils.makeShortText(this, msg);
                        endFailedLoad();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    endFailedLoad();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
        if (method == HttpStaticApi.HTTP_LESSON_NOTIFY) {
            endFailedLoad();
        }
    }

    /**
     * Stops the refresh spinner. For a failed load-more, it moves page back so the next onLoadMore
     * asks for the same page again: page 3 fails, page becomes 2, and the next load-more sends 3
     * again. A failed page-1 request leaves the rows as they were.
     */
    private void endFailedLoad() {
        mCommonRecyclerView.setRefreshing(false);
        if (page > 1) {
            page--;
            loadMoreFooterView.setStatus(0);
        }
    }

    // footer status: 0 = hidden, 1 = loading, 3 = end of list
    private void parseData(String data) {
        // Trace with size 10. If page 1 returns 10 rows, the old rows are cleared and the new ones
        // are added, with the footer hidden. If page 2 returns 4 rows, they are appended and the
        // footer shows end. If page 1 returns 0 rows, the list is emptied and the header shows the
        // no-class text. If page 3 returns 0 rows, the footer shows end and page is not moved
        // back.
        OpenClassNotifyBean bean = GsonUtil.json2Bean(data, OpenClassNotifyBean.class);
        List<OpenClassNotifyBean.DataBean.NoticeListBean> noticeList = bean.getData().getNotice_list();
        if (page == 1) {
            mCommonRecyclerView.setRefreshing(false);
            loadMoreFooterView.setStatus(0);
        }
        if (page > 1) {
            if (noticeList.size() < size) {
                loadMoreFooterView.setStatus(3);
            }
        }
        if (noticeList.size() != 0) {
            if (noticeList.size() >= size) {
                loadMoreFooterView.setStatus(0);
            }
            if (page == 1) {
                mHeader.setVisibility(View.VISIBLE);
                mLlLeft.setVisibility(View.VISIBLE);
                mTvNoOpenClass.setVisibility(View.INVISIBLE);
                // Only a page-1 reply clears the rows, so load-more replies append to what is
                // already shown.
                if (mLists.size()!=0) {
                    mLists.clear();
                }
            }
            mLists.addAll(noticeList);
            mAdapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                mHeader.setVisibility(View.VISIBLE);
                mLlLeft.setVisibility(View.INVISIBLE);
                mTvNoOpenClass.setVisibility(View.VISIBLE);
                mLists.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                loadMoreFooterView.setStatus(3);
            }
        }
    }


    @Override
    public void myClick(View view, int type) {

    }

    @Override
    public void myViewPosition(int position, int type) {
        switch (type){
            case 0:
                // The l_id extra is what OtherCenterActivity reads in initView to choose whose
                // center to load.
                Intent intent = new Intent(this, OtherCenterActivity.class);
                intent.putExtra("l_id",mLists.get(position).getL_id());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void myViewPosition(View view, int position, int type) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                back();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        initData(page);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // The footer switches to loading only when it allows it and rows exist, but page is raised
        // and the request sent in either case.
        if (loadMoreFooterView.canLoadMore() &&
                mAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(1);
        }
        page++;
        initData(page);
    }
}
