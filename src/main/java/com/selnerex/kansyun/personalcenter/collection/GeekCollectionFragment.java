/*
 * Shows the signed-in user's saved geek-circle articles in a pull-to-refresh list and lets them
 * open or un-save an article. Every load posts the user token and the current page through
 * initData, and backSuccessHttp routes each reply by its request tag. Replies for the list go to
 * parseResult, which either replaces or extends the rows shared with the adapter, depending on the
 * isRefresh and pageIndex pair that each refresh path sets before it asks. Un-saving an article
 * asks for confirmation, posts the cancel request, and on success loads page 1 again.
 */
package com.selnerex.kansyun.personalcenter.collection;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.GeekCollectionAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.GeekCollectionBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.geekcircle.GeekDetailActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.CustomDialog;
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

/**
 * 极客圈收藏的fragment
 */
public class GeekCollectionFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, ItemClicker {

    /**
     * The inflated root, kept so initView can look up its child views.
     */
    private View view;
    private GeekCollectionAdapter adapter;
    private UserInfo info;
    private PullToRefreshListView ptrlFocus;//收藏的上下拉刷新控件
    /**
     * Handed to the adapter when it is built; later code changes this list in place and then calls
     * notifyDataSetChanged.
     */
    private List<GeekCollectionBean.Data.Listinfo> lists;
    /**
     * The 1-based page number sent with the next list request.
     */
    private int pageIndex = 1;
    /**
     * When true, the next list reply replaces the rows and updates the empty view; when false, it
     * is appended.
     */
    private boolean isRefresh = true;
    /**
     * Empty-state layout, shown in place of the list when a refreshed first page has no rows.
     */
    private LinearLayout no_order;
    private TextView iv_gotobuy_focus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_geekcollection, container, false);
        info = UserInfo.instance(getActivity());
        initView();
        initData();
        return view;
    }

    private void initView() {
        lists = new ArrayList<>();
        no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
        iv_gotobuy_focus = (TextView) view.findViewById(R.id.iv_gotobuy_collect);
        ptrlFocus = (PullToRefreshListView) view.findViewById(R.id.ptrlv_geekcollection);
        ptrlFocus.setOnRefreshListener(this);
        PullToRefreshViewUtils.setText(ptrlFocus, getActivity(), 0);
        adapter = new GeekCollectionAdapter(getActivity(), lists, this);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.list_anim);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        // The delay is a fraction of the animation's duration, so each row starts 0.4 of a
        // duration after the one before it.
        lac.setDelay(0.4f);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        ptrlFocus.setLayoutAnimation(lac);
        ptrlFocus.getRefreshableView().setAdapter(adapter);
        ptrlFocus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable list counts its pull header as row 0, so the tapped position is
                // shifted down by one to index lists; tapping the first article gives 1, which
                // becomes index 0.
                int mPosition = position - 1;
                String status = lists.get(mPosition).getStatus();
                // Status "2" opens the article detail, and "1" only shows a notice. Any other
                // status does nothing.
                if(status.equals("2")){
                    Intent intent = new Intent(getActivity(), GeekDetailActivity.class);
                    intent.putExtra("t_id",lists.get(mPosition).getT_id());
                    intent.putExtra("isshare","1");
                    startActivity(intent);
                }else if(status.equals("1")){
                    ToastUtils.makeShortText(getActivity(),"文章已经下架");
                }
            }
        });

        iv_gotobuy_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button closes the host activity instead of opening a new screen.
                getActivity().finish();
            }
        });
    }

    /**
     * 初始化获取的数据
     */
    private void initData() {
        // The wait dialog stays up until backSuccessHttp dismisses it.
        showWaitDialog();
        String url = UrlConfig.collection_geek();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("page", pageIndex + "");
        // The reply comes back to backSuccessHttp, tagged HTTP_GEEKCOLLECTION.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, HttpStaticApi.HTTP_GEEKCOLLECTION);

    }

    /**
     * 取消收藏
     */
    private void cancleGeekCollection(String t_id) {
        String cancleGeekUrl = UrlConfig.geek_canclecollection();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("t_id", t_id);
        // The reply comes back tagged HTTP_CANCLEGEEKCOLLECTION. The confirm handler has already
        // reset paging, so a successful cancel reloads the list from page 1.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), cancleGeekUrl, map, this, HttpStaticApi.HTTP_CANCLEGEEKCOLLECTION);

    }

    /**
     * 请求收藏成功的数据
     */
    @Override
    public void backSuccessHttp(String data, int method) {
        dismissDialog();
        switch (method) {
            case HttpStaticApi.HTTP_GEEKCOLLECTION:
                //收藏极客圈文章的返回值
                Log.e("收藏的极客圈文章",data);
                // A pull gesture leaves the spinner running until a reply arrives, so it is
                // stopped here before the body is parsed.
                if (ptrlFocus.isRefreshing()) {
                    ptrlFocus.onRefreshComplete();
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.getInt("status");
                    // Status 1 carries an error message for the user, and status 0 carries the
                    // list. Any other status is ignored, and malformed JSON is only logged.
                    if (status == 1) {
                        ToastUtils.ShowToast(UIUtils.getContext(), jsonObject.getString("msg"));
                    } else if(status == 0){
                        parseResult(data);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_CANCLEGEEKCOLLECTION:
                try {
                    JSONObject obj = new JSONObject(data);
                    int status = obj.getInt("status");
                    // On success the list is requested again with the paging state the dialog set,
                    // so the removed article drops out.
                    if (status == 0) {
                        initData();
                    } else if (status == 1) {
                        ToastUtils.makeShortText(getActivity(), obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
    }

    /**
     * 解析收藏极客圈的json数据
     */
    protected void parseResult(String result) {
        // The rows come from data.listinfo in the parsed reply.
        GeekCollectionBean geekBean = GsonUtil.json2Bean(result, GeekCollectionBean.class);
        List<GeekCollectionBean.Data.Listinfo> listinfo = geekBean.getData().getListinfo();
        // Only a refresh decides whether the empty view or the list is shown. A load-more page
        // with zero rows leaves both unchanged and appends nothing.
        if (isRefresh) {
            if (listinfo.size() == 0) {
                no_order.setVisibility(View.VISIBLE);
                ptrlFocus.setVisibility(View.GONE);
            } else {
                no_order.setVisibility(View.GONE);
                ptrlFocus.setVisibility(View.VISIBLE);
            }
            if (lists.size() != 0) {
                lists.clear();
            }
        }
        // On load-more the rows are added at the end; with 10 rows shown, a second page of 10
        // leaves 20 in lists.
        lists.addAll(listinfo);
        adapter.notifyDataSetChanged();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // The reply will replace the rows, starting again from page 1.
        pageIndex = 1;
        initData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // The page number goes up before the request, so the reply for page 2 is appended after
        // page 1's rows.
        pageIndex++;
        initData();
    }

    @Override
    public void myClick(View view, int type) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests again on every resume, starting from the first page so the rows are replaced.
        pageIndex = 1;
        isRefresh = true;
        initData();
    }

    @Override
    public void myViewPosition(int position, int type) {
        // Type 1 comes from the item's un-save control. Here the position is used on lists
        // directly, with no header offset.
        switch (type) {
            case 1:
                final GeekCollectionBean.Data.Listinfo listinfo = lists.get(position);
                // The id is captured as final so the dialog's click handler can use it after this
                // method returns.
                final String t_id = listinfo.getT_id();
                new CustomDialog.Builder(getActivity())
                        .setMessage("确定取消收藏")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Paging is reset before the cancel request because a successful
                                // cancel triggers initData, whose reply then replaces the whole
                                // list.
                                pageIndex = 1;
                                isRefresh = true;
                                cancleGeekCollection(t_id);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                break;
        }
    }

    @Override
    public void myViewPosition(View view, int position, int type) {

    }
}
