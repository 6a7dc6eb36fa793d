/*
 * Finds the four corners of a document in a camera frame and crops the picture to them.
 * detectCorners2 chains the steps: a Laplacian pass (attachView), median smoothing (smoothImage),
 * Canny edges (detectEdges), Hough segments (houghLines), sorting of segments by angle
 * (collectLines), corner points from roughly perpendicular pairs (detectCornersFromLines),
 * four-corner candidates (addCombinations), then ranking and refinement (findBestCorners). The
 * steps pass data through fields rather than return values: frame, edges, the four line lists,
 * candidates, lineCount and missingCorner belong to the current run and are set again on each one.
 * cropAndSave maps a chosen quadrilateral onto a flat rectangle and writes it to a file.
 */
package app.valvono.detection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.util.Log;

import app.valvono.processing.ScanDocument;
import app.valvono.processing.ScanProcessor;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;
import de.almelor.project.android.smingo_valvono.detection.helper.SO_CornerPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class RectangleDetector implements ScanProcessor {

    /**
     * Each accepted candidate holds four corners in the order 0 top-left, 1 top-right, 2
     * bottom-right, 3 bottom-left, as isRectangle requires; addCombinations fills this list and
     * findBestCorners ranks it.
     */
    private List<List<SO_CornerPoint>> candidates;
    private DocumentScanSession frame; //Das gerade betrachtete Bild

    /**
     * When set, scoreRectangle adds a fourth score, the summed squared distance of each corner to
     * the reference corner with the same index, and defaultScore adds a worst value for it.
     */
    private PointF[] referenceCorners;
    private double expectedValue = -1; // Standard: Kein vordefiniertes Seitenverhältnis
    private double valueTolerance = 0.1; // Optional: Toleranz für Abweichungen

    /**
     * When true, selectBest also ranks candidates by area, larger first.
     */
    private boolean useSecondaryScore = false;
    /**
     * Factor applied to the final corner coordinates in findBestCorners; read from the frame in
     * detectCorners2.
     */
    private double scale;

    /**
     * Number of Hough segments in the current run; pickBestIndex drops far-apart endpoint pairs
     * only when this is above 7.
     */
    private int lineCount;
    /**
     * Draws the raw segments, the corner points and the candidate outlines into debugImage.
     */
    private boolean debugDraw = true;

    /**
     * Canny edge map written by detectEdges and read by houghLines.
     */
    private Mat edges;
    /**
     * Unscaled refined corners of the last successful run, filled by findBestCorners.
     */
    private PointF[] resultCorners;

    private Mat debugImage;

    /**
     * Sides and diagonals shorter than 50 px fail isRectangle; the value is kept squared so
     * distanceSq needs no square root.
     */
    private int minSideSquared = 50 * 50;

    /**
     * Criterion values of one candidate plus the running rank sum built by selectBest; index is
     * the candidate's position in candidates, so sorting CornerScore arrays does not lose the
     * link.
     */
    private class CornerScore {
        int index;

        int score = 0;

        int rankA;
        int rankB;
        int rankC;
        int rankD;

        /**
         * A three-entry array leaves rankD at 0; a shorter array leaves every rank at 0.
         */
        public CornerScore(int index, int[] score) {
            if (score.length >= 3) {
                rankA = score[0];
                rankB = score[1];
                rankC = score[2];
            }
            if (score.length >= 4) {
                rankD = score[3];
            }
            this.index = index;
        }
    }

    /**
     * Returns the raw criteria selectBest ranks: the deviation of the summed corner angles from
     * 360 (lower wins), side contrast divided by 100 (higher wins), area (higher wins when used)
     * and, with reference corners, the template distance (lower wins).
     */
    private int[] scoreRectangle(List<SO_CornerPoint> corners) {
        int score[];

        // Three criteria without reference corners and four with them; CornerScore reads the array
        // length.
        if (referenceCorners == null)
            score = new int[3];
        else
            score = new int[4];

        int size = corners.size();
        double cornerSum = 0;
        double lineSum = 0;
        int templateSum = 0;
        for (int i = 0; i < size; i++) {
            cornerSum += corners.get(i).getAngle();

            // Side i runs from corner i to the next one, and the modulo closes the outline from
            // the last corner back to the first; contrast is read from the original mat.
            lineSum += lineContrast(frame, corners.get(i), corners.get((i + 1) % size), false);

            if (referenceCorners != null) {
                // The compound assignment narrows each double distance into the int sum.
                templateSum += distanceSq(corners.get(i), referenceCorners[i]);
            }
        }
        score[0] = (int) Math.abs(360 - cornerSum);
        // The cast applies to lineSum before the division, so this is integer division: 12345.6
        // becomes 12345 and then 123.
        score[1] = ((int) lineSum / 100);
        score[2] = area(corners);

        if (score.length > 3) {
            score[3] = templateSum;
        }

        return score;
    }

    /**
     * Half the cross product of the two diagonals (0 to 2 and 1 to 3), which is the
     * quadrilateral's area; for (0,0), (10,0), (10,10), (0,10) it gives (10·10 + (−10)·(−10)) / 2
     * = 100. The cast comes before the halving, so an odd product rounds toward zero.
     */
    private int area(List<SO_CornerPoint> corners) {
        return (int) ((((corners.get(2).x - corners.get(0).x) * (corners.get(3).y - corners.get(1).y)) +
                (corners.get(3).x - corners.get(1).x) * (corners.get(0).y - corners.get(2).y))) / 2;
    }

    // Summe der Helligkeitsunterschiede quer zur Linie p0-p1 (Bresenham)
    public double lineContrast(ScanDocument document, PointF p0, PointF p1, boolean improveCalculation) {
        // Equal end points give no direction to step in. Without this check the do-while below
        // would still sample one point.
        if (p0.x == p1.x && p0.y == p1.y)
            return 0;

        // Works on a copy so that p0 stays fixed as the reference for the loop's end test.
        PointF p = GeometryUtils.copyPoint(p0);
        double sum = 0.0;
        // Offsets are truncated to whole pixels, and their signs give the step direction on each
        // axis.
        int w = (int) (p1.x - p.x);
        int h = (int) (p1.y - p.y);

        int dx1 = w > 0 ? 1 : -1;
        int dy1 = h > 0 ? 1 : -1;

        // Reads the mat into a byte array of getQuality() × getRotation() entries indexed
        // quality·y + x, so getQuality() serves as the row length and getRotation() as the row
        // count; improveCalculation picks the working mat over the original.
        byte[] buff = new byte[document.getQuality() * document.getRotation()];
        if (improveCalculation) {
            ((DocumentScanSession) document).getWorkingMat().get(0, 0, buff);
        } else {
            ((DocumentScanSession) document).getOriginalMat().get(0, 0, buff);
        }

        Mat reset = ((DocumentScanSession) document).getWorkingMat().submat(36, 44, 160 - 114, 240 - 80);
        byte[] resetf = new byte[reset.rows() * reset.cols()];
        reset.get(0, 0, resetf);

        // Lines flatter than 45 degrees step along x and compare pixels above and below the line;
        // steeper ones, exact diagonals included, step along y and compare pixels left and right.
        if (Math.abs(h) < Math.abs(w)) {
            int longest = Math.abs(w);
            int shortest = Math.abs(h);
            // Bresenham error term: each step adds 2·shortest, and once the term is positive the
            // minor axis moves one pixel and 2·longest is taken off. For w=4, h=2 the samples fall
            // at x offsets 0..3 with y offsets 0, 0, 1, 1; the end point itself is not sampled.
            int numerator = -longest;

            do {
                // Only pixels with three rows of room on both sides count, so near the border a
                // step adds nothing. The & 0xFF turns signed bytes into 0..255 before the
                // differences at ±3 and ±1 rows are summed.
                if ((int) p.y + 3 < ((DocumentScanSession) document).getRotation() && (int) p.y - 3 >= 0 && (int) p.x < ((DocumentScanSession) document).getQuality() && (int) p.x >= 0) {
                    sum += Math.abs((buff[(int) (((DocumentScanSession) document).getQuality() * (p.y + 3.0F) + p.x)] & 0xFF) -
                                    (buff[(int) (((DocumentScanSession) document).getQuality() * (p.y - 3.0F) + p.x)] & 0xFF)) +
                          Math.abs((buff[(int) (((DocumentScanSession) document).getQuality() * (p.y + 1.0F) + p.x)] & 0xFF) -
                                    (buff[(int) (((DocumentScanSession) document).getQuality() * (p.y - 1.0F) + p.x)] & 0xFF));
                }

                p.x += dx1;
                numerator += shortest * 2;
                if (numerator > 0) {
                    numerator += (-longest * 2);
                    p.y += dy1;
                }

            } while (Math.abs(p.x - p0.x) < longest);

        } else {
            int longest = Math.abs(h);
            int shortest = Math.abs(w);
            int numerator = -longest;

            do {
                // The same sampling turned sideways: it needs three columns of room and compares
                // pixels at ±3 and ±1 columns.
                if ((int) p.x + 3 < ((DocumentScanSession) document).getQuality() && (int) p.x - 3 >= 0 && (int) p.y < ((DocumentScanSession) document).getRotation() && (int) p.y >= 0) {
                    sum += Math.abs((buff[(int) (((DocumentScanSession) document).getQuality() * p.y + p.x + 3.0F)] & 0xFF) -
                                    (buff[(int) (((DocumentScanSession) document).getQuality() * p.y + p.x - 3.0F)] & 0xFF)) +
                          Math.abs((buff[(int) (((DocumentScanSession) document).getQuality() * p.y + p.x + 1.0F)] & 0xFF) -
                                    (buff[(int) (((DocumentScanSession) document).getQuality() * p.y + p.x - 1.0F)] & 0xFF));
                }

                p.y += dy1;
                numerator += shortest * 2;
                if (numerator > 0) {
                    numerator += (-longest * 2);
                    p.x += dx1;
                }

            } while (Math.abs(p.y - p0.y) < longest);
        }
        return sum;
    }

    private List<float[]> horizontalLines, verticalLines, slantLinesA, slantLinesB; // Linien als Winkel, x1, y1, x2, y2

    /**
     * Sorts each segment into two groupings at once, horizontal or vertical and rising
     * (slantLinesA) or falling (slantLinesB). Every segment lands in exactly one list of each
     * pair, stored as {angle, x0, y0, x1, y1} with the left point first.
     */
    private void collectLines(Mat lines) {
        // HoughLinesP gives one segment per row (N x 1).
        for (int i = 0; i < lines.rows(); i++) {
            double[] xyUV = lines.get(i, 0);
            PointF p0 = new PointF((float) xyUV[0], (float) xyUV[1]);
            PointF p1 = new PointF((float) xyUV[2], (float) xyUV[3]);
            // The segment is drawn before orderPoints, so the debug image shows it as Hough
            // returned it.
            if (debugDraw)
                Imgproc.line(debugImage, new Point(p0.x, p0.y), new Point(p1.x, p1.y), new Scalar(200, 200, 155), 1);

            // After ordering p0 is the left point (the upper one on a tie), so angleOf yields
            // [0,90) for segments rising to the right and [270,360) for falling ones.
            orderPoints(p0, p1);

            float angle = angleOf(p0, p1);

            // With angleMargin 45, segments under 45 degrees or from 315 up count as horizontal
            // and the rest as vertical: 30 degrees is horizontal, while 60 and 300 are vertical.
            if ((angle >= 0 && angle < 90 - angleMargin) || (angle >= 180 - angleMargin && angle < 270 - angleMargin) || (angle >= 360 - angleMargin && angle <= 360)) {
                horizontalLines.add(new float[]{angle, p0.x, p0.y, p1.x, p1.y});
            } else {
                verticalLines.add(new float[]{angle, p0.x, p0.y, p1.x, p1.y});
            }

            // Rising segments (0 to 90) go to slantLinesA and falling ones to slantLinesB; these
            // two lists feed the diagonal pass in detectCornersFromLines.
            if ((angle >= 0 && angle < 90) || (angle >= 180 && angle < 270)) {
                slantLinesA.add(new float[]{angle, p0.x, p0.y, p1.x, p1.y});
            } else {
                slantLinesB.add(new float[]{angle, p0.x, p0.y, p1.x, p1.y});
            }
        }
    }

    /**
     * Turns pairs of roughly perpendicular segments into corner points, sorts them into four lists
     * by corner position and hands those lists to addCombinations. The horizontal/vertical pass
     * always runs; the slant pass runs only when the first pass left fewer than five candidates.
     */
    private void detectCornersFromLines() {
        // Reused for every pair; all four entries are overwritten before each use.
        final double[] scores = new double[4];
        // A pair counts as perpendicular when its angle difference lies in [45,135] with
        // angleMargin 45; for example 10 and 80 degrees differ by 70 and pass.
        int high = 90 + angleMargin;
        int low = 90 - angleMargin;

        // The list number is the corner mode from the comment below: 0 top-left, 1 top-right, 2
        // bottom-right, 3 bottom-left.
        List<SO_CornerPoint> verticalList0 = new ArrayList<>(50);
        List<SO_CornerPoint> verticalList1 = new ArrayList<>(50);
        List<SO_CornerPoint> verticalList2 = new ArrayList<>(50);
        List<SO_CornerPoint> verticalList3 = new ArrayList<>(50);

        for (float[] horizontal : horizontalLines) {
            for (float[] vertical : verticalLines) {
                double angleDiff = angleDiff(horizontal[0], vertical[0]);
                if (angleDiff < low)
                    continue;
                if (angleDiff > high)
                    continue;

                // Squared distances for the four endpoint pairings: 0 both start points, 1
                // horizontal start with vertical end, 2 horizontal end with vertical start, 3 both
                // end points, where start is the left point. The closest pairing marks where the
                // segments meet.
                scores[0] = squaredDistance(horizontal[1], horizontal[2], vertical[1], vertical[2]);
                scores[1] = squaredDistance(horizontal[1], horizontal[2], vertical[3], vertical[4]);
                scores[2] = squaredDistance(horizontal[3], horizontal[4], vertical[1], vertical[2]);
                scores[3] = squaredDistance(horizontal[3], horizontal[4], vertical[3], vertical[4]);

                int best = pickBestIndex(scores);
                if (best == -1)
                    continue;

                SO_CornerPoint corner;
                // A pair whose corner cannot be built, because the constructor throws
                // ArithmeticException, is skipped.
                try {
                    corner = new SO_CornerPoint(scores[best], horizontal, vertical, frame.getQuality(), frame.getRotation()); //scores[best] -> Indikator für Ecke
                } catch (ArithmeticException e) {
                    continue;
                }

                if (debugDraw)
                    Imgproc.circle(debugImage, new Point(corner.x, corner.y), 3, new Scalar(200, 200, 200));

                // Modus = Ecke: 0 oben links, 1 oben rechts, 2 unten rechts, 3 unten links
                switch (best) {
                    // A vertical in [45,90) rises to the right, so its start is its lower end; one
                    // in [270,315) starts at its upper end. Meeting the horizontal's left end
                    // (cases 0 and 1) gives a left corner and its right end (cases 2 and 3) a
                    // right one, and the vertical's direction decides top or bottom: in case 0 a
                    // rising vertical goes up from the corner, which makes it bottom-left.
                    case 0:
                        if (vertical[0] <= 90) {
                            corner.setMode(3);
                            verticalList3.add(corner);
                        } else {
                            // Legs are set only for modes 0 and 2, with the vertical as leg1 and
                            // the horizontal as leg2; fillMissingCorner and hasValidAngles read
                            // them.
                            corner.setLeg1(vertical);
                            corner.setLeg2(horizontal);
                            corner.setMode(0);
                            verticalList0.add(corner);
                        }
                        break;
                    case 1:
                        if (vertical[0] <= 90) {
                            corner.setLeg1(vertical);
                            corner.setLeg2(horizontal);
                            corner.setMode(0);
                            verticalList0.add(corner);
                        } else {
                            corner.setMode(3);
                            verticalList3.add(corner);
                        }
                        break;
                    case 2:
                        if (vertical[0] <= 90) {
                            corner.setLeg1(vertical);
                            corner.setLeg2(horizontal);
                            corner.setMode(2);
                            verticalList2.add(corner);
                        } else {
                            corner.setMode(1);
                            verticalList1.add(corner);
                        }
                        break;
                    case 3:
                        if (vertical[0] <= 90) {
                            corner.setMode(1);
                            verticalList1.add(corner);
                        } else {
                            corner.setLeg1(vertical);
                            corner.setLeg2(horizontal);
                            corner.setMode(2);
                            verticalList2.add(corner);
                        }
                }

            }
        }

        // Builds candidates from the axis-aligned corners; the slant pass below adds to the same
        // candidates list.
        addCombinations(verticalList0, verticalList1, verticalList2, verticalList3);

        Log.w("SS", "anzahl eckpunkte vertical/horizontal: " + verticalList0.size() + ";" + verticalList1.size() + "; " + verticalList2.size() + "; " + verticalList3.size());

        // Fewer than five candidates starts the diagonal pass. Because candidates is then usually
        // not empty, its combinations go through the duplicate check in addUniqueCandidate.
        if (candidates.size() < 5) {

            List<SO_CornerPoint> diagonalList0 = new ArrayList<>(50);
            List<SO_CornerPoint> diagonalList1 = new ArrayList<>(50);
            List<SO_CornerPoint> diagonalList3 = new ArrayList<>(50);
            List<SO_CornerPoint> diagonalList2 = new ArrayList<>(50);

            // The same pairing for rising (A) and falling (B) segments, which covers a page whose
            // sides are slanted.
            for (float[] diagonalA : slantLinesA) {
                for (float[] diagonalB : slantLinesB) {
                    double angleDiff = angleDiff(diagonalA[0], diagonalB[0]);
                    if (angleDiff < low)
                        continue;
                    if (angleDiff > high)
                        continue;

                    scores[0] = squaredDistance(diagonalA[1], diagonalA[2], diagonalB[1], diagonalB[2]);
                    scores[1] = squaredDistance(diagonalA[1], diagonalA[2], diagonalB[3], diagonalB[4]);
                    scores[2] = squaredDistance(diagonalA[3], diagonalA[4], diagonalB[1], diagonalB[2]);
                    scores[3] = squaredDistance(diagonalA[3], diagonalA[4], diagonalB[3], diagonalB[4]);

                    int best = pickBestIndex(scores);
                    if (best == -1)
                        continue;

                    SO_CornerPoint corner;
                    try {
                        corner = new SO_CornerPoint(scores[best], diagonalA, diagonalB, frame.getQuality(), frame.getRotation()); //scores[best] -> Indikator für Ecke
                    } catch (ArithmeticException e) {
                        continue;
                    }

                    if (debugDraw)
                        Imgproc.circle(debugImage, new Point(corner.x, corner.y), 3, new Scalar(200, 200, 200));

                    // A starts at its lower-left end and B at its upper-left end. Both starts
                    // meeting (case 0) give the leftmost corner, mode 0; A's start with B's end
                    // (1) the bottom one, mode 3; A's end with B's start (2) the top one, mode 1;
                    // both ends (3) the rightmost, mode 2. A diamond's left, top, right and bottom
                    // corners thus become 0, 1, 2 and 3.
                    switch (best) {
                        case 0:
                            corner.setLeg1(diagonalB);
                            corner.setLeg2(diagonalA);
                            corner.setMode(0);
                            diagonalList0.add(corner);
                            break;
                        case 1:
                            corner.setMode(3);
                            diagonalList3.add(corner);
                            break;
                        case 2:
                            corner.setMode(1);
                            diagonalList1.add(corner);
                            break;
                        case 3:
                            corner.setLeg1(diagonalB);
                            corner.setLeg2(diagonalA);
                            corner.setMode(2);
                            diagonalList2.add(corner);
                            break;
                    }
                }
            }

            addCombinations(diagonalList0, diagonalList1, diagonalList2, diagonalList3);

            Log.w("SS", "anzahl eckpunkte diagonalen: " + diagonalList0.size() + "; " + diagonalList1.size() + "; " + diagonalList2.size() + "; " + diagonalList3.size());
        }

    }

    /**
     * Adds the corner named by missingCorner to a three-corner combination, building it from leg2
     * of one present corner and leg1 of another. With missingCorner 1 the list holds corners 0, 2,
     * 3, so corner 0's leg2 and corner 2's leg1 are used and the result is inserted at index 1,
     * giving 0, new, 2, 3.
     */
    private void fillMissingCorner(List<SO_CornerPoint> lst) {
        // An ArithmeticException leaves the list with three corners, which isRectangle then
        // rejects by size.
        try {
            SO_CornerPoint p = null;
            switch (missingCorner) {
                case 0:
                    p = new SO_CornerPoint(lst.get(2).getLeg2(), lst.get(0).getLeg1(), frame.getQuality(), frame.getRotation());
                    break;
                case 1:
                    p = new SO_CornerPoint(lst.get(0).getLeg2(), lst.get(1).getLeg1(), frame.getQuality(), frame.getRotation());
                    break;
                case 2:
                    p = new SO_CornerPoint(lst.get(1).getLeg2(), lst.get(2).getLeg1(), frame.getQuality(), frame.getRotation());
                    break;
                case 3:
                    p = new SO_CornerPoint(lst.get(2).getLeg2(), lst.get(0).getLeg1(), frame.getQuality(), frame.getRotation());
                    break;
                default:
                    p = null;
                    break;
            }
            // Inserting at missingCorner restores the 0..3 order; the corner is taken out again if
            // isValid rejects the list.
            if (p != null) {
                p.setMode(missingCorner);
                lst.add(missingCorner, p);

                if (!isValid(lst))
                    lst.remove(missingCorner);
            }
        } catch (ArithmeticException e) {
            // Ecke nicht berechenbar, Kombination bleibt unvollständig
        }
    }
    /**
     * Completes a two-corner combination whose missing corners are opposite, the only case
     * addCombinations passes in. For missing 1 and 3 the list holds corners 0 and 2: the first new
     * corner joins corner 0's leg2 with corner 2's leg1 and goes to index 1, and the second joins
     * corner 2's leg2 with corner 0's leg1 and goes to index 3.
     */
    private void fillTwoMissingCorners(List<SO_CornerPoint> lst) {
        try {
            SO_CornerPoint p0 = null;
            SO_CornerPoint p1 = null;

            switch (missingCorner) {
                case 0: // fall through
                case 2: {
                    p0 = new SO_CornerPoint(lst.get(1).getLeg2(), lst.get(0).getLeg1(), frame.getQuality(), frame.getRotation());
                    p1 = new SO_CornerPoint(lst.get(0).getLeg2(), lst.get(1).getLeg1(), frame.getQuality(), frame.getRotation());
                    break;
                }
                case 1: // fall through
                case 3: {
                    p0 = new SO_CornerPoint(lst.get(0).getLeg2(), lst.get(1).getLeg1(), frame.getQuality(), frame.getRotation());
                    p1 = new SO_CornerPoint(lst.get(1).getLeg2(), lst.get(0).getLeg1(), frame.getQuality(), frame.getRotation());
                    break;
                }
            }
            // Both corners are built before either one is inserted, so a throw from either
            // construction leaves the list at two corners.
            if(p0 != null && p1 != null) {
                p0.setMode(missingCorner == 0 ? 0 : 1);
                lst.add(missingCorner != 0 ? 1 : 0, p0);

                p1.setMode(secondMissingCorner == 2 ? 2 : 3);
                lst.add(secondMissingCorner == 2 ? 2 : 3, p1);
            }
        } catch (ArithmeticException e) {
            // Ecken nicht berechenbar, Kombination bleibt unvollständig
        }
    }

    /**
     * Swaps in place so that p0 has the smaller x, or the smaller y when x is equal; the copy
     * keeps p0's old values while p0 is overwritten.
     */
    private void orderPoints(PointF p0, PointF p1) {
        if (p0.x > p1.x || (p0.x == p1.x && p0.y > p1.y)) {
            PointF temp = GeometryUtils.copyPoint(p0);
            p0.x = p1.x;
            p0.y = p1.y;
            p1.x = temp.x;
            p1.y = temp.y;
        }
    }

    /**
     * Direction from p1 to p2 in degrees, counted counter-clockwise from the positive x axis with
     * y flipped so that screen-up is positive, mapped to [0,360). From (0,10) to (10,0) gives 45;
     * from (0,0) to (0,10) gives 270.
     */
    private float angleOf(PointF p1, PointF p2) { // Winkelmaß Grad
        double rad = Math.atan2(p1.y - p2.y, p2.x - p1.x);	// to compensate for the inverted y-axis
        if (rad < 0) rad += 2 * Math.PI;
        return (float) Math.toDegrees(rad);
    }

    private double squaredDistance(double x0, double y0, double x1, double y1) {
        double dx = x0 - x1;
        double dy = y0 - y1;
        return dx * dx + dy * dy;
    }

    private double distanceSq(PointF p0, PointF p1) {
        return squaredDistance(p0.x, p0.y, p1.x, p1.y);
    }

    /**
     * Takes the closest endpoint pairing. With more than 7 segments it discards pairs whose
     * closest ends are more than 5000 squared px apart (about 71 px); with fewer segments any
     * distance is accepted.
     */
    private int pickBestIndex(double[] scores) {
        int best = indexOfMin(scores);
        if (scores[best] > 5000 && lineCount > 7)
            return -1;
        else
            return best;
    }

    private boolean isValid(List<SO_CornerPoint> lst) {
        return true;
    }

    /**
     * Checks every corner: the directions to its next and previous corner must differ by 45 to 135
     * degrees. A square passes with 90 at each corner, while a sliver whose sides meet at 30
     * degrees fails.
     */
    private boolean hasRightAngles(List<SO_CornerPoint> corners) {
        int size = corners.size();
        for (int i = 0; i < size; i++) {
            double diagonal1 = angleOf(corners.get(i), corners.get((i + 1) % size));
            double diagonal2 = angleOf(corners.get(i), corners.get((i + 3) % size));
            double diff = angleDiff(diagonal1, diagonal2);
            if (diff < 90 - angleMargin) {
                return false;
            } else if (diff > 90 + angleMargin) {
                return false;
            }
        }

        return true;
    }

    /**
     * For each side, leg2 of its first corner and leg1 of the next corner must lie on one line.
     * Their angles must agree within 5 degrees, allowing for the 0/360 wrap and for an 85–90
     * against 270–275 pair. Their y intercepts must agree within 40 px unless the two segments
     * span nearly the same x range or y range (within 15 px at both ends).
     */
    private boolean hasValidAngles(List<SO_CornerPoint> corners) {
        int size = corners.size();
        for (int i = 0; i < size; i++) {
            int next = (i + 1) % size;
            // The side across the gap left by missingCorner has no shared line to compare. With
            // missingCorner 1 the list is 0, 2, 3 and the pair at indices 0 and 1 is skipped; with
            // missingCorner 3 it is the pair wrapping from index 2 to 0.
            if (missingCorner == next || (missingCorner == 3 && next == 0)) continue; //Seiten mit bereits fehlender Ecke nicht verglichen
            float[] leg1 = corners.get(next).getLeg1();
            float[] leg2 = corners.get(i).getLeg2();
            double[] g = new double[2];
            double[] h = new double[2];
            // Slope dy/dx of each leg; the intercepts below are y − slope·x.
            g[0] = (leg1[4] - leg1[2]) / (leg1[3] - leg1[1]);
            h[0] = (leg2[4] - leg2[2]) / (leg2[3] - leg2[1]);

            double diff = (Math.abs(leg1[0] - leg2[0]));

            if (diff > 5 && !(Math.min(leg1[0], leg2[0]) <= 5 && Math.max(leg1[0], leg2[0]) >= 355 && leg1[0] + leg2[0] <= 365)
                    && !(Math.min(leg1[0], leg2[0]) >= 85 && Math.min(leg1[0], leg2[0]) <= 90 && Math.max(leg1[0], leg2[0]) >= 270 && Math.max(leg1[0], leg2[0]) <= 275 &&
                    leg1[0] + leg2[0] <= 365 && leg1[0] + leg2[0] >= 355)) {
                return false;
            }
            g[1] = leg1[2] - g[0] * leg1[1];
            h[1] = leg2[2] - h[0] * leg2[1];
            if (Math.abs(g[1] - h[1]) > 40
                    && !(Math.abs(Math.max(leg1[1], leg1[3]) - Math.max(leg2[1], leg2[3])) < 15 && Math.abs(Math.min(leg1[1], leg1[3]) - Math.min(leg2[1], leg2[3])) < 15)
                    && !(Math.abs(Math.max(leg1[2], leg1[4]) - Math.max(leg2[2], leg2[4])) < 15 && Math.abs(Math.min(leg1[2], leg1[4]) - Math.min(leg2[2], leg2[4])) < 15)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Set by addCombinations: missingCorner is the first empty corner list and secondMissingCorner
     * the last later one, or -1 when there is none. The fill methods and hasValidAngles read both.
     */
    private int missingCorner, secondMissingCorner;

    /**
     * Takes the four corner lists indexed by mode and adds to candidates each product combination
     * that forms a plausible rectangle. Empty lists count as missing corners: with three present
     * corners the fourth is built, with two opposite ones the other two are built, and fewer yield
     * nothing. With all four present it also retries every three-list subset with the left-out
     * corner rebuilt, so one badly placed corner can be replaced.
     */
    @SafeVarargs
    private final void addCombinations(List<SO_CornerPoint>... lst) {
        List<List<SO_CornerPoint>> input2 = new ArrayList<>();
        int count = 0;
        missingCorner = -1;
        secondMissingCorner = -1;
        for (int i = 0; i < lst.length; i++) {
            // mergeNearbyPoints thins each list before the product is formed; with 10 points per
            // list the product already has 10,000 combinations.
            if (lst[i].size() > 0) {
                ++count;
                mergeNearbyPoints(lst[i]);
                input2.add(lst[i]);
            } else {
                if (missingCorner == -1) {
                    missingCorner = i;
                } else {
                    secondMissingCorner = i;
                }
            }
        }

        // Into an empty candidates list combinations go without the duplicate check; otherwise
        // each one is compared with what is already there.
        boolean fixUndivided = false;
        if (candidates.size() == 0)
            fixUndivided = true;

        // Each c is a fresh copy from the iterator, so the fill methods may insert into it without
        // disturbing the iteration. With count 0 the product is one empty list and with count 1 it
        // is single-corner lists, and no case handles either.
        for (List<SO_CornerPoint> c : combinations(input2)) {
            switch (count) {
                case 4:
                    if (isRectangle(c) && hasRightAngles(c) && hasValidAngles(c) && isValid(c)) {
                        if (fixUndivided)
                            candidates.add(c);
                        else
                            addUniqueCandidate(c);
                    }
                    break;

                case 3:
                    if (hasValidAngles(c)) {
                        fillMissingCorner(c);
                        if (isRectangle(c) && hasRightAngles(c)){
                            if (fixUndivided)
                                candidates.add(c);
                            else
                                addUniqueCandidate(c);
                        }

                    }
                    break;
                case 2:
                    // An even index sum means the missing corners are opposite (0 and 2, or 1 and
                    // 3); combinations with adjacent gaps are dropped.
                    if ((missingCorner + secondMissingCorner) % 2 == 0) {
                        fillTwoMissingCorners(c);
                        if (isRectangle(c) && c.size() == 4 && hasRightAngles(c)) {
                            if (fixUndivided)
                                candidates.add(c);
                            else
                                addUniqueCandidate(c);
                        }
                    }
                    break;
            }

        }
        // Leaves out each list in turn, marks that corner as missing and rebuilds it from the
        // other three. Re-adding the list at i keeps the indices in corner order for the next
        // round.
        if (count == 4) {
            for (int i = 0; i < 4; i++) {
                List<SO_CornerPoint> list = input2.get(i);
                input2.remove(i);
                missingCorner = i;
                for (List<SO_CornerPoint> c : combinations(input2)) {
                    if (hasValidAngles(c)) {
                        fillMissingCorner(c);
                        if (isRectangle(c) && hasRightAngles(c))
                            addUniqueCandidate(c);
                    }
                }
                input2.add(i, list);
            }
        }
        Log.w("RectangleLists", "Anzahl Kombinationen insgesamt: " + candidates.size());
    }
    /**
     * Adds c unless an existing candidate has each of its four corners near the corner at the same
     * index in c (isNear with 10).
     */
    private void addUniqueCandidate(List<SO_CornerPoint> c) {
        boolean isDuplicate = false;
        for (List<SO_CornerPoint> alreadyExisting : candidates) {
            boolean isSimilar = true;
            for (int j = 0; j < 4; j++) {
                if (!c.get(j).isNear(alreadyExisting.get(j), 10)) {
                    isSimilar = false;
                    break;
                }
            }
            if (isSimilar) {
                isDuplicate = true;
                break;
            }
        }

        if (!isDuplicate) {
            candidates.add(c);
        }
    }

    /**
     * Sorts by y, then x, and thins clusters: among unmarked points within 5 px in both x and y of
     * an unmarked point, the one with the lowest getPriority() stays and the others get
     * setValid(true). Points whose isValid() is already true are skipped during the scan, and all
     * of them are removed at the end.
     */
    private void mergeNearbyPoints(List<SO_CornerPoint> lst) {
        Collections.sort(lst, new Comparator<SO_CornerPoint>() {
            @Override
            public int compare(SO_CornerPoint o1, SO_CornerPoint o2) {
                if (o1.y == o2.y)
                    return Float.valueOf(o1.x).compareTo(o2.x);
                return Float.valueOf(o1.y).compareTo(o2.y);
            }
        });
        //lösche sich ähnliche Punkte
        for (int i = 0; i < lst.size(); i++) {
            if (!lst.get(i).isValid()) {
                int idx = i;
                // The sort by y lets the forward scan stop at the first point more than 5 px
                // lower; the backward scan below stops the same way upward.
                for (int j = i + 1; j < lst.size(); j++) {
                    if (lst.get(j).isValid())
                        continue;
                    if (lst.get(j).y - lst.get(i).y > 5)
                        break;
                    if (Math.abs(lst.get(j).x - lst.get(i).x) <= 5) {
                        // idx follows the best point so far. With A (100,50) at priority 3 and B
                        // (102,53) at priority 1, B stays and A is marked; on equal priority the
                        // point already held stays.
                        if (lst.get(j).getPriority() < lst.get(idx).getPriority()) {
                            lst.get(idx).setValid(true);
                            idx = j;
                        } else
                            lst.get(j).setValid(true);
                    }
                }
                for (int j = i - 1; j >= 0; j--) {
                    if (lst.get(j).isValid())
                        continue;
                    if (lst.get(i).y - lst.get(j).y > 5)
                        break;
                    if (Math.abs(lst.get(j).x - lst.get(i).x) <= 5) {
                        if (lst.get(j).getPriority() < lst.get(idx).getPriority()) {
                            lst.get(idx).setValid(true);
                            idx = j;
                        } else
                            lst.get(j).setValid(true);
                    }
                }
            }
        }
        int i = 0;
        // Stepping back after a removal keeps the loop from skipping the element that slid into
        // position i.
        while (i < lst.size()) {
            if (lst.get(i).isValid()) {
                lst.remove(i);
                --i;
            }
            ++i;
        }
    }

    /**
     * Accepts only four corners where every side and both diagonals are at least 50 px long, each
     * top corner lies above its bottom partner, and each left corner lies left of its right
     * partner. For example (0,0), (100,0), (100,80), (0,80) passes, while swapping corners 0 and 1
     * fails the x test.
     */
    private boolean isRectangle(List<SO_CornerPoint> lst) {

        if (lst.size() != 4) {
            return false;
        }

        for (int i = 0; i < 4; ++i) {
            if (distanceSq(lst.get(i), lst.get((i + 1) % 4)) < minSideSquared) {
                return false;
            }
        }
        if(distanceSq(lst.get(0), lst.get(2)) < minSideSquared){
            return false;
        }
        if(distanceSq(lst.get(1), lst.get(3)) < minSideSquared){
            return false;
        }

        if (lst.get(0).y > lst.get(3).y) {
            return false;
        }
        if (lst.get(1).y > lst.get(2).y) {
            return false;
        }
        if (lst.get(0).x > lst.get(1).x) {
            return false;
        }
        if (lst.get(3).x > lst.get(2).x) {
            return false;
        }

        return true;
    }

    /**
     * Smallest angle between two directions, from 0 to 180: 350 and 10 give 20.
     */
    private double angleDiff(double angle0, double angle1) {
        double diff = Math.abs(angle0 - angle1);
        return diff > 180 ? 360 - diff : diff;

    }

    /**
     * On ties the first index is kept.
     */
    private int indexOfMin(double[] arr) {
        int idx = 0;
        double min = arr[0];
        for (int i = 1; i < arr.length; i++) {
            if (arr[i] < min) {
                min = arr[i];
                idx = i;
            }
        }
        return idx;
    }

    // Rang je Kriterium aufsummieren, Kandidat mit der kleinsten Summe gewinnt
    private int selectBest(CornerScore[] scoreList, boolean isDocument) {

        // Each pass sorts by one criterion and gives dense ranks: equal values share a rank and
        // the next distinct value gets one more. rankA ranks ascending and rankB descending; rankC
        // (descending) counts only with useSecondaryScore, and rankD (ascending) only when
        // isDocument. For example A {2,10}, B {0,5} and C {2,20} get rank sums 2, 2 and 1, so C
        // wins.
        Arrays.sort(scoreList, new Comparator<CornerScore>() {
            @Override
            public int compare(CornerScore o1, CornerScore o2) {
                return Integer.valueOf(o1.rankA).compareTo(o2.rankA);
            }
        });
        int idx = 0;
        int A = Integer.valueOf(scoreList[idx].rankA);
        for (CornerScore i : scoreList) {
            if (A != i.rankA) {
                ++idx;
                A = i.rankA;
            }
            i.score += idx;
        }


        Arrays.sort(scoreList, new Comparator<CornerScore>() {
            @Override
            public int compare(CornerScore o1, CornerScore o2) {
                return Integer.valueOf(o1.rankB).compareTo(o2.rankB) * -1;
            }
        });
        idx = 0;
        int B = Integer.valueOf(scoreList[idx].rankB);
        for (CornerScore i : scoreList) {
            if (B != i.rankB) {
                ++idx;
                B = i.rankB;
            }
            i.score += idx;
        }

        if (useSecondaryScore) {
            Arrays.sort(scoreList, new Comparator<CornerScore>() {
                @Override
                public int compare(CornerScore o1, CornerScore o2) {
                    return Integer.valueOf(o1.rankC).compareTo(o2.rankC) * -1;
                }
            });
            idx = 0;
            int C = Integer.valueOf(scoreList[idx].rankC);
            for (CornerScore i : scoreList) {
                if (C != i.rankC) {
                    ++idx;

                    C = i.rankC;
                }
                i.score += idx;
            }
        }

        if (isDocument) {
            Arrays.sort(scoreList, new Comparator<CornerScore>() {
                @Override
                public int compare(CornerScore o1, CornerScore o2) {
                    return Integer.valueOf(o1.rankD).compareTo(o2.rankD);
                }
            });
            idx = 0;
            int D = Integer.valueOf(scoreList[idx].rankD);
            for (CornerScore i : scoreList) {
                if (D != i.rankD) {
                    ++idx;
                    D = i.rankD;
                }
                i.score += idx;
            }
        }

        // Arrays.sort on objects is stable, so equal sums keep the order of the last criterion
        // sorted.
        Arrays.sort(scoreList, new Comparator<CornerScore>() {
            @Override
            public int compare(CornerScore o1, CornerScore o2) {
                return Integer.valueOf(o1.score).compareTo(o2.score);
            }
        });
        return scoreList[0].index;
    }

    /**
     * Scores for candidates with an off side ratio: the worst angle deviation, no contrast, no
     * area and the largest template distance, so they rank last or tied last on every criterion.
     */
    private int[] defaultScore() {
        if (referenceCorners == null)
            return new int[]{360, 0, 0};
        return new int[]{360, 0, 0, Integer.MAX_VALUE};
    }

    /*
     * OpenCV-Methoden
     */

    private Size computeOutputSize(List<Point> lineList, Size roughImageSize, Context context, int destinationResolution) {

        // lineList positions follow cropAndSave's targets: 1 top-left, 0 top-right, 2 bottom-left,
        // 3 bottom-right.
        int halfWidth = (int) roughImageSize.width / 2;
        int halfHeight = (int) roughImageSize.height / 2;

        // Eckpunkte relativ zur Bildmitte
        double refX = lineList.get(1).x - halfWidth;
        double refY = lineList.get(1).y - halfHeight;

        double subjX = lineList.get(0).x - halfWidth;
        double subjY = lineList.get(0).y - halfHeight;

        double X1 = lineList.get(2).x - halfWidth;
        double Y1 = lineList.get(2).y - halfHeight;

        double X0 = lineList.get(3).x - halfWidth;
        double Y0 = lineList.get(3).y - halfHeight;

        double a = (refY - Y0);
        double b = (refX - X0);
        double n = (a * X1 - b * Y1 + (refX * Y0) - (refY * X0)) / ((subjY - Y0) * X1 - (subjX - X0) * Y1 + (subjX * Y0) - (subjY * X0));
        double m = (a * subjX - b * subjY + (refX * Y0) - (refY * X0)) / ((Y1 - Y0) * subjX - (X1 - X0) * subjY + (X1 * Y0) - (Y1 * X0));
        double k = -((m * Y1 - refY) * (n * subjY - refY) + (m * X1 - refX) * (n * subjX - refX)) / ((m - 1) * (n - 1));
        // Vorzeichen der Projektionsschätzung, wird nicht weiter verwendet
        int kSign = k < 0 ? -1 : k == 0 ? 0 : 1;

        double distAB = Math.sqrt((subjX - refX) * (subjX - refX) + (subjY - refY) * (subjY - refY));
        double distCD = Math.sqrt((X0 - X1) * (X0 - X1) + (Y0 - Y1) * (Y0 - Y1));
        double distAD = Math.sqrt((refX - X1) * (refX - X1) + (refY - Y1) * (refY - Y1));
        double distBC = Math.sqrt((subjX - X0) * (subjX - X0) + (subjY - Y0) * (subjY - Y0));

        // The longer of top and bottom over the longer of left and right: top 400, bottom 380,
        // left 600 and right 590 give 0.667.
        double ratioSides1 = Math.max(distAB, distCD) / Math.max(distAD, distBC);

        Log.d("Aspect Ratio2 ", String.format("Ratio: %s", ratioSides1));

        double width1 = GeometryUtils.distance(refX, refY, subjX, subjY);
        double width2 = GeometryUtils.distance(X1, Y1, X0, Y0);
        double height1 = GeometryUtils.distance(refX, refY, X1, Y1);
        double height2 = GeometryUtils.distance(subjX, subjY, X0, Y0);

        // Output-Dimensionen & Seitenverhältnis
        double outputWidth = Math.max(width1, width2);
        double outputHeight = Math.max(height1, height2);
        double ratioSides = outputWidth / outputHeight;

        int width;
        int height;

        // When ratioSides is below ratioSides1 the height is kept and the width follows from
        // ratioSides1. Otherwise the width is kept and the height follows, so width 400 with ratio
        // 0.667 gives height 600.
        if (!(ratioSides >= ratioSides1) && ratioSides1 != Double.NaN) {
            // Neue Breite anhand des Seitenverhältnisses
            height = (int) Math.round(outputHeight);
            width = (int) Math.round(height * ratioSides1);
        } else {
            // Neue Höhe anhand des Seitenverhältnisses
            width = (int) Math.round(outputWidth);
            height = (int) Math.round(width * 1.0 / (ratioSides1 != Double.NaN ? ratioSides1 : ratioSides));
        }

        return GeometryUtils.scaledSize(width, height, destinationResolution);
    }


    /**
     * Shifts each side's two endpoints by up to one pixel in x and y, 81 variants per side, and
     * keeps the variant with the highest lineContrast on the working mat. It then rebuilds each
     * corner from its two adjacent sides. The segments use the {angle, x0, y0, x1, y1} layout with
     * -1 as the angle.
     */
    private List<SO_CornerPoint> refineCorners(List<SO_CornerPoint> corners) {
        float[][] lines2d = {{-1, corners.get(0).x, (float) corners.get(0).y, corners.get(1).x, corners.get(1).y}
                , {-1,  corners.get(1).x, (float) corners.get(1).y, corners.get(2).x, corners.get(2).y},
                        { -1, corners.get(2).x, (float) corners.get(2).y, corners.get(3).x, corners.get(3).y},
                        { -1, corners.get(3).x, (float) corners.get(3).y, corners.get(0).x, corners.get(0).y}};

        int D = 1;

        // d is shared by all four sides, so a side moves only when one of its variants beats the
        // highest contrast found on any earlier side; otherwise it keeps its endpoints.
        double d = 0;
        for (int i = 0; i < 4; i++) {
            { // line-position adjustments
                PointF p1;
                PointF p2;
                p1 = new PointF(lines2d[i][D], lines2d[i][D + 1]);
                p2 = new PointF(lines2d[i][D + 2], lines2d[i][D + 3]);


                int offset = 1;
                for (int dx = -offset; dx < offset + 1; dx++)
                    for (int dy = -offset; dy < offset + 1; dy++)
                        for (int dx2 = -offset; dx2 < offset + 1; dx2++)
                            for (int dy2 = -offset; dy2 < offset + 1; dy2++) {
                                double d2 = lineContrast(frame, new PointF(lines2d[i][D] + dx, lines2d[i][D + 1] + dy), new PointF(lines2d[i][D + 2] + dx2, lines2d[i][D + 3] + dy2), true);

                                if (d2 > d) {
                                    d = d2;
                                    p1 = new PointF(lines2d[i][D] + dx, lines2d[i][D + 1] + dy);
                                    p2 = new PointF(lines2d[i][D + 2] + dx2, lines2d[i][D + 3] + dy2);
                                }
                            }


                lines2d[i][D] = p1.x;
                lines2d[i][D + 1] = p1.y;
                lines2d[i][D + 2] = p2.x;
                lines2d[i][D + 3] = p2.y;
            }
        }

        // Corner 0 joins the top side (0) with the left side (3) and corner 1 the top side with
        // the right side (1), and so on around, keeping the 0..3 corner order.
        List<SO_CornerPoint> refined = new ArrayList<>();
        refined.add(new SO_CornerPoint(lines2d[0], lines2d[3], frame.getQuality(), frame.getRotation()));
        refined.add(new SO_CornerPoint(lines2d[0], lines2d[1], frame.getQuality(), frame.getRotation()));
        refined.add(new SO_CornerPoint(lines2d[1], lines2d[2], frame.getQuality(), frame.getRotation()));
        refined.add(new SO_CornerPoint(lines2d[2], lines2d[3], frame.getQuality(), frame.getRotation()));
        return refined;

    }

    /**
     * Builds a 255-bin brightness histogram of the original mat, normalized with bounds 0 and 100,
     * and sums it in thirds: bins 0–84, 85–169 and 170–254. The frame counts as low contrast when
     * one third holds more than twice the other two together, as with sums 10, 20 and 70.
     * Otherwise the original mat is replaced by the gray copy, which detectEdges relies on.
     */
    private boolean isLowContrast(){
        final Mat hist = new Mat();
        MatOfInt histSize = new MatOfInt(255);
        MatOfFloat range = new MatOfFloat(0, 256);
        List<Mat> list = new ArrayList<Mat>();
        Mat gray = new Mat();
        Imgproc.cvtColor(frame.getOriginalMat(), gray, 6);
        list.add(gray);
        Imgproc.calcHist(list, new MatOfInt(0), new Mat(), hist, histSize, range, false);
        Core.normalize(hist, hist, 0, 100, 32, -1, new Mat());

        int[] sum = new int[3];
        int one = (int) histSize.get(0, 0)[0] / 3;
        int two = (int) histSize.get(0, 0)[0] / 3 * 2;

        // hist.get returns doubles, and each += narrows them into the int sums.
        for (int z = 0; z < one; z++)
            sum[0] += hist.get(z, 0)[0];
        for (int z = one; z < two; z++)
            sum[1] += hist.get(z, 0)[0];
        for (int z = two; z < (int) histSize.get(0, 0)[0]; z++)
            sum[2] += hist.get(z, 0)[0];

        hist.release();

        if((sum[0]+sum[1]) * 2 < sum[2] || (sum[0]+sum[2]) * 2 < sum[1] || (sum[1]+sum[2]) * 2 < sum[0]){
            // On low contrast the color original stays, so detectEdges can split its channels.
            gray.release();
            return true;
        }
        else{
            frame.setOriginalMat(gray);
        }

        return false;
    }

    /**
     * Shared tolerance for the segment classes in collectLines, the 45–135 degree window for
     * corner pairs and the test in hasRightAngles.
     */
    private int angleMargin = 45;

    /**
     * The rotation argument selects a parameter set and does not turn the image. threshold is 3/20
     * of the smaller of getQuality() and getRotation(), so 600 gives 90, and it serves as both the
     * vote threshold and the minimum segment length. Values above 2 return the empty mat.
     */
    public Mat houghLines(int rotation, boolean optimizeParameters, ScanDocument valvoNo) {
        Mat lines = new Mat();
        int threshold = (int) (3 * Math.min(valvoNo.getQuality(), valvoNo.getRotation()) / 20);
        // Negative values raise both thresholds by a fifth per step: -2 with threshold 90 gives
        // 126, with an 18 px gap limit.
        if (rotation < 0) {
            Imgproc.HoughLinesP(edges, lines, 1, (Math.PI / 180.0), threshold - (rotation * threshold / 5), threshold - (rotation * threshold / 5), threshold / 5);
        }
        switch (rotation) {
            case (0):
                Imgproc.HoughLinesP(edges, lines, 1, Math.PI / 180.0, threshold, threshold, threshold / 5);
                if (optimizeParameters) {
                    int multiplicator = 0;
                    // Keeps raising the vote threshold and the minimum length by threshold/5 while
                    // more than 80 segments remain, at most nine times: 90 becomes 108, 126, and
                    // so on up to 252.
                    while (lines.rows() > 80) {
                        multiplicator--;
                        if (multiplicator <= -10)
                            break;
                        Imgproc.HoughLinesP(edges, lines, 1, Math.PI / 180.0, threshold - (multiplicator * threshold / 5), threshold - (multiplicator * threshold / 5), threshold / 5);
                    }
                    Log.w("HoughLines", "anzahl 1: " + lines.rows() + " modus: " + (multiplicator));
                    return lines;
                }
                Log.w("HoughLines", "anzahl 1: " + lines.rows());
                break;
            case (1):
                // Mode 1 allows longer gaps (threshold/3); mode 2 also lowers the vote threshold
                // to four fifths.
                Imgproc.HoughLinesP(edges, lines, 1, Math.PI / 180.0, threshold, threshold, threshold / 3);
                Log.w("HoughLines", "anzahl 2: " + lines.rows());
                break;
            case (2):
                Imgproc.HoughLinesP(edges, lines, 1, Math.PI / 180.0, threshold * 4 / 5, threshold, threshold / 3);
                Log.w("HoughLines", "anzahl 3: " + lines.rows());
                break;
        }
        return lines;
    }

    /**
     * Turns the mat in place for the EXIF orientation and converts it to an ARGB_8888 bitmap;
     * orientations other than the three rotations leave it unchanged. The transposes and flips
     * give a quarter turn clockwise for 90, two quarter turns for 180 and a quarter turn
     * anticlockwise for 270.
     */
    public Bitmap orientBitmap(Mat wm, int exifOrientation){
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                Core.transpose(wm, wm);
                Core.flip(wm, wm, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                Core.transpose(wm, wm);
                Core.flip(wm, wm, 1);
                Core.flip(wm, wm, 0);
                Core.transpose(wm, wm);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                Core.transpose(wm, wm);
                Core.flip(wm, wm, 0);
                break;
        }
        final Bitmap bmp = Bitmap.createBitmap(wm.width(), wm.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(wm, bmp);
        return bmp;
    }

    /**
     * The returned bitmap is a new copy, drawn with a default Paint, of what ImageFilters.toBitmap
     * makes from the input.
     */
    public Bitmap whiteBalance(Bitmap bitmap) {
        Paint paint = new Paint();
        Bitmap grayscale;
        Mat wm = new Mat();
        Utils.bitmapToMat(bitmap, wm);
        grayscale = ImageFilters.toBitmap(wm);

        Bitmap blackAndWhite = Bitmap.createBitmap(grayscale.getWidth(), grayscale.getHeight(), grayscale.getConfig());
        Canvas canvas = new Canvas(blackAndWhite);
        canvas.drawBitmap(grayscale, 0, 0, paint);

        return blackAndWhite;
    }

    @Override
    public Bitmap captureFrame(Context context, Camera camera, byte[] byteFrame) {
        Camera.Size  cs = camera.getParameters().getPreviewSize();
        Mat rgb = new Mat();

        // The preview buffer is read as a YUV image with height × 1.5 rows of one byte per column,
        // so a 480-row preview gives 720 rows.
        Mat yuv = new Mat(cs.height + cs.height / 2, cs.width, CvType.CV_8UC1);
        yuv.put(0, 0, byteFrame);
        Imgproc.cvtColor(yuv, rgb, 96);
        final Bitmap bmp = Bitmap.createBitmap(rgb.cols(), rgb.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(rgb, bmp);
        return bmp;
    }

    @Override
    public void attachView(ScanDocument document) {
        // Replaces the original mat in place with the absolute difference between the image and
        // its Laplacian. Both are converted to the same type first because absdiff needs matching
        // types, and the result is converted back.
        Mat mat = ((DocumentScanSession) document).getOriginalMat();
        Mat m = new Mat();
        Imgproc.Laplacian(mat, m, 3);
        m.convertTo(m, 5);
        mat.convertTo(mat, 5);
        Core.absdiff(mat, m, mat);
        mat.convertTo(mat, 0);
    }

    @Override
    public PointF[] detectCorners(ScanDocument document, boolean isImage) {

        // A static switch in SO_DetectionActivity chooses between DocumentDetector and this
        // class's pipeline.
        if (SO_DetectionActivity.isUseOldAlgorithm()) {
            return DocumentDetector.detectDocument(document, isImage);
        } else {
            return detectCorners2(document, isImage);
        }
    }

    @Override
    public Bitmap applyFilter(Bitmap bitmap, SO_FilterTypeEnum filterType) {
        // Unhandled filter types return the input bitmap itself.
        switch (filterType) {
            case WHITE_BALANCED:
                return whiteBalance(bitmap);
            case GRAY_SHADES:
                return ValvoNoUtils.toGrayscale(bitmap);
            default:
                return bitmap;
        }
    }

    @Override
    public void smoothImage(ScanDocument document) {
        // Median blur at full size, then at half size, then back at full size; the half-size pass
        // covers twice the width in original pixels. The result replaces the session's original
        // mat.
        DocumentScanSession session = (DocumentScanSession) document;
        Mat mat = session.getOriginalMat();
        int cols = mat.cols();
        int rows = mat.rows();
        Imgproc.medianBlur(mat, mat, 9);
        Imgproc.resize(mat, mat, new Size(cols * 0.5, 0.5 * rows));
        Imgproc.medianBlur(mat, mat, 9);
        Imgproc.resize(mat, mat, new Size(cols, rows));
        Imgproc.medianBlur(mat, mat, 9);
        session.setOriginalMat(mat);
    }

    @Override
    public Bitmap rotateBitmap(Bitmap bitmap, int exifOrientation) {
        // A null bitmap gives null.
        if (bitmap != null) {
            Mat mat = new Mat();
            Utils.bitmapToMat(bitmap, mat);
            return orientBitmap(mat, exifOrientation);
        }
        return null;
    }

    @Override
    public void detectEdges(ScanDocument document) {
        // frame is set here because isLowContrast reads it, and in the normal case isLowContrast
        // swaps the original mat for its gray copy before Canny runs on it.
        edges = new Mat();
        frame = (DocumentScanSession) document;
        // On low contrast, Canny runs on each of the three channels and the results are ORed, so
        // an edge found in any channel counts; the original is then converted in place with code
        // 7.
        if (isLowContrast()) {
            // Kanten je Farbkanal suchen und zusammenführen
            List<Mat> channels = new ArrayList<>();
            Core.split(frame.getOriginalMat(), channels);
            // Thresholds 50 and 300, aperture 5 and the L2 gradient norm, as in the single-image
            // branch.
            Imgproc.Canny(channels.get(0), channels.get(0), 50.0, 300.0, 5, true);
            Imgproc.Canny(channels.get(1), channels.get(1), 50.0, 300.0, 5, true);
            Imgproc.Canny(channels.get(2), channels.get(2), 50.0, 300.0, 5, true);
            Core.bitwise_or(channels.get(0), channels.get(1), edges);
            Core.bitwise_or(edges, channels.get(2), edges);
            Imgproc.cvtColor(frame.getOriginalMat(), frame.getOriginalMat(), 7);
        } else {
            Imgproc.Canny(frame.getOriginalMat(), edges, 50.0, 300.0, 5, true);
        }
    }

    @Override
    public String cropAndSave(ScanDocument document, List<PointF> corners, Context context, int destinationResolution) {
        // The crop reads the full picture from the document path and takes the corners as its
        // pixel coordinates; GeometryUtils.sortCornersClockwise orders them before they are paired
        // with the targets.
        Mat image = Imgcodecs.imread(document.getPath());
        List<Point> source = new ArrayList<>();
        for (PointF corner : corners) {
            source.add(new Point(corner.x, corner.y));
        }
        List<Point> target = new ArrayList<>();
        GeometryUtils.sortCornersClockwise(source);
        Size size = computeOutputSize(source, new Size(image.cols(), image.rows()), context, destinationResolution);
        // Targets in the order top-right, top-left, bottom-left, bottom-right of the output,
        // paired by index with the sorted source corners.
        target.add(new Point(size.width, 0.0));
        target.add(new Point(0.0, 0.0));
        target.add(new Point(0.0, size.height));
        target.add(new Point(size.width, size.height));
        MatOfPoint2f sourcePoints = new MatOfPoint2f();
        sourcePoints.fromList(source);
        MatOfPoint2f targetPoints = new MatOfPoint2f();
        targetPoints.fromList(target);
        Mat transform = Imgproc.getPerspectiveTransform(sourcePoints, targetPoints);
        Mat result = new Mat(size, image.type());
        Imgproc.warpPerspective(image, result, transform, size);
        String path;
        // Without a name the result goes to a working copy made by ValvoNoUtils.copyToWorkingFile;
        // otherwise the name is used as the output path, and imwrite overwrites that file.
        if (document.getName() == null) {
            path = ValvoNoUtils.copyToWorkingFile(context, document.getPath());
        } else {
            path = document.getName();
        }
        Imgcodecs.imwrite(path, result);
        return path;
    }

    /**
     * Runs one full detection and returns four corners, or null when no candidate survives. The
     * preprocessing steps run through SO_DetectionActivity.getWrapper(), and houghLines then reads
     * the edges field that this class's detectEdges sets.
     */
    private PointF[] detectCorners2( ScanDocument valvoNo,  boolean assumeImageSize) {
        /*
         *       Main method for the document detection
         */

        //base settings
        frame = (DocumentScanSession)(valvoNo);
        frame.prepareWorkingMat();
        SO_DetectionActivity.getWrapper().attachView(frame);
        SO_DetectionActivity.getWrapper().smoothImage(frame);
        SO_DetectionActivity.getWrapper().detectEdges(frame);
        scale = frame.getScaleFactor();
        resultCorners = new PointF[4];
        // candidates and the line lists start empty here; the later steps only append to them.
        candidates = new ArrayList<>();
        // The debug image starts from the smoothed original, which is gray when isLowContrast
        // swapped it in.
        debugImage = frame.getOriginalMat().clone();

        horizontalLines = new ArrayList<>();
        verticalLines = new ArrayList<>();
        slantLinesA = new ArrayList<>();
        slantLinesB = new ArrayList<>();

        int method = 0;
        // Mode 0 with optimization keeps the count at 80 segments or fewer unless nine threshold
        // raises are not enough.
        Mat lines = houghLines(method, true, frame);

        // This has to be set before detectCornersFromLines, because pickBestIndex reads it.
        lineCount = lines.rows();

        collectLines(lines);
        detectCornersFromLines();

        final Point[] tempCorners = findBestCorners(assumeImageSize);

        PointF[] corners = null;
        if (tempCorners != null) {
            corners = new PointF[4];
            int i = 0;
            for (Point point : tempCorners) {
                corners[i] = new PointF((float) point.x, (float) point.y);
                ++i;
            }
        }
        return corners;
    }

    /**
     * Returns null when there are no candidates or when refinement does not give four corners.
     * With more than 50 candidates only the 50 largest by area are scored, and the rest are never
     * considered.
     */
    public Point[] findBestCorners(boolean assumeImageSize) {  // returns 4PointF's (aka List) | an array of 4 Points
        Point[] cornerArray = new Point[4];

        if (candidates.size() == 0) {        //no corner detected
            return null;
        }

        // Sorting happens before scoring, so CornerScore.index stays equal to the position in
        // candidates that selectBest's result indexes.
        if (candidates.size() > 50) {       //too many candidates to compare -> sort by area
            Collections.sort(candidates, new Comparator<List<SO_CornerPoint>>() {
                @Override
                public int compare(List<SO_CornerPoint> o1, List<SO_CornerPoint> o2) {
                    int A = area(o1);
                    int B = area(o2);
                    return Integer.valueOf(A).compareTo(B) * -1;    //maximum at first place
                }
            });
        }
        CornerScore scoreList[] = new CornerScore[Math.min(50, candidates.size())];         //only compare 50 highest areas

        int index = 0;
        for (List<SO_CornerPoint> lst : candidates) {
            int[] score;

            // Applies only when expectedValue is above 0. The side ratio must lie within
            // valueTolerance of it, so 1.41 ± 0.1 accepts 1.31 to 1.51; other candidates get
            // defaultScore and rank last.
            if (expectedValue > 0 &&
                    (GeometryUtils.sideLengthRatio(lst) < (expectedValue - valueTolerance) ||
                            GeometryUtils.sideLengthRatio(lst) > (expectedValue + valueTolerance))) {
                score = defaultScore(); // nicht normgerechtes Seitenverhältnis
            } else {
                score = scoreRectangle(lst);
            }

            scoreList[index] = new CornerScore(index, score);

            if (debugDraw) {
                for (int i = 0; i < 4; i++) {
                    // Each outline is drawn in a shade that steps by 20 per candidate index.
                    Imgproc.line(debugImage, new Point(lst.get(i).x, lst.get(i).y), new Point(lst.get((i + 1) % 4).x, lst.get((i + 1) % 4).y), new Scalar(20 * index, 0, 0), 1);    //Rahmen
                }
            }
            ++index;
            if (index >= 50) {
                break; // only check 50
            }
        }

        // assumeImageSize decides whether rankD, the template distance, counts.
        int best = selectBest(scoreList, assumeImageSize);
        List<SO_CornerPoint> bestCorners;
        bestCorners = refineCorners(candidates.get(best));
        if(bestCorners == null || bestCorners.size() != 4){
            return null;
        }

        resultCorners[0]= bestCorners.get(0).clone();
        // Coordinates are scaled and rounded: x 120.4 and y 80.6 with scale 2.5 give (301, 202),
        // while resultCorners keeps the unscaled values.
        cornerArray[0] = new Point(Math.round(resultCorners[0].x * scale), Math.round(resultCorners[0].y * scale));

        resultCorners[1] = bestCorners.get(1).clone();
        cornerArray[1] = new Point(Math.round(resultCorners[1].x * scale), Math.round(resultCorners[1].y * scale));

        resultCorners[2] = bestCorners.get(2).clone();
        cornerArray[2] = new Point(Math.round(resultCorners[2].x * scale), Math.round(resultCorners[2].y * scale));

        resultCorners[3] = bestCorners.get(3).clone();
        cornerArray[3] = new Point(Math.round(resultCorners[3].x * scale), Math.round(resultCorners[3].y * scale));

        return cornerArray;
    }

    /**
     * Lazy cartesian product of the corner lists, in which the first list varies fastest.
     */
    public Iterable<List<SO_CornerPoint>> combinations(List<List<SO_CornerPoint>> list) {
        return new CombinationIterable(this, list);
    }
}
