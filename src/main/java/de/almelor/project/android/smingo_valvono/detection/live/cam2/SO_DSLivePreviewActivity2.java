/*
 * Full-screen camera activity that hosts a LivePreviewFragment, configures it from Intent extras
 * and returns the first live-preview result to its caller. onCreate copies the caller's extras
 * into static fields, which the static getters expose to other code. It then sets up the window
 * and orientation and runs init() either at once or after the camera permission is granted. init()
 * reuses or creates the fragment, builds its CameraController and engine from further extras, and
 * shows it. While started, the activity is registered on the shared BUS: a LivePreviewEvent ends
 * it with a JSON result, and the camera failure events just finish it.
 */
package de.almelor.project.android.smingo_valvono.detection.live.cam2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActionBar;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;

import com.commonsware.cwac.cam2.CameraController;
import com.commonsware.cwac.cam2.CameraEngine;
import com.commonsware.cwac.cam2.CameraSelectionCriteria;
import com.commonsware.cwac.cam2.ConfirmationFragment;
import com.commonsware.cwac.cam2.Facing;
import com.commonsware.cwac.cam2.FlashMode;
import com.commonsware.cwac.cam2.FocusMode;
import com.commonsware.cwac.cam2.OrientationLockMode;
import com.commonsware.cwac.cam2.ZoomStyle;
import com.commonsware.cwac.cam2.util.Utils;
import com.google.gson.Gson;

