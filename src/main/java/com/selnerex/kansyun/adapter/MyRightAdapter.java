/*
 * Binds RightBean records into list_item_rights rows: the right and order numbers, the buyer's
 * submission, the seller and cloud feedback with their dates, and the handling state. The
 * handling-state label is then given a background colour that depends on the state. So that a
 * recycled row can go back to its normal look, the label's original background is captured once
 * and kept in the view's tag.
 */
package com.selnerex.kansyun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.RightBean;

import java.util.List;

public class MyRightAdapter extends CommonAdapter<RightBean>{

	public MyRightAdapter(Context context, List<RightBean> datas, int layoutId) {
		super(context, datas, R.layout.list_item_rights);
	}

	@Override
	public void convert(ViewHolder holder, RightBean bean) {
		// The text calls are chained; the handling label gets its text here, and its background is
		// set further down.
		holder.setText(R.id.tv_right_rightnum, bean.rightNum)
		.setText(R.id.tv_right_ordernum, bean.orderNum)
		.setText(R.id.tv_right_buysendtime,bean.commitDate)
		.setText(R.id.tv_right_buycontent, bean.commitContent)
		.setText(R.id.tv_right_selleragree, bean.sellerFb)
		.setText(R.id.tv_right_sellhandleime, bean.sellerDate)
		.setText(R.id.tv_right_cloudfb, bean.cloudFb)
		.setText(R.id.tv_right_cloudhandleime, bean.cloudDate)
		.setText(R.id.tv_right_handling, bean.handlestate);
		String state=bean.handlestate;
		TextView tvhandle=holder.getView(R.id.tv_right_handling);
		// The first bind of a label view stores its original background in a one-element array
		// under the label's id key. Later binds find the tag already set and keep that first
		// background, so a row recycled after being coloured can restore it in the else branch.
		if(tvhandle.getTag(R.id.tv_right_handling)==null){
			tvhandle.setTag(R.id.tv_right_handling, new Drawable[]{tvhandle.getBackground()});
		}
		// "已处理" (handled) gets a grey background and "处理中" (in progress) blue; other states get
		// the label's original background back, and a null state throws here.
		if(state.equals("已处理")){
			tvhandle.setBackgroundColor(Color.parseColor("#7A7A7B"));
		}else if(state.equals("处理中")){
			tvhandle.setBackgroundColor(Color.parseColor("#56B7FB"));
		}else{
			tvhandle.setBackgroundDrawable(((Drawable[])tvhandle.getTag(R.id.tv_right_handling))[0]);
		}
	}

}
