/*
 * Turns raw orientation-sensor angles into one of four screen orientations and tells a listener
 * only when that orientation changes. onOrientationChanged rounds each angle to the nearest
 * multiple of 90, maps it through a switch and compares it with the last stored value. The public
 * orientation field holds that last value and starts null, so the first known angle always
 * notifies.
 */
package de.almelor.project.android.smingo_valvono.detection.live.cam2;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationListener extends OrientationEventListener{

  /**
   * Zuletzt erkannte Orientierung
   * Enum: REVERSED_LANDSCAPE, LANDSCAPE, PORTRAIT, REVERSED_PORTRAIT
   *
   */
  public Orientation orientation;

  private Listener listener;

  /**
   * Enum: REVERSED_LANDSCAPE, LANDSCAPE, PORTRAIT, REVERSED_PORTRAIT
   */
  public enum Orientation {
    REVERSED_LANDSCAPE, LANDSCAPE, PORTRAIT, REVERSED_PORTRAIT
  }

  private void setupContext(Context context) {
  }

  public OrientationListener(Context context, int delay, Listener listener) {
    super(context, delay);
    setListener(listener);
    setupContext(context);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public void onOrientationChanged(int presentedAngle) {
    // Unknown readings return early, leaving the stored orientation and the listener untouched.
    if (presentedAngle == ORIENTATION_UNKNOWN) {
      return;
    }
      /*
        270
      0 || 180
         90
       */
    int normalizedAngle = roundOrientation(presentedAngle);

    Orientation newOrientation;
    switch(normalizedAngle) {
      case 180:
        newOrientation = Orientation.REVERSED_PORTRAIT;
        break;
      case 270:
        newOrientation = Orientation.REVERSED_LANDSCAPE;
        break;
      case 0:
        newOrientation = Orientation.PORTRAIT;
        break;
      case 90:
        newOrientation = Orientation.LANDSCAPE;
        break;
      // Rounding yields 360 for angles 315 to 359, e.g. 350 gives (395/90)*90 = 360, which lands
      // here and counts as portrait like 0.
      default:
        newOrientation = Orientation.PORTRAIT;
    }
    if (newOrientation != orientation) {
      orientation = newOrientation;
      // The stored orientation is updated even when no listener is set.
      if (listener != null) {
        listener.onOrientation(newOrientation, normalizedAngle);
      }
    }
  }

  /**
   * Wie sich der Sensor dreht wird gerundet
   * Rundungszahl ist 90
   *
   */
  private int roundOrientation(int orientation) {
    // Integer division rounds to the nearest 90: 44 gives 89/90*90 = 0, while 46 gives 91/90*90 =
    // 90.
    return (orientation + 45) / 90 * 90;
  }

  /**
   * Wird bei einem Wechsel der Orientierung benachrichtigt
   *
   */
  public interface Listener {
    /**
     * degree is the rounded angle, one of 0, 90, 180, 270 or 360.
     */
    void onOrientation(Orientation orientation, int degree);
  }
}
