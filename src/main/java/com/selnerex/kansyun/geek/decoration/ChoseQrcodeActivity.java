/*
 * Shows a horizontal strip of QR-code card templates received in the intent extra "list", with a
 * large preview of whichever index pos points at. Tapping a strip item moves the adapter
 * highlight, reloads the preview and switches between the "in use" label and the "use" button
 * according to that item's using flag. Confirming "use" posts the item's template to the server
 * under request code 10000, and backSuccessHttp then rewrites every item's flag so that only pos
 * reads "1". Save downloads the preview image through the EMClient chat manager to a path built by
 * getLocalFilePath, and share passes the thumbnail on. The shared fields pos and list tie these
 * handlers together, so pos must be updated by a tap before save, share or use read it.
 */
package com.selnerex.kansyun.geek.decoration;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择二维码
 */
public class ChoseQrcodeActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    private ImageView iv_moban;
    private TextView ib_baseact_back, tv_save, iv_use, iv_using;
    private TextView tv_baseact_center, tv_share;
    private ImageView tv_exit;
    private UserInfo info;
    /**
     * Index into list of the template currently previewed. It starts from the intent's "pos" extra
     * (default 0) and is read by save, share, use and the success callback.
     */
    private int pos = 0;
    /**
     * Replaced in onCreate by the intent extra. GalleryAdapter holds this same list reference, so
     * flag changes made in backSuccessHttp appear once notifyDataSetChanged rebinds the rows.
     */
    private ArrayList<TemplateBean.DataBean.TemplateListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_qrcode);
        // getSerializableExtra returns null when the extra is absent, and initView calls
        // list.get(pos) at once, so the caller must pass a non-empty list that contains index pos.
        list = (ArrayList<TemplateBean.DataBean.TemplateListBean>) getIntent().getSerializableExtra("list");
        initView();
    }

    private void initView() {
        // pos is read before the first preview load and before setSelectItem, so the initial
        // preview and the highlighted strip item refer to the same index.
        pos = getIntent().getIntExtra("pos", 0);
        tv_baseact_center = (TextView) findViewById(R.id.tv_baseact_center);
        tv_baseact_center.setText("选择二维码名片");
        ib_baseact_back = (TextView) findViewById(R.id.ib_baseact_back);
        tv_exit = (ImageView) findViewById(R.id.tv_exit);
        iv_using = (TextView) findViewById(R.id.iv_using);
        iv_use = (TextView) findViewById(R.id.iv_use);
        iv_moban = (ImageView) findViewById(R.id.iv_moban);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the templates out as a side-scrolling strip below the
        // preview.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //加载图片
        Glide.with(getApplicationContext()).load(list.get(pos).getTem_pic())
                .placeholder(R.drawable.request_default)
                .dontAnimate()
                .error(R.drawable.request_default)
                .into(iv_moban);
        // The adapter gets the activity's own list, not a copy, so both sides see the same
        // TemplateListBean objects.
        adapter = new GalleryAdapter(this, list);
        adapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Every row is rebound because the old highlighted row must also lose its red text
                // and underline, not only the new one.
                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
                Glide.with(getApplicationContext()).load(list.get(position).getTem_pic())
                        .placeholder(R.drawable.request_default)
                        .dontAnimate()
                        .error(R.drawable.request_default)
                        .into(iv_moban);
                // A using value of "1" marks the template the server has in use. Any other value,
                // including null, shows the "use" button instead.
                if ("1".equals(list.get(position).getUsing())) {
                    iv_using.setVisibility(View.VISIBLE);
                    iv_use.setVisibility(View.GONE);
                } else {
                    iv_using.setVisibility(View.GONE);
                    iv_use.setVisibility(View.VISIBLE);
                }
                // pos is set last, and the save, share and use actions read it later.
                pos = position;
            }
        });
        // The highlight index is set before the adapter is attached, so the first bind already
        // colours the correct row.
        adapter.setSelectItem(pos);
        recyclerView.setAdapter(adapter);
        // Scrolls the strip so that the preselected item is on screen when the list is long.
        recyclerView.scrollToPosition(pos);

        // Only the "in use" label is shown here; when the flag is not "1", iv_use keeps the
        // visibility it has in the layout.
        if ("1".equals(list.get(pos).getUsing())) {
            iv_using.setVisibility(View.VISIBLE);
        }

        //      分享按钮
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setText("分享此名片");

        tv_save = (TextView) findViewById(R.id.tv_save);
        // Holds the token sent with the template request and the sel_id passed to the shop screen.
        info = UserInfo.instance(this);

        iv_use.setOnClickListener(this);
        ib_baseact_back.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    /**
     * Builds the navigation dropdown under parent. The home and geek entries open MainActivity
     * with setTabSelection "0" or "3", the shop entry opens BrandShowActivity with the user's
     * sel_id, and each of the three dismisses the popup.
     */
    public void showPopupWindow(View parent) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.alert_exit, null);
        TextView tv_shouye = (TextView) layout.findViewById(R.id.tv_shouye);
        TextView tv_geek = (TextView) layout.findViewById(R.id.tv_geek);
        TextView tv_shop = (TextView) layout.findViewById(R.id.tv_shop);
        //      这里重新设置pw的大小
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the layout its natural size, which is then used
        // as the popup's fixed width and height.
        layout.measure(width, height);
        height = layout.getMeasuredHeight();
        width = layout.getMeasuredWidth();
        final PopupWindow popupWindow = new PopupWindow(layout, width, height);
        popupWindow.setFocusable(true);
