/*
 * Shows a grid of QR-code card templates loaded from the server and opens a chooser screen for the
 * one tapped. Every onResume calls templateList, which posts the user's token with type "2" under
 * request code 10000. backSuccessHttp parses the reply into bean, refills list and binds a fresh
 * adapter. The adapter takes image URLs from list but the in-use flag and template number from
 * bean, so both must come from the same reply. The top-bar menu button opens a popup with
 * shortcuts to main tabs and the brand page.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.TemplateBean;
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

public class QrcodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView ib_baseact_back;
    private TextView tv_baseact_center;
    private ImageView tv_exit;
    private MyGridView gridView;
    Myadapter myadapter;
    private UserInfo info;
    private TemplateBean bean;
    /**
     * Backing data for the grid and the extra handed to the chooser; it is cleared and refilled in
     * place on each successful reply, never reassigned.
     */
    private ArrayList<TemplateBean.DataBean.TemplateListBean>list=new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initView();
    }

    private void initView() {
        tv_baseact_center=(TextView) findViewById(R.id.tv_baseact_center);
        tv_baseact_center.setText("二维码名片");

        ib_baseact_back=(TextView)findViewById(R.id.ib_baseact_back);
        tv_exit=(ImageView)findViewById(R.id.tv_exit);
        gridView=(MyGridView)findViewById(R.id.gridView);

        tv_exit.setOnClickListener(this);
        ib_baseact_back.setOnClickListener(this);

        // Bound before any data arrives; getCount is 0 until the first reply, so getView, which
        // reads bean, only runs once backSuccessHttp has set it.
        myadapter= new Myadapter();
        gridView.setAdapter(myadapter);

        info = UserInfo.instance(this);
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An ArrayList goes through the Serializable overload of putExtra, so the chooser
                // receives the whole list plus the tapped index as "pos" and picks the entry
                // itself.
                startActivity(new Intent(getApplicationContext(),ChoseQrcodeActivity.class)
                .putExtra("list",list).putExtra("pos",position));
            }
        });
    }
    private class Myadapter extends BaseAdapter{

        @Override
        public int getCount() {
            return  list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are placeholders; the click handler works only from position,
            // so nothing here needs real items or ids.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh item view instead of reusing convertView, so the in-use
            // badge below, which is only ever made visible, cannot carry over from another row.
            View view = View.inflate(getApplicationContext(), R.layout.gridview_item_shop, null);
            ImageView iv_itemhome_imageview = (ImageView) view.findViewById(R.id.itemImage);
            TextView iv_using=view.findViewById(R.id.iv_using);
            TextView tv_tem=view.findViewById(R.id.tv_tem);

            // Glide shows request_default while the picture loads and also when the load fails.
            Glide.with(getApplicationContext())
                    .load(list.get(position).getTem_pic()).placeholder(R.drawable.request_default).dontAnimate().error(R.drawable.request_default)
                    .into(iv_itemhome_imageview);

            // A using value of "1" marks the template currently in use; other values leave the
            // badge at its layout default.
            if("1".equals(bean.getData().getTemplate_list().get(position).getUsing())){
                iv_using.setVisibility(View.VISIBLE);
            }

            // Template codes "1" to "9" each pick their own label, e.g. "3" sets the third one;
            // any other code leaves tv_tem with its layout text.
            if("1".equals(bean.getData().getTemplate_list().get(position).getTemplate())){
                tv_tem.setText("模版一");
            }else if("2".equals(bean.getData().getTemplate_list().get(position).getTemplate())){
                tv_tem.setText("模版二");
            }else if("3".equals(bean.getData().getTemplate_list().get(position).getTemplate())){
                tv_tem.setText("模版三");
            }else if("4".equals(bean.getData().getTemplate_list().get(position).getTemplate())){
                tv_tem.setText("模版四");
            }else if("5".equals(bean.getData().getTemplate_list().get(position).getTemplate())){
                tv_tem.setText("模版五");
            }else if("6".equals(bean.getData().getTemplate_list().get(position).getTemplate())){
                tv_tem.setText("模版六");
            }else if("7".equals(bean.getData().getTemplate_list().get(position).getTemplate())){
                tv_tem.setText("模版七");
            }else if("8".equals(bean.getData().getTemplate_list().get(position).getTemplate())){
                tv_tem.setText("模版八");
            }else if("9".equals(bean.getData().getTemplate_list().get(position).getTemplate())){
                tv_tem.setText("模版九");
            }


            return view;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the menu icon are registered with this listener; the back
        // button just closes this screen.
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
        // Zero-size UNSPECIFIED specs let the layout measure at its natural size, which then
        // becomes the popup's width and height.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(width, height);
        height = layout.getMeasuredHeight();
        width = layout.getMeasuredWidth();
        PopupWindow popupWindow = new PopupWindow(layout, width, height);
        // Focusable plus a non-null background lets the popup close on the back key or a touch
        // outside it.
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha is set to 1 both on open and on dismiss, so the window behind stays fully opaque.
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        int dpY = DpPxUtils.dip2px(this, 5);

        // Drops the popup below the menu icon, shifted 100 px right and 5 dp down.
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
                // MainActivity reads setTabSelection to choose a tab: "0" here, "3" for the next
                // button.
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
                // Opens the brand page for the seller id cached in UserInfo.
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
        String   url = UrlConfig.twocodeList();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("type", "2");
        // 10000 is the request code echoed back as method in backSuccessHttp, which is how the
        // reply is routed.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,this, url, map,this, 10000);
    }
    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case 10000 :
                Log.e("店铺模版",data);
                // The whole body is parsed into bean, which the adapter keeps reading per row.
                bean = GsonUtil.json2Bean(data, TemplateBean.class);

                list.clear();
                list.addAll(bean.getData().getTemplate_list());
                // A new adapter is bound instead of notifying the old one, so the grid rebuilds
                // every item view.
                myadapter= new Myadapter();
                gridView.setAdapter(myadapter);
                break;

        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        // Failures only reach the base handler, so the grid keeps whatever it showed before.
        super.backFailureHttp(data, method);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list on every return to this screen,
        // e.g. after choosing a template in the chooser.
        templateList();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics session covers only the time this screen
        // is visible.
        MobclickAgent.onPause(this);
    }
}
