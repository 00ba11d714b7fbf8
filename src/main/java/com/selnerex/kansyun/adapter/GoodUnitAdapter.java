/*
 * Binds goods maps (keys edition_img, g_name and shop) to rows with a picture, a name and a strip
 * of tiles that is rebuilt on every bind. The strip holds the logos of the first n shops, n being
 * at most SHOPS, followed by one "更多" tile. Each tile reports (row, tile index, 0) to the
 * GoodUnitItemClicker, and the "更多" tile reports SHOPS whatever n is.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.GoodUnitItemClicker;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GlideLoadingUtil;

import java.util.List;
import java.util.Map;

/**
 * Rows of the good-goods list (GOODUNIT): the goods, then the logos of up to four shops that sell
 * it and a "more" tile. A tap reports (row, tile, 0): tiles 0-3 are shops, 4 is "more".
 */
public class GoodUnitAdapter extends BaseAdapter {
    private static final int SHOPS = 4;
    private Context context;
    private List<Map<String, Object>> list;
    private GoodUnitItemClicker clicker;

    public GoodUnitAdapter(Context context, List<Map<String, Object>> list, GoodUnitItemClicker clicker) {
        this.context = context;
        this.list = list;
        this.clicker = clicker;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_good_unit, parent, false);
        }
        Map<String, Object> good = list.get(position);
        GlideLoadingUtil.loadImage(context, (String) good.get("edition_img"), (ImageView) convertView.findViewById(R.id.iv_good), R.drawable.ease_default_avatar);
        ((TextView) convertView.findViewById(R.id.tv_good_name)).setText((String) good.get("g_name"));
        LinearLayout shops = (LinearLayout) convertView.findViewById(R.id.ll_shops);
        // Rows are recycled, so the previous goods' tiles must be removed before new ones are
        // added.
        shops.removeAllViews();
        // Unchecked cast: "shop" must hold a list of maps or be absent; when it is absent only the
        // "更多" tile is shown.
        List<Map<String, Object>> shopList = (List<Map<String, Object>>) good.get("shop");
        // Example: 6 shops give n = 4, so tiles 0 to 3 are logos; 2 shops give n = 2 and logos 0
        // and 1. The loop runs up to i = n to add the "更多" tile. size is 50 dp in pixels, used for
        // every square tile.
        int n = shopList == null ? 0 : Math.min(SHOPS, shopList.size()), size = DpPxUtils.dip2px(context, 50);
        for (int i = 0; i <= n; i++) {
            View tile;
            if (i < n) {
                ImageView logo = new ImageView(context);
                GlideLoadingUtil.loadImage(context, (String) shopList.get(i).get("sel_shoplogo"), logo, R.drawable.ease_default_avatar);
                tile = logo;
            } else {
                TextView more = new TextView(context);
                more.setText("更多");
                tile = more;
            }
            // The "更多" tile reports SHOPS (4) even when fewer logos precede it, so with 2 shops
            // the tiles report 0, 1 and 4.
            final int viewPosition = i < n ? i : SHOPS;
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The third argument is always 0 from this adapter.
                    clicker.myViewPosition(position, viewPosition, 0);
                }
            });
            shops.addView(tile, new LinearLayout.LayoutParams(size, size));
        }
        return convertView;
    }
}
