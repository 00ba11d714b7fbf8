/*
 * A seller-center screen that fetches the shop summary from the server, shows it, and routes taps
 * on its buttons and a nine-cell grid to other screens. hasDoneListInterface posts the login token
 * with request code 10004, and backSuccessHttp parses a status "0" reply into fields such as
 * agent, the brand and rank ids and the feature flags, which the click handlers then read. Because
 * the request is asynchronous, a handler always acts on the last finished response; before the
 * first one those fields are null or "00". The portrait is also downloaded on a background thread
 * and handed through handler to be blurred into the header background. Grid positions in the item
 * click switch must stay in step with the order of Myadapter's arrays.
 */
package com.selnerex.kansyun.geek;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._ShopUpdate;
import com.selnerex.kansyun.geek.coupons.FirstsetActivity;
import com.selnerex.kansyun.geek.decoration.DecorationActivity;
import com.selnerex.kansyun.geek.seller.OrderActivity;
import com.selnerex.kansyun.home.geekcircle.MyPublishGeekCircleActivity;
import com.selnerex.kansyun.home.geekcircle.MyThumbListActivity;
import com.selnerex.kansyun.home.huodong.ActivityGoToHanshu;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.mvp.ui.activity.MyTeamListActivity;
import com.selnerex.kansyun.myview.MyGridView;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.BrulBitmapUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Every network reply comes back through the BaseFragment callbacks overridden below, so this
 * fragment is the listener passed to each request.
 */
