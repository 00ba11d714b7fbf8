/*
 * Shows a paged list of messages in a pull-to-refresh list, fetched through an injected presenter.
 * Every load request passes the user's token, a fixed "2" and a page number. Pull-down, the total
 * label and returning to the screen restart at page 1, while pull-up asks for the next page.
 * Results arrive in loadSuccess, which rebuilds or extends messageList and hands it to the
 * adapter. complete ends the pull-to-refresh animation when one is running.
 */
package com.selnerex.kansyun.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.activity.test.MyMessage;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.ioc.component.AppComponent;
import com.selnerex.kansyun.ioc.component.DaggerApiComponent;
import com.selnerex.kansyun.mvp.base.BaseActivity;
import com.selnerex.kansyun.mvp.contract.MessageContract;
import com.selnerex.kansyun.mvp.presenter.MessagePresenterImpl;
import com.selnerex.kansyun.mvp.ui.adapter.MessageAdapter;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,MessageContract.View{
    UserInfo info;
    MessageAdapter adapter;
    private ArrayList<MyMessage.Data> messageList;
    /**
     * pageIndex and isRefresh are set before each request and read back when its result arrives.
     * isRefresh decides whether loadSuccess replaces the list or appends to it.
     */
    private int pageIndex=1;
    private boolean isRefresh=true;



    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_total)
    TextView mTvTotal;
    @Bind(R.id.tv_clear)
    TextView mTvClear;
    @Bind(R.id.rlayout_titile)
    RelativeLayout mRlayoutTitile;
    @Bind(R.id.tv_nolist)
    TextView mTvNolist;
    @Bind(R.id.plv)
    PullToRefreshListView mPlv;
    @Inject
    MessagePresenterImpl mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // A new component is built on each call and fills mPresenter. initViews and onResume use
        // the presenter, so it must be set by then.
        DaggerApiComponent
                .builder()
                .build()
                .inject(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // info supplies the token for every load call, so it has to be read before any request is
        // made.
        info= UserInfo.instance(this);
        // The adapter exists before any data arrives; loadSuccess hands it the collected list
        // through setMessageList.
        adapter = new MessageAdapter(this, messageList);
        mPlv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        PullToRefreshViewUtils.setText(mPlv, this,0);
        mPlv.setOnRefreshListener(this);
        // The presenter receives this activity as its view before onResume issues the first load.
        mPresenter.attachView(this);

    }


    protected void onResume() {
        super.onResume();
        // This reloads the first page each time the screen returns to the foreground, and resets
        // pageIndex and isRefresh to match.
        isRefresh=true;
        pageIndex=1;
        mPresenter.load(info.getToken(),"2","1");
    }


    @Override
    public void loadSuccess(List<MyMessage.Data> datas) {
        Toast.makeText(this, "load成功", Toast.LENGTH_SHORT).show();
        // A refresh replaces the collected list; a pull-up appends the received page to it.
        if (isRefresh || messageList == null) {
            // Copying datas means later appends change only this activity's list, not the one
            // passed in. Example: page 1 returns 10 items and a pull-up returns 10 more, so
            // messageList holds 20. A later pull-down drops it back to the 10 from page 1.
            messageList = new ArrayList<MyMessage.Data>(datas);
        } else {
            messageList.addAll(datas);
        }
        // The same list object is handed over after each load, so the adapter always sees the full
        // collected list.
        adapter.setMessageList(messageList);
        adapter.notifyDataSetChanged();
    }


    @OnClick({R.id.iv_back, R.id.tv_total, R.id.tv_clear, R.id.tv_nolist})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Tapping the total label acts like a pull-down: it resets paging and reloads page 1.
            case R.id.tv_total:
                Toast.makeText(this, view.toString(), Toast.LENGTH_SHORT).show();
                isRefresh=true;
                pageIndex=1;
                mPresenter.load(info.getToken(),"2","1");
                break;
            case R.id.tv_clear:
                break;
            case R.id.tv_nolist:
                break;
        }
    }

    /**
    下拉去刷新
    */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh=true;
        pageIndex=1;
        mPresenter.load(info.getToken(),"2",""+pageIndex);
    }


    /**
    上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing isRefresh makes loadSuccess append. pageIndex advances before the request, for
        // example from 1 to 2, so the next page is asked for.
        isRefresh=false;
        pageIndex++;
        mPresenter.load(info.getToken(),"2",""+pageIndex);
    }

    @Override
    public void showError() {

    }

    @Override
    public void complete() {
        // onRefreshComplete is called only while the list shows its refresh indicator. A load
        // started from onResume or the total label therefore has no refresh state to end.
        if(mPlv.isRefreshing()){
            mPlv.onRefreshComplete();
        }
    }


}
