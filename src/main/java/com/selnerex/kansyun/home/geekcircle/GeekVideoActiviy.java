/*
 * Plays one video full screen and offers a menu to share it, delete the user's own post, or remove
 * a like, depending on the "geek_circle" extra. onCreate reads the path, shows a thumbnail, and
 * leaves the player with an empty source. onResume then starts a 200 ms timer whose onFinish loads
 * the path and starts looping playback, and onStop undoes this. Menu actions either hand off to
 * the sharing helper, whose platform callbacks return through UIHandler to handleMessage, or post
 * a request whose reply arrives in backSuccessHttp under code 2055.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.MyPublishGeekBean;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.CustomDialog;
import com.selnerex.kansyun.utils.ActionSheetDialog;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ShareUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.mob.tools.utils.UIHandler;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GeekVideoActiviy extends BaseActivity implements View.OnClickListener,PlatformActionListener{

	public static final String KEY_FILE_PATH = "file_path";
	public static final String TAG = "GeekVideoActiviy";
	private ScalableVideoView mScalableVideoView;
	private ImageView mPlayImageView;
	private ImageView mThumbnailImageView;
	private String filePath;
	private MyPublishGeekBean.DataBean.ListinfoBean mBean;
	private String share_content_type;
	private UserInfo info;
	private String mTId;
	private String mGeekCircle;
	/**
	 * Defaults used when "geek_circle" is missing or empty. onCreate overwrites both with the
	 * un-like wording when that extra is "2".
	 */
	private String del_cancel = "删除";
	private String dialog_content = "删除此条极客圈";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		filePath = intent.getStringExtra("remotepath"); //跳转到该页面的时候给了个remotepath的intent
		mGeekCircle = intent.getStringExtra("geek_circle");
		mBean = (MyPublishGeekBean.DataBean.ListinfoBean) getIntent().getSerializableExtra("mypublishdata");
		Log.d(TAG, String.valueOf(filePath));
		// An empty path ends the activity before setContentView runs. Nothing after this point has
		// to cope with a null filePath.
		if (TextUtils.isEmpty(filePath)) {
			Toast.makeText(GeekVideoActiviy.this, "视频路径错误", Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		if (!StringUtil.isEmpty(mGeekCircle)) {
			if (mGeekCircle.equals("2")) {
				del_cancel = "取消赞";
				dialog_content = "确定取消赞";
			} else {
				del_cancel = "删除";
				dialog_content = "删除此条极客圈";
			}
		}

		setContentView(R.layout.activity_video);

		info = UserInfo.instance(GeekVideoActiviy.this);
		ImageView iv_three_point = (ImageView) findViewById(R.id.iv_three_point);
		// The menu icon is made visible only when a post bean was passed, because toShare and
		// showDelete both read mBean.
		if (mBean != null) {
			iv_three_point.setVisibility(View.VISIBLE);
		}


		mScalableVideoView = (ScalableVideoView) findViewById(R.id.video_view);

		// The player starts with an empty source, and any IOException is only printed. The real
		// path is set later by the timer.
		try {
			//初始化视频播放的控件源，初始化时直接给个空
			mScalableVideoView.setDataSource("");
		} catch (IOException e) {
			e.printStackTrace();
		}

		mPlayImageView = (ImageView) findViewById(R.id.playImageView);
		mThumbnailImageView = (ImageView) findViewById(R.id.thumbnailImageView);
		mThumbnailImageView.setImageBitmap(getVideoThumbnail(filePath)); //加载出视屏的缩略图

		iv_three_point.setOnClickListener(this);
	}

	/**
	 * Reads one frame at 1 ms (1000 microseconds) into the video. If setDataSource rejects the
	 * path with IllegalArgumentException, the method returns null and the thumbnail view gets a
	 * null bitmap. The retriever is released in every case.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		//获取视频缩略图的工具类
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			//Retrieve a video frame (it may not be a key frame) at the specified time position in microseconds.
			bitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(1));
		}
		catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		finally {
			try {
				retriever.release();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * A one-shot 200 ms delay (tick interval equals the total, and onTick does nothing). Only
	 * onFinish matters: it loads filePath, loops it, prepares synchronously, starts playback and
	 * hides both overlay images. A failure shows a toast and leaves the overlays visible.
	 */
	private CountDownTimer timer = new CountDownTimer(200, 200) {
		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			try {
				mScalableVideoView.setDataSource(filePath);
				mScalableVideoView.setLooping(true); //这里是重复播放
				mScalableVideoView.prepare();
				mScalableVideoView.start(); //这里开始播放视屏
				mPlayImageView.setVisibility(View.GONE);
				mThumbnailImageView.setVisibility(View.GONE);
			} catch (IOException e) {
				Log.e(TAG, e.getLocalizedMessage());
				Toast.makeText(GeekVideoActiviy.this, "播放视频异常", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.video_view:
				// Stopping the player and cancelling the timer before finish keeps a pending
				// onFinish from restarting playback on a closing activity.
				mScalableVideoView.stop();
				timer.cancel();
				finish();
				break;
			case R.id.iv_three_point:
				showBottom();
				break;

		}
	}

	/**
	 * Builds a two-item sheet. The second label comes from del_cancel, so it reads as delete or
	 * un-like to match the branch showDelete will take.
	 */
	private void showBottom() {
		new ActionSheetDialog(GeekVideoActiviy.this)
				.builder(ActionSheetDialog.SheetItemColor.Gray)
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem(getResources().getString(R.string.tv_seller_share),
						ActionSheetDialog.SheetItemColor.Gray,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								toShare();
							}
						})
				.addSheetItem(del_cancel, ActionSheetDialog.SheetItemColor.Gray,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								showDelete();
							}
						})
				.show();
	}

	private void toShare() {
		String content = mBean.getContent();

		share_content_type = mBean.getShare_content_type();
		// Takes the capture image of the first video entry, so the bean's video list must hold at
		// least one item. Passing this as the listener routes the results to onCancel, onComplete
		// and onError.
		String image = mBean.getVideo().get(0).getCapture_url();
		String shareurl = mBean.getShare_url();

		ShareUtil.geekShare(GeekVideoActiviy.this,this,content,image,shareurl,R.id.ll_playvideo,1);
	}

	private void showDelete() {
		mTId = mBean.getT_id();
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(dialog_content);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 设置你的操作事项
				if (!(StringUtil.isEmpty(mGeekCircle))) {
					if (mGeekCircle.equals("2")) {
						deleteOneThumb(mTId);
					} else {
						deleteMyPublishGeekInterface(mTId);
					}
				} else {
					deleteMyPublishGeekInterface(mTId);
				}

			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	//取消赞
	private void deleteOneThumb(String t_id) {
		String url = UrlConfig.geekCancleThumb();
		Map<String, String> map = new HashMap<>();
		map.put("token", info.getToken());
		map.put("t_id", t_id);
		// Uses the same request code 2055 as the delete request, so backSuccessHttp treats both
		// replies the same way. Unlike the delete path, no wait dialog is shown here.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2055);
	}

	//删除本人发布的极客圈
	private void deleteMyPublishGeekInterface(String t_id) {
		showWaitDialog();

		String url = UrlConfig.deleteMyPublishGeek();
		Map<String, String> map = new HashMap<>();
		map.put("token", info.getToken());
		map.put("t_id", t_id);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 2055);
	}

	@Override
	public void backSuccessHttp(String info, int what) {

		switch (what) {
			case 2055:
				LogUtil.i("删除本人发布的极客圈", info);
				try {
					JSONObject collectionResult = new JSONObject(info);
					int status = collectionResult.getInt("status");
					String msg = collectionResult.getString("msg");
					// On status 0, the list matching "geek_circle" ("1" or "2") is reopened with a
					// refresh extra before this screen goes back. Any other value goes back
					// without opening a list. A non-zero status shows the server's msg instead.
					if (status == 0) {
						if (mGeekCircle != null && mGeekCircle.equals("1")) {
							startActivity(new Intent(GeekVideoActiviy.this, MyPublishGeekCircleActivity.class).putExtra("refresh", "refresh"));
						} else if (mGeekCircle != null && mGeekCircle.equals("2")) {
							startActivity(new Intent(GeekVideoActiviy.this, MyThumbListActivity.class).putExtra("refresh", "refresh"));
						}

						back();
					} else {
						ToastUtils.makeShortText(GeekVideoActiviy.this, msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Stays false for every case.
		boolean result = false;
		int what = msg.what;
		switch (what) {
			case 0: {
				Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
			}
			break;
			case 1: {
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				// Points for sharing are requested only after a completed share, not after a
				// cancel or an error.
				shareGetIntegralInterfect("share_geeks"); //分享成功后请求获取分享的积分
			}
			break;
			case 2: {
				Object obj = msg.obj;
				// The error kind is told apart by the exception's simple class name, because
				// msg.obj carries the Throwable from onError.
				String exName = obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(exName)) {
					ToastUtils.makeShortText(this, "您还未安装微信");
				} else if ("QQClientNotExistException".equals(exName)) {
					ToastUtils.makeShortText(this, "您还未安装QQ");
				} else {
					ToastUtils.makeShortText(this, "分享错误");
				}
			}
			break;
		}
		return result;
	}

	@Override
	public void onCancel(Platform platform, int i) {
		// The platform callbacks are turned into Messages and sent through UIHandler with this
		// activity as the callback, so the toasts in handleMessage run there. The what values 0, 1
		// and 2 match the cases in handleMessage.
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = i;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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
	protected void onResume() {
		super.onResume();
		// Restarting the timer on every resume reloads and replays the video after the 200 ms
		// delay, pairing with the stop in onStop.
		timer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		timer.cancel();
		mScalableVideoView.stop();
		// The play icon and thumbnail are shown again so the stopped player is covered until the
		// next timer finish hides them.
		mPlayImageView.setVisibility(View.VISIBLE);
		mThumbnailImageView.setVisibility(View.VISIBLE);
	}
}
