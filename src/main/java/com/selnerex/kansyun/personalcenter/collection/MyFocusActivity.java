/*
 * Lists the goods the user follows, page by page, in a pull-to-refresh list; a tap opens the goods
 * detail. Each request posts the token and the page number, and the reply, tagged
 * HTTP_GET_FOCUS_GOODS, goes to backSuccessHttp. That method decides between an error message,
 * parsing, and the empty view. parseResult clears focusList on page 1, appends each page to it,
 * and rebuilds the adapter over the whole list. The dismissDialog override ties closing the wait
 * dialog to ending the pull spinner.
 */
package com.selnerex.kansyun.personalcenter.collection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyCollectionAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MyFocusBean;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFocusActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, ItemClicker {
    /**
     * Bound by ButterKnife, then reassigned in initView to the view with id
     * lv_pulltorefresh_cashback. That second view is the one that gets the refresh listener, the
     * adapter and the item clicks.
     */
    @Bind(R.id.listview_myfocus)
    PullToRefreshListView listview_myfocus;
    private UserInfo info;
    /**
     * Read from UserInfo on every resume; it becomes an empty string when no token is stored.
     */
    private String token;
    private boolean isRefresh = true;
    private int pageIndex = 1;
    /**
     * Holds every page loaded so far. Item clicks index into it.
     */
    private List<_MyFocusBean.Data> focusList = new ArrayList<>();
    private LinearLayout no_order;
    private ImageView iv_gotobuy;
    @Bind(R.id.tv_baseact_center)
    TextView tv_baseact_center;
    @Bind(R.id.ib_baseact_back)
    TextView ib_baseact_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfocus);
        // Binding has to come before initView and initTopBar, since both use fields that it fills.
        ButterKnife.bind(this);
        initView();
        initData();
        initTopBar();
    }

    private void initView() {
        listview_myfocus = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh_cashback);
        PullToRefreshViewUtils.setText(listview_myfocus, this, 0);
        no_order = (LinearLayout) findViewById(R.id.ll_no_order);
        iv_gotobuy = (ImageView) findViewById(R.id.iv_gotobuy);
        listview_myfocus.setOnRefreshListener(this);
        iv_gotobuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyFocusActivity.this, MainActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        // The token is read again on each resume, so a login change made on another screen is used
        // by the next request.
        info = UserInfo.instance(this);
        this.token = info.getToken();
        if (StringUtil.isEmpty(token)) {
            token = "";
        }
        // Starts from page 1, so a page already shown is not appended again.
        pageIndex = 1;
        initData();
        super.onResume();
        MobclickAgent.onResume(this);

    }

    private void initData() {
        showWaitDialog();
        String url = UrlConfig.getFocusGoods();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("page", pageIndex + "");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_GET_FOCUS_GOODS);
    }

    /**
     * 关闭对话框
     */
    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // Every path that closes the wait dialog also ends a running pull refresh.
        if (listview_myfocus.isRefreshing()) {
            listview_myfocus.onRefreshComplete();
        }
    }

    @Override
    public void backSuccessHttp(String result, int method) {
        super.backSuccessHttp(result, method);
        switch (method) {
            case HttpStaticApi.HTTP_GET_FOCUS_GOODS:
                Log.e("wpf", "请求收藏成功" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // A reply without a count field throws here; the exception is only logged, so
                    // nothing on screen changes.
                    int count = jsonObject.getInt("count");
                    if (status == 1) {
                        ToastUtils.ShowToast(UIUtils.getContext(), jsonObject.getString("msg"));
                    } else if (count != 0) {
                        no_order.setVisibility(View.GONE);
                        parseResult(result);
                    }else {
                        // The empty view is shown only for page 1, so an empty load-more page
                        // keeps the rows that are already listed.
                        if (pageIndex == 1)
                        no_order.setVisibility(View.VISIBLE);
                        dismissDialog();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }

    /**
     * 解析结果
     */
    protected void parseResult(String result) {
        _MyFocusBean bean = GsonUtil.json2Bean(result, _MyFocusBean.class);
        final List<_MyFocusBean.Data> focusBeans = bean.data;
        // An empty data array leaves the list and adapter untouched; only the dialog is closed.
        if (focusBeans.size() != 0) {
            // Each page's items are added to focusList (cleared on the first page), and the
            // adapter shows the whole list.
            if (pageIndex == 1) {
                focusList.clear();
            }
            focusList.addAll(focusBeans);
            // A new adapter is built for each reply over the full focusList, so on page 2 it shows
            // the page 1 and page 2 rows together.
            MyCollectionAdapter adapter = new MyCollectionAdapter(this, focusList, this);
            //给listview设置动画开始
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.list_anim);
            LayoutAnimationController lac = new LayoutAnimationController(animation);
            lac.setDelay(0.4f);
            lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
            listview_myfocus.setLayoutAnimation(lac);
            //给listview设置动画结束
            listview_myfocus.setAdapter(adapter);
            listview_myfocus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the pull header, so tapped row 1 maps to focusList index 0.
                    _MyFocusBean.Data data = focusList.get(position - 1);
                    String sel_id = data.sel_id;
                    String sg_id = data.sg_id;
                    String yd_id = data.goods_info.yd_id;
                    String edition_img1 = data.goods_info.edition_img1;
                    Intent intent = new Intent(MyFocusActivity.this, GoodDetailActivity.class);
                    // The detail screen receives only sel_id and sg_id.
                    intent.putExtra("sel_id", sel_id);
                    intent.putExtra("sg_id", sg_id);
                    startActivity(intent);
                }
            });
        }
        dismissDialog();
    }

    @Override
    public void initTopBar() {
        tv_baseact_center.setText("收藏关注");
    }

    /**
     * The binder's click listener also calls this method for the back button.
     */
    @OnClick({R.id.ib_baseact_back})
    void ib_baseact_back(View view) {
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // With pageIndex at 1, parseResult clears focusList before adding the reply.
        pageIndex = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // Any page above 1 is appended to focusList in parseResult.
        pageIndex++;
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume so the analytics session for this screen is closed.
        MobclickAgent.onPause(this);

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
