/*
 * Pairs a stroke radius with a fraction of device width; getCircleWidth multiplies by that
 * fraction (1080 × 0.5 = 540), while getBorderWidth always uses 5%.
 */
package de.almelor.project.android.baseui.gson;

public class SO_CanvasStrokeSize {

    private float radius;
    private double scaleWidth;

    public SO_CanvasStrokeSize(float radius, double scaleWidth) {
        this.radius = radius;
        this.scaleWidth = scaleWidth;
    }

    public int getBorderWidth(int deviceWidth) {
        return (int) (deviceWidth * 0.05);
    }

    public int getCircleWidth(int deviceWidth) {
        return (int) (deviceWidth * scaleWidth);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadiusScale(double scale) {
        radius *= scale;
    }
}
