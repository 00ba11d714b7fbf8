/*
 * Shows paged search results for a query and search type that arrive in the launching intent, and
 * lets the user edit the query or open a result. initViews reads both extras, attaches searchList
 * to the adapter and sends the first request. searchInterface posts the query, page, stored home
 * coordinates and type, and the reply comes back in backSuccessHttp, which replaces or extends
 * searchList. The search button, pull down and pull up each set isRefresh and pageIndex before a
 * request. backFailureHttp winds pageIndex back after a failed load-more.
 */
package com.selnerex.kansyun.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MainSearchAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.nearby.BrandShowFromMapActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 搜索结果列表页
 */
public class SearchMainContentActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private EditText et_search;
    private ImageView iv_delete_search;
    private UserInfo userInfo;
    private PullToRefreshListView plv_search;
    private ListView listView;
    /**
     * Same list instance the adapter was built with; it is only cleared and refilled in place,
     * followed by notifyDataSetChanged, so reassigning it would detach it from the adapter.
     */
    private List<Map<String, String>> searchList;
    private MainSearchAdapter adapter;
    /**
     * True means the next search response replaces searchList; false means it is appended after
     * the rows already shown.
     */
    private boolean isRefresh = true;
    /**
     * One-based page number sent as the "page" parameter; reset to 1 for new queries and pull
     * down, incremented for pull up.
     */
    private int pageIndex = 1;
    /**
     * Both start from intent extras; search is replaced by the edited text when the search button
     * is used, type stays fixed for the screen's life.
     */
    private String search, type;
    private TextView tv_nocontent, tv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymain_searchcontent);
        initViews();
        setListener();
    }

    private void initViews() {
        userInfo = UserInfo.instance(this);
        search = getIntent().getStringExtra("search");
        type = getIntent().getStringExtra("type");
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);
        iv_delete_search = (ImageView) findViewById(R.id.iv_delete_search);
        et_search.setText(search);
        // Puts the cursor after the prefilled query. The intent must carry "search" and "type",
        // since a missing extra makes this line or the next throw a NullPointerException.
        et_search.setSelection(search.length());
        // Types "1" to "4" pick the hint; any other value keeps the layout's hint but is still
        // sent to the server unchanged.
        if (type.equals("1")) {
            et_search.setHint("搜索代理手机号");
        } else if (type.equals("2")) {
            et_search.setHint("搜索代理姓名");
        } else if (type.equals("3")) {
            et_search.setHint("搜索代理微信号");
        } else if (type.equals("4")) {
            et_search.setHint("搜索代理店铺");
        }

        plv_search = (PullToRefreshListView) findViewById(R.id.plv_search);
        PullToRefreshViewUtils.setText(plv_search, this, 1);
        plv_search.setOnRefreshListener(this);
        // The click handler subtracts one from the row position, so row positions here run one
        // ahead of searchList indexes.
        listView = plv_search.getRefreshableView();
        searchList = new ArrayList<>();
        adapter = new MainSearchAdapter(this, searchList);
        listView.setAdapter(adapter);
        // 请求搜索接口
        searchInterface(search);
    }

    private void setListener() {
        iv_delete_search.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        et_search.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(SearchMainContentActivity.this, BrandShowFromMapActivity.class);
                // Position 1 is the first result and maps to searchList index 0.
                String sel_id = searchList.get(arg2 - 1).get("sel_id");
                String distance = searchList.get(arg2 - 1).get("distance");
                intent.putExtra("sel_id", sel_id);
                intent.putExtra("distance", distance);
                startActivity(intent);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text turns the button into 搜索 (search); empty text turns it into 取消
                // (cancel) and empties and hides the list without touching pageIndex.
                if (s.length() > 0) {
                    iv_delete_search.setVisibility(View.VISIBLE);
                    tv_search.setText("搜索");
                } else {
                    iv_delete_search.setVisibility(View.INVISIBLE);
                    tv_search.setText("取消");
                    // 清空搜索结果列表
                    searchList.clear();
                    adapter.notifyDataSetChanged();
                    plv_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_search:
                // Setting empty text fires the TextWatcher, which already hides the icon and
                // clears the list; the following lines repeat that work.
                et_search.setText("");
                iv_delete_search.setVisibility(View.INVISIBLE);
                // 清空搜索结果列表
                searchList.clear();
                adapter.notifyDataSetChanged();
                plv_search.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                // Trimming means text of only spaces counts as empty: the button still reads 搜索,
                // yet a tap closes the screen instead of searching.
                search = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(search)) {
                    finish();
                } else {
                    // Page 1, replace mode and an empty list before the request keep results of a
                    // new query from being appended to the old ones.
                    isRefresh = true;
                    pageIndex = 1;
                    searchList.clear();
                    adapter.notifyDataSetChanged();
                    // 请求搜索接口
                    searchInterface(search);

                }
                break;

            default:
                break;
        }
    }


    private void searchInterface(String search) {
        // 搜索接口
        showWaitDialog();
        String url = UrlConfig.MAIN_SEARCH();
        Map<String, String> map = new HashMap<String, String>();
        map.put("search", search);
        // Sent as decimal text, e.g. "3" after two pull-ups following a fresh search.
        map.put("page", pageIndex + "");
        map.put("lng", userInfo.getHomelng());
        map.put("lat", userInfo.getHomelat());
        map.put("type", type);
        System.out.println("search = " + search + " lat= " + userInfo.getHomelat() + " lng = " + userInfo.getHomelng());
        // The tag HTTP_MYMAIN_SEARCH (10017) and this activity as callback let backSuccessHttp and
        // backFailureHttp recognise this reply.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_MYMAIN_SEARCH);
    }

    @Override
    public void backSuccessHttp(String backStr, int requestType) {
        super.backSuccessHttp(backStr, requestType);
        // Stops the pull spinner for any reply, before the request type is checked.
        if (plv_search.isRefreshing()) {
            plv_search.onRefreshComplete();
        }
        switch (requestType) {
            case HttpStaticApi.HTTP_MYMAIN_SEARCH:
                try {
                    Bundle bundle = ParserUtil.parserMainSearch(backStr);
                    // Only status "0" touches the list; any other status shows the reply's msg as
                    // a toast and leaves the list as it was.
                    if (bundle.getString("status").equals("0")) {
                        ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("data");
                        // Example: page 1 gives 10 rows; a pull-up adds page 2's 10 rows for 20; a
                        // pull down then replaces them with page 1's rows.
                        if (isRefresh) {
                            // 清空之前的列表
                            searchList.clear();
                        }
                        // 加入新的列表
                        searchList.addAll(list);
                        // Counts the merged list, so an empty later page keeps the rows already
                        // shown; only an empty result with nothing shown brings up the no-content
                        // text.
                        if (searchList.size() <= 0) {
                            tv_nocontent.setVisibility(View.VISIBLE);
                            plv_search.setVisibility(View.GONE);
                        } else {
                            tv_nocontent.setVisibility(View.GONE);
                            plv_search.setVisibility(View.VISIBLE);
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        // 错误提示
                        String msg = bundle.getString("msg");
                        ToastUtils.makeShortText(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void backFailureHttp(String backStr, int requestType) {
        if (plv_search.isRefreshing()) {
            plv_search.onRefreshComplete();
        }
        // Only a failed load-more winds the page back, so the next pull-up asks for the same page:
        // pageIndex 3 fails, drops to 2, and the next pull-up sends 3 again.
        if (requestType == HttpStaticApi.HTTP_MYMAIN_SEARCH && !isRefresh) {
            pageIndex--;
        }
        super.backFailureHttp(backStr, requestType);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新
        isRefresh = true;
        pageIndex = 1;
        searchInterface(search);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉加载更多
        isRefresh = false;
        // Incremented before the request; backFailureHttp undoes it if the request fails.
        pageIndex++;
        searchInterface(search);
    }


}
