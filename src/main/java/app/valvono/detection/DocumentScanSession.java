/*
 * Holds the state of one page scan: the source bitmap and its OpenCV copies, the chosen filter,
 * crop corners, a quarter-turn rotation counter and an optional change log. setPreview or
 * setOriginalMat must supply the image before prepareWorkingMat, getRotation or getQuality read
 * originalMat. setIndex sets the pixel-area limit that prepareWorkingMat applies. Filter, crop and
 * rotate calls append entries through logChange, and getCornersJson turns that log into JSON.
 * clear releases the native matrices but keeps the name, path, corners, rotation and log.
 */
package app.valvono.detection;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.valvono.processing.ScanDocument;

import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.model.CaptureRecord;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * This class manages the state of an individual document scan session.
 */
public class DocumentScanSession implements ScanDocument {

	/**
	 * Formats the change-log timestamps in getCornersJson; SimpleDateFormat keeps internal state,
	 * so one instance should not be used from several threads at once.
	 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy_kk:mm:ss", Locale.getDefault());
	private boolean imageLoaded = false;
	/**
	 * Pixel-area limit for prepareWorkingMat; the default never triggers a downscale, so
	 * scaleFactor stays at 1.0.
	 */
	private int maxSize = Integer.MAX_VALUE;
	private SO_FilterTypeEnum filterType = SO_FilterTypeEnum.ORIGINAL;
	private Bitmap bitmap;
	private String filePath;
	private String fileName;
	private List<PointF> corners;
	/**
	 * Quarter-turn counter that reset keeps in 0..3 and getPageCount reads.
	 */
	private int rotation = 0;
	/**
	 * Created lazily by logChange, so it stays null until the first logged operation.
	 */
	private List<CaptureRecord> changeLog;
	private boolean autoCrop = false;

	private Mat originalMat;
	private Mat workingMat;
	/**
	 * Divisor chosen by prepareWorkingMat; it stays 0 until that method runs.
	 */
	private double scaleFactor;

	public void logChange(String key, String val) {
		if (changeLog == null) {
			changeLog = new ArrayList<CaptureRecord>();
		}
		
		// Entries are added only while the activity-wide flag is on; otherwise the operation goes
		// unrecorded.
		if(SO_DetectionActivity.isLogChangesEnabled()) {
			changeLog.add(new CaptureRecord(key, val));
		}
		
		
	}

	public Mat getOriginalMat() {
		return originalMat;
	}

	public Mat getWorkingMat() {
		return workingMat;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void prepareWorkingMat() {
		// fitToArea shrinks this Size in place, so the resize below uses the reduced dimensions.
		// Example: 4000x3000 with maxSize 3,000,000 gives factor 2 and 2000x1500.
		Size scaledSize  = new Size(originalMat.cols(), originalMat.rows());
		scaleFactor = GeometryUtils.fitToArea(scaledSize, maxSize);
		// Resizing originalMat onto itself replaces the full-resolution pixels it held.
		Imgproc.resize(originalMat, originalMat, scaledSize);
		workingMat = new Mat();
		Imgproc.cvtColor(originalMat, workingMat, 6); // BGR to grayscale
	}

	public void setOriginalMat(Mat mat) {
		this.originalMat = mat;
	}

	@Override
	public SO_FilterTypeEnum getFilterType() {
		return filterType;
	}

	@Override
	public void setCorners(boolean isAutomatic, List<PointF> corners2) {
		this.corners = corners2;
		logChange("crop", isAutomatic ? "auto" : "manual");
	}

	@Override
	public void setBitmap(Bitmap bitmap2) {
		this.bitmap = bitmap2;
	}

	@Override
	public String getPath() {
		return filePath;
	}
	
	
	@Override
	public void reset() {
		// Advances the rotation 0→1→2→3→0 and logs each step as a 90-degree turn.
		if(rotation < 3) {
			this.rotation++;
		} else {
			this.rotation = 0;
		}
		logChange("rotate", "90");
	}

	@Override
	public void setPath(String link) {
		this.filePath = link;
	}

	@Override
	public JSONArray getCornersJson() {
		JSONArray json = new JSONArray();

		// Each log record becomes {date, operation, value}; a record whose put throws is left out
		// of the array.
		if (changeLog != null) {
			for (CaptureRecord record : changeLog) {
				JSONObject jObj = new JSONObject();
				try {
					jObj.put("date", dateFormat.format(new Date(record.getTimestamp())));
					jObj.put("operation", record.getLabel());
					jObj.put("value", record.getUri());
					json.put(jObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}

	@Override
	public int getRotation() {
		return originalMat.rows();
	}

	@Override
	public void setAutoCrop(boolean doAutoCrop) {
		this.autoCrop = doAutoCrop;
		
	}

	@Override
	public void setRotation(int i) {
		// Subtracts i and wraps once by adding 4, e.g. rotation 1 with i=3 gives 2.
		if(this.rotation-i < 0) {
			this.rotation = this.rotation-i+4;
		} else {
			this.rotation = this.rotation-i;
		}
		
		
	}

	@Override
	public int getQuality() {
		return originalMat.cols();
	}

	@Override
	public int getPageCount() {
		// Maps the rotation counter to 1, 6, 3 or 8; any value outside 0..3 gives 1.
		switch (this.rotation) {
		case 0:
			return 1;
		case 1:
			return 6;
		case 2:
			return 3;
		case 3:
			return 8;
		default:
			return 1;
		}
	}

	@Override
	public String getName() {
		return fileName;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public List<PointF> getCorners() {
		return corners;
	}

	@Override
	public void setIndex(int i) {
		this.maxSize = i;	
	}

	@Override
	public boolean isAutoCrop() {
		return this.autoCrop;
	}

	@Override
	public void setPreview(Bitmap preview) {
		this.imageLoaded = true;
		this.bitmap = preview;
		originalMat = new Mat();
		Utils.bitmapToMat(bitmap, this.originalMat);
		// workingMat refers to the same Mat as originalMat until prepareWorkingMat assigns a new
		// grayscale one.
		workingMat = originalMat;
	}

	@Override
	public void setFilterType(SO_FilterTypeEnum filterType2) {
		this.filterType = filterType2;
		logChange("color", filterType2.getLogName());
	}

	@Override
	public boolean isSelected() {
		return imageLoaded;
	}

	@Override
	public void setName(String name) {
		this.fileName = name;		
	}

	@Override
	public void clear() {
		this.imageLoaded = false;
		// Only the references and native memory are dropped; the filter, corners, rotation and log
		// survive.
		if(this.bitmap != null) {
			this.bitmap = null;
		}
		if(this.originalMat != null) {
			this.originalMat.release();
		}
		if(this.workingMat != null) {
			this.workingMat.release();
		}
	}

	@Override
	public void applyFilter(SO_FilterTypeEnum filterTypeEnum) {
		this.filterType = filterTypeEnum;
		// Unlike setFilterType, this logs the filter's automatic log name.
		logChange("color", filterTypeEnum.getAutoLogName());
	}

	@Override
	public void setPageCount(int exifOrientationToRotation) {
		// Stores the converted value as the rotation counter, replacing any turns made by reset.
		rotation = ValvoNoUtils.exifOrientationToRotation(exifOrientationToRotation);
	
	}

	
}
