/*
 * Opens a camera through android.hardware.Camera and wraps it in a CameraDescriptor: a
 * non-negative id names the camera, a negative id picks the first back-facing one, falling back to
 * camera 0. Null comes back when the device has no cameras or nothing was opened.
 */
package net.jalmenix.payment.zxing.camera.open;

import android.hardware.Camera;
import android.util.Log;

public final class CameraOpener {

  private static final String logTag = CameraOpener.class.getName();

  private CameraOpener() {}

  public static CameraDescriptor open(int requestedId) {
    int numCameras = Camera.getNumberOfCameras();
    if (numCameras == 0) {
      Log.w(logTag, "No cameras!");
      return null;
    }

    // Any negative id, such as -1, means no specific camera was asked for.
    boolean explicitRequest = requestedId >= 0;

    int index;
    Camera.CameraInfo cameraInfo = null;
    if (explicitRequest) {
      index = requestedId;
      cameraInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(index, cameraInfo);
    } else {
      // Look for the first back-facing camera
      index = 0;
      while (index < numCameras) {
        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(index, cameraInfo);
        // Indexing the enum by CameraInfo.facing relies on BACK and FRONT being declared in the
        // order of the platform constants 0 and 1; with camera 0 front and camera 1 back, the loop
        // stops at index 1.
        if (CameraFacing.values()[cameraInfo.facing] == CameraFacing.BACK) {
          break;
        }
        index++;
      }
    }

    Camera camera;
    if (index < numCameras) {
      Log.i(logTag, "Opening camera #" + index);
      camera = Camera.open(index);
    } else {
      if (explicitRequest) {
        Log.w(logTag, "Requested camera does not exist: " + requestedId);
        camera = null;
      } else {
        Log.i(logTag, "No camera facing " + CameraFacing.BACK + "; returning camera #0");
        camera = Camera.open(0);
        // The loop left cameraInfo describing the last camera checked, so it is reread for camera
        // 0.
        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(0, cameraInfo);
      }
    }

    if (camera == null) {
      return null;
    }
    return new CameraDescriptor(
        index,
        camera,
        CameraFacing.values()[cameraInfo.facing],
        cameraInfo.orientation);
  }

}
