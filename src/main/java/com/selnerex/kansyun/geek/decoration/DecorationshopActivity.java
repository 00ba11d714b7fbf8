/*
 * Lists the user's shop homepage templates and lets the user open one to choose it. Each onResume
 * posts a template-list request with the user's token and type "1", tagged 10000; backSuccessHttp
 * parses the reply into bean, refills list and installs a new Myadapter. Myadapter reads each row
 * from bean's template list and shows its picture, an in-use marker and a label for the template
 * code. Tapping a row opens ChoseHomepageActivity with the whole list and the tapped position. A
 * popup menu, opened from tv_exit, leads to MainActivity tabs or the brand page.
 */
package com.selnerex.kansyun.geek.decoration;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.TemplateBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.geek.BrandShowActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DecorationshopActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_baseact_center;
    private TextView ib_baseact_back;
    private ListView gridView;
    private Myadapter myadapter;
    /**
     * Last parsed template-list reply; getView reads rows straight from it rather than from list.
     */
    private TemplateBean bean;
    /**
     * Adapter rows, also sent whole to the next screen on a tap; cleared and refilled from bean on
     * each successful load, so it holds the same items getView reads from bean.
     */
    private ArrayList<TemplateBean.DataBean.TemplateListBean> list = new ArrayList<>();
    private ImageView tv_exit;
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorationshop);
        initView();
    }

    private void initView() {
        tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
        tv_baseact_center.setText("店铺主页");
        ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
        tv_exit = (ImageView) findViewById(R.id.tv_exit);
        gridView = (ListView) findViewById(R.id.gridView);
        // Footer row built in code, 80 px high with text meaning nothing more to show; as a footer
        // it sits at position list.size(), after the last template.
        TextView tv = new TextView(this);
        tv.setText("没有更多了");
        tv.setHeight(80);
        tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        gridView.addFooterView(tv);

        tv_exit.setOnClickListener(this);
        ib_baseact_back.setOnClickListener(this);
        info = UserInfo.instance(this);

        gridView.setFocusable(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ArrayList goes as a Serializable extra, with the tapped index as "pos" so
                // the next screen can find its item in that list.
                startActivity(new Intent(getApplicationContext(), ChoseHomepageActivity.class)
                        .putExtra("list", list).putExtra("pos", position));
            }
        });
        tv_exit.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                finish();
                break;
            case R.id.tv_exit:
                showPopupWindow(tv_exit);
                break;
        }
    }

    /**
     * 菜单弹框
     */
    public void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.alert_exit, null);
        final TextView tv_shouye = (TextView) layout.findViewById(R.id.tv_shouye);
        final TextView tv_geek = (TextView) layout.findViewById(R.id.tv_geek);
        final TextView tv_shop = (TextView) layout.findViewById(R.id.tv_shop);

        // Measures the inflated menu with no size limit so it reports its natural size;
        // PopupWindow needs explicit width and height, and measuring first gives it exactly that.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        int pxH = layout.getMeasuredHeight();
        int pxW = layout.getMeasuredWidth();

        final PopupWindow popupWindow = new PopupWindow(layout, pxW, pxH);
        // A focusable popup takes key events, so the back key closes it before reaching the
        // activity.
        popupWindow.setFocusable(true);

        // Sets the window to fully opaque when the menu opens; the dismiss listener writes the
        // same value back.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        // Gives the popup a background, which PopupWindow uses to close on outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        int offY = DpPxUtils.dip2px(this, 5f);
        // Shows the menu below the anchor, 100 px to the right and 5 dp lower, with the dp value
        // turned into pixels by DpPxUtils.
        popupWindow.showAsDropDown(view, 100, offY);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        tv_shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity with "setTabSelection" set to "0"; the home and geek entries
                // differ only in this value ("0" or "3"). Each entry closes the popup after
                // starting its screen.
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
                // Opens the brand page for the current user's sel_id from info.
                Intent intent = new Intent(ctx, BrandShowActivity.class);
                intent.putExtra("sel_id", info.getSel_id());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 模版展示
     */
    private void templateList() {
        // Reloads the user record so the request carries the current token.
        info = UserInfo.instance(this);
        // The wait dialog opens before the request; its reply arrives through backSuccessHttp or
        // backFailureHttp.
        showWaitDialog();
        String url = UrlConfig.templateList();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("type", "1");
        // Tag 10000 is the key that backSuccessHttp switches on to recognise this reply.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10000);
    }

    @Override
    public void backSuccessHttp(String result, int Tag) {
        super.backSuccessHttp(result, Tag);
        switch (Tag) {
            case 10000://店铺模版
                Log.e("店铺模版", result);
                // Expects the reply to parse into a bean whose data holds a template list.
                bean = GsonUtil.json2Bean(result, TemplateBean.class);
                // Clearing before addAll makes each reload, one per resume, replace the rows
                // instead of adding them again.
                list.clear();
                list.addAll(bean.getData().getTemplate_list());
                // A fresh adapter is attached on every load, so the ListView redraws from the new
                // bean and list.
                myadapter = new Myadapter();
                gridView.setAdapter(myadapter);
                break;
        }
    }

    @Override
    public void backFailureHttp(String result, int Tag) {
        super.backFailureHttp(result, Tag);
    }

    private class Myadapter extends BaseAdapter {


        @Override
        public int getCount() {
            return list.size();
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
            ViewHolder holder ;
            // Inflates the row layout only when there is no recycled view, and keeps the child
            // view lookups in the tag so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(DecorationshopActivity.this).inflate(R.layout.gridview_item_shop, null);
                holder.iv_itemhome_imageview = (ImageView) convertView.findViewById(R.id.itemImage);
                holder.iv_using = (TextView) convertView.findViewById(R.id.iv_using);
                holder.tv_tem = (TextView) convertView.findViewById(R.id.tv_tem);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            LogUtil.i("------>",bean.getData().getTemplate_list().get(position).getTem_pic());
            // Loads the template picture for this position into the row's image.
            EaseUserUtils.setPicBackgroud(getApplicationContext(), holder.iv_itemhome_imageview,bean.getData().getTemplate_list().get(position).getTem_pic());
            // Both branches set visibility, because a recycled row may still show the marker from
            // the row it showed before; only a using value of "1" shows it.
            if ("1".equals(bean.getData().getTemplate_list().get(position).getUsing())){
                holder.iv_using.setVisibility(View.VISIBLE);
            }
            else {
                holder.iv_using.setVisibility(View.GONE);
            }
            // Maps template codes "1" to "9" to labels one to nine; for example, a code of "3"
            // gives "模版三". Any other code leaves the label text as it was.
            if ("1".equals(bean.getData().getTemplate_list().get(position).getTemplate())) {
                holder.tv_tem.setText("模版一");
            } else if ("2".equals(bean.getData().getTemplate_list().get(position).getTemplate())) {
                holder.tv_tem.setText("模版二");
            } else if ("3".equals(bean.getData().getTemplate_list().get(position).getTemplate())) {
                holder.tv_tem.setText("模版三");
            } else if ("4".equals(bean.getData().getTemplate_list().get(position).getTemplate())) {
                holder.tv_tem.setText("模版四");
            } else if ("5".equals(bean.getData().getTemplate_list().get(position).getTemplate())) {
                holder.tv_tem.setText("模版五");
            } else if ("6".equals(bean.getData().getTemplate_list().get(position).getTemplate())) {
                holder.tv_tem.setText("模版六");
            } else if ("7".equals(bean.getData().getTemplate_list().get(position).getTemplate())) {
                holder.tv_tem.setText("模版七");
            } else if ("8".equals(bean.getData().getTemplate_list().get(position).getTemplate())) {
                holder.tv_tem.setText("模版八");
            } else if ("9".equals(bean.getData().getTemplate_list().get(position).getTemplate())) {
                holder.tv_tem.setText("模版九");
            }

            return convertView;
        }

        /**
         * Holds a row's child views between getView calls.
         */
        class ViewHolder{
            ImageView iv_itemhome_imageview;
            TextView iv_using;
            TextView tv_tem;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume, not just in onCreate, means that coming back from another
        // screen refreshes the list and its in-use markers.
        templateList();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng's onPause is paired with the onResume call made in onResume above.
        MobclickAgent.onPause(this);
    }
}
