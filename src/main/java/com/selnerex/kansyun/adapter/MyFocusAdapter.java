/*
 * Fills a list with one row per followed shop: the shop logo and name, up to four brand-logo
 * slots, and an unfocus button whose tap sends the row position to the ItemClicker with code 1.
 * getView reuses views through a ViewHolder kept in the row's tag. It then sets each brand slot's
 * visibility from the size of the shop's brand-logo list and loads the logos into the shown slots
 * with EaseUserUtils.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.bean.FocusShopBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.myview.RoundImageView;

import java.util.List;

public class MyFocusAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Used by reference; its size decides the row count and each element supplies one row.
	 */
	private List<FocusShopBean.Data> mLists;
	private ItemClicker itemClicker;
	private UserInfo userInfo;

	public MyFocusAdapter(Context context, List<FocusShopBean.Data> dataList, ItemClicker itemClicker) {
		this.context = context;
		this.mLists = dataList;
		this.itemClicker = itemClicker;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_myfocus, null);
			holder = new ViewHolder();
			holder.iv_good = (ImageView) convertView.findViewById(R.id.iv_focussellerhead);
			holder.sellername = (TextView) convertView.findViewById(R.id.tv_focussellername);
			holder.ll_brand = (LinearLayout) convertView.findViewById(R.id.ll_addagentbrand);
			holder.unfocus = (TextView)convertView.findViewById(R.id.btn_lv_unfocus);
			holder.brand1 = (RoundImageView) convertView.findViewById(R.id.iv_agentbrand1);
			holder.brand2 = (RoundImageView) convertView.findViewById(R.id.iv_agentbrand2);
			holder.brand3 = (RoundImageView) convertView.findViewById(R.id.iv_agentbrand3);
			holder.brand4 = (RoundImageView) convertView.findViewById(R.id.iv_agentbrand4);
			holder.rlbrand1 = (RelativeLayout) convertView.findViewById(R.id.rl_agentbrand1);
			holder.rlbrand2 = (RelativeLayout) convertView.findViewById(R.id.rl_agentbrand2);
			holder.rlbrand3 = (RelativeLayout) convertView.findViewById(R.id.rl_agentbrand3);
			holder.rlbrand4 = (RelativeLayout) convertView.findViewById(R.id.rl_agentbrand4);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FocusShopBean.Data beanData = mLists.get(position);
		// The brand list must be non-null, since its size is read straight away.
		List<FocusShopBean.Data.Brand_logo> brand_logo = beanData.getBrand_logo();
		EaseUserUtils.setPicBackgroud(context,holder.iv_good,beanData.getSel_shopLogo());
		holder.sellername.setText(beanData.getSel_shopName());

		// Each branch sets all four slot containers because a recycled row may still show slots
		// from an earlier shop. With two logos, for example, slots 1 and 2 become visible with
		// logos 0 and 1, and slots 3 and 4 are hidden.
		int size = brand_logo.size();
		// An empty brand list hides all four slots.
		if(size==0){
			holder.rlbrand1.setVisibility(View.GONE);
			holder.rlbrand2.setVisibility(View.GONE);
			holder.rlbrand3.setVisibility(View.GONE);
			holder.rlbrand4.setVisibility(View.GONE);
		}else if(size==1){
			holder.rlbrand1.setVisibility(View.VISIBLE);
			EaseUserUtils.setPicBackgroud(context,holder.brand1,brand_logo.get(0).brand_logo);
			holder.rlbrand2.setVisibility(View.GONE);
			holder.rlbrand3.setVisibility(View.GONE);
			holder.rlbrand4.setVisibility(View.GONE);
		}else if(size==2){
			holder.rlbrand1.setVisibility(View.VISIBLE);
			EaseUserUtils.setPicBackgroud(context,holder.brand1,brand_logo.get(0).brand_logo);
			holder.rlbrand2.setVisibility(View.VISIBLE);
			EaseUserUtils.setPicBackgroud(context,holder.brand2,brand_logo.get(1).brand_logo);
			holder.rlbrand3.setVisibility(View.GONE);
			holder.rlbrand4.setVisibility(View.GONE);
		}else if(size==3){
			holder.rlbrand1.setVisibility(View.VISIBLE);
			holder.rlbrand2.setVisibility(View.VISIBLE);
			holder.rlbrand3.setVisibility(View.VISIBLE);
			EaseUserUtils.setPicBackgroud(context,holder.brand1,brand_logo.get(0).brand_logo);
			EaseUserUtils.setPicBackgroud(context,holder.brand2,brand_logo.get(1).brand_logo);
			EaseUserUtils.setPicBackgroud(context,holder.brand3,brand_logo.get(2).brand_logo);
			holder.rlbrand4.setVisibility(View.GONE);
		}else if(size==4){
			holder.rlbrand1.setVisibility(View.VISIBLE);
			holder.rlbrand2.setVisibility(View.VISIBLE);
			holder.rlbrand3.setVisibility(View.VISIBLE);
			holder.rlbrand4.setVisibility(View.VISIBLE);

			EaseUserUtils.setPicBackgroud(context,holder.brand1,brand_logo.get(0).brand_logo);
			EaseUserUtils.setPicBackgroud(context,holder.brand2,brand_logo.get(1).brand_logo);
			EaseUserUtils.setPicBackgroud(context,holder.brand3,brand_logo.get(2).brand_logo);
			EaseUserUtils.setPicBackgroud(context,holder.brand4,brand_logo.get(3).brand_logo);
		}

		// Rebinding the listener on each call makes the reported position follow the row currently
		// shown in this view.
		holder.unfocus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				itemClicker.myViewPosition(position, 1);
			}
		});
		return convertView;
	}

	/**
	 * The rlbrand containers are what getView shows or hides, while the brand views receive the
	 * logo images.
	 */
	class ViewHolder {
		RoundImageView brand1;
		RoundImageView brand2;
		RoundImageView brand3;
		RoundImageView brand4;
		ImageView iv_good;
		TextView sellername;
		TextView unfocus;
		LinearLayout ll_brand;
		RelativeLayout rlbrand1;
		RelativeLayout rlbrand2;
		RelativeLayout rlbrand3;
		RelativeLayout rlbrand4;
	}
}
