/*
 * Loads the seller's pages of complaint records from the server and shows them in a
 * pull-to-refresh list, with an inner adapter that draws each record and posts the seller's reply.
 * getData sends the token, a fixed type and the current page number, and parseJosnResult turns the
 * reply into the shared list that the adapter reads. Pulling down resets to page 1 and replaces
 * the rows, and pulling up asks for the next page and appends to them. The fields isRefresh and
 * pageIndex must be set before getData runs, because its callbacks read them to decide whether to
 * rebuild, append or roll back. After a reply is saved, the adapter resets both fields and calls
 * getData again, which reloads the first page.
 */
package com.selnerex.kansyun.seller.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.PhotoViewActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellRightOrderBean;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.BitmapDefaultUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RightOrderFragment extends BaseFragment implements ItemClicker, PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Root view inflated in onCreateView and handed back to the framework.
	 */
	private View view;
	@ViewInject(R.id.sell_pulltorefresh_rights)
	PullToRefreshListView sell_pulltorefresh_rights;
	/**
	 * Empty-state layout, shown only when the first page comes back with a count of zero.
	 */
	@ViewInject(R.id.ll_no_order)
	LinearLayout no_order;
	/**
	 * True for the first load and for pull-down, false for pull-up; it decides whether parsing
	 * clears the list, whether a new adapter is built and whether a failed load rolls the page
	 * back.
	 */
	private boolean isRefresh = true;
	/**
	 * One-based page number sent as the "page" field; pull-up raises it before the request and a
	 * failed load lowers it again.
	 */
	private int pageIndex = 1;
	/**
	 * Current user, whose token is sent with both the list request and the reply request.
	 */
	private UserInfo info;
	_SellRightOrderBean bean;
	/**
	 * Data object of the latest response; the adapter joins its url with the relative image paths
	 * of each message.
	 */
	private _SellRightOrderBean.Data data2;
	/**
	 * Records gathered across pages; it stays null until the first page with data is parsed, and
	 * the adapter is given this same list object, so appending to it changes what the adapter
	 * shows.
	 */
	private List<_SellRightOrderBean.Data.Complian> list;
	SellRightAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and injection must finish before getData, because its callbacks touch the list
		// view and the empty-state layout.
		view = inflater.inflate(R.layout.fragment_rightorder, container, false);
		ViewUtils.inject(this, view);
		initView(view);
		getData();
		return view;
	}

	private void initView(View view) {
		// The user info is fetched again in getData, so a token that changes between loads is
		// still picked up.
		info = UserInfo.instance(getActivity());
		sell_pulltorefresh_rights = (PullToRefreshListView) view
				.findViewById(R.id.sell_pulltorefresh_rights);
		PullToRefreshViewUtils.setText(sell_pulltorefresh_rights,
				getActivity(), 0);
		// Sends pull-down and pull-up gestures to onPullDownToRefresh and onPullUpToRefresh below.
		sell_pulltorefresh_rights.setOnRefreshListener(this);
	}

	private void getData() {
		info = UserInfo.instance(getActivity());
		// Each outcome in the callbacks below calls dismissDialog; with data this happens inside
		// parseJosnResult.
		showWaitDialog();
		String token = info.token;
		// The constructor argument and configSoTimeout set the connect and read timeouts to 10,000
		// ms each.
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configSoTimeout(10000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("type", "2");
		// The page number goes out as a string, for example "3" after two pull-ups from page 1.
		params.addBodyParameter("page", pageIndex + "");
		String url = UrlConfig.BASE_URL + "index.php?g=api&m=safe&a=getlist";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("wpf", "维权返回结果=" + responseInfo.result);
						String result = responseInfo.result;
						// Stops the spinner of whichever pull started this load; the first load
						// from onCreateView has no spinner to stop.
						if (sell_pulltorefresh_rights.isRefreshing()) {
							sell_pulltorefresh_rights.onRefreshComplete();
						}

						try {
							JSONObject jsonObject = new JSONObject(result);
							// getInt and getString throw JSONException when a key is missing, so
							// status, count and msg are all required; if one is absent the catch
							// below shows the network-error toast.
							int status = jsonObject.getInt("status");
							int count = jsonObject.getInt("count");
							String msg = jsonObject.getString("msg");
							// The existing comment marks status 1 as failure; the server's msg is
							// shown as the toast.
							if (status == 1) {
								// 失败
								ToastUtils.ShowToast(UIUtils.getContext(), msg);
								dismissDialog();
								// Pull-up already raised pageIndex, so a failed append lowers it
								// again and the next pull-up asks for the same page. For example,
								// page 2 goes to 3, the load fails, and it returns to 2. The
								// pageIndex > 1 check keeps it at 1 or above.
								if (!isRefresh && pageIndex > 1) {
									pageIndex--;
								}
							} else {
								if (count != 0) {
									// 有数据解析
									parseJosnResult(result);
									no_order.setVisibility(View.GONE);
									// A refresh, or the first load with data, builds a new adapter
									// over the list. An append only notifies, because
									// parseJosnResult has already grown that same list in place.
									if (isRefresh || adapter == null) {
										adapter = new SellRightAdapter(
												getActivity(), data2, list);
										sell_pulltorefresh_rights.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								} else {
									// 没数据
									if (pageIndex == 1) {
										if (list != null) {
											list.clear();
										}
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
										no_order.setVisibility(View.VISIBLE);
										dismissDialog();
									} else {
										dismissDialog();
									}
								}
							}
						} catch (JSONException e1) {
							// Malformed JSON is reported with the same network-error toast as a
							// failed request.
							e1.printStackTrace();
							dismissDialog();
							ToastUtils.ShowToast(UIUtils.getContext(), "网络错误");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (sell_pulltorefresh_rights.isRefreshing()) {
							sell_pulltorefresh_rights.onRefreshComplete();
						}
						dismissDialog();
						ToastUtils.ShowToast(UIUtils.getContext(), "网络错误");
						if (!isRefresh && pageIndex > 1) {
							pageIndex--;
						}
					}
				});

	}

	/**
	 * Maps the whole response with Gson, replaces data2, creates the list on first use, clears it
	 * on a refresh and then appends this page's records. For example, a refresh that returns 10
	 * records leaves 10 rows, and a later pull-up that returns 10 more leaves 20.
	 */
	protected void parseJosnResult(String result) {
		bean = GsonUtil.json2Bean(result.toString(), _SellRightOrderBean.class);
		data2 = bean.data;
		List<_SellRightOrderBean.Data.Complian> data = bean.data.complian;
		if (list == null) {
			list = new ArrayList<_SellRightOrderBean.Data.Complian>();
		}
		if (isRefresh) {
			list.clear();
		}
		list.addAll(data);
		dismissDialog();
	}

	@Override
	public void myViewPosition(int position, int Viewtype) {

	}

	@Override
	public void myClick(View v, int position) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down starts over at page 1 and replaces the rows.
		isRefresh = true;
		pageIndex = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the next page and appends to the rows; the failure paths in getData
		// undo this increment.
		isRefresh = false;
		pageIndex++;
		getData();
	}

	/**
	 * Shows one row per record, reading the list and data object it is given. Because the list
	 * object is shared with the fragment, rows appended there appear here after
	 * notifyDataSetChanged.
	 */
	public class SellRightAdapter extends BaseAdapter {
		private Context ctx;
		private List<_SellRightOrderBean.Data.Complian> list;
		private _SellRightOrderBean.Data data;

		public SellRightAdapter(Context ctx, _SellRightOrderBean.Data data,
				List<_SellRightOrderBean.Data.Complian> list) {
			this.ctx = ctx;
			this.data = data;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled through a ViewHolder kept in the tag, so a reused row still holds
			// the previous record's visibility and text; the code below resets them for each
			// record it binds.
			if (convertView == null) {
				convertView = View.inflate(ctx, R.layout.list_item_selluirights,
						null);
				holder = getViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Base URL prefix for this response's images, captured so the click listeners below
			// can build full image addresses.
			final String url = data.url;
			// 设置控件
			holder.tv_click_handleright.setVisibility(View.VISIBLE);
			holder.tv_click_hashandleright.setVisibility(View.GONE);
			holder.tv_rightnum.setText(list.get(position).com_number);
			holder.tv_ordernum.setText(list.get(position).order_number);
			holder.tv_sendtime.setText(list.get(position).add_time);
			holder.tv_buyname.setText(list.get(position).nickrname);
			holder.tv_buyphone.setText(list.get(position).mobile);

			// The first message is the buyer's feedback. Later messages fill the two reply rows:
			// with one message both rows are hidden; with two, a second message of type "2" fills
			// row 1 with the merchant prefix, and type "3" fills row 2 with the other prefix; with
			// three, message 1 fills row 1 and message 2 fills row 2. A record with no messages
			// skips this whole block, including the results check.
			if (list.get(position).message.size() != 0) {
				holder.tv_feedback.setText(list.get(position).message.get(0).content);
				if (list.get(position).message.size() == 1) {
					holder.tv_selluiright_handleime1.setVisibility(View.GONE);
					holder.tv_sell_right_agree1.setVisibility(View.GONE);
					holder.tv_selluiright_handleime2.setVisibility(View.GONE);
					holder.tv_sell_right_agree2.setVisibility(View.GONE);

				} else if (list.get(position).message.size() == 2
						&& list.get(position).message.get(1).type.equals("2")) {
					holder.tv_selluiright_handleime2.setVisibility(View.GONE);
					holder.tv_sell_right_agree2.setVisibility(View.GONE);
					holder.tv_selluiright_handleime1.setVisibility(View.VISIBLE);
					holder.tv_sell_right_agree1.setVisibility(View.VISIBLE);
					holder.tv_selluiright_handleime1.setText(list.get(position).message.get(1).add_time);
					holder.tv_sell_right_agree1.setText("商家： "
							+ list.get(position).message.get(1).content);

				} else if (list.get(position).message.size() == 2
						&& list.get(position).message.get(1).type.equals("3")) {
					holder.tv_selluiright_handleime1.setVisibility(View.GONE);
					holder.tv_sell_right_agree1.setVisibility(View.GONE);
					holder.tv_selluiright_handleime2.setVisibility(View.VISIBLE);
					holder.tv_sell_right_agree2.setVisibility(View.VISIBLE);
					holder.tv_selluiright_handleime2.setText(list.get(position).message.get(1).add_time);
					holder.tv_sell_right_agree2.setText("极享： "
							+ list.get(position).message.get(1).content);

				} else if (list.get(position).message.size() == 3) {
					holder.tv_selluiright_handleime1.setVisibility(View.VISIBLE);
					holder.tv_sell_right_agree1.setVisibility(View.VISIBLE);
					holder.tv_selluiright_handleime2.setVisibility(View.VISIBLE);
					holder.tv_sell_right_agree2.setVisibility(View.VISIBLE);
					holder.tv_selluiright_handleime2.setText(list.get(position).message.get(2).add_time);
					holder.tv_sell_right_agree2.setText("极享： "
							+ list.get(position).message.get(2).content);
					holder.tv_selluiright_handleime1.setText(list.get(position).message.get(1).add_time);
					holder.tv_sell_right_agree1.setText("商家： "
							+ list.get(position).message.get(1).content);

				}

				// Thumbnails come from the first message's images1 to images3, where an empty
				// string means no image. Each visible slot loads url plus that path. For example,
				// images1 "a.jpg", images2 "b.jpg" and images3 "" show iv1 and iv2, hide iv3, and
				// load url + "a.jpg" into iv1.
				if (list.get(position).message.size() == 2) {
					if (!"".equals(list.get(position).message.get(0).images1)
							&& !"".equals(list.get(position).message.get(0).images2)
							&& "".equals(list.get(position).message.get(0).images3)) {
						holder.iv1.setVisibility(View.VISIBLE);
						holder.iv2.setVisibility(View.VISIBLE);
						holder.iv3.setVisibility(View.GONE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv1, url
								+ list.get(position).message.get(0).images1);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv2, url
								+ list.get(position).message.get(0).images2);
					} if (!"".equals(list.get(position).message.get(0).images2)
							&& !"".equals(list.get(position).message.get(0).images3)
							&& "".equals(list.get(position).message.get(0).images1)) {
						holder.iv2.setVisibility(View.VISIBLE);
						holder.iv3.setVisibility(View.VISIBLE);
						holder.iv1.setVisibility(View.GONE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv2, url
								+ list.get(position).message.get(0).images2);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv3, url
								+ list.get(position).message.get(0).images3);
					} if (!"".equals(list.get(position).message.get(0).images1)
							&& !"".equals(list.get(position).message.get(0).images3)
							&& "".equals(list.get(position).message.get(0).images2)) {
						holder.iv1.setVisibility(View.VISIBLE);
						holder.iv3.setVisibility(View.VISIBLE);
						holder.iv2.setVisibility(View.GONE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv1, url
								+ list.get(position).message.get(0).images1);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv3, url
								+ list.get(position).message.get(0).images3);
					} if (!"".equals(list.get(position).message.get(0).images1)
							&& !"".equals(list.get(position).message.get(0).images3)
							&& !"".equals(list.get(position).message.get(0).images2)) {
						holder.iv1.setVisibility(View.VISIBLE);
						holder.iv3.setVisibility(View.VISIBLE);
						holder.iv2.setVisibility(View.VISIBLE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv1, url
								+ list.get(position).message.get(0).images1);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv3, url
								+ list.get(position).message.get(0).images3);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv2, url
								+ list.get(position).message.get(0).images2);
					} else if ("".equals(list.get(position).message.get(0).images1)
							&& "".equals(list.get(position).message.get(0).images2)
							&& "".equals(list.get(position).message.get(0).images3)) {
						holder.iv1.setVisibility(View.GONE);
						holder.iv2.setVisibility(View.GONE);
						holder.iv3.setVisibility(View.GONE);
					} else if (!"".equals(list.get(position).message.get(0).images1)
							&& "".equals(list.get(position).message.get(0).images3)
							&& "".equals(list.get(position).message.get(0).images2)) {
						holder.iv1.setVisibility(View.VISIBLE);
						holder.iv2.setVisibility(View.GONE);
						holder.iv3.setVisibility(View.GONE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv1, url
								+ list.get(position).message.get(0).images1);
					} else if ("".equals(list.get(position).message.get(0).images1)
							&& "".equals(list.get(position).message.get(0).images3)
							&& !"".equals(list.get(position).message.get(0).images2)) {
						holder.iv2.setVisibility(View.VISIBLE);
						holder.iv1.setVisibility(View.GONE);
						holder.iv3.setVisibility(View.GONE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv2, url
								+ list.get(position).message.get(0).images2);

					} else if ("".equals(list.get(position).message.get(0).images1)
							&& !"".equals(list.get(position).message.get(0).images3)
							&& "".equals(list.get(position).message.get(0).images2)) {
						holder.iv3.setVisibility(View.VISIBLE);
						holder.iv1.setVisibility(View.GONE);
						holder.iv2.setVisibility(View.GONE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv3, url
								+ list.get(position).message.get(0).images3);

					} else if ("".equals(list.get(position).message.get(0).images1)
							&& "".equals(list.get(position).message.get(0).images3)
							&& "".equals(list.get(position).message.get(0).images2)) {
						holder.iv3.setVisibility(View.GONE);
						holder.iv1.setVisibility(View.GONE);
						holder.iv2.setVisibility(View.GONE);

					}
				} else {
					// Records with one or three messages use the same mapping from empty and
					// non-empty image fields to the three slots.
					if (!"".equals(list.get(position).message.get(0).images1)
							&& !"".equals(list.get(position).message.get(0).images2)
							&& "".equals(list.get(position).message.get(0).images3)) {
						holder.iv1.setVisibility(View.VISIBLE);
						holder.iv2.setVisibility(View.VISIBLE);
						holder.iv3.setVisibility(View.GONE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv1, url
								+ list.get(position).message.get(0).images1);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv2, url
								+ list.get(position).message.get(0).images2);
					} if ("".equals(list.get(position).message.get(0).images1)
							&& "".equals(list.get(position).message.get(0).images2)
							&& "".equals(list.get(position).message.get(0).images3)) {
						holder.iv1.setVisibility(View.GONE);
						holder.iv2.setVisibility(View.GONE);
						holder.iv3.setVisibility(View.GONE);
					} if (!"".equals(list.get(position).message.get(0).images2)
							&& !"".equals(list.get(position).message.get(0).images3)
							&& "".equals(list.get(position).message.get(0).images1)) {
						holder.iv2.setVisibility(View.VISIBLE);
						holder.iv3.setVisibility(View.VISIBLE);
						holder.iv1.setVisibility(View.GONE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv2, url
								+ list.get(position).message.get(0).images2);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv3, url
								+ list.get(position).message.get(0).images3);
					} if (!"".equals(list.get(position).message.get(0).images1)
							&& !"".equals(list.get(position).message.get(0).images3)
							&& "".equals(list.get(position).message.get(0).images2)) {
						holder.iv1.setVisibility(View.VISIBLE);
						holder.iv3.setVisibility(View.VISIBLE);
						holder.iv2.setVisibility(View.GONE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv1, url
								+ list.get(position).message.get(0).images1);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv3, url
								+ list.get(position).message.get(0).images3);
					} if (!"".equals(list.get(position).message.get(0).images1)
							&& !"".equals(list.get(position).message.get(0).images3)
							&& !"".equals(list.get(position).message.get(0).images2)) {
						holder.iv1.setVisibility(View.VISIBLE);
						holder.iv3.setVisibility(View.VISIBLE);
						holder.iv2.setVisibility(View.VISIBLE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv1, url
								+ list.get(position).message.get(0).images1);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv3, url
								+ list.get(position).message.get(0).images3);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv2, url
								+ list.get(position).message.get(0).images2);
					} else if (!"".equals(list.get(position).message.get(0).images1)
							&& "".equals(list.get(position).message.get(0).images3)
							&& "".equals(list.get(position).message.get(0).images2)) {
						holder.iv1.setVisibility(View.VISIBLE);
						holder.iv2.setVisibility(View.GONE);
						holder.iv3.setVisibility(View.GONE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv1, url
								+ list.get(position).message.get(0).images1);
					} else if ("".equals(list.get(position).message.get(0).images1)
							&& "".equals(list.get(position).message.get(0).images3)
							&& !"".equals(list.get(position).message.get(0).images2)) {
						holder.iv2.setVisibility(View.VISIBLE);
						holder.iv1.setVisibility(View.GONE);
						holder.iv3.setVisibility(View.GONE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv2, url
								+ list.get(position).message.get(0).images2);

					} else if ("".equals(list.get(position).message.get(0).images1)
							&& !"".equals(list.get(position).message.get(0).images3)
							&& "".equals(list.get(position).message.get(0).images2)) {
						holder.iv3.setVisibility(View.VISIBLE);
						holder.iv1.setVisibility(View.GONE);
						holder.iv2.setVisibility(View.GONE);
						BitmapDefaultUtils.setDefaultImage(ctx, holder.iv3, url
								+ list.get(position).message.get(0).images3);

					} 

				}
				
				// Each thumbnail opens PhotoViewActivity with the full image address in the "url"
				// extra. Both branches put the same value, and the record is read at click time
				// through the captured final position.
				holder.iv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(list.get(position).message.size() == 1){
							Intent intent = new Intent(ctx,PhotoViewActivity.class);
							intent.putExtra("url", url+list.get(position).message.get(0).images1);
							ctx.startActivity(intent);
						}else{
							Intent intent = new Intent(ctx,PhotoViewActivity.class);
							intent.putExtra("url",url+ list.get(position).message.get(0).images1);
							ctx.startActivity(intent);
						}
					}
				});
				holder.iv2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(list.get(position).message.size() == 1){
							Intent intent = new Intent(ctx,PhotoViewActivity.class);
							intent.putExtra("url", url+list.get(position).message.get(0).images2);
							ctx.startActivity(intent);
						}else{
							Intent intent = new Intent(ctx,PhotoViewActivity.class);
							intent.putExtra("url",url+ list.get(position).message.get(0).images2);
							ctx.startActivity(intent);
						}
					}
				});
				holder.iv3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(list.get(position).message.size() == 1){
							Intent intent = new Intent(ctx,PhotoViewActivity.class);
							intent.putExtra("url", url+list.get(position).message.get(0).images3);
							ctx.startActivity(intent);
						}else{
							Intent intent = new Intent(ctx,PhotoViewActivity.class);
							intent.putExtra("url",url+ list.get(position).message.get(0).images3);
							ctx.startActivity(intent);
						}
					}
				});
				// results "1" keeps the handle button; "2" shows the status label as in progress
				// ("处理中"), and "3" shows it as completed ("已完成"). Any other value keeps the
				// defaults set at the top of getView.
				if(list.get(position).results.equals("1")){
					holder.tv_click_handleright.setVisibility(View.VISIBLE);
					holder.tv_click_hashandleright.setVisibility(View.GONE);
				}else if(list.get(position).results.equals("2")){
					holder.tv_click_handleright.setVisibility(View.GONE);
					holder.tv_click_hashandleright.setVisibility(View.VISIBLE);
					holder.tv_click_hashandleright.setText("处理中");
				}else if(list.get(position).results.equals("3")){
					holder.tv_click_handleright.setVisibility(View.GONE);
					holder.tv_click_hashandleright.setVisibility(View.VISIBLE);
					holder.tv_click_hashandleright.setText("已完成");
				}

				
			}

			// 给按钮设置监听事件
			holder.tv_handleright.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    // A new dialog is built on each click, from a layout holding a reply text
				    // field, agree and refuse checkboxes and a confirm button.
				    View dialogView = View.inflate(ctx, R.layout.dialog_righthandle, null);
					final EditText contant = (EditText) dialogView.findViewById(R.id.et_dialog_content);
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx, 3);
					builder.setView(dialogView);
					final AlertDialog dialog = builder.create();
					final CheckBox agree = (CheckBox) dialogView.findViewById(R.id.rb_dialog_agree);
					final CheckBox refuse = (CheckBox) dialogView.findViewById(R.id.rb_dialog_refuse);
					// Each checkbox checks itself and clears the other, so the pair behaves like
					// radio buttons; neither is checked when the dialog opens.
					agree.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							agree.setChecked(true);
							refuse.setChecked(false);
						}
					});
					refuse.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							agree.setChecked(false);
							refuse.setChecked(true);
						}
					});
					Button dialog_ok = (Button) dialogView.findViewById(R.id.btn_dialog_ok);
					dialog_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The reply text must not be empty, and one of the two choices must be
							// checked; otherwise a toast asks for the missing input ("请填写回复内容" or
							// "请选择同意或拒绝投诉") and nothing is sent.
							String msg = contant.getText().toString();
							if(!"".equals(msg)){
								if(agree.isChecked() || refuse.isChecked()){
									HttpUtils httpUtils = new HttpUtils(10000);
									RequestParams params = new RequestParams();
									String token = info.getToken();
									String sel_operastatus= "";
									// Refuse sends "3", and agree sends "2"; the two checkboxes
									// cannot both be checked.
									if(refuse.isChecked()){
										sel_operastatus = "3";
									}else{
										sel_operastatus = "2";
									}
									// The complaint id is read from the record at this row's
									// position when confirm is pressed.
									String com_id = list.get(position).com_id;
									params.addBodyParameter("token", token);
									params.addBodyParameter("sel_operastatus", sel_operastatus);
									params.addBodyParameter("com_id", com_id);
									params.addBodyParameter("content", msg);
									String url = UrlConfig.BASE_URL + "index.php?g=api&m=safe&a=edit";
									httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
										
										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											String result = responseInfo.result;
											Log.e("wpf", "投诉内容="+result);
												try {
													JSONObject jsonObject = new JSONObject(result);
													int status = jsonObject.getInt("status");
													// Status 0 counts as success: the fragment resets to
													// page 1 and reloads, so a new adapter shows the
													// updated state, and only then is the dialog closed.
													// Any other status leaves the dialog open with its
													// text, so the seller can try again.
													if(status ==0){
														ToastUtils.ShowToast(ctx, "操作成功");
														isRefresh = true;
														pageIndex = 1;
														getData();
														dialog.dismiss();
													}else{
														ToastUtils.ShowToast(ctx, "网络错误");
													}
												} catch (JSONException e) {
													e.printStackTrace();
													ToastUtils.ShowToast(ctx, "网络错误");
												}
										}
										
										@Override
										public void onFailure(HttpException error, String msg) {
											// On a failed request the dialog also stays open.
											Log.e("wpf", "失败="+error.toString());
											ToastUtils.ShowToast(ctx, "网络错误");
										}
									});
									
									
									
								}else{
									ToastUtils.ShowToast(ctx, "请选择同意或拒绝投诉");
								}
							}else{
								ToastUtils.ShowToast(ctx, "请填写回复内容");
							}
						}
					});
					dialog.show();
				}
			});

			return convertView;
		}

		/**
		 * Looks up each child view of a freshly inflated row once; recycled rows reuse the holder
		 * from their tag.
		 */
		private ViewHolder getViewHolder(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.tv_rightnum = (TextView) convertView
					.findViewById(R.id.tv_selluiright_rightnum);
			holder.tv_ordernum = (TextView) convertView
					.findViewById(R.id.tv_selluiright_ordernum);
			holder.tv_sendtime = (TextView) convertView
					.findViewById(R.id.tv_add_time);
			holder.tv_buyname = (TextView) convertView
					.findViewById(R.id.tv_sellright_name);
			holder.tv_buyphone = (TextView) convertView
					.findViewById(R.id.tv_sellright_phone);
			holder.tv_feedback = (TextView) convertView
					.findViewById(R.id.tv_rights_getfeedback);
			holder.tv_selluiright_handleime1 = (TextView) convertView
					.findViewById(R.id.tv_selluiright_handleime1);
			holder.tv_sell_right_agree1 = (TextView) convertView
					.findViewById(R.id.tv_sell_right_agree1);
			holder.tv_selluiright_handleime2 = (TextView) convertView
					.findViewById(R.id.tv_selluiright_handleime2);
			holder.tv_sell_right_agree2 = (TextView) convertView
					.findViewById(R.id.tv_sell_right_agree2);

			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv_sellui_right1);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.iv_sellui_right2);
			holder.iv3 = (ImageView) convertView.findViewById(R.id.iv_sellui_right3);

			holder.tv_click_handleright = (TextView) convertView
					.findViewById(R.id.tv_click_handleright);
			holder.tv_click_hashandleright = (TextView) convertView
					.findViewById(R.id.tv_click_hashandleright);
			// Same id as tv_click_handleright just above, so both fields refer to the same view.
			holder.tv_handleright = (TextView) convertView.findViewById(R.id.tv_click_handleright);
			return holder;
		}

		/**
		 * Cached child views of one row, stored as the row view's tag.
		 */
		class ViewHolder {
			TextView tv_rightnum;
			TextView tv_ordernum;
			TextView tv_sendtime;
			TextView tv_buyname;
			TextView tv_buyphone;
			TextView tv_feedback;
			TextView tv_selluiright_handleime1;
			TextView tv_sell_right_agree1;
			TextView tv_selluiright_handleime2;
			TextView tv_sell_right_agree2;
			TextView tv_click_handleright;
			TextView tv_click_hashandleright;
			TextView tv_handleright;
			ImageView iv1;
			ImageView iv2;
			ImageView iv3;

		}

	}

}
