/*
 * Stand-in for CWAC cam2 (com.commonsware.cwac.cam2), which is not served; the camera is a device.
 * Only the members the scanner calls.
 */
package com.commonsware.cwac.cam2;

import androidx.fragment.app.Fragment;

/**
 * The library's screen that shows a taken picture for confirmation; the scanner only names its tag.
 */
public class ConfirmationFragment extends Fragment {
}
