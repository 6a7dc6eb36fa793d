/*
 * Produces scroll positions over time for a caller that polls computeScrollOffset after starting
 * motion with startScroll or fling. startScroll moves linearly in time through an interpolation
 * curve, by default viscousFluid, from a start point to start plus a delta over a fixed duration.
 * fling moves with constant deceleration from a start velocity and clamps positions to the given
 * bounds. Both start calls reset the shared position, timing and mode fields, so the most recent
 * call replaces any motion still running.
 */
package de.almelor.project.android.baseui.coverflow;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import app.base.BaseApplication;

class FlingScroller {
    /**
     * The initializer sets normalize to 1.0 before the static block runs, so viscousFluid(1f) is
     * computed unscaled and its reciprocal then makes viscousFluid(1f) return exactly 1.
     */
    private static float viscousFluidDensity = 8f, viscousFluidNormalize = 1.0f;

    static {
        viscousFluidNormalize = 1.0f / viscousFluid(1f);
    }

    static float viscousFluid(float x) {
        x = x * viscousFluidDensity;
        // After scaling by the density, small inputs follow x minus (1 - e^-x) and larger ones
        // follow an exponential tail, with the fixed constants joining the two pieces into one
        // curve.
        if (x < 1.0f)
            x -= 1.0f - (float) Math.exp(-x);
        else x = (1.0f - (float) Math.exp(1.0f - x)) * .63212055882855767840f + (1.0f - .63212055882855767840f);
        x *= viscousFluidNormalize;
        return x;
    }

    private int mode, startX, startY, finalX, finalY, minX, maxX, minY, maxY, currX, currY, duration;
    private long startTime;
    private float deltaX, deltaY, durationReciprocal, velocity, directionX = 0f, directionY = 1f;
    private boolean finished = true;
    private Interpolator interpolator;
    private final float deceleration;

    public FlingScroller(Context context) {
        this(context, null);
    }

    public FlingScroller(Context context, Interpolator interpolator2) {
        interpolator = interpolator2;
        // Fixed for the scroller's lifetime; it sets both fling duration and fling distance.
        deceleration = BaseApplication.getScale() * 160f * 772.17562440884204450000f * ViewConfiguration.getScrollFriction();
    }

    public boolean computeScrollOffset() {
        // Returns true on the call that finishes, so callers read the final position once before
        // getting false.
        if (finished) return false;
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
        // A zero duration never enters this branch, because timePassed < 0 is false, so the
        // position snaps straight to the final point.
        if (timePassed < duration) {
            switch (mode) {
                case 0:
                    float x;
                    float f = timePassed * durationReciprocal;
                    if (interpolator == null) x = viscousFluid(f);
                    else x = interpolator.getInterpolation(f);
                    currX = startX + Math.round(deltaX * x);
                    currY = startY + Math.round(deltaY * x);
                    break;
                case 1:
                    float timePassedSeconds = timePassed / 1000.0f;
                    float distance;
                    // Distance under constant deceleration is v*t - d*t²/2. Each axis uses the
                    // unit direction from fling and is clamped to the fling bounds.
                    distance = velocity * timePassedSeconds - (deceleration * timePassedSeconds * timePassedSeconds / 2.0f);
                    currX = startX + Math.round(distance * directionX);
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);
                    currY = startY + Math.round(distance * directionY);
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // A fling stopped early by the bounds ends here, before its duration has run
                    // out.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }
                    break;
            }
        } else {
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    public void fling(int startX2, int startY2, float velocityX, float velocityY, int minX2, int maxX2, int minY2, int maxY2) {
        mode = 1;
        finished = false;
        // Speed is the length of the velocity vector, and the axis components become a unit
        // direction below.
        velocity = (float) Math.hypot(velocityX, velocityY);
        // With speed 2000 and deceleration 4000, for example, the duration is 1000*2000/4000 = 500
        // ms, and the distance below is 2000²/(2*4000) = 500.
        duration = (int) (1000.0f * velocity / deceleration);
        startTime = AnimationUtils.currentAnimationTimeMillis();
        startX = startX2;
        startY = startY2;
        // Zero speed gives direction (1, 1) with duration 0, so the next poll snaps to
        // finalX/finalY, which equal the start.
        directionX = velocity == 0.0f ? 1.0f : velocityX / velocity;
        directionY = velocity == 0f ? 1f : velocityY / velocity;
        int distance = (int) ((velocity * velocity) / (2.0f * deceleration));
        minX = minX2;
        maxX = maxX2;
        minY = minY2;
        maxY = maxY2;
        finalX = startX2 + Math.round(distance * directionX);
        finalX = Math.min(finalX, maxX);
        finalX = Math.max(finalX, minX);
        finalY = startY2 + Math.round(distance * directionY);
        finalY = Math.min(finalY, maxY);
        finalY = Math.max(finalY, minY);
    }


    public final void setFinished(boolean isFinished) {
        finished = isFinished;

    }

    public final int getCurrX() {
        return currX;

    }

    public float getDeceleration() {
        return deceleration;
    }

    public final boolean isFinished() {

        return finished;
    }

    public void startScroll(int startX2, int startY2, int dx, int dy, int duration2) {
        mode = 0;
        finished = false;
        duration = duration2;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        startX = startX2;
        startY = startY2;
        finalX = startX2 + dx;
        finalY = startY2 + dy;
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = 1.0F / duration;
    }
}
