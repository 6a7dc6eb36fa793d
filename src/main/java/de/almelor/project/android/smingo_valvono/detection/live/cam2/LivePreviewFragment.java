/*
 * Hosts a camera capture button and turns each taken picture into a one-item scan result. The
 * caller supplies settings through newInstance and hands in a camera controller before the button
 * is used. A click points the controller's engine at the activity's shared event bus and asks it
 * to save a picture to a file. While the fragment is started, the engine's picture-taken event
 * comes back over that bus to onPictureTaken, which wraps the file path in a result and posts it
 * on the same bus for the activity.
 */
package de.almelor.project.android.smingo_valvono.detection.live.cam2;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.commonsware.cwac.cam2.CameraController;
import com.commonsware.cwac.cam2.CameraEngine;
import com.commonsware.cwac.cam2.ZoomStyle;

import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;
import de.almelor.project.android.smingo_valvono.gson.SO_LivePreviewResult;

import app.valvono.DrawableResources;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Camera screen of {@link SO_DSLivePreviewActivity2}: a capture button over the camera's picture. The picture goes
 * to the output file (or a new scan file) and back to the activity as a {@link LivePreviewEvent}.
 */
public class LivePreviewFragment extends Fragment {

    /**
     * Keys of the arguments Bundle; values put there survive fragment recreation, unlike plain
     * fields.
     */
    private static final String ARG_OUTPUT = "output";
    private static final String ARG_UPDATE_MEDIA_STORE = "updateMediaStore";
    private static final String ARG_QUALITY = "quality";
    private static final String ARG_ZOOM_STYLE = "zoomStyle";
    private static final String ARG_FACING_EXACT_MATCH = "facingExactMatch";
    private static final String ARG_SKIP_ORIENTATION_NORMALIZATION = "skipOrientationNormalization";
    private static final String ARG_FRAME_MASK = "frameMask";

    /**
     * Set from outside before the first capture; without it or its engine a click does nothing.
     * Cleared by releaseCamera.
     */
    private CameraController cameraController;
    private boolean mirror;

    public static LivePreviewFragment newInstance(Uri output, boolean updateMediaStore, int quality, ZoomStyle zoomStyle,
                                                  boolean facingExactMatch, boolean skipOrientationNormalization,
                                                  String frameMask) {
        LivePreviewFragment fragment = new LivePreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_OUTPUT, output);
        args.putBoolean(ARG_UPDATE_MEDIA_STORE, updateMediaStore);
        args.putInt(ARG_QUALITY, quality);
        args.putSerializable(ARG_ZOOM_STYLE, zoomStyle);
        args.putBoolean(ARG_FACING_EXACT_MATCH, facingExactMatch);
        args.putBoolean(ARG_SKIP_ORIENTATION_NORMALIZATION, skipOrientationNormalization);
        args.putString(ARG_FRAME_MASK, frameMask);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCameraController(CameraController cameraController) {
        this.cameraController = cameraController;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(0xFF000000);
        ImageButton capture = new ImageButton(getActivity());
        capture.setBackground(getResources().getDrawable(DrawableResources.default_ds_camera));
        capture.setOnClickListener(v -> onCaptureClicked());
        // 64 dp converted to pixels, so the button keeps its physical size on every density.
        int size = DisplayUtils.dpToPx(64, getActivity());
        root.addView(capture, new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check guards against a second registration, which the EventBus library rejects.
        if (!SO_DSLivePreviewActivity2.BUS.isRegistered(this)) {
            SO_DSLivePreviewActivity2.BUS.register(this);
        }
    }

    @Override
    public void onStop() {
        // From here on, picture events are no longer delivered to this fragment, so a picture that
        // finishes while it is stopped produces no result.
        SO_DSLivePreviewActivity2.BUS.unregister(this);
        super.onStop();
    }

    /**
     * Takes the picture.
     */
    public void onCaptureClicked() {
        if (cameraController != null && cameraController.getEngine() != null) {
            // The engine posts its PictureTakenEvent to this bus, which is where onPictureTaken is
            // subscribed.
            cameraController.getEngine().setBus(SO_DSLivePreviewActivity2.BUS);
            Uri output = getArguments() != null ? (Uri) getArguments().getParcelable(ARG_OUTPUT) : null;
            // A given output URI is used through its path; without one, the export helper makes a
            // new file with the ScannedImage name part.
            File file = output != null && output.getPath() != null ? new File(output.getPath())
                    : ValvoNoUtils.createExportFile(getActivity(), null, "ScannedImage");
            cameraController.takePicture(file);
        }
    }

    /**
     * Runs on the main thread, and only while the fragment is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureTaken(CameraEngine.PictureTakenEvent event) {
        SO_LivePreviewResult result = new SO_LivePreviewResult();
        // Only the file path and the activity's auto-white-balance setting are filled in; the
        // other item fields stay null or false.
        result.addItem(new SO_LivePreviewResult.SO_LivePreviewResultItem(event.getFile().getAbsolutePath(), null, null,
                SO_DSLivePreviewActivity2.isAutoWhiteBalanceDocument(), null, false));
        // Posted on the same bus the event came from, for the activity to pick up.
        SO_DSLivePreviewActivity2.BUS.post(new LivePreviewEvent(result, true));
    }

    /**
     * Only pictures are taken here; there is no recording to stop.
     */
    public void forceStopVideoRecording() {
    }

    /**
     * Destroys the controller and drops the reference, so later capture clicks are ignored and a
     * second call does nothing.
     */
    public void releaseCamera() {
        if (cameraController != null) {
            cameraController.destroy();
            cameraController = null;
        }
    }
}
