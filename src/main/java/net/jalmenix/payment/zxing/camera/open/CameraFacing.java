package net.jalmenix.payment.zxing.camera.open;

/**
 * Represents the direction a camera faces relative to device screen.
 */
public enum CameraFacing {

  /** The direction that the camera faces is the opposite of the screen. */
  BACK,

  /** The direction that the camera faces is the same as the screen. */
  FRONT

}
