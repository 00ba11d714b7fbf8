/*
 * Shows the user's profile header above two pager tabs, listen history (HistoryFragment) and
 * ShowFragment. onCreate binds the views, then posts the user token to the profile endpoint. The
 * reply fills in the name, follow and fan counts, avatar, teacher badge and rank badge. The
 * portrait URL is then downloaded on a worker thread, handed back to the main thread through the
 * handler, blurred, and set as the header background. The tab highlight is set the same way
 * whether the user taps a tab label or swipes the pager.
 */
package com.selnerex.kansyun.home.entrepreneurialclass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.FragmentAdapter;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._MycenterBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.BrulBitmapUtils;
import com.selnerex.kansyun.utils.GsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心页面
 */

public class MyCenterActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView iv_back;
    private RoundImageView iv_pic;
    private ImageView iv_level;
    private ImageView iv_teacher;
    private TextView tv_name;
    private TextView tv_focus;
    private TextView tv_fans;
    private LinearLayout ll_focus;
    private LinearLayout ll_fans;
    private TextView tv_history;
    private TextView tv_show;
    private ImageView iv_red_left;
    private ImageView iv_red_right;
    private View line_right;
    private View line_left;
    private ImageView bg;
    private UserInfo info;
    /**
     * 开始直播
     */
    private LinearLayout ll_begin;
    /**
     * 开课通知
     */
    private LinearLayout ll_message;
    private HistoryFragment history_fragment;
    private ShowFragment show_fragment;

    private ViewPager mPageVp;
    private FragmentAdapter mFragmentAdapter;
    /**
     * List order fixes the tab indexes: 0 is history and 1 is show, matching the cases in
     * onPageSelected and onClick.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center);
        initView();
        // Sent after initView so that the views the reply fills are already bound when
        // backSuccessHttp runs.
        hasDoneListInterface();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_pic = (RoundImageView) findViewById(R.id.iv_pic);
        iv_level = (ImageView) findViewById(R.id.iv_level);
        iv_teacher = (ImageView) findViewById(R.id.iv_teacher);
        iv_red_left = (ImageView) findViewById(R.id.iv_red_left);
        iv_red_right = (ImageView) findViewById(R.id.iv_red_right);
        line_right = findViewById(R.id.line_right);
        line_left = findViewById(R.id.line_left);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_focus = (TextView) findViewById(R.id.tv_focus);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        ll_focus = (LinearLayout) findViewById(R.id.ll_focus);
        ll_fans = (LinearLayout) findViewById(R.id.ll_fans);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_show = (TextView) findViewById(R.id.tv_show);
        bg = (ImageView) findViewById(R.id.bg);
        ll_begin = (LinearLayout) findViewById(R.id.ll_begin);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        info = UserInfo.instance(this);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);

        iv_back.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        tv_show.setOnClickListener(this);
        ll_begin.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        ll_focus.setOnClickListener(this);
        ll_fans.setOnClickListener(this);

        history_fragment = new HistoryFragment();
        show_fragment = new ShowFragment();

        mFragmentList.add(history_fragment);
        mFragmentList.add(show_fragment);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);

        // The page-change listener is registered after this call, so it does not run for the
        // initial page.
        mPageVp.setCurrentItem(0);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Both tabs are cleared first because each case only turns its own indicators on;
                // without this, the previous tab would stay highlighted too.
                resetTextView();
                switch (i) {
                    case 0:
                        tv_history.setTextColor(Color.parseColor("#ff6c53"));
                        iv_red_left.setVisibility(View.VISIBLE);
                        line_right.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tv_show.setTextColor(Color.parseColor("#ff6c53"));
                        iv_red_right.setVisibility(View.VISIBLE);
                        line_left.setVisibility(View.VISIBLE);

                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Puts both tabs into the unselected look: grey text, with all four indicator views hidden.
     */
    private void resetTextView() {
        tv_history.setTextColor(Color.parseColor("#666666"));
        tv_show.setTextColor(Color.parseColor("#666666"));
        iv_red_left.setVisibility(View.GONE);
        line_right.setVisibility(View.GONE);
        iv_red_right.setVisibility(View.GONE);
        line_left.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Same highlight as onPageSelected case 0; when the page actually changes, the
            // setCurrentItem call below also fires onPageSelected, which repeats the same state.
            case R.id.tv_history:
                resetTextView();
                tv_history.setTextColor(Color.parseColor("#ff6c53"));
                iv_red_left.setVisibility(View.VISIBLE);
                line_right.setVisibility(View.VISIBLE);
                mPageVp.setCurrentItem(0);
                break;
            case R.id.tv_show:
                resetTextView();
                tv_show.setTextColor(Color.parseColor("#ff6c53"));
                iv_red_right.setVisibility(View.VISIBLE);
                line_left.setVisibility(View.VISIBLE);
                mPageVp.setCurrentItem(1);

                break;
            case R.id.ll_begin:
                startActivity(new Intent(getApplicationContext(), RecordingMyClassActivity.class));

                break;
            case R.id.ll_message:
                startActivity(new Intent(getApplicationContext(), OpenClassNotifyActivity.class));

                break;
            case R.id.ll_focus:
                startActivity(new Intent(getApplicationContext(), FocusActivity.class));

                break;
            case R.id.ll_fans:
                startActivity(new Intent(getApplicationContext(), FansActivity.class));

                break;

        }
    }


    /**
     * 个人中心
     */
    private static final int HAS_DONE_LIST = 10004;

    private void hasDoneListInterface() {
        info = UserInfo.instance(this);
        String url = UrlConfig.myCenter();
        Map<String, String> map = new HashMap<String, String>();
        // Only the token is sent; the endpoint identifies the user from it.
        map.put("token", info.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this,
                HAS_DONE_LIST);
    }

    private _MycenterBean bean;

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case HAS_DONE_LIST:
                Log.e("个人中心", data);
                bean = GsonUtil.json2Bean(data, _MycenterBean.class);
                // Flags arrive as strings: "2" hides the teacher badge, and "2" for is_teach makes
                // ll_begin invisible while keeping its space; any other value leaves them as laid
                // out.
                if ("2".equals(bean.getData().getJx_icon())) {
                    iv_teacher.setVisibility(View.GONE);
                }
                if ("2".equals(bean.getData().getIs_teach())) {
                    ll_begin.setVisibility(View.INVISIBLE);
                }
                // Ranks "1" to "6" each select one badge drawable; any other value, including
                // null, hides the badge, since "n".equals(null) is false.
                if ("1".equals(bean.getData().getSel_icon_rank())) {
                    iv_level.setImageResource(R.drawable.rank_top);
                } else if ("2".equals(bean.getData().getSel_icon_rank())) {
                    iv_level.setImageResource(R.drawable.rank_province);
                } else if ("3".equals(bean.getData().getSel_icon_rank())) {
                    iv_level.setImageResource(R.drawable.rank_city);
                } else if ("4".equals(bean.getData().getSel_icon_rank())) {
                    iv_level.setImageResource(R.drawable.rank_silver);
                } else if ("5".equals(bean.getData().getSel_icon_rank())) {
                    iv_level.setImageResource(R.drawable.rank_gold);
                } else if ("6".equals(bean.getData().getSel_icon_rank())) {
                    iv_level.setImageResource(R.drawable.rank_angel);
                } else {
                    iv_level.setVisibility(View.GONE);
                }
                tv_name.setText(bean.getData().getName());
                tv_focus.setText(bean.getData().getCollect_num());
                tv_fans.setText(bean.getData().getFans_num());
                EaseUserUtils.setAvatar(getApplicationContext(), iv_pic, bean.getData().getPortrait());
                // The same portrait URL feeds the blurred background, which is loaded
                // asynchronously after the avatar has been set.
                blurNetImage(bean.getData().getPortrait());

                break;

            default:
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);

    }

    /**
     * Written by the download thread and read in the handler after its message arrives; stays null
     * when the response was not 200 or the image could not be decoded.
     */
    private Bitmap blurImage;

    //开启一个线程去下载并且加模糊
    private void blurNetImage(final String imgurl) {
        // The download runs on a new thread so network I/O stays off the main thread; only a
        // message crosses back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If getBitmap throws IOException, no message is sent and the background stays
                    // unchanged.
                    blurImage = getBitmap(imgurl);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created during field initialisation on the main thread with no looper given, so
     * handleMessage runs on the main thread, where the views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (blurImage != null) {
                        // Blurred with radius 25f, then shown center-cropped as a new
                        // BitmapDrawable.
                        Bitmap blurredBitmap = BrulBitmapUtils.blurBitmap(MyCenterActivity.this, blurImage, 25f);
                        bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        bg.setImageDrawable(new BitmapDrawable(MyCenterActivity.this.getResources(), blurredBitmap));
                    }
                    break;
            }
        }
    };

    /**
     * Returns null instead of throwing for any response code other than 200 or an undecodable
     * body; connection errors and the 5000 ms connect timeout surface as IOException.
     */
    public static Bitmap getBitmap(String path) throws IOException {
        Bitmap b = null;
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                // The inner finally closes the stream even if decoding throws, and the outer
                // finally disconnects on every path.
                try {
                    b = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
            }
        } finally {
            conn.disconnect();
        }
        return b;
    }
}
