/*
 * Binds MyselfUnpayOrderBean rows into list_item_myselforder_hasdone, with a fixed launcher image,
 * and gives three buttons (refund, review and buy again) a confirm dialog each. All three dialogs
 * are built the same way. Each has a title, a confirm button that shows a "确定" (confirm) toast
 * through the context from UIUtils, and a cancel button with no listener, which just closes the
 * dialog. None of the handlers reads the bound bean, so the row's data plays no part in any
 * dialog, and confirming any of the three gives the same toast.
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

public class MySelfHasDoneOrderAdapter extends CommonAdapter<MyselfUnpayOrderBean>{
	List<MyselfUnpayOrderBean> datas;

	public MySelfHasDoneOrderAdapter(Context context,
			List<MyselfUnpayOrderBean> datas, int layoutId) {
		super(context, datas, R.layout.list_item_myselforder_hasdone);
		this.datas=datas;
	}

	@Override
	public void convert(ViewHolder holder, MyselfUnpayOrderBean bean) {
		holder.setText(R.id.tv_hasdone_ordernumber, bean.getOrdernum());
		holder.setText(R.id.tv_hasdone_ordertime, bean.getOrdertime());
		holder.setText(R.id.tv_hasdone_desc, bean.getGoodsname());
		holder.setText(R.id.tv_hasdone_price,bean.getPrice());
		holder.setText(R.id.tv_hasdone_address, bean.getAddress());
		holder.setImageResource(R.id.iv_myself_hasdone, R.drawable.ic_launcher);
		// All three buttons are fetched on each bind. Their listeners are replaced every time, so
		// a recycled row carries no handler over from its previous bean.
		Button cashback=holder.getView(R.id.btn_myself_cashback);
		Button judge=holder.getView(R.id.btn_myself_judge);
		Button rebuy=holder.getView(R.id.btn_myself_buy);
		cashback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// Title "退款" (refund).
				builder.setTitle("退款");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ToastUtils.ShowToast(UIUtils.getContext(),
										"确定");
							}
						});
				// A null listener lets cancel close the dialog without any other action.
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});
		judge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// Title "评价" (review); the flow is the same as the refund dialog.
				builder.setTitle("评价");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ToastUtils.ShowToast(UIUtils.getContext(),
										"确定");
							}
						});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});
		rebuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// Title "重新购买" (buy again); confirming gives the same toast as the other two
				// buttons.
				builder.setTitle("重新购买");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ToastUtils.ShowToast(UIUtils.getContext(),
										"确定");
							}
						});
				// Cancel only closes this dialog.
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});
	}

}
