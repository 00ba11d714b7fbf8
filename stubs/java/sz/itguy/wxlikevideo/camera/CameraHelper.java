/* Stand-in for the wxlikevideo sample module (sz.itguy, never published): picks and opens a device camera. */
package sz.itguy.wxlikevideo.camera;

import android.hardware.Camera;

public class CameraHelper {

    private CameraHelper() {
    }

    /** The first back-facing camera, else the first camera, else -1 when the device has none. */
    public static int getDefaultCameraID() {
        int n = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < n; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return i;
        }
        return n > 0 ? 0 : -1;
    }

    /** Opens the camera, or returns null when it is missing or in use. */
    public static Camera getCameraInstance(int cameraId) {
        if (cameraId < 0) return null;
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
