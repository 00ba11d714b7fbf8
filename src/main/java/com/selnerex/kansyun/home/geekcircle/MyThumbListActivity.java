/*
 * Shows the signed-in user's liked posts as a paged pull-to-refresh list, lets the user delete one
 * like or clear them all, and opens a liked post's image or video view. Every server call is a
 * POST carrying the user's token. All replies arrive in backSuccessHttp or backFailureHttp, told
 * apart by the request code passed with each call. Paging state lives in pageIndex and isRefresh:
 * a pull-down resets to page 1 and replaces the list, and a pull-up requests the next page and
 * appends it. After each load, clear or delete, the clear button and the no-data view are switched
 * to match the list contents.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.ThumbGeekCircleAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.MyPublishGeekBean;
import com.selnerex.kansyun.bean.MyThumbListBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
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

/**
 * Acts as its own click, refresh and adapter-item listener, so the adapter reports taps on rows
 * through myViewPosition.
 */
public class MyThumbListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, ItemClicker {


    private PullToRefreshListView mRefresh;
    private List<MyThumbListBean.DataBean> mThumbList;
    private TextView mTvClear;
    private LinearLayout mLlNoData;
    private ThumbGeekCircleAdapter mAdapter;
    private UserInfo mInfo;
    /**
     * 1-based page number sent as "page". It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * True when the next list reply should replace mThumbList (first load, pull-down or refresh
     * intent), and false when it should be appended (pull-up).
     */
    private boolean isRefresh = true;
    /**
     * Index of the item chosen in the delete dialog.
     */
    private int mPosition;
    /**
     * Item whose like is being deleted. The 2058 success branch removes this item.
     */
    private MyThumbListBean.DataBean mDeleteBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbgeekcircle);
        initView();
    }

    /**
     * The reply is handled under HTTP_MYTHUMBLIST in backSuccessHttp, which dismisses the wait
     * dialog shown here.
     */
    private void initData(int pageIndex) {
        showWaitDialog();
        String url = UrlConfig.myThumblist();
        Map<String, String> map = new HashMap<>();
        map.put("token", mInfo.getToken());
        map.put("page", "" + pageIndex);
        map.put("size", "");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_MYTHUMBLIST);

    }

    /**
     * The adapter shares mThumbList itself, so later changes to the list only need
     * notifyDataSetChanged to reach the screen.
     */
    private void initView() {
        pageIndex = 1;
        TextView tvBack = (TextView) findViewById(R.id.tv_top_back);
        mTvClear = (TextView) findViewById(R.id.tv_thumb_clear);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        TextView iv_see = (TextView) findViewById(R.id.iv_see);
        mRefresh = (PullToRefreshListView) findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(this);
        PullToRefreshViewUtils.setText(mRefresh, this, 0);
        mInfo = UserInfo.instance(this);
        mThumbList = new ArrayList<>();
        mAdapter = new ThumbGeekCircleAdapter(this, mThumbList, this);
        mRefresh.getRefreshableView().setAdapter(mAdapter);
        initData(pageIndex);
        // The clear button stays hidden and unclickable until parseResult finds at least one item
        // on a first page.
        mTvClear.setVisibility(View.INVISIBLE);
        mTvClear.setClickable(false);
        mTvClear.setPressed(false);
        tvBack.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        iv_see.setOnClickListener(this);
        mRefresh.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one ahead of the data index, so a long press on position 1
                // offers to delete mThumbList item 0.
                int index = position - 1;
                showDeleteDialog(index);
                return false;
            }
        });

    }

    /**
     * 删除自己的点赞
     *
     * @param realPosition
     */
    private void showDeleteDialog(int realPosition) {
        // Kept in a field so the confirm callback reads the index chosen at long-press time.
        mPosition = realPosition;
        new CustomDialog.Builder(this)
                .setMessage("确定删除")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        // Captured only when the user confirms, so the later reply removes the
                        // item that was confirmed.
                        mDeleteBean = mThumbList.get(mPosition);
                        deleteOneThumb(mDeleteBean.getT_id());

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                }).create().show();

    }

    /**
     * Sends the delete request for one like. The reply comes back with code 2058, and the chosen
     * item is removed only if the status is 0.
     */
    private void deleteOneThumb(String t_Id) {
        showWaitDialog();
        String url = UrlConfig.geekCancleThumb();
        Map<String, String> map = new HashMap<>();
        map.put("token", mInfo.getToken());
        map.put("t_id", t_Id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_DELETEONETHUMB);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_back:
                back();
                break;
            case R.id.tv_thumb_clear:
                clearAllData();
                break;
            case R.id.iv_see:
                // This screen is finished after the circle opens, so going back from there does
                // not return here.
                startActivity(new Intent(this, GeekCircleActivity.class));
                finish();
                break;
        }
    }


    /**
     * Only the confirm button sends the clear request; cancel just closes the dialog.
     */
    private void clearAllData() {
        new CustomDialog.Builder(this)
                .setMessage("确定清空")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        clearAllThumb();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void clearAllThumb() {
        showWaitDialog();
        String url = UrlConfig.clearMyThumbList();
        Map<String, String> map = new HashMap<>();
        map.put("token", mInfo.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_CLEARMYTHUMBLIST);
    }

    /**
     * Called after a clear or a delete succeeds. When nothing is left, it disables and recolours
     * the clear button and swaps the list for the no-data view; otherwise it only keeps the button
     * clickable. It never shows the list again, since parseResult does that.
     */
    private void noData() {
        if (mThumbList.size() == 0) {
            mTvClear.setPressed(false);
            mTvClear.setClickable(false);
            mTvClear.setTextColor(getResources().getColor(R.color.black));
            mLlNoData.setVisibility(View.VISIBLE);
            mRefresh.setVisibility(View.GONE);

        } else {
            mTvClear.setClickable(true);
        }
    }

    /**
     * 网络请求
     *
     * @param data
     * @param method
     */
    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case HttpStaticApi.HTTP_MYTHUMBLIST:
                dismissDialog();
                LogUtil.e("点赞列表", data);
                // Ends the pull animation whether the load came from a pull gesture or from a
                // direct initData call.
                if (mRefresh.isRefreshing()) {
                    mRefresh.onRefreshComplete();
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.getInt("status");
                    // Status 0 carries data to parse and status 1 carries a message to show. Other
                    // statuses and malformed JSON leave the list unchanged.
                    if (status == 0) {
                        parseResult(data);
                    } else if (status == 1) {
                        ToastUtils.ShowToast(UIUtils.getContext(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_CLEARMYTHUMBLIST:
                LogUtil.e("清空点赞列表", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.getInt("status");
                    // The local list is emptied only after the server reports status 0, so a
                    // failed clear keeps the items on screen.
                    if (status == 0) {
                        mThumbList.clear();
                        mAdapter.notifyDataSetChanged();
                        noData();
                    } else {
                        ToastUtils.ShowToast(UIUtils.getContext(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_DELETEONETHUMB:
                LogUtil.e("删除某一条点赞", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.getInt("status");
                    // On status 0 the captured bean is removed locally, and noData then checks
                    // whether it was the last item.
                    if (status == 0) {
                        mThumbList.remove(mDeleteBean);
                        mAdapter.notifyDataSetChanged();
                        noData();
                    } else {
                        ToastUtils.ShowToast(UIUtils.getContext(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Runs for a failed request of any kind. Every failure leaves the clear button unclickable
     * until a later success turns it back on.
     */
    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
        if (method == HttpStaticApi.HTTP_MYTHUMBLIST) {
            if (mRefresh.isRefreshing()) {
                mRefresh.onRefreshComplete();
            }
            // A failed pull-up gives back its page number, so the next pull-up asks for the same
            // page. For example, page 3 fails, pageIndex drops from 3 to 2, and the next pull-up
            // requests 3 again.
            if (!isRefresh) {
                pageIndex--;
            }
        }
        mTvClear.setClickable(false);
        mTvClear.setPressed(false);
    }

    /**
     * On a refresh, the first page decides the screen: an empty page shows the no-data view and
     * hides the clear button, and a non-empty one shows the list and a red, clickable clear
     * button. The old items are then dropped before the new ones are added. On a load-more the
     * page is just appended. For example, with 10 items shown, a pull-up returning 10 more gives
     * 20, while a pull-down returning 5 leaves 5.
     */
    protected void parseResult(String result) {
        MyThumbListBean geekBean = GsonUtil.json2Bean(result, MyThumbListBean.class);
        List<MyThumbListBean.DataBean> data = geekBean.getData();
        if (isRefresh) {
            if (data.size() == 0) {
                mLlNoData.setVisibility(View.VISIBLE);
                mRefresh.setVisibility(View.GONE);
                mTvClear.setVisibility(View.INVISIBLE);
                mTvClear.setClickable(false);
                mTvClear.setPressed(false);
            } else {
                mLlNoData.setVisibility(View.GONE);
                mRefresh.setVisibility(View.VISIBLE);
                mTvClear.setClickable(true);
                mTvClear.setVisibility(View.VISIBLE);
                mTvClear.setTextColor(this.getResources().getColor(R.color.light_red));
            }
            if (mThumbList.size() != 0) {
                mThumbList.clear();
            }
        }
        mThumbList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets to page 1 in replace mode.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        pageIndex = 1;
        initData(pageIndex);
    }

    /**
     * Advances the page before requesting it; backFailureHttp undoes the step if the request
     * fails.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        pageIndex++;
        initData(pageIndex);
    }

    @Override
    public void myClick(View view, int type) {

    }

    /**
     * 点击listview事件
     *
     * @param position
     * @param type
     */
    @Override
    public void myViewPosition(int position, int type) {
        // Here position indexes mThumbList directly. Type 1 copies the tapped post's fields into
        // the bean the post viewers take. A res_type of "1" goes to the image viewer with its
        // images, and any other value goes to the video player with the first video's URL as
        // "remotepath". Both viewers also get "geek_circle" set to "2".
        switch (type) {
            case 1:
                MyPublishGeekBean.DataBean.ListinfoBean bean = new MyPublishGeekBean.DataBean.ListinfoBean();
                bean.setContent(mThumbList.get(position).getContent());
                bean.setAuthor_id(mThumbList.get(position).getAuthor_id());
                bean.setShare_url(mThumbList.get(position).getShare_url());
                bean.setZambia_number(mThumbList.get(position).getZambia_number());
                bean.setT_id(mThumbList.get(position).getT_id());
                if (mThumbList.get(position).getRes_type().equals("1")) {
                    bean.setImg(mThumbList.get(position).getImg());
                    Intent intent = new Intent(this, MyGeekPublishImageViewActivity.class);
                    intent.putExtra("mypublishdata", bean);
                    intent.putExtra("geek_circle", "2");
                    startActivity(intent);
                } else {
                    bean.setVideo(mThumbList.get(position).getVideo());
                    Intent intent = new Intent(this, ShowVideoActivity.class);
                    intent.putExtra("remotepath", (mThumbList.get(position).getVideo().get(0).getUrl()));
                    intent.putExtra("mypublishdata", bean);
                    intent.putExtra("geek_circle", "2");
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void myViewPosition(View view, int position, int type) {

    }

    /**
     * Reloads page 1 in replace mode when the new intent carries "refresh" equal to "refresh".
     * setIntent runs first so that getIntent returns this new intent rather than the one that
     * started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String refresh = getIntent().getStringExtra("refresh");
        if (!StringUtil.isEmpty(refresh)) {
            if ("refresh".equals(refresh)) {
                isRefresh = true;
                pageIndex = 1;
                initData(pageIndex);
            }
        }
    }
}
