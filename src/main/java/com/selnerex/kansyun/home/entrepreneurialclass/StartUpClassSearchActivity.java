/*
 * Searches lessons by a typed term and lists the matches, opening a lesson's author page or its
 * player when the adapter reports a tap. Tapping search_cancel trims the input and, if it is not
 * empty, initData clears the old results and posts the term. backSuccessHttp checks the response
 * status and passes successful data to parseData, which appends the lessons and refreshes the
 * adapter. mInfo is reloaded in onResume, so the login check on name taps reflects a login made in
 * LoginActivity.
 */
package com.selnerex.kansyun.home.entrepreneurialclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.StartUpClassSearchAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.StartUpClassSearchBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.refresh.CommonRecyclerView;
import com.selnerex.kansyun.myview.refresh.LoadMoreFooterView;
import com.selnerex.kansyun.myview.refresh.OnLoadMoreListener;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartUpClassSearchActivity extends BaseActivity implements View.OnClickListener, ItemClicker,OnLoadMoreListener{
    private CommonRecyclerView mCommonRecyclerView;
    private StartUpClassSearchAdapter mAdapter;
    /**
     * Passed to the adapter in initView; every change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<StartUpClassSearchBean.DataBean.LessonListBean> mLists = new ArrayList<>();
    private EditText mContent;
    private TextView mSearchOrCancel;
    private UserInfo mInfo;
    private LoadMoreFooterView loadMoreFooterView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_startupclass_search);
        initView();
        initListener();
    }



    private void initView() {
        mContent = ((EditText) findViewById(R.id.search_content));
        mSearchOrCancel = ((TextView) findViewById(R.id.search_cancel));
        mAdapter = new StartUpClassSearchAdapter(this, mLists, this);
        mCommonRecyclerView = (CommonRecyclerView) findViewById(R.id.common_recyclerView);
        loadMoreFooterView = (LoadMoreFooterView) mCommonRecyclerView.getLoadMoreFooterView();
        mCommonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommonRecyclerView.setIAdapter(mAdapter);
        mCommonRecyclerView.setLoadMoreEnabled(true);
    }

    private void initListener() {
        mSearchOrCancel.setOnClickListener(this);
    }

    private void initData(String content) {
        // Old results are removed before the new request, so results from two searches are not
        // mixed.
        if (mLists.size() != 0) {
            mLists.clear();
            mAdapter.notifyDataSetChanged();
        }
        showWaitDialog();
        String url = UrlConfig.lessonSearch();
        Map<String, String> map = new HashMap<String, String>();
        map.put("search", content);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, StartUpClassSearchActivity.this, HttpStaticApi.HTTP_CLASSUP_SEARCH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                String searchContent = mContent.getText().toString().trim();
                // Empty or whitespace-only input shows a hint instead of sending a request.
                if (!StringUtil.isEmpty(searchContent)) {
                    initData(searchContent);
                } else {
                    ToastUtils.makeShortText(this, getResources().getString(R.string.input_word));
                }
                break;
        }
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backFailureHttp(data, method);
        switch (method){
            case HttpStaticApi.HTTP_CLASSUP_SEARCH:
                LogUtil.e("搜索",data);
                try {
                    JSONObject result = new JSONObject(data);
                    // A response without "status" or "msg" throws JSONException, which is caught
                    // and printed, so nothing is shown. Only status 0 counts as success; any other
                    // status shows the server's msg.
                    int status = result.getInt("status");
                    String msg = result.getString("msg");
                    if (status == 0){
                        parseData(data);
                        mCommonRecyclerView.setRefreshing(false);
                    }else {
                        ToastUtils.makeShortText(this,msg);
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
        super.backFailureHttp(data, method);

    }

    private void parseData(String data) {
        StartUpClassSearchBean bean = GsonUtil.json2Bean(data, StartUpClassSearchBean.class);
        List<StartUpClassSearchBean.DataBean.LessonListBean> lesson_list = bean.getData().getLesson_list();
        // An empty result still goes through addAll and notify; the list on screen was emptied
        // when the search began.
        if (lesson_list.size() == 0) {
            ToastUtils.makeShortText(this, getResources().getString(R.string.search_no_data));
        }
        mLists.addAll(lesson_list);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void myClick(View view, int type) {

    }

    /**
     * Type 0 is a tap on a lesson's name and type 1 is a tap on its image; position indexes
     * mLists.
     */
    @Override
    public void myViewPosition(int position, int type) {
        Intent intentPlay;
        switch (type) {
            //名称
            case 0:
                // Without a saved token the user is sent to log in instead of to the author page.
                if (StringUtil.isEmpty(mInfo.getToken())){
                    openActivity(LoginActivity.class);
                }else {
                    Intent intent = new Intent(this, OtherCenterActivity.class);
                    intent.putExtra("l_id",mLists.get(position).getL_id());
                    startActivity(intent);
                }
                break;
            //图
            case 1:
                // Sends the same set of extras that ShowFragment passes to PlayClassActivity for
                // an entry.
                intentPlay = new Intent(this, PlayClassActivity.class);
                intentPlay.putExtra("name",mLists.get(position).getName());
                intentPlay.putExtra("portrait",mLists.get(position).getPortrait());
                intentPlay.putExtra("l_id", mLists.get(position).getL_id());
                intentPlay.putExtra("cl_id", mLists.get(position).getCl_id());
                intentPlay.putExtra("share_url", mLists.get(position).getShare_url());
                intentPlay.putExtra("share_content_type", mLists.get(position).getShare_content_type());
                intentPlay.putExtra("url", mLists.get(position).getUrl());
                intentPlay.putExtra("image_url", mLists.get(position).getImage_url());
                intentPlay.putExtra("share_title", mLists.get(position).getShare_title());
                intentPlay.putExtra("share_content", mLists.get(position).getShare_content());
                startActivity(intentPlay);

                break;
            default:
                break;
        }
    }

    @Override
    public void myViewPosition(View view, int position, int type) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, since the login state may have changed while another screen
        // was open.
        mInfo = UserInfo.instance(this);


    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Only switches the footer to status 1 when it allows loading and at least one result is
        // shown; no further page is requested here.
        if (loadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(1);
        }
    }
}
