package com.google.zxing.client.android.camera;

import android.graphics.Bitmap;

/**
 * Stands in for the camera of the scan screen (a device): it shows the scan screen the picture it
 * was pointed at, with point(), until another one is given.
 */
public final class StandInCamera {

  private static Bitmap picture;

  private StandInCamera() {
  }

  public static void point(Bitmap seen) {
    picture = seen;
  }

  public static Bitmap takePicture() {
    return picture;
  }
}
