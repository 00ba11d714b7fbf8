package com.selnerex.myzxing.camera.open;

import android.hardware.Camera;

/**
 * Defines interface for how camera is accessed. You can override the implementation with custom behaviors.
 */
public interface OpenCameraInterface {
  Camera open();
}
