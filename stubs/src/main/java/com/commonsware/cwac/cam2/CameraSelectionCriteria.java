/*
 * Stand-in for CWAC cam2 (com.commonsware.cwac.cam2), which is not served; the camera is a device.
 * Only the members the scanner calls.
 */
package com.commonsware.cwac.cam2;

/**
 * Which camera to open.
 */
public class CameraSelectionCriteria {

    private Facing facing = Facing.BACK;
    private boolean facingExactMatch;

    public Facing getFacing() {
        return facing;
    }

    public boolean getFacingExactMatch() {
        return facingExactMatch;
    }

    public static class Builder {

        private final CameraSelectionCriteria criteria = new CameraSelectionCriteria();

        public Builder facing(Facing facing) {
            criteria.facing = facing;
            return this;
        }

        public Builder facingExactMatch(boolean exactMatch) {
            criteria.facingExactMatch = exactMatch;
            return this;
        }

        public CameraSelectionCriteria build() {
            return criteria;
        }
    }
}