//窗口透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha is set to 1.0 both here and in onDismiss, so the activity window stays fully
        // opaque while the popup is open.
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
        /*
         * 使用showAsDropDown()显示弹窗时，要给PopupWindow设置背景，
         * 目的是让PopupWindow可以响应点击事件从而消失
         * setBackgroundDrawable必须有，否则PopupWindow不会消失
         */
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        int dpY = DpPxUtils.dip2px(this, 5);//偏移量
        // The popup is offset 100 px to the right of the anchor's left edge and 5 dp below its
        // bottom.
        popupWindow.showAsDropDown(parent, 100, dpY);
//当pw消失了恢复窗口透明度

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        tv_shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                Intent intent = new Intent(ctx, BrandShowActivity.class);
                intent.putExtra("sel_id", info.getSel_id());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_baseact_back:
                finish();
                break;
            case R.id.tv_save://保存图片
                // Saves the full template picture (tem_pic), not the thumbnail that the share
                // action uses.
                downLoadImage(list.get(pos).getTem_pic());
                break;
            case R.id.tv_exit:
                showPopupWindow(tv_exit);
                break;
            case R.id.iv_use://选定模板
                // Nothing is sent until the positive button is pressed. Cancel only closes the
                // dialog.
                new CustomDialog.Builder(ChoseQrcodeActivity.this)
                        .setMessage("确定使用此套模板作为二维码模版")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the selected item's template field, not its list position.
                                template(list.get(pos).getTemplate());
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                break;
            case R.id.tv_share://分享
                String share_content_type = list.get(pos).getShare_content_type();
                // The thumbnail URL is passed twice, once for each of the two image parameters of
                // publicShare, together with the item's share_content_type.
                publicShare("我店铺的二维码", "我店铺的二维码", list.get(pos).getThumb_pic(), list.get(pos).getThumb_pic(), tv_share, share_content_type);
                break;
            default:
                break;
        }
    }

    /**
     * Posts token, type "2" and the template value. The request code 10000 routes a successful
     * reply to the matching case in backSuccessHttp.
     */
    private void template(String template) {
        // UserInfo is fetched again so that the token read is the one current at the time of the
        // request.
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.template();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("type", "2");
        map.put("template", template);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, ChoseQrcodeActivity.this, url, map, ChoseQrcodeActivity.this, 10000);
    }

    //回调成功
    @Override
    public void backSuccessHttp(String data, int method) {
        // The superclass handler runs first, before the per-request handling below.
        super.backSuccessHttp(data, method);
        switch (method) {
            case 10000:
                Log.e("选定模版", data);
                ToastUtils.ShowToast(getApplicationContext(), "模版选定成功");
                // Every flag is reset to "2" and then pos is set to "1", which leaves exactly one
                // item in use. For example, three items with pos 1 become "2", "1", "2".
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setUsing("2");
                }
                list.get(pos).setUsing("1");
                iv_using.setVisibility(View.VISIBLE);
                iv_use.setVisibility(View.GONE);
                // The full rebind is needed because any row's data may have changed, not only the
                // selected one.
                adapter.notifyDataSetChanged();
                break;

        }
    }

    //回调失败
    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
    }

    //下载图片
    private void easeDownLoadImage(final String mImageUrl, Map<String, String> headers) {

        // When a file already exists at the computed path, no download is made and the user is
        // told the image is already saved. The callbacks use runOnUiThread before touching the
        // wait dialog and the toasts.
        final String localFilePath = getLocalFilePath(mImageUrl);
        final File file = new File(localFilePath);
        if (file.exists()) {
            dismissDialog();
            ToastUtils.makeShortText(ChoseQrcodeActivity.this, "图片已保存");
        } else {//下载网络图片
            EMCallBack callback = new EMCallBack() {

                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {

                        public void run() {
                            dismissDialog();
                            ToastUtils.makeShortText(ChoseQrcodeActivity.this, "图片保存成功");
                            //发送广播通知系统相册刷新
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            // The broadcast carries a file URI for the newly written image so that
                            // the media scanner indexes it and the gallery shows it.
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            sendBroadcast(intent);//这个广播的目的就是更新图库
                        }
                    });
                }

                public void onError(int error, String msg) {
                    // A partial file is removed on error. Otherwise the exists check above would
                    // report the next save attempt as already saved.
                    File file = new File(localFilePath);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dismissDialog();
                            ToastUtils.makeShortText(ChoseQrcodeActivity.this, "图片保存失败");
                        }
                    });
                }

                // Progress is not shown. The wait dialog stays up until onSuccess or onError runs.
                public void onProgress(int progress, String status) {
                }
            };
            EMClient.getInstance().chatManager().downloadFile(mImageUrl, localFilePath, headers, callback);
        }

    }

    //图片保存目录
    private String path;

    /**
     * Sends an empty header map. The wait dialog opened here is closed in each branch of
     * easeDownLoadImage.
     */
    private void downLoadImage(String mDownLoadUrl) {
        Map<String, String> maps = new HashMap<>();
        showWaitDialog();
        easeDownLoadImage(mDownLoadUrl, maps);
    }

    /**
     * Builds the local path from the text after the last "/" in the URL. For example, a URL ending
     * in "x/y/card" maps to path + "/card.png", while one ending in "/card.jpg" keeps its name.
     * Because of this, two URLs with the same last segment share one local file.
     */
    public String getLocalFilePath(String remoteUrl) {
        // path is assigned when external storage is mounted. Otherwise the field keeps
        // whatever value it held before, or the PathUtil image directory if it was never set.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The directory is created on demand. mkdirs does nothing when it already exists.
            path = Environment.getExternalStorageDirectory().getPath() + "/jixiang/downloadimage";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else if (path == null) {
            path = PathUtil.getInstance().getImagePath().getAbsolutePath();
        }
        String localPath;
        if (remoteUrl.contains("/")) {
            localPath = path + "/" + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
        } else {
            // A URL with no "/" is always placed under the PathUtil image directory, whatever path
            // holds.
            localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + remoteUrl;
        }
        // The extension check is case-sensitive, so a name ending in ".JPG" also gets ".png"
        // appended.
        if (!localPath.endsWith(".png") && !localPath.endsWith(".jpg") && !localPath.endsWith(".gif") && !localPath.endsWith(".jpeg")) {
            localPath += ".png";
        }

        return localPath;
    }

    //横向模板图片adapter
    public static class GalleryAdapter extends
            RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        private ArrayList<TemplateBean.DataBean.TemplateListBean> mlist;
        private LayoutInflater mInflater;
        private OnItemClickLitener mOnItemClickLitener;
        /**
         * -1 means no item is highlighted until setSelectItem is called. The activity sets the
         * index before attaching the adapter.
         */
        private int selectItem = -1;
        private Context context;
