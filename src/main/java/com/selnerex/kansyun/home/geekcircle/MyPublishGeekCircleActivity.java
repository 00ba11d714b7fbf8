/*
 * Shows the signed-in user's own published geek-circle posts in a paged ListView, with a header
 * row (nickname, avatar, background image) and a footer row (load-more or no-more). initData posts
 * a page request under request code 2056, backSuccessHttp hands the JSON to parseData, and
 * parseData appends the items to tempListInfo, which the adapter displays. Scroll callbacks detect
 * when scrolling stops at the bottom and request the next page, with isRequest guarding against
 * overlapping requests. Tapping the background image starts a chain: gallery pick, upload token
 * request, Qiniu upload under a generated key, saving that key on the server, then showing the
 * returned URL. Item taps come back through geekMoreClick to open an image or video viewer or a
 * publish chooser, and onNewIntent carrying "refresh" reloads from page one.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MyPublishedGeekAdapter;
import com.selnerex.kansyun.adapter.help.GeekCircleItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.MyPublishGeekBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.GalleryFinalUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Acts as click listener for the header and top bar, scroll listener for paging, and item-click
 * callback for the adapter.
 */
public class MyPublishGeekCircleActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, GeekCircleItemClicker {

    private TextView mTvName;
    private ImageView mIvTopBg;
    private RoundImageView mIvHead;
    private View mHeadView;
    private ListView mListView;
    /**
     * Holds every page loaded so far and is the same list instance given to the adapter, so it
     * must be changed in place and followed by notifyDataSetChanged; assigning a new list would
     * leave the adapter showing the old one.
     */
    private List<MyPublishGeekBean.DataBean.ListinfoBean> tempListInfo;
    /**
     * Only the most recently received page; its size drives the footer and paging decisions in
     * parseData and onScrollStateChanged.
     */
    private List<MyPublishGeekBean.DataBean.ListinfoBean> mListInfo;
    private List<PhotoInfo> mPhotoList;
    private UserInfo mInfo;
    private String mPath;
    private boolean isScrollToBottom; // 是否滚动到底部 true底部 false非底部
    /**
     * Set false only when a request for page 2 or later starts, and set back to true when any 2056
     * response or failure arrives; page-one loads leave it unchanged.
     */
    private boolean isRequest;//解决滑动条 在最底部 上拉刷新可以访问接口了 false接口请求中
    private LinearLayout mLlLoadMore;
    private LinearLayout mLlNoMore;
    /**
     * One-based page number sent as "page"; it is incremented before a request and decremented on
     * failure, so the next bottom scroll retries the same page.
     */
    private int pageIndex;
    private int mPosition;
    /**
     * Captured on each background tap and used with the uid and count to build the upload key.
     */
    private long mNowTime;
    private int count;//参与生成上传图片的key，使每次更换的背景图key不同
    private View mFootView;
    private RxPermissions rxPermissions;
    /**
     * Key of the background image being uploaded, kept in a field because the upload completion
     * callback passes it to postImageToServer.
     */
    private String mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygeekcircle);
        rxPermissions = new RxPermissions(this);
        // initView must run before the first request, because the response handlers touch the
        // header, footer and adapter it creates.
        initView();
        showWaitDialog();
        // Starting at page one makes parseData clear the list and apply first-page footer rules.
        pageIndex = 1;
        initData(pageIndex);
    }

    private void initView() {
        TextView tvBack = findViewById(R.id.tv_top_back);
        ImageView ivThumb = findViewById(R.id.iv_geek_thumb);
        mListView = findViewById(R.id.lv_mygeek);
        // Stays hidden until parseData receives a successful first response.
        mListView.setVisibility(View.INVISIBLE);
        //------------------listview头布局start---------------------------------
        tempListInfo = new ArrayList<>();
        mHeadView = LayoutInflater.from(this).inflate(R.layout.layout_top_publishgeekcircle, null);
        mIvTopBg = mHeadView.findViewById(R.id.iv_publish_topbg);
        mTvName = mHeadView.findViewById(R.id.tv_geek_name);
        mIvHead = mHeadView.findViewById(R.id.iv_geek_head);
        // Header and footer are added before setAdapter, which keeps this working on platform
        // versions that require that order.
        mListView.addHeaderView(mHeadView);
        //------------------listview头布局end---------------------------------

        //------------------listview底布局start---------------------------------
        mFootView = LayoutInflater.from(this).inflate(R.layout.layout_footer_publishgeekcircle, null);
        mLlLoadMore = mFootView.findViewById(R.id.ll_load_more);
        mLlNoMore = mFootView.findViewById(R.id.ll_no_more);
        mListView.addFooterView(mFootView);
        //------------------listview底布局end---------------------------------

        mHeadView.setVisibility(View.INVISIBLE);
        mFootView.setVisibility(View.GONE);

        // The adapter shares tempListInfo and gets this activity as its GeekCircleItemClicker, so
        // item taps arrive in geekMoreClick.
        mAdapter = new MyPublishedGeekAdapter(this, tempListInfo, this);
        mListView.setAdapter(mAdapter);
        tvBack.setOnClickListener(this);
        ivThumb.setOnClickListener(this);
        mIvTopBg.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mListView.setOnScrollListener(this);
    }

    private MyPublishedGeekAdapter mAdapter;

    /**
     * The result arrives asynchronously in backSuccessHttp or backFailureHttp under request code
     * 2056; the parameter shadows the pageIndex field.
     */
    private void initData(int pageIndex) {
        if (pageIndex > 1) {
            // Clearing the flag blocks onScrollStateChanged from starting another page while this
            // one is still pending.
            isRequest = false;
        }
        // Also stores mInfo, which postImageToServer and parseData later read for the token and
        // nickname.
        mInfo = UserInfo.instance(this);
        String url = UrlConfig.myGeekPublished();
        Map<String, String> map = new HashMap<>();
        map.put("token", mInfo.getToken());
        map.put("page", "" + pageIndex);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2056);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_back://返回
                back();
                break;
            case R.id.iv_geek_thumb://点赞过我
                startActivity(new Intent(this, MyThumbListActivity.class));
                break;
            case R.id.iv_publish_topbg:
                // The counter grows on every tap, so two uploads in one session get different keys
                // even when the captured times match.
                count++;
                mNowTime = SystemClock.currentThreadTimeMillis();
                mPhotoList = new ArrayList<>();
                new ActionSheetDialog(this).builder(ActionSheetDialog.SheetItemColor.Gray)
                        .setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.change_geek_bg), ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        GalleryFinalUtil.singleSelct(mPhotoList, MyPublishGeekCircleActivity.this, false, true, true, false, "300", "300");
                                        // The picked result is delivered to
                                        // mOnHanlderResultCallback.
                                        GalleryFinal.openGallerySingle(1000, GalleryFinalUtil.functionConfig, mOnHanlderResultCallback);
                                    }
                                }).show();
                break;
        }
    }

    /**
     * @description 拍摄小视频和照片
     */
    private void showChooseImageAndVideo() {
        new ActionSheetDialog(this).builder(ActionSheetDialog.SheetItemColor.Gray)
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("照片", ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The photo option opens the image-text publisher directly, with
                                // no runtime permission request.
                                startActivity(new Intent(MyPublishGeekCircleActivity.this, GeekUploadImageTextActivity.class).putExtra("geek_circle", "1"));//极客圈跳转标识
                            }
                        })
                .addSheetItem("小视频", ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // RxPermissions emits a single true only when camera, microphone
                                // and storage are all granted; otherwise a failure toast is shown.
                                rxPermissions.request(Manifest.permission.CAMERA,
                                        Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                        if (aBoolean) {
                                            startActivity(new Intent(MyPublishGeekCircleActivity.this, NewRecordVideoActivity.class).putExtra("geek_circle", "1"));//极客圈跳转标识
                                        } else {
                                            ToastUtils.makeShortText(MyPublishGeekCircleActivity.this, "打开相机失败");
                                        }
                                    }
                                });
                            }
                        }).show();
    }

    /**
     * GalleryFinal回调函数
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the first photo is used because the gallery was opened for a single selection.
            if (resultList != null) {
                PhotoInfo photoInfo = resultList.get(0);//(0表示返回的是一张图片)
                // The path is kept in a field because the upload happens later, in the token
                // response handler.
                mPath = photoInfo.getPhotoPath();//照片路径
                postImageToQiNiu();//上传至七牛云
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(MyPublishGeekCircleActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * First network step of the background change: asks the server for an upload token, handled
     * under HTTP_MYGEEKBG_TOQINIU.
     */
    private void postImageToQiNiu() {
        showWaitDialog();
        String url = UrlConfig.get_qiniu();
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_MYGEEKBG_TOQINIU);
    }

    /**
     * Last step: saves the uploaded key as the user's background_map; the response is handled
     * under HTTP_MYGEEKBG_TOSERVER.
     */
    private void postImageToServer(String key) {
        showWaitDialog();
        String url = UrlConfig.myGeekBg();
        Map<String, String> map = new HashMap<>();
        map.put("token", mInfo.getToken());
        map.put("background_map", key);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_MYGEEKBG_TOSERVER);
    }

    @Override
    public void backSuccessHttp(String json, int methodCode) {
        super.backSuccessHttp(json, methodCode);
        switch (methodCode) {
            case 2056:
                LogUtil.e("我的极客圈", json);
                try {
                    // Paging is re-enabled before the status is checked, so an error status does
                    // not leave further page requests blocked.
                    isRequest = true;
                    mHeadView.setVisibility(View.VISIBLE);
                    mFootView.setVisibility(View.GONE);
                    // A JSONException from parsing is only printed, which leaves the current list
                    // unchanged.
                    Bundle bundle = ParserUtil.parserStateMessage(json);
                    String status = bundle.getString("status");
                    String msg = bundle.getString("msg");
                    if ("0".equals(status)) {
                        parseData(json);
                    } else {
                        // Undo the increment made in onScrollStateChanged; for example, a failed
                        // page 3 resets pageIndex to 2, so the next bottom scroll asks for page 3
                        // again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ToastUtils.makeShortText(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_MYGEEKBG_TOQINIU:
                try {
                    JSONObject js = new JSONObject(json);
                    int status = js.getInt("status");
                    if (status == 0) {
                        // Combines user id, tap counter and tap time with a fixed suffix, giving a
                        // different key for each background change.
                        mKey = mInfo.getUid() + count + mNowTime + "_img.png";
                        // The file sent to Qiniu is whatever ImageOperate.scal returns for the
                        // picked path, not the path itself.
                        File file = ImageOperate.scal(mPath);
                        String token = js.getJSONObject("data").getString("token");
                        showWaitDialog();
                        UploadManager uploadManager = new UploadManager(UrlConfig.qiniuConfig());
                        // The upload runs asynchronously, and its completion handler closes the
                        // wait dialog before deciding the next step.
                        uploadManager.put(file, mKey, token,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        dismissDialog();
                                        LogUtil.i("respInfo-->" + info);
                                        if (info.isOK()) {
                                            // Only a successful upload leads to the server call,
                                            // so the server never stores a key for a failed
                                            // upload.
                                            postImageToServer(mKey);
                                        } else {
                                            ToastUtils.makeShortText(MyPublishGeekCircleActivity.this, "上传失败");
                                        }
                                    }
                                }, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case HttpStaticApi.HTTP_MYGEEKBG_TOSERVER:
                LogUtil.e("request", json);
                try {
                    JSONObject js = new JSONObject(json);
                    int status = js.getInt("status");
                    if (status == 0) {
                        // The URL returned by the server goes straight to the header image,
                        // without reloading the post list.
                        String finalUrl = js.getJSONObject("data").getString("background_map");
                        LogUtil.i("finalUrl = " + finalUrl);
                        EaseUserUtils.setPicBackgroud(this, mIvTopBg, finalUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void backFailureHttp(String json, int methodCode) {
        super.backFailureHttp(json, methodCode);
        switch (methodCode) {
            case 2056:
                // Restoring the flag and page number matches the success path, so paging can retry
                // after a network failure.
                isRequest = true;
                if (pageIndex > 1) {
                    pageIndex--;
                }
                if (mFootView.getVisibility() == View.VISIBLE) {
                    mFootView.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void parseData(String json) {
        mListView.setVisibility(View.VISIBLE);
        // The header is refreshed from every page response, not only from the first.
        MyPublishGeekBean myPublishGeekBean = GsonUtil.json2Bean(json, MyPublishGeekBean.class);
        MyPublishGeekBean.DataBean data = myPublishGeekBean.getData();
        MyPublishGeekBean.DataBean.AuthorInfoBean author_info = data.getAuthor_info();
        mListInfo = data.getListinfo();
        mTvName.setText(mInfo.getNickrname());
        EaseUserUtils.setAvatar(getApplicationContext(), mIvHead, author_info.getPortrait());//设置头像
        if (!StringUtil.isEmpty(author_info.getBackground_map())) {
            EaseUserUtils.setPicBackgroud(getApplicationContext(), mIvTopBg, author_info.getBackground_map());//设置背景图片
        }
        // Page one replaces the list, which covers the reload from onNewIntent; later pages
        // append.
        if (pageIndex == 1) {
            if (tempListInfo.size() != 0) {
                tempListInfo.clear();
            }
        } else {
            // A later page with five or fewer items shows "no more" at once; for example, page 2
            // returning 3 items shows the no-more footer.
            if (mListInfo.size() <= 5) {
                mFootView.setVisibility(View.VISIBLE);
                mLlLoadMore.setVisibility(View.GONE);
                mLlNoMore.setVisibility(View.VISIBLE);
            }
        }
        tempListInfo.addAll(mListInfo);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the header and footer rows, so the bottom check becomes true
        // once the footer position is on screen.
        int lastItemPosition = firstVisibleItem + visibleItemCount - 1;
        if (mListView.getLastVisiblePosition() == totalItemCount - 1) {//当前listview滑到底部
            isScrollToBottom = true;
        } else {
            isScrollToBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Acts only when scrolling comes to rest at the bottom, not on every scroll frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isScrollToBottom) {
            // Decisions use the size of the last page: 5 to 9 items shows "no more", fewer than 5
            // hides the footer on page one and otherwise shows "no more", and 10 or more shows
            // loading and requests the next page.
            if (mListInfo.size() >= 5 && mListInfo.size() < 10) {
                // 显示「没有更多」
                mFootView.setVisibility(View.VISIBLE);
                mLlLoadMore.setVisibility(View.GONE);
                mLlNoMore.setVisibility(View.VISIBLE);
            } else if (mListInfo.size() < 5) {
                if (pageIndex == 1) {
                    mFootView.setVisibility(View.GONE);
                } else {
                    // 如果pageIndex>1 显示「没有更多」
                    mFootView.setVisibility(View.VISIBLE);
                    mLlLoadMore.setVisibility(View.GONE);
                    mLlNoMore.setVisibility(View.VISIBLE);
                }
            } else {
                mFootView.setVisibility(View.VISIBLE);
                mLlLoadMore.setVisibility(View.VISIBLE);
                // For example, a first page of 10 items with no request pending moves pageIndex to
                // 2 and requests it; while a request is in flight the flag blocks a duplicate.
                if (isRequest) {
                    pageIndex++;
                    initData(pageIndex);
                }
            }
        }
    }

    //我的极客圈item条目点击事件回调 用来区分是图片/文字 还是视频
    @Override
    public void geekMoreClick(View view, int itemType, int position) {
        // Type 0 is a post item and type 1 is the bottom publish icon.
        switch (itemType) {
            //我的极客圈是图片/文字 还是视频
            case 0:
                mPosition = position;
                String resType = tempListInfo.get(mPosition).getRes_type();//1图片 其他为视频
                MyPublishGeekBean.DataBean.ListinfoBean data = tempListInfo.get(mPosition);
                if (resType.equals("1")) {//图片
                    Intent intent1 = new Intent(this, MyGeekPublishImageViewActivity.class);
                    // The bean is passed whole as an extra, so it goes through the Intent's
                    // serializable or parcelable path.
                    intent1.putExtra("mypublishdata", data);
                    intent1.putExtra("geek_circle", "1");//极客圈跳转标识
                    startActivity(intent1);
                } else {//视频
                    Intent intent = new Intent(this, ShowVideoActivity.class);
                    // The video screen plays the URL of the post's first video entry.
                    intent.putExtra("remotepath", tempListInfo.get(position).getVideo().get(0).getUrl());
                    intent.putExtra("mypublishdata", data);
                    intent.putExtra("geek_circle", "1");//极客圈跳转标识
                    startActivity(intent);
                }
                break;
            //极客圈底部图标
            case 1:
                showChooseImageAndVideo(); //选择照片或者小视频
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent instead of the one that first started
        // the activity.
        setIntent(intent);
        String refresh = getIntent().getStringExtra("refresh");
        if (!StringUtil.isEmpty(refresh)) {
            // Only the exact value "refresh" reloads from page one, and parseData then clears the
            // old items before adding the new ones.
            if ("refresh".equals(refresh)) {
                showWaitDialog();
                pageIndex = 1;
                initData(pageIndex);
            }
        }
    }
}
