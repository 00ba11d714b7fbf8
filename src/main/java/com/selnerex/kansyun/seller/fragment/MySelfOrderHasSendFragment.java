/*
 * Shows a list of order beans in a ListView through MySelfHassendOrderAdapter with the hassend row
 * layout, and toasts the tapped row's position. onCreateView inflates selfgoodsfragment, stores
 * the root and then calls initView, which finds its widgets from that root. initView builds five
 * MyselfUnpayOrderBean objects in code. The size check can reveal the empty text and hide the
 * list, and execution then still goes on to set the adapter and click listener.
 */
package com.selnerex.kansyun.seller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MySelfHassendOrderAdapter;
import com.selnerex.kansyun.bean.MyselfUnpayOrderBean;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MySelfOrderHasSendFragment extends Fragment {

	private View view;
	private MyselfUnpayOrderBean bean;
	private ListView list_myself_unpay;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.selfgoodsfragment, container, false);
		initView();
		return view;
	}
	private void initView() {
		// The layout is shared with the other order fragments, so this is the same list id they
		// look up.
		list_myself_unpay = (ListView)view.findViewById(R.id.list_myself_unpay);
		TextView empty = (TextView) view.findViewById(R.id.tv_empty);

		List<MyselfUnpayOrderBean> mLists = new ArrayList<MyselfUnpayOrderBean>();
		// The bean field is reused as a scratch reference; mLists alone holds all five beans, in
		// insertion order.
		bean = new MyselfUnpayOrderBean("100000325346546", "2015-6-22 12:00:00", "地址：北京市-海淀区-西三旗1111号", "韩束墨菊巨补水5件套 X5盒", "价格：198元 /盒（会员价）", R.drawable.ic_launcher);
		mLists.add(bean);
		bean = new MyselfUnpayOrderBean("100000325346547", "2015-6-23 12:00:00", "地址：北京市-海淀区-西三旗1111号", "韩束墨菊巨补水5件套 X5盒", "价格：198元 /盒（会员价）", R.drawable.ic_launcher);
		mLists.add(bean);
		bean = new MyselfUnpayOrderBean("100000325346548", "2015-6-24 12:00:00", "地址：北京市-海淀区-西三旗1111号", "韩束墨菊巨补水5件套 X5盒", "价格：198元 /盒（会员价）", R.drawable.ic_launcher);
		mLists.add(bean);
		bean = new MyselfUnpayOrderBean("100000325346549", "2015-6-25 12:00:00", "地址：北京市-海淀区-西三旗1111号", "韩束墨菊巨补水5件套 X5盒", "价格：198元 /盒（会员价）", R.drawable.ic_launcher);
		mLists.add(bean);
		bean = new MyselfUnpayOrderBean("100000325346540", "2015-6-26 12:00:00", "地址：北京市-海淀区-西三旗1111号", "韩束墨菊巨补水5件套 X5盒", "价格：198元 /盒（会员价）", R.drawable.ic_launcher);
		mLists.add(bean);

		if (mLists.size()==0) {
			empty.setVisibility(View.VISIBLE);
			list_myself_unpay.setVisibility(View.GONE);
			
		}
		// getActivity() supplies the adapter's context, so this must run while the fragment is
		// attached, as it does from onCreateView.
		MySelfHassendOrderAdapter adapter = new MySelfHassendOrderAdapter(getActivity(), mLists, R.layout.list_item_myselforder_hassend);

		list_myself_unpay.setAdapter(adapter);
		list_myself_unpay.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the zero-based position, so tapping the first row shows a toast
				// containing 0; no navigation follows the toast.
				ToastUtils.ShowToast(UIUtils.getContext(), "条目"+arg2+"被点击了");	
				
			}
			
		});
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	

}