public class MyGeekFragment extends BaseFragment {
    private TextView tv_shopname;
    private ImageView iv_youhui, tv_preview;
    private MyGridView gridView;
    private Myadapter myadapter;
    private ImageView tv_shopsetting;
    private LinearLayout ll_wallet;
    private LinearLayout ll_order, ll_saoma;
    private TextView tv_remainingsum;
    private TextView tv_allorder;
    private String is_shopName;
    private RoundImageView iv_pic;
    private _ShopUpdate json2Bean;
    private UserInfo info;
    /**
     * Filled from the latest successful response; each stays null until the first one arrives, so
     * string checks below use the constant on the left.
     */
    private String agent,custom,sel_id,is_normal,statistics,statisticsurl,customurl,imgurl,jikequan,help_url;
    private LinearLayout bg,tv_ad;
    private _ShopUpdate.Data data2;
    /**
     * Brand and rank ids use "00" as the empty value; the server can overwrite one or both pairs,
     * and bra_id1 can also hold the no-brand marker set in backSuccessHttp.
     */
    private String bra_id1 = "00";
    private int bra_size = 0;
    private String bra_id2 = "00";
    private String rank_id1 = "00";
    private String rank_id2 = "00";
    private int index = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The user record must exist before initView, which reads the uid and later the token.
        info = UserInfo.instance(getActivity());
        View view = inflater.inflate(R.layout.fragment_sellcenter, container, false);
        initView(view);
        return view;
    }
    @Override
    public void onResume() {
        // Only here are the ids reset, so a reply with one brand leaves bra_id2 and rank_id2 at
        // "00" instead of an earlier second brand; refreshes started from grid taps do not reset
        // them.
        bra_id1 = "00";
        bra_id2 = "00";
        rank_id1 = "00";
        rank_id2 = "00";
        info = UserInfo.instance(getActivity());
        Log.e("type", info.getType());
        // The summary is fetched only for a logged-in user whose type is not "1"; otherwise the
        // labels and fields keep their previous values.
        if (info.isLogin() && !info.type.equals("1")) {
            hasDoneListInterface();
        }

        super.onResume();

    }
    private void initView(View view) {
        info = UserInfo.instance(getActivity());
        Log.e("uid", info.getUid());
        tv_shopname = view.findViewById(R.id.tv_shopname);
        gridView = view.findViewById(R.id.gridview);
        tv_preview = view.findViewById(R.id.tv_preview);
        iv_youhui = view.findViewById(R.id.iv_youhui);
        tv_shopsetting = view.findViewById(R.id.tv_shopsetting);
        ll_wallet = view.findViewById(R.id.ll_wallet);
        ll_order = view.findViewById(R.id.ll_order);
        tv_remainingsum = view.findViewById(R.id.tv_remainingsum);
        tv_allorder = view.findViewById(R.id.tv_allorder);
        iv_pic = view.findViewById(R.id.iv_pic);
        bg = view.findViewById(R.id.bg);
        tv_ad = view.findViewById(R.id.tv_ad);
        ll_saoma = view.findViewById(R.id.ll_saoma);
        myadapter = new Myadapter();
        gridView.setAdapter(myadapter);
        /**
         * 店铺预览
         */
        tv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                /*单品牌直接跳转该品牌，否则使用默认品牌*/
                Intent intent = new Intent(ctx, BrandShowActivity.class);
                 // The request is asynchronous. The extras below still come from the last
                 // completed response, not from this one; before the first one the tap only fetches.
                 hasDoneListInterface();
                 if (json2Bean == null) return;
                intent.putExtra("sel_id", sel_id);
                // A list with exactly one brand opens that brand; a list of zero, two or more
                // entries sends the fixed id "27" instead.
                if (json2Bean.data.agent_info.size() == 1) {
                    intent.putExtra("bra_id", json2Bean.data.agent_info.get(0).bra_id);
                } else {
                    intent.putExtra("bra_id", "27");
                }
                startActivity(intent);
            }
        });
        /**
         * 店铺设置
         */
        tv_shopsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(ctx, ShopSettingActivity.class));
            }
        });

        /**
         * 店铺名旁钱袋子
         */
        ll_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(ctx, ShopWalletActivity.class));
            }
        });
        ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Intent intent = new Intent(ctx, OrderActivity.class);
                // agent "0" and "1" show a toast and only "2" opens the orders; any other value,
                // including null before the first response, makes the tap do nothing.
                if ("0".equals(agent)) {
                    ToastUtils.makeShortText(getActivity(), "您还未代理品牌");
                } else if ("1".equals(agent)) {
                    ToastUtils.makeShortText(getActivity(), "您的代理品牌还在审核中");
                } else if ("2".equals(agent)) {
                    startActivity(intent);
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Each case number is the cell index in Myadapter, so case 0 is the first name and
                // image pair and case 8 the last.
                switch (position) {
                    case 0:
                        final Intent intent = new Intent(ctx, OrderActivity.class);
                        // Position 0 opens the orders screen on its first page, while the
                        // wallet-row button above sends no page extra.
                        intent.putExtra("page", 0);
                        if ("0".equals(agent)) {
                            ToastUtils.makeShortText(getActivity(), "您还未代理品牌");
                        } else if ("1".equals(agent)) {
                            ToastUtils.makeShortText(getActivity(), "您的代理品牌还在审核中");
                        } else if ("2".equals(agent)) {
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        startActivity(new Intent(ctx, BrandDistributionActivity.class));
                        break;


                    case 2:
                        startActivity(new Intent(ctx, GoodsManagerSellerActivity.class));
                        break;

                    case 3:
                        if (bra_id1 == "无品牌") {
                            ToastUtils.makeShortText(getActivity(), "您还未代理品牌");
                        } else {
                            // A single brand with id "27" counts the same as having no brand, so
                            // no team list opens.
                            if ((bra_size == 1 && "27".equals(bra_id1))) {
                                ToastUtils.makeShortText(getActivity(), "您还未代理品牌");
                            }else {
                                final Intent mintent = new Intent(ctx, MyTeamListActivity.class);

                                mintent.putExtra("bra_id1", bra_id1);
                                mintent.putExtra("bra_id2", bra_id2);
                                mintent.putExtra("rank_id1", rank_id1);
                                mintent.putExtra("rank_id2", rank_id2);
                                Log.e("bra_id1", bra_id1);
                                Log.e("bra_id2", bra_id2);

                                // The four ids are also written synchronously to the private
                                // "geek" preferences, so they are stored before the team screen
                                // starts.
                                SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(
                                        "geek", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = mySharedPreferences.edit();//获取编辑器
                                editor.putString("bra_id1", bra_id1);
                                editor.putString("bra_id2", bra_id2);
                                editor.putString("rank_id1", rank_id1);
                                editor.putString("rank_id2", rank_id2);
                                editor.commit();
                                info = UserInfo.instance(getActivity());
                                // The refresh started here cannot change agent in time for the
                                // check below; with agent still null the tap only sends the
                                // request and shows nothing.
                                hasDoneListInterface();
                                if ("0".equals(agent)) {
                                    ToastUtils.makeShortText(getActivity(), "您还未代理品牌");
                                } else if ("1".equals(agent)) {
                                    ToastUtils.makeShortText(getActivity(), "您的代理品牌还在审核中");
                                } else if ("2".equals(agent)) {
                                    startActivity(mintent);
                                }
                            }

                        }
                        break;
                    case 4://店铺装饰
                        startActivity(new Intent(ctx, DecorationActivity.class));
                        break;
                    case 5://授权
                        startActivity(new Intent(ctx, AuthoRizeActivity.class));
                        break;
                    case 6://极客圈
                        // jikequan "2" opens the user's own posts; any other value, null included,
                        // opens the thumbs list.
                        if ("2".equals(jikequan)){
                            startActivity(new Intent(ctx, MyPublishGeekCircleActivity.class));
                        }else {
                            startActivity(new Intent(ctx, MyThumbListActivity.class));
                        }
                        break;
                    case 7://福利社
                        info = UserInfo.instance(getActivity());
                        hasDoneListInterface();
                        // As in case 3, the agent value checked is from the previous response, not
                        // from the request just sent.
                        if ("0".equals(agent)) {
                            ToastUtils.makeShortText(getActivity(), "您还未代理品牌");
                        } else if ("1".equals(agent)) {
                            ToastUtils.makeShortText(getActivity(), "您的代理品牌还在审核中");
                        } else if ("2".equals(agent)) {
                            startActivity(new Intent(ctx, XianLifeActivity.class));
                        }
                        break;

                    case 8://统计
                        startActivity(new Intent(ctx, DataStatisticsActivity.class));
                        break;
                }
            }
        });
        /**
         * 帮助页面
         */
        tv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),
                        ActivityGoToHanshu.class).putExtra("url",help_url));
            }
        });

        ll_saoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, ScanActivity.class));
            }
        });
        iv_youhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_shopName "2" opens the coupon setup screen; otherwise a web page opens with
                // the user's token appended to the coupon-check URL.
                if ("2".equals(is_shopName)) {
                    startActivity(new Intent(ctx, FirstsetActivity.class));
                } else {
                    startActivity(new Intent(ctx, ActivityGoToHanshu.class).putExtra("url", UrlConfig.check_coupons() + "&token=" + info.getToken()).putExtra("shop", "shop"));
                }
            }
        });
    }
    /**
     * Each call shows the wait dialog and posts only the token; the reply is delivered to
     * backSuccessHttp or backFailureHttp with method 10004.
     */
    private void hasDoneListInterface() {
        info = UserInfo.instance(getActivity());
        String url = UrlConfig.Newjikedian();
        showWaitDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(),
                url, map, MyGeekFragment.this, 10004);
    }
    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        switch (method) {
            case 10004:
                Log.e("店铺信息", data);
                try {
                    // Only status "0" replies update anything; any other status leaves every label
                    // and field as it was, and a JSON parse error is only printed.
                    if (ParserUtil.parserStateMessage(data).getString("status").equals("0")) {
                        json2Bean = GsonUtil.json2Bean(data, _ShopUpdate.class);
                        tv_shopname.setText(json2Bean.data.sel_shopname);
                        tv_remainingsum.setText(json2Bean.data.money);
                        tv_allorder.setText(json2Bean.data.order_num);
                        agent = json2Bean.data.agent;
                        custom = json2Bean.data.custom;
                        customurl = json2Bean.data.custom_url;
                        statistics = json2Bean.data.statistics;
                        statisticsurl = json2Bean.data.statistics_url;
                        imgurl = json2Bean.data.portrait;
                        sel_id = json2Bean.data.sel_id;
                        jikequan = json2Bean.data.jikequan;
                        help_url = json2Bean.data.help_url;
                        // With three or more brands none of the branches below runs, so the ids
                        // keep their earlier values, which is "00" when the refresh came from
                        // onResume.
                        bra_size = json2Bean.data.agent_info.size();
                        Glide.with(ctx).load(imgurl).into(iv_pic);
                        if (json2Bean.data.agent_info.size() == 0) {
                            // This marker is what case 3 of the grid tests for to report that no
                            // brand is agented.
                            bra_id1 = "无品牌";
                        } else if (json2Bean.data.agent_info.size() == 1) {
                            bra_id1 = json2Bean.data.agent_info.get(0).bra_id;
                            rank_id1 = json2Bean.data.agent_info.get(0).rank_id;
                        } else if (json2Bean.data.agent_info.size() == 2) {
                            bra_id1 = json2Bean.data.agent_info.get(0).bra_id;
                            rank_id1 = json2Bean.data.agent_info.get(0).rank_id;
                            bra_id2 = json2Bean.data.agent_info.get(1).bra_id;
                            rank_id2 = json2Bean.data.agent_info.get(1).rank_id;
                        }
                        // is_normal "1" shows both scan row and coupon icon; any other value hides
                        // only the coupon icon, so the scan row is not hidden again once shown.
                        if ("1".equals(json2Bean.data.is_normal)) {
                            ll_saoma.setVisibility(View.VISIBLE);
                            iv_youhui.setVisibility(View.VISIBLE);
                        } else {
                            iv_youhui.setVisibility(View.GONE);
                        }
                        is_shopName = json2Bean.data.is_shopName;
                        // The shop id is copied onto the shared user record and saved so other
                        // screens can read it.
                        info.setSel_id(sel_id);
                        UserInfo.save(getActivity());
                        Log.e("agent", agent);
                        // Grid icons depend on custom, statistics and jikequan, so the cells are
                        // redrawn after these change.
                        myadapter.notifyDataSetChanged();
                        blurNetImage(imgurl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
        ;
    }
    /**
     * Written by the download thread and read in handleMessage; each download overwrites it, so
     * when two downloads overlap, the background can show the most recent write.
     */
    private Bitmap blurImage;
    /**
     * Created without an explicit looper, the handler delivers to the looper of the thread that
     * builds the fragment, so the blur and setBackground run there rather than on the download
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Null when the server did not answer 200 or the bytes did not decode. The
                    // background then stays unchanged, as it does once the fragment has left its activity.
                    if (blurImage != null && isAdded()) {
                        // The blur radius is 25; the result replaces the whole background drawable
                        // of bg on each message.
                        Bitmap blurred = BrulBitmapUtils.blurBitmap(getActivity(), blurImage,
                                25);
                        bg.setBackground(new BitmapDrawable(
                                getResources(), blurred));
                    }

                    break;
            }
        }
    };
    /**
     * Every call starts a new thread; an IOException is only printed and sends no message, so the
     * background stays as it was.
     */
    private void blurNetImage(final String imgurl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    blurImage = MyGeekFragment.getBitmap(imgurl);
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
     * Connect timeout is 5000 ms and no read timeout is set; a non-200 answer returns null rather
     * than throwing, while a bad URL or a connection failure throws IOException.
     */
    public static Bitmap getBitmap(String path) throws IOException {
        URL url = new URL(path);// 生成一个URL对象
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        Bitmap bitmap = null;
        try {
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    // The stream and then the connection are closed in finally blocks, so they are
                    // released even when decoding throws.
                    inputStream.close();
                }
            }
        } finally {
            conn.disconnect();
        }
        return bitmap;
    }
    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
    }
    /**
     * Nine fixed cells whose icons can change with the flags from the server; getItem and
     * getItemId are placeholders because the click listener uses only the position.
     */
    private class Myadapter extends BaseAdapter {
        int[] imageId = {R.drawable.geek1, R.drawable.geek2,
                R.drawable.geek3, R.drawable.geek4,
                R.drawable.geek8, R.drawable.geek6,
                R.drawable.geek7, R.drawable.geek5,R.drawable.geek9};
        String[] names = {"订单", "品牌", "货架", "团队", "店铺装饰", "授权","极客圈","福利社","统计"};


        @Override
        public int getCount() {
            // The count is fixed at 9 and must match the lengths of imageId and names, or getView
            // indexes out of range.
            return 9;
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

            // A fresh cell is inflated for every call and convertView is ignored, so the flag
            // checks below are re-applied whenever the grid asks for its views.
            View view = View.inflate(getActivity().getApplicationContext(), R.layout.gridview_item_sellcenter, null);

            ImageView iv_itemhome_imageview = (ImageView) view.findViewById(R.id.itemImage);
            TextView tv_itemhome_name = (TextView) view.findViewById(R.id.itemText);
            iv_itemhome_imageview.setImageResource(imageId[position]);
            // Position 7 defaults to geek5; custom "2" swaps it for geek8, the same icon used by
            // position 4.
            if ("2".equals(custom) && position == 7) {
                iv_itemhome_imageview.setImageResource(R.drawable.geek8);
            }
            if ("2".equals(statistics) && position == 8) {
                iv_itemhome_imageview.setImageResource(R.drawable.geek9);
            }
            if ("2".equals(jikequan) && position == 6) {
                iv_itemhome_imageview.setImageResource(R.drawable.geek7);
            }
            tv_itemhome_name.setText(names[position]);
            return view;

        }
    }
}
