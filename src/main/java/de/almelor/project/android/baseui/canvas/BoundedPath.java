/*
 * A Path that records the extreme x and y of every point passed to moveTo, lineTo and quadTo, and
 * notes whether a quadratic segment was added. The fields named max hold running minimums and the
 * fields named min hold running maximums, and the getters swap them back, so getMinX returns the
 * smallest x recorded.
 */
package de.almelor.project.android.baseui.canvas;

import android.graphics.Matrix;
import android.graphics.Path;

public class BoundedPath extends Path {
    float maxX = Float.MAX_VALUE, maxY = Float.MAX_VALUE, minX = 0, minY = 0;
    private boolean hasQuad=false;

    private void updateBounds(float x, float y) {
        maxX = Math.min(x, maxX);
        // Because this starts from 0, getMaxX stays at 0 or more even when every x is negative.
        minX = Math.max(x, minX);
        maxY = Math.min(y, maxY);
        minY = Math.max(y, minY);
    }

    public float getMaxX() {
        return minX;
    }

    public float getMaxY() {
        return minY;
    }

    public float getMinX() {
        return maxX;
    }

    public float getMinY() {
        return maxY;
    }

    public boolean hasQuad(){
        return hasQuad;
    }

    public void scale(double factor1, double factor2) {
        Matrix matrix = new Matrix();
        matrix.postScale((float)factor1, (float)factor2);
        this.transform(matrix);
    }

    @Override
    public void lineTo(float x, float y) {
        super.lineTo(x, y);
        updateBounds(x, y);
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        updateBounds(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        hasQuad=true;
        // The control point is counted as well, so the bounds can reach past the drawn curve.
        updateBounds(x1, y1);
        updateBounds(x2, y2);
    }
}
