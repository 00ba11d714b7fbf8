/*
 * Shows a paged feed of posts in a pull-to-refresh list and lets the user like or unlike a post,
 * share it, copy its text, delete it, play its video, and start a photo or video post. On each
 * resume the activity re-reads the token and uid and resets paging. It then asks the server
 * whether publishing is allowed, and that request's success or failure callback calls initData to
 * load page one. Every server reply arrives in backSuccessHttp or backFailureHttp, which branch on
 * the request code. The item index mPosition and post id mTid are recorded when a popup or delete
 * dialog opens, and the later replies act on that recorded item.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.GeekCircleListAdapter;
import com.selnerex.kansyun.adapter.help.GeekCircleItemClicker;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.GeekCircleListBean;
import com.selnerex.kansyun.bean.GeekCircleListBean.Data;
import com.selnerex.kansyun.bean.GeekCircleListBean.Data.Listinfo;
import com.selnerex.kansyun.bean.Img;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean.Video;
import com.selnerex.kansyun.bean.Zambia;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.PullToRefreshViewUtils;
import com.selnerex.kansyun.utils.ShareUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.UIUtils;
import com.mob.tools.utils.UIHandler;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Receives list refresh gestures, item-button callbacks from the adapter, view clicks, and
 * ShareSDK share results, all on this one activity.
 */