//构造方法在Acticity中使用
        public GalleryAdapter(Context context, ArrayList<TemplateBean.DataBean.TemplateListBean> list) {
            mInflater = LayoutInflater.from(context);
            mlist = list;
            this.context = context;
        }
//        获取点击item位置
        public static interface OnItemClickLitener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            TextView mTxt;
            View line;

            public ViewHolder(View arg0) {
                super(arg0);
            }

        }

        //      创建新view，被系统调用
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The child views are looked up once per holder here, not on every bind.
            View view = mInflater.inflate(
                    R.layout.item_homepage, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mImg = (ImageView) view
                    .findViewById(R.id.iv_homepage);
            viewHolder.mTxt = (TextView) view
                    .findViewById(R.id.tv_num);
            viewHolder.line = view
                    .findViewById(R.id.line);

            return viewHolder;

        }

        /**
         * 加载数据
         * 将数据绑定到控件上
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            Glide.with(context).load(mlist.get(position).getTem_pic())
                    .placeholder(R.drawable.request_default)
                    .dontAnimate()
                    .error(R.drawable.request_default)
                    .into(viewHolder.mImg);
            if (mOnItemClickLitener != null) {
                // A listener is attached only if one was registered before binding, which the
                // activity does before setAdapter. The listener reports the position value
                // captured at bind time.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                    }
                });

            }
            // Template codes "1" to "9" map to fixed labels. Any other value leaves mTxt with
            // whatever text the layout or a recycled view already holds.
            if ("1".equals(mlist.get(position).getTemplate())) {
                viewHolder.mTxt.setText("模版一");
            } else if ("2".equals(mlist.get(position).getTemplate())) {
                viewHolder.mTxt.setText("模版二");
            } else if ("3".equals(mlist.get(position).getTemplate())) {
                viewHolder.mTxt.setText("模版三");
            } else if ("4".equals(mlist.get(position).getTemplate())) {
                viewHolder.mTxt.setText("模版四");
            } else if ("5".equals(mlist.get(position).getTemplate())) {
                viewHolder.mTxt.setText("模版五");
            } else if ("6".equals(mlist.get(position).getTemplate())) {
                viewHolder.mTxt.setText("模版六");
            } else if ("7".equals(mlist.get(position).getTemplate())) {
                viewHolder.mTxt.setText("模版七");
            } else if ("8".equals(mlist.get(position).getTemplate())) {
                viewHolder.mTxt.setText("模版八");
            } else if ("9".equals(mlist.get(position).getTemplate())) {
                viewHolder.mTxt.setText("模版九");
            }

            // The selected row gets red text and a visible underline, and every other row is reset
            // to grey with no line. Because views are recycled, both branches are needed.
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
