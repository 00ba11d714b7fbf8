/*
 * Shows a list of unpaid orders in a ListView, built from five fixed sample records each time the
 * fragment creates its view. onCreateView inflates the layout and keeps its root in a field, then
 * initView looks up the list and the empty-state text inside that root. initView hands the records
 * and a row layout to MySelfUnpayOrderAdapter and attaches a click handler that shows a toast for
 * the tapped row.
 */
package com.selnerex.kansyun.seller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.MySelfUnpayOrderAdapter;
import com.selnerex.kansyun.bean.MyselfUnpayOrderBean;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MySelfOrderUnpayFragment extends Fragment {
	/**
	 * Reused as a scratch holder while the sample list is built; after initView it refers to the
	 * last (fifth) record added.
	 */
	private MyselfUnpayOrderBean bean;
	/**
	 * Root of the inflated layout, kept so initView can look up the child views inside it.
	 */
	private View view;
	private ListView list_myself_unpay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		this.view = inflater.inflate(R.layout.selfgoodsfragment, container,
				false);
		// Must run after the assignment above, since initView reads this.view to find its
		// children.
		initView();
		return this.view;
	}

	private void initView() {
		this.list_myself_unpay = (ListView) view.findViewById(R.id.list_myself_unpay);
		TextView empty = (TextView) view.findViewById(R.id.tv_empty);
		List<MyselfUnpayOrderBean> mLists = new ArrayList<MyselfUnpayOrderBean>();
		bean = new MyselfUnpayOrderBean("100000325346546", "2015-6-22 12:00:00", "地址：北京市-海淀区-西三旗1111号", "韩束墨菊巨补水5件套 X5盒","价格：198元 /盒（会员价）", R.drawable.ic_launcher);
		mLists.add(bean);
		bean = new MyselfUnpayOrderBean("100000325346547", "2015-6-23 12:00:00", "地址：北京市-海淀区-西三旗1111号","韩束墨菊巨补水5件套 X5盒", "价格：198元 /盒（会员价）", R.drawable.ic_launcher);
		mLists.add(bean);
		bean = new MyselfUnpayOrderBean("100000325346548", "2015-6-24 12:00:00", "地址：北京市-海淀区-西三旗1111号","韩束墨菊巨补水5件套 X5盒", "价格：198元 /盒（会员价）", R.drawable.ic_launcher);
		mLists.add(bean);
		bean = new MyselfUnpayOrderBean("100000325346549", "2015-6-25 12:00:00", "地址：北京市-海淀区-西三旗1111号","韩束墨菊巨补水5件套 X5盒", "价格：198元 /盒（会员价）", R.drawable.ic_launcher);
		mLists.add(bean);
		bean = new MyselfUnpayOrderBean("100000325346540", "2015-6-26 12:00:00", "地址：北京市-海淀区-西三旗1111号","韩束墨菊巨补水5件套 X5盒", "价格：198元 /盒（会员价）", R.drawable.ic_launcher);
		mLists.add(bean);
		
		// Switches to the empty-state text only when no records were added; the adapter below is
		// attached either way.
		if (mLists.size() == 0) {
			empty.setVisibility(View.VISIBLE);
			list_myself_unpay.setVisibility(View.GONE);
		}
		MySelfUnpayOrderAdapter adapter = new MySelfUnpayOrderAdapter(getActivity(), mLists,R.layout.list_item_myselforder_unpay);
		list_myself_unpay.setAdapter(adapter);
		list_myself_unpay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// position is the zero-based adapter index, so tapping the first row puts 0 in the
				// message.
				ToastUtils.ShowToast(UIUtils.getContext(), "条目"
						+ position + "被点击了");

			}

		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
