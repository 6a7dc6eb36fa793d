/*
 * Runs the camera screen of a document capture flow. It builds the preview UI, passes button, zoom
 * and settings taps to a DocumentLiveController, and reacts to EventBus events that report preview
 * size, new thumbnails, detection state and file names. A shutter tap sets the capturing flag and
 * disables detection; a ScanFlag event sets detection and clears the flag, and each ScanThumbnail
 * event updates the page counter and thumbnail. Captured pages live in the hosting
 * SO_DSLivePreviewActivity's result list: tapping the thumbnail spreads them into a draggable
 * strip, and the next shutter, done, cancel or EmptyScanModel event collapses the strip and writes
 * its order back to the activity. The camera is opened in onResume and setupEventBusAndToolbar and
 * released on pause, stop and destroy.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.base.ValvoNoBaseFragment;
import de.almelor.project.android.smingo_valvono.detection.gridview.SO_DraggableLayout;
import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;
import de.almelor.project.android.smingo_valvono.gson.SO_ValvoNoHelpRectConfiguration;
import de.almelor.project.android.smingo_valvono.gson.SO_LivePreviewResult;

import app.resources3.ColorRes;
import app.valvono.DrawableResources;
import app.valvono.LayoutResources;
import app.resources3.StringResources;
import app.resources3.ViewIds;

import app.valvono.model.EmptyScanModel;
import app.valvono.model.CameraPreviewSizeEvent;
import app.valvono.model.ScanFlag;
import app.valvono.model.ScanLabel;
import app.valvono.model.ScanThumbnail;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The hosting activity must implement PreviewFinishedListener, or onAttach throws. The camera
 * controller, wiring and result handling only work when the host is an SO_DSLivePreviewActivity,
 * because onCreate, showResultList and setResultList check for that type before reading or writing
 * its file name and result list.
 */
public class SO_DSLivePreviewFragment extends ValvoNoBaseFragment {
    /**
     * Set in onAttach from the host activity. The done button reports false and the cancel button
     * reports true.
     */
    private PreviewFinishedListener previewFinishedListener;
    /**
     * Stays null when the host is not an SO_DSLivePreviewActivity or when construction throws. In
     * that case onCreateView wires no buttons, and onResume and setupEventBusAndToolbar skip
     * opening the camera.
     */
    private DocumentLiveController cameraController;
    private ImageButton liveDetectionButton;
    private ImageButton rasterButton;
    private ImageButton flashButton;
    private ImageButton scaleButton;
    private ImageView thumbImage;
    /**
     * Found in initSettingsButtons. It is shown with its grid enabled only for type 222, otherwise
     * hidden; the raster button toggles it.
     */
    private SO_GridView gridView;
    /**
     * A new LevelView is created and added to the gyroscope layout each time initSettingsButtons
     * runs. It is started only while visible and stopped when the scale button hides it.
     */
    private LevelView gyroscopeView;
    private RelativeLayout thumbContainer;
    private TextView imageCountText;
    /**
     * The strip of captured pages, assigned on the first showResultList. Its visibility is the
     * switch every handler checks: when visible, results are shown and reordered here; when gone,
     * only the single thumbnail and counter are shown.
     */
    private SO_DraggableLayout orderLayout;
    private ProgressBar thumbProgressBar;
    /**
     * Fetched in onCreateView before initSettingsButtons runs, because the LevelView built there
     * needs it.
     */
    private SensorManager sensorManager;
    private ViewGroup settingsLayout;

    private void resetPreviewState() {
    }

    private void refreshPreviewState() {
    }

    /**
     * Counts finished collapse animations from setResultList. Once it reaches the strip's child
     * count, the strip is hidden.
     */
    private int animationEndCount = 0;
    /**
     * Pages taken in this session. A ScanThumbnail event with no quality adds one and each delete
     * tap in the strip subtracts one. Because the instance is retained, the count survives view
     * recreation and is written back into the counter text in onCreateView.
     */
    private int imageCount = 0;
    /**
     * The last flash mode returned by the controller. The flash button reads it to choose the
     * icon: 0 auto, 1 on, 2 off, anything else auto.
     */
    private int flashMode = 0;

    /**
     * True from a shutter tap until a ScanFlag event or stopCameraPreview. While true, further
     * shutter taps and taps on the thumbnail are ignored.
     */
    private boolean capturing = false;

