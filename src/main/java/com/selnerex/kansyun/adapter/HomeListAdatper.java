/*
 * Lists SellerBean entries in list_item_homelist2 rows, each showing the seller name, shop name,
 * distance and a rating bar. A new row is inflated and its views are looked up once into a
 * ViewHolder, which is kept as the row's tag. A recycled row reuses that holder. Every call sets
 * the four displayed values again from mList at the given position, so nothing from the row's
 * previous seller stays on screen.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.SellerBean;

import java.util.List;

public class HomeListAdatper extends BaseAdapter {
	private Context context;
	private List<SellerBean> mList;

	public HomeListAdatper(Context context, List<SellerBean> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SellerBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids follow list order rather than seller
		// identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Only a new row pays for inflation and view lookup; the holder set as the tag below is
		// read back for recycled rows.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.list_item_homelist2, null);
			holder=new ViewHolder();
			holder.shoplogo=(ImageView) convertView.findViewById(R.id.ib_homelist_pic);
			holder.rb=(RatingBar) convertView.findViewById(R.id.ratingbar_myself);
			holder.shopname=(TextView) convertView.findViewById(R.id.tv_list_shopname);
			holder.sellername=(TextView) convertView.findViewById(R.id.tv_list_name);
			holder.dis=(TextView) convertView.findViewById(R.id.tv_list_dis);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		SellerBean sellerBean=mList.get(position);
		holder.sellername.setText(sellerBean.getSellerName());
		// The rating bar is set from the bean on every bind, so a recycled row does not keep the
		// previous seller's stars.
		holder.rb.setRating(sellerBean.getRating());
		holder.shopname.setText(sellerBean.getShopName());
		holder.dis.setText(sellerBean.getDis());
		return convertView;
	}

	/**
	 * Holds the cached view references for one row; it is created with the row and lives in the
	 * row's tag.
	 */
	class ViewHolder {
		ImageView shoplogo;
		RatingBar rb;
		TextView shopname;
		TextView sellername;
		TextView dis;
		ImageView pic1;
		ImageView pic2;
		ImageView pic3;
	}

}
