/*
 * Shows another user's center page: a header with name, follow counts, rank badge and avatar over
 * a blurred copy of it, plus a pull-to-refresh list of that user's classes. onCreate reads l_id
 * from the intent and sends the center request (code 10004), whose reply fills both the header and
 * the first page of classes. Pulling down or up sends the class-list request (code 104) with
 * pageIndex. The follow icon sends follow (105) or unfollow (10000), depending on bean's
 * is_collect. Every reply is routed by code in backSuccessHttp. For the background, a worker
 * thread downloads the portrait into blurImage and posts message 1 to handler, which blurs it and
 * sets it on bg.
 */
package com.selnerex.kansyun.home.entrepreneurialclass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._OthercenterBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.utils.BrulBitmapUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 他人中心
 * 
 */
public class OtherCenterActivity extends BaseFragmentActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private UserInfo info;
	private RoundImageView iv_pic;
	private ImageView iv_level, iv_focus, iv_teacher, iv_back,bg;
	private TextView tv_name, tv_focus, tv_fans, tv_nodate;
	private String l_id;
	private PullToRefreshListView plv;
	private MyAdapter adapter;
	private ArrayList<_OthercenterBean.DataBean.ClassListBean> list;
	/**
	 * When true, the next class reply replaces list; when false, it appends. It starts true, so
	 * the center reply replaces.
	 */
	private boolean isRefresh = true;
	/**
	 * 1-based page sent as "p". It is lowered in backFailureHttp only when a pull-up class request
	 * fails.
	 */
	private int pageIndex = 1;
	/**
	 * Center reply. It stays null until the 10004 reply arrives, so the follow icon does nothing
	 * before then. Its is_collect is updated locally after each follow or unfollow reply.
	 */
	private _OthercenterBean bean;
	private _OthercenterBean classListBean;

	/**
	 * Written by the download thread in blurNetImage and read in handler after message 1 arrives.
	 */
	private Bitmap blurImage;
	/**
	 * Created without a Looper on the activity's thread, so the blur and the setImageDrawable call
	 * run there rather than on the download thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (blurImage != null) {
					Bitmap blurredBitmap = BrulBitmapUtils
							.blurBitmap(OtherCenterActivity.this, blurImage,
									25f);
					bg.setImageDrawable(new BitmapDrawable(getResources(), blurredBitmap));
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_center);
		list = new ArrayList<_OthercenterBean.DataBean.ClassListBean>();
		initView();
		showWaitDialog();
		hasDoneListInterface();

	}

	private void initView() {
		l_id = getIntent().getStringExtra("l_id");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_pic = (RoundImageView) findViewById(R.id.iv_pic);
		iv_level = (ImageView) findViewById(R.id.iv_level);
		iv_focus = (ImageView) findViewById(R.id.iv_focus);
		iv_teacher = (ImageView) findViewById(R.id.iv_teacher);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_focus = (TextView) findViewById(R.id.tv_focus);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		tv_nodate = (TextView) findViewById(R.id.tv_nodate);
		bg = (ImageView) findViewById(R.id.bg);
		info = UserInfo.instance(this);

		iv_back.setOnClickListener(this);
		iv_focus.setOnClickListener(this);
		plv = (PullToRefreshListView) findViewById(R.id.plv);

		PullToRefreshViewUtils.setText(plv, this, 0);

		plv.setOnRefreshListener(this);
		adapter = new MyAdapter();
		plv.setAdapter(adapter);
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row n of the click maps to list entry n - 1. The page's own l_id is passed along
				// with the row's share and class fields.
				startActivity(new Intent(getApplicationContext(),
						PlayClassActivity.class)
						.putExtra("share_url", list.get(position - 1).getShare_url())
						.putExtra("image_url", list.get(position - 1).getImage_url())
						.putExtra("share_title", list.get(position - 1).getShare_title())
						.putExtra("share_content", list.get(position - 1).getShare_content())
						.putExtra("share_content_type", list.get(position - 1).getShare_content_type())
						.putExtra("l_id", l_id)
						.putExtra("cl_id", list.get(position - 1).getCl_id())
						.putExtra("name", list.get(position - 1).getName())
						.putExtra("portrait", list.get(position - 1).getPortrait())
						.putExtra("url", list.get(position - 1).getUrl()));
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.iv_focus:
			if (bean == null) {
				break;
			}
			// "2" means not followed, so a tap follows; "1" means followed, so a tap unfollows.
			// Any other value ignores the tap.
			if ("2".equals(bean.getData().getIs_collect())) {
				collectClass();
			} else if ("1".equals(bean.getData().getIs_collect())) {
				discollectClass();
			}
			break;

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads only the class list through classListInterface, not the center, so the header
		// fields are not refreshed by a pull.
		isRefresh = true;
		pageIndex = 1;
		classListInterface();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		pageIndex++;
		classListInterface();
	}

	/**
	 * 他人中心
	 */
	private void hasDoneListInterface() {
		// Sends the current pageIndex, which is 1 when called from onCreate. The reply fills the
		// header and the list under code 10004.
		info = UserInfo.instance(this);
		String url = UrlConfig.otherCenter();
		Map<String, String> map = new HashMap<String, String>();
		map.put("l_id", l_id);
		map.put("token", info.getToken());
		map.put("p", pageIndex + "");

		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url,
				map, this, 10004);
	}

	/**
	 * 课程列表
	 */
	private void classListInterface() {
		info = UserInfo.instance(this);
		String url = UrlConfig.classList();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", info.getToken());
		LogUtil.e("l_id", l_id);
		map.put("l_id", l_id);
		map.put("p", pageIndex + "");

		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url,
				map, this, 104);
	}

	/**
	 * 关注
	 */
	private void collectClass() {
		info = UserInfo.instance(this);
		String url = UrlConfig.collectClass();
		Map<String, String> map = new HashMap<String, String>();
		map.put("l_id", l_id);
		map.put("token", info.getToken());

		// On a 105 reply, the icon turns to followed and is_collect becomes "1", so the next tap
		// unfollows.
		showWaitDialog();
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url,
				map, this, 105);
	}

	/**
	 * 取消关注
	 */
	private void discollectClass() {
		info = UserInfo.instance(this);
		String url = UrlConfig.discollectClass();
		Map<String, String> map = new HashMap<String, String>();
		map.put("l_id", l_id);
		map.put("token", info.getToken());

		showWaitDialog();
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url,
				map, this, 10000);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		// The refresh indicator is completed before the code is switched, so the spinner stops for
		// every request code.
		if (plv.isRefreshing()) {
			plv.onRefreshComplete();
		}
		super.backSuccessHttp(data, method);
		switch (method) {
		case 104:
			Log.e("课程列表", data);

			classListBean = GsonUtil.json2Bean(data, _OthercenterBean.class);

			// After a pull-up to page 2, isRefresh is false and the new classes are appended to
			// page 1's.
			if (isRefresh) {
				list.clear();
			}

			list.addAll(classListBean.getData().getClass_list());

			// The empty text depends on the whole list, not on the page just received.
			if (list.size() == 0) {
				tv_nodate.setVisibility(View.VISIBLE);
			} else {
				tv_nodate.setVisibility(View.GONE);
			}

			adapter.notifyDataSetChanged();
			break;
		case 105:
			Log.e("关注", data);
			iv_focus.setImageResource(R.drawable.class_hadfocus);
			bean.getData().setIs_collect("1");
			break;
		case 10000:
			Log.e("取消关注", data);
			iv_focus.setImageResource(R.drawable.class_focus);
			bean.getData().setIs_collect("2");
			break;
		case 10004:
			Log.e("他人中心", data);

			bean = GsonUtil.json2Bean(data, _OthercenterBean.class);

			// Only "2" hides the teacher icon; other values leave it as laid out.
			if ("2".equals(bean.getData().getJx_icon())) {
				iv_teacher.setVisibility(View.GONE);
			}

			if ("1".equals(bean.getData().getIs_collect())) {
				iv_focus.setImageResource(R.drawable.class_hadfocus);
			} else {
				iv_focus.setImageResource(R.drawable.class_focus);
			}

			if ("".equals(bean.getData().getSel_icon_rank())) {
				iv_level.setVisibility(View.INVISIBLE);
			} else if ("1".equals(bean.getData().getSel_icon_rank())) {
				iv_level.setImageResource(R.drawable.rank_top);
			} else if ("2".equals(bean.getData().getSel_icon_rank())) {
				iv_level.setImageResource(R.drawable.rank_province);
			} else if ("3".equals(bean.getData().getSel_icon_rank())) {
				iv_level.setImageResource(R.drawable.rank_city);
			} else if ("4".equals(bean.getData().getSel_icon_rank())) {
				iv_level.setImageResource(R.drawable.rank_silver);
			} else if ("5".equals(bean.getData().getSel_icon_rank())) {
				iv_level.setImageResource(R.drawable.rank_gold);
			} else if ("6".equals(bean.getData().getSel_icon_rank())) {
				iv_level.setImageResource(R.drawable.rank_angel);
			}

			tv_name.setText(bean.getData().getName());
			tv_focus.setText(bean.getData().getCollect_num());
			tv_fans.setText(bean.getData().getFans_num());

			EaseUserUtils.setAvatar(getApplicationContext(), iv_pic, bean
					.getData().getPortrait());
			
			// The download and decode happen on a new thread so the network call stays off the
			// activity's thread.
			blurNetImage(bean.getData().getPortrait());

			if (isRefresh) {
				list.clear();
			}

			list.addAll(bean.getData().getClass_list());

			if (list.size() == 0) {
				tv_nodate.setVisibility(View.VISIBLE);
			} else {
				tv_nodate.setVisibility(View.GONE);
			}

			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public void backFailureHttp(String data, int method) {
		if (plv.isRefreshing()) {
			plv.onRefreshComplete();
		}
		// Only a failed pull-up class request rolls pageIndex back. For example, if 3 fails it
		// becomes 2, and the next pull-up asks for 3 again.
		if (method == 104 && !isRefresh) {
			pageIndex--;
		}
		super.backFailureHttp(data, method);
	}

	public class MyAdapter extends BaseAdapter {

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.list_item_classothercenter, null);
				holder = getViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows may still carry the hidden divider from an earlier last row, so it is
			// reset to visible first.
			holder.line.setVisibility(View.VISIBLE);
			holder.tv_num.setText(list.get(position).getListen_num());
			holder.tv_time.setText(list.get(position).getPublish_time());
			EaseUserUtils.setPicBackgroud(getApplicationContext(),
					holder.iv_class, list.get(position).getImage_url());
			holder.tv_content.setText(list.get(position).getShare_title());

			// The last row hides its divider.
			if (position == list.size() - 1) {
				holder.line.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		private View.OnClickListener onclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		};

		/**
		 * 获取item布局
		 */
		private ViewHolder getViewHolder(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_class = (ImageView) convertView
					.findViewById(R.id.iv_class);
			holder.line = convertView.findViewById(R.id.line);

			return holder;
		}

		private class ViewHolder {
			TextView tv_num, tv_content, tv_time;
			ImageView iv_class;
			View line;
		}
	}
	
	
	/**
	 * If the download throws IOException, the error is printed and no message is sent, so bg keeps
	 * its laid-out image. A null bitmap is sent on, and the handler skips it.
	 */
	private void blurNetImage(final String imgurl) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					blurImage = getBitmap(imgurl);
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Uses a 5-second connect timeout and returns null for any response code other than 200.
	 * BitmapFactory also returns null for data it cannot decode. The stream is closed and the
	 * connection disconnected in finally blocks, even when an exception is thrown.
	 */
	public static Bitmap getBitmap(String path) throws IOException {
	    URL url = new URL(path);
	    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	    try {
	    conn.setConnectTimeout(5000);
	    conn.setRequestMethod("GET");
	    if (conn.getResponseCode() == 200) {
	      InputStream inputStream = conn.getInputStream();
	      try {
	        return BitmapFactory.decodeStream(inputStream);
	      } finally {
	        inputStream.close();
	      }
	    }
	    return null;
	    } finally {
	      conn.disconnect();
	    }
	  }
}
