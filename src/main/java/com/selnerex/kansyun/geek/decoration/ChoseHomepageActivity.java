/*
 * Lets the user browse shop homepage templates passed in by the launching Intent, preview one, and
 * make it the shop's active homepage. A horizontal GalleryAdapter strip and the large preview
 * image both follow the shared index pos, which item clicks update. Preview and Use read the
 * template at pos. Use sends a POST whose success callback rewrites the "using" flags in the list
 * the adapter also holds. A popup menu reached from the exit icon jumps to MainActivity tabs or
 * the brand page.
 */
package com.selnerex.kansyun.geek.decoration;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChoseHomepageActivity extends BaseActivity implements View.OnClickListener {

    private TextView ib_baseact_back, tv_preview, tv_use, tv_baseact_center;
    private ImageView tv_exit, iv_moban;
    private TextView iv_using;
    /**
     * Index into list of the template now shown and acted on. It starts from the "pos" Intent
     * extra, changes on each item click, and is read by Preview, Use and both places that set the
     * "using" flags.
     */
    private int pos = 0;
    private UserInfo info;
    private GalleryAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * onCreate replaces this with the Intent's "list" extra. The adapter gets the same reference,
     * so setUsing calls here show in the strip after notifyDataSetChanged.
     */
    private ArrayList<TemplateBean.DataBean.TemplateListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_homepage);
        // The Intent must carry a non-empty "list" and a "pos" inside its range; initView calls
        // list.get(pos) straight away, so a missing list or out-of-range index throws.
        list = (ArrayList<TemplateBean.DataBean.TemplateListBean>) getIntent().getSerializableExtra("list");
        initView();
    }

    private void initView() {
        pos = getIntent().getIntExtra("pos", 0);
        tv_baseact_center = findViewById(R.id.tv_baseact_center);
        tv_baseact_center.setText("选择店铺模板");
        ib_baseact_back = findViewById(R.id.ib_baseact_back);
        tv_exit = findViewById(R.id.tv_exit);
        iv_using = findViewById(R.id.iv_using);
        iv_moban = findViewById(R.id.iv_moban);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Large preview of the starting template, with the default drawable shown while loading
        // and on error.
        Glide.with(getApplicationContext())
                .load(list.get(pos).getTem_pic())
                .placeholder(R.drawable.request_default)
                .dontAnimate()
                .error(R.drawable.request_default)
                .into(iv_moban);

        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GalleryAdapter(this, list);
        adapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // setSelectItem alone does not redraw. The full refresh lets the old row lose its
                // highlight and the new row gain it.
                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
                Glide.with(getApplicationContext())
                        .load(list.get(position).getTem_pic())
                        .placeholder(R.drawable.request_default)
                        .dontAnimate()
                        .error(R.drawable.request_default)
                        .into(iv_moban);
                // The "using" badge is shown only when the clicked template's flag is "1" and
                // hidden otherwise.
                if("1".equals(list.get(position).getUsing())){
                    iv_using.setVisibility(View.VISIBLE);
                }else {
                    iv_using.setVisibility(View.GONE);
                }
                // pos is updated only after the views, and from then on Preview and Use act on the
                // clicked template.
                pos = position;
            }
        });
        // Sets the highlight before the adapter is attached, so the first bind already marks the
        // starting item.
        adapter.setSelectItem(pos);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(pos);
        // Only shows the badge for the starting item; when its flag is not "1" visibility is left
        // as inflated.
        if("1".equals(list.get(pos).getUsing())){
            iv_using.setVisibility(View.VISIBLE);
        }

        tv_preview = findViewById(R.id.tv_preview);
        tv_use = findViewById(R.id.tv_use);
        info = UserInfo.instance(this);

        ib_baseact_back.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        tv_use.setOnClickListener(this);
        tv_preview.setOnClickListener(this);
    }


    // 显示弹出的窗口
    public void showPopupWindow(View parent) {
        // Inflated with no parent, so the layout gets no size from a container. It is measured
        // below instead.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.alert_exit, null);

        TextView tv_shouye = layout.findViewById(R.id.tv_shouye);
        TextView tv_geek = layout.findViewById(R.id.tv_geek);
        TextView tv_shop = layout.findViewById(R.id.tv_shop);

        // 设置需要弹出的view
        // 初始化PopupWindow
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs lets the layout take its natural size. The PopupWindow
        // is then built at exactly that width and height.
        layout.measure(width,height);
        height = layout.getMeasuredHeight();
        width = layout.getMeasuredWidth();
        final PopupWindow popupWindow = new PopupWindow(layout, width, height);
        popupWindow.setFocusable(true); // 使弹窗内的控件可以接收点击事件
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        // A 5dp vertical gap converted to pixels; the horizontal offset of 100 passed below is a
        // raw pixel value.
        int dpY = DpPxUtils.dip2px(this,5);

        // 设置popupwindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popupWindow.showAsDropDown(parent, 100, dpY);
        // 设置popupWindow消失的监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 设置让popupWindow消失的时候背景恢复成亮色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        // Returns to MainActivity with tab "0" selected and closes the popup. The other two
        // entries follow the same pattern.
        tv_shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class)
                        .putExtra("setTabSelection", "0"));
                popupWindow.dismiss();
            }
        });

        // Same as above but asks MainActivity for tab "3".
        tv_geek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class)
                        .putExtra("setTabSelection", "3"));
                popupWindow.dismiss();
            }
        });

        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the brand page for the current user's sel_id. info is set in initView,
                // which runs before any click can reach here.
                Intent intent = new Intent(ctx,BrandShowActivity.class);
                intent.putExtra("sel_id", info.getSel_id());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four clickable views registered in initView.
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                finish();
                break;
            case R.id.tv_exit:
                showPopupWindow(tv_exit);
                break;

            case R.id.tv_preview:
                // The version parameter is appended with "&", so view_url is expected to already
                // contain a query string.
                startActivity(new Intent(getApplicationContext(), PreviewShopActivity.class)
                        .putExtra("url", list.get(pos).getView_url() + "&versions=3.0")
                        .putExtra("template", list.get(pos).getTemplate()));
                break;

            case R.id.tv_use:
                // Nothing is sent until the user confirms. Cancel only closes the dialog.
                new CustomDialog.Builder(this)
                        .setMessage("确定使用此套模板作为店铺主页")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the selected item's template field, not its list position.
                                template(list.get(pos).getTemplate());
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
        }
    }

    /**
     * info is re-read before the request so the token is current. The activity is both context and
     * callback, and request code 10000 routes the reply to the matching case in backSuccessHttp.
     * showWaitDialog runs first, and the base callbacks invoked by super are expected to close it.
     */
    private void template(String template) {
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.template();
        Map<String, String> map = new HashMap();
        map.put("token", info.getToken());
        map.put("type", "1");
        map.put("template", template);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10000);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case 10000:
                Log.e("选定模版", data);
                ToastUtils.ShowToast(getApplicationContext(), "模版选定成功");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setUsing("2");
                }
                list.get(pos).setUsing("1");
                iv_using.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setUsing("2");
        }
        list.get(pos).setUsing("1");
        iv_using.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /*
     *
     * recycleview
     */

    public static class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private LayoutInflater mInflater;
        private ArrayList<TemplateBean.DataBean.TemplateListBean> mlist;
        private int selectItem = -1;
        private Context context;

        public GalleryAdapter(Context context, ArrayList<TemplateBean.DataBean.TemplateListBean> list) {
            mInflater = LayoutInflater.from(context);
            mlist = list;
            this.context = context;
        }

        public interface OnItemClickLitener {
            void onItemClick(View view, int position);

        }

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        /**
         * Only stores the index; the caller must notify the adapter for the highlight to move.
         */
        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mInflater.inflate(
                    R.layout.item_homepage, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);

            viewHolder.mImg = view.findViewById(R.id.iv_homepage);
            viewHolder.mTxt = view.findViewById(R.id.tv_num);
            viewHolder.line = view.findViewById(R.id.line);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView mTxt;
            ImageView mImg;
            View line;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            Glide.with(context)
                    .load(mlist.get(position).getTem_pic())
                    .placeholder(R.drawable.request_default)
                    .dontAnimate()
                    .error(R.drawable.request_default)
                    .into(viewHolder.mImg);

            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                    }
                });
            }

            // Maps template codes "1" to "9" to fixed labels. Any other code leaves the label text
            // unchanged.
            if ("1".equals(mlist.get(position).getTemplate())) {
                viewHolder.mTxt.setText("模版一");
            }else if ("2".equals(mlist.get(position).getTemplate())){
                viewHolder.mTxt.setText("模版二");
            }else if ("3".equals(mlist.get(position).getTemplate())){
                viewHolder.mTxt.setText("模版三");
            }else if ("4".equals(mlist.get(position).getTemplate())){
                viewHolder.mTxt.setText("模版四");
            }else if ("5".equals(mlist.get(position).getTemplate())){
                viewHolder.mTxt.setText("模版五");
            }else if ("6".equals(mlist.get(position).getTemplate())){
                viewHolder.mTxt.setText("模版六");
            }else if ("7".equals(mlist.get(position).getTemplate())){
                viewHolder.mTxt.setText("模版七");
            }else if ("8".equals(mlist.get(position).getTemplate())){
                viewHolder.mTxt.setText("模版八");
            }else if ("9".equals(mlist.get(position).getTemplate())){
                viewHolder.mTxt.setText("模版九");
            }

            // The selected row gets the accent color and its underline view. Every other row is
            // reset to the plain color with the line hidden, so reused holders do not keep an old
            // highlight.
            if (position == selectItem) {
                viewHolder.mTxt.setTextColor(Color.parseColor("#ff6c6d"));
                viewHolder.line.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTxt.setTextColor(Color.parseColor("#333333"));
                viewHolder.line.setVisibility(View.GONE);
            }
        }
    }

}
