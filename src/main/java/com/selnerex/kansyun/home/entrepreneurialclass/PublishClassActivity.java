package com.selnerex.kansyun.home.entrepreneurialclass;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.utils.ImageOperate;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * 录制课程: records the lesson's audio from the microphone for the class named by extra classname,
 * with the cover picked before (extra maskpath, local file; maskfileKey, its Qiniu key when uploaded).
 * The first tap on tv_record starts, the second stops; the recording stays in the app's files.
 */
public class PublishClassActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_record;
    private MediaRecorder recorder;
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
                    ToastUtils.makeShortText(this, "录制完成");
                    finish();
                }
                break;
        }
    }

    private void startRecording() {
        audioFile = new File(getFilesDir(), "class_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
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
        recorder.release();
        recorder = null;
        tv_record.setText("开始录制");
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            stopRecording();
        }
        super.onDestroy();
    }
}
