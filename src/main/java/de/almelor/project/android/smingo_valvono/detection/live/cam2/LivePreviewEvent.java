/*
 * Carries a live-preview result and a success flag to the preview activity, which subscribes to it
 * and turns it into its activity result.
 */
package de.almelor.project.android.smingo_valvono.detection.live.cam2;

import de.almelor.project.android.smingo_valvono.gson.SO_LivePreviewResult;

public class LivePreviewEvent {

  private SO_LivePreviewResult result;
  private boolean success = false;

  public LivePreviewEvent(SO_LivePreviewResult result) {
    this(result,false);
  }

  public LivePreviewEvent(SO_LivePreviewResult result, boolean success) {
    this.result = result;
    this.success = success;
    if (result != null) {
      // recycle() is called on a non-null result here, at construction; the same reference is
      // still kept and returned by getResult().
      result.recycle();
    }
  }

  public SO_LivePreviewResult getResult() {
    return result;
  }

  public boolean isSuccess() {
    return success;
  }

}
