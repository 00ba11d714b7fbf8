/*
 * Previews a local video and uploads it to Qiniu together with text the user types. The video path
 * arrives as an intent extra, and the first frame is shown as a thumbnail until the play icon
 * starts looped playback. Tapping send posts the text to the server, which replies with an upload
 * token and a file name. backSuccessHttp then uploads the file under that name. On success it
 * opens the circle list or the my-publish list and finishes. When the screen stops, onStop sets a
 * shared flag that the upload's cancellation signal reads.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._QiniuBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 类描述：上传视频<br>
 */
public class PlayVideoActiviy extends BaseActivity {

    /**
     * Intent extra key for the local video path; an empty or absent value makes onCreate finish at
     * once.
     */
    public static final String KEY_FILE_PATH = "file_path";

    public static final String TAG = "PlayVideoActiviy";
    private String filePath;
    private ScalableVideoView mScalableVideoView;
    private ImageView mPlayImageView;
    private ImageView mThumbnailImageView;
    private TextView tv_geek_send;
    private ImageView ib_top_back;
    private EditText et_content;
    private UserInfo info;
    /**
     * Server reply holding the upload token and target file name, filled when the token request
     * succeeds.
     */
    private _QiniuBean bean;
    /**
     * Text captured when send is tapped; an empty value blocks the token request.
     */
    private String content;
    private String mGeek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        mGeek = getIntent().getStringExtra("geek_circle");//0发布朋友圈,1我的发布
        Log.d(TAG, String.valueOf(filePath));
        // With no path there is nothing to preview or upload, so the activity closes before
        // inflating the layout and no view field is assigned.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(this, "视频路径错误", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setContentView(R.layout.activity_geekuploadvideo);
            info = UserInfo.instance(this);
            mScalableVideoView = (ScalableVideoView) findViewById(R.id.video_view);
            try {
                mScalableVideoView.setDataSource("");
            } catch (IOException e) {
                e.printStackTrace();
            }
            mPlayImageView = (ImageView) findViewById(R.id.playImageView);
            tv_geek_send = (TextView) findViewById(R.id.tv_geek_send);

            tv_geek_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // et_content is assigned further down in onCreate; this still works because a
                    // click can only arrive after onCreate has returned.
                    content = et_content.getText().toString();
                    if (StringUtil.isEmpty(content)) {
                        ToastUtils.makeShortText(PlayVideoActiviy.this, "请输入内容");
                    } else {
                        get_qiniu();
                    }
                }
            });
            ib_top_back = (ImageView) findViewById(R.id.ib_top_back);
            ib_top_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            et_content = (EditText) findViewById(R.id.et_content);
            mThumbnailImageView = (ImageView) findViewById(R.id.thumbnailImageView);
            // If frame extraction fails, the bitmap here is null and the thumbnail view shows
            // nothing.
            mThumbnailImageView.setImageBitmap(getVideoThumbnail(filePath));
        }
    }

    /**
     * Takes a frame 1 ms into the video: TimeUnit turns 1 ms into 1000 microseconds, the unit
     * getFrameAtTime expects. Returns null when setDataSource rejects the path, and the finally
     * block releases the retriever in every case.
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(1));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 获取7牛
     */
    private void get_qiniu() {
        // The type "2" travels with the token and text, and request code 10004 routes the reply to
        // the upload branch of backSuccessHttp. The wait dialog stays up through the upload that
        // follows.
        String url = UrlConfig.get_qiniu();
        showWaitDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        map.put("content", et_content.getText().toString());
        map.put("type", "2");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, 10004);
    }

    @Override
    public void backSuccessHttp(final String returnData, int flag) {
        super.backSuccessHttp(returnData, flag);

        switch (flag) {
            case 10004:
                Log.e("七牛token", "token received");
                bean = GsonUtil.json2Bean(returnData, _QiniuBean.class);

                // The server-chosen token and fname become the Qiniu upload token and object key,
                // so the stored file name comes from the server, not from the local path.
                String uptoken = bean.getData().getToken();
                String key = bean.getData().getFname();
                showWaitDialog();
                // Reset before each upload so a cancellation left over from an earlier onStop does
                // not stop this one at once.
                isCancelled = false;
                com.qiniu.android.storage.UploadManager uploadManager = new com.qiniu.android.storage.UploadManager(UrlConfig.qiniuConfig());
                uploadManager.put(filePath, key, uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        Log.e("qiniu", info + "");
                        if (info.isOK()) {
                            dismissDialog();
                            // "0" returns to the circle list; any other value, including a missing
                            // extra, opens the my-publish list. Both targets get a "refresh"
                            // extra.
                            if ("0".equals(mGeek)) {
                                startActivity(new Intent(PlayVideoActiviy.this, GeekCircleActivity.class).putExtra("refresh", "refresh"));
                            } else {
                                startActivity(new Intent(PlayVideoActiviy.this, MyPublishGeekCircleActivity.class).putExtra("refresh", "refresh"));
                            }

                            finish();
                        } else {
                            // The user stays on this screen with the typed text intact and can tap
                            // send again.
                            ToastUtils.makeShortText(PlayVideoActiviy.this, "上传失败");
                            dismissDialog();
                        }
                    }
                }, new UploadOptions(null, null, false, null, new UpCancellationSignal() {
                    // Only the cancellation signal is supplied, with the other upload options left
                    // null or false. Returning true from it makes the SDK stop the upload.
                    @Override
                    public boolean isCancelled() {
                        return isCancelled;
                    }
                }));
                break;
        }

    }

    /**
     * Volatile because onStop writes it on the main thread while the upload's cancellation check
     * reads it.
     */
    private volatile boolean isCancelled = false;

    private void cancell() {
        isCancelled = true;
    }


    @Override
    public void backFailureHttp(String reason, int flag) {
        super.backFailureHttp(reason, flag);

    }

    /**
     * A tap on the playing video stops it and brings the play icon and thumbnail back. A tap on
     * the play icon loads the file, loops it and hides both overlays. If loading throws
     * IOException, the overlays stay visible and a toast is shown.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_view:
                mScalableVideoView.stop();
                mPlayImageView.setVisibility(View.VISIBLE);
                mThumbnailImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.playImageView:
                try {
                    mScalableVideoView.setDataSource(filePath);
                    mScalableVideoView.setLooping(true);
                    mScalableVideoView.prepare();
                    mScalableVideoView.start();
                    mPlayImageView.setVisibility(View.GONE);
                    mThumbnailImageView.setVisibility(View.GONE);
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    Toast.makeText(this, "播放视频异常", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels an upload that is still running, through the flag polled by
        // the cancellation signal.
        this.cancell();
    }

}
