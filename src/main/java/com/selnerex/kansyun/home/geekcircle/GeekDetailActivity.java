/*
 * Shows one geek-circle post in detail. The activity takes a post id from the launching intent and
 * posts it, with the user token, to the detail endpoint. On a reply with status "0" it fills in
 * the author, the expandable text, either a nine-image grid or a video cover, and a line of liker
 * names. A popup beside the more button likes or unlikes the post: each reply flips mIs_zambia and
 * the popup icon, then a mHandler message adds or removes the current user in mZambia and redraws
 * the liker line. Sharing goes through ShareUtil with this activity as the platform listener, and
 * the three ShareSDK callbacks come back as messages to handleMessage.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.adapter.NineGridAdapter;
import com.selnerex.kansyun.adapter.NineImageAdapter;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.GeekCircleListBean;
import com.selnerex.kansyun.bean.Img;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean.Video;
import com.selnerex.kansyun.bean.Zambia;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.ExpandableTextView;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.myview.photoview.ViewPagerImageActivity;
import com.selnerex.kansyun.utils.DpPxUtils;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ShareUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeekDetailActivity extends BaseActivity implements OnClickListener,PlatformActionListener {
	private ImageView mIvShare;
	private ExpandableTextView expandableTextView;
	/**
	 * Read from the "geekdetail" intent extra; setData takes the parsed server copy through a
	 * parameter of the same name, not this field.
	 */
	private GeekCircleListBean.Data.Listinfo mGeekDetailData;
	private String mIsShare;
	/**
	 * Passed with position 0 to the expandable text view; this screen shows a single text, so that
	 * is the only key used.
	 */
	private SparseBooleanArray mCollapsedStatus;
	private RoundImageView mGeekHead;
	private TextView mGeekName;
	private NineGridImageLayout mNineImage;
	private ImageView mIvVideo;
	private RelativeLayout mRlVideo;
	private LinearLayout mLlLayoutThumb;
	private TextView mTvThumbName;
	private PopupWindow popupWindow;
	private ImageView mIvMore;
	/**
	 * The popup views here and below are bound again each time showPopWindow(View) inflates a new
	 * layout, so like replies update whichever popup was opened last.
	 */
	private TextView mTvThumbCancel;
	private LinearLayout mCollection;
	/**
	 * Liker list from the post. mHandler adds or removes entries in place, and setThumbData
	 * redraws the line from it.
	 */
	private List<Zambia> mZambia;
	private UserInfo mUserInfo;
	private ImageView mIvCollection;
	private String mName;
	private String mContent;
	private String mPortrait;
	private String mRes_type;
	private String mTid;
	/**
	 * "1" means the user has liked the post and "0" means not; with any other value the popup
	 * keeps its default label and its like button does nothing.
	 */
	private String mIs_zambia;
	private List<Video> mVideo;
	private List<Img> mImg;
	private String mShare_url;
	private String token;
	private String t_id;
	private TextView mTvContent;
	private ScrollView scrollView;

	/**
	 * Holds the image URLs in the same order as mImg, so a grid position indexes both lists.
	 */
	private ArrayList<String> nineImgLists;
	/**
	 * countShareInterface reads its "type" key from these preferences, defaulting to "1".
	 */
	private SharedPreferences mSpSharePlat;
	private String share_content_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geekdetail);
		// Set up here, before any share tap can reach ShareUtil.
		ShareSDK.initSDK(this);
		initView();
	}

	private void initView() {
		mUserInfo = UserInfo.instance(this);
		mSpSharePlat = getSharedPreferences("SharePlatform", Activity.MODE_PRIVATE);
		mGeekDetailData = (GeekCircleListBean.Data.Listinfo) getIntent().getSerializableExtra("geekdetail");
		mIsShare = getIntent().getStringExtra("isshare");
		mCollapsedStatus = new SparseBooleanArray();
		ImageView ibBack = (ImageView) findViewById(R.id.ib_pergood_back);// 返回
		mIvShare = (ImageView) findViewById(R.id.iv_pergoodweb_share);// 分享
		expandableTextView = (ExpandableTextView) findViewById(R.id.expand_text_view);
		mTvContent = (TextView) findViewById(R.id.expandable_text);
		mGeekHead = (RoundImageView) findViewById(R.id.iv_geekhead);
		mGeekName = (TextView) findViewById(R.id.tv_geek_name);
		mNineImage = (NineGridImageLayout) findViewById(R.id.iv_ngrid_layout);// 九宫格图片
		mRlVideo = (RelativeLayout) findViewById(R.id.rl_show_video);
		mIvVideo = (ImageView) findViewById(R.id.iv_oneiamge);
		mIvMore = (ImageView) findViewById(R.id.tv_clicktoshowmore);
		mLlLayoutThumb = (LinearLayout) findViewById(R.id.ll_layout_thumb);
		mTvThumbName = (TextView) findViewById(R.id.tv_detail_thumbname);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Kept hidden until setData makes it visible, so on a failed or non-zero detail reply the
		// page stays blank.
		this.scrollView.setVisibility(View.INVISIBLE);
		
		ibBack.setOnClickListener(this);
		mIvShare.setOnClickListener(this);
		mIvMore.setOnClickListener(this);
		t_id = getIntent().getStringExtra("t_id");
		// The post id from the "t_id" extra is all the detail request needs; the rest of the
		// screen is filled from its reply.
		requestNet(t_id);
	}

	/**
	 * 数据
	 * 
	 * @param mGeekDetailData
	 */
	private void setData(GeekCircleListBean.Data.Listinfo mGeekDetailData) {
		// Called only from the detail reply handler with the first entry of the parsed list. The
		// fields cached here are what the share, video, copy and like handlers read later.
		this.scrollView.setVisibility(View.VISIBLE);
		if(this.mIsShare.equals("1")){
		}
		// The token is captured once here. The share-count request uses this copy, while
		// requestNet, like and unlike read it fresh.
		this.token = this.mUserInfo.getToken();
		this.mName = mGeekDetailData.getName();
		this.mContent = mGeekDetailData.getContent();
		this.share_content_type = mGeekDetailData.getShare_content_type();
		this.mPortrait = mGeekDetailData.getPortrait();
		this.mRes_type = mGeekDetailData.getRes_type();
		this.mTid = mGeekDetailData.getT_id();
		this.mIs_zambia = mGeekDetailData.getIs_zambia();
		this.mZambia = mGeekDetailData.getZambia();
		this.mShare_url = mGeekDetailData.getShare_url();
		EaseUserUtils.setAvatar(this, mGeekHead, mPortrait);
		mGeekName.setText(mName);

		expandableTextView.setText(mContent, mCollapsedStatus, 0);

		// 长按拷贝文字
		mTvContent.setBackgroundResource(R.drawable.selector_tvcontent);
		// Opens the copy dialog with the full text, not just the part shown. Returning false
		// reports the long click as not consumed.
		mTvContent.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				showPopWindow(mContent);
				return false;
			}
		});

		// Res type "1" is images; any other value takes the video branch here, while the share
		// code treats only "2" as video.
		if ("1".equals(mRes_type)) {
			mNineImage.setVisibility(View.VISIBLE);
			mRlVideo.setVisibility(View.GONE);
			mImg = mGeekDetailData.getImg();

			// 处理成集合，以便图片浏览
			nineImgLists = new ArrayList<String>();
			// For example, three images give three URLs, and tapping grid position 1 opens the
			// browser at index 1 of this list.
			for (int i = 0; i < mImg.size(); i++) {
				nineImgLists.add(mImg.get(i).getUrl());
			}

			// An empty image list hides the grid too, and since the video row is already gone,
			// neither media block is shown.
			if (nineImgLists != null && nineImgLists.size() > 0) {
				NineGridAdapter adapter = new NineImageAdapter(this, mImg);
				mNineImage.setAdapter(adapter);

				mNineImage.setOnItemClickListener(new NineGridImageLayout.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						imageBrowser(position, nineImgLists);// 图片浏览
					}
				});
			} else {
				mNineImage.setVisibility(View.GONE);
			}
		} else {// video
			mNineImage.setVisibility(View.GONE);
			mRlVideo.setVisibility(View.VISIBLE);
			mVideo = mGeekDetailData.getVideo();
			// 设置视频封面
			EaseUserUtils.setPicBackgroud(this, mIvVideo, mVideo.get(0).getCapture_url());
			mIvVideo.setOnClickListener(this);
		}
		setThumbData(mZambia);
	}

	/**
	 * 加载数据
	 */
	private void requestNet(String tid) {
		showWaitDialog();
		String url = UrlConfig.geekcollectiondetail();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", mUserInfo.getToken());
		map.put("t_id", tid);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url,
				map, this, HttpStaticApi.HTTP_GEEKCOLLECTIONDETAIL);
	}

	/**
	 * 点赞状态变化后刷新点赞列表
	 */
	private Handler mHandler = new Handler() {
		// Runs after a successful like or unlike reply: what 0 removes the current user's entries
		// and what 1 appends the current user; either way the liker line is rebuilt.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 取消赞
				for (int i = 0; i < mZambia.size(); i++) {
					// Entries are matched by nickname, not uid.
					if (mZambia.get(i).getNickrname()
							.equals(mUserInfo.getNickrname())) {
						mZambia.remove(i);
					}
				}
				setThumbData(mZambia);
				break;
			case 1:
				// 点赞
				Zambia zambia = new Zambia();
				zambia.setUid(mUserInfo.getUid());
				zambia.setNickrname(mUserInfo.getNickrname());
				// The new entry is appended, so the user's name shows last in the line.
				mZambia.add(zambia);
				setThumbData(mZambia);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 设置点赞的数据
	 * 
	 * @param zambia
	 */
	private void setThumbData(List<Zambia> zambia) {
		// Cleared first so an empty list leaves no old names behind when the row is hidden.
		mTvThumbName.setText("");
		if (zambia == null || zambia.size() == 0) {
			mLlLayoutThumb.setVisibility(View.GONE);
		} else {
			mLlLayoutThumb.setVisibility(View.VISIBLE);

			// For two likers A and B the text becomes: thumb image, space, "A" in red, a gray
			// full-width comma, "B" in red.
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append("");
			builder.append(setImageSpan());// 点赞图片
			builder.append(" ");
			for (int i = 0; i < zambia.size(); i++) {
				builder.append(setThumbNameSpan(zambia.get(i).getNickrname()));// 赞名字
				if (i != zambia.size() - 1)
					builder.append(setDotSpan("，"));// 逗号
			}
			mTvThumbName.setText(builder);
		}
	}

	/**
	 * 设置点赞的图片
	 * 
	 * @return
	 */
	private SpannableString setImageSpan() {
		// 创建一个 SpannableString对象
		String text = "  ";
		// The image span covers only the first of the two spaces; the second stays as a gap.
		// Alignment 1 is ImageSpan's baseline constant.
		SpannableString imgSpanText = new SpannableString(text);
		imgSpanText.setSpan(new ImageSpan(this, R.drawable.geek_thumbs, 1), 0,
				1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return imgSpanText;
	}

	/**
	 * 设置逗号
	 * 
	 * @param dot
	 * @return
	 */
	private SpannableString setDotSpan(String dot) {
		SpannableString dotSpan = new SpannableString(dot);
		// Separators are gray_b7, while names use light_red, so they stand apart.
		dotSpan.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.gray_b7)), // 找颜色
				0, dot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return dotSpan;
	}

	/**
	 * 名字
	 * 
	 * @param name
	 * @return
	 */
	private SpannableString setThumbNameSpan(String name) {
		SpannableString dotSpan = new SpannableString(name);
		dotSpan.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.light_red)), // 找颜色
				0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return dotSpan;
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		// The base handler runs first for every reply, then the request code picks the branch.
		super.backSuccessHttp(data, method);
		switch (method) {
		case HttpStaticApi.HTTP_GEEKTOCOLLECTION:
			try {
				// 点赞
				JSONObject collectionResult = new JSONObject(data);
				// Like and unlike replies read status as an int, while the detail reply reads it
				// as a string.
				int status = collectionResult.getInt("status");
				String string = collectionResult.getString("msg");
				if (status == 0) {
					// The popup closes and the button is enabled again one second later, so the
					// new icon and label are visible briefly first.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							popupWindow.dismiss();
							mCollection.setClickable(true);
						}
					}, 1000);
					// Flipping the flag makes the next tap send the opposite request.
					mIs_zambia = "1";
					mIvCollection.setImageResource(R.drawable.geek_pop_thumb);
					mTvThumbCancel.setText("取消赞");

					// Queued on mHandler, so the liker line is redrawn after this callback
					// returns.
					Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
				} else {
					ToastUtils.makeShortText(this, string);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.HTTP_CANCELGEEKTHUMB:
			try {
				// 取消赞
				JSONObject collectionResult = new JSONObject(data);
				int status = collectionResult.getInt("status");
				String string = collectionResult.getString("msg");
				if (status == 0) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							popupWindow.dismiss();
							mCollection.setClickable(true);
						}
					}, 1000);
					// Mirrors the like branch: clear the flag, show the like icon and label, then
					// queue the removal.
					mIs_zambia = "0";
					mIvCollection
							.setImageResource(R.drawable.geek_pop_cancelthumb);
					mTvThumbCancel.setText("点赞");

					Message msg = Message.obtain();
					msg.what = 0;
					mHandler.sendMessage(msg);
				} else {
					ToastUtils.makeShortText(this, string);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.HTTP_GEEKCOLLECTIONDETAIL:
			try {
				JSONObject result = new JSONObject(data);
				// Status is compared as the string "0"; any other value shows the server message.
				String status = result.getString("status");
				String msg = result.getString("msg");
				if(status.equals("0")){
					GeekCircleListBean geekCircleListBean = GsonUtil.json2Bean(data,
							GeekCircleListBean.class);
					GeekCircleListBean.Data geekData = geekCircleListBean
							.getData();
					// Only the first entry of listinfo is shown.
					GeekCircleListBean.Data.Listinfo mGeekDetailData = geekData
							.getListinfo().get(0);

					setData(mGeekDetailData);
				}else{
					ToastUtils.makeShortText(this, msg);
				}

			} catch (JSONException e) {
				// A malformed JSON body shows a load-failure toast, and the page stays hidden.
				e.printStackTrace();
				ToastUtils.makeShortText(this, "数据加载失败");
			}
			break;

		case HttpStaticApi.HTTP_SHARECOUNT:
			// The share-count reply is only logged.
			Log.i("极客圈分享统计", data);
			break;

		default:
			break;
		}
	}

	@Override
	public void backFailureHttp(String data, int method) {
		// On a failed like or unlike, the popup is still closed and the button enabled again after
		// one second, while mIs_zambia and the liker list stay as they were.
		switch (method) {
		case HttpStaticApi.HTTP_GEEKTOCOLLECTION:
		case HttpStaticApi.HTTP_CANCELGEEKTHUMB:
			new Handler().postDelayed(new Runnable() {
				public void run() {
					popupWindow.dismiss();
					mCollection.setClickable(true);
				}
			}, 1000);
			break;
		default:
			break;
		}
	}

	/**
	 * 长按拷贝文字
	 * 
	 * @param str
	 */
	@SuppressWarnings("deprecation")
	protected void showPopWindow(final String str) {
		// Offers one copy action. Tapping it puts the text on the clipboard as plain text labelled
		// "code", shows a toast and closes the dialog.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.popupwindow_copytext, null);

		final Dialog builder = new AlertDialog.Builder(this,
				R.style.Dialog).create();
		// The window content is replaced after show(), since an AlertDialog installs its own
		// layout when it is first shown and would overwrite content set earlier.
		builder.show();
		builder.setCanceledOnTouchOutside(true);
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				builder.dismiss();
			}
		});
		builder.getWindow().setContentView(layout);

		TextView tv_copytext = (TextView) layout.findViewById(R.id.tv_copytext);
		tv_copytext.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData cd = ClipData.newPlainText("code", str);// 将文本内容放到系统剪贴版里
				cm.setPrimaryClip(cd);
				ToastUtils.makeShortText(GeekDetailActivity.this, "文字复制成功");
				builder.dismiss();
			}
		});
	}

	protected void imageBrowser(int position, ArrayList<String> urls) {
		// The browser gets the full URL list plus the tapped index, so it can page through all
		// images from that one.
		Intent intent = new Intent(this, ViewPagerImageActivity.class);
		intent.putExtra("image_urls", urls);// 图片集合
		intent.putExtra("image_index", position);// 点击的图片的当前下标
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_pergood_back:
			// 返回
			back();
			break;
		case R.id.iv_pergoodweb_share:
			// 分享
			if ("1".equals(this.mRes_type)) {
				if (mImg.size() == 1) {
					ShareUtil.geekShare(this, this, mContent, mImg.get(0)
							.getUrl(), mShare_url, R.id.ll_geekdetail, 3);
				} else if (mImg.size() >= 2) {
					ShareUtil.geekShare(this, this, mContent, mImg.get(0)
							.getUrl(), mShare_url, R.id.ll_geekdetail, 2);
				} else if (mImg.size() == 0) {
					ToastUtils.makeShortText(this, "分享错误");
				}
			} else if ("2".equals(this.mRes_type)) {
				String capture_url = mVideo.get(0).getCapture_url();
				ShareUtil.geekShare(this, this, mContent, capture_url,
						mShare_url, R.id.ll_geekdetail, 1);
			} else {
				LogUtil.e("else");
			}
			break;
		case R.id.iv_oneiamge:

			// 点开video
			Intent intent = new Intent(this, ShowVideoActivity.class);
			// Plays the first video's remote URL, the same entry whose cover was shown.
			intent.putExtra("remotepath", mVideo.get(0).getUrl());
			startActivity(intent);

			break;
		case R.id.tv_clicktoshowmore:

			// The View overload opens the like/share popup next to the more button.
			showPopWindow(v);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 分享
		int msgWhat = msg.what;
		switch (msgWhat) {
		case 0:
			Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			shareGetIntegralInterfect("share_geeks");
			break;
		case 2:
			// Only the two client-missing exceptions are matched by simple class name; any other
			// throwable gets the generic error toast.
			String simpleName = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(simpleName)) {
				ToastUtils.makeShortText(this, "您还未安装微信");
			} else if ("QQClientNotExistException".equals(simpleName)) {
				ToastUtils.makeShortText(this, "您还未安装QQ");
			} else {
				ToastUtils.makeShortText(this, "分享错误");
			}
			break;
		}
		return false;
	}

	/** 分享相关 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// 取消分享
		Message msg = new Message();
		// The platform and action code ride along in obj and arg1, though handleMessage reads only
		// what.
		msg.what = 0;
		msg.arg1 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.what = 2;
		// obj must be the Throwable, since handleMessage inspects its class in case 2.
		msg.obj = arg2;
		UIHandler.sendMessage(msg, this);
	}

	/** 统计文章被转发的量 */
	protected void countShareInterface(String t_id) {
		// Uses the token captured in setData and the share platform type saved in preferences; the
		// reply lands in the HTTP_SHARECOUNT branch.
		String shareCountUrl = UrlConfig.geek_countshare();
		// POST
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("t_id", t_id);
		map.put("type", mSpSharePlat.getString("type", "1"));

		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this,
				shareCountUrl, map, this, HttpStaticApi.HTTP_SHARECOUNT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics session covers the time this screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 显示popupwindow
	 * 
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	private void showPopWindow(View view) {
		int[] viewLocation = new int[2];
		view.getLocationOnScreen(viewLocation);

		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.pop_geek_showmore, null);

		mCollection = (LinearLayout) layout
				.findViewById(R.id.geekpop_collection);
		mTvThumbCancel = (TextView) layout
				.findViewById(R.id.pop_collection);
		LinearLayout tvShare = (LinearLayout) layout
				.findViewById(R.id.geekpop_share);
		mIvCollection = (ImageView) layout.findViewById(R.id.iv_collection);

		// A new popup is built on each tap, and its like views replace the earlier ones in the
		// fields.
		popupWindow = new PopupWindow();
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置允许在外点击消失
		popupWindow.setFocusable(true);
		// 点击屏幕其他地方弹出就消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		popupWindow.setContentView(layout);
		// Measuring with 0 specs means unspecified width and height, which gives the content's
		// natural size before the popup has been laid out; the offsets below need it.
		layout.measure(0, 0);
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
		int mShowMorePopupWindowWidth = layout.getMeasuredWidth();
		int mShowMorePopupWindowHeight = layout.getMeasuredHeight();

		// Let the popup be W wide and H tall, with an anchor h tall. An x offset of -W-10dp puts
		// the popup's right edge 10dp left of the anchor. With h=40 and H=100 the y offset is -70,
		// which lifts the top 30 above the anchor top and centres the popup on it.
		popupWindow.showAsDropDown(view, -mShowMorePopupWindowWidth
				- DpPxUtils.dip2px(this, 10), -(view.getHeight() + mShowMorePopupWindowHeight) / 2);

		// 点赞状态
		if ("1".equals(mIs_zambia)) {
			mIvCollection.setImageResource(R.drawable.geek_pop_thumb);
			mTvThumbCancel.setText("取消赞");
		} else if ("0".equals(mIs_zambia)) {
			mIvCollection.setImageResource(R.drawable.geek_pop_cancelthumb);
			mTvThumbCancel.setText("点赞");
		}

		mCollection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Logged-out users are sent to the login screen instead of any request.
				if (mUserInfo.isLogin()) {
					if ("1".equals(mIs_zambia)) {
						// 取消赞
						cancelThumb(mTid);
					} else if ("0".equals(mIs_zambia)) {
						// 点赞
						collectionGeekCircle(mTid);
					}
				} else {
					startActivity(new Intent(getApplicationContext(),
							LoginActivity.class));
				}
			}
		});

		tvShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup is closed before the share panel opens, so it does not stay on top.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				toShare();
			}
		});
	}

	/**
	 * 动画
	 * 
	 * @return
	 */
	protected Animation getShowAnimation() {
		// Scales X from 0 to 1 with Y fixed, pivoting on the right edge, so the view grows
		// leftward over 200 ms.
		return getScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	}

	protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY,
			int Pivot_X_Type, float Pivot_X_Value, int Pivot_Y_Type, float Pivot_Y_Value) {
		Animation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY,
				Pivot_X_Type, Pivot_X_Value, Pivot_Y_Type, Pivot_Y_Value);
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillEnabled(true);
		// Fill-after keeps the final scale once the animation ends.
		scaleAnimation.setFillAfter(true);
		return scaleAnimation;
	}

	/**
	 * 取消赞的接口
	 * 
	 * @param t_id
	 */
	protected void cancelThumb(String t_id) {
		// Disabled until a reply handler enables it again one second later, so repeated taps
		// cannot send duplicate requests.
		mCollection.setClickable(false);
		String collectionUrl = UrlConfig.geekCancleThumb();
		// POST
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", mUserInfo.getToken());
		map.put("t_id", t_id);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this,
				collectionUrl, map, this,
				HttpStaticApi.HTTP_CANCELGEEKTHUMB);
	}

	/**
	 * 点赞
	 * 
	 * @param t_id
	 */
	protected void collectionGeekCircle(String t_id) {
		// Same guard as cancelThumb, against sending the like request twice.
		mCollection.setClickable(false);
		String collectionUrl = UrlConfig.geektocollection();
		// POST
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", mUserInfo.getToken());
		map.put("t_id", t_id);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this,
				collectionUrl, map, this, HttpStaticApi.HTTP_GEEKTOCOLLECTION);
	}

	private void toShare() {
		// Uses the same type codes as the toolbar share button, but zero images and res types
		// other than "1" and "2" do nothing here.
		if ("1".equals(mRes_type)) {
			if (mImg.size() == 1) {
				ShareUtil.geekShare(this, this, mContent, mImg.get(0).getUrl(),
						mShare_url, R.id.ll_geekdetail, 3);
			} else if (mImg.size() >= 2) {
				ShareUtil.geekShare(this, this, mContent, mImg.get(0).getUrl(),
						mShare_url, R.id.ll_geekdetail, 2);
			}
		} else if ("2".equals(mRes_type)) {
			String capture_url = mVideo.get(0).getCapture_url();
			ShareUtil.geekShare(this, this, mContent, capture_url, mShare_url,
					R.id.ll_geekdetail, 1);
		}
	}

}
