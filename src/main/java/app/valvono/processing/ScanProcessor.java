/*
 * Declares the image operations that act on ScanDocument pages: smoothing, edge and corner
 * detection, filtering, rotation, cropping to a saved file, and turning camera frame bytes into a
 * bitmap.
 */
package app.valvono.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Camera;

import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;

import java.util.List;

public interface ScanProcessor {

    void attachView(ScanDocument view);

    void smoothImage(ScanDocument view);

    void detectEdges(ScanDocument scanObject);

    Bitmap applyFilter(Bitmap bitmap, SO_FilterTypeEnum filterType);

    Bitmap rotateBitmap(Bitmap bitmap, int rotation);

    /**
     * Crops the page's image to the corners and returns the path of the written image.
     */
    String cropAndSave(ScanDocument engine, List<PointF> corners, Context context, int fitSize);

    /**
     * Returns corners as an array, while ScanDocument stores them as a List.
     */
    PointF[] detectCorners(ScanDocument scanSession, boolean doubleTap);

    Bitmap captureFrame(Context context, Camera camera, byte[] bytes);
}
