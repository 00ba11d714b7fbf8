/*
 * Shows nearby sellers as a stack of swipeable cards. The stack starts at the seller whose index
 * comes in the launching intent and cycles through the whole passed list as cards are swiped away.
 * Each fling-removed top card advances mPosition and shrinks the adapter's needAddData list. When
 * fewer than three cards remain, the full list is appended again. Card buttons open goods details,
 * the shop, the brand page or a chat, or toggle the follow state through an HTTP call whose
 * success handler updates the entry at mPosition, posts it on EventBus and rebuilds the adapter
 * from mPosition on.
 */
package com.selnerex.kansyun.home.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.NearByDataBean;
import com.selnerex.kansyun.bean.NearByDataBean.Data;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.geek.BrandFromMapActivity;
import com.selnerex.kansyun.gooddetail.GoodDetailActivity;
import com.selnerex.kansyun.home.nearby.swipe.SwipeFlingAdapterView;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.BannerView;
import com.selnerex.kansyun.myview.BannerView.OnBannerItemClickListener;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.SpUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NearBySwipeActivity extends BaseActivity implements SwipeFlingAdapterView.onFlingListener {

	private SwipeFlingAdapterView swipe_view;
	private NearBySwipeAdapter mapAdapter;
	private int cardWidth;
	/**
	 * Each NearBySwipeAdapter constructor assigns this field, so it is the card list of the
	 * adapter created last, with the top card at index 0.
	 */
	public ArrayList<Data> needAddData;
	/**
	 * Full seller list from the "allData" extra, used both to refill the stack and to rebuild it
	 * after a follow change.
	 */
	private ArrayList<Data> allData;
	/**
	 * Static, so it is shared by all instances, but showGuide re-initialises it on every call.
	 */
	private static SpUtil sharedPreferenceUtil;
	private ImageView iv_mask;
	private UserInfo info;
	/**
	 * Index into allData of the current top card; it starts at the "mPosition" extra, rises by one
	 * per removed card and wraps to 0 when it reaches allData.size().
	 */
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nearbyswipe);
		initView();
		showGuide();

	}

	@Override
	protected void onResume() {
		super.onResume();
		showGuide();
	}

	/**
	 * Decides whether the guide mask stays up. If the key is absent, a tap hides it and stores
	 * false. If the stored value is true, a tap hides it but stores nothing. If it is false, it is
	 * hidden at once.
	 */
	public void showGuide() {
		sharedPreferenceUtil = SpUtil.init(this, "account_info", Context.MODE_APPEND);
		if (sharedPreferenceUtil.contains("is_first_showgudie_swipemask")) {
			boolean is_first =  sharedPreferenceUtil.getBoolean("is_first_showgudie_swipemask");
			if (is_first) {
				iv_mask.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						iv_mask.setVisibility(View.GONE);
					}
				});
			} else {
				iv_mask.setVisibility(View.GONE);
				sharedPreferenceUtil.put("is_first_showgudie_swipemask", false);
			}
		} else {
			iv_mask.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iv_mask.setVisibility(View.GONE);
					sharedPreferenceUtil.put("is_first_showgudie_swipemask", false);
				}
			});
		}
	}

	private void initView() {
		iv_mask = (ImageView) findViewById(R.id.iv_mask);
		info = UserInfo.instance(this);
		initDest();
		LinearLayout ll_all = (LinearLayout) findViewById(R.id.ll_all);
		// Alpha runs from 0 to 255, so 150 leaves the background partly transparent.
		ll_all.getBackground().setAlpha(150);

		ArrayList<Data> partData = new ArrayList<Data>();
		allData = (ArrayList<Data>) getIntent().getSerializableExtra("allData");
		mPosition = getIntent().getIntExtra("mPosition", 0);
		// Starts the stack at the chosen seller: with 5 sellers and mPosition 2, the cards are
		// items 2, 3 and 4; a mPosition above the size makes subList throw.
		partData.addAll(allData.subList(mPosition, allData.size()));

		swipe_view = (SwipeFlingAdapterView) findViewById(R.id.swipe_view);
		swipe_view.setIsNeedSwipe(true);
		swipe_view.setFlingListener(this);
		mapAdapter = new NearBySwipeAdapter();
		mapAdapter.addAll(partData);
		swipe_view.setAdapter(mapAdapter);

	}

	/*
	 * 根据屏幕宽度计算卡片宽度
	 */
	private void initDest() {
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		final float scale = dm.density;
		// Leaves 20dp on each side; for example a 1080px wide screen at density 2 gives 1080 - 80
		// = 1000px.
		cardWidth = (int) (dm.widthPixels - 40 * scale);

	}

	@Override
	public void removeFirstObjectInAdapter() {
		// The swipe view takes cards from the top, which is index 0 of needAddData.
		mapAdapter.remove(0);
	}

	@Override
	public void onLeftCardExit(Object dataObject) {
	}

	@Override
	public void onRightCardExit(Object dataObject) {
	}

	@Override
	public void onAdapterAboutToEmpty(int itemsInAdapter) {
		// Appends the whole list after the remaining cards: with 2 left and 6 sellers, the stack
		// grows to 8, so sellers repeat.
		if (itemsInAdapter < 3) {
			mapAdapter.addAll(allData);
		}
	}

	@Override
	public void onScroll(float progress, float scrollXProgress) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means any screen opened from here, such as chat or goods details,
		// replaces this activity instead of returning to it.
		finish();
	}

	class NearBySwipeAdapter extends BaseAdapter {

		public NearBySwipeAdapter() {
			needAddData = new ArrayList<Data>();
		}

		public void addAll(ArrayList<Data> datas) {
			// Only a list that was empty triggers a refresh; otherwise the appended cards show up
			// at the next notify, which remove issues.
			if (isEmpty()) {
				needAddData.addAll(datas);
				notifyDataSetChanged();
			} else {
				needAddData.addAll(datas);
			}
		}

		public void clear() {
		}

		@Override
		public boolean isEmpty() {
			return needAddData.isEmpty();
		}

		public void remove(int index) {
			if (index > -1 && index < needAddData.size()) {
				// Keeps mPosition in step with the top card: with 4 sellers and mPosition 3, a
				// removal makes it 4, which wraps to 0.
				mPosition++;
				needAddData.remove(index);
				if (mPosition==allData.size()) {
					mPosition = 0;
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return needAddData.size();
		}

		@Override
		public Data getItem(int position) {
			// Returns null when there are no cards; otherwise a position out of range throws.
			return (needAddData == null || needAddData.size() == 0) ? null : needAddData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_homeseller_second,
						parent, false);
				// The width is set only when a view is inflated; recycled views keep the width
				// they already have.
				convertView.getLayoutParams().width = cardWidth;
				holder = new ViewHolder();
				holder.dis = (TextView) convertView.findViewById(R.id.tv_homealert_dis);
				holder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_homealert_head_second);
				holder.name = (TextView) convertView.findViewById(R.id.tv_homeseller_name_second);
				holder.iv_nearby_gongyi = (ImageView) convertView.findViewById(R.id.iv_nearby_gongyi);
				holder.layout_star = (RelativeLayout) convertView.findViewById(R.id.layout_star);
				holder.tv_nearby_focus = (TextView) convertView.findViewById(R.id.tv_nearby_focus);
				holder.tv_brandshow = (TextView) convertView.findViewById(R.id.tv_brandshow);
				holder.tv_entryshop = (TextView) convertView.findViewById(R.id.tv_entryshop);
				holder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
				holder.lbs_bannerview = (BannerView) convertView.findViewById(R.id.lbs_bannerview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Listeners are bound again on every call so that a recycled view acts on the seller
			// it now shows, not the one it showed before.
			final Data dataOne = needAddData.get(position);
			holder.lbs_bannerview.setData(dataOne);
			holder.lbs_bannerview.setOnBannerItemClickListener(new OnBannerItemClickListener() {

				@Override
				public void onClick(int position) {
					Intent intent = new Intent(NearBySwipeActivity.this, GoodDetailActivity.class);
					intent.putExtra("sel_id", dataOne.getSel_id());
					// The banner's click position indexes this seller's goods_info list.
					intent.putExtra("sg_id", dataOne.getGoods_info().get(position).getSg_id());
					startActivity(intent);
				}
			});

			String disFromServer = dataOne.getDistance();
			holder.dis.setText(getString(R.string.distance_unit, disFromServer));
			EaseUserUtils.setAvatar(NearBySwipeActivity.this, holder.iv_head, dataOne.getSel_shopLogo());
			holder.name.setText(dataOne.getSel_shopname());
			String appInterest = dataOne.getApp_interest();
			String womensDay = dataOne.getWomensday();
			// Values other than "1" or "2" change nothing, so a recycled view keeps the follow
			// state of the seller it showed earlier.
			if (appInterest.equals("1")) {
				holder.layout_star.setSelected(true);
				holder.tv_nearby_focus.setSelected(true);
				holder.tv_nearby_focus.setText(R.string.hasfocus);
			} else if (appInterest.equals("2")) {
				holder.layout_star.setSelected(false);
				holder.tv_nearby_focus.setSelected(false);
				holder.tv_nearby_focus.setText(R.string.unfocus);
			}

			if (womensDay.equals("1")) {
				holder.iv_nearby_gongyi.setBackgroundResource(R.drawable.jx_nearby_gongyi);
			} else if (womensDay.equals("2")) {
				holder.iv_nearby_gongyi.setBackgroundResource(R.drawable.jx_nearby_nogongyi);
			}

			holder.layout_star.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the opposite state: "2" requests "1" and "1" requests "2"; any other
					// value sends no request. Users who are not logged in are sent to the login
					// screen.
					if (info.isLogin()) {
						if ("2".equals(dataOne.getApp_interest())) {
							changeInterestInterface("1", dataOne.sel_id);
						} else if("1".equals(dataOne.getApp_interest())){
							changeInterestInterface("2", dataOne.sel_id);
						}
					} else {
						Intent intent = new Intent(NearBySwipeActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				}
			});

			holder.tv_entryshop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NearBySwipeActivity.this, BrandShowFromMapActivity.class);
					intent.putExtra("sel_id", dataOne.sel_id);
					LogUtil.e("sel_id", dataOne.sel_id);
					intent.putExtra("distance", getString(R.string.distance_unit, disFromServer));
					startActivity(intent);
					// Closing here means that going back from the shop page does not return to the
					// card stack.
					finish();
				}
			});
			holder.tv_brandshow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NearBySwipeActivity.this, BrandFromMapActivity.class);
					intent.putExtra("bra_url", dataOne.bra_url);
					startActivity(intent);
					finish();
				}
			});
			holder.iv_call.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					toChat(dataOne.mobile, dataOne.nickrname, dataOne.sel_logo);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView dis;
			RoundImageView iv_head;
			ImageView iv_nearby_gongyi;
			TextView tv_entryshop;
			TextView tv_brandshow;
			RelativeLayout layout_star;
			TextView tv_nearby_focus;
			ImageView iv_call;
			BannerView lbs_bannerview;
		}
	}
	
	/**
	 * Posts token, seller id and the wanted status; the reply reaches backSuccessHttp under
	 * HTTP_CHANGEINTERESTSELLER. The wait dialog is shown before the request is sent.
	 */
	private void changeInterestInterface(String concernStatus,String sel_id) {
		showWaitDialog();
		String url = UrlConfig.CHANGEINTERESTSELLERMAIN();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		map.put("sel_id", sel_id);
		map.put("status", concernStatus);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_CHANGEINTERESTSELLER);
	}
	
	/**
	 * 聊天
	 */
	public void toChat(String mobile, String nickrname, String sel_logo) {
		if (info.isLogin()) {
			// Compares the logged-in user's mobile with the seller's mobile, which also serves as
			// the chat user id.
			if (info.getMobile().equals(mobile)) {
				ToastUtils.makeShortText(this, "亲，您不能和自己聊天哦");
			} else {
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("userId", mobile);
				intent.putExtra("toNickName", nickrname);
				intent.putExtra("toHeadImageUrl", sel_logo);
				// The chat screen receives the seller's mobile, nickname and logo along with a
				// chatType of 1.
				intent.putExtra("chatType", 1);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void backSuccessHttp(String data, int method) {
		switch (method) {
		case HttpStaticApi.HTTP_CHANGEINTERESTSELLER:
			Log.e("弹窗关注店铺结果", data);
			try {
				JSONObject json = new JSONObject(data);
				int status = json.getInt("status");
				// Status 0 is treated as success; any other status, or a JSON error, leaves the
				// cards as they are.
				if (status == 0) {
					
					// Flips the follow flag of the allData entry at mPosition and posts that index
					// with the new value, so other listeners can update the same seller.
					if ("2".equals(allData.get(mPosition).getApp_interest())) {
						allData.get(mPosition).setApp_interest("1");
						EventBus.getDefault().post(new NearByEventBus(mPosition, "1"));
					} else if ("1".equals(allData.get(mPosition).getApp_interest())) {
						allData.get(mPosition).setApp_interest("2");
						EventBus.getDefault().post(new NearByEventBus(mPosition, "2"));
					}
					// Drops the cards of the adapter being replaced, including any that a refill
					// appended.
					if (needAddData.size()!=0) {
						needAddData.clear();
					}
					// The constructor replaces needAddData with a new empty list, so the clear
					// above only empties the list of the adapter being dropped, and the list built
					// below fills the new adapter's list through addAll.
					mapAdapter = new NearBySwipeAdapter();
					ArrayList<Data> restData = new ArrayList<Data>();
					// Rebuilds the stack from mPosition to the end of the list: with 6 sellers and
					// mPosition 4, only items 4 and 5 remain, and a later refill adds the full
					// list again.
					for (int i = mPosition; i < allData.size(); i++) {
						restData.add(allData.get(i));
					}
					mapAdapter.addAll(restData);
					swipe_view.setAdapter(mapAdapter);
					mapAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// The base class also handles every reply after the switch, whatever the method code.
		super.backSuccessHttp(data, method);
	}
	
	@Override
	public void backFailureHttp(String data, int method) {
		// Failures get no handling of their own here and go straight to the base class.
		super.backFailureHttp(data, method);
	}
	
	

}
