/*
 * Binds MyselfUnpayOrderBean order rows (order number, time, goods name, price, address) into
 * list_item_myselforder_hascancle, with the launcher icon as the picture. The row's buy-again
 * button opens a confirm dialog. Confirming only shows a "确定" (confirm) toast, and cancelling just
 * closes the dialog. The click path never reads the bound bean.
 */
package com.selnerex.kansyun.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.MyselfUnpayOrderBean;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;

import java.util.List;

public class MySelfHasCancleOrderAdapter extends CommonAdapter<MyselfUnpayOrderBean> {

	List<MyselfUnpayOrderBean> datas;
	public MySelfHasCancleOrderAdapter(Context context,
			List<MyselfUnpayOrderBean> datas, int layoutId) {
		super(context, datas, R.layout.list_item_myselforder_hascancle);
		this.datas=datas;
	}

	@Override
	public void convert(ViewHolder holder, MyselfUnpayOrderBean bean) {
		holder.setText(R.id.tv_rebuy_ordernumber, bean.getOrdernum());
		holder.setText(R.id.tv_rebuy_ordertime, bean.getOrdertime());
		holder.setText(R.id.tv_rebuy_desc, bean.getGoodsname());
		holder.setText(R.id.tv_rebuy_price,bean.getPrice());
		holder.setText(R.id.tv_rebuy_address, bean.getAddress());
		// Every row gets the same fixed drawable; none of the image comes from the bean.
		holder.setImageResource(R.id.iv_myself_rebuy, R.drawable.ic_launcher);
		Button rebuy=holder.getView(R.id.btn_myself_rebuy);
		// A new listener is set on each bind, replacing the one left by the row's previous bean.
		rebuy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh dialog is built on each click, titled "重新购买" (buy again), using the
				// adapter's context.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("重新购买");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The toast uses the context from UIUtils, not the adapter's
								// context that built the dialog.
								ToastUtils.ShowToast(UIUtils.getContext(),
										"确定");
							}
						});
				// A null listener still closes the dialog when tapped, with no other effect.
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});
	}

}
