/*
 * Fluent builder that collects camera options as extras on an Intent aimed at a given activity
 * class, then hands that Intent out from build(). Each setter writes one extra, keyed by
 * SO_DSLivePreviewActivity2's constants or MediaStore keys, and returns the builder itself.
 * Setters can therefore be chained in any order, and build() comes last.
 */
package de.almelor.project.android.smingo_valvono.detection.live.cam2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.commonsware.cwac.cam2.CameraEngine;
import com.commonsware.cwac.cam2.Facing;
import com.commonsware.cwac.cam2.FlashMode;
import com.commonsware.cwac.cam2.OrientationLockMode;
import com.commonsware.cwac.cam2.ZoomStyle;
import com.commonsware.cwac.cam2.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the concrete subclass, so the unchecked (T) casts let chained setters keep the subclass
 * type, as SO_DSLivePreviewActivity2.Builder does with CameraConfigurator<Builder>.
 */
public abstract class CameraConfigurator<T extends CameraConfigurator> {

  private final Context context;
  protected final Intent intent;

  public CameraConfigurator(Context context, Class type) {
    // The application context is kept instead of the caller's, so the builder holds no activity;
    // only build() uses it.
    this.context = context.getApplicationContext();
    intent = new Intent(context, type);
  }

  public T allowSwitchFlashMode() {
    intent.putExtra(SO_DSLivePreviewActivity2.EXTRA_ALLOW_SWITCH_FLASH_MODE, true);
    return (T)this;
  }

  public Intent build() {
    // Checks the environment before the Intent is returned; the fail flag is true unless an extra
    // has set it to false.
    Utils.validateEnvironment(context, intent.getBooleanExtra(SO_DSLivePreviewActivity2.EXTRA_FAIL_IF_NO_PERMISSION, true));
    return (intent);
  }
  public T setFacing(Facing facing) {
    intent.putExtra(SO_DSLivePreviewActivity2.EXTRA_FACING, facing);
    return (T)this;
  }
  public T setFlashModes(List<FlashMode> flashModes) {
    // Copied into an ArrayList because an Intent extra needs a Serializable, which the List
    // interface alone is not.
    intent.putExtra(SO_DSLivePreviewActivity2.EXTRA_FLASH_MODES, new ArrayList<FlashMode>(flashModes));
    return (T)this;
  }
  public T setForceEngine(CameraEngine.ID forceEngine) {
    intent.putExtra(SO_DSLivePreviewActivity2.EXTRA_FORCE_ENGINE, forceEngine);
    return (T)this;
  }
  public T setOrientationLock(OrientationLockMode lockMode) {
    intent.putExtra(SO_DSLivePreviewActivity2.EXTRA_ORIENTATION_LOCK_MODE, lockMode);
    return (T)this;
  }
  public T setVideoQuality(SO_DSLivePreviewActivity2.Quality quality) {
    // Stores the enum's int, e.g. MEDIUM as 1; the activity reads it back under the same key, with
    // MEDIUM as default.
    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality.getValue());

    return (T)this;
  }
  public T setOutputUri(Uri outputUri) {
    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

    return (T)this;
  }
  public T setOutput(File output) {
    setOutputUri(Uri.fromFile(output));

    return (T)this;
  }
  public T setZoomStyle(ZoomStyle zoomStyle) {
    intent.putExtra(SO_DSLivePreviewActivity2.EXTRA_ZOOM_STYLE, zoomStyle);

    return (T)this;
  }
}
