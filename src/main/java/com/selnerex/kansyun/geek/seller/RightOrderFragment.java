/*
 * Shows a paged list of complaints in a pull-to-refresh list and lets the user answer one through
 * a dialog. onCreateView binds the views and requests page 1; backSuccessHttp parses each page
 * into the shared list that the inner SellRightAdapter reads, while the pull callbacks set
 * pageIndex and isRefresh first to choose between replacing and appending rows. The adapter builds
 * each row from the complaint's message thread and images, and its dialog posts a reply under a
 * second request code whose success resets paging and reloads page 1. The fragment is the callback
 * for both requests, so their results arrive in the same two handlers.
 */
package com.selnerex.kansyun.geek.seller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellRightOrderBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.personalcenter.order.PhotoViewActivity;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RightOrderFragment extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Rows gathered across pages. It is created on the first parsed page and handed by reference
     * to the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<_SellRightOrderBean.Data.Complian> list;
    _SellRightOrderBean bean;
    /**
     * Data block of the latest parsed page; the adapter keeps only the one current when it was
     * built and takes its image url prefix from it.
     */
    private _SellRightOrderBean.Data data2;
    /**
     * Page number sent as "page", starting at 1; a pull-up raises it before requesting and
     * backFailureHttp lowers it again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * True when the pending list request should replace the rows (first load, pull-down, reload
     * after a reply), false when a pull-up page is appended.
     */
    private boolean isRefresh = true;
    private UserInfo info;
    SellRightAdapter adapter;
    private View view;
    /**
     * Left package-visible because the binder class assigns these fields directly.
     */
    @Bind(R.id.sell_pulltorefresh_rights)
    PullToRefreshListView sell_pulltorefresh_rights;
    @Bind(R.id.ll_no_order)
    LinearLayout no_order;

    /**
     * Inflates without attaching, since the fragment manager attaches the returned view, then
     * binds the fields, registers the refresh listener and loads page 1 with isRefresh still at
     * its initial true.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rightorder, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        getData();
        return view;
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        info = UserInfo.instance(getActivity());
        sell_pulltorefresh_rights = (PullToRefreshListView) view.findViewById(R.id.sell_pulltorefresh_rights);
        PullToRefreshViewUtils.setText(sell_pulltorefresh_rights, getActivity(), 0);
        // OnRefreshListener2 sends the two gestures to separate callbacks, so pull-down and
        // pull-up can set paging state differently before requesting.
        sell_pulltorefresh_rights.setOnRefreshListener(this);
    }

    /**
     * 请求数据
     */
    private void getData() {
        info = UserInfo.instance(getActivity());
        // The wait dialog is closed either in parseJosnResult or in the zero-count branch of
        // backSuccessHttp.
        showWaitDialog();
        String token = info.getToken();
        String url = UrlConfig.getSafe();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2");
        map.put("page", String.valueOf(pageIndex));
        // Sent asynchronously; HTTP_GET_SAFE tags the reply so the callbacks can tell it apart
        // from the reply post made by the dialog.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, HttpStaticApi.HTTP_GET_SAFE);
    }

    /**
     * Parses the response with Gson, keeps its data block in data2 and merges its complaint rows
     * into list: cleared first on a refresh, appended otherwise. Example: with 10 rows loaded, a
     * pull-up page of 10 leaves 20 rows, while a pull-down page of 10 leaves 10.
     */
    protected void parseJosnResult(String result) {
        bean = GsonUtil.json2Bean(result.toString(), _SellRightOrderBean.class);
        data2 = bean.data;
        List<_SellRightOrderBean.Data.Complian> data = bean.data.complian;
        // keep already loaded pages when loading more
        if (list == null) {
            list = new ArrayList<_SellRightOrderBean.Data.Complian>();
        }
        if (isRefresh) {
            list.clear();
        }
        list.addAll(data);
        dismissDialog();
    }

    @Override
    public void backSuccessHttp(String result, int method) {
        // The base handler runs before this class inspects the result.
        super.backSuccessHttp(result, method);
        switch (method) {
            case HttpStaticApi.HTTP_GET_SAFE:
                Log.e("wpf", "维权返回结果=" + result);
                // The pull indicator is stopped before the body is examined, so it stops whatever
                // the count turns out to be.
                if (sell_pulltorefresh_rights.isRefreshing()) {
                    sell_pulltorefresh_rights.onRefreshComplete();
                }
                try {
                    // count is read from the raw JSON before the full parse; a missing or
                    // non-integer count throws JSONException, which the catch below only prints.
                    int count = new JSONObject(result).getInt("count");
                    if (count != 0) {
                        parseJosnResult(result);
                        no_order.setVisibility(View.GONE);
                        // The adapter wraps the same list instance that parseJosnResult fills, so
                        // it shows every accumulated page; a pull-up only refreshes it, so the
                        // list keeps its place.
                        if (isRefresh || adapter == null) {
                            // A new adapter also takes the newest data2, so its image url prefix
                            // follows the latest full reload rather than later pull-up pages.
                            adapter = new SellRightAdapter(getActivity(), data2, list);
                            sell_pulltorefresh_rights.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A zero count on page 1 means there are no complaints at all, so earlier
                        // rows go and the empty view is shown. On later pages it only marks the
                        // end of the data, and already loaded rows stay.
                        if (pageIndex == 1) {
                            // A null adapter means no page was ever parsed, so list may still be
                            // null and is left alone.
                            if (adapter != null) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            no_order.setVisibility(View.VISIBLE);
                            dismissDialog();
                        } else {
                            dismissDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Result of the reply posted from the row dialog.
            case HttpStaticApi.HTTP_GET_SAFE_EDIT:
                Log.e("wpf", "投诉内容=" + result);
                try {
                    int status = new JSONObject(result).getInt("status");
                    // Status 0 counts as success; the list is then reloaded from page 1 in replace
                    // mode so the answered row shows its new results state. Any other status only
                    // shows an error toast and leaves the list unchanged.
                    if (status == 0) {
                        ToastUtils.ShowToast(ctx, "操作成功");
                        isRefresh = true;
                        pageIndex = 1;
                        getData();
                    } else {
                        ToastUtils.ShowToast(ctx, "网络错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The ItemClicker callbacks are required by the interface but do nothing; rows handle their
     * own clicks inside the adapter.
     */
    @Override
    public void myClick(View view, int type) {

    }

    @Override
    public void myViewPosition(View view, int position, int type) {

    }

    @Override
    public void backFailureHttp(String data, int method) {
        // On failure the pull indicator is stopped and a failed pull-up's page is taken back;
        // loaded rows stay as they are.
        super.backFailureHttp(data, method);
        if (sell_pulltorefresh_rights.isRefreshing()) {
            sell_pulltorefresh_rights.onRefreshComplete();
        }
        if (method == HttpStaticApi.HTTP_GET_SAFE && !isRefresh && pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void myViewPosition(int position, int type) {

    }


    /**
     * 下拉更新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down discards loaded pages: page 1 is requested in replace mode.
        isRefresh = true;
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request so that getData sends the next one, and
        // backFailureHttp undoes the step if it fails. Example: after pages 1 and 2 are loaded, a
        // pull-up asks for page 3.
        isRefresh = false;
        pageIndex++;
        getData();
    }

    /**
     * Non-static inner class, so its dialog can reach the fragment's info, getActivity() and the
     * fragment itself as HTTP callback. It reads the fragment's list by reference, so
     * notifyDataSetChanged alone shows appended pages, while data stays the object passed when it
     * was built.
     */
    public class SellRightAdapter extends BaseAdapter {
        private Context ctx;
        private _SellRightOrderBean.Data data;
        private List<_SellRightOrderBean.Data.Complian> list;

        public SellRightAdapter(Context ctx, _SellRightOrderBean.Data data, List<_SellRightOrderBean.Data.Complian> list) {
            this.ctx = ctx;
            this.data = data;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The adapter is only built after a parse, so list is never null here.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so every visibility below is set
            // explicitly instead of relying on the layout's defaults.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.list_item_selluirights, null);
                holder = getViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Base url that each image file name is appended to, for display and for the full-size
            // viewer.
            final String url = data.url;
            // Default state of the action area: handle button shown, status label hidden. A
            // results value other than "1", "2" or "3" keeps this default.
            holder.tv_click_handleright.setVisibility(View.VISIBLE);
            holder.tv_click_hashandleright.setVisibility(View.GONE);
            holder.tv_rightnum.setText(list.get(position).com_number);
            holder.tv_ordernum.setText(list.get(position).order_number);
            holder.tv_sendtime.setText(list.get(position).add_time);
            holder.tv_buyname.setText(list.get(position).nickrname);
            holder.tv_buyphone.setText(list.get(position).mobile);
            // Rows with an empty message list skip all of the thread, image, click and status
            // handling below; only the text fields above and the reply listener at the end are set
            // for them.
            if (list.get(position).message.size() != 0) {
                // Message 0 is the complaint text shown as feedback, and its images are the ones
                // displayed.
                holder.tv_feedback.setText(list.get(position).message.get(0).content);
                // The thread has two reply slots, slot 1 for a type "2" reply with its label and
                // slot 2 for a type "3" reply. Example: with two messages whose second has type
                // "3", slot 1 is hidden and slot 2 shows that message's time and content. With
                // three messages, index 1 goes to slot 1 and index 2 to slot 2 without their types
                // being checked.
                if (list.get(position).message.size() == 1) {
                    holder.tv_selluiright_handleime1.setVisibility(View.GONE);
                    holder.tv_sell_right_agree1.setVisibility(View.GONE);
                    holder.tv_selluiright_handleime2.setVisibility(View.GONE);
                    holder.tv_sell_right_agree2.setVisibility(View.GONE);
                } else if (list.get(position).message.size() == 2 && list.get(position).message.get(1).type.equals("2")) {//商家回复
                    holder.tv_selluiright_handleime2.setVisibility(View.GONE);
                    holder.tv_sell_right_agree2.setVisibility(View.GONE);
                    holder.tv_selluiright_handleime1.setVisibility(View.VISIBLE);
                    holder.tv_sell_right_agree1.setVisibility(View.VISIBLE);
                    holder.tv_selluiright_handleime1.setText(list.get(position).message.get(1).add_time);
                    holder.tv_sell_right_agree1.setText("商家： " + list.get(position).message.get(1).content);
                } else if (list.get(position).message.size() == 2 && list.get(position).message.get(1).type.equals("3")) {//平台回复
                    holder.tv_selluiright_handleime1.setVisibility(View.GONE);
                    holder.tv_sell_right_agree1.setVisibility(View.GONE);
                    holder.tv_selluiright_handleime2.setVisibility(View.VISIBLE);
                    holder.tv_sell_right_agree2.setVisibility(View.VISIBLE);
                    holder.tv_selluiright_handleime2.setText(list.get(position).message.get(1).add_time);
                    holder.tv_sell_right_agree2.setText("平台： " + list.get(position).message.get(1).content);
                } else if (list.get(position).message.size() == 3) {
                    holder.tv_selluiright_handleime1.setVisibility(View.VISIBLE);
                    holder.tv_sell_right_agree1.setVisibility(View.VISIBLE);
                    holder.tv_selluiright_handleime2.setVisibility(View.VISIBLE);
                    holder.tv_sell_right_agree2.setVisibility(View.VISIBLE);
                    holder.tv_selluiright_handleime2.setText(list.get(position).message.get(2).add_time);
                    holder.tv_sell_right_agree2.setText("平台： " + list.get(position).message.get(2).content);
                    holder.tv_selluiright_handleime1.setText(list.get(position).message.get(1).add_time);
                    holder.tv_sell_right_agree1.setText("商家： " + list.get(position).message.get(1).content);
                }

                //加载图片
                if (list.get(position).message.size() == 2) {
                    if (!"".equals(list.get(position).message.get(0).images1) && !"".equals(list.get(position).message.get(0).images2) && "".equals(list.get(position).message.get(0).images3)) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.GONE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
                    }
                    if (!"".equals(list.get(position).message.get(0).images2) && !"".equals(list.get(position).message.get(0).images3) && "".equals(list.get(position).message.get(0).images1)) {
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.VISIBLE);
                        holder.iv1.setVisibility(View.GONE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
                    }
                    if (!"".equals(list.get(position).message.get(0).images1) && !"".equals(list.get(position).message.get(0).images3) && "".equals(list.get(position).message.get(0).images2)) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.GONE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
                    }
                    if (!"".equals(list.get(position).message.get(0).images1) && !"".equals(list.get(position).message.get(0).images3) && !"".equals(list.get(position).message.get(0).images2)) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
                    } else if ("".equals(list.get(position).message.get(0).images1) && "".equals(list.get(position).message.get(0).images2) && "".equals(list.get(position).message.get(0).images3)) {
                        holder.iv1.setVisibility(View.GONE);
                        holder.iv2.setVisibility(View.GONE);
                        holder.iv3.setVisibility(View.GONE);
                    } else if (!"".equals(list.get(position).message.get(0).images1) && "".equals(list.get(position).message.get(0).images3) && "".equals(list.get(position).message.get(0).images2)) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.GONE);
                        holder.iv3.setVisibility(View.GONE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
                    } else if ("".equals(list.get(position).message.get(0).images1) && "".equals(list.get(position).message.get(0).images3) && !"".equals(list.get(position).message.get(0).images2)) {
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv1.setVisibility(View.GONE);
                        holder.iv3.setVisibility(View.GONE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
                    } else if ("".equals(list.get(position).message.get(0).images1) && !"".equals(list.get(position).message.get(0).images3) && "".equals(list.get(position).message.get(0).images2)) {
                        holder.iv3.setVisibility(View.VISIBLE);
                        holder.iv1.setVisibility(View.GONE);
                        holder.iv2.setVisibility(View.GONE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
                    } else if ("".equals(list.get(position).message.get(0).images1) && "".equals(list.get(position).message.get(0).images3) && "".equals(list.get(position).message.get(0).images2)) {
                        holder.iv3.setVisibility(View.GONE);
                        holder.iv1.setVisibility(View.GONE);
                        holder.iv2.setVisibility(View.GONE);
                    }
                } else {
                    if (!"".equals(list.get(position).message.get(0).images1) && !"".equals(list.get(position).message.get(0).images2) && "".equals(list.get(position).message.get(0).images3)) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.GONE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
                    }
                    if ("".equals(list.get(position).message.get(0).images1) && "".equals(list.get(position).message.get(0).images2) && "".equals(list.get(position).message.get(0).images3)) {
                        holder.iv1.setVisibility(View.GONE);
                        holder.iv2.setVisibility(View.GONE);
                        holder.iv3.setVisibility(View.GONE);
                    }
                    if (!"".equals(list.get(position).message.get(0).images2) && !"".equals(list.get(position).message.get(0).images3) && "".equals(list.get(position).message.get(0).images1)) {
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.VISIBLE);
                        holder.iv1.setVisibility(View.GONE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
                    }
                    if (!"".equals(list.get(position).message.get(0).images1) && !"".equals(list.get(position).message.get(0).images3) && "".equals(list.get(position).message.get(0).images2)) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.GONE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
                    }
                    if (!"".equals(list.get(position).message.get(0).images1) && !"".equals(list.get(position).message.get(0).images3) && !"".equals(list.get(position).message.get(0).images2)) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
                    } else if (!"".equals(list.get(position).message.get(0).images1) && "".equals(list.get(position).message.get(0).images3) && "".equals(list.get(position).message.get(0).images2)) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.GONE);
                        holder.iv3.setVisibility(View.GONE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
                    } else if ("".equals(list.get(position).message.get(0).images1) && "".equals(list.get(position).message.get(0).images3) && !"".equals(list.get(position).message.get(0).images2)) {
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv1.setVisibility(View.GONE);
                        holder.iv3.setVisibility(View.GONE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
                    } else if ("".equals(list.get(position).message.get(0).images1) && !"".equals(list.get(position).message.get(0).images3) && "".equals(list.get(position).message.get(0).images2)) {
                        holder.iv3.setVisibility(View.VISIBLE);
                        holder.iv1.setVisibility(View.GONE);
                        holder.iv2.setVisibility(View.GONE);
                        EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
                    }
                }
                // Each tap opens PhotoViewActivity with the full url of message 0's matching
                // image, and both branches of the size check build the same intent. The listeners
                // are set again on every bind and capture this position, so a recycled row does
                // not open the previous row's image.
                holder.iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (list.get(position).message.size() == 1) {
                            Intent intent = new Intent(ctx, PhotoViewActivity.class);
                            intent.putExtra("url", url + list.get(position).message.get(0).images1);
                            ctx.startActivity(intent);
                        } else {
                            Intent intent = new Intent(ctx, PhotoViewActivity.class);
                            intent.putExtra("url", url + list.get(position).message.get(0).images1);
                            ctx.startActivity(intent);
                        }
                    }
                });
                holder.iv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (list.get(position).message.size() == 1) {
                            Intent intent = new Intent(ctx, PhotoViewActivity.class);
                            intent.putExtra("url", url + list.get(position).message.get(0).images2);
                            ctx.startActivity(intent);
                        } else {
                            Intent intent = new Intent(ctx, PhotoViewActivity.class);
                            intent.putExtra("url", url + list.get(position).message.get(0).images2);
                            ctx.startActivity(intent);
                        }
                    }
                });

                holder.iv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (list.get(position).message.size() == 1) {
                            Intent intent = new Intent(ctx, PhotoViewActivity.class);
                            intent.putExtra("url", url + list.get(position).message.get(0).images3);
                            ctx.startActivity(intent);
                        } else {
                            Intent intent = new Intent(ctx, PhotoViewActivity.class);
                            intent.putExtra("url", url + list.get(position).message.get(0).images3);
                            ctx.startActivity(intent);
                        }
                    }
                });

                //判断结果。
                if (list.get(position).results.equals("1")) {//"正在投诉"
                    holder.tv_click_handleright.setVisibility(View.VISIBLE);
                    holder.tv_click_hashandleright.setVisibility(View.GONE);
                } else if (list.get(position).results.equals("2")) {//"处理中"
                    holder.tv_click_handleright.setVisibility(View.GONE);
                    holder.tv_click_hashandleright.setVisibility(View.VISIBLE);
                    holder.tv_click_hashandleright.setText("处理中");
                } else if (list.get(position).results.equals("3")) {//已完成
                    holder.tv_click_handleright.setVisibility(View.GONE);
                    holder.tv_click_hashandleright.setVisibility(View.VISIBLE);
                    holder.tv_click_hashandleright.setText("已完成");
                }
            }
            //添加点击事件。
            holder.tv_handleright.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog layout is inflated on every click, so no entered text or choice
                    // carries over from an earlier dialog.
                    View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_righthandle,
                            null);
                    //回复内容
                    final EditText contant = (EditText) dialogView.findViewById(R.id.et_dialog_content);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(ctx, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setView(dialogView);
                    //实例化对话框
                    final AlertDialog dialog = builder.create();

                    // 获取对话框中组件。
                    final CheckBox agree = (CheckBox) dialogView.findViewById(R.id.rb_dialog_agree);
                    final CheckBox refuse = (CheckBox) dialogView.findViewById(R.id.rb_dialog_refuse);
                    //为checkbox添加监听
                    agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            agree.setChecked(true);
                            refuse.setChecked(false);
                        }
                    });
                    refuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            agree.setChecked(false);
                            refuse.setChecked(true);
                        }
                    });
                    Button dialog_ok = (Button) dialogView.findViewById(R.id.btn_dialog_ok);
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Validation keeps the dialog open: empty text or no choice shows a
                            // toast and sends nothing, and only a valid submit posts and closes
                            // the dialog.
                            String msg = contant.getText().toString();
                            if ("".equals(msg)){
                                ToastUtils.ShowToast(ctx, "请填写回复内容");
                            }else if (!agree.isChecked() && !refuse.isChecked()) {
                                ToastUtils.ShowToast(ctx, "请选择同意或拒绝投诉");
                            } else {
                                String url = UrlConfig.getSafeEdit();
                                Map<String, String> map = new HashMap<String, String>();
                                String token = info.getToken();
                                String sel_operastatus;
                                // refuse is tested first and maps to "3"; otherwise agree was
                                // chosen and maps to "2".
                                if (refuse.isChecked()) {//拒绝
                                    sel_operastatus = "3";
                                } else {//同意
                                    sel_operastatus = "2";
                                }
                                // The complaint is identified by the com_id of the row at the
                                // position captured when the row was bound.
                                String com_id = list.get(position).com_id;
                                map.put("token", token);
                                map.put("sel_operastatus", sel_operastatus);
                                map.put("com_id", com_id);
                                map.put("content", msg);
                                // Tagged HTTP_GET_SAFE_EDIT with the fragment as callback, so the
                                // result lands in the second case of backSuccessHttp, which
                                // reloads page 1 when it succeeds.
                                AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map,
                                        RightOrderFragment.this, HttpStaticApi.HTTP_GET_SAFE_EDIT);
                                // The dialog closes as soon as the request is sent, before any
                                // result arrives.
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so the lookups run once per inflated row rather than on
         * every bind.
         */
        class ViewHolder {
            TextView tv_rightnum;
            TextView tv_ordernum;
            TextView tv_sendtime;
            TextView tv_buyname;
            TextView tv_buyphone;
            TextView tv_feedback;
            TextView tv_selluiright_handleime1;
            TextView tv_sell_right_agree1;
            TextView tv_selluiright_handleime2;
            TextView tv_sell_right_agree2;
            ImageView iv1;
            ImageView iv2;
            ImageView iv3;
            TextView tv_click_handleright;
            TextView tv_click_hashandleright;
            TextView tv_handleright;
        }

        private ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.tv_rightnum = (TextView) convertView.findViewById(R.id.tv_selluiright_rightnum);
            holder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_selluiright_ordernum);
            holder.tv_sendtime = (TextView) convertView.findViewById(R.id.tv_add_time);
            holder.tv_buyname = (TextView) convertView.findViewById(R.id.tv_sellright_name);
            holder.tv_buyphone = (TextView) convertView.findViewById(R.id.tv_sellright_phone);
            holder.tv_feedback = (TextView) convertView.findViewById(R.id.tv_rights_getfeedback);
            holder.tv_selluiright_handleime1 = (TextView) convertView.findViewById(R.id.tv_selluiright_handleime1);
            holder.tv_sell_right_agree1 = (TextView) convertView.findViewById(R.id.tv_sell_right_agree1);
            holder.tv_selluiright_handleime2 = (TextView) convertView.findViewById(R.id.tv_selluiright_handleime2);
            holder.tv_sell_right_agree2 = (TextView) convertView.findViewById(R.id.tv_sell_right_agree2);
            holder.iv1 = (ImageView) convertView.findViewById(R.id.iv_sellui_right1);
            holder.iv2 = (ImageView) convertView.findViewById(R.id.iv_sellui_right2);
            holder.iv3 = (ImageView) convertView.findViewById(R.id.iv_sellui_right3);
            holder.tv_click_handleright = (TextView) convertView.findViewById(R.id.tv_click_handleright);
            holder.tv_click_hashandleright = (TextView) convertView.findViewById(R.id.tv_click_hashandleright);
            // Looked up with the same id as tv_click_handleright, so both fields refer to one view
            // and the reply listener sits on the button whose visibility results controls.
            holder.tv_handleright = (TextView) convertView.findViewById(R.id.tv_click_handleright);
            return holder;
        }
    }
}
