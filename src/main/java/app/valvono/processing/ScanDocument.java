/*
 * Declares what a scanned page object must offer to the detection and processing code. It covers
 * its image and preview bitmaps, detected corners as a list or as JSON, the chosen filter type,
 * rotation, auto-crop flag, storage path, name, index and page count, plus reset and clear
 * operations.
 */
package app.valvono.processing;

import android.graphics.Bitmap;
import android.graphics.PointF;

import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;

import java.util.List;

import org.json.JSONArray;

public interface ScanDocument {

    SO_FilterTypeEnum getFilterType();

    void setBitmap(Bitmap bitmap);

    /**
     * The detection flag is passed together with the corner list rather than inferred from it.
     */
    void setCorners(boolean cornersDetected, List<PointF> cornersList);

    void applyFilter(SO_FilterTypeEnum filterType);

    List<PointF> getCorners();

    boolean isAutoCrop();

    String getPath();

    int getPageCount();

    void setPath(String resultPath);

    String getName();

    Bitmap getBitmap();

    void setAutoCrop(boolean autocrop);

    int getRotation();

    void setRotation(int rotation);

    boolean isSelected();

    int getQuality();

    void reset();

    void setName(String cachedImageName);

    void setIndex(int i);

    void setPreview(Bitmap croppedBitmap);

    void setPageCount(int passportCount);

    void clear();

    void setFilterType(SO_FilterTypeEnum filterType);

    JSONArray getCornersJson();
}