    /**
     * This and the next three overrides opt out of the base fragment's toolbar, swipe refresh,
     * scrollable view and menu. onCreateView also hides any toolbar the base still provides.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return null;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A RuntimeException from building the controller is treated as a camera failure: the user
        // sees a toast and the screen is left through onBackPressed, with cameraController still
        // null.
        try {
            if (getActivity() != null && (getActivity() instanceof SO_DSLivePreviewActivity)) {
                cameraController = new DocumentLiveController(getActivity(), ((SO_DSLivePreviewActivity) getActivity()).getFileName());
            }
        } catch (RuntimeException e) {
            Toast.makeText(getActivity(), StringResources.STR_ErrorOpenCamera, Toast.LENGTH_LONG).show();
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }

        // Retaining the instance keeps cameraController, imageCount and flashMode across
        // configuration changes, while the views are rebuilt in onCreateView.
        setRetainInstance(true);
    }

    /**
     * This method creates the Views itself.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The base class supplies rootView and contentContainer. When contentContainer is null,
        // nothing is inflated or wired and the bare root is returned.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (contentContainer != null) {
            inflater.inflate(LayoutResources.fragment_ds_livepreview, contentContainer, true);

            if (getToolbar() != null) {
                getToolbar().setVisibility(View.GONE);
            }

            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

            // All button and settings wiring depends on a working controller. Without one, the
            // inflated layout stays inert.
            if (cameraController != null && rootView != null) {
                Toolbar buttonToolbar = rootView.findViewById(ViewIds.livePreviewButtonContainerToolbar);

                if (buttonToolbar != null) {
                    // Raised above the preview and overlays so the button bar stays visible and
                    // can be tapped.
                    buttonToolbar.bringToFront();
                    buttonToolbar.setBackgroundColor(SO_DetectionActivity.getPrimaryColor(getActivity()));
                    buttonToolbar.setContentInsetsAbsolute(0, 0);
                }

                RelativeLayout executeAction = rootView.findViewById(ViewIds.livePreviewExecuteAction);

                if (executeAction != null) {
                    ImageView buttonView = executeAction.findViewById(ViewIds.livePreviewExecuteActionButton);

                    if (buttonView != null) {
                        // Below API 16 only setBackgroundDrawable exists. The same split is
                        // repeated for every button background in this class.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            buttonView.setBackgroundDrawable(LayoutHelper.colorizeIcon(getResources().getDrawable(DrawableResources.default_ds_camera), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                        } else {
                            buttonView.setBackground(LayoutHelper.colorizeIcon(getResources().getDrawable(DrawableResources.default_ds_camera), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                        }
                    }

                    executeAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collapses an open result strip first, so its current order is saved
                            // before the capture starts.
                            clearResultSelection();

                            // Blocks a second capture while one is pending.
                            if (!capturing) {
                                if (thumbProgressBar != null) {
                                    thumbProgressBar.setVisibility(View.VISIBLE);
                                }

                                capturing = true;
                                // The handler only disables detection. The flag set above stays
                                // set until onLivePreviewEvent or stopCameraPreview clears it.
                                cameraController.disableDetection();
                            }
                        }
                    });
                }

                RelativeLayout doneAction = rootView.findViewById(ViewIds.livePreviewDone);

                if (doneAction != null) {
                    ImageView buttonView = doneAction.findViewById(ViewIds.livePreviewDoneButton);

                    if (buttonView != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            buttonView.setBackgroundDrawable(LayoutHelper.colorizeIcon(getResources().getDrawable(DrawableResources.default_ds_done_livepreview), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                        } else {
                            buttonView.setBackground(LayoutHelper.colorizeIcon(getResources().getDrawable(DrawableResources.default_ds_done_livepreview), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                        }
                    }

                    doneAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving the strip order to the activity before notifying the listener
                            // makes the result list final when the host handles done or cancel.
                            clearResultSelection();

                            if (previewFinishedListener != null) {
                                previewFinishedListener.onPreviewFinished(false);
                            }
                        }
                    });
                }

                RelativeLayout cancelAction = rootView.findViewById(ViewIds.livePreviewCancel);

                if (cancelAction != null) {
                    ImageView buttonView = cancelAction.findViewById(ViewIds.livePreviewCancelButton);

                    if (buttonView != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            buttonView.setBackgroundDrawable(LayoutHelper.colorizeIcon(getResources().getDrawable(DrawableResources.default_ds_cancel_livepreview), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                        } else {
                            buttonView.setBackground(LayoutHelper.colorizeIcon(getResources().getDrawable(DrawableResources.default_ds_cancel_livepreview), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                        }
                    }

                    cancelAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearResultSelection();

                            if (previewFinishedListener != null) {
                                previewFinishedListener.onPreviewFinished(true);
                            }
                        }
                    });
                }

                // The zoom bar is shown and wired only when zooming is enabled. Otherwise it keeps
                // its layout visibility and is never read.
                if (SO_DetectionActivity.isEnableZooming()) {
                    rootView.findViewById(ViewIds.livePreviewZoomBarLayout).setVisibility(View.VISIBLE);

                    SO_VerticalSeekBar zoomSeekBar = rootView.findViewById(ViewIds.livePreviewZoomBar);
                    // The seek bar range is 0 to the controller's maximum, and each progress value
                    // is passed directly to setZoom. For example, with a maximum of 30, the middle
                    // of the bar requests zoom 15.
                    zoomSeekBar.setMax(cameraController.getMaxZoom2());
                    zoomSeekBar.setProgress(0);

                    zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            cameraController.setZoom(progress);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Do nothing
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Do nothing
                        }
                    });
                }

                LinearLayout parentLayout = rootView.findViewById(ViewIds.livePreviewSettingsParentLayout);

                if (parentLayout != null) {
                    // On API 16 and up, the CHANGING transition animates the parent when the
                    // settings panel's visibility flips. That is why the settings button below
                    // only animates by hand on older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        parentLayout.setLayoutTransition(new LayoutTransition());
                        parentLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                    }

                    if (SO_DSLivePreviewActivity.isDisableSettings()) {
                        parentLayout.setVisibility(View.GONE);
                    }
                }

                settingsLayout = rootView.findViewById(ViewIds.livePreviewSettingsLayout);
                settingsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Consume click events on the settings panel
                    }
                });

                // Runs after settingsLayout and sensorManager are set, because the LevelView built
                // inside needs the sensor manager.
                initSettingsButtons();

                ImageButton settingsButton = rootView.findViewById(ViewIds.livePreviewSettings);

                if (settingsButton != null) {
                    settingsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (settingsLayout != null) {
                                // Each tap toggles the settings panel. Before API 16 the panel is
                                // animated by hand; from API 16 a plain visibility change is
                                // animated by the parent's LayoutTransition.
                                if (settingsLayout.getVisibility() == View.VISIBLE) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        // Slides the panel right by its own width while fading it
                                        // out, and marks it GONE only when the animation ends so
                                        // it stays visible while moving.
                                        settingsLayout.animate().translationX(settingsLayout.getWidth()).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);

                                                settingsLayout.setVisibility(View.GONE);
                                            }
                                        });
                                    } else {
                                        settingsLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    settingsLayout.setVisibility(View.VISIBLE);

                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        // The panel starts transparent and, after a previous hide,
                                        // offset by its width. It slides back to 0 while fading
                                        // in.
                                        settingsLayout.setAlpha(0.0f);
                                        settingsLayout.animate().translationX(0.0f).alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }

                // Shows the retained count, so a recreated view shows the pages already taken.
                imageCountText = rootView.findViewById(ViewIds.livePreviewImageCount);
                if (imageCountText != null) {
                    imageCountText.setText(Integer.toString(imageCount));
                }

                thumbImage = rootView.findViewById(ViewIds.livePreviewImageThumb);

                thumbContainer = rootView.findViewById(ViewIds.livePreviewImageThumbContainer);

                if (thumbContainer != null) {
                    // The page thumbnail exists only in multi-page mode. onUpdateThumbImageEvent
                    // and setResultList repeat this check before showing it.
                    thumbContainer.setVisibility(SO_DSLivePreviewActivity.isAllowMultiplePages() ? View.VISIBLE : View.GONE);

                    thumbContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The strip is not opened while a capture is pending.
                            if (!capturing) {
                                showResultList();
                            }
                        }
                    });
                }

                thumbProgressBar = rootView.findViewById(ViewIds.livePreviewImageThumbProgressbar);

                if (SO_DetectionActivity.isCameraSwitchEnable()) {
                    ImageView cameraSwitch = rootView.findViewById(ViewIds.livePreviewCameraSwitchButton);

                    cameraSwitch.setVisibility(View.VISIBLE);

                    // Shown and wired only when camera switching is enabled in
                    // SO_DetectionActivity.
                    cameraSwitch.setOnClickListener(v -> cameraController.switchCamera());
                }

                refreshPreviewState();
            }
        }

        return rootView;
    }

    /**
     * Decodes in two passes: the first reads only the image bounds, the second decodes with a
     * sample size for a 50 by 50 target. This avoids loading a full-size photo for a small
     * thumbnail. Nothing is done when thumbImage is null.
     */
    private void loadThumbnail(String path) {
        if (thumbImage != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, options);

            int width = options.outWidth;
            int height = options.outHeight;

            options.inJustDecodeBounds = false;
            options.inSampleSize = ValvoNoUtils.calculateInSampleSize(width, height, 50, 50);

            thumbImage.setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
    }

