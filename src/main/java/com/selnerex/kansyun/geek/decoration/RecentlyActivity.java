/*
 * Shows the user's recently used templates as a grid of images. Every onResume calls templateList,
 * which posts the token to the record-list URL under request code 10000. backSuccessHttp replaces
 * the contents of list from the parsed reply and binds a fresh adapter. The grid has no item click
 * handler, so the screen is view-only apart from the back button and a menu popup offering the
 * same shortcuts to main tabs and the brand page.
 */
package com.selnerex.kansyun.geek.decoration;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.RecentlyBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.BrandShowActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.MyGridView;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecentlyActivity extends BaseActivity implements View.OnClickListener {

    private TextView ib_baseact_back;
    private TextView tv_baseact_center;
    private ImageView tv_exit;
    private MyGridView gridView;
    Myadapter myadapter;
    private UserInfo info;
    private RecentlyBean bean;
    /**
     * Refilled in place from the data array of each reply; the adapter reads only this list,
     * unlike a design that also reads the parsed bean.
     */
    private ArrayList<RecentlyBean.DataBean>list=new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobanrecently);
        initView();
    }

    private void initView() {
        tv_baseact_center=(TextView) findViewById(R.id.tv_baseact_center);
        tv_baseact_center.setText("最近使用的模板");

        ib_baseact_back=(TextView)findViewById(R.id.ib_baseact_back);
        tv_exit=(ImageView)findViewById(R.id.tv_exit);
        gridView=(MyGridView)findViewById(R.id.gridView);

        tv_exit.setOnClickListener(this);
        ib_baseact_back.setOnClickListener(this);

        // Bound while list is still empty, so the grid shows no items until the first reply
        // arrives.
        myadapter= new Myadapter();
        gridView.setAdapter(myadapter);

        info = UserInfo.instance(this);
        gridView.setFocusable(false);
    }
    private class Myadapter extends BaseAdapter{

        @Override
        public int getCount() {
            return  list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new item view on every call without reusing convertView; each item holds
            // only one image.
            View view = View.inflate(getApplicationContext(), R.layout.gridview_item_recentlyl, null);
            ImageView iv_itemhome_imageview = (ImageView) view.findViewById(R.id.itemImage);

            // The placeholder covers both loading and a failed load of the item's picture.
            Glide.with(getApplicationContext())
                    .load(list.get(position).getTem_pic()).placeholder(R.drawable.request_default).dontAnimate().error(R.drawable.request_default)
                    .into(iv_itemhome_imageview);


            return view;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_baseact_back:
                finish();
                break;
            case R.id.tv_exit:
                showPopupWindow(tv_exit);
                break;
        }
    }

    public void showPopupWindow(View parent) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.alert_exit, null);
        TextView tv_shouye=layout.findViewById(R.id.tv_shouye);
        TextView tv_geek=layout.findViewById(R.id.tv_geek);
        TextView tv_shop=layout.findViewById(R.id.tv_shop);
        // Measuring with zero-size UNSPECIFIED specs yields the content's natural size, used as
        // the popup size.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(width, height);
        height = layout.getMeasuredHeight();
        width = layout.getMeasuredWidth();
        PopupWindow popupWindow = new PopupWindow(layout, width, height);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        // A non-null background with focusable set lets outside touches and the back key dismiss
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        int dpY = DpPxUtils.dip2px(this, 5);

        // Placed below the menu icon, 100 px to the right and 5 dp lower.
        popupWindow.showAsDropDown(parent, 100, dpY);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        tv_shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setTabSelection extra tells MainActivity which tab to show, "0" here and "3"
                // for the next option.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("setTabSelection", "0"));
                popupWindow.dismiss();
            }
        });

        tv_geek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("setTabSelection", "3"));
                popupWindow.dismiss();
            }
        });

        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the seller id cached in UserInfo so the brand page knows which shop to
                // load.
                Intent intent=new Intent(ctx, BrandShowActivity.class);
                intent.putExtra("sel_id",info.getSel_id());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }
    private void templateList(){
        info = UserInfo.instance(this);
        showWaitDialog();
        // Unlike the template list request, only the token is sent, with no type parameter.
        String   url = UrlConfig.recordList();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,this, url, map,this, 10000);
    }
    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case 10000 :
                Log.e("最近模版",data);
                bean = GsonUtil.json2Bean(data, RecentlyBean.class);
                list.clear();
                // Adds every entry of the reply's data array, in the order the server sent them,
                // as the grid's items.
                list.addAll(bean.getData());
                myadapter= new Myadapter();
                gridView.setAdapter(myadapter);
                break;

        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        // Failures only go to the base handler; the previous list stays on screen.
        super.backFailureHttp(data, method);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume keeps the list current after templates are used elsewhere.
        templateList();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics session opened in onResume.
        MobclickAgent.onPause(this);
    }
}
