/*
 * Records a video while the user holds a button, with a 15-second limit shown by a line that
 * shrinks to zero. onCreate opens the camera and ties it to the preview and the recorder. onTouch
 * starts recording, the countdown and the animation on press, and marks the take cancelled when
 * the finger drags up past the offset. On release it either opens PlayVideoActiviy with the file
 * or deletes it. isCancelRecord is the shared flag that decides whether a stopped file is kept.
 * Pausing stops recording, deletes a take in progress, releases the camera and finishes the
 * screen.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.myview.LineView;
import com.selnerex.kansyun.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Date;

import sz.itguy.utils.FileUtil;
import sz.itguy.wxlikevideo.camera.CameraHelper;
import sz.itguy.wxlikevideo.recorder.WXLikeVideoRecorder;
import sz.itguy.wxlikevideo.views.CameraPreviewView;

public class NewRecordVideoActivity extends BaseActivity implements View.OnTouchListener {

    private static final String TAG = "NewRecordVideoActivity";

    /**
     * Upward drag, in pixels from the press point, that cancels a take. For example, pressing at y
     * 500 and moving to 390 gives -110, which is below -100, so the take is cancelled.
     */
    private static final int CANCEL_RECORD_OFFSET = -100;

    private static final int OUTPUT_WIDTH = 1280; // 输出视频宽度
    private static final int OUTPUT_HEIGHT = 960; // 输出视频高度
    /**
     * Width over height as a float, 1280 / 960 ≈ 1.33. The cast stops the division from being done
     * in ints, which would give 1.
     */
    private static final float RATIO = (float) OUTPUT_WIDTH / OUTPUT_HEIGHT;

    private Camera mCamera;
    private CameraPreviewView preview;

    private WXLikeVideoRecorder mRecorder;

    /**
     * Decides, when recording stops, whether the recorded file is deleted instead of passed on.
     */
    private boolean isCancelRecord = false;

    private float mDownX, mDownY;

    private LineView lineView;

    private Animator animator;

    private TextView vertifyView;

    /**
     * Measured width of the progress line, used as the animation's start value.
     */
    private int width;

    private WindowManager wm;

    private Date dt;

    /**
     * Press and release times in milliseconds, compared on release against the 2-second minimum.
     */
    private Long downTime, upTime;

    /**
     * Passed on unchanged to the playback screen as "geek_circle".
     */
    private String mGeek;

    /**
     * 录制时长15秒
     */
    private CountDownTimer timer = new CountDownTimer(15000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Reaching 15 s stops the take just as a long release would, and the file is kept
            // unless the take was cancelled. The animator runs for the same 15000 ms, so the line
            // is already at zero.
            animator.end();
            stopRecord();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int defaultCameraId = CameraHelper.getDefaultCameraID();
        mCamera = CameraHelper.getCameraInstance(defaultCameraId);
        // Without a camera the activity finishes before any layout or listener is set up, and
        // mRecorder stays null, which onPause checks.
        if (mCamera == null) {
            Toast.makeText(this, "打开相机失败！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // 创建录制对象
            mRecorder = new WXLikeVideoRecorder(this, "/jixiang/Media");
            // 设置输出尺寸
            mRecorder.setOutputSize(OUTPUT_WIDTH, OUTPUT_HEIGHT);
            mGeek = getIntent().getStringExtra("geek_circle");
            // 布局
            setContentView(R.layout.activity_new_recorder);
            preview = (CameraPreviewView) findViewById(R.id.camera_preview);
            vertifyView = (TextView) findViewById(R.id.tv_vertifyview);
            lineView = (LineView) findViewById(R.id.lineView);
            wm = this.getWindowManager();

            ViewTreeObserver vto = lineView.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // The listener is never removed, so width is read again on every draw pass;
                    // returning true lets the draw go ahead.
                    width = lineView.getMeasuredWidth();
                    Log.e("-----", "width:" + width);
                    return true;
                }
            });
            // 将相机与预览视图绑定，并交给录制对象使用

            preview.setCamera(mCamera, defaultCameraId);
            mRecorder.setCameraPreviewView(preview);
            // Only this button drives recording, through onTouch.
            findViewById(R.id.button_start).setOnTouchListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (mRecorder != null) {
            // Read before stopping, because the deletion below must know whether a take was in
            // progress.
            boolean isRecordingNow = mRecorder.isRecording();
            mRecorder.stopRecording();
            if (animator != null)
                animator.end();
            timer.cancel();
            if (isRecordingNow) {
                FileUtil.deleteFile(mRecorder.getFilePath());
            }
        }
        releaseCamera();

        // The screen does not survive being paused; each pause ends it after the camera is
        // released.
        finish();
    }

    private void releaseCamera() {
        // Clears the preview callback and stops the preview before release, then nulls the field
        // so a second call does nothing.
        if (mCamera != null) {
            preview.removeAllViews();
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    // 开始点击
    private void startRecord() {
        // Starts only when not already recording and the SD card is mounted. A failed start shows
        // a toast, and onTouch then sees isRecording as false.
        if (!mRecorder.isRecording()) {
            if (prepareVideoRecorder()) {
                if (!mRecorder.startRecording()) {
                    Toast.makeText(this, "录制失败…", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private boolean prepareVideoRecorder() {
        boolean ok = true;
        if (!FileUtil.isSDCardMounted()) {
            Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
            ok = false;
        }
        return ok;
    }

    /**
     * A cancelled take is deleted; otherwise its path goes to PlayVideoActiviy. If the recorder
     * reports no path, nothing is done.
     */
    private void stopRecord() {
        mRecorder.stopRecording();
        String videoPath = mRecorder.getFilePath();
        if (videoPath != null) {
            if (isCancelRecord) {
                FileUtil.deleteFile(videoPath);
            } else {
                LogUtil.e("videoPath", videoPath);
                startActivity(new Intent(this, PlayVideoActiviy.class).putExtra("file_path", videoPath).putExtra("geek_circle", mGeek));
            }
        }

    }

    /**
     * 触摸录制视频
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dt = new Date();
                downTime = dt.getTime();
                isCancelRecord = false;
                mDownX = event.getX();
                mDownY = event.getY();
                startRecord();
                // Returning false on a press that did not start recording means the later move and
                // release events of this gesture are not delivered here.
                if (!mRecorder.isRecording()) {
                    return false;
                }
                timer.start();
                startAnimator();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRecorder.isRecording()) {
                    float offsetY = event.getY();
                    if ((offsetY - mDownY) < CANCEL_RECORD_OFFSET) {
                        if (!isCancelRecord) {
                            isCancelRecord = true;
                            animator.end();
                            // Cancelling stops the countdown and sets the line back to the full
                            // display width at once.
                            lineView.setLayoutWidth(wm.getDefaultDisplay().getWidth());
                            vertifyView.setText("");
                            timer.cancel();
                        }
                    } else {
                        // Moving back below the offset clears the flag, so a later release keeps
                        // the file.
                        isCancelRecord = false;
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // For example, a press at t and a release at t + 1500 ms give 1500, which is not
                // over 2000, so the take counts as too short.
                dt = new Date();
                upTime = dt.getTime();
                // Holding for more than 2000 ms stops the recording, and the file is kept unless
                // an upward drag cancelled it. A shorter press is marked cancelled, its timer
                // and line are reset, and its recording is stopped and deleted.
                if(upTime-downTime>2000){
                    timer.cancel();
                    animator.end();
                    lineView.setLayoutWidth(wm.getDefaultDisplay().getWidth());
                    stopRecord();
                    LogUtil.e("时间","1");
                }else {
                    isCancelRecord = true;
                    animator.end();
                    lineView.setLayoutWidth(wm.getDefaultDisplay().getWidth());
                    vertifyView.setText("");
                    timer.cancel();
                    stopRecord();
                    LogUtil.e("时间","2");
                }
                break;
        }
        return true;
    }

    /**
     * True when the finger stayed within 10 px on each axis and at least longPressTime has passed
     * since the press. For example, moving 4 px and 6 px over 600 ms with a 500 ms limit counts as
     * a long press.
     */
    static boolean isLongPressed(float lastX, float lastY, float thisX, float thisY, long lastDownTime, long thisEventTime, long longPressTime) {
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;
        if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime) {
            return true;
        }
        return false;
    }

    public static class StartRecordFailCallbackRunnable implements Runnable {

        /**
         * Held weakly so a pending runnable does not keep a finished activity alive; once the
         * activity is collected, run does nothing.
         */
        private WeakReference<NewRecordVideoActivity> mNewRecordVideoActivityWeakReference;

        public StartRecordFailCallbackRunnable(NewRecordVideoActivity activity) {
            mNewRecordVideoActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // Deletes the file of a failed start, if the recorder has a path, and reports the
            // failure.
            NewRecordVideoActivity activity = mNewRecordVideoActivityWeakReference.get();
            if (activity != null) {
                String errorFilePath = activity.mRecorder.getFilePath();
                if (!TextUtils.isEmpty(errorFilePath)) {
                    FileUtil.deleteFile(errorFilePath);
                    Toast.makeText(activity, "Start record failed.", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    public static class StopRecordCallbackRunnable implements Runnable {

        private WeakReference<NewRecordVideoActivity> mNewRecordVideoActivityWeakReference;

        public StopRecordCallbackRunnable(NewRecordVideoActivity activity) {
            mNewRecordVideoActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // Deletes the stopped file only when the take was marked cancelled.
            NewRecordVideoActivity activity = mNewRecordVideoActivityWeakReference.get();
            if (activity != null) {
                String filePath = activity.mRecorder.getFilePath();
                if (!TextUtils.isEmpty(filePath)) {
                    if (activity.isCancelRecord) {
                        FileUtil.deleteFile(filePath);
                    }
                }
            }
        }

    }

    private void startAnimator() {
        // Animates the view's layoutWidth property, through setLayoutWidth, linearly from the
        // measured width to 0 over the same 15000 ms as the timer. For example, a 1080 px line is
        // about 540 px after 7.5 s.
        animator = ObjectAnimator.ofInt(lineView, "layoutWidth", new int[]{width, 0});
        animator.setDuration(15000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
    }
}
