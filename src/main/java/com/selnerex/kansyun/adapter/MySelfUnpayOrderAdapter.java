/*
 * Binds one unpaid order to a list row and wires the row's buttons. The overridden convert method
 * receives a ViewHolder for the row and copies the bean's order number, time, goods name, price
 * and address into text views. It then sets a fixed image, strikes through the pre-discount total,
 * and attaches three click listeners. Two cancel controls, an image and a button, open the same
 * confirm dialog. The pay control opens a dialog with a fixed message. Each positive button only
 * shows a toast, and each negative button passes a null listener, so it just dismisses the dialog.
 */
package com.selnerex.kansyun.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.MyselfUnpayOrderBean;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;

import java.util.List;

/**
 * 个人中心--订单模块--未支付订单适配器
 * 
 */
public class MySelfUnpayOrderAdapter extends CommonAdapter<MyselfUnpayOrderBean> {
	/**
	 * Refers to the same list object that the constructor hands to the superclass.
	 */
	List<MyselfUnpayOrderBean> datas;

	/**
	 * The row layout given to the superclass is always list_item_myselforder_unpay, whatever
	 * layoutId holds.
	 */
	public MySelfUnpayOrderAdapter(Context context, List<MyselfUnpayOrderBean> datas, int layoutId) {
		super(context, datas, R.layout.list_item_myselforder_unpay);
		this.datas = datas;
	}

	@Override
	public void convert(ViewHolder holder, MyselfUnpayOrderBean bean) {
		// 设置数据
		holder.setText(R.id.tv_unpay_ordernumber, bean.getOrdernum()).setText(R.id.tv_unpay_ordertime, bean.getOrdertime()).setText(R.id.tv_unpay_desc, bean.getGoodsname()).setText(R.id.tv_unpay_price, bean.getPrice()).setText(R.id.tv_unpay_address, bean.getAddress());
		// The row always gets the request_default drawable, since the bean supplies no image here.
		holder.setImageResource(R.id.iv_myself_unpay, R.drawable.request_default);
		// These casts need the layout to hold a TextView at btn_myself_gotopay and a Button at
		// btn_myself_cancleorder, or a ClassCastException is thrown.
		TextView gotoplay = (TextView) holder.getView(R.id.btn_myself_gotopay);
		Button tocancle = (Button) holder.getView(R.id.btn_myself_cancleorder);
		ImageView iv_cancleorder = (ImageView) holder.getView(R.id.iv_cancleorder);
		TextView tv_myorder_bftotalmoney = (TextView) holder.getView(R.id.tv_myorder_bftotalmoney);
		// getPaint returns the view's own paint. OR-ing in a flag that is already set leaves the
		// flags unchanged, so binding a recycled row again is harmless.
		TextPaint tp = tv_myorder_bftotalmoney.getPaint();
		// Strikes through the total before discount. The existing paint flags are kept and this
		// one is added to them.
		tp.setFlags(tp.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Shows the same dialog as the cancel button wired below.
		iv_cancleorder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// context is an inherited field from CommonAdapter; the anonymous listener reads
				// it when clicked, not when the row is bound.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("取消订单").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ToastUtils.ShowToast(UIUtils.getContext(), "确定取消订单");
					}
				}).setNegativeButton("取消", null).create().show();
			}
		});
		gotoplay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The message is fixed text; it does not come from the bean's price.
				builder.setTitle("去支付").setMessage("198元").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming shows a toast through the application context from UIUtils;
						// nothing else happens in this handler.
						ToastUtils.ShowToast(UIUtils.getContext(), "您已支付完毕！");
					}
				}).setNegativeButton("取消", null).create().show();
			}
		});
		// Same dialog and toast as the cancel image listener above.
		tocancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("取消订单").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ToastUtils.ShowToast(UIUtils.getContext(), "确定取消订单");
					}
				}).setNegativeButton("取消", null).create().show();
			}
		});

	}

}
