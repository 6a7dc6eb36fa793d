/*
 * Locates a document's four corners in an OpenCV image by running a fixed sequence of detection
 * strategies until one yields an acceptable quadrilateral. detectDocument prepares the input for
 * each strategy and hands it to one of four finders. The contour finders simplify Canny contours
 * to polygons, while the line finders assemble corners from HoughLinesP segments. Every candidate
 * needs four vertices, enough area and a pass from hasRightAngles. Finders report through static
 * state: each replaces edgeMat and contours and returns an index into contours or -1, which
 * detectDocument stores in bestIndex before reading the corners from contours.
 */
package app.valvono.detection;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import app.valvono.processing.ScanDocument;

public class DocumentDetector {

    /**
     * Canny edge output of the most recent finder call; each finder replaces it, and the line
     * finders size their minimum-area check from it.
     */
    static Mat edgeMat;
    /**
     * Candidate polygons from the most recent finder. The index a finder returns points into this
     * list, and the two line-based finders put their single candidate at slot 0.
     */
    static List<MatOfPoint> contours;
    /**
     * Index into contours chosen by the last strategy run, or negative when it matched nothing;
     * detectDocument sets it on every strategy before testing it.
     */
    static int bestIndex = -1;


    /**
     * Checks if corners have right (or straight) angles
     * @param approx is contour to check for right angles
     * @return boolean indicator if angles are right
     */
    private static boolean hasRightAngles(MatOfPoint2f approx){
        boolean ret = true;
        // Callers pass exactly four vertices, so i runs 1..3 and each pass tests the corner at
        // vertex i. A list with zero or one point skips the loop and yields true.
        for(int i=1; i <= approx.toList().size()-1; i++){
            double a = 0;
            // Direction of the edge from vertex i-1 to vertex i. y is negated for atan2 and the
            // result folded into 0..2π: a negative result becomes its magnitude, any other becomes
            // 2π minus itself.
            a = Math.atan2(-(approx.toList().get(i).y - approx.toList().get(i-1).y), approx.toList().get(i).x - approx.toList().get(i-1).x);
            if(a < 0){
                a = Math.abs(a);
            }else{
                a = Math.PI*2 - a;
            }

            double b = 0;
            // Second edge at vertex i, folded the same way. At i = 3, the last of four, it runs
            // from vertex 0, which closes the polygon; otherwise it runs from vertex i+1.
            if(i > 2){
                b = Math.atan2(-(approx.toList().get(i).y - approx.toList().get(0).y), approx.toList().get(i).x - approx.toList().get(0).x);
                if(b < 0){
                    b = Math.abs(b);
                }else{
                    b = Math.PI*2 - b;
                }
            }else{
                b = Math.atan2(-(approx.toList().get(i).y - approx.toList().get(i+1).y), approx.toList().get(i).x - approx.toList().get(i+1).x);
                if(b < 0){
                    b = Math.abs(b);
                }else{
                    b = Math.PI*2 - b;
                }
            }

            // Difference of the two edge directions in degrees, e.g. a = 90 and b = 180 give 90.
            double diff = Math.abs(Math.toDegrees(a) - Math.toDegrees(b));

            // The corner passes when the difference lies strictly inside 60–120, 150–210 or
            // 240–300 degrees; the first corner outside these bands stops the loop with false. In
            // the example, 90 falls in 60–120.
            if((diff > 150 && diff < 210) || (diff > 60 && diff < 120) || (diff > 240 && diff < 300) || (diff > 330 && diff < 30)){

            }else{
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Intersects the infinite lines through two segments given as {x1, y1, x2, y2}, the row layout
     * HoughLinesP produces, with the determinant formula. Example: (0,0,10,0) and (5,-5,5,5) give
     * denominator (-10)(-10) - 0·0 = 100, py = 0 and px = 25 + 25 = 50. So x = (0·0 -
     * (-10)·50)/100 = 5 and y = (0·(-10) - 50·0)/100 = 0, the point (5, 0).
     */
    private static Point intersectLines(double[] res1, double[] res2){
        double x1, x2, x3, x4, y1, y2, y3, y4;
        x1 = res1[0];
        y1 = res1[1];
        x2 = res1[2];
        y2 = res1[3];
        x3 = res2[0];
        y3 = res2[1];
        x4 = res2[2];
        y4 = res2[3];

        double x1y2 = x1 * y2;
        double y1x2 = y1 * x2;
        double x3y4 = x3 * y4;
        double y3x4 = y3 * x4;

        double x1x2 = x1 - x2;
        double y3y4 = y3 - y4;
        double y1y2 = y1 - y2;
        double x3x4 = x3 - x4;

        Point ret = new Point(-1, -1);

        // Intersection of the lines through both segments; stays (-1, -1) if the denominator is -1
        double denominator = x1x2 * y3y4 - y1y2 * x3x4;
        if (denominator != -1) {
            double py = x1y2-y1x2;
            double px = x3y4-y3x4;
            ret.x = (x3x4 * py - x1x2 * px)/denominator;
            ret.y = (py * y3y4 - px * y1y2)/denominator;
        }


        return ret;
    }

    /**
     * Runs Canny on matInput and collects every contour (RETR_LIST, not only outer ones). Each
     * contour is simplified to a polygon, and the method returns the index in contours of the
     * largest four-vertex polygon that passes hasRightAngles, or -1 if there is none. fast selects
     * the Canny thresholds and aperture.
     */
    private static int findLargestQuad(Mat matInput, boolean fast) {


        // Minimum area. It is raised to each accepted quad's area, so only a strictly larger quad
        // can replace the current pick, which leaves the largest match at the end.
        double maxArea = 2000;

        int iMaxContour = -1;

        MatOfPoint2f approx = new MatOfPoint2f();
        MatOfPoint2f approxFilter = new MatOfPoint2f();

        edgeMat = new Mat();

        if(fast) {
            // fast

//          ===-1=== Use Canny Edge for edge detection
            Imgproc.Canny(matInput, edgeMat, 100, 300, 3, true);

        }else{
            // perc

//          ===-1=== Use Canny Edge for edge detection
            Imgproc.Canny(matInput, edgeMat, 84, 170, 5, true);
        }

//      ===0=== define empty array for contours
        contours = new ArrayList<>();

//      ===1=== Look at all contours
            Imgproc.findContours(edgeMat, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);

            for (int i = 0; i < contours.size(); i++) {

//          ===2=== reduce the number of vertices
                contours.get(i).convertTo(approx, CvType.CV_32FC2);
                // Tolerance is 2% of the closed perimeter: a contour 400 px around may be
                // simplified by up to 8 px, which merges near-straight runs of points into single
                // vertices.
                Imgproc.approxPolyDP(approx, approxFilter, 0.02 * Imgproc.arcLength(approx, true), true);
                // Writes the simplified polygon back into contours[i], so the list detectDocument
                // reads holds the reduced vertices rather than the raw contour.
                approxFilter.convertTo(contours.get(i), 4);

//              ===3=== Check if shape has 4 vertices -> Square, Certainly no circle,no approx!! Also ignore very small contours
                if (approxFilter.toList().size() == 4 && Math.abs(Imgproc.contourArea(approxFilter)) > maxArea) {
//                ===4=== only accept shapes with right angles
                    if(hasRightAngles(approxFilter)) {
                        maxArea = Math.abs(Imgproc.contourArea(approxFilter));
                        iMaxContour = i;
                    }
                }
            }

        return iMaxContour;
    }


    /**
     * Works like findLargestQuad but only on outer contours, with fixed Canny settings. Each outer
     * contour above 2000 px² is replaced by its convex hull before the same vertex-count, area and
     * angle checks.
     */
    private static int findLargestContour(Mat matInput) {
        MatOfInt hull = new MatOfInt();

        double maxArea = 2000;

        int iMaxContour = -1;

        MatOfPoint2f approx = new MatOfPoint2f();

        MatOfPoint2f approxFilter = new MatOfPoint2f();


        edgeMat = new Mat();

        List<MatOfPoint> newContours = new ArrayList<>();

//      ===1=== Use Canny Edge for edge detection
        Imgproc.Canny(matInput, edgeMat, 100, 300, 3, true);

//      ===0=== define empty array for contours
        contours = new ArrayList<>();

//      ===1=== Only look at outer contours

            Imgproc.findContours(edgeMat, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

            for (int i = 0; i < contours.size(); i++) {

                // Convert contours to Hull
                List<Point> pointZ = new ArrayList<>();

                // Small contours are dropped before hulling. If none remain, contours keeps the
                // raw outer contours and the method returns -1.
                if(Imgproc.contourArea(contours.get(i)) > 2000){

                    // convexHull yields indices into the contour's points; the loop below maps
                    // them back to coordinates.
                    Imgproc.convexHull(contours.get(i),hull);

                    for(int j=0; j<hull.toList().size(); j++){
                        pointZ.add(contours.get(i).toList().get(hull.toList().get(j)));
                    }

                    MatOfPoint hullMat = new MatOfPoint();
                    hullMat.fromList(pointZ);

                    newContours.add(hullMat);
                }

            }

            if( newContours.size() > 0 ){
                // From here on contours holds only the hulls, so the returned index refers to the
                // hull list rather than the findContours output.
                contours.clear();
                contours = newContours;
                for (int i = 0; i < contours.size(); i++) {
                    // A failure on one hull is printed and that hull skipped, and the loop
                    // continues with the rest.
                    try {
//          ===2=== reduce the number of vertices
                        contours.get(i).convertTo(approx, CvType.CV_32FC2);
                        Imgproc.approxPolyDP(approx, approxFilter, 0.02 * Imgproc.arcLength(approx, true), true);
                        approxFilter.convertTo(contours.get(i), 4);


//          ===3=== Check if shape has 4 vertices -> Square, Certainly no circle,no approx!! Also ignore very small contours
                        if (approxFilter.toList().size() == 4 && Math.abs(Imgproc.contourArea(approxFilter)) > maxArea) {
                            if(hasRightAngles(approxFilter)) {
                                maxArea = Math.abs(Imgproc.contourArea(approxFilter));
                                iMaxContour = i;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        return iMaxContour;
    }

    /**
     * Tries strategies 0–8 in order, stopping at the first whose finder returns a non-negative
     * index; step 9 ends the search with nothing found. Returns the four corners of the matched
     * polygon, or null when no strategy matched. engine must be a DocumentScanSession, since its
     * original Mat is read through a cast.
     */
    public static PointF[] detectDocument(ScanDocument engine, boolean fast) {

//      Load original Image
        Mat matInput = ((DocumentScanSession) engine).getOriginalMat();

        int i;


        PointF[] calcPoint4TempR90 = null;

        boolean done = false;

        boolean detected = false;

        i = 0;

        while (!done) {

//          ===Find largest contour
            switch (i) {
                // Strategies 0 and 1 use the unmodified image with the fast and the slower Canny
                // settings.
                case 0:

                    bestIndex = findLargestQuad(matInput, true);

                    break;

                case 1:

                    bestIndex = findLargestQuad(matInput, false);

                    break;

                // Strategies 2–5 convert with colour code 7, then either equalize the histogram or
                // median-blur with a 9-pixel aperture, and each pair runs the fast and then the
                // slower Canny settings.
                case 2:

                    Mat matZ = new Mat();

                    Imgproc.cvtColor(matInput, matZ, 7);

                    Imgproc.equalizeHist(matZ, matZ);

                    bestIndex =  findLargestQuad(matZ, true);

                    break;
                case 3:

                    matZ = new Mat();

                    Imgproc.cvtColor(matInput, matZ, 7);

                    Imgproc.equalizeHist(matZ, matZ);

                    bestIndex =  findLargestQuad(matZ, false);

                    break;

                case 4:

                    matZ = new Mat();

                    Imgproc.cvtColor(matInput, matZ, 7);

                    Imgproc.medianBlur(matZ, matZ, 9);

                    bestIndex =  findLargestQuad(matZ, true);

                    break;

                case 5:

                    matZ = new Mat();

                    Imgproc.cvtColor(matInput, matZ, 7);

                    Imgproc.medianBlur(matZ, matZ, 9);

                    bestIndex =  findLargestQuad(matZ, false);

                    break;

                // Strategy 6 applies both equalization and blur and uses the hull-based finder.
                case 6:

                    matZ = new Mat();

                    Imgproc.cvtColor(matInput, matZ, 7);

                    Imgproc.equalizeHist(matZ, matZ);

                    Imgproc.medianBlur(matZ, matZ, 9);

                    bestIndex =  findLargestContour(matZ);

                    break;

                // Strategy 7 erodes the unconverted input with a 3×3 rectangle and builds a quad
                // from the two longest near-vertical segments.
                case 7:

                    matZ = new Mat();

                    Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3));

                    Imgproc.erode(matInput, matZ, kernel);

                    bestIndex =  findQuadFromSegments(matZ);

                    break;

                // Strategy 8 builds a quad from the longest near-horizontal and near-vertical
                // segments and their intersection.
                case 8:

                    matZ = new Mat();

                    Imgproc.cvtColor(matInput, matZ, 7);

                    Imgproc.equalizeHist(matZ, matZ);

                    Imgproc.medianBlur(matZ, matZ, 9);

                    bestIndex =  findQuadFromLines(matZ);

                    break;

                // Step 9 only sets done. bestIndex still holds strategy 8's negative result, so
                // detected stays false.
                case 9:

                    done = true;

                    break;

                default:

                    done = true;
            }

            // Any non-negative index ends the loop at once, and later strategies are not tried.
            if(bestIndex >= 0){
                detected = true;
                done = true;
            }else{
                i += 1;
            }

        }

        // Reads the first four vertices of the chosen polygon. Every finder accepts only
        // four-vertex shapes, so indices 0–3 exist.
        if (detected) {

            // Create Point Matrix
            float[] x1 = {(float) contours.get(bestIndex).toList().get(0).x, (float) contours.get(bestIndex).toList().get(0).y};
            float[] x2 = {(float) contours.get(bestIndex).toList().get(1).x, (float) contours.get(bestIndex).toList().get(1).y};
            float[] x3 = {(float) contours.get(bestIndex).toList().get(2).x, (float) contours.get(bestIndex).toList().get(2).y};
            float[] x4 = {(float) contours.get(bestIndex).toList().get(3).x, (float) contours.get(bestIndex).toList().get(3).y};

            // Reorders the vertices as 1, 0, 3, 2: for a polygon A, B, C, D the result is B, A, D,
            // C.
            PointF[] calcPoint4Temp = {
                    new PointF(x2[0], x2[1]),
                    new PointF(x1[0], x1[1]),
                    new PointF(x4[0], x4[1]),
                    new PointF(x3[0], x3[1]),
            };

            calcPoint4TempR90 = calcPoint4Temp;
        }

        return calcPoint4TempR90;
    }



    /**
     * Builds a quadrilateral from the longest mostly-horizontal segment, held in left, and the
     * longest mostly-vertical one, held in top. Their intersection is one corner, the far end of
     * each segment gives two more, and the fourth is derived from these. The corners go into
     * contours[0], and the method returns 0 when they pass the checks, otherwise -1.
     */
    private static int findQuadFromLines(Mat inputMat){

        edgeMat = new Mat();
        Mat lines = new Mat();

        int i = 0;
        int resultType = -1;
        double[] left, top;
        List<Point> lineList = new ArrayList<>();

        // contours is reset to one empty slot, which receives the candidate corners whether or not
        // they are accepted.
        contours = new ArrayList<>();
        contours.add(new MatOfPoint());

//      ===1=== detect edges
        Imgproc.Canny(inputMat, edgeMat, 100, 100);
        // Find best matches of edge detection
        Imgproc.HoughLinesP(edgeMat, lines, 1, Math.PI/180, 70, 50 , 30);

        double maxWidth = 0;
        double maxHeight = 0;

        // extract the longest horizontal and the longest vertical line

        Point nearest = null; // Check intersection

        left = null;
        top = null;

        for( i = 0; i < lines.rows(); i++ )
        {
            double[] stencil = lines.get(i,0);

            double x1 = Math.abs(stencil[0]-stencil[2]);
            double y1 = Math.abs(stencil[1]-stencil[3]);

            // A segment counts as horizontal when its x-extent exceeds its y-extent; ties go to
            // the vertical branch.
            if(x1 > y1){
                if(x1 > maxWidth){
                    left = stencil;
                    maxWidth = x1;
                }
            }else{
                if(y1 > maxHeight){
                    top = stencil;
                    maxHeight = y1;
                }
            }
        }

        if(left !=null && top != null){
            nearest = intersectLines(left, top);
        }

        // intersectLines returns a Point whenever it is called, so this branch runs exactly when
        // both left and top were found.
        if(nearest != null){

            // These sums are doubled midpoint coordinates, compared to tell on which side of each
            // segment the other one lies.
            double y = left[1] + left[3];
            double x = top[0] + top[2];

            int bottom = 0;
            int right = 0;
            double area = 0;

            // bottom = 1 when the horizontal segment's midpoint lies above the vertical one's,
            // i.e. has the smaller y.
            if(y < (top[1]+top[3])){
                bottom = 1;
            }
            // right = 1 when the vertical segment's midpoint lies left of the horizontal one's.
            if(x < (left[0] + left[2])){
                right = 1;
            }

            // Orders the endpoints so left runs left to right and top runs top to bottom; the
            // corner formulas below depend on this order.
            if(left[0] > left[2]){

                double tempx = left[0];
                double tempy = left[1];
                left[0] = left[2];
                left[1] = left[3];
                left[2] = tempx;
                left[3] = tempy;
            }

            if(top[1] > top[3]){
                double tempx = top[0];
                double tempy = top[1];
                top[0] = top[2];
                top[1] = top[3];
                top[2] = tempx;
                top[3] = tempy;
            }

// bottom and right corner missing
            if(bottom == 1 && right == 1){

                lineList.add(nearest);
                lineList.add(new Point(left[2], left[3]));

                double dX = nearest.x - top[2];
                double dY = left[3] - nearest.y;

                lineList.add(new Point((left[2] + dX),(top[3] + dY)));
                lineList.add(new Point((top[2]), top[3]));

                double width = Math.abs((nearest.x - left[2]));
                double height = Math.abs((nearest.y - top[3]));

                area = width * height;

            }else if(bottom == 1 && right != 1){ // bottom left missing

                lineList.add(new Point((left[0]), left[1]));
                lineList.add(nearest);
                lineList.add(new Point((top[2]), top[3]));

                double dX = top[2] - nearest.x;
                double dY = nearest.y - left[1];

                lineList.add(new Point((left[0] - dX),(top[3] - dY)));

                double width = Math.abs((left[0] - nearest.x));
                double height = Math.abs((nearest.y - top[3]));

                area = width * height;

            }else if(bottom != 1 && right == 1){ // top right missing

                lineList.add(new Point((top[0]), top[1]));

                double dX = top[0] - nearest.x;
                double dY = left[3] - nearest.y;

                lineList.add(new Point((left[2] - dX),(top[1] + dY)));
                lineList.add(new Point((left[2]), left[3]));
                lineList.add(nearest);

                double width = Math.abs((top[0] - left[2]));
                double height = Math.abs((top[1] - nearest.y));

                area = width * height;

            }else{
                double dX = nearest.x - top[0];
                double dY = nearest.y - left[1];

                lineList.add(new Point((left[0] + dX),(top[1] - dY)));
                lineList.add(new Point(top[0], top[1]));
                lineList.add(nearest);
                lineList.add(new Point(left[0], left[1]));

                double width = Math.abs((left[0] - nearest.x));
                double height = Math.abs((nearest.y - top[1]));

                area = width * height;
            }

// check that all corners lie inside the image
            boolean intersect = true;

            for(i=0; i<lineList.size(); i++){
                // A corner lying exactly on cols or rows still passes; only points strictly
                // outside are rejected.
                if(lineList.get(i).x < 0 || lineList.get(i).y < 0 || lineList.get(i).x > inputMat.cols() || lineList.get(i).y > inputMat.rows()){
                    intersect = false;
                }
            }

//    ===5=== Check if area is larger than minimum area -> TOO SMALL!!!
            if(area < (edgeMat.rows() * edgeMat.cols())/10){
                intersect = false;
            }

            MatOfPoint2f approx = new MatOfPoint2f();

            approx.fromList(lineList);

            // hasRightAngles runs only when the bounds and area checks have both passed.
            if(intersect) {
                intersect = hasRightAngles(approx);
            }

            // The corners are stored in contours[0] even when rejected; detectDocument reads them
            // only after a return of 0.
            approx.convertTo(contours.get(0), 4);

            if(intersect){
                resultType = 0;
            }
        }

        return resultType;
    }

    /**
     * Builds a quadrilateral from the two longest mostly-vertical segments. The one further left
     * keeps both ends, the other keeps one end, and the fourth corner is derived from them. The
     * corners are stored in contours[0]; the method returns 0 when they pass the area, bounds and
     * angle checks, otherwise -1.
     */
    private static int findQuadFromSegments(Mat inputMat){

        edgeMat = new Mat();
        Mat lines = new Mat();

        int i = 0;
        int resultType = -1;
        double[] left, top;
        boolean intersect;
        List<Point> lineList = new ArrayList<>();



        contours = new ArrayList<>();
        contours.add(new MatOfPoint());

//      ===1=== detect edges
        Imgproc.Canny(inputMat, edgeMat, 100, 100);
        // Find best matches of edge detection
        Imgproc.HoughLinesP(edgeMat, lines, 1, Math.PI/180, 70, 50 , 30);

        double maxHeight = 0;
        double secondHeight =0;

        // extract maximum and second max lines

        left = null;
        top = null;

        for( i = 0; i < lines.rows(); i++ )
        {
            double[] stencil = lines.get(i,0);

            double x1 = Math.abs(stencil[0]-stencil[2]);
            double y1 = Math.abs(stencil[1]-stencil[3]);

            // Only segments taller than wide count. left tracks the longest and top the next
            // longest, with the previous longest moving into top when a longer segment appears.
            if(y1 > x1){
                if(y1 > maxHeight){
                    if(maxHeight > secondHeight){
                        top = left;
                        left = stencil;
                        secondHeight = maxHeight;
                        maxHeight = y1;
                    }else{
                        left = stencil;
                        maxHeight = y1;
                    }
                }else{
                    if(y1 > secondHeight){
                        top = stencil;
                        secondHeight = y1;
                    }
                }
            }
        }

        if(left !=null && top != null){

            intersect = true;

            // Orients each segment so its first endpoint is the upper one.
            if(top[1] > top[3]){
                double tempx = top[0];
                double tempy = top[1];
                top[0] = top[2];
                top[1] = top[3];
                top[2] = tempx;
                top[3] = tempy;
            }
            if(left[1] > left[3]){
                double tempx = left[0];
                double tempy = left[1];
                left[0] = left[2];
                left[1] = left[3];
                left[2] = tempx;
                left[3] = tempy;
            }

            // Swaps the two whole segments so that left is the one whose midpoint has the smaller
            // x.
            if(left[0] + left[2] > top[0] + top[2]){
                double tempx = left[0];
                double tempy = left[1];
                left[0] = top[0];
                left[1] = top[1];
                top[0] = tempx;
                top[1] = tempy;
                tempx = left[2];
                tempy = left[3];
                left[2] = top[2];
                left[3] = top[3];
                top[2] = tempx;
                top[3] = tempy;
            }

            // Compares angles at the upper ends: the direction from left's upper end to top's
            // upper end against top's upward direction, each folded into 0..2π as in
            // hasRightAngles.
            double a = Math.atan2(-(top[1]- left[1]), top[0] - left[0]);
            if(a < 0){
                a = Math.abs(a);
            }else{
                a = Math.PI*2 - a;
            }

            double b = Math.atan2(-(top[1]- top[3]), top[0] - top[2]);
            if(b < 0){
                b = Math.abs(b);
            }else{
                b = Math.PI*2 - b;
            }

            double diff = Math.abs(Math.toDegrees(a) - Math.toDegrees(b));

            // get right angled point.
            a = Math.atan2(-(top[3]- left[3]), top[2] - left[2]);
            if(a < 0){
                a = Math.abs(a);
            }else{
                a = Math.PI*2 - a;
            }

            // Same comparison at the lower ends, with top's direction reversed so it points
            // downward.
            b = Math.atan2(-(top[3]- top[1]), top[2] - top[0]);
            if(b < 0){
                b = Math.abs(b);
            }else{
                b = Math.PI*2 - b;
            }

            double height = 0;
            double width = 0;

            // When the upper-end difference is at least the lower-end one, top's lower end is kept
            // and the upper-right corner is derived. Otherwise top's upper end is kept and the
            // lower-right corner is derived. Either way a left endpoint's y is shifted by the
            // vertical offset between the matching ends.
            if(diff >= Math.abs(Math.toDegrees(a) - Math.toDegrees(b))){
                lineList.add(new Point((left[0]), left[1]));

                double mod = (left[0] - left[2]);
                double dY = (top[3] - left[3]);

                lineList.add(new Point((top[2] - mod),(left[1] + dY)));

                lineList.add(new Point((top[2]), top[3]));
                lineList.add(new Point((left[2]), left[3]));

                height = Math.abs(left[1] - left[3]);
                width = Math.abs((left[2] - top[2]));

            }else{
                lineList.add(new Point((left[0]), left[1]));

                lineList.add(new Point((top[0]), top[1]));

                double mod = (left[0] - left[2]);
                double dY = (top[1] - left[1]);

                lineList.add(new Point((top[0] + mod),(left[3] + dY)));

                lineList.add(new Point((left[2]), left[3]));

                height = Math.abs(top[1] - top[3]);
                width = Math.abs((left[0] - top[0]));
            }


            double area = width * height;

            MatOfPoint2f approx = new MatOfPoint2f();

//    ===5=== Check if area is larger than minimum area -> TOO SMALL!!!
            if(area < (edgeMat.rows() * edgeMat.cols())/10){
                intersect = false;
            }

            // check that all corners lie inside the image
            for(i=0; i<lineList.size(); i++){
                if(lineList.get(i).x < 0 || lineList.get(i).y < 0 || lineList.get(i).x > inputMat.cols() || lineList.get(i).y > inputMat.rows()){
                    intersect = false;
                }
            }

            approx.fromList(lineList);

            if(intersect){
                intersect = hasRightAngles(approx);
            }

            // Stores the corners in contours[0] regardless of the checks.
            approx.convertTo(contours.get(0), 4);

            if(intersect){
                resultType = 0;
            }
        }

        return resultType;
    }

}