    /**
     * Replaces the single thumbnail with the strip, building one view per page from the activity's
     * result list and sliding each view into place.
     */
    private void showResultList() {
        if (thumbContainer != null) {
            thumbContainer.setVisibility(View.GONE);
        }

        if (orderLayout != null) {
            // Clears any previous strip so that opening it again does not stack duplicate page
            // views.
            orderLayout.removeAllViewsInLayout();
        }

        orderLayout = rootView.findViewById(ViewIds.livePreviewOrderLayout);
        orderLayout.setBackgroundColor(getResources().getColor(ColorRes.transparentBackgroundColor));
        orderLayout.setVisibility(View.VISIBLE);

        if (getActivity() != null && (getActivity() instanceof SO_DSLivePreviewActivity)) {
            // The index passed on is one-based. addResultView stores index minus one as the delete
            // tag and uses index for the slide-in offset.
            int i = 0;
            for (SO_LivePreviewResult.SO_LivePreviewResultItem item : ((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult()) {
                i++;

                addResultView(item, i, true);
            }
        }
    }

    /**
     * Called on pause, stop and destroy, so it can run up to three times as the fragment goes
     * down. The camera is opened again in onResume.
     */
    private void stopCameraPreview() {
        if (cameraController != null) {
            cameraController.releaseCamera();
        }
        // A capture still pending ends with the released camera.
        capturing = false;

        resetPreviewState();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (cameraController != null) {
            // The camera is opened before its container is attached to the preview frame.
            cameraController.openDefaultCamera();

            refreshPreviewState();

            FrameLayout previewFrame = rootView.findViewById(ViewIds.cameraPreview);

            // Clearing the frame first keeps a single camera container in it whenever this runs
            // again, here or in setupEventBusAndToolbar.
            previewFrame.removeAllViews();
            previewFrame.addView(cameraController.getContainer());
        }

        refreshPreviewState();

        // Replays the activity's saved results into the counter and thumbnail, or into the strip
        // if it is visible. Nothing is replayed when the list is empty.
        if (getActivity() != null && (getActivity() instanceof SO_DSLivePreviewActivity) && ((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult() != null && ((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult().size() > 0) {
            setResultList(((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopCameraPreview();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopCameraPreview();
    }

    @Override
    public void onPause() {
        super.onPause();

        stopCameraPreview();
    }

    @Override
    protected void onRefresh() {
        // Do nothing
    }

    /**
     * Rebuilds the help rectangle overlay when the preview size changes. This happens only when a
     * configuration exists and, for type 222, document help is enabled, or, for type 111, photo
     * help is enabled.
     */
    @Subscribe
    public void onCameraPreviewSizeChangedEvent(CameraPreviewSizeEvent event) {
        if (SO_DSLivePreviewActivity.getHelpRectConfiguration() != null && ((SO_DSLivePreviewActivity.getType() == 222 && SO_DSLivePreviewActivity.getHelpRectConfiguration().isDocumentEnabled()) || (SO_DSLivePreviewActivity.getType() == 111 && SO_DSLivePreviewActivity.getHelpRectConfiguration().isPhotoEnabled()))) {
            RelativeLayout rectContainer = rootView.findViewById(ViewIds.livePreviewRectViewContainer);

            if (rectContainer != null) {
                rectContainer.removeAllViewsInLayout();

                RelativeLayout centerContainer = new RelativeLayout(getActivity());
                centerContainer.setId(ViewIds.fragment_livepreview_centercontainer);

                // Starts from the size in the event, but uses the measured size of the view
                // container whenever that container is found.
                int viewWidth = event.getWidth();
                int viewHeight = event.getHeight();

                ViewGroup baseLayout = rootView;

                if (baseLayout != null) {
                    RelativeLayout viewContainer = baseLayout.findViewById(ViewIds.livePreviewViewContainer);

                    if (viewContainer != null) {
                        viewWidth = viewContainer.getWidth();
                        viewHeight = viewContainer.getHeight();
                    }
                }

                // The configuration sizes the clear center area from both the preview size and the
                // view size, and the rule centers it in the container.
                RelativeLayout.LayoutParams centerLayoutParams = SO_DSLivePreviewActivity.getHelpRectConfiguration().getCenterContainerLayoutParams(getActivity(), event.getWidth(), event.getHeight(), viewWidth, viewHeight);
                centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                // The four mask panels refer to the center container's id before it is added.
                // RelativeLayout resolves these rules at layout time, so the order of adding only
                // affects drawing order, with the center added last.
                addMaskContainers(SO_DSLivePreviewActivity.getHelpRectConfiguration(), centerContainer, rectContainer);

                rectContainer.addView(centerContainer, centerLayoutParams);
            }
        }
    }

    /**
     * Surrounds the center container with four panels in the configured outside color, leaving the
     * center uncovered. Top and bottom span the full width above and below the center; left and
     * right fill the gap between them on either side. Then the configuration's frame mask image is
     * loaded into the mask view.
     */
    protected void addMaskContainers(SO_ValvoNoHelpRectConfiguration configuration, RelativeLayout centerContainer, RelativeLayout rectContainer) {
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout topContainer = new RelativeLayout(getActivity());
        topContainer.setId(ViewIds.fragment_livepreview_topcontainer);
        topContainer.setBackgroundColor(configuration.getOutsideRectColor());
        topParams.addRule(RelativeLayout.ABOVE, centerContainer.getId());
        rectContainer.addView(topContainer, topParams);

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout bottomContainer = new RelativeLayout(getActivity());
        bottomContainer.setId(ViewIds.fragment_livepreview_bottomcontainer);
        bottomContainer.setBackgroundColor(configuration.getOutsideRectColor());
        bottomParams.addRule(RelativeLayout.BELOW, centerContainer.getId());
        rectContainer.addView(bottomContainer, bottomParams);

        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout leftContainer = new RelativeLayout(getActivity());
        leftContainer.setId(ViewIds.fragment_livepreview_leftcontainer);
        leftContainer.setBackgroundColor(configuration.getOutsideRectColor());
        leftParams.addRule(RelativeLayout.LEFT_OF, centerContainer.getId());
        // Bounded by the top and bottom panels, so the side panels only cover the center's band
        // and do not overlap the top and bottom panels.
        leftParams.addRule(RelativeLayout.ABOVE, bottomContainer.getId());
        leftParams.addRule(RelativeLayout.BELOW, topContainer.getId());
        rectContainer.addView(leftContainer, leftParams);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout rightContainer = new RelativeLayout(getActivity());
        rightContainer.setId(ViewIds.fragment_livepreview_rightcontainer);
        rightContainer.setBackgroundColor(configuration.getOutsideRectColor());
        rightParams.addRule(RelativeLayout.RIGHT_OF, centerContainer.getId());
        rightParams.addRule(RelativeLayout.ABOVE, bottomContainer.getId());
        rightParams.addRule(RelativeLayout.BELOW, topContainer.getId());
        rectContainer.addView(rightContainer, rightParams);

        MaskLayout maskLayout = rootView.findViewById(ViewIds.livePreviewMask);

        // Picasso loads the image asynchronously, so the mask may appear after the colored panels.
        Picasso.with(getActivity()).load(configuration.getFrameMask()).into(maskLayout);
    }

    /**
     * Repeats onResume's camera start and result replay, so that once the base sets up the event
     * bus the preview and results are in place.
     */
    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();

        if (cameraController != null) {
            cameraController.openDefaultCamera();

            refreshPreviewState();

            FrameLayout previewFrame = rootView.findViewById(ViewIds.cameraPreview);

            previewFrame.removeAllViews();
            previewFrame.addView(cameraController.getContainer());
        }

        refreshPreviewState();

        if (getActivity() != null && (getActivity() instanceof SO_DSLivePreviewActivity) && ((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult() != null && ((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult().size() > 0) {
            setResultList(((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult());
        }
    }

    /**
     * Any EmptyScanModel event collapses an open strip and saves its order.
     */
    @Subscribe
    public void onCameraAutoFocusEvent(final EmptyScanModel event) {
        clearResultSelection();
    }

    /**
     * Delivered on the main thread because it changes views. A ScanThumbnail with no quality
     * counts as a new page; one with a quality only replaces the thumbnail image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateThumbImageEvent(final ScanThumbnail thumb) {
        if (thumb.getQuality() == null) {
            // Counted before the strip or thumbnail is updated, so the counter text set below
            // already includes the new page.
            imageCount++;

            // With the strip open, it is rebuilt from the activity's list without the slide-in
            // animation. The strip must stay in place while pages arrive.
            if (orderLayout != null && orderLayout.getVisibility() == View.VISIBLE) {
                orderLayout.removeAllViewsInLayout();
                if (getActivity() != null && (getActivity() instanceof SO_DSLivePreviewActivity)) {
                    int i = 0;
                    for (SO_LivePreviewResult.SO_LivePreviewResultItem item : ((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult()) {
                        i++;

                        addResultView(item, i, false);
                    }
                }
            } else {
                // With the strip closed, the thumbnail container appears from the first page on,
                // but only in multi-page mode.
                if (imageCount >= 1 && SO_DSLivePreviewActivity.isAllowMultiplePages()) {
                    if (thumbContainer != null) {
                        thumbContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (imageCountText != null) {
                imageCountText.setText(Integer.toString(imageCount));
            }

            // A bitmap carried in the event is used directly. Otherwise the thumbnail is decoded
            // from the file named by the event.
            if (thumb.getBitmap() != null) {
                thumbImage.setImageBitmap(thumb.getBitmap());
            } else {
                loadThumbnail(thumb.getName());
            }
        } else if (imageCount <= thumb.getQuality().intValue()) {
            if (thumb.getBitmap() != null) {
                thumbImage.setImageBitmap(thumb.getBitmap());
            } else if (thumb.getName() != null) {
                loadThumbnail(thumb.getName());
            }
        }

        if (thumbProgressBar != null) {
            // The capture spinner is hidden when the rotation value is 0 or does not exceed
            // imageCount. For example, rotation 2 hides it once the count is 2 or more.
            if (thumb.getRotation().intValue() == 0 || thumb.getRotation().intValue() <= imageCount) {
                thumbProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the event's detection flag and ends the pending capture, which enables the shutter
     * and thumbnail taps again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivePreviewEvent(final ScanFlag scanFlag) {
        cameraController.setDetectionEnabled(scanFlag.getEnabled());

        resetPreviewState();

        capturing = false;
    }

    /**
     * Passes a non-null label to the controller as its file path. With no thread mode given,
     * EventBus runs this on the posting thread.
     */
    @Subscribe
    public void onUpdateFileNameEvent(final ScanLabel label) {
        if (label.getLabel() != null && cameraController != null) {
            cameraController.setFilePath2(label.getLabel());
        }
    }

    /**
     * Sets up the settings buttons of this Fragment.
     */
    private void initSettingsButtons() {
        // All settings buttons are optional in the layout and skipped when missing. The grid view
        // and gyroscope layout are used without a check, and their setup depends on the activity
        // type.
        if (rootView != null) {
            liveDetectionButton = rootView.findViewById(ViewIds.livePreviewSettingsLiveDetection);

            if (liveDetectionButton != null) {
                if (SO_DSLivePreviewActivity.isEnableLiveDetection()) {
                    liveDetectionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cameraController != null) {
                                // The overlay flag is flipped first and then read back, so the
                                // icon always matches the controller's state after the tap.
                                cameraController.setOverlayVisible(!cameraController.isOverlayVisible());

                                Drawable buttonBackground;

                                if (cameraController.isOverlayVisible()) {
                                    buttonBackground = getResources().getDrawable(DrawableResources.default_ds_edgedetection_on);
                                } else {
                                    buttonBackground = getResources().getDrawable(DrawableResources.default_ds_edgedetection_off);
                                }

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    liveDetectionButton.setBackgroundDrawable(buttonBackground);
                                } else {
                                    liveDetectionButton.setBackground(buttonBackground);
                                }
                            }
                        }
                    });
                } else {
                    // When live detection is disabled, the button is hidden and no listener is
                    // attached.
                    liveDetectionButton.setVisibility(View.GONE);
                }
            }

            rasterButton = rootView.findViewById(ViewIds.livePreviewSettingsRaster);

            if (rasterButton != null) {
                // The listener reads gridView, which is assigned further down in this method. Taps
                // can only arrive after the method has finished, so by then the field is set.
                rasterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridView != null) {
                            gridView.setIsGridEnabled(!gridView.isGridEnabled());

                            Drawable buttonBackground;

                            if (gridView.isGridEnabled()) {
                                buttonBackground = getResources().getDrawable(DrawableResources.default_ds_grid_on);
                            } else {
                                buttonBackground = getResources().getDrawable(DrawableResources.default_ds_grid_off);
                            }

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                rasterButton.setBackgroundDrawable(buttonBackground);
                            } else {
                                rasterButton.setBackground(buttonBackground);
                            }
                        }
                    }
                });
            }

            flashButton = rootView.findViewById(ViewIds.livePreviewSettingsFlash);

            if (flashButton != null) {
                flashButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggle to next flashmode
                        flashMode = cameraController.setFlashMode(++flashMode);

                        Drawable buttonBackground;

                        // flashMode holds what the controller returned for the incremented
                        // request, not the request itself, so the controller decides which mode
                        // follows. For example, from mode 1 the request is 2, and the icon shows
                        // whatever mode comes back.
                        switch (flashMode) {
                            case 0:
                                buttonBackground = getResources().getDrawable(DrawableResources.default_ds_flash_auto);
                                break;
                            case 1:
                                buttonBackground = getResources().getDrawable(DrawableResources.default_ds_flash_on);
                                break;
                            case 2:
                                buttonBackground = getResources().getDrawable(DrawableResources.default_ds_flash_off);
                                break;
                            default:
                                buttonBackground = getResources().getDrawable(DrawableResources.default_ds_flash_auto);
                                break;
                        }

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            flashButton.setBackgroundDrawable(buttonBackground);
                        } else {
                            flashButton.setBackground(buttonBackground);
                        }
                    }
                });
            }

            scaleButton = rootView.findViewById(ViewIds.livePreviewSettingsScale);

            if (scaleButton != null) {
                scaleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gyroscopeView != null) {
                            Drawable buttonBackground;

                            // Visibility drives the toggle: a hidden level view is shown and
                            // started, a visible one is hidden and stopped, so its sensor work
                            // only runs while it is on screen.
                            if (gyroscopeView.getVisibility() == View.GONE) {
                                gyroscopeView.setVisibility(View.VISIBLE);
                                gyroscopeView.start();

                                buttonBackground = getResources().getDrawable(DrawableResources.default_ds_scale_on);
                            } else {
                                gyroscopeView.setVisibility(View.GONE);
                                gyroscopeView.stop();

                                buttonBackground = getResources().getDrawable(DrawableResources.default_ds_scale_off);
                            }

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                scaleButton.setBackgroundDrawable(buttonBackground);
                            } else {
                                scaleButton.setBackground(buttonBackground);
                            }
                        }
                    }
                });
            }

            gridView = rootView.findViewById(ViewIds.livePreviewRasterGridView);

            // Only type 222 shows the grid, and it starts enabled. For other types the grid view
            // is hidden, though the raster button can still toggle its flag.
            if (SO_DSLivePreviewActivity.getType() == 222) {
                gridView.setIsGridEnabled(true);
            } else {
                gridView.setVisibility(View.GONE);
            }

            RelativeLayout gyroscopeLayout = rootView.findViewById(ViewIds.livePreviewGyroscopeLayout);

            // Built with the sensor manager fetched in onCreateView. It starts running right away
            // only for type 222.
            gyroscopeView = new LevelView(getActivity(), sensorManager);

            if (SO_DSLivePreviewActivity.getType() == 222) {
                gyroscopeView.setVisibility(View.VISIBLE);
                gyroscopeView.start();
            } else {
                gyroscopeView.setVisibility(View.GONE);
            }

            gyroscopeLayout.addView(gyroscopeView);
        }
    }

    /**
     * Collapses the strip only when it is open. The empty list is refilled from the strip's
     * children in setResultList, so the result is the strip's current order, not an empty
     * selection.
     */
    private void clearResultSelection() {
        if (orderLayout != null && orderLayout.getVisibility() == View.VISIBLE) {
            setResultList(new ArrayList<>());
        }
    }

    /**
     * When the strip is open and has children, the given list is cleared and refilled with the
     * page items tagged on the children, in on-screen order. That order is stored in the activity
     * and the children slide left and shrink before the strip hides. Whether or not the strip is
     * open, the thumbnail container, counter and thumbnail are then refreshed from the list.
     */
    private void setResultList(final List<SO_LivePreviewResult.SO_LivePreviewResultItem> resultList) {
        if (orderLayout != null && orderLayout.getVisibility() == View.VISIBLE) {
            if (orderLayout.getChildCount() > 0) {
                // The caller's list is emptied in place. When onResume passes the activity's own
                // list, that same object is rebuilt.
                resultList.clear();

                float distance = DisplayUtils.dpToPx(95, getActivity());

                for (int i = 0; i < orderLayout.getChildCount(); i++) {
                    View child = orderLayout.getChildAt(i);

                    if (child != null) {
                        int lastChildIndex = orderLayout.getChildCount() - 1;

                        child.setTranslationX(0.0f);
                        // Child i slides to minus i times 95 dp and shrinks to 70 percent. For
                        // example, the third child, with i equal to 2, ends at minus 190 dp, which
                        // stacks the pages back toward the thumbnail.
                        child.animate().translationX(-((i - 1) + 1) * distance).scaleX(0.7f).scaleY(0.7f).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                animationEndCount++;

                                // The strip is hidden only after the count of finished animations
                                // reaches the number of children.
                                if (animationEndCount >= orderLayout.getChildCount()) {
                                    orderLayout.setVisibility(View.GONE);
                                }
                            }
                        });

                        // Reading the tags in child order captures any reordering done by dragging
                        // in the strip.
                        resultList.add((SO_LivePreviewResult.SO_LivePreviewResultItem) child.getTag());
                    }
                }
            } else {
                // An open but empty strip is hidden at once, and the given list is stored
                // unchanged.
                orderLayout.setVisibility(View.GONE);
            }

            if (getActivity() != null && (getActivity() instanceof SO_DSLivePreviewActivity)) {
                ((SO_DSLivePreviewActivity) getActivity()).setLivePreviewResult(resultList);
            }
        }

        if (thumbContainer != null && SO_DSLivePreviewActivity.isAllowMultiplePages()) {
            thumbContainer.setVisibility(View.VISIBLE);
        }

        if (imageCountText != null) {
            imageCountText.setText(Integer.toString(imageCount));
        }

        // The thumbnail shows the last page in the list, preferring its working path over its
        // original path. An empty list or a null last item clears the thumbnail.
        if (thumbImage != null) {
            if (resultList.size() > 0) {
                SO_LivePreviewResult.SO_LivePreviewResultItem item = resultList.get(resultList.size() - 1);

                if (item != null) {
                    loadThumbnail(item.getWorkingPath() != null ? item.getWorkingPath() : item.getPath());
                } else {
                    thumbImage.setImageBitmap(null);
                }
            } else {
                thumbImage.setImageBitmap(null);
            }
        }
    }

    /**
     * Adds one page view to the strip. The view holds a spinner, an image filled asynchronously,
     * and a red delete icon in the top-right corner. The page item is stored as the view's tag so
     * setResultList can read the order back. When animate is set, the view slides in from the
     * thumbnail's side.
     */
    private void addResultView(final SO_LivePreviewResult.SO_LivePreviewResultItem item, final int index, final boolean animate) {
        if (item != null) {
            RelativeLayout v = new RelativeLayout(getActivity());
            v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            v.setTag(item);

            ProgressBar progressBar = new ProgressBar(getActivity());
            RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pbParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            ImageView iv = new ImageView(getActivity());

            ImageView ivDelete = new ImageView(getActivity());

            // The thumbnail is decoded off the main thread. The task hides the spinner and shows
            // the delete icon when it finishes.
            ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(progressBar, iv, item, ivDelete);
            thumbnailLoadTask.executeTask();

            RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Kept hidden until the thumbnail task finishes, so a page cannot be deleted while its
            // view is still loading.
            ivDelete.setVisibility(View.GONE);
            // The delete tag is the zero-based position of this view in the strip. The delete
            // handler uses it as a child index.
            ivDelete.setTag(index - 1);

            ivDelete.setImageDrawable(LayoutHelper.colorizeIcon(getResources().getDrawable(DrawableResources.default_ds_delete), Color.RED));

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag gives the index of the child to remove. The files for that page, the
                    // original and any working copy, are deleted before the view is removed.
                    int tagNumber = (Integer) v.getTag();

                    SO_LivePreviewResult.SO_LivePreviewResultItem tagObject = (SO_LivePreviewResult.SO_LivePreviewResultItem) orderLayout.getChildAt(tagNumber).getTag();

                    if (tagObject != null) {
                        FileHelper.deleteFile(tagObject.getPath());

                        if (tagObject.getWorkingPath() != null) {
                            FileHelper.deleteFile(tagObject.getWorkingPath());
                        }
                    }

                    // The page count drops by one. The activity's result list is not changed here;
                    // it is rebuilt from the remaining children the next time setResultList runs.
                    imageCount--;

                    // Example of the shift below: with tags 0, 1 and 2, deleting tag 1 leaves
                    // child 0 alone, finds tag 1 on child 1, and changes child 2's tag from 2 to
                    // 1. After removal, the tags match the new positions 0 and 1.
                    boolean found = false;

                    // Shift the delete-button tags of the items after the removed one down by one
                    for (int i = 0; i < orderLayout.getChildCount(); i++) {
                        View tmp = orderLayout.getChildAt(i);

                        if (tmp != null) {
                            View z = tmp.findViewWithTag(tagNumber);

                            if (!found) {
                                if (z != null) {
                                    found = true;
                                }
                            } else {
                                z = tmp.findViewWithTag(i);

                                if (z != null) {
                                    z.setTag(i - 1);
                                }
                            }
                        }
                    }

                    // Removal comes after the tag shift, so the loop above still sees the original
                    // child positions.
                    orderLayout.removeViewAt(tagNumber);
                    orderLayout.invalidate();
                }
            });

            // The delete icon is a fixed 20 dp square pinned to the right edge of the page view.
            RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(20, getActivity()), DisplayUtils.dpToPx(20, getActivity()));
            ivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            v.addView(progressBar, pbParams);
            v.addView(iv, ivParams);
            v.addView(ivDelete, ivLayoutParams);

            orderLayout.addView(v);

            if (animate) {
                // The start offset is 65 dp minus 95 dp times index. For example, index 1 starts
                // at minus 30 dp and index 2 at minus 125 dp; each view grows from 70 percent to
                // full size as it slides to 0. This mirrors the collapse in setResultList.
                float distance = DisplayUtils.dpToPx(95, getActivity()) * (float) (index);
                v.setTranslationX(DisplayUtils.dpToPx(65, getActivity()) - distance);
                v.setScaleX(0.7f);
                v.setScaleY(0.7f);
                v.animate().translationX(0.0f).scaleX(1.0f).scaleY(1.0f);
            }
        }
    }

    /**
     * Decodes one strip thumbnail in the background and updates the page view on the main thread.
     * It holds the views of one page view and the page item they show.
     */
    private class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private ImageView thumbView;
        private ProgressBar progressBar;
        private SO_LivePreviewResult.SO_LivePreviewResultItem resultItem;
        private ImageView resultThumbView;

        private ThumbnailLoadTask(final ProgressBar progressBar, final ImageView thumbView, final SO_LivePreviewResult.SO_LivePreviewResultItem resultItem, final ImageView resultThumbView) {
            this.progressBar = progressBar;
            this.thumbView = thumbView;
            this.resultItem = resultItem;
            this.resultThumbView = resultThumbView;
        }

        public void executeTask(Void... params) {
            // Uses the thread pool executor so thumbnails for several pages decode in parallel
            // rather than one after another on the serial default executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // The working copy is preferred over the original file, matching the choice for the
            // main thumbnail. Both decode at 50 by 75 dp.
            if (resultItem.getWorkingPath() != null) {
                return ValvoNoUtils.decodeScaledFile(resultItem.getWorkingPath(), DisplayUtils.dpToPx(50, getActivity()), DisplayUtils.dpToPx(75, getActivity()));
            } else {
                return ValvoNoUtils.decodeScaledFile(resultItem.getPath(), DisplayUtils.dpToPx(50, getActivity()), DisplayUtils.dpToPx(75, getActivity()));
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (bitmap != null) {
                thumbView.setImageBitmap(bitmap);
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            if (resultThumbView != null) {
                resultThumbView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows the spinner on the main thread before decoding starts.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Implemented by the host activity. It is called from the done button with false and from the
     * cancel button with true, each time after the strip order has been saved.
     */
    public interface PreviewFinishedListener {

        void onPreviewFinished(boolean isCanceled);
    }

    @Override
    public void onAttach(final Activity referingActivity) {
        super.onAttach(referingActivity);

        try {
            // A host that does not implement the listener fails here, with a ClassCastException
            // naming the activity, rather than later on a button tap.
            previewFinishedListener = (PreviewFinishedListener) referingActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(referingActivity.toString() + " must implement VideoModePhotoTokenListener");
        }
    }
}
