/*
 * Shows a shopping cart as two groups of locally generated items, each preceded by a header row,
 * and keeps a running total of the checked items. The static lists beanList1 and beanList2 are
 * filled in initView before the adapter is built, because the adapter's constructor and all of its
 * position arithmetic read their sizes. Checked state lives in a static per-position map inside
 * the adapter. The item click listener and the select-all button both update that map together
 * with checkNum, totalMoney and addedMoney. initData posts a cart request whose reply is only
 * logged.
 */
package com.selnerex.kansyun.mypersonal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.kansyun.PayNowActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.ShopCarListBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyShopCarActivity2 extends BaseActivity implements
		OnClickListener {
	private Button btn_shopcar_allno, btn_myshopcar_done, btn_myshopcar_edit,
			btn_myshopcar_dele;
	private ListView listview_myshopcar;
	private MyshopCarAdapter adapter;
	private LinearLayout ll_myshopcar_money;
	/**
	 * Odd values make the next press of btn_shopcar_allno select every item, and even values clear
	 * them all. It starts at 1, so the first press selects all.
	 */
	private int COUNT = 1;
	/**
	 * Sum of price × quantity for the checked rows. Select-all rebuilds it from zero, and
	 * clear-all resets it to 0.
	 */
	private int totalMoney;
	/**
	 * Number of checked item rows; header rows never count, and unchecking never takes it below 0.
	 */
	private int checkNum = 0;
	/**
	 * Amount added to totalMoney for each checked position, taken off again when it is unchecked.
	 */
	private HashMap<Integer, Integer> addedMoney = new HashMap<Integer, Integer>();
	/**
	 * Static so the static adapter class can read them. Row layout with n1 = beanList1.size():
	 * header at 0, group 1 at 1..n1, header at n1+1, then group 2. With 10 and 10 items, the
	 * headers sit at 0 and 11 and the items at 1–10 and 12–21.
	 */
	private static List<ShopCarListBean> beanList1;
	private static List<ShopCarListBean> beanList2;
	private TextView tv_totalneedpay;
	private ImageButton ib_myshopcar_back;

	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;

	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;

	@ViewInject(R.id.tv_shopcart_gotopay)
	TextView tv_shopcart_gotopay;

	/**
	 * 标题头
	 */
	static class HeaderViewHolder {
		TextView tvHead;
	}

	/**
	 * Tag holder for item rows (view type 1). The item click listener also reads it back from the
	 * clicked view to toggle cb and read the price text.
	 */
	static class ContextViewHolder {
		TextView name;
		TextView price;
		EditText etnum;
		Button min, plus;
		CheckBox cb;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshopcar2);
		ViewUtils.inject(this);
		initView();
		initTopBar();

	}

	private UserInfo userInfo;

	private void initView() {
		// Must be set before initData, which reads its token.
		userInfo=UserInfo.instance(this);
		initData();
		btn_myshopcar_dele = (Button) findViewById(R.id.btn_myshopcar_dele);
		btn_myshopcar_dele.setOnClickListener(this);

		btn_shopcar_allno = (Button) findViewById(R.id.btn_shopcar_allno);
		btn_shopcar_allno.setOnClickListener(this);

		tv_totalneedpay = (TextView) findViewById(R.id.tv_totalneedpay);
		ll_myshopcar_money = (LinearLayout) findViewById(R.id.ll_myshopcar_money);

		listview_myshopcar = (ListView) findViewById(R.id.listview_myshopcar);
		final TextView tv_shopcar_head = (TextView) findViewById(R.id.tv_shopcar_head);
		// The lists must be filled before the adapter is constructed, since its constructor sizes
		// isSelected from them.
		beanList1 = new ArrayList<ShopCarListBean>();
		beanList2 = new ArrayList<ShopCarListBean>();
		// Adds ten sample beans. Each quantity is (int)(random·5 + 1), which is 1 to 5. The same
		// bean object goes into both lists, so a quantity change made through one row also shows
		// in the matching row of the other group.
		for (int i = 0; i < 10; i++) {
			ShopCarListBean bean = new ShopCarListBean("韩束墨菊巨补水5件套", "120",
					(int) (Math.random() * 5 + 1) + "");
			beanList1.add(bean);
			beanList2.add(bean);
		}
		// 初始化listView适配器
		adapter = new MyshopCarAdapter();
		listview_myshopcar.setAdapter(adapter);

		// listView滑动监听
		listview_myshopcar.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (null != beanList1 && null != beanList2) {

					// Once the second header at n1+1 reaches the top, the floating title switches.
					// With 10 items, that happens from position 11 onward.
					if (firstVisibleItem >= beanList1.size() + 1) {
						tv_shopcar_head.setText("小苹果生活馆");
					} else {
						tv_shopcar_head.setText("黑凤梨生活馆");
					}
				}
			}
		});

		// listView监听
		listview_myshopcar.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Header rows have no checkbox, so clicks on them are ignored.
				if (position == 0 || position == beanList1.size() + 1) {
					return;
				}
				adapter.notifyDataSetChanged();
				ContextViewHolder holder = (ContextViewHolder) view.getTag();
				// 单个CheckBox点击事件的结果
				holder.cb.toggle(); // 改变CheckBox状态
				// 将CheckBox的选中状况记录下来
				MyshopCarAdapter.getIsSelected().put(position,
						holder.cb.isChecked());
				// 调整选定条目
				String itemPrice = holder.price.getText().toString();
				// Parses the displayed price as a whole number. Text such as "120" works, but a
				// decimal throws NumberFormatException.
				Integer itemIntPrice = Integer.valueOf(itemPrice);

				// Quantity is read from the bean rather than the EditText, so only the min and
				// plus buttons change it.
				String itemNum = ((ShopCarListBean) adapter.getItem(position)).getEt_lv_myshopcar();
				Integer itemIntNum = Integer.valueOf(itemNum);

				// Checking adds price × quantity at that moment, e.g. 120 × 3 = 360; unchecking
				// takes off the same amount.
				if (holder.cb.isChecked() == false) {
					// If no amount was recorded for this position, the total stays the same, but
					// checkNum still drops below.
					Integer added = addedMoney.remove(position);
					if (added != null) {
						totalMoney -= added;
					}
					checkNum -= 1;
					if (checkNum <= 0) {
						checkNum = 0;
					}
				} else {
					addedMoney.put(position, itemIntPrice * itemIntNum);
					totalMoney += (itemIntPrice * itemIntNum);
					checkNum += 1;
				}

				tv_totalneedpay.setText("￥" + String.valueOf(totalMoney));
				ToastUtils.ShowToast(getApplicationContext(), "已选中" + checkNum
						+ "项,位置为" + position + "金额" + itemPrice);
			}
		});

	}

	private void initData() {
		HttpUtils httpUtils=new HttpUtils(10000);
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", userInfo.getToken());
		params.addBodyParameter("page", "1");
		// The success callback only logs the body, so the list keeps showing the sample data.
		httpUtils.send(HttpMethod.POST, UrlConfig.BASE_URL + "index.php?g=api&m=shopcart&a=getlist", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;	
				Log.e("wpf","请求购物车成功"+result);
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("wpf","请求购物车失败"+error.toString());
				
			}
		});
	}

	/**
	 * 购物车listView适配器
	 * 
	 */
	private static class MyshopCarAdapter extends BaseAdapter {

		public MyshopCarAdapter() {
			// The static map is replaced each time an adapter is constructed. initDate then fills
			// it with false for every position, headers included.
			isSelected = new HashMap<Integer, Boolean>();
			initDate();
		}

		// 初始化isSelected的数据
		private void initDate() {
			// Covers n1 + n2 + 2 positions, the same count that getCount returns.
			for (int i = 0; i < (beanList1.size() + beanList2.size() + 2); i++) {
				getIsSelected().put(i, false);
			}
		}

		private static HashMap<Integer, Boolean> isSelected;

		public static HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			MyshopCarAdapter.isSelected = isSelected;
		}

		@Override
		public int getCount() {
			int beanArr1 = beanList1.size();
			int beanArr2 = beanList2.size();
			// 总条目数：beanList1长度+beanList2长度+两个头部标题长度
			return beanArr1 + beanArr2 + 2;
		}

		@Override
		public int getViewTypeCount() {
			// 类型的数量：普通条目+头部标题类型
			return super.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// 仅在两种标题条目类型返回0,其余返回正常条目类型1
			if (position == 0 || position == beanList1.size() + 1) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public Object getItem(int position) {
			Object obj = null;
			// Header rows return null, so callers cast to ShopCarListBean only at item positions.
			if (position == 0 || position == beanList1.size() + 1) {
				obj = null;
			} else if (position < beanList1.size() + 1) {
				// Position 5 maps to beanList1 index 4.
				obj = beanList1.get(position - 1);
			} else {
				// With n1 = 10, position 12 maps to beanList2 index 12 − 10 − 2 = 0.
				obj = beanList2.get(position - beanList1.size() - 2);
			}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// 通过getItemViewType的重写方法来判断当前条目为哪个条目对象
			int type = getItemViewType(position);
			ContextViewHolder viewHolder;
			HeaderViewHolder holder;

			switch (type) {
			case 0:

				// ListView hands back only a convertView of the same view type, so the tag is
				// always a HeaderViewHolder here.
				if (convertView == null) {
					convertView = View.inflate(UIUtils.getContext(),
							R.layout.list_item_shopcar_head, null);
					holder = new HeaderViewHolder();
					holder.tvHead = (TextView) convertView
							.findViewById(R.id.tv_shopcar_head);
					convertView.setTag(holder);
				} else {
					holder = (HeaderViewHolder) convertView.getTag();
				}

				// 设置两个头部标题
				if (position == 0) {
					holder.tvHead.setText("黑凤梨生活馆");
				} else if (position == (beanList1.size() + 1)) {
					holder.tvHead.setText("小苹果生活馆");
				}

				break;
			case 1:

				// The tag of a recycled item row is always a ContextViewHolder, since type 1 rows
				// set only that holder.
				if (convertView == null) {
					convertView = View.inflate(UIUtils.getContext(),
							R.layout.listitem_myshopcar_second, null);
					viewHolder = new ContextViewHolder();
					viewHolder.name = (TextView) convertView
							.findViewById(R.id.lv_tv_myshopcar);
					viewHolder.price = (TextView) convertView
							.findViewById(R.id.lv_tv_price);
					viewHolder.etnum = (EditText) convertView
							.findViewById(R.id.et_lv_myshopcar);
					viewHolder.min = (Button) convertView
							.findViewById(R.id.btn_shopcar_min);
					viewHolder.plus = (Button) convertView
							.findViewById(R.id.btn_shopcar_plus);
					viewHolder.cb = (CheckBox) convertView
							.findViewById(R.id.lv_cb_myshopcar);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ContextViewHolder) convertView.getTag();
				}

				final ShopCarListBean item = (ShopCarListBean) getItem(position);

				viewHolder.etnum.setText(item.getEt_lv_myshopcar());
				viewHolder.name.setText(item.getLv_tv_myshopcar());
				viewHolder.price.setText(item.getLv_tv_price());
				// 此处有个处理请注意，当条目处于CheckBox被选中转态时，cb.setChecked(true) ，
				// 在拖动ListView滚动条的时候，getView会重新加载一次而回复CheckBox的初始为选中的状态
				// 重新设置CheckBox的状态
				viewHolder.cb.setChecked((Boolean) getIsSelected().get(position));

				// Listeners are reassigned on every bind, so a recycled row acts on its current
				// item.
				viewHolder.min.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Quantity floors at 0: 1 goes to 0 and stays there. totalMoney is not
						// updated, even if the row is checked.
						Integer minNum = Integer.valueOf(item.getEt_lv_myshopcar());
						minNum -= 1;
						if (minNum <= 0)
							minNum = 0;
						item.setEt_lv_myshopcar(String.valueOf(minNum));
						ToastUtils.ShowToast(UIUtils.getContext(), "数量减少" + minNum);
						notifyDataSetChanged();
					}
				});
				viewHolder.plus.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ToastUtils.ShowToast(UIUtils.getContext(), "数量增加");
						// No upper limit applies; each press adds 1 and refreshes the list.
						Integer maxNum = Integer.valueOf(item.getEt_lv_myshopcar());
						maxNum += 1;
						item.setEt_lv_myshopcar(String.valueOf(maxNum));
						notifyDataSetChanged();
					}
				});
				break;

			default:
				break;
			}

			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_myshopcar_gotopay:
			// Shows the current total, then opens PayNowActivity without passing any extras.
			ToastUtils.ShowToast(this, "总共需要支付" + totalMoney + "元");
			intent = new Intent(this, PayNowActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_shopcar_allno:

			// Example: the first press sees COUNT = 1 and selects all; COUNT becomes 2, so the
			// next press clears.
			if (COUNT % 2 != 0) {// 单数情况：全选
				btn_shopcar_allno.setSelected(true);
				ShopCarListBean bean1 = new ShopCarListBean();
				// Marks header positions too. checkNum becomes the item count n1 + n2, which is 20
				// with the sample data.
				for (int i = 0; i < beanList1.size() + beanList2.size() + 2; i++) {
					MyshopCarAdapter.getIsSelected().put(i, true);
					adapter.notifyDataSetChanged();
					checkNum = beanList1.size() + beanList2.size();
				}

				// 全选总价
				totalMoney = 0;
				addedMoney.clear();
				for (int i = 0; i < beanList1.size(); i++) {
					bean1 = beanList1.get(i);
					String lv_tv_price = bean1.getLv_tv_price();
					String et_lv_myshopcar = bean1.getEt_lv_myshopcar();
					Integer itemIntPriceAll = Integer.valueOf(lv_tv_price);
					Integer itemIntNumAll = Integer.valueOf(et_lv_myshopcar);
					addedMoney.put(i + 1, itemIntPriceAll * itemIntNumAll);
					totalMoney += (itemIntPriceAll * itemIntNumAll);
				}
				for (int i = 0; i < beanList1.size(); i++) {
					bean1 = beanList2.get(i);
					String lv_tv_price = bean1.getLv_tv_price();
					String et_lv_myshopcar = bean1.getEt_lv_myshopcar();
					Integer itemIntPriceAll = Integer.valueOf(lv_tv_price);
					Integer itemIntNumAll = Integer.valueOf(et_lv_myshopcar);
					addedMoney.put(i + beanList1.size() + 2, itemIntPriceAll * itemIntNumAll);
					totalMoney += (itemIntPriceAll * itemIntNumAll);
				}
				tv_totalneedpay.setText("￥" + String.valueOf(totalMoney));
				ToastUtils.ShowToast(getApplicationContext(), "已选中" + checkNum
						+ "个条目");

			} else {// 双数单击情况：全不选
				btn_shopcar_allno.setSelected(false);
				// Unboxes each stored flag, so every position from 0 to n1 + n2 + 1 must have an
				// entry in the map.
				for (int i = 0; i < beanList1.size() + beanList2.size() + 2; i++) {
					if (MyshopCarAdapter.getIsSelected().get(i)) {
						MyshopCarAdapter.getIsSelected().put(i, false);
						adapter.notifyDataSetChanged();
						checkNum -= 1;
						if (checkNum <= 0) {
							checkNum = 0;
						}
						if (checkNum == 0) {
							tv_totalneedpay.setText("￥" + " 0");
							totalMoney = 0;
						}
					}

				}
				// Resets the counters unconditionally after the loop, whatever the loop
				// decremented.
				checkNum = 0;
				totalMoney = 0;
				// Clearing the recorded amounts means a later check adds a fresh price × quantity.
				addedMoney.clear();
				ToastUtils.ShowToast(getApplicationContext(), "已取消所有条目");
			}

			COUNT++;

			break;

		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initTopBar() {
		tv_baseact_center.setText("我的购物车");
	}
	
	@OnClick(R.id.ib_baseact_back)
	void onBackClick(View v) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent times the session between this call and the matching onPause call.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
