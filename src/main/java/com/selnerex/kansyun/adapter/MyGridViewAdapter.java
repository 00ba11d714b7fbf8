/*
 * Fills a grid with goods taken from _MapSellersBean seller data. Each grid_view_homelist_pics
 * cell shows the goods' price, name and image. Cells are recycled through a GridViewHolder stored
 * in the view's tag, and each bind passes the goods' edition_img1 value to
 * BitmapDefaultUtils.setDefaultImage for the picture.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean._MapSellersBean;
import com.selnerex.kansyun.utils.BitmapDefaultUtils;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
	
	private Context context;
	private List<_MapSellersBean.Data.Goods_info> data;
	
	public MyGridViewAdapter(Context context,
			List<_MapSellersBean.Data.Goods_info> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The cell count follows the list size, so an empty list gives an empty grid.
		return data.size();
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
		GridViewHolder  gvHolder;
		// New cells are inflated and their three views cached once; recycled cells read the holder
		// back from their tag.
		if(convertView==null){
			convertView= View.inflate(context, R.layout.grid_view_homelist_pics, null);
			gvHolder=new GridViewHolder();
			gvHolder.iv_pergoodpic=(ImageView) convertView.findViewById(R.id.iv_homelist1);
			gvHolder.tv_pergoodprice=(TextView) convertView.findViewById(R.id.tv_homelist_price1);
			gvHolder.tv_pergoodname=(TextView) convertView.findViewById(R.id.tv_homelist_goodname);
			convertView.setTag(gvHolder);
		}else{
			gvHolder=(GridViewHolder) convertView.getTag();
		}
		 _MapSellersBean.Data.Goods_info goodInfo=data.get(position);
		 // The price is the yuan sign joined to yd_mprice by string concatenation; for example, a
		 // value of 12.5 is shown as "￥12.5".
		 gvHolder.tv_pergoodprice.setText("￥"+goodInfo.yd_mprice);
		 gvHolder.tv_pergoodname.setText(goodInfo.g_name);
		 // Called on every bind, for recycled and new cells alike, with this goods' image value.
		 BitmapDefaultUtils.setDefaultImage(context,
					gvHolder.iv_pergoodpic, goodInfo.edition_img1);
		return convertView;
	}
	
	class GridViewHolder{
		ImageView iv_pergoodpic;
		TextView tv_pergoodprice,tv_pergoodname;
	}

}
