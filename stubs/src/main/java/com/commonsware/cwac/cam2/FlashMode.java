/*
 * Stand-in for CWAC cam2 (com.commonsware.cwac.cam2), which is not served; the camera is a device.
 * Only the members the scanner calls.
 */
package com.commonsware.cwac.cam2;

public enum FlashMode {
    OFF, ALWAYS, AUTO, REDEYE, TORCH
}