import de.almelor.project.android.smingo_valvono.gson.SO_ValvoNoHelpRectConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SO_DSLivePreviewActivity2 extends BaseActivity {

  /**
   * PHOTO and DOCUMENT are the values of the DocumentDetectionType extra, with PHOTO as default.
   */
  public static final int PHOTO = 111;

  public static final int DOCUMENT = 222;

  public static final String DOCUMENT_DETECTION_TYPE = "DocumentDetectionType";

  /**
   * The EXTRA_ keys are the ones CameraConfigurator writes; this activity reads them from
   * getIntent().
   */
  public static final String EXTRA_FACING = "cwac_cam2_facing";

  public static final String EXTRA_FACING_EXACT_MATCH = "cwac_cam2_facing_exact_match";

  public static final String EXTRA_FLASH_MODES = "cwac_cam2_flash_modes";

  public static final String EXTRA_FOCUS_MODE = "cwac_cam2_focus_mode";

  public static final String EXTRA_UPDATE_MEDIA_STORE = "cwac_cam2_update_media_store";

  public static final String EXTRA_FAIL_IF_NO_PERMISSION = "cwac_cam2_fail_if_no_permission";

  public static final String EXTRA_DEBUG_ENABLED = "cwac_cam2_debug";

  public static final String EXTRA_DEBUG_SAVE_PREVIEW_FRAME = "cwac_cam2_save_preview";

  public static final String EXTRA_UNHANDLED_ERROR_RECEIVER = "cwac_cam2_unhandled_error_receiver";

  public static final String EXTRA_ALLOW_SWITCH_FLASH_MODE = "cwac_cam2_allow_switch_flash_mode";

  public static final String EXTRA_CONFIRM = "cwac_cam2_confirm";

  public static final String EXTRA_CONFIRMATION_QUALITY = "cwac_cam2_confirmation_quality";

  public static final String EXTRA_MIRROR_PREVIEW = "cwac_cam2_mirror_preview";

  @Deprecated
  public static final String EXTRA_FORCE_CLASSIC = "cwac_cam2_force_classic";

  public static final String EXTRA_FORCE_ENGINE = "cwac_cam2_force_engine";

  public static final String EXTRA_ZOOM_STYLE = "cwac_cam2_zoom_style";

  public static final String EXTRA_ORIENTATION_LOCK_MODE = "cwac_cam2_olock_mode";

  public static final String EXTRA_SKIP_ORIENTATION_NORMALIZATION = "cwac_cam2_skip_orientation_normalization";

  /**
   * Key of the JSON-encoded result in the Intent returned to the caller.
   */
  public static final String LIVE_RESULT = "LivePreviewResult";

  /**
   * Request code for requestPermissions; onRequestPermissionsResult doesn't compare it and simply
   * checks the permissions again.
   */
  private static final int REQUEST_PERMS = 13401;

  /**
   * Tag under which the fragment is found again after the activity is recreated.
   */
  protected static final String TAG_CAMERA = LivePreviewFragment.class.getCanonicalName();

  /**
   * A bus instance of its own, separate from EventBus.getDefault(); events must be posted to this
   * instance to reach the subscribers below.
   */
  public static final EventBus BUS = new EventBus();

  private static final String TAG_CONFIRM = ConfirmationFragment.class.getCanonicalName();

  private static final String[] PERMS = {"android.permission.CAMERA"};

  /**
   * These statics are written in onCreate only when the launching Intent has extras, so a launch
   * without extras keeps the values of the previous launch.
   */
  private static boolean allowMultiplePages = true;

  private static boolean autoPhotoTakingEnabled = true;

  private static int autoPhotoTakingDelay = 500;

  private static boolean autoWhiteBalanceDocument = false;

  private static boolean enableLiveDetection = true;

  private static boolean disableSettings = false;

  private static int type = PHOTO;

  private static boolean directlyProcessSingleOutput = false;

  /**
   * minPictureSize and maxPageCount read as 0 when their extras are absent.
   */
  private static long minPictureSize;

  private static int maxPageCount;

  private static SO_ValvoNoHelpRectConfiguration helpRectConfiguration;

  protected LivePreviewFragment cameraFrag;

  /**
   * Document id echoed back as DocumentID in the result Intent.
   */
  private int id = 0;

  /**
   * Passed to the fragment in buildFragment(); onCreate overwrites it with the FrameMask extra,
   * which is null when that key is missing.
   */
  private String frameMask = "";

  public static boolean isAllowMultiplePages() {
    return allowMultiplePages;
  }

  public static boolean isAutoPhotoTakingEnabled() {
    return autoPhotoTakingEnabled;
  }

  public static int getAutoPhotoTakingDelay() {
    return autoPhotoTakingDelay;
  }

  public static boolean isAutoWhiteBalanceDocument() {
    return autoWhiteBalanceDocument;
  }

  public static boolean isEnableLiveDetection() {
    return enableLiveDetection;
  }

  public static boolean isDisableSettings() {
    return disableSettings;
  }

  public static int getType() {
    return type;
  }

  public static boolean isDirectlyProcessSingleOutput() {
    return directlyProcessSingleOutput;
  }

  public static long getMinPictureSize() {
    return minPictureSize;
  }

  public static int getMaxPageCount() {
    return maxPageCount;
  }

  public static SO_ValvoNoHelpRectConfiguration getHelpRectConfiguration() {
    return helpRectConfiguration;
  }

  /**
   * Must run only once the camera permission is held; it is called from onCreate or from
   * onRequestPermissionsResult.
   */
  protected void init() {
    boolean triggerstartcam = false;

    // Prüfen ob neuer CameraFragment erstellt werden muss
    cameraFrag = (LivePreviewFragment) getSupportFragmentManager().findFragmentByTag(TAG_CAMERA);
    // A fragment found by tag survived recreation and is not added again; only a newly built one
    // sets triggerstartcam.
    if (cameraFrag == null) {
      cameraFrag = buildFragment();
      triggerstartcam = true;
    }

    // A new controller is built on every init(), even for a reused fragment, and handed to it
    // below.
    CameraController cameraController = new CameraController(
        (FocusMode) getIntent().getSerializableExtra(EXTRA_FOCUS_MODE),
        (ResultReceiver) getIntent().getParcelableExtra(EXTRA_UNHANDLED_ERROR_RECEIVER),
        getIntent().getBooleanExtra(EXTRA_ALLOW_SWITCH_FLASH_MODE, false),
        isVideo());
    cameraFrag.setCameraController(cameraController);
    cameraFrag.setMirror(getIntent().getBooleanExtra(EXTRA_MIRROR_PREVIEW, false));

    Facing facing = (Facing) getIntent().getSerializableExtra(EXTRA_FACING);
    // Without a facing extra the back camera is chosen.
    if (facing == null) {
      facing = Facing.BACK;
    }
    boolean exactMatch = getIntent().getBooleanExtra(EXTRA_FACING_EXACT_MATCH, false);

    CameraSelectionCriteria.Builder builder = new CameraSelectionCriteria.Builder();
    builder.facing(facing);
    builder.facingExactMatch(exactMatch);

    CameraSelectionCriteria criteria = builder.build();

    // The engine must be set here before getEngine() is used in the next two lines.
    cameraController.setEngine(CameraEngine.buildInstance(this,
        (CameraEngine.ID) getIntent().getSerializableExtra(EXTRA_FORCE_ENGINE)), criteria);
    cameraController.getEngine().setDebug(getIntent().getBooleanExtra(EXTRA_DEBUG_ENABLED, false));
    configEngine(cameraController.getEngine());

    // The fragment is added into the activity's content view only when it was newly built.
    if (triggerstartcam) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(android.R.id.content, cameraFrag, TAG_CAMERA);
      transaction.commit();
    }

    // A fragment that is not visible, e.g. one left hidden, is shown again.
    if (!cameraFrag.isVisible()) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.show(cameraFrag);
      transaction.commit();
    }
  }

  @Override
  protected void logout() {
    super.logout();
  }

  protected boolean isVideo() {
    return false;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * On API 17 and later the first ClipData item wins. Otherwise the "output" extra is used, which
   * is MediaStore.EXTRA_OUTPUT's key as written by setOutputUri. The result is null when neither
   * is set.
   */
  protected Uri getOutputUri() {
    Uri uri = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      ClipData clip = getIntent().getClipData();
      if ((clip != null) && (clip.getItemCount() > 0)) {
        uri = clip.getItemAt(0).getUri();
      }
    }
    return uri == null ? (Uri) getIntent().getParcelableExtra("output") : uri;
  }

  protected LivePreviewFragment buildFragment() {
    // Video quality is read under MediaStore.EXTRA_VIDEO_QUALITY's key, matching
    // CameraConfigurator.setVideoQuality, with MEDIUM (1) as default.
    return LivePreviewFragment.newInstance(getOutputUri(),
        getIntent().getBooleanExtra(EXTRA_UPDATE_MEDIA_STORE, false),
        getIntent().getIntExtra("android.intent.extra.videoQuality", Quality.MEDIUM.getValue()),
        (ZoomStyle) getIntent().getSerializableExtra(EXTRA_ZOOM_STYLE),
        getIntent().getBooleanExtra(EXTRA_FACING_EXACT_MATCH, false),
        getIntent().getBooleanExtra(EXTRA_SKIP_ORIENTATION_NORMALIZATION, false),
        frameMask);
  }

  /**
   * Legt die Debug-Vorschaudatei und die Blitzmodi fest.
   * Wird von init() aufgerufen
   * @param engine CameraEngine
   */
  protected void configEngine(CameraEngine engine) {
    if (getIntent().getBooleanExtra(EXTRA_DEBUG_SAVE_PREVIEW_FRAME, false)) {
      engine.setDebugSavePreviewFile(new File(getExternalCacheDir(), "cam2-preview.jpg"));
    }

    List<FlashMode> flashModes = (List<FlashMode>) getIntent().getSerializableExtra(EXTRA_FLASH_MODES);
    // An empty list replaces a missing extra, so the engine never gets null flash modes.
    engine.setPreferredFlashModes(flashModes == null ? new ArrayList<FlashMode>() : flashModes);
  }

  @TargetApi(Build.VERSION_CODES.M)
  private boolean hasPermission(String perm) {
    // Below runtime permissions every permission counts as granted; checkSelfPermission is only
    // reached on API 23 and up, hence the @TargetApi.
    return !useRuntimePermissions() || (checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED);
  }

  private boolean useRuntimePermissions() {
    // True from API 23 upward.
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
  }

  protected String[] getNeededPermissions() {
    return PERMS;
  }

  /**
   * Wird bei Erstellung des Scanners aufgerufen.
   * Definiert unter anderem auch das Typ: Photo oder Document
   * @param savedInstanceState Bundle
   */
  @Override
  @TargetApi(Build.VERSION_CODES.M)
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent != null) {
      Bundle extras = intent.getExtras();
      if (extras != null) {
        // Type defaults to PHOTO, and the flag defaults below match the field initializers.
        type = extras.getInt(DOCUMENT_DETECTION_TYPE, PHOTO);
        id = extras.getInt("DocumentID", 0);
        allowMultiplePages = extras.getBoolean("AllowMultiplePages", true);
        autoPhotoTakingEnabled = extras.getBoolean("AutoPhotoTaking", true);
        autoPhotoTakingDelay = extras.getInt("AutoPhotoTakingDelay", 500);
        autoWhiteBalanceDocument = extras.getBoolean("AutoWhiteBalanceDocument", false);
        enableLiveDetection = extras.getBoolean("EnableLiveDetection", true);
        disableSettings = extras.getBoolean("DisableSettings", false);
        helpRectConfiguration = (SO_ValvoNoHelpRectConfiguration) extras.getParcelable("HelpRectConfiguration");
        directlyProcessSingleOutput = extras.getBoolean("DirectlyProcessSingleOutput", false);
        minPictureSize = extras.getLong("MinPictureSize");
        maxPageCount = extras.getInt("MaxPageCount");
        frameMask = extras.getString("FrameMask");
      }
    }
    forceDoubleBackPressToExit = false;
    // Uses the same fail flag as CameraConfigurator.build(), which defaults to true.
    Utils.validateEnvironment(this, failIfNoPermissions());
    lockOrientation((OrientationLockMode) getIntent().getSerializableExtra(EXTRA_ORIENTATION_LOCK_MODE));
    // requestFeature has to happen before content is added, which is why this runs in onCreate
    // ahead of init() attaching the fragment.
    if (needsOverlay()) {
      getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
      // From Lollipop on, the action bar's shadow is removed by zero elevation; on older versions
      // the decor's first child is told not to draw instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (getActionBar() != null) {
          getActionBar().setElevation(0.0f);
        }
      } else {
        View root = ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
        if (root != null) {
          root.setWillNotDraw(true);
        }
      }
    } else if (!needsActionBar()) {
      ActionBar ab = getActionBar();
      if (ab != null) {
        ab.hide();
      }
    }
    // There are three outcomes: with everything granted, init() runs now; with a permission
    // missing and the fail flag true (the default), the method throws; otherwise the permission is
    // requested and init() waits for the callback.
    if (useRuntimePermissions()) {
      String[] perms = netPermissions(getNeededPermissions());
      if (perms.length == 0) {
        init();
      } else if (failIfNoPermissions()) {
        throw new IllegalStateException("We lack the necessary permissions!");
      } else {
        requestPermissions(perms, REQUEST_PERMS);
      }
    } else {
      init();
    }
  }

  protected boolean needsOverlay() {
    return true;
  }

  protected boolean needsActionBar() {
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The grant arrays are ignored and permissions are checked again directly; any that are still
    // missing cancel and close the activity.
    String[] perms = netPermissions(getNeededPermissions());
    if (perms.length == 0) {
      init();
    } else {
      setResult(Activity.RESULT_CANCELED);
      finish();
    }
  }

  /**
   * Returns the entries of permsIn not yet granted, in their order; an empty array means init()
   * can run.
   */
  private String[] netPermissions(String[] permsIn) {
    ArrayList<String> permsOut = new ArrayList<String>();
    for (int i = 0; i < permsIn.length; i++) {
      if (!hasPermission(permsIn[i])) {
        permsOut.add(permsIn[i]);
      }
    }
    return permsOut.toArray(new String[permsOut.size()]);
  }

  private boolean failIfNoPermissions() {
    return getIntent().getBooleanExtra(EXTRA_FAIL_IF_NO_PERMISSION, true);
  }

  protected void lockOrientation(OrientationLockMode lock) {
    // No lock, or DEFAULT, fixes the screen to its current orientation, e.g. a phone held upright
    // stays portrait. LANDSCAPE allows both landscape sides by sensor, and every other mode locks
    // portrait.
    if ((lock == null) || (lock == OrientationLockMode.DEFAULT)) {
      int orientation = getResources().getConfiguration().orientation;
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      }
    } else if (lock == OrientationLockMode.LANDSCAPE) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The hardware camera key triggers a capture on key up.
    if (keyCode == KeyEvent.KEYCODE_CAMERA) {
      cameraFrag.onCaptureClicked();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  protected boolean shouldFinishActivityOnTrimMemoryComplete() {
    return true;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering in onStart and unregistering in onStop keeps bus events from reaching a stopped
    // activity.
    BUS.register(this);
  }

  @Override
  public void onStop() {
    BUS.unregister(this);
    if (cameraFrag != null) {
      // A configuration change stops only video recording and keeps the camera; any other stop
      // releases the camera.
      if (isChangingConfigurations()) {
        cameraFrag.forceStopVideoRecording();
      } else {
        cameraFrag.releaseCamera();
      }
    }
    super.onStop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(LivePreviewEvent event) {
    // The result is serialized to JSON with Gson; a null result becomes the string "null".
    Gson gson = new Gson();
    String resultText = gson.toJson(event.getResult());

    Intent returnIntent = new Intent();
    returnIntent.putExtra(LIVE_RESULT, resultText);
    returnIntent.putExtra("DocumentID", id);

    // Success gives result code 1 and failure -1, which is the value of Activity.RESULT_OK, so
    // callers must compare against these numbers.
    if (event.isSuccess())
      setResult(1, returnIntent);
    else
      setResult(-1, returnIntent);
    finish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CameraController.NoSuchCameraEvent event) {
    finish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CameraController.ControllerDestroyedEvent event) {
    finish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CameraEngine.DeepImpactEvent event) {
    finish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CameraEngine.ClosedEvent event) {
    finish();
  }

  /**
   * Builder whose Intent starts this activity; skipConfirmation adds the one extra the base class
   * lacks.
   */
  public static class Builder extends CameraConfigurator<Builder> {

    public Builder(Context context) {
      super(context, SO_DSLivePreviewActivity2.class);
    }

    public Builder skipConfirmation() {
      intent.putExtra(EXTRA_CONFIRM, false);
      return this;
    }
  }

  /**
   * Quali: Low, Medium, High
   */
  public enum Quality {
    /**
     * These int values are what setVideoQuality stores in the Intent and buildFragment reads back.
     */
    LOW(0),
    MEDIUM(1),
    HIGH(2);

    private final int value;

    Quality(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }
}
