/*
 * Bundles an opened camera with its id, facing and orientation as CameraOpener.open returns them;
 * every field is final and set once.
 */
package net.jalmenix.payment.zxing.camera.open;

import android.hardware.Camera;

/**
 * Encapsulates several bits of information about an open camera.
 */
public final class CameraDescriptor {

  private final int cameraId;
  private final Camera camera;
  private final CameraFacing facing;
  private final int orientation;

  public CameraDescriptor(int cameraId, Camera camera, CameraFacing facing, int orientation) {
    this.cameraId = cameraId;
    this.camera = camera;
    this.facing = facing;
    this.orientation = orientation;
  }

  public Camera getCamera() {
    return camera;
  }

  public CameraFacing getFacing() {
    return facing;
  }

  public int getOrientation() {
    return orientation;
  }

  @Override
  public String toString() {
    // Gives, for example, "Camera #1 : BACK,90" for camera 1 facing back at 90 degrees.
    return "Camera #" + cameraId + " : " + facing + ',' + orientation;
  }

}
