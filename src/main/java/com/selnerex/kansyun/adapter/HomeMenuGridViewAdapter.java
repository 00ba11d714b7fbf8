/*
 * Supplies the cells for one page of a paged menu grid. Each instance receives the full column
 * list and a page index, and exposes only the slice that belongs to its page. The page size is
 * twice an integer resource, and every position the grid passes in is offset by page index times
 * page size before the list is read. Tapping a cell hands the whole list, the absolute index and
 * the login flag to PublicIntentUtil.homeMenu.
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
import com.selnerex.kansyun.bean.HomeBean;
import com.selnerex.kansyun.utils.GlideLoadingUtil;
import com.selnerex.kansyun.utils.PublicIntentUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

public class HomeMenuGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<HomeBean.DataBean.ContentBean.ColumnBean> datasBeanList;
    private LayoutInflater mLayoutInflater;
    /**
     * Zero-based index of the page this instance shows.
     */
    private int mIndex;
    private int mPageSize;
    private boolean isLogin;

    public HomeMenuGridViewAdapter(Context context, List<HomeBean.DataBean.ContentBean.ColumnBean> datasBeanList, int mIndex, boolean isLogin) {
        this.datasBeanList = datasBeanList;
        this.context = context;
        this.isLogin = isLogin;
        mLayoutInflater = LayoutInflater.from(context);
        this.mIndex = mIndex;
        // Example: a resource value of 4 gives 8 cells per page.
        mPageSize = context.getResources().getInteger(R.integer.HomePageHeaderColumn) * 2;
    }

    /**
     * 取得数据数量，这里分页的实现并不是真正意义上的分页，在处理时一般都是全部加载的
     * 这里只是做一个假设，即看是否datasBeanList个数比当前索引多每页可显示的个数，
     * 如果多则说明能显示一页mPageSize个，如果不够就只显示剩余的个数
     */
    @Override
    public int getCount() {
        // Example: page size 8 and 19 entries. Pages 0 and 1 return 8 because 19 exceeds 8 and 16,
        // and page 2 returns 19 - 16 = 3.
        return datasBeanList.size() > (mIndex + 1) * mPageSize ? mPageSize : datasBeanList.size() - mIndex * mPageSize;
    }

    @Override
    public Object getItem(int position) {
        // Position is relative to the page; adding the page offset maps it into the full list.
        return datasBeanList.get(mIndex * mPageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return mIndex * mPageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Views are looked up only when a new cell is inflated. Recycled cells get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.index_home_grid_item, parent, false);
            vh = new ViewHolder();
            vh.tv = convertView.findViewById(R.id.index_home_tv_navsort);
            vh.iv = convertView.findViewById(R.id.index_home_iv_navsort);
            vh.layout_item = convertView.findViewById(R.id.layout_item);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Absolute index into the full list, declared final so the click listener captures this
        // cell's value.
        final int pos = position + mIndex * mPageSize;
        vh.tv.setText(datasBeanList.get(pos).getName());
        GlideLoadingUtil.loadCropTransformation(context, vh.iv, datasBeanList.get(pos).getHomeicon(), new CropTransformation(context));
        // The listener is reset on every call, so a recycled cell does not keep an earlier
        // position.
        vh.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicIntentUtil.homeMenu(context, datasBeanList, pos, isLogin);
            }
        });

        return convertView;
    }

    class ViewHolder {
        public TextView tv;
        public ImageView iv;
        public LinearLayout layout_item;
    }
}
