package com.selnerex.myzxing.camera.open;

import android.hardware.Camera;

/**
 * A simple proxy for the built-in method of opening the back camera.
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {

  DefaultOpenCameraInterface() {
  }

  @Override
  public Camera open() {
    return Camera.open();
  }

}
