/*
 * Binds address entries (consignee name, mobile, address text) into list_item_address rows through
 * CommonAdapter's convert. It also turns three row controls into callbacks: each click finds the
 * entry's index in mDatas, the same list given to the superclass, and passes that index to the
 * AddressAdapterCallBack set with setAddressAdapterCallBack. Until a callback is set, the clicks
 * do nothing. What each index means, such as making an address the default, editing it or deleting
 * it, is left to the callback.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean._AddressListBean;
import com.selnerex.kansyun.personalcenter.address.AddressManagerActivity;

import java.util.List;

public class AddressAdapter extends CommonAdapter<_AddressListBean.Data>{

	private AddressAdapterCallBack addressAdapterCallBack;
	/**
	 * Kept so click handlers can turn a bound bean back into an index. indexOf compares with
	 * equals, so an entry equal to an earlier one reports the earlier index, and a bean no longer
	 * in the list gives -1.
	 */
	private List<_AddressListBean.Data> mDatas;
	AddressManagerActivity addressMana = new AddressManagerActivity();
	public AddressAdapter(Context context, List<_AddressListBean.Data> datas) {
		super(context, datas, R.layout.list_item_address);
		mDatas = datas;
	}

	@Override
	public void convert(ViewHolder holder,final _AddressListBean.Data bean) {
		holder.setText(R.id.tv_receiver_name, bean.consignee_username);
		holder.setText(R.id.tv_receiver_tel, bean.shr_mobile);
		holder.setText(R.id.tv_receiver_address, bean.address_str);
		Button editBtn = holder.getView(R.id.btn_address_edit);
		Button deleteBtn = holder.getView(R.id.btn_address_delete);
		TextView defaultAdd = holder.getView(R.id.tv_default_address);
		final ImageView iv_address_default = holder.getView(R.id.iv_address_default);
		defaultAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(addressAdapterCallBack != null){
					// Looked up at click time rather than bind time, so the index reflects the
					// list as it stands when the user taps.
					int position = mDatas.indexOf(bean);
					// Only the entry at index 0 gets the selected radio drawable here; rows at any
					// other position are left to the callback.
					if(position==0){
						iv_address_default.setBackgroundResource(R.drawable.radiobutton_sel);
					}
					// Called after the drawable change, so for index 0 the row already shows as
					// selected when the callback runs.
					addressAdapterCallBack.addressAdapterCallBack(position);
				}
			}
		});
		
		editBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(addressAdapterCallBack != null){
					int position = mDatas.indexOf(bean);
					addressAdapterCallBack.addressEdit(position);
				}
			}
		});
		
		deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(addressAdapterCallBack != null){
					int position = mDatas.indexOf(bean);
					addressAdapterCallBack.addressDel(position);
				}
			}
		});
	}
	
	public void setAddressAdapterCallBack(
			AddressAdapterCallBack addressAdapterCallBack) {
		this.addressAdapterCallBack = addressAdapterCallBack;
	}
	
	/**
	 * Receives row actions; each of the three methods is called with the position that
	 * mDatas.indexOf returns for the clicked bean.
	 */
	public interface AddressAdapterCallBack{
		public void addressAdapterCallBack(int position);
		public void addressEdit(int position);
		public void addressDel(int position);
	}

}
