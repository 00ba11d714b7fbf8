/* Stand-in for the wxlikevideo sample module (sz.itguy, never published): records the camera shown in a CameraPreviewView
   to an MPEG-4 file (H.264 + AAC) with MediaRecorder, under the given folder of external storage. */
package sz.itguy.wxlikevideo.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

import sz.itguy.wxlikevideo.views.CameraPreviewView;

public class WXLikeVideoRecorder {

    private static final String TAG = "WXLikeVideoRecorder";

    private final String folder;
    private int outputWidth = 640;
    private int outputHeight = 480;
    private CameraPreviewView previewView;
    private MediaRecorder mediaRecorder;
    private boolean recording;
    private String filePath;

    public WXLikeVideoRecorder(Context context, String folder) {
        this.folder = folder;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setCameraPreviewView(CameraPreviewView previewView) {
        this.previewView = previewView;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean startRecording() {
        if (recording || previewView == null || previewView.getCamera() == null) return false;
        Camera camera = previewView.getCamera();
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        filePath = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            Camera.Size size = closestVideoSize(camera.getParameters());
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(previewView.getCameraId(), info);
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(size.width, size.height);
            mediaRecorder.setVideoEncodingBitRate(size.width * size.height * 3);
            mediaRecorder.setOrientationHint(info.orientation);
            mediaRecorder.setOutputFile(filePath);
            if (previewView.getSurface() != null) mediaRecorder.setPreviewDisplay(previewView.getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start failed", e);
            releaseRecorder(camera);
            new File(filePath).delete();
            return false;
        }
    }

    /** Stops a recording; when nothing usable was written the file is deleted and getFilePath() gives null. */
    public void stopRecording() {
        if (!recording) return;
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop failed", e);
            new File(filePath).delete();
            filePath = null;
        } finally {
            releaseRecorder(previewView.getCamera());
        }
    }

    private void releaseRecorder(Camera camera) {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        try {
            camera.lock();
        } catch (RuntimeException e) {
            Log.e(TAG, "camera lock failed", e);
        }
    }

    private Camera.Size closestVideoSize(Camera.Parameters params) {
        List<Camera.Size> sizes = params.getSupportedVideoSizes();
        if (sizes == null) sizes = params.getSupportedPreviewSizes();
        Camera.Size best = null;
        long target = (long) outputWidth * outputHeight;
        for (Camera.Size s : sizes) {
            if (best == null || Math.abs((long) s.width * s.height - target)
                    < Math.abs((long) best.width * best.height - target)) {
                best = s;
            }
        }
        if (best == null) throw new IllegalStateException("camera reports no sizes");
        return best;
    }
}
