/*
 * Binds MyselfUnpayOrderBean rows into list_item_myselforder_hassend with a fixed launcher image,
 * and offers one confirm-receipt button. Clicking it opens a dialog titled "确定收货" (confirm
 * receipt). Confirming shows a "确定" (confirm) toast, and cancelling closes the dialog. The handler
 * never reads the bound bean, so every row shows the same dialog.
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

public class MySelfHassendOrderAdapter extends CommonAdapter<MyselfUnpayOrderBean>{
	List<MyselfUnpayOrderBean> datas;

	public MySelfHassendOrderAdapter(Context context,
			List<MyselfUnpayOrderBean> datas, int layoutId) {
		super(context, datas, R.layout.list_item_myselforder_hassend);
		this.datas=datas;
	}

	@Override
	public void convert(ViewHolder holder, MyselfUnpayOrderBean bean) {
		holder.setText(R.id.tv_confirm_ordernumber, bean.getOrdernum());
		holder.setText(R.id.tv_confirm_ordertime, bean.getOrdertime());
		holder.setText(R.id.tv_confirm_desc, bean.getGoodsname());
		holder.setText(R.id.tv_confirm_price,bean.getPrice());
		holder.setText(R.id.tv_confirm_address, bean.getAddress());
		holder.setImageResource(R.id.iv_myself_confirm, R.drawable.ic_launcher);
		// Despite its name, sendgood holds the confirm-goods button from this row's layout.
		Button sendgood=holder.getView(R.id.btn_myself_comfirmgoods);
		// The listener is replaced on every bind, so recycled rows carry nothing over from their
		// previous bean.
		sendgood.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("确定收货");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The toast is the only effect of confirming and uses the context
								// from UIUtils.
								ToastUtils.ShowToast(UIUtils.getContext(),
										"确定");
							}
						});
				// Passing a null listener makes cancel just close the dialog.
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});
		
	}

}
