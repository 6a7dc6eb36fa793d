/*
 * Presents three capture options: take a photo, scan a document, or pick an existing image.
 * ValvoNoUtils wires each option to one shared click listener, and the Integer tag on the tapped
 * view selects the option. A tap sets inputLocked, which blocks further taps until onResume,
 * setupEventBusAndToolbar or an EmptyScanResult event clears it. If the needed permission is
 * missing, the option's tag and pageId are stored in PermissionHelper. Once permission is granted,
 * onPermissionsResult replays that option.
 */
package de.almelor.project.android.smingo_valvono.detection.chooser;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import de.almelor.project.android.helper.PermissionHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.base.ValvoNoBaseFragment;
import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;

import app.valvono.model.EmptyScanResult;
import app.lib.shared.core.valvono.LayoutResources;
import app.resources3.StringResources;

import org.greenrobot.eventbus.Subscribe;

public class ChooserFragment extends ValvoNoBaseFragment {

        /**
         * True from an accepted tap until one of the reset points clears it. This keeps a double
         * tap from starting two captures.
         */
        protected boolean inputLocked = false;

        /**
         * Taps are ignored while input is locked, when there is no SO_DetectionActivity host, or
         * while that activity reports it is busy.
         */
        View.OnClickListener chooserClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (!inputLocked) {
                                if (getActivity() == null) {
                                        return;
                                }
                                if (!(getActivity() instanceof SO_DetectionActivity)) {
                                        return;
                                }
                                if (((SO_DetectionActivity) getActivity()).isProcessing()) {
                                        return;
                                }

                                // Views without a tag, or with a non-Integer tag, are ignored and
                                // do not lock input.
                                if (v.getTag() == null) {
                                        return;
                                }

                                if ((v.getTag() instanceof Integer)) {
                                        // The lock is set before dispatching, so a second tap
                                        // arriving during the capture start is dropped.
                                        inputLocked = true;

                                        int tag = (int) v.getTag();
                                        handleOptionClick(tag);
                                }
                        }

                }
        };

        /**
         * Tag 10 starts a photo and tag 30 a document scan, both of which need camera permission.
         * Tag 20 picks an image and needs storage permission. Any other tag does nothing. For
         * example, tag 30 with camera permission granted clears the stored tag and calls
         * takeDocument(30, 0).
         */
        private void handleOptionClick(int tag) {
                switch (tag) {
                        // take a photo
                        case 10:
                                if (PermissionHelper.checkCameraPermission(getActivity())) {
                                        // Clears any pending tag so a later permission result
                                        // cannot replay an option that has already run.
                                        PermissionHelper.setTag(null);
                                        ((SO_DetectionActivity) getActivity()).takePhoto(tag, 0);
                                }
                                else {
                                        // Keeps the option and the current pageId so that, if
                                        // permission is granted later, onPermissionsResult can run
                                        // this same option again.
                                        PermissionHelper.setTag(tag);
                                        PermissionHelper.setPath(pageId);
                                }
                                break;
                        // scan a document
                        case 30:
                                if (PermissionHelper.checkCameraPermission(getActivity())) {
                                        PermissionHelper.setTag(null);
                                        ((SO_DetectionActivity) getActivity()).takeDocument(tag, 0);
                                }
                                else {
                                        PermissionHelper.setTag(tag);
                                        PermissionHelper.setPath(pageId);
                                }
                                break;
                        // pick an existing photo
                        case 20:
                                if (PermissionHelper.checkStoragePermission(getActivity())) {
                                        PermissionHelper.setTag(null);
                                        ((SO_DetectionActivity) getActivity()).pickPhoto(tag);
                                }
                                else {
                                        PermissionHelper.setTag(tag);
                                        PermissionHelper.setPath(pageId);
                                }
                                break;
                }
        }

        @Override
        public void onResume() {
                super.onResume();
                inputLocked = false;
        }

        @Override
        public void onPermissionsResult(int requestCode,
                                        String[] permissions,
                                        int[] grantResults) {
                super.onPermissionsResult(requestCode, permissions, grantResults);

                // Only the first grant result is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (PermissionHelper.getTag() != null &&
                                PermissionHelper.getTag() instanceof Integer) {
                                // handleOptionClick checks the permission again. With permission
                                // now granted it takes the direct branch and clears the stored
                                // tag.
                                handleOptionClick((Integer) PermissionHelper.getTag());
                        }
                }
                else {
                        // Request code 3 selects the camera message, and any other code selects
                        // the storage message. For example, a denied request with code 3 shows
                        // STR_CameraPermissionNeeded.
                        int messageResId = requestCode == 3
                                ? StringResources.STR_CameraPermissionNeeded
                                : StringResources.STR_ExternalStoragePermissionNeeded;
                        Toast.makeText(getActivity(), messageResId, Toast.LENGTH_LONG).show();
                }
        }

        @Override
        public void setupEventBusAndToolbar() {
                super.setupEventBusAndToolbar();
                inputLocked = false;
        }

        /**
         * Forwards every result to the host activity, which it casts to SO_DetectionActivity
         * without checking.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                ((SO_DetectionActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Subscribed through EventBus; the EmptyScanResult payload itself is not read. Receiving
         * it unlocks the chooser so a new option can be picked.
         */
        @Subscribe
        public void onChooserResetEvent(EmptyScanResult fileUris) {
                inputLocked = false;
        }

        /**
         * Together with the two overrides below, this turns off the toolbar, swipe refresh and
         * scrollable view. That leaves onRefresh with nothing to do.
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
        protected void onRefresh() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // Set in onCreate so that the title is in place before the base onCreateView calls
                // updateTitle.
                selectedNavigationItemTitle = getActivity().getResources()
                        .getString(StringResources.STR_ValvoNo_FragmentTitle_Chooser);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

                // The base class inflates the shared frame and fills contentContainer, which the
                // chooser layout is added to below.
                rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

                if (contentContainer != null) {
                        // attachToRoot is true here, so the chooser layout is added straight into
                        // the container.
                        inflater.inflate(LayoutResources.fragment_ds_chooser, contentContainer,
                                true);

                        ValvoNoUtils.setupChooserViews(false, getActivity(), rootView, chooserClickListener);
                }

                return rootView;
        }


        @Override
        protected int getMenuResId() {
                return 0;
        }
}
