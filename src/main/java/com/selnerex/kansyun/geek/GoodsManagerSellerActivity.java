/*
 * Keeps the seller's goods in one in-memory list that a two-line adapter draws. The list is filled
 * by chaining POST requests to the goods list endpoint, one per page, each tagged 2006. Each
 * onResume empties the list and restarts from page 1. A non-empty page is appended and at once
 * triggers the next page, so the chain stops at the first empty page or at a failure. The loading
 * and reload flags keep at most one chain running: a reset during a request waits until that
 * request answers, and the reply's data is dropped.
 */
package com.selnerex.kansyun.geek;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._ShopHomeGridBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货架: the goods of the seller's shop, page by page; a row opens EditgoodsActivity, "添加商品"
 * opens AddgoodsActivity. The list is reloaded whenever the screen comes back.
 */
public class GoodsManagerSellerActivity extends BaseActivity {
    /**
     * Shared by the adapter and the row click listener, which indexes straight into it by
     * position; each change is followed by notifyDataSetChanged so the ListView's count matches
     * the list.
     */
    private final List<_ShopHomeGridBean.Data> goods = new ArrayList<_ShopHomeGridBean.Data>();
    private GoodsAdapter adapter;
    /**
     * Next page number to request; it starts at 1 and is advanced after each non-empty reply.
     */
    private int page;
    // a page request is in flight / its reply belongs to a list that was reset meanwhile
    private boolean loading;
    /**
     * Set when onResume resets the list while a request is pending; that reply is then thrown away
     * and a fresh request for page 1 is sent instead.
     */
    private boolean reload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsmanager);
        ((TextView) findViewById(R.id.tv_baseact_center)).setText("货架");
        findViewById(R.id.ib_baseact_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findViewById(R.id.tv_addgoods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GoodsManagerSellerActivity.this, AddgoodsActivity.class));
            }
        });
        ListView lv_goods = (ListView) findViewById(R.id.lv_goods);
        adapter = new GoodsAdapter();
        lv_goods.setAdapter(adapter);
        lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(GoodsManagerSellerActivity.this, EditgoodsActivity.class)
                        .putExtra("sg_id", goods.get(position).sg_id));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing and notifying at once keeps the ListView from showing or offering rows that are
        // about to be replaced by the reload.
        goods.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        // A second request here would let two chains append to the same list, so the running one
        // is told to restart once it answers.
        if (loading) {
            reload = true;
        } else {
            loadPage();
        }
    }

    private void loadPage() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sel_id", UserInfo.instance(this).getSel_id());
        map.put("p", String.valueOf(page));
        // Set before the call, so an onResume that arrives before the reply sees the request as
        // pending.
        loading = true;
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.goodsGetlist(), map, this, 2006);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        super.backSuccessHttp(data, method);
        if (method == 2006) {
            loading = false;
            // This reply belongs to the list that was just cleared (its page counter went back to
            // 1), so its rows are dropped and page 1 is requested again.
            if (reload) {
                reload = false;
                loadPage();
                return;
            }
            List<_ShopHomeGridBean.Data> l = GsonUtil.json2Bean(data, _ShopHomeGridBean.class).data;
            // A null or empty data array ends the chain: no further page is asked for and loading
            // stays false. For example, pages 1 and 2 with rows and an empty page 3 cost three
            // requests and leave page at 3.
            if (l != null && !l.isEmpty()) {
                goods.addAll(l);
                adapter.notifyDataSetChanged();
                // Advanced before the call so loadPage sends the next page number.
                page++;
                loadPage();
            }
        }
    }

    @Override
    public void backFailureHttp(String data, int method) {
        super.backFailureHttp(data, method);
        // A failed page ends the chain without a retry; only a reset waiting in reload starts a
        // new one.
        if (method == 2006) {
            loading = false;
            if (reload) {
                reload = false;
                loadPage();
            }
        }
    }

    private class GoodsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions; the click listener reads the product id sg_id from the
            // list instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The built-in two-line row is inflated once and reused through convertView; both
                // texts are set on every call, so a recycled row never keeps old values.
                convertView = View.inflate(GoodsManagerSellerActivity.this, android.R.layout.simple_list_item_2, null);
            }
            _ShopHomeGridBean.Data g = goods.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(g.g_name);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                    "￥" + g.yd_mprice + "  库存 " + g.yd_stock + "  销量 " + g.yd_sales);
            return convertView;
        }
    }
}
