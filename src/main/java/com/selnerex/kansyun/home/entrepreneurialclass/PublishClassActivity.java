/*
 * Holds at most one MediaRecorder; a null recorder means idle, so the same button toggles between
 * startRecording and stopRecording. Stopping keeps the file only if it holds audio, and only then
 * does a two-step upload start. First, a POST tagged 10021 to get_qiniu sends the class name, the
 * cover key and type 3, and gets back an upload key and token. Then Qiniu's UploadManager sends
 * the audio file under that key. The screen closes when the upload ends, whatever its result, and
 * onDestroy stops any recording still running.
 */
package com.selnerex.kansyun.home.entrepreneurialclass;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._QiniuBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 录制课程: records the lesson's audio from the microphone for the class named by extra classname,
 * with the cover picked before (extra maskpath, local file; maskfileKey, its Qiniu key when uploaded).
 * The first tap on tv_record starts, the second stops; the recording is then uploaded as the geek
 * circle uploads (get_qiniu gives the key and token, Qiniu's UploadManager sends the file), which
 * makes it one of my shows, to publish from my centre.
 */
public class PublishClassActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_record;
    /**
     * Non-null exactly while recording: set in startRecording and cleared in stopRecording or
     * after a failed start.
     */
    private MediaRecorder recorder;
    /**
     * File of the current or last take; the upload reply handler later sends whichever file this
     * points to.
     */
    private File audioFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishclass);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("classname"));
        String maskpath = getIntent().getStringExtra("maskpath");
        if (!StringUtil.isEmpty(maskpath)) {
            ((ImageView) findViewById(R.id.iv_mask)).setImageBitmap(ImageOperate.getBitmapByPath(maskpath, 0));
        }
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_record.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_record:
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                    // stopRecording deletes the file when nothing was captured, so a too-short
                    // take is never uploaded.
                    if (audioFile.exists()) {
                        upload();
                    }
                }
                break;
        }
    }

    private void startRecording() {
        // A timestamped name in app-private storage gives each take its own file rather than
        // overwriting the last one.
        audioFile = new File(getFilesDir(), "class_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order of calls: source, format, encoder, output file, prepare,
        // start; out of order it throws IllegalStateException.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            tv_record.setText("结束录制");
        } catch (IOException | RuntimeException e) {
            LogUtil.e("录制", e.toString());
            recorder.release();
            recorder = null;
            ToastUtils.makeShortText(this, "无法录音");
        }
    }

    private void stopRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data; the empty file is dropped.
            audioFile.delete();
        }
        // Release runs on both paths, so the recorder is freed even after a failed stop.
        recorder.release();
        recorder = null;
        tv_record.setText("开始录制");
    }

    private void upload() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", UserInfo.instance(this).getToken());
        map.put("content", getIntent().getStringExtra("classname"));
        // The cover key is sent only when a cover path was passed; otherwise img is an empty
        // string.
        map.put("img", StringUtil.isEmpty(getIntent().getStringExtra("maskpath")) ? "" : getIntent().getStringExtra("maskfileKey"));
        map.put("type", "3");
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.get_qiniu(), map, this, 10021);
    }

    @Override
    public void backSuccessHttp(String data, int method) {
        // Dismissed before the tag check, so the dialog from upload() closes whatever reply
        // arrives.
        dismissDialog();
        _QiniuBean bean = GsonUtil.json2Bean(data, _QiniuBean.class);
        // Replies with other tags, or a get_qiniu reply without data, go to the base class and
        // nothing is uploaded.
        if (method != 10021 || bean.getData() == null) {
            super.backSuccessHttp(data, method);
            return;
        }
        showWaitDialog();
        // The file goes up under the key fname with the upload token, both from get_qiniu; the
        // final null means default upload options.
        new UploadManager(UrlConfig.qiniuConfig()).put(audioFile, bean.getData().getFname(), bean.getData().getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                dismissDialog();
                // Both outcomes close the screen; after a failure the user has to open it and
                // record again.
                ToastUtils.makeShortText(PublishClassActivity.this, info.isOK() ? "录制完成" : "上传失败，请重新录制");
                finish();
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        // A recording still running when the screen is destroyed is stopped so the recorder and
        // microphone are released; it is not uploaded.
        if (recorder != null) {
            stopRecording();
        }
        super.onDestroy();
    }
}
