/*
 * Shows complaint records as list rows, one per Complian entry, in a BaseAdapter. getView reuses
 * row views through a ViewHolder that getViewHolder builds once and stores as the view tag. Each
 * bind fills the order and buyer text, shows up to two reply rows based on the size and type of
 * the message list, shows up to three images taken from the first message, and picks one of three
 * result labels. The url field of the shared data object is put in front of every image path, both
 * when loading the image with EaseUserUtils.setPicBackgroud and in the "url" extra sent to
 * PhotoViewActivity when an image is tapped. A recycled row still holds the last position's
 * visibility and text, so the branches set the reply rows and image views on purpose instead of
 * relying on the inflated defaults.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean._SellRightOrderBean;
import com.selnerex.kansyun.personalcenter.order.PhotoViewActivity;

import java.util.List;

public class SellRightAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, to load images through EaseUserUtils and to start PhotoViewActivity,
	 * so it must be able to start activities.
	 */
	private Context ctx;
	/**
	 * One row per element; getCount reads its size directly, so it must not be null.
	 */
	private List<_SellRightOrderBean.Data.Complian> list;
	/**
	 * Read only for its url prefix, which every row shares.
	 */
	private _SellRightOrderBean.Data data;

	/**
	 * Stores the given references as they are, so changes made later to the same list show after
	 * notifyDataSetChanged.
	 */
	public SellRightAdapter(Context ctx, _SellRightOrderBean.Data data, List<_SellRightOrderBean.Data.Complian> list) {
		this.ctx = ctx;
		this.data = data;
		this.list = list;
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
		// The id is just the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// findViewById runs only when a new row is inflated; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.list_item_buyerright, null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The same prefix goes in front of every image path in this row, both for display and for
		// the tapped-image intent.
		final String url=data.url;
		holder.tv_rightnum.setText(list.get(position).com_number);
		holder.tv_ordernum.setText(list.get(position).order_number);
		holder.tv_sendtime.setText(list.get(position).add_time);
		holder.tv_buyname.setText(list.get(position).nickrname);
		holder.tv_buyphone.setText(list.get(position).mobile);

		 // message 0 is the complaint itself; later entries are replies (type "2": merchant, "3": platform)
		 if (list.get(position).message.size()!=0){
		 	holder.tv_feedback.setText(list.get(position).message.get(0).content);
		 	// A single message means only the complaint exists, so both reply slots are hidden.
		 	if (list.get(position).message.size()==1){
		 		holder.tv_selluiright_handleime1.setVisibility(View.GONE);
		 		holder.tv_sell_right_agree1.setVisibility(View.GONE);
		 		holder.tv_selluiright_handleime2.setVisibility(View.GONE);
		 		holder.tv_sell_right_agree2.setVisibility(View.GONE);
			}else {
				// Example: message = [complaint, {type "2", content "ok"}] fills slot 1 with its
				// add_time and "商家： ok" and hides slot 2.
				if (list.get(position).message.size()==2&&list.get(position).message.get(1).type.equals("2")){
					holder.tv_selluiright_handleime2.setVisibility(View.GONE);
					holder.tv_sell_right_agree2.setVisibility(View.GONE);
					holder.tv_selluiright_handleime1.setVisibility(View.VISIBLE);
					holder.tv_sell_right_agree1.setVisibility(View.VISIBLE);
					holder.tv_selluiright_handleime1.setText(list.get(position).message.get(1).add_time);
					holder.tv_sell_right_agree1.setText("商家： "+list.get(position).message.get(1).content);
				}else if (list.get(position).message.size()==2&&list.get(position).message.get(1).type.equals("3")){
					holder.tv_selluiright_handleime1.setVisibility(View.GONE);
					holder.tv_sell_right_agree1.setVisibility(View.GONE);
					holder.tv_selluiright_handleime2.setVisibility(View.VISIBLE);
					holder.tv_sell_right_agree2.setVisibility(View.VISIBLE);
					holder.tv_selluiright_handleime2.setText(list.get(position).message.get(1).add_time);
					holder.tv_sell_right_agree2.setText("极享： "+list.get(position).message.get(1).content);
				}else if (list.get(position).message.size()==3){
					holder.tv_selluiright_handleime1.setVisibility(View.VISIBLE);
					holder.tv_sell_right_agree1.setVisibility(View.VISIBLE);
					holder.tv_selluiright_handleime2.setVisibility(View.VISIBLE);
					holder.tv_sell_right_agree2.setVisibility(View.VISIBLE);
					holder.tv_selluiright_handleime2.setText(list.get(position).message.get(2).add_time);
					holder.tv_sell_right_agree2.setText("极享： "+list.get(position).message.get(2).content);
					holder.tv_selluiright_handleime1.setText(list.get(position).message.get(1).add_time);
					holder.tv_sell_right_agree1.setText("商家： "+list.get(position).message.get(1).content);
				}
			}
			// Both branches read image paths only from message 0, the complaint. They differ only
			// in the second check below.
			if (list.get(position).message.size()==2){
				// An empty string means no image in that slot. "".equals(x) does not throw on
				// null, and a null path counts as present.
				if (!"".equals(list.get(position).message.get(0).images1)&&!"".equals(list.get(position).message.get(0).images2)&&"".equals(list.get(position).message.get(0).images3)){
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.VISIBLE);
					holder.iv3.setVisibility(View.GONE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
				}
				if ("".equals(list.get(position).message.get(1).images1)&&"".equals(list.get(position).message.get(0).images2)&&"".equals(list.get(position).message.get(0).images3)){
					holder.iv1.setVisibility(View.GONE);
					holder.iv2.setVisibility(View.GONE);
					holder.iv3.setVisibility(View.GONE);
				}


				// Each check tests one pattern of which of the three paths are non-empty, then
				// shows exactly those image views and hides the rest.
				if (!"".equals(list.get(position).message.get(0).images2)&&!"".equals(list.get(position).message.get(0).images3)&&"".equals(list.get(position).message.get(0).images1)){
					holder.iv2.setVisibility(View.VISIBLE);
					holder.iv3.setVisibility(View.VISIBLE);
					holder.iv1.setVisibility(View.GONE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
				}
				// Example: images1 "a.jpg", images2 "", images3 "b.jpg" matches only here, so iv1
				// loads url+"a.jpg", iv3 loads url+"b.jpg", and iv2 is hidden.
				if (!"".equals(list.get(position).message.get(0).images1)&&!"".equals(list.get(position).message.get(0).images3)&&"".equals(list.get(position).message.get(0).images2)){
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv3.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.GONE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
				}
				// From here one if/else chain covers the case of all three images, each
				// single-image case, and the case of none.
				if (!"".equals(list.get(position).message.get(0).images1)&&!"".equals(list.get(position).message.get(0).images3)&&!"".equals(list.get(position).message.get(0).images2)){
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv3.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.VISIBLE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
				}else if (!"".equals(list.get(position).message.get(0).images1)&&"".equals(list.get(position).message.get(0).images3)&&"".equals(list.get(position).message.get(0).images2)){
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.GONE);
					holder.iv3.setVisibility(View.GONE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url+list.get(position).message.get(0).images1);
				}else if ("".equals(list.get(position).message.get(0).images1)&&"".equals(list.get(position).message.get(0).images3)&&!"".equals(list.get(position).message.get(0).images2)){
					holder.iv2.setVisibility(View.VISIBLE);
					holder.iv1.setVisibility(View.GONE);
					holder.iv3.setVisibility(View.GONE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url+list.get(position).message.get(0).images2);
				}else if ("".equals(list.get(position).message.get(0).images1)&&!"".equals(list.get(position).message.get(0).images3)&&"".equals(list.get(position).message.get(0).images2)){
					holder.iv3.setVisibility(View.VISIBLE);
					holder.iv1.setVisibility(View.GONE);
					holder.iv2.setVisibility(View.GONE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url+list.get(position).message.get(0).images3);
				}else if ("".equals(list.get(position).message.get(0).images1)&&"".equals(list.get(position).message.get(0).images3)&&"".equals(list.get(position).message.get(0).images2)){
					holder.iv3.setVisibility(View.GONE);
					holder.iv1.setVisibility(View.GONE);
					holder.iv2.setVisibility(View.GONE);
				}
			}else{
				if (!"".equals(list.get(position).message.get(0).images1)&&!"".equals(list.get(position).message.get(0).images2)&&"".equals(list.get(position).message.get(0).images3)){
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.VISIBLE);
					holder.iv3.setVisibility(View.GONE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
				}
				if ("".equals(list.get(position).message.get(0).images1)&&"".equals(list.get(position).message.get(0).images2)&&"".equals(list.get(position).message.get(0).images3)){
					holder.iv1.setVisibility(View.GONE);
					holder.iv2.setVisibility(View.GONE);
					holder.iv3.setVisibility(View.GONE);
				}


				if (!"".equals(list.get(position).message.get(0).images2)&&!"".equals(list.get(position).message.get(0).images3)&&"".equals(list.get(position).message.get(0).images1)){
					holder.iv2.setVisibility(View.VISIBLE);
					holder.iv3.setVisibility(View.VISIBLE);
					holder.iv1.setVisibility(View.GONE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
				}
				if (!"".equals(list.get(position).message.get(0).images1)&&!"".equals(list.get(position).message.get(0).images3)&&"".equals(list.get(position).message.get(0).images2)){
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv3.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.GONE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
				}
				// All three present: every image view is shown and loaded, each with the prefix in
				// front of its path.
				if (!"".equals(list.get(position).message.get(0).images1)&&!"".equals(list.get(position).message.get(0).images3)&&!"".equals(list.get(position).message.get(0).images2)){
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv3.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.VISIBLE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url + list.get(position).message.get(0).images1);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url + list.get(position).message.get(0).images3);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url + list.get(position).message.get(0).images2);
				}else if (!"".equals(list.get(position).message.get(0).images1)&&"".equals(list.get(position).message.get(0).images3)&&"".equals(list.get(position).message.get(0).images2)){
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.GONE);
					holder.iv3.setVisibility(View.GONE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv1, url+list.get(position).message.get(0).images1);
				}else if ("".equals(list.get(position).message.get(0).images1)&&"".equals(list.get(position).message.get(0).images3)&&!"".equals(list.get(position).message.get(0).images2)){
					holder.iv2.setVisibility(View.VISIBLE);
					holder.iv1.setVisibility(View.GONE);
					holder.iv3.setVisibility(View.GONE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv2, url+list.get(position).message.get(0).images2);
				}else if ("".equals(list.get(position).message.get(0).images1)&&!"".equals(list.get(position).message.get(0).images3)&&"".equals(list.get(position).message.get(0).images2)){
					holder.iv3.setVisibility(View.VISIBLE);
					holder.iv1.setVisibility(View.GONE);
					holder.iv2.setVisibility(View.GONE);
					EaseUserUtils.setPicBackgroud(ctx, holder.iv3, url+list.get(position).message.get(0).images3);
				}
			}
			 // results picks which of the three description labels shows. Any value other than
			 // "1", "2" or "3" leaves all three untouched.
			 if (list.get(position).results.equals("1")) {
				 holder.tv_des1.setVisibility(View.VISIBLE);
				 holder.tv_des2.setVisibility(View.GONE);
				 holder.tv_des3.setVisibility(View.GONE);
			 } else if (list.get(position).results.equals("2")) {
				 holder.tv_des2.setVisibility(View.VISIBLE);
				 holder.tv_des1.setVisibility(View.GONE);
				 holder.tv_des3.setVisibility(View.GONE);
			 }else if (list.get(position).results.equals("3")) {
				 holder.tv_des3.setVisibility(View.VISIBLE);
				 holder.tv_des1.setVisibility(View.GONE);
				 holder.tv_des2.setVisibility(View.GONE);
			 }
		 }
		// The listeners are set again on every bind, so a recycled row's old listener is replaced
		// and the current position and url are captured. Both branches build the same intent, with
		// the prefix plus message 0's images1.
		holder.iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.get(position).message.size()==1) {
					Intent intent = new Intent(ctx, PhotoViewActivity.class);
					intent.putExtra("url", url + list.get(position).message.get(0).images1);
					ctx.startActivity(intent);
				}else {
					Intent intent = new Intent(ctx, PhotoViewActivity.class);
					intent.putExtra("url", url + list.get(position).message.get(0).images1);
					ctx.startActivity(intent);
				}
			}
		});
		// The same as iv1, but for the images2 path of message 0.
		holder.iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.get(position).message.size()==1) {
					Intent intent = new Intent(ctx, PhotoViewActivity.class);
					intent.putExtra("url", url + list.get(position).message.get(0).images2);
					ctx.startActivity(intent);
				}else {
					Intent intent = new Intent(ctx, PhotoViewActivity.class);
					intent.putExtra("url", url + list.get(position).message.get(0).images2);
					ctx.startActivity(intent);
				}
			}
		});
		// The same as iv1, but for the images3 path of message 0.
		holder.iv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.get(position).message.size()==1) {
					Intent intent = new Intent(ctx, PhotoViewActivity.class);
					intent.putExtra("url", url + list.get(position).message.get(0).images3);
					ctx.startActivity(intent);
				}else {
					Intent intent = new Intent(ctx, PhotoViewActivity.class);
					intent.putExtra("url", url +list.get(position).message.get(0).images3);
					ctx.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Looks up each view once from the list_item_buyerright layout so that later binds avoid
	 * findViewById. The ViewHolder fields that are not assigned here stay null.
	 */
	private ViewHolder getViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tv_rightnum= (TextView) convertView.findViewById(R.id.tv_selluiright_rightnum);
		holder.tv_ordernum= (TextView) convertView.findViewById(R.id.tv_selluiright_ordernum);
		holder.tv_sendtime= (TextView) convertView.findViewById(R.id.tv_add_time);
		holder.tv_buyname= (TextView) convertView.findViewById(R.id.tv_sellright_name);
		holder.tv_buyphone= (TextView) convertView.findViewById(R.id.tv_sellright_phone);
		holder.tv_feedback= (TextView) convertView.findViewById(R.id.tv_rights_getfeedback);
		holder.tv_selluiright_handleime1= ( TextView) convertView.findViewById(R.id.tv_selluiright_handleime1);
		holder.tv_sell_right_agree1= (TextView) convertView.findViewById(R.id.tv_sell_right_agree1);
		holder.tv_selluiright_handleime2= (TextView) convertView.findViewById(R.id.tv_selluiright_handleime2);
		holder.tv_sell_right_agree2= (TextView) convertView.findViewById(R.id.tv_sell_right_agree2);
		holder.iv1= (ImageView) convertView.findViewById(R.id.iv_sellui_right1);
		holder.iv2= (ImageView) convertView.findViewById(R.id.iv_sellui_right2);
		holder.iv3= (ImageView) convertView.findViewById(R.id.iv_sellui_right3);
		holder.tv_des1 = (TextView)convertView.findViewById(R.id.tv_des1);
		holder.tv_des2 = (TextView)convertView.findViewById(R.id.tv_des2);
		holder.tv_des3 = (TextView)convertView.findViewById(R.id.tv_des3);
		return holder;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter. Its only job is to cache one row's
	 * view lookups.
	 */
	static class ViewHolder {
		TextView tv_rightnum, tv_ordernum, tv_sendtime, tv_buyname, tv_buyphone, tv_feedback, tv_selluiright_handleime1, tv_sell_right_agree1,
				tv_selluiright_handleime2, tv_sell_right_agree2;
		TextView tv_click_hashandleright, tv_click_handleright, tv_handleright;
		ImageView	iv1, iv2, iv3,no_order;
		TextView tv_des1,tv_des2,tv_des3;
	}
}