public class GeekCircleActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>,
		ItemClicker,
		OnClickListener,
		GeekCircleItemClicker,
        PlatformActionListener {

	/**
	 * Name of the private SharedPreferences file that supplies the "type" field of the share-count
	 * request, which falls back to "1" when unset.
	 */
	public static final String SHARE_PLATFORM = "SharePlatform";
	private ImageView mImageAndVideo;
	private RxPermissions rxPermissions;
	/**
	 * True means the next list reply replaces the list and false means it is appended. The failure
	 * handler also reads it to decide whether to roll back pageIndex.
	 */
	private boolean isRefresh = true;
	private String mTid;
	private List<Listinfo> geekListInfo;
	private GeekCircleListAdapter mAdapter;
	private PullToRefreshListView mPullToRefresh;
	/**
	 * One-based page number sent as "page". Pull-up increments it before the request and a failed
	 * pull-up decrements it again.
	 */
	private int pageIndex = 1;
	private String mUid;
	private String token;
	private UserInfo mInfo;
	private String[] strPop = {"照片", "小视频"};
	private PopupWindow popupWindow;
	private LinearLayout mCollection;
	/**
	 * Index into geekListInfo of the item whose popup or delete dialog was opened last. The like,
	 * unlike and delete replies change the item at this index.
	 */
	private int mPosition;
	private TextView mTvThumbCancel;
	private ImageView mIvCollection;
	private long time;// 上次点击顶部的时间
	private SharedPreferences spSharePlat;
	/**
	 * Stays true until the first list reply arrives, so initData shows the wait dialog on its own
	 * only for the first load.
	 */
	private boolean isFirst;
	/**
	 * Extra taken from the newest intent. While it holds "loginRefresh", parseResult scrolls the
	 * list back to the top after every load.
	 */
	private String mLoginRefresh;
	private String share_content_type;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 5:
					mAdapter.notifyDataSetChanged();
					break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geekcircle);
		// ShareSDK is initialised here, before any share sheet can be opened from toShare.
		ShareSDK.initSDK(this);
		rxPermissions = new RxPermissions(this);
		initView();
		// Set after initView and before onResume runs, so the first initData call in the resume
		// chain shows the wait dialog.
		isFirst = true;

		//初始化动画
		buildAnimator();


	}

	private void initView() {
		// Token and uid are turned into "" when empty, so request maps never carry null. onResume
		// repeats this on every resume.
		mInfo = UserInfo.instance(this);
		token = mInfo.getToken();
		if (StringUtil.isEmpty(token)) {
			token = "";
		}
		mUid = mInfo.getUid();
		if (StringUtil.isEmpty(mUid)) {
			mUid = "";
		}
		spSharePlat = getSharedPreferences(SHARE_PLATFORM,
				Context.MODE_PRIVATE);

		geekListInfo = new ArrayList<>();

		TextView tvTopBack = (TextView) findViewById(R.id.tv_pergood_center);//顶部极客圈
		LinearLayout llTop = (LinearLayout) findViewById(R.id.ll_geekcircle);//顶部整个区域

		mImageAndVideo = (ImageView) findViewById(R.id.iv_imageandvideo);//右上角图片和极客圈视频
		mPullToRefresh = (PullToRefreshListView) findViewById(R.id.ptrlv_geekcircle);

		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The header is inflated against the list so its layout attributes resolve, but with
		// attachToRoot false because addHeaderView attaches it. The header takes list row 0, so
		// adapter item i sits at list row i + 1.
		View inflate = LayoutInflater.from(this).inflate(R.layout.ptrlv_top_search, mPullToRefresh, false);
		inflate.setLayoutParams(layoutParams);
		mPullToRefresh.getRefreshableView().addHeaderView(inflate);

		ImageView ibBack = (ImageView) findViewById(R.id.ib_pergood_back);

		PullToRefreshViewUtils.setText(mPullToRefresh, this, 0);

		LinearLayout llTopSearch = (LinearLayout) inflate.findViewById(R.id.ll_geektopsearch);//顶部搜索部分
		mPullToRefresh.setOnRefreshListener(this);//上拉下拉刷新
		// The adapter holds the same geekListInfo object. The list is only changed in place
		// (clear, addAll, remove) and then notified, so the field must not be reassigned.
		mAdapter = new GeekCircleListAdapter(this, mUid, geekListInfo,
				this);

		mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
		ibBack.setOnClickListener(this);
		tvTopBack.setOnClickListener(this);
		mImageAndVideo.setOnClickListener(this);
		llTopSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GeekCircleActivity.this,
						GeekCircleSearchActivity.class);
				startActivity(intent);
			}
		});

		// 500ms 内连续点击顶部时回到列表顶部
		llTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Worked example: a tap at 1000 ms stores the time. A tap at 1300 ms is 300 ms
				// later, within 500, so the list jumps to the top. A tap at 1700 ms is 700 ms
				// after the stored time and only restarts the timer. The else branch does not
				// update time.
				if (System.currentTimeMillis() - time > 500) {
					time = System.currentTimeMillis();
				} else {
					// When the first row is already visible, nothing is done.
					if (mPullToRefresh.getRefreshableView().getFirstVisiblePosition() != 0) {
						mAdapter.notifyDataSetChanged();
						mPullToRefresh.getRefreshableView().setSelection(0);
					}
				}
			}
		});
	}


	/**
	 * 是否发布极客圈
	 */
	private void isOkToPublishInterface() {
		// Its reply is handled under HTTP_ISOKTOPUBLISH. Both a status-0 success and a network
		// failure go on to load the list, and a non-zero status only shows the server message.
		String url = UrlConfig.isPublishGeek();
		Map<String, String> map = new HashMap<>();
		map.put("token", token);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_ISOKTOPUBLISH);
	}

	/**
	 * Sends the current pageIndex. The reply is handled under HTTP_GETGEEKLIST and merged by
	 * parseResult according to isRefresh.
	 */
	private void initData() {
		if (isFirst) {
			showWaitDialog();
		}
		String url = UrlConfig.geekcirclelist();
		Map<String, String> map = new HashMap<>();
		map.put("token", token);
		map.put("keyword", "");
		map.put("page", pageIndex + "");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this,
				url, map, this, HttpStaticApi.HTTP_GETGEEKLIST);

	}

	//分享统计
	protected void countShareNumberInterface(String t_id) {
		// Called only after a successful share, with mTid, the post from the last opened popup.
		// The platform type is read from the preference file.
		String shareCountUrl = UrlConfig.geek_countshare();
		Map<String, String> map = new HashMap<>();
		map.put("token", token);
		map.put("t_id", t_id);
		map.put("type", spSharePlat.getString("type", "1"));
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, shareCountUrl, map, this, HttpStaticApi.HTTP_SHARECOUNT);
	}

	/**
	 * 点赞
	 */
	protected void collectionGeekCircle(String t_id) {
		// The click handler disables mCollection before calling this. It is re-enabled as soon as
		// the request call returns, not when the reply arrives.
		showWaitDialog();
		String collectionUrl = UrlConfig.geektocollection();
		Map<String, String> map = new HashMap<>();
		map.put("token", token);
		map.put("t_id", t_id);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, collectionUrl, map, this, HttpStaticApi.HTTP_GEEKTOCOLLECTION);
		mCollection.setClickable(true);
	}

	/**
	 * 取消赞
	 */
	protected void cancelThumb(String t_id) {
		// Mirrors collectionGeekCircle. The reply under HTTP_CANCELGEEKTHUMB reverses the local
		// like state.
		showWaitDialog();
		String collectionUrl = UrlConfig.geekCancleThumb();
		Map<String, String> map = new HashMap<>();
		map.put("token", token);
		map.put("t_id", t_id);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, collectionUrl, map, this, HttpStaticApi.HTTP_CANCELGEEKTHUMB);
		mCollection.setClickable(true);
	}

	/**
	 * 是否删除当前发布的极客圈
	 */
	private void showDelete(final int position) {
		// The post id is read from position only when the user confirms. The caller has already
		// set mPosition, so the delete reply removes that same index.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("删除此条极客圈");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mTid = geekListInfo.get(position).getT_id();
						deleteMyPublishGeekInterface(mTid);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void deleteMyPublishGeekInterface(String tId) {
		showWaitDialog();
		String url = UrlConfig.deleteMyPublishGeek();
		Map<String, String> map = new HashMap<>();
		map.put("token", token);
		map.put("t_id", tId);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_DELETEMYPUBLISHGEEK);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// Any successful reply, whatever its type, ends a running pull-to-refresh animation.
		if (mPullToRefresh.isRefreshing()) {
			mPullToRefresh.onRefreshComplete();
		}
		switch (method) {
			case HttpStaticApi.HTTP_GETGEEKLIST:
				LogUtil.i("极客圈列表", data);
				isFirst = false;
				try {
					JSONObject result = new JSONObject(data);
					// Status 0 merges the page and status 1 shows the server message. Any other
					// status is ignored.
					int status = result.getInt("status");
					String msg = result.getString("msg");
					if (status == 0) {
						parseResult(data);
					} else if (status == 1) {
						ToastUtils.ShowToast(UIUtils.getContext(), msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case HttpStaticApi.HTTP_SHARECOUNT:
				LogUtil.i("极客圈分享统计", data);
				break;
			case HttpStaticApi.HTTP_GEEKTOCOLLECTION:// 点赞
				try {
					JSONObject collectionResult = new JSONObject(data);
					int status = collectionResult.getInt("status");
					String string = collectionResult.getString("msg");
					if (status == 0) {
						// The like option is only reachable from the popup, so popupWindow has
						// already been created here.
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						// Updates the local copy without reloading: the post is marked liked and
						// the current user is appended to its liker list. The new entry carries
						// the nickname and uid, with the other fields left empty.
						geekListInfo.get(mPosition).setIs_zambia("1");
						mIvCollection.setImageResource(R.drawable.geek_pop_cancelthumb);
						mTvThumbCancel.setText("取消赞");

						List<Zambia> zambiaList = geekListInfo.get(mPosition).getZambia();
						Zambia zambia = new Zambia();
						zambia.setC_id("");
						zambia.setNickrname(mInfo.getNickrname());
						zambia.setUid(mInfo.getUid());
						zambia.setPortrait("");
						zambia.setSel_shopLogo("");
						zambiaList.add(zambia);

						geekListInfo.get(mPosition).setZambia(zambiaList);
						// Adds 1 because the search header takes list row 0. For example, item 3
						// is redrawn at list row 4.
						int tempPosition = mPosition + 1;
						mAdapter.updateView(tempPosition, mPullToRefresh.getRefreshableView());

					} else {
						ToastUtils.makeShortText(this, string);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case HttpStaticApi.HTTP_CANCELGEEKTHUMB://取消赞
				try {
					JSONObject collectionResult = new JSONObject(data);
					int status = collectionResult.getInt("status");
					String string = collectionResult.getString("msg");
					if (status == 0) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						geekListInfo.get(mPosition).setIs_zambia("0");
						mIvCollection.setImageResource(R.drawable.geek_pop_thumb);
						mTvThumbCancel.setText("点赞");

						List<Zambia> zambiaList = geekListInfo.get(mPosition).getZambia();
						// Drops the current user's entries from the liker list, comparing by uid.
						for (int i = 0; i < zambiaList.size(); i++) {
							if (zambiaList.get(i).getUid().equals(mInfo.getUid())) {
								zambiaList.remove(i);
							}
						}

						geekListInfo.get(mPosition).setZambia(zambiaList);
						int tempPosition = mPosition + 1;
						mAdapter.updateView(tempPosition, mPullToRefresh.getRefreshableView());

					} else {
						ToastUtils.makeShortText(this, string);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case HttpStaticApi.HTTP_DELETEMYPUBLISHGEEK:
				LogUtil.i("删除本人发布的极客圈", data);
				try {
					JSONObject collectionResult = new JSONObject(data);
					int status = collectionResult.getInt("status");
					String string = collectionResult.getString("msg");
					if (status == 0) {
						// The whole list is notified, not one row, because the rows after the
						// removed item shift up by one.
						geekListInfo.remove(mPosition);
						mAdapter.notifyDataSetChanged();
					} else {
						ToastUtils.makeShortText(this, string);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case HttpStaticApi.HTTP_ISOKTOPUBLISH://是否有极客发布分享权限

				LogUtil.e("是否发布极客圈", data);
				try {
					JSONObject json = new JSONObject(data);
					int status = json.getInt("status");
					// On status 0 the list load starts first. The publish button is then shown
					// only when data is "2" and hidden for any other value.
					if (0 == status) {
						initData();
						String isOkPublish = json.getString("data");
						if ("2".equals(isOkPublish)) {
							mImageAndVideo.setVisibility(View.VISIBLE);
						} else {
							mImageAndVideo.setVisibility(View.GONE);
						}
					} else {
						ToastUtils.makeShortText(this, json.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void backFailureHttp(String data, int method) {
		super.backFailureHttp(data, method);
		// Null-checked because a failure can arrive before any popup has been created.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (mPullToRefresh.isRefreshing()) {
			mPullToRefresh.onRefreshComplete();
		}
		switch (method) {
			case HttpStaticApi.HTTP_GETGEEKLIST:
				// A pull-up has already incremented pageIndex, so the failure reverts it and the
				// next pull-up retries the same page. For example, page 2 becomes 3, the request
				// fails, and the value goes back to 2.
				if (!isRefresh) {
					pageIndex--;
				}
				break;
			case HttpStaticApi.HTTP_ISOKTOPUBLISH:
				// Even when the publish check fails, the list is still loaded and the publish
				// button keeps its current visibility.
				initData();
				break;
		}
	}

	/**
	 * 解析结果
	 */
	private void parseResult(String data) {
		// In refresh mode the old items are cleared before the new ones are added, so a pull-down
		// of page 1 replaces the list. In append mode, page 3's items land after pages 1 and 2.
		GeekCircleListBean geekCircleListBean = GsonUtil.json2Bean(data,
				GeekCircleListBean.class);
		Data geekData = geekCircleListBean.getData();
		List<Listinfo> listInfo = geekData.getListinfo();

		if (isRefresh) {
			if (geekListInfo.size() != 0) {
				geekListInfo.clear();
			}
		}

		geekListInfo.addAll(listInfo);
		mAdapter.notifyDataSetChanged();

		if (!StringUtil.isEmpty(mLoginRefresh)
				&& "loginRefresh".equals(mLoginRefresh)) {
			mPullToRefresh.getRefreshableView().setSelection(0);
		}
	}

	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		// Going back to page 1 with isRefresh true makes the reply replace the current list.
		pageIndex = 1;
		initData();
	}

	//上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// The page is advanced before the request, and backFailureHttp reverts it if the load
		// fails.
		pageIndex++;
		initData();
	}

	/**
	 * Option 0 opens the photo-and-text composer and option 1 opens video recording, both with the
	 * "geek_circle" extra set to "0". Any other index does nothing.
	 */
	private void startActivityInPosition(int position) {
		switch (position) {
			case 0:
				startActivity(new Intent(this, GeekUploadImageTextActivity.class).putExtra("geek_circle", "0"));
				break;
			case 1:
				startActivity(new Intent(this, NewRecordVideoActivity.class).putExtra("geek_circle", "0"));
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The back arrow and the title both close the screen. The top-right icon opens the photo
		// or video chooser.
		switch (v.getId()) {
			case R.id.ib_pergood_back:
				back();
				break;
			case R.id.tv_pergood_center:
				back();
				break;
			case R.id.iv_imageandvideo:
				showChooseImageAndVideo();
				break;

		}
	}

	/**
	 * item按钮上的点击事件
	 */
	@Override
	public void geekMoreClick(View view, int type, int position) {
		// Type codes from the adapter: 0 opens the more popup, 1 the copy dialog, 2 the delete
		// confirmation, and 4 plays the post's first video. Other codes are ignored. Only case 2
		// sets mPosition here, and showPopWindow sets it for case 0.
		switch (type) {
			case 0:
				showPopWindow(view, position);
				break;
			case 1:
				showCopyPopWindow(position);
				break;
			case 2:
				mPosition = position;
				showDelete(mPosition);
				break;
			case 4:
				Intent intent = new Intent(this, ShowVideoActivity.class);
				intent.putExtra("remotepath", geekListInfo.get(position).getVideo().get(0).getUrl());
				startActivity(intent);

				break;
		}
	}

	@Override
	public void myClick(View view, int type) {
	}

	@Override
	public void myViewPosition(int position, int type) {
	}

	@Override
	public void myViewPosition(View view, int position, int type) {
	}

	private void showImageAndVideo(String[] strPop) {
		// Builds one row per label with a 1 px separator between rows. With two labels the
		// children are option, separator, option at indexes 0, 1 and 2, which map to 0, 0 and 1
		// after the shift.
		LinearLayout imageAndVideo = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.imageandvideo, null);
		LinearLayout ll_empty = (LinearLayout) imageAndVideo.findViewById(R.id.ll_empty);
		for (int i = 0; i < strPop.length; i++) {
			TextView tv = new TextView(this);
			tv.setWidth(DpPxUtils.dip2px(this, 400));
			tv.setHeight(DpPxUtils.dip2px(this, 40));
			tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			tv.setBackgroundResource(R.drawable.tv_twocolor);
			tv.setTextSize(16);
			tv.setText(strPop[i]);
			tv.setPadding(60, 10, 30, 10);

			TextView lineView = new TextView(this);
			lineView.setHeight(1);
			lineView.setBackgroundColor(getResources().getColor(R.color.grayd9));

			ll_empty.addView(tv);
			// No separator is added after the last option.
			if (i != strPop.length - 1) {
				ll_empty.addView(lineView);
			}
		}

		Builder builder = new AlertDialog.Builder(this, R.style.Dialog);
		final AlertDialog dialog = builder.create();
		// The dialog is shown before its window content is replaced. Replacing the content before
		// show would be overwritten when the dialog installs its own layout.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();

			}
		});

		// 子项与分隔线交替排列,position >> 1 即为选项序号
		for (int i = 0; i < ll_empty.getChildCount(); i++) {
			final int position = i;
			ll_empty.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityInPosition(position >> 1);
					dialog.dismiss();
				}
			});

		}
		dialog.getWindow().setContentView(imageAndVideo);
	}

	private void showChooseImageAndVideo() {
		// "Photo" opens the composer directly. "Short video" first asks for camera, microphone and
		// storage permissions.
		new ActionSheetDialog(this)
				.builder(ActionSheetDialog.SheetItemColor.Gray)
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("照片", ActionSheetDialog.SheetItemColor.Gray,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								startActivity(new Intent(GeekCircleActivity.this, GeekUploadImageTextActivity.class).putExtra("geek_circle", "0"));
							}

						})
				.addSheetItem("小视频", ActionSheetDialog.SheetItemColor.Gray,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {

								rxPermissions.request(
										Manifest.permission.CAMERA,
										Manifest.permission.RECORD_AUDIO,
										Manifest.permission.WRITE_EXTERNAL_STORAGE)
										.subscribe(new Action1<Boolean>() {
											@Override
											public void call(Boolean aBoolean) {
												// RxPermissions emits true only when all three
												// permissions are granted. A single denial shows the
												// camera-failure toast instead.
												if (aBoolean) {
													startActivity(new Intent(GeekCircleActivity.this, NewRecordVideoActivity.class).putExtra("geek_circle", "0"));

												} else {
													ToastUtils.makeShortText(GeekCircleActivity.this, "打开相机失败");
												}
											}
										});


							}
						}).show();
	}

	/**
	 * 更多
	 */
	private void showPopWindow(View view, final int position) {

		final int[] viewLocation = new int[2];
		view.getLocationOnScreen(viewLocation);

		mPosition = position;
		// The like state is captured when the popup opens, and the click handler picks like or
		// unlike from this snapshot. After a successful reply the popup closes, so the next
		// opening reads the updated value.
		final String isThumbed = geekListInfo.get(mPosition).getIs_zambia();
		mTid = geekListInfo.get(mPosition).getT_id();

		LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.pop_geek_showmore, null);

		mCollection = (LinearLayout) layout
				.findViewById(R.id.geekpop_collection);
		mTvThumbCancel = (TextView) layout.findViewById(R.id.pop_collection);
		LinearLayout divideLine = (LinearLayout) layout.findViewById(R.id.ll_divideline);
		LinearLayout tvShare = (LinearLayout) layout.findViewById(R.id.geekpop_share);
		mIvCollection = (ImageView) layout.findViewById(R.id.iv_collection);

		/*
		* 初始化popwindow
		* */
		popupWindow = new PopupWindow();
		popupWindow.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		// A non-null background lets the popup close on an outside touch or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		popupWindow.setContentView(layout);
		// Measuring with 0 for both specs means UNSPECIFIED, so the popup's natural size is known
		// before it is shown and can be used for the offsets below.
		layout.measure(0, 0);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return false;
				}
				return false;
			}
		});

		final int mShowMorePopupWindowWidth = layout.getMeasuredWidth();
		final int mShowMorePopupWindowHeight = layout.getMeasuredHeight();

		// The x offset of minus width minus 10 dp puts the popup to the left of the anchor. The y
		// offset centres it vertically: with a 40 px anchor and a 100 px popup, y is -70, so the
		// popup spans -30 to 70 and its centre, 20, matches the anchor's centre.
		popupWindow.showAsDropDown(view, -mShowMorePopupWindowWidth
				- DpPxUtils.dip2px(this, 10), -(view.getHeight() + mShowMorePopupWindowHeight) / 2);


		// Values other than "1" and "0" leave the layout's default icon and label.
		if (isThumbed.equals("1")) {
			mIvCollection.setImageResource(R.drawable.geek_pop_cancelthumb);
			mTvThumbCancel.setText("取消赞");
		} else if (isThumbed.equals("0")) {
			mIvCollection.setImageResource(R.drawable.geek_pop_thumb);
			mTvThumbCancel.setText("点赞");
		}

		mCollection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a token the user is sent to login with the "geekLogin" extra instead of
				// sending a like request.
				if (StringUtil.isEmpty(token)) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					startActivity(new Intent(GeekCircleActivity.this,
							LoginActivity.class).putExtra("geekLogin", "0"));

				} else if (isThumbed.equals("1")) {
					// Disabling the button stops a second tap from sending a duplicate request
					// while this one is being issued.
					mCollection.setClickable(false);
					cancelThumb(mTid);
				} else if (isThumbed.equals("0")) {
					mCollection.setClickable(false);
					collectionGeekCircle(mTid);
				}
			}
		});

		tvShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				toShare(position);
			}
		});

	}

	/**
	 * Copies the post's text to the clipboard under the label "code" and then closes the dialog.
	 */
	protected void showCopyPopWindow(final int position) {

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.popupwindow_copytext, null);

		Builder builder = new AlertDialog.Builder(this, R.style.Dialog);
		final AlertDialog dialog = builder.create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();

			}
		});

		dialog.getWindow().setContentView(layout);

		TextView tvCopy = (TextView) layout.findViewById(R.id.tv_copytext);
		tvCopy.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData cd = new ClipData(ClipData
						.newPlainText("code", geekListInfo.get(position).getContent()));
				cm.setPrimaryClip(cd);
				ToastUtils.makeShortText(GeekCircleActivity.this, "文字复制成功");
				dialog.dismiss();
			}
		});
	}

	/**
	 * 一键分享
	 */
	private void toShare(int position) {
		// res_type "1" shares an image post using its first image as the picture, and "2" shares a
		// video post using its first video's capture image. Other types share nothing. The last
		// argument is 3 for one image, 2 for two or more, and 1 for video.
		String res_type = geekListInfo.get(position).getRes_type();
		if (res_type.equals("1")) {//图片分享
			List<Img> img = geekListInfo.get(position).getImg();
			String shareContent = geekListInfo.get(position).getContent();
			share_content_type = geekListInfo.get(position).getShare_content_type();
			String imgUrl = geekListInfo.get(position).getImg().get(0).getUrl();
			String shareUrl = geekListInfo.get(position).getShare_url();

			if (img.size() == 1) {// 一张图时

				ShareUtil.geekShare(this, this, shareContent, imgUrl, shareUrl, R.id.ll_geekcircle, 3);

			} else if (img.size() >= 2) {//两张以上时
				ShareUtil.geekShare(this, this, shareContent, imgUrl, shareUrl, R.id.ll_geekcircle, 2);
			}

		} else if (res_type.equals("2")) {//小视频分享
			List<Video> video = geekListInfo.get(position).getVideo();
			String content = geekListInfo.get(position).getContent();
			String capture_url = video.get(0).getCapture_url();
			share_content_type = video.get(0).getShare_content_type();
			String shareUrl = geekListInfo.get(position).getShare_url();

			ShareUtil.geekShare(this, this, content, capture_url, shareUrl, R.id.ll_geekcircle, 1);

		}

	}

	protected Animation getShowAnimation() {
		// Scales the width from 0 to full with the pivot at the right edge and the height
		// unchanged, so the view grows leftward from the right.
		return getScaleAnimation(0, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF,
				1f, Animation.RELATIVE_TO_SELF, 0);

	}

	protected Animation getScaleAnimation(float fromX, float toX, float fromY,
										  float toY, int pivotXType, float pivotXValue, int pivotYType,
										  float pivotYValue) {
		Animation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY,
				pivotXType, pivotXValue, pivotYType, pivotYValue);
		// Lasts 200 ms, and fillAfter keeps the final frame once the animation ends.
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillEnabled(true);
		scaleAnimation.setFillAfter(true);
		return scaleAnimation;
	}


	private void buildAnimator() {

		//新加放大效果
		ScaleAnimation mScaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		mScaleAnimation.setDuration(350);
		mScaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		mScaleAnimation.setFillAfter(false);

		//新渐变效果
		AlphaAnimation mAlphaAnimation = new AlphaAnimation(1, 0.2f);
		mAlphaAnimation.setDuration(350);
		mAlphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		mAlphaAnimation.setFillAfter(false);

		//合并动画,加入正常动画集



		final AnimationSet animationSet = new AnimationSet(false);
		animationSet.setDuration(350);
		animationSet.addAnimation(mScaleAnimation);
		animationSet.addAnimation(mAlphaAnimation);
		//动画监听器,动画结束关闭窗体
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {


				handler.postDelayed(new Runnable() {
					@Override
					public void run() {


						popupWindow.dismiss();

					}
				}, 1000);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});


	}


	//分享结果回调


	/**
	 * 分享成功回调
	 */
	@Override
	public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
		// ShareSDK callbacks are forwarded through UIHandler to handleMessage. The codes are 1 for
		// success, 2 for an error carrying the Throwable, and 0 for cancel.
		Message msg = new Message();
		msg.what = 1;
		msg.arg2 = i;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {

		Message msg = new Message();
		msg.what = 2;
		msg.obj = throwable;
		UIHandler.sendMessage(msg, this);
		

	}

	@Override
	public void onCancel(Platform platform, int i) {

		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = i;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);


	}

	/**
	 * 处理分享结果
	 */

	@Override
	public boolean handleMessage(Message msg) {

		// On success it awards points for "share_geeks" and records the share for mTid. Errors are
		// told apart by the simple class name of the Throwable, which picks one of two
		// missing-client messages or a general error.
		int msgWhat = msg.what;
		switch (msgWhat) {
			case 0: {
				//取消分享
				Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
			}
			break;
			case 1: {

				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();


				/*分享成功后获取积分并统计分享次数*/
				shareGetIntegralInterfect("share_geeks");
				countShareNumberInterface(mTid);
			}
			break;
			case 2: {
				// 分享失败
				String exception = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(exception)) {
					ToastUtils.makeShortText(this, "您还未安装微信");
				} else if ("QQClientNotExistException".equals(exception)) {
					ToastUtils.makeShortText(this, "您还未安装QQ");
				} else {
					ToastUtils.makeShortText(this, "分享错误");
				}

			}
			break;
		}
		// A share can only start from the popup, so popupWindow exists by the time any share
		// result arrives.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Returning false reports the message as unconsumed to UIHandler.
		return false;
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Every resume re-reads the login state, resets to page 1 in replace mode and restarts the
		// publish check and list load. Returning from the composer, recorder or login screen
		// therefore reloads the feed.
		mInfo = UserInfo.instance(this);
		token = mInfo.getToken();
		if (StringUtil.isEmpty(token)) {
			token = "";
		}
		mUid = mInfo.getUid();
		if (StringUtil.isEmpty(mUid)) {
			mUid = "";
		}

		//刷新数据
		isRefresh = true;
		pageIndex = 1;
		isOkToPublishInterface();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new extras. Android calls onResume after this
		// method, which starts another load chain.
		setIntent(intent);
		String refresh = getIntent().getStringExtra("refresh");
		mLoginRefresh = getIntent().getStringExtra("loginRefresh");
		// The "refresh" extra forces a page-1 reload in replace mode with the wait dialog shown.
		if (!StringUtil.isEmpty(refresh) && "refresh".equals(refresh)) {
			showWaitDialog();
			isRefresh = true;
			pageIndex = 1;
			initData();
		}
		if (!StringUtil.isEmpty(mLoginRefresh)
				&& "loginRefresh".equals(mLoginRefresh)) {
			showWaitDialog();
			// The list is emptied at once, so the later append still yields page 1 alone, and
			// parseResult scrolls to the top because mLoginRefresh is still set.
			if (geekListInfo.size() != 0) {
				geekListInfo.clear();
			}
			pageIndex = 1;
			initData();
		}
	}
}
