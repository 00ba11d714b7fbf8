/*
 * Lists the people found by a radar search. The raw JSON in the intent extra "data" is parsed into
 * a RadarSearchResultBean, and its data list feeds a RecyclerView under an inflated header. The
 * adapter reports taps through ItemClicker, where type 2 opens a one-to-one chat with the tapped
 * person. showPopupWindow offers shortcuts to two MainActivity tabs and a brand page. onLoadMore
 * only changes the footer's status and makes no request.
 */
package com.selnerex.kansyun;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.kansyun.adapter.RadarSearchResultAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.RadarSearchResultBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.geek.BrandShowActivity;
import com.selnerex.kansyun.myview.refresh.CommonRecyclerView;
import com.selnerex.kansyun.myview.refresh.LoadMoreFooterView;
import com.selnerex.kansyun.myview.refresh.OnLoadMoreListener;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;

import java.util.List;

public class RadarSearchResultActivity extends BaseActivity implements View.OnClickListener, ItemClicker, OnLoadMoreListener {
    private CommonRecyclerView mRecyclerView;
    private RadarSearchResultAdapter mAdapter;
    /**
     * The same list the adapter displays, so a position reported by the adapter indexes it
     * directly.
     */
    private List<RadarSearchResultBean.DataBean> mDataList;
    private List<RadarSearchResultBean> mList;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Reloaded on every onResume; the popup's shop shortcut reads sel_id from it.
     */
    private UserInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_radar_search_result);
        initView();
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.ib_baseact_back);
        TextView center = (TextView) findViewById(R.id.tv_baseact_center);
        mRecyclerView = (CommonRecyclerView) findViewById(R.id.recyclerView);
        View header = LayoutInflater.from(this).inflate(R.layout.layout_radar_search_header, null);
        // The header is attached before the layout manager and adapter are set.
        mRecyclerView.addHeaderView(header);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        String data = getIntent().getStringExtra("data");
        // The extra holds the full response that RadarSearchActivity forwarded after seeing status
        // 0.
        RadarSearchResultBean bean = GsonUtil.json2Bean(data, RadarSearchResultBean.class);
        mDataList = bean.getData();
        mAdapter = new RadarSearchResultAdapter(this, mDataList, this);
        mRecyclerView.setIAdapter(mAdapter);

        mRecyclerView.setOnLoadMoreListener(this);
        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        back.setOnClickListener(this);
        center.setText("雷达找人");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                back();
                break;
        }
    }

    //弹出窗口
    public void showPopupWindow(View parent) {
        // The menu layout is inflated with no parent; its size is measured below.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.alert_exit, null);
        TextView home = (TextView) layout.findViewById(R.id.tv_shouye);
        TextView geek = (TextView) layout.findViewById(R.id.tv_geek);
        TextView shop = (TextView) layout.findViewById(R.id.tv_shop);

        // 获取需要设置pop view的宽高
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        int height = layout.getMeasuredHeight();
        int width = layout.getMeasuredWidth();

        final PopupWindow pop = new PopupWindow(layout, width, height);

        pop.setFocusable(true);// 取得焦点
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha is set to 1 both before showing and on dismiss, so the underlying window stays
        // fully opaque throughout.
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        // An empty BitmapDrawable gives the popup a non-null background, which the existing note
        // says outside-tap dismissal needs.
        pop.setBackgroundDrawable(new BitmapDrawable(null, ""));
        int dpY = DpPxUtils.dip2px(this, 5);
        // Anchored below parent, shifted 100 px right and down by 5 dp converted to pixels for the
        // current screen.
        pop.showAsDropDown(parent, 100, dpY);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //弹框消失变为正常
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity receives the tab to select as a string extra: "0" here and "3" for
                // the geek shortcut.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("setTabSelection", "0"));
                pop.dismiss();
            }
        });
        geek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("setTabSelection", "3"));
                pop.dismiss();
            }
        });
        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, BrandShowActivity.class);
                // Relies on mInfo having been set in onResume, which has always run before the
                // popup can be tapped.
                intent.putExtra("sel_id", mInfo.getSel_id());
                startActivity(intent);
                pop.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so the popup uses the current user's data.
        mInfo = UserInfo.instance(this);
    }

    @Override
    public void myClick(View view, int type) {

    }

    @Override
    public void myViewPosition(int position, int type) {
        switch (type) {
            // Type 2 opens a one-to-one chat with the person at that position, using the mobile as
            // the chat id.
            case 2:
                // The position is used directly as an index into mDataList, the same list the
                // adapter displays.
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", mDataList.get(position).getMobile());
                intent.putExtra("toNickName", mDataList.get(position).getNickrname());
                intent.putExtra("toHeadImageUrl", mDataList.get(position).getHeadportraits());
                intent.putExtra("chatType", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void myViewPosition(View view, int position, int type) {

    }

    private Handler mHandler = new Handler();

    @Override
    public void onLoadMore(View loadMoreView) {
        // Acts only when the footer allows loading and the adapter has at least one item; it then
        // sets the footer status and sends no request.
        if (loadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {

            loadMoreFooterView.setStatus(3);
        }
    }
}
