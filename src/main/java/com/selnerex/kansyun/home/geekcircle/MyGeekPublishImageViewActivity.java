/*
 * Shows the pictures of one post in a swipeable pager, with a "position / total" label, the post
 * text and its like count, and a three-point menu for sharing and for deleting or unliking. Every
 * picture address is gathered into mUrls in onCreate, and the pager, the label and the share all
 * read from that list. Confirming the dialog posts the post's t_id with request code 2055. A
 * success reply opens the list screen again with a refresh extra and closes this one. A share
 * callback with message code 1 asks for the share points.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.Img;
import com.selnerex.kansyun.bean.MyPublishGeekBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.myview.photoview.HackyViewPager;
import com.selnerex.kansyun.myview.photoview.PhotoView;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.ShareUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pictures of one geek-circle post, paged, with its text and like count. Extras: "mypublishdata"
 * (MyPublishGeekBean.DataBean.ListinfoBean) and "geek_circle": "1" opened from own posts (menu
 * offers delete), "2" from liked posts (menu offers unlike). Both also offer share.
 */
public class MyGeekPublishImageViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Required: onCreate closes the screen at once when this extra is missing.
     */
    private MyPublishGeekBean.DataBean.ListinfoBean mBean;
    /**
     * Only the exact value "2" counts as liked posts. Any other value, null included, is treated
     * as own posts.
     */
    private String mGeekCircle;
    /**
     * Holds one address per Img, in the post's order. It is empty when the post has no images.
     */
    private ArrayList<String> mUrls;
    private TextView mTvIndex;
    /**
     * Supplies the token for the delete or unlike request.
     */
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBean = (MyPublishGeekBean.DataBean.ListinfoBean) getIntent().getSerializableExtra("mypublishdata");
        mGeekCircle = getIntent().getStringExtra("geek_circle");
        // The screen finishes before setContentView, so no view lookups and no listeners run for a
        // missing post.
        if (mBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_mygeekpublish_imageview);
        info = UserInfo.instance(this);
        mUrls = new ArrayList<>();
        // A null image list leaves mUrls empty, so the pager has zero pages and the index label
        // stays blank.
        if (mBean.getImg() != null) {
            for (Img img : mBean.getImg()) {
                mUrls.add(img.getUrl());
            }
        }
        mTvIndex = (TextView) findViewById(R.id.tv_image_index);
        ((TextView) findViewById(R.id.tv_detail_content)).setText(mBean.getContent());
        ((TextView) findViewById(R.id.tv_thumb_number)).setText(mBean.getZambia_number());
        findViewById(R.id.ib_top_back).setOnClickListener(this);
        findViewById(R.id.iv_three_point).setOnClickListener(this);

        HackyViewPager pager = (HackyViewPager) findViewById(R.id.vp_publish_image);
        pager.setAdapter(new ImagePagerAdapter());
        // Updates the label on every swipe, because the label is not bound to the pager any other
        // way.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The first page gets no onPageSelected call, so the label is filled here by hand.
        showIndex(0);
    }

    private void showIndex(int position) {
        // For example, position 1 of 3 pictures passes 2 and 3 to the viewpager_indicator format.
        mTvIndex.setText(mUrls.isEmpty() ? "" : getString(R.string.viewpager_indicator, position + 1, mUrls.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_top_back:
                back();
                break;
            case R.id.iv_three_point:
                showBottom();
                break;
        }
    }

    private boolean fromThumbs() {
        // The test is written with "2" first, so a null extra gives false and does not throw.
        return "2".equals(mGeekCircle);
    }

    private void showBottom() {
        // Share is always the first item. The second item's label and its confirmation text both
        // depend on fromThumbs.
        new ActionSheetDialog(this).builder(ActionSheetDialog.SheetItemColor.Gray)
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.jx_share_title), ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                toShare();
                            }
                        })
                .addSheetItem(fromThumbs() ? "取消赞" : "删除", ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                showDelete();
                            }
                        })
                .show();
    }

    /**
     * The first picture is sent as the image, or "" when there is none. The type is 3 only for
     * exactly one picture, so zero pictures also send 2.
     */
    private void toShare() {
        // 3 for a single picture, 2 for several, as in the circle list.
        ShareUtil.geekShare(this, this, mBean.getContent(), mUrls.isEmpty() ? "" : mUrls.get(0), mBean.getShare_url(),
                R.id.ll_geek_imageview, mUrls.size() == 1 ? 3 : 2);
    }

    /**
     * Nothing is sent until the positive button is pressed. Cancelling only closes the dialog.
     */
    private void showDelete() {
        new CustomDialog.Builder(this)
                .setMessage(fromThumbs() ? "确定取消赞" : "删除此条极客圈")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showWaitDialog();
                        Map<String, String> map = new HashMap<>();
                        map.put("token", info.getToken());
                        // t_id names the post on the server for both endpoints.
                        map.put("t_id", mBean.getT_id());
                        // Chosen by the same test as the menu label, so the request always matches
                        // the item the user picked.
                        String url = fromThumbs() ? UrlConfig.geekCancleThumb() : UrlConfig.deleteMyPublishGeek();
                        // Request code 2055 is the only code backSuccessHttp acts on.
                        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, MyGeekPublishImageViewActivity.this, url, map,
                                MyGeekPublishImageViewActivity.this, 2055);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        // Base handling runs first for every reply. Replies to other request codes are ignored
        // after it.
        super.backSuccessHttp(data, method);
        if (method != 2055) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // Only status 0 counts as success. Any other status shows the server's msg. A reply
            // without "status" or "msg" throws here; the exception is only printed, so the screen
            // stays open with no toast.
            if (json.getInt("status") == 0) {
                // The list this screen came from reloads, then this screen closes.
                Class<?> list = fromThumbs() ? MyThumbListActivity.class : MyPublishGeekCircleActivity.class;
                // The "refresh" extra is sent to the same list that fromThumbs picks, so the list
                // the user came from reloads.
                startActivity(new Intent(this, list).putExtra("refresh", "refresh"));
                back();
            } else {
                ToastUtils.makeShortText(this, json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = super.handleMessage(msg);
        // Message code 1 follows a share and requests points under the "share_geeks" key. The base
        // result is returned unchanged.
        if (msg.what == 1) {
            shareGetIntegralInterfect("share_geeks");
        }
        return result;
    }

    /**
     * Pages come straight from mUrls, so the page count equals the number of picture addresses.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own PhotoView, so the match is simple identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is made for each page shown. Views are not reused; destroyItem drops
            // them.
            PhotoView photoView = new PhotoView(container.getContext());
            EaseUserUtils.setPicBackgroud(MyGeekPublishImageViewActivity.this, photoView, mUrls.get(position));
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
