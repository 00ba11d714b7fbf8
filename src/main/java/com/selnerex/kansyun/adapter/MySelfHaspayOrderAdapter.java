/*
 * Binds MyselfUnpayOrderBean rows into list_item_myselforder_haspay with a fixed launcher image,
 * and offers one remind-to-ship button. Clicking it opens a dialog titled "提醒发货" (remind to ship).
 * Confirming shows a "已提醒卖家" (seller reminded) toast, and cancelling just closes the dialog. The
 * click path never reads the bound bean, so every row shows the same dialog.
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

public class MySelfHaspayOrderAdapter extends CommonAdapter<MyselfUnpayOrderBean>{
	List<MyselfUnpayOrderBean> datas;

	public MySelfHaspayOrderAdapter(Context context,
			List<MyselfUnpayOrderBean> datas, int layoutId) {
		super(context, datas, R.layout.list_item_myselforder_haspay);
		this.datas=datas;
	}

	@Override
	public void convert(ViewHolder holder, MyselfUnpayOrderBean bean) {
		holder.setText(R.id.tv_haspay_ordernumber, bean.getOrdernum());
		holder.setText(R.id.tv_haspay_ordertime, bean.getOrdertime());
		holder.setText(R.id.tv_haspay_desc, bean.getGoodsname());
		holder.setText(R.id.tv_haspay_price,bean.getPrice());
		holder.setText(R.id.tv_haspay_address, bean.getAddress());
		// The picture is a fixed drawable for every row and does not come from the bean.
		holder.setImageResource(R.id.iv_myself_haspay, R.drawable.ic_launcher);
		Button sendgood=holder.getView(R.id.btn_myself_sendgood);
		// The listener is set again on each bind, so a recycled row drops the handler it had
		// before.
		sendgood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提醒发货");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The toast is the only effect of confirming and uses the context
								// from UIUtils.
								ToastUtils.ShowToast(UIUtils.getContext(),
										"已提醒卖家");
							}
						});
				// A null listener means cancel only closes the dialog.
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});
		
	}

}
