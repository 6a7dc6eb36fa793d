/*
 * Computes the corner where two line segments ("legs") meet and carries it as a PointF with a
 * priority, a validity flag and an angle. Each leg array holds an angle in degrees at index 0 and
 * the endpoints x1, y1, x2, y2 at indices 1 to 4. The public constructors copy both legs and run
 * berechneSchnittpunkt once, which sets x and y and, when both bounds are positive, pulls the
 * point inside them. Later calls to setLeg1, setLeg2 or setMode do not move the point; getAngle
 * reads the stored mode and the index-0 angles.
 */
package de.almelor.project.android.smingo_valvono.detection.helper;

import android.graphics.PointF;
import android.util.Log;

public class SO_CornerPoint extends PointF implements Cloneable {
    /**
     * Selects the formula in getAngle; the public constructors leave it at 0, so only setMode
     * changes it, and clone carries it over.
     */
    private int mode;
    /**
     * Only setValid changes this; clone copies it by hand because the private constructor does not
     * set it.
     */
    private boolean valid = false;
    private float[] leg1, leg2;
    /**
     * Set to -1 by the two constructors that take no priority.
     */
    private double priority;

    /**
     * Sets x and y from leg1 and leg2; maxX or maxY of zero or less skips the clamping at the end.
     * Throws ArithmeticException when the two lines have the same direction, and the exception
     * leaves the constructor.
     */
    private void berechneSchnittpunkt(int maxX, int maxY) {
        /* Berechne Schnittpunkt zweier Geraden                       */
        /* gegeben sei:                                               */
        /* Stelle Schenkel 1 dar durch Punkte P1(x1|y1), P2(x2|y2)    */
        /* Stelle Schenkel 2 dar durch Punkte P3(x3|y3), P4(x4|y4)    */
        float sx1, sx2, sx3, sx4, sy1, sy2, sy3, sy4;
        sx1 = leg1[1];
        sy1 = leg1[2];
        sx2 = leg1[3];
        sy2 = leg1[4];
        sx3 = leg2[1];
        sy3 = leg2[2];
        sx4 = leg2[3];
        sy4 = leg2[4];

        // A leg counts as short when its endpoints differ by less than 2 in |dx| + |dy|; such a
        // leg has no usable direction, so its first endpoint is used as the corner.
        boolean schenkel1Short = (Math.abs(leg1[1] - leg1[3]) + Math.abs(leg1[2] - leg1[4])) < 2;
        boolean schenkel2Short = (Math.abs(leg2[1] - leg2[3]) + Math.abs(leg2[2] - leg2[4])) < 2;
        boolean schenkel1EqualsSchenkel2 = leg1[1] == leg2[1] && leg1[2] == leg2[2] && leg1[3] == leg2[3] && leg1[4] == leg2[4];

        // Two short or identical legs give no single crossing, so leg1's first endpoint is taken.
        if ((schenkel1Short && schenkel2Short) || schenkel1EqualsSchenkel2) {
            Log.w("getCutPoint PointPrio", "Achtung (schenkel1Short && schenkel2Short) || schenkel1EqualsSchenkel2");
            x = leg1[1];
            y = leg1[2];
        } else if (schenkel1Short) {
            Log.w("getCutPoint PointPrio", "Achtung schenkel1Short");
            x = leg1[1];
            y = leg1[2];
        } else if (schenkel2Short) {
            Log.w("getCutPoint PointPrio", "Achtung schenkel2Short");
            x = leg2[1];
            y = leg2[2];
        } else {
            // Coordinates are rounded to int before the products are formed. Nx and Ny are computed
            // in long, since each term multiplies three coordinates.
            int x1 = Math.round(sx1);
            int y1 = Math.round(sy1);
            int x2 = Math.round(sx2);
            int y2 = Math.round(sy2);
            int x3 = Math.round(sx3);
            int y3 = Math.round(sy3);
            int x4 = Math.round(sx4);
            int y4 = Math.round(sy4);

            // Two-line intersection by determinants: x = Nx / Z, y = Ny / Z. Example: leg1
            // (0,0)-(10,0) and leg2 (5,-5)-(5,5) give Nx = 500, Ny = 0, Z = 100, so the corner is
            // (5, 0).
            long Nx = ((long) x1 * y2 - (long) y1 * x2) * (x3 - x4) - (long) (x1 - x2) * ((long) x3 * y4 - (long) y3 * x4);
            long Ny = ((long) x1 * y2 - (long) y1 * x2) * (y3 - y4) - (long) (y1 - y2) * ((long) x3 * y4 - (long) y3 * x4);
            int Z = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);

            // Z is zero when both lines have the same direction, so there is no single crossing.
            if (Z == 0) {
                throw new ArithmeticException("Divide by zero");
            }

            // The division runs in float and is rounded, so the corner lands on whole pixels.
            int sxR = Math.round((1.0f * Nx / Z)); /* Schnittpunkt xs */
            int syR = Math.round((1.0f * Ny / Z)); /* Schnittpunkt ys */

            if (Double.isNaN(sxR) || Double.isNaN(syR)) {
                throw new ArithmeticException("Invalid x and y values");
            }

            x = sxR;
            y = syR;
        }
        // Wenn out of bounds, dann setze Max Min nach innen
        if (maxX > 0 && maxY > 0 && isOutOfBounds(maxX, maxY)) {
            // Example: with maxX 100, a computed x of -3 becomes 0 and one of 120 becomes 99.
            clampToBounds(maxX, maxY);
        }
    }

    /**
     * True when x or y lies outside 0..max-1; a non-positive bound makes it return false.
     */
    private boolean isOutOfBounds(int maxX, int maxY) {
        if (maxX > 0 && maxY > 0) {
            if (x < 0 || y < 0 || x >= maxX || y >= maxY) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    private void clampToBounds(int maxX, int maxY) {
        x = Math.min(maxX - 1, Math.max((float) 0, x));
        y = Math.min(maxY - 1, Math.max((float) 0, y));
    }

    /**
     * Copies legs, coordinates, priority, mode and validity through the private constructor, which
     * skips the intersection so the copy keeps exactly this point.
     */
    @Override
    public SO_CornerPoint clone() {
        SO_CornerPoint copy = new SO_CornerPoint(x, y, priority, leg1, leg2, mode);
        copy.valid = valid;
        return copy;
    }

    /**
     * Combines the index-0 leg angles into the corner angle, choosing a formula by mode and by
     * whether each angle is at most 180. Modes 0 and 2 share one formula, 1 and 3 another.
     * Example: mode 0 with leg1 at 90 and leg2 at 45 gives 180 - (90 - 45) = 135; any other mode
     * gives leg2 minus leg1.
     */
    public double getAngle() {
        switch (mode) {
            case 0:
                return (leg1[0] <= 180) ? ((leg2[0] <= 180) ? (180 - (leg1[0] - leg2[0])) : (leg2[0] - (leg1[0] + 180))) : ((leg2[0] <= 180) ? (360 - (leg1[0] - leg2[0])) : (leg2[0] - leg1[0]));
            case 1:
                return (leg1[0] <= 180) ? ((leg2[0] <= 180) ? (leg2[0] - leg1[0]) : (leg2[0] - (leg1[0] + 180))) : ((leg2[0] <= 180) ? (360 - (leg1[0] - leg2[0])) : (180 - (leg1[0] - leg2[0])));
            case 2:
                return (leg1[0] <= 180) ? ((leg2[0] <= 180) ? (180 - (leg1[0] - leg2[0])) : (leg2[0] - (leg1[0] + 180))) : ((leg2[0] <= 180) ? (360 - (leg1[0] - leg2[0])) : (leg2[0] - leg1[0]));
            case 3:
                return (leg1[0] <= 180) ? ((leg2[0] <= 180) ? (leg2[0] - leg1[0]) : (leg2[0] - (leg1[0] + 180))) : ((leg2[0] <= 180) ? (360 - (leg1[0] - leg2[0])) : (180 - (leg1[0] - leg2[0])));
            default:
                return leg2[0] - leg1[0];
        }
    }

    public double getPriority() {
        return priority;
    }

    /**
     * Returns the stored array itself, so changes made by the caller reach this point's leg.
     */
    public float[] getLeg1() {
        return leg1;
    }

    public float[] getLeg2() {
        return leg2;
    }

    public PointF toPointF() {
        return new PointF(x, y);
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Box test: both axis distances must be at most dist. Example: (10,10) and (15,14) with dist 5
     * are near.
     */
    public boolean isNear(SO_CornerPoint el, int dist) {
        return (Math.abs(el.x - x) <= dist && (Math.abs(el.y - y) <= dist));
    }

    /**
     * Stores a copy and leaves x and y as they are; the corner is not recomputed.
     */
    public void setLeg1(float[] leg1) {
        this.leg1 = leg1.clone();
    }

    public void setLeg2(float[] leg2) {
        this.leg2 = leg2.clone();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Prints the coordinates followed by the priority in brackets.
     */
    @Override
    public String toString() {
        return "[" + toPointF().toString() + ", " + priority + "]";
    }

    /**
     * Bounds of -1 mean the corner is never clamped.
     */
    public SO_CornerPoint(float[] leg1, float[] leg2) {
        this(-1, leg1, leg2, -1, -1);
    }

    public SO_CornerPoint(float[] leg1, float[] leg2, int maxX, int maxY) {
        this(-1, leg1, leg2, maxX, maxY);
    }

    /**
     * Each leg must hold at least five values; the priority is stored after the corner is
     * computed.
     */
    public SO_CornerPoint(double priority, float[] leg1, float[] leg2, int maxX, int maxY) {
        this.leg1 = leg1.clone();
        this.leg2 = leg2.clone();
        berechneSchnittpunkt(maxX, maxY);
        this.priority = priority;
    }

    private SO_CornerPoint(float x, float y, double priority, float[] leg1, float[] leg2, int mode) {
        this.leg1 = leg1.clone();
        this.leg2 = leg2.clone();
        this.x = x;
        this.y = y;
        this.priority = priority;
        this.mode = mode;
    }
}
