/*
 * Shows a daily paper page built from a HomeNotePaper passed in the launching Intent. onCreate
 * binds the views, takes the Daypup section, builds the share arc menu and then fills the text and
 * images. Each share icon sends the same Daypup share fields together with its own index, then
 * closes the page. Closing by back key, close icon or share all goes through finish, which adds a
 * custom exit animation.
 */
package com.selnerex.kansyun.splash;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.HomeNotePaper;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.myview.pathmenu.ArcMenu;
import com.selnerex.kansyun.utils.GlideLoadingUtil;

public class HomePaperActivity extends BaseFragmentActivity {
    /**ArcMenu分享项图片**/
    private static final int[] ITEM_DRAWABLES = {R.drawable.share_qqzone, R.drawable.share_qq, R.drawable.share_wechat, R.drawable.share_wechatfriend};
    UserInfo info;
    private HomeNotePaper homeNotePaper;
    /**
     * May be null. In that case initView leaves every view as the layout defines it.
     */
    private HomeNotePaper.Data.Daypup dayup;
    @Bind(R.id.iv_off)
    ImageView mIvOff;
    @Bind(R.id.iv_top)
    ImageView mIvTop;
    @Bind(R.id.degreeCentigrade)
    TextView mDegreeCentigrade;
    @Bind(R.id.cloudy)
    TextView mCloudy;
    @Bind(R.id.date)
    TextView mDate;
    @Bind(R.id.city)
    TextView mCity;
    @Bind(R.id.rlayout_titile)
    RelativeLayout mRlayoutTitile;
    @Bind(R.id.pagerContent)
    TextView mPagerContent;
    @Bind(R.id.pagerContent1)
    TextView mPagerContent1;
    @Bind(R.id.rootLayout)
    RelativeLayout mRootLayout;
    @Bind(R.id.iv_share)
    ArcMenu mIvShare;
    @Bind(R.id.iv_weather)
    ImageView mIvWeather;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_paper);
        ButterKnife.bind(this);
        // The launching Intent must carry a HomeNotePaper under the key "homeNotePaper". Without
        // it, the next line throws on getData.
        homeNotePaper = (HomeNotePaper) getIntent().getSerializableExtra("homeNotePaper");
        dayup = homeNotePaper.getData().getDaypup();
        info = UserInfo.instance(this);
        // Views must already be bound here, because mIvShare is the menu that receives the items.
        initArcMenu(mIvShare, ITEM_DRAWABLES);
        initView();
    }

    private void initView() {
        if (dayup!=null){
            if(!TextUtils.isEmpty(dayup.getTxt())){
                // The eight leading spaces indent the first line of the body text. When the text
                // is empty, the layout's own text stays.
                mPagerContent.setText("        "+dayup.getTxt());
            }
            // Lets text longer than the view scroll inside the TextView.
            mPagerContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            if(!TextUtils.isEmpty(dayup.getInscribe())){
                mPagerContent1.setText(dayup.getInscribe());
            }
            mDegreeCentigrade.setText(dayup.getTemperature());
            mCloudy.setText(dayup.getTxt_d());
            // Two spaces separate the parts. For example, weekday "Mon" and time "08:00" show as
            // "Mon  08:00".
            mDate.setText(dayup.getWeekday()+"  "+dayup.getNow_time());
            mCity.setText(dayup.getCity());

            GlideLoadingUtil.loadImage(this, dayup.getDay_img(), mIvTop,R.drawable.bg_mygeek_publish);
            // Placeholder and error use the same drawable, so a slow, missing or broken weather
            // icon URL still shows common_set.
            Glide.with(this).load(dayup.getWeather_day()).placeholder(R.drawable.common_set)
                    .error(R.drawable.common_set).crossFade().fitCenter().into(mIvWeather);
        }
    }

    /**
     * arcmmenu 分享
     */
    private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
        // The loop index becomes the share position. Reordering ITEM_DRAWABLES changes which index
        // each icon sends.
        final int itemCount = itemDrawables.length;
        for (int i = 0; i < itemCount; i++) {
            ImageView item = new ImageView(this);
            item.setImageResource(itemDrawables[i]);
            final int position = i;
            menu.addItem(item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    g_id = "0001";
                    // Share data is read from dayup at click time, not when the menu is built. The
                    // page closes right after the share call.
                    publicCusShare(dayup.getShare_title(), dayup.getShare_content(), dayup.getImage_url(), dayup.getShare_url(), position,"daypup");
                    finish();
                }
            });
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finish so the exit animation runs. Returning true stops the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition takes effect only when called right after finish, which is why
        // it follows super.finish.
        overridePendingTransition(R.anim.alpha_scale_rotate,R.anim.alpha_scale_rotate_out);
    }

    /**
     * Six ids are routed here, but only iv_off has a case. Taps on the others do nothing.
     */
    @OnClick({R.id.iv_off, R.id.degreeCentigrade, R.id.cloudy, R.id.date, R.id.city, R.id.iv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_off:
                finish();
                break;
        }
    }

}
