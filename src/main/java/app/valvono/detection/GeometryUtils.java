/*
 * Static geometry helpers for document detection: edge-length ratios and point distances,
 * null-preserving PointF copies, downscaling a size by its longest edge or by total pixel area,
 * and ordering corner points by angle around their centroid. fitToArea changes the Size it
 * receives, and DocumentScanSession uses it to shrink images before processing.
 */
package app.valvono.detection;

import android.graphics.PointF;

import de.almelor.project.android.smingo_valvono.detection.helper.SO_CornerPoint;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.opencv.core.Point;
import org.opencv.core.Size;

/**
 * Simple helper methods to ease repetitive tasks.
 */
public class GeometryUtils {

	public static double sideLengthRatio(List<SO_CornerPoint> corners) {
		// Divides the length of edge 0→1 by the length of edge 1→2; e.g. (0,0),(4,3),(4,13) gives
		// 5/10 = 0.5.
		return Math.sqrt(((corners.get(0).x-corners.get(1).x)*(corners.get(0).x-corners.get(1).x)+(corners.get(0).y-corners.get(1).y)*(corners.get(0).y-corners.get(1).y)))/
				Math.sqrt(((corners.get(1).x-corners.get(2).x)*(corners.get(1).x-corners.get(2).x)+(corners.get(1).y-corners.get(2).y)*(corners.get(1).y-corners.get(2).y)));
	}

	public static double distance(double x1, double y1, double x2, double y2) {
		double diffX = x1 - x2;
		double diffY = y1 - y2;
		return Math.sqrt(diffX * diffX + diffY * diffY);
	}

	public static PointF copyPoint(PointF p) {
		return (p != null ? new PointF(p.x, p.y) : null);
	}

	public static Size scaledSize(int width, int height, int maxEdge) {
		int     longestEdge   = Math.max(width, height);
		Size size = new Size(width, height);

		// Example: 4000x3000 with maxEdge 1000 gives ratio 0.25 and 1000x750; a maxEdge of 0 or
		// one at least as long as the longest edge returns the size unchanged.
		if (maxEdge > 0 && maxEdge < longestEdge) {
			float ratio = ((float)maxEdge) / longestEdge;
			size = new Size(width * ratio, height * ratio);
		}
		return size;
	}

	public static double fitToArea(Size size, int maxArea) {
		double  factor      = 1.0;
		double  width       = size.width;
		double  height      = size.height;
		int     area        = (int)(width * height);
		double  ratio       = width / height;

		if (maxArea > 0 && maxArea < area) {
			// Dividing each side by the square root of the area ratio brings the area to about
			// maxArea, e.g. 12,000,000 over 3,000,000 gives factor 2.
			factor = (float)Math.sqrt(1.0 * area / maxArea);
			width = (int) Math.round(width / factor);
			// Height comes from the rounded width and the original aspect ratio, so the
			// proportions are kept.
			height = (int) Math.round(width / ratio);

			size.width = width;
			size.height = height;
		}

		return factor;
	}

	// Sorts the four corner points by their angle around the centre, counter-clockwise as seen on screen
	public static void sortCornersClockwise(List<Point> corners) {
		double  sumX = 0;
		double  sumY = 0;

		for(int i = 0; i < corners.size(); sumX += corners.get(i).x, sumY += corners.get(i).y, i++) ;
		// The centroid divides by 4, so it is the true centre only for exactly four points.
		final Point  center = new Point(sumX / 4, sumY / 4);

		Collections.sort(corners, new Comparator<Point>() {
			@Override
			public int compare(Point p1, Point p2) {
				// y is negated because screen y grows downward; after angles are shifted into
				// 0..360, points sort right, top, left, then bottom.
				double a1 = Math.toDegrees(Math.atan2(-(p1.y - center.y), p1.x - center.x));
				double a2 = Math.toDegrees(Math.atan2(-(p2.y - center.y), p2.x - center.x));
				if (a1 < 0) {
					a1 += 360;
				}
				if (a1 > 360) {
					a1 -= 360;
				}
				if (a2 < 0) {
					a2 += 360;
				}
				if (a2 > 360) {
					a2 -= 360;
				}
				return Double.compare(a1, a2);
			}
		});
	}
}
