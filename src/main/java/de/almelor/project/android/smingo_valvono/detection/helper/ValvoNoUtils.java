package de.almelor.project.android.smingo_valvono.detection.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.PicassoHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.base.ValvoNoBaseFragment;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ValvoNoTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ExportTypeEnum;
import de.almelor.project.android.smingo_valvono.gson.SO_ExportFileEvent;

import app.ui.base.BaseActivity;
import app.base.BaseApplication;
import app.common.android.lib.docscan.DimenResources;
import app.common.android.lib.docscan.DrawableResources;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.valvono.detection.ImageFilters;
import app.valvono.processing.ScanDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>Summary</h1>
 * Helper class for easy access to stuff like file name creation, getting a smaller bitmap of an image to avoid an OutOfMemoryError or create a PDF file
 * <h1>Description</h1>
 * Helper class for easy access to stuff like file name creation, getting a smaller bitmap of an image to avoid an OutOfMemoryError or create a PDF file
 */
public class ValvoNoUtils
{
	private static String xmpDescriptionTemplate = "<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n" +
		"<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">\n" +
		"\t<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n" +
		"\t\t<rdf:Description rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n" +
		"\t\t\t<dc:description>\n" +
		"\t\t\t\t<rdf:Alt> \n" +
		"\t\t\t\t\t<rdf:li xml:lang=\"x-default\">%s</rdf:li> \n" +
		"\t\t\t\t</rdf:Alt> \n" +
		"\t\t\t</dc:description> \n" +
		"\t\t</rdf:Description> \n" +
		"\t</rdf:RDF> \n" +
		"</x:xmpmeta> \n" +
		"<?xpacket end=\"w\"?>";

	private static AlertDialog resultDialog;

	/**
	 * Scale a {@link Bitmap} so it fits the screen
	 *
	 * @param context Current {@link Context}
	 * @param bitmap  {@link Bitmap} to scale
	 * @return Scaled {@link Bitmap}
	 */
	public static Bitmap scaleToScreen(
		Context context,
		Bitmap bitmap)
	{
		if (context != null)
		{
			// The cast assumes the context is a BaseActivity. Unlike loadScaledToScreen, this is
			// not checked.
			WindowManager wm = ((BaseActivity) context).getWindowManager();
			Point size = getDisplaySize(wm);
			return scaleBitmap(bitmap, size.x, size.y);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Load {@link Bitmap} scaled to the screen
	 *
	 * @param context Current {@link Context}
	 * @param filename File path of the image
	 * @return {@link Bitmap} resized to the screen
	 */
	public static Bitmap loadScaledToScreen(
		Context context,
		String filename)
	{
		if (context != null && context instanceof BaseActivity)
		{
			WindowManager wm = ((BaseActivity) context).getWindowManager();
			Point size = getDisplaySize(wm);
			return decodeScaledFile(filename, size.x, size.y);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Creates a scaled instance of an original {@link Bitmap} to fit the screen
	 *
	 * @param bitmap       {@link Bitmap} to scale
	 * @param screenWidth  new width
	 * @param screenHeight new height
	 * @return {@link Bitmap} resized to fit the target dimensions
	 */
	public static Bitmap scaleBitmap(
		Bitmap bitmap,
		int screenWidth,
		int screenHeight)
	{
		Bitmap resizedBitmap = null;
		if (bitmap != null)
		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			Log.d(
				"scaleBitmap",
				String.format(
					"1 ScreenResolution: %s x %s",
					screenWidth,
					screenHeight));
			Log.d(
				"scaleBitmap",
				String.format(
					"2 Original Size of the picture: %s x %s",
					width,
					height));

			int bounding = screenWidth * screenHeight;
			int original = width * height;

			// Images smaller in area than the target are scaled up to fill one side. Integer
			// division decides which side: 500x400 on 1080x1920 gives xScale 2 and yScale 4. Width
			// is the tighter side, so the result is 1080x864. A side already larger than the
			// target divides to 0, which makes that side the limit.
			if (original < bounding)
			{
				int xScale = screenWidth / width;
				int yScale = screenHeight / height;

				if (xScale < yScale)
				{
					float yBoundScale = (float) height / width;
					//scale to the width of the screen/view
					resizedBitmap = Bitmap.createScaledBitmap(
						bitmap,
						screenWidth,
						(int) (yBoundScale * screenWidth),
						true);
				}
				else
				{
					//scale to the height of the screen/view
					float yBoundScale = (float) width / height;
					resizedBitmap = Bitmap.createScaledBitmap(
						bitmap,
						(int) (yBoundScale * screenHeight),
						screenHeight,
						true);
				}
			}
			else
			{
				// Larger images shrink by the smaller of the two float ratios so both sides fit.
				// For example, 4000x3000 into 1080x1920 gives min(0.27, 0.64), so the result is
				// 1080x810 and the aspect ratio is kept.
				float xScale = ((float) screenWidth) / width;
				float yScale = ((float) screenHeight) / height;
				float scale = Math.min(
					xScale,
					yScale);
				// Resize the bitmap
				resizedBitmap = Bitmap.createScaledBitmap(
					bitmap,
					(int) (width * scale),
					(int) (height * scale),
					true);
			}

			Log.d(
				"scaleBitmap",
				String.format(
					"3 Resized Size of the picture: %s x %s",
					resizedBitmap.getWidth(),
					resizedBitmap.getHeight()));
		}

		return resizedBitmap;
	}

	public static Bitmap decodeScaledFile(
		String filename,
		int screenWidth,
		int screenHeight)
	{
		Bitmap scaledBitmap = null;
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the header dimensions and allocates no pixels. The flag must
		// be cleared before the real decode, or that decode would also return no bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(
			filename,
			options);

		int width = options.outWidth;
		int height = options.outHeight;

		options.inJustDecodeBounds = false;

		Log.d(
			"scaleBitmap",
			String.format(
				"1 ScreenResolution: %s x %s",
				screenWidth,
				screenHeight));
		Log.d(
			"scaleBitmap",
			String.format(
				"2 Original Size of the picture: %s x %s",
				width,
				height));

		int bounding = screenWidth * screenHeight;
		int original = width * height;

		if (original < bounding)
		{
			scaledBitmap = BitmapFactory.decodeFile(
				filename,
				options);

			if (scaledBitmap != null)
			{
				int xScale = screenWidth / width;
				int yScale = screenHeight / height;

				if (xScale < yScale)
				{
					float yBoundScale = (float) height / width;
					//scale to the width of the screen/view
					scaledBitmap = Bitmap.createScaledBitmap(
						scaledBitmap,
						screenWidth,
						(int) (yBoundScale * screenWidth),
						true);
				}
				else
				{
					//scale to the height of the screen/view
					float yBoundScale = (float) width / height;
					scaledBitmap = Bitmap.createScaledBitmap(
						scaledBitmap,
						(int) (yBoundScale * screenHeight),
						screenHeight,
						true);
				}
			}
		}
		else
		{
			// Large files are subsampled during decoding instead of being decoded full size and
			// then scaled. This keeps the full-resolution bitmap out of memory. The result only
			// approximates the screen size and is not scaled further.
			options.inSampleSize = calculateInSampleSize(
				width,
				height,
				screenWidth,
				screenHeight);
			scaledBitmap = BitmapFactory.decodeFile(
				filename,
				options);
		}

		return scaledBitmap;
	}

	/**
	 * Convert a colored {@link Bitmap} to a grayscale {@link Bitmap}
	 *
	 * @param bmpOriginal {@link Bitmap} to convert
	 * @return Grayscale {@link Bitmap}
	 */
	public static Bitmap toGrayscale(Bitmap bmpOriginal)
	{
		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();

		Bitmap bmpGrayscale = Bitmap.createBitmap(
			width,
			height,
			Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		paint.setColorFilter(ImageFilters.createGrayscaleFilter());
		c.drawBitmap(
			bmpOriginal,
			0,
			0,
			paint);
		return bmpGrayscale;
	}

	/**
	 * Applies the detected corners to a {@link ScanDocument}
	 *
	 * @param context           Current {@link Context}
	 * @param document          {@link ScanDocument} to set the corners
	 * @param cornersCoordinates double[] with the following structure [X1, Y1, X2, Y2, X3, Y3, X4, Y4]
	 * @param realImageWidth    Real width of the image
	 * @param realImageHeight   Real height of the image
	 * @param imageWidth        Used image width (undistorted)
	 * @param imageHeight       Used image height (undistorted)
	 * @param valueKey          Used image as {@link String}
	 * @param isMirrored        True if camera is mirrored else false (eg. for selfie camera)
	 * @return {@link ScanDocument} with set corners
	 */
	public static ScanDocument applyDetectedCorners(
		Context context,
		ScanDocument document,
		double[] cornersCoordinates,
		int realImageWidth,
		int realImageHeight,
		int imageWidth,
		int imageHeight,
		String valueKey,
		boolean isMirrored)
	{
		if (cornersCoordinates != null)
		{
			// Get the dimensions of the bitmap
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = calculateInSampleSize(
				imageWidth,
				imageHeight,
				240,
				320);
			// A small preview of the working image is decoded, sampled down towards 240x320. The
			// corners are stored in this preview's coordinate space.
			Bitmap tmp = BitmapFactory.decodeFile(
				valueKey,
				options);

			int bitmapWidth = tmp.getWidth();
			int bitmapHeight = tmp.getHeight();

			List<PointF> corners = new ArrayList<>();

			// Mirrored input reverses the corner order, swaps X and Y, and reflects across
			// realImageWidth. For example, corner 0 comes from coordinates 6 and 7 as
			// (realImageWidth - Y4, X4).
			if (isMirrored)
			{
				corners.add(new PointF(
					(float) (realImageWidth - cornersCoordinates[7]),
					(float) cornersCoordinates[6]));
				corners.add(new PointF(
					(float) (realImageWidth - cornersCoordinates[1]),
					(float) cornersCoordinates[0]));
				corners.add(new PointF(
					(float) (realImageWidth - cornersCoordinates[3]),
					(float) cornersCoordinates[2]));
				corners.add(new PointF(
					(float) (realImageWidth - cornersCoordinates[5]),
					(float) cornersCoordinates[4]));
			}
			else
			{
				corners.add(new PointF(
					(float) cornersCoordinates[0],
					(float) cornersCoordinates[1]));
				corners.add(new PointF(
					(float) cornersCoordinates[2],
					(float) cornersCoordinates[3]));
				corners.add(new PointF(
					(float) cornersCoordinates[4],
					(float) cornersCoordinates[5]));
				corners.add(new PointF(
					(float) cornersCoordinates[6],
					(float) cornersCoordinates[7]));
			}

			// These factors convert detector coordinates, given in realImageWidth x
			// realImageHeight, into preview pixels. For example, real width 1200 with a 300-wide
			// preview gives xFactor 4, so x = 600 becomes 150.
			double xFactor = (realImageWidth * 1.0) / (bitmapWidth * 1.0);
			double yFactor = (realImageHeight * 1.0) / (bitmapHeight * 1.0);
			corners.get(0).x /= xFactor;
			corners.get(0).y /= yFactor;
			corners.get(1).x /= xFactor;
			corners.get(1).y /= yFactor;
			corners.get(2).x /= xFactor;
			corners.get(2).y /= yFactor;
			corners.get(3).x /= xFactor;
			corners.get(3).y /= yFactor;

			document.setCorners(
				true,
				corners);
			// The preview corners are multiplied back by the sample factor between the used image
			// and the preview, giving corners for the full-size crop. The document keeps the
			// preview-space corners.
			int factor = calculateInSampleSize(
				imageWidth,
				imageHeight,
				bitmapWidth,
				bitmapHeight);
			List<PointF> fullSizeCorners = new ArrayList<>();
			for (PointF pointF : corners)
			{
				fullSizeCorners.add(new PointF(
					pointF.x * factor,
					pointF.y * factor));
			}

			// The cropped result replaces the document's name and bitmap. Later exports read this
			// file rather than the original path.
			String filename = SO_DetectionActivity
				.getWrapper()
				.cropAndSave(
					document,
					fullSizeCorners,
					context,
					SO_DetectionActivity.getMaxImagePixels());
			document.setName(filename);
			document.setBitmap(BitmapFactory.decodeFile(filename));
		}
		return document;
	}

	/**
	 * @param cornersCoordinates double[] with the following structure [X1, Y1, X2, Y2, X3, Y3, X4, Y4]
	 * @param realImageWidth     Real width of the image
	 * @param realImageHeight    Real height of the image
	 * @param usedImageWidth     Used image width (undistorted)
	 * @param usedImageHeight    Used image height (undistorted)
	 * @param isMirrored         True if camera is mirrored else false (eg. for selfie camera)
	 * @return {@link PointF}[] with mapped corners
	 */
	public static PointF[] mapCornerPoints(
		double[] cornersCoordinates,
		int realImageWidth,
		int realImageHeight,
		int usedImageWidth,
		int usedImageHeight,
		boolean isMirrored)
	{
		PointF[] corners = null;
		if (cornersCoordinates != null)
		{
			if (isMirrored)
			{
				corners = new PointF[4];
				corners[0] = new PointF(
					(float) (realImageWidth - cornersCoordinates[7]),
					(float) cornersCoordinates[6]);
				corners[1] = new PointF(
					(float) (realImageWidth - cornersCoordinates[1]),
					(float) cornersCoordinates[0]);
				corners[2] = new PointF(
					(float) (realImageWidth - cornersCoordinates[3]),
					(float) cornersCoordinates[2]);
				corners[3] = new PointF(
					(float) (realImageWidth - cornersCoordinates[5]),
					(float) cornersCoordinates[4]);
			}
			else
			{
				// Unlike applyDetectedCorners, this non-mirrored branch also reflects X against
				// realImageWidth. The X and Y order of each corner is kept.
				corners = new PointF[4];
				corners[0] = new PointF(
					(float) (realImageWidth - cornersCoordinates[0]),
					(float) cornersCoordinates[1]);
				corners[1] = new PointF(
					(float) (realImageWidth - cornersCoordinates[2]),
					(float) cornersCoordinates[3]);
				corners[2] = new PointF(
					(float) (realImageWidth - cornersCoordinates[4]),
					(float) cornersCoordinates[5]);
				corners[3] = new PointF(
					(float) (realImageWidth - cornersCoordinates[6]),
					(float) cornersCoordinates[7]);
			}

			// This maps from real image coordinates to the used image size. For example, real
			// width 2000 with used width 500 divides every X by 4.
			double xFactor = (realImageWidth * 1.0) / (usedImageWidth * 1.0);
			double yFactor = (realImageHeight * 1.0) / (usedImageHeight * 1.0);
			corners[0].x /= xFactor;
			corners[0].y /= yFactor;
			corners[1].x /= xFactor;
			corners[1].y /= yFactor;
			corners[2].x /= xFactor;
			corners[2].y /= yFactor;
			corners[3].x /= xFactor;
			corners[3].y /= yFactor;
		}

		return corners;
	}

	/**
	 * Generate a unique filename
	 *
	 * @return String that matches the filename pattern "name[_X].type"
	 */
	public static String uniqueFileName(
		String path,
		int i,
		String timeStamp,
		String fileType)
	{
		String filename;
		// An index of -1 means no suffix, so the first name tried is "stamp.type", then
		// "stamp_0.type", "stamp_1.type", and so on. The recursion goes one level deeper for each
		// existing file.
		if (i == -1)
		{
			filename = timeStamp + "." + fileType;
		}
		else
		{
			filename = timeStamp + "_" + i + "." + fileType;
		}
		File f = new File(
			path,
			filename);
		if (f.exists())
		{
			return uniqueFileName(
				path,
				i + 1,
				timeStamp,
				fileType);
		}
		else
		{
			return filename;
		}
	}

	/**
	 * Calculates a matching insample size
	 *
	 * @param width     Original width of the {@link Bitmap}
	 * @param height    Original height of the {@link Bitmap}
	 * @param reqHeight Requested Height
	 * @param reqWidth  Requested Width
	 * @return insample size
	 */
	public static int calculateInSampleSize(
		int width,
		int height,
		int reqWidth,
		int reqHeight)
	{
		int inSampleSize = computeSampleSize(
			width,
			height,
			reqWidth,
			reqHeight,
			false);

		return inSampleSize;
	}

	public static int computeSampleSize(
		int width,
		int height,
		int reqWidth,
		int reqHeight,
		boolean codecSupported)
	{
		// A requested size of 0x0 means "keep the original size", so the ratio step below yields
		// 1.
		if(reqHeight == 0 && reqWidth == 0)
		{
			reqWidth = width;
			reqHeight = height;
		}


		int inSampleSize = 1;

		// Only the longer side sets the ratio. For example, 4000x3000 requested as 240x320 gives
		// round(4000/240) = 17.
		if (height > reqHeight || width > reqWidth)
		{
			// Calculate ratios of height and width to requested height and width
			if (width > height)
			{
				final int widthRatio = Math.round(((float) width / (float) reqWidth));
				inSampleSize = widthRatio;
			}
			else
			{
				final int heightRatio = Math.round(((float) height / (float) reqHeight));
				inSampleSize = heightRatio;
			}
		}

		// Follow the largest dimension
		if (inSampleSize == 1)
		{
			// Fallback for images over 2048 pixels on one side that the ratio step left at 1. This
			// happens when the request equals the image size or rounds to 1.
			if (height > 2048)
			{
				inSampleSize = Math.round(((float) height / (float) reqHeight));
			}
			else if (width > 2048)
			{
				inSampleSize = Math.round(((float) width / (float) reqWidth));
			}
		}

		// When codecSupported is set, the result is always at least 2.
		if (inSampleSize == 1 && codecSupported)
		{
			inSampleSize++;
		}

		Log.d("DSHelper.checkSize", String.format("Returing inSampleSize = %s", inSampleSize));

		return inSampleSize;
	}

	/**
	 * Copies a {@link PointF}
	 *
	 * @param point {@link PointF} to copy
	 * @return Copy of the {@link PointF}
	 */
	public static PointF copyPoint(PointF point)
	{
		PointF result = null;
		if (point != null)
		{
			result = new PointF(
				point.x,
				point.y);
		}
		return result;
	}

	/**
	 * Copies a file
	 *
	 * @param src Source {@link File}
	 * @param dst Destination file
	 * @throws IOException
	 */
	public static void copyFile(
		File src,
		File dst) throws IOException
	{
		// Both streams are opened before the try block, so a failure opening dst leaves the input
		// channel open.
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try
		{
			inChannel.transferTo(
				0,
				inChannel.size(),
				outChannel);
		}
		finally
		{
			if (inChannel != null)
			{
				inChannel.close();
			}
			outChannel.close();
		}
	}

	/**
	 * @param context  Current {@link Context}
	 * @param exportName Export name for the file
	 * @param scans    {@link List<ScanDocument>} to export
	 */
	private static AlertDialog buildExportChooser(
		final Context context,
		final String exportName,
		final List<ScanDocument> scans)
	{
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		float defaultBorder = context
									 .getResources()
									 .getDimension(DimenResources.default_border);
		ll.setPadding(
			(int) defaultBorder,
			(int) defaultBorder,
			(int) defaultBorder,
			(int) defaultBorder);

		String message = context
			.getResources()
			.getString(StringResources.STR_ChooseExportMessage);
		if (!message.isEmpty())
		{
			TextView messageLabel = new TextView(context);
			messageLabel.setText(message);
			messageLabel.setPadding(
				0,
				0,
				0,
				(int) defaultBorder);
			ll.addView(messageLabel);
		}

		Button pdf = new Button(context);

		pdf.setText(context
						.getResources()
						.getString(StringResources.STR_PDF));
		pdf.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (resultDialog != null)
				{
					resultDialog.dismiss();
				}
				ExportTask exportTask = new ExportTask(
					context,
					exportName,
					scans);
				exportTask.executeAsync(true);
			}
		});
		ll.addView(pdf);

		Button images = new Button(context);
		images.setText(
			scans.size() > 1 ? context
								   .getResources()
								   .getString(StringResources.STR_SingleImages) :
				context
					.getResources()
					.getString(StringResources.STR_SingleImage));
		images.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				if (resultDialog != null)
				{
					resultDialog.dismiss();
				}
				ExportTask exportTask = new ExportTask(
					context,
					exportName,
					scans);
				exportTask.executeAsync(false);
			}
		});
		ll.addView(images);

		// The dialog is kept in a static field so the button listeners can dismiss it before
		// starting an export. Building a new chooser replaces the previous reference.
		return resultDialog = new MaterialAlertDialogBuilder(context)
			.setTitle(context
				   .getResources()
				   .getString(StringResources.STR_ChooseExportTitle))
			.setView(ll)
			.create();
	}

	/**
	 * Delete a file
	 *
	 * @param filePath File path of the file to delete
	 */
	public static void deleteFile(final String filePath)
	{
		File file = new File(filePath);
		if (file.exists())
		{
			file.delete();
		}
	}

	/**
	 * Delete the files belonging to a {@link ScanDocument}
	 *
	 * @param scanDocument {@link ScanDocument} to proceed
	 */
	public static void deleteScanFiles(final ScanDocument scanDocument)
	{
		if (scanDocument != null)
		{
			if (scanDocument.getName() != null)
			{
				deleteFile(scanDocument.getName());
			}
			if (scanDocument.getPath() != null)
			{
				deleteFile(scanDocument.getPath());
			}
		}
	}

	/**
	 * Export a {@link List<ScanDocument>}
	 *
	 * @param context  Current {@link Context}
	 * @param exportName File name of the export file
	 * @param scans    {@link List<ScanDocument>} to export
	 */
	public static void exportScan(
		final Context context,
		final String exportName,
		final List<ScanDocument> scans)
	{
		// The chooser is shown only when PDF and IMAGES are both enabled and BOTH is not.
		// Otherwise the task decides from the configuration alone.
		if (isExportType(SO_ExportTypeEnum.PDF) && isExportType(SO_ExportTypeEnum.IMAGES) && !isExportType(SO_ExportTypeEnum.BOTH))
		{
			buildExportChooser(
				context,
				exportName,
				scans).show();
		}
		else
		{
			new ExportTask(
				context,
				exportName,
				scans).executeAsync();
		}
	}

	/**
	 * Helper methods to process an image
	 *
	 * @param scan       {@link ScanDocument} to process
	 * @param imageScale JPEG quality of the image
	 * @param path       Image path
	 * @return Processed image
	 */
	private static Bitmap processAndSaveImage(
		final ScanDocument scan,
		final int imageScale,
		final String path)
	{
		Bitmap image = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
		image = SO_DetectionActivity.getWrapper().applyFilter(
			image,
			scan.getFilterType());
		// A page count other than 1 is passed to transformBitmap as given.
		if (scan.getPageCount() != 1)
		{
			image = SO_DetectionActivity.getWrapper().rotateBitmap(
				image,
				scan.getPageCount());
		}

		Bitmap outputBitmap = null;
		// With both limits set, the scaled output is stretched to exactly the configured maximum
		// width and height, without keeping the aspect ratio. A limit of -1 means unlimited, and
		// that side then follows the aspect ratio of the other side.
		if ((SO_DetectionActivity.getOutputImageMaxWidth() != -1 && image.getWidth() > SO_DetectionActivity.getOutputImageMaxWidth())
			|| (SO_DetectionActivity.getOutputImageMaxHeight() != -1 && image.getHeight() > SO_DetectionActivity.getOutputImageMaxHeight()))
		{
			if (SO_DetectionActivity.getOutputImageMaxHeight() != -1 || SO_DetectionActivity.getOutputImageMaxWidth() != -1)
			{
				outputBitmap = Bitmap.createScaledBitmap(
					image,
					SO_DetectionActivity.getOutputImageMaxWidth() != -1 ? SO_DetectionActivity.getOutputImageMaxWidth()
						: Math.max(1, Math.round((float) image.getWidth() * SO_DetectionActivity.getOutputImageMaxHeight() / image.getHeight())),
					SO_DetectionActivity.getOutputImageMaxHeight() != -1 ? SO_DetectionActivity.getOutputImageMaxHeight()
						: Math.max(1, Math.round((float) image.getHeight() * SO_DetectionActivity.getOutputImageMaxWidth() / image.getWidth())),
					true);
			}

		}
		try
		{
			// The processed image overwrites the source file at path. exportPdf relies on this
			// when it reloads path into the PDF, so filtering must happen before
			// Image.getInstance.
			FileOutputStream out = new FileOutputStream(path);
			if (outputBitmap == null)
			{
				image.compress(
					Bitmap.CompressFormat.JPEG,
					imageScale,
					out);
			}
			else
			{
				outputBitmap.compress(
					Bitmap.CompressFormat.JPEG,
					imageScale,
					out);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return outputBitmap == null ? image : outputBitmap;
	}

	/**
	 * Export to a PDF file
	 *
	 * @param context        Current {@link Context}
	 * @param exportName       Export name for the PDF file
	 * @param scans          {@link List<ScanDocument>} to export
	 * @param exportImageAlso TRUE will export a pdf and images, FALSE will only export a pdf
	 */
	public static SO_ExportFileEvent exportPdf(
		final Context context,
		final String exportName,
		final List<ScanDocument> scans,
		boolean exportImageAlso)
	{
		Document document = new Document();
		List<String> exportedFiles = new ArrayList<>();
		File pdfFile = createPdfFile(
			context,
			exportName);
		try
		{
			PdfWriter pdfWriter = PdfWriter.getInstance(
				document,
				new FileOutputStream(pdfFile));
			document.open();
			document.top(0.0f);
			document.setMargins(
				0.0f,
				0.0f,
				0.0f,
				0.0f);

			// Store the used corners with the PDF File (as xmp)
			if (SO_DetectionActivity.isLogChangesEnabled())
			{
				JSONObject json = new JSONObject();
				JSONArray pages = new JSONArray();
				for (int i = 0; i < scans.size(); i++)
				{
					JSONObject page = new JSONObject();
					page.put(
						"changes",
						scans.get(i).getCornersJson());
					page.put(
						"page",
						i + 1);
					pages.put(page);
				}
				json.put(
					"changeLog",
					pages);
				pdfWriter.setXmpMetadata(String.format(
					Locale.getDefault(),
					xmpDescriptionTemplate,
					json.toString()).getBytes());
			}

			for (int i = 0; i < scans.size(); i++)
			{
				// The JPEG compression factor becomes a quality value. For example, 0.85 gives
				// quality 85.
				int loadImageScale = (int) (SO_DetectionActivity.getJpegCompression() * 100.0d);
				String path = scans.get(i).getName() != null ? scans.get(i).getName() : scans.get(i).getPath();
				Bitmap scaledToScrren = processAndSaveImage(
					scans.get(i),
					loadImageScale,
					path);

				if (exportImageAlso)
				{
					try
					{
						File pdfImageFile = createExportFile(
							context,
							null,
							exportName);
						FileOutputStream fos = new FileOutputStream(pdfImageFile);
						scaledToScrren.compress(
							Bitmap.CompressFormat.JPEG,
							loadImageScale,
							fos);
						fos.flush();
						fos.close();
						exportedFiles.add(pdfImageFile.getAbsolutePath());
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}

				// Image.getInstance reads the file that processAndSaveImage has just rewritten, so
				// the PDF page shows the filtered and scaled image.
				final Image image = Image.getInstance(path);
				image.setAlignment(Image.MIDDLE);
				double width = PageSize.A4.getWidth();
				double height = PageSize.A4.getHeight();

				// When a DPI of at least 160 is configured, the page size follows the pixel size
				// at that DPI, at 72 points per inch. For example, 1600 px at 200 dpi gives 576
				// pt. Otherwise the A4 defaults apply.
				if (SO_DetectionActivity.getPdfDpi() != 0 && SO_DetectionActivity.getPdfDpi() >= 160)
				{
					width = scaledToScrren.getWidth() / SO_DetectionActivity.getPdfDpi() * 72;
					height = scaledToScrren.getHeight() / SO_DetectionActivity.getPdfDpi() * 72;
				}

				// Landscape images swap the two dimensions, so the page follows the image
				// orientation.
				if (image.getWidth() > image.getHeight())
				{
					image.scaleToFit(
						(int) Math.floor(height),
						(int) Math.floor(width));
				}
				else
				{
					image.scaleToFit(
						(int) Math.floor(width),
						(int) Math.floor(height));
				}
				image.setAlignment(Image.MIDDLE);

				// The page size and margins must be set before the new page starts, so each page
				// takes the size of its own image.
				document.setPageSize(new Rectangle(
					image.getScaledWidth(),
					image.getScaledHeight()));
				document.newPage();
				document.setMargins(
					0.0f,
					0.0f,
					0.0f,
					0.0f);
				document.add(image);
			}
			// If any step throws, the exception is printed, the incomplete PDF is removed and no
			// event is returned.
			document.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			pdfFile.delete();
			return null;
		}

		return new SO_ExportFileEvent(
			context,
			pdfFile.getAbsolutePath(),
			exportedFiles,
			exportName,
			"pdf",
			false,
			"application/pdf",
			scans);
	}

	/**
	 * Open the first available camera
	 *
	 * @param context Current {@link Context}
	 * @return {@link Camera} instance
	 */
	public static Camera openCamera(final Context context)
	{
		return openCameraById(
			context,
			-1);
	}

	/**
	 * Open the selected {@link Camera} by id
	 *
	 * @param context  Current {@link Context}
	 * @param cameraId {@link Integer} id of the {@link Camera} you want to open
	 * @return {@link Camera} instance
	 */
	public static Camera openCameraById(
		final Context context,
		final int cameraId)
	{
		Camera c = null;
		PackageManager pm = context.getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
		{
			try
			{
				// An id of -1 opens the device's default camera through Camera.open(). Any failure
				// is logged and null is returned.
				if (cameraId == -1)
				{
					c = Camera.open();
				}
				else
				{
					c = Camera.open(cameraId);
				}
			}
			catch (Exception e)
			{
				Log.e(
					"DSDocumentDetection",
					"Error in getCameraInstance: " + e.getLocalizedMessage(),
					e);
			}
		}
		else
		{
			Log.e(
				"DSDocumentDetection",
				"No camera detected");
		}
		return c;
	}

	/**
	 * Projects a given point onto the line through two points.
	 *
	 * @param x1 Point 1, X-Coordinate
	 * @param y1 Point 1, Y-Coordinate
	 * @param x2 Point 2, X-Coordinate
	 * @param y2 Point 2, Y-Coordinate
	 * @param xc Cross point, X-Coordinate
	 * @param yc Cross point, Y-Coordinate
	 * @return {@link PointF} on the line closest to the cross point
	 */
	public static PointF intersectLines(
		float x1,
		float y1,
		float x2,
		float y2,
		float xc,
		float yc)
	{
		// Linear equations
		float[] a = {
			x1, x2 - x1
		};
		// This is a parametric form of the line P = P1 + l * (P2 - P1). l is chosen so that the
		// vector from P to (xc, yc) is perpendicular to the line. k[1] equals -(dx² + dy²), so the
		// two points must differ, or l divides by zero.
		float[] b = {
			y1, y2 - y1
		};

		float[] c = {
			xc - a[0], -1.0f * a[1]
		};
		float[] d = {
			yc - b[0], -1.0f * b[1]
		};

		float[] k = {
			a[1] * c[0] + b[1] * d[0],
			a[1] * c[1] + b[1] * d[1]
		};

		float l = ((-1) * k[0]) / k[1];

		return new PointF(
			a[0] + l * a[1],
			b[0] + l * (b[1]));
	}

	/**
	 * Helper to get a {@link Point} with the size of the given {@link WindowManager}
	 *
	 * @param wm {@link WindowManager} to get the size from
	 * @return {@link Point} with the size of the {@link WindowManager}
	 */
	public static Point getDisplaySize(WindowManager wm)
	{
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}

	/**
	 * Create a {@link File} for image export
	 *
	 * @param context {@link Context} to match the path
	 * @param index   Index of the file for file names with multiple files (NULL if it is only one file)
	 * @return {@link File} instance
	 */
	public static File createExportFile(
		Context context,
		Integer index,
		String exportName)
	{
		File storageDir = context.getFilesDir();

		File image = null;
		if (index == null)
		{
			image = new File(
				storageDir,
				uniqueFileName(
					storageDir.getAbsolutePath(),
					-1,
					exportName,
					"jpg"));
		}
		else
		{
			// An indexed name is not checked for an existing file, so an existing file with that
			// name is overwritten.
			image = new File(
				storageDir,
				exportName + "_" + index + ".jpg");
		}
		return image;
	}

	/**
	 * Create a {@link File} for PDF export
	 *
	 * @param context Current {@link Context}
	 * @return {@link File} instance
	 */
	public static File createPdfFile(
		Context context,
		String exportName)
	{
		File storageDir = context.getFilesDir();

		return new File(
			storageDir,
			uniqueFileName(
				storageDir.getAbsolutePath(),
				-1,
				exportName,
				"pdf"));
	}

	/**
	 * Copies a file to the Internal cache
	 *
	 * @param context  Current {@link Context}
	 * @param filePath Path of the file
	 */
	public static String copyToWorkingFile(
		Context context,
		String filePath)
	{
		File storageDir = context.getCacheDir();
		File originalImageFile = new File(filePath);
		// The name is split at every dot. The base name is the part before the first dot and the
		// extension is the part after the last dot, so "a.b.jpg" becomes "a_WorkingCopy.jpg". The
		// copy goes to cacheDir/tmpScan.
		String[] fileNameParts = originalImageFile.getName().split("\\.");
		String extension = fileNameParts[fileNameParts.length - 1];
		if (originalImageFile.exists())
		{
			File file = new File(storageDir.getAbsolutePath() + "/tmpScan/" + fileNameParts[0] + "_WorkingCopy." + extension);
			try
			{
				copyFile(
					originalImageFile,
					file);
				filePath = file.getAbsolutePath();
				return filePath;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// Returns null when the source is missing or the copy fails.
		return null;
	}

	/**
	 * Setup the {@link View}s for the chooser
	 *
	 * @param context            Current {@link Context}
	 * @param fragmentRootLayout Container to search for the {@link View}s
	 */
	public static void setupChooserViews(
		final boolean isFragment,
		final Context context,
		final ViewGroup fragmentRootLayout,
		final View.OnClickListener listener)
	{
		if (context != null && fragmentRootLayout != null)
		{
			TextView cameraTitle = (TextView) fragmentRootLayout.findViewById(ViewIds.chooser_imagebutton_photo_title);
			if (cameraTitle != null)
			{
				if (SO_DetectionActivity.getChooserPhotoConfig() != null && SO_DetectionActivity.getChooserPhotoConfig().getTitle(context) != null)
				{
					cameraTitle.setText(SO_DetectionActivity.getChooserPhotoConfig().getTitle(context));
				}
				else
				{
					cameraTitle.setText(StringResources.STR_ValvoNo_Photo);
				}
			}
			TextView cameraText = (TextView) fragmentRootLayout.findViewById(ViewIds.chooser_imagebutton_photo_description);
			if (cameraText != null)

			{
				if (SO_DetectionActivity.getChooserPhotoConfig() != null && SO_DetectionActivity.getChooserPhotoConfig().getDescription(context) != null)
				{
					cameraText.setVisibility(View.VISIBLE);
					cameraText.setText(SO_DetectionActivity.getChooserPhotoConfig().getDescription(context));
				}
				else
				{
					cameraText.setVisibility(View.GONE);
				}
			}

			TextView livePreviewTitle = (TextView) fragmentRootLayout.findViewById(ViewIds.chooser_imagebutton_document_title);
			if (livePreviewTitle != null)
			{
				if (SO_DetectionActivity.getChooserDocumentConfig() != null && SO_DetectionActivity.getChooserDocumentConfig().getTitle(context) != null)
				{
					livePreviewTitle.setText(SO_DetectionActivity.getChooserDocumentConfig().getTitle(context));
				}
				else
				{
					livePreviewTitle.setText(StringResources.STR_ValvoNo_Document);
				}
			}
			TextView livePreviewText = (TextView) fragmentRootLayout.findViewById(ViewIds.chooser_imagebutton_document_description);
			if (livePreviewText != null)
			{
				if (SO_DetectionActivity.getChooserDocumentConfig() != null && SO_DetectionActivity.getChooserDocumentConfig().getDescription(context) != null)
				{
					livePreviewText.setVisibility(View.VISIBLE);
					livePreviewText.setText(SO_DetectionActivity.getChooserDocumentConfig().getDescription(context));
				}
				else
				{
					livePreviewText.setVisibility(View.GONE);
				}
			}

			TextView galleryTitle = (TextView) fragmentRootLayout.findViewById(ViewIds.chooser_imagebutton_gallery_title);
			if (galleryTitle != null)
			{
				if (SO_DetectionActivity.getChooserGalleryConfig() != null && SO_DetectionActivity.getChooserGalleryConfig().getTitle(context) != null)
				{
					galleryTitle.setText(SO_DetectionActivity.getChooserGalleryConfig().getTitle(context));
				}
				else
				{
					galleryTitle.setText(StringResources.STR_ValvoNo_Gallery);
				}
			}
			TextView galleryText = (TextView) fragmentRootLayout.findViewById(ViewIds.chooser_imagebutton_gallery_description);
			if (galleryText != null)
			{
				if (SO_DetectionActivity.getChooserGalleryConfig() != null && SO_DetectionActivity.getChooserGalleryConfig().getDescription(context) != null)
				{
					galleryText.setVisibility(View.VISIBLE);
					galleryText.setText(SO_DetectionActivity.getChooserGalleryConfig().getDescription(context));
				}
				else
				{
					galleryText.setVisibility(View.GONE);
				}
			}

			LinearLayout photo = (LinearLayout) fragmentRootLayout.findViewById(ViewIds.chooser_photo);
			if (photo != null)
			{
				// The tags tell the shared listener which source was tapped: 10, 20 and 30 for
				// photo, gallery and document in an activity, and 40, 50 and 60 in a fragment.
				photo.setTag(isFragment ? 40 : 10);
				photo.setOnClickListener(listener);
			}
			LinearLayout document = (LinearLayout) fragmentRootLayout.findViewById(ViewIds.chooser_document);
			if (document != null)
			{
				document.setTag(isFragment ? 60 : 30);
				document.setOnClickListener(listener);
			}
			LinearLayout gallery = (LinearLayout) fragmentRootLayout.findViewById(ViewIds.chooser_gallery);
			if (gallery != null)
			{
				gallery.setTag(isFragment ? 50 : 20);
				gallery.setOnClickListener(listener);
			}

			ImageView cameraImage = (ImageView) fragmentRootLayout.findViewById(ViewIds.chooser_imagebutton_photo);
			if (cameraImage != null)
			{
				if (SO_DetectionActivity.getChooserPhotoConfig() != null && SO_DetectionActivity.getChooserPhotoConfig().getImage() != null)
				{
					PicassoHelper.loadImageSimple(
						context,
						SO_DetectionActivity.getChooserPhotoConfig().getImage(),
						cameraImage);
					cameraImage.setColorFilter(
						SO_DetectionActivity.getChooserIconColor(context),
						PorterDuff.Mode.SRC_IN);
				}
				else
				{
					cameraImage.setImageDrawable(LayoutHelper.colorizeIcon(
						context
							.getResources()
							.getDrawable(DrawableResources.default_ds_camerapreview),
						SO_DetectionActivity.getChooserIconColor(context)));
				}
			}
			ImageView livePreviewImage = (ImageView) fragmentRootLayout.findViewById(ViewIds.chooser_imagebutton_document);
			if (livePreviewImage != null)
			{
				if (SO_DetectionActivity.getChooserDocumentConfig() != null && SO_DetectionActivity.getChooserDocumentConfig().getImage() != null)
				{
					PicassoHelper.loadImageSimple(
						context,
						SO_DetectionActivity.getChooserDocumentConfig().getImage(),
						livePreviewImage);
					livePreviewImage.setColorFilter(
						SO_DetectionActivity.getChooserIconColor(context),
						PorterDuff.Mode.SRC_IN);
				}
				else
				{
					livePreviewImage.setImageDrawable(LayoutHelper.colorizeIcon(
						context
							.getResources()
							.getDrawable(DrawableResources.default_ds_livepreview),
						SO_DetectionActivity.getChooserIconColor(context)));
				}
			}
			ImageView galleryImage = (ImageView) fragmentRootLayout.findViewById(ViewIds.chooser_imagebutton_gallery);
			if (galleryImage != null)
			{
				if (SO_DetectionActivity.getChooserGalleryConfig() != null && SO_DetectionActivity.getChooserGalleryConfig().getImage() != null)
				{
					PicassoHelper.loadImageSimple(
						context,
						SO_DetectionActivity.getChooserGalleryConfig().getImage(),
						galleryImage);
					galleryImage.setColorFilter(
						SO_DetectionActivity.getChooserIconColor(context),
						PorterDuff.Mode.SRC_IN);
				}
				else
				{
					galleryImage.setImageDrawable(LayoutHelper.colorizeIcon(
						context
							.getResources()
							.getDrawable(DrawableResources.default_ds_gallerypreview),
						SO_DetectionActivity.getChooserIconColor(context)));
				}
			}

			// The source type is a bitmask. Any source whose bit is missing has its entry hidden.
			if ((SO_DetectionActivity.getSourceType() & SO_ValvoNoTypeEnum.GALLERY.getValue()) != SO_ValvoNoTypeEnum.GALLERY.getValue())
			{
				if (gallery != null)
				{
					gallery.setVisibility(View.GONE);
				}
			}
			if ((SO_DetectionActivity.getSourceType() & SO_ValvoNoTypeEnum.LIVE.getValue()) != SO_ValvoNoTypeEnum.LIVE.getValue())
			{
				if (document != null)
				{
					document.setVisibility(View.GONE);
				}
			}
			if ((SO_DetectionActivity.getSourceType() & SO_ValvoNoTypeEnum.CAMERA.getValue()) != SO_ValvoNoTypeEnum.CAMERA.getValue())
			{
				if (photo != null)
				{
					photo.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Ad-hoc switch to check if a specific export type is enabled
	 *
	 * @param exportType {@link SO_ExportTypeEnum} to check
	 * @return true if the type is enabled else false
	 */
	private static boolean isExportType(final SO_ExportTypeEnum exportType)
	{
		// A type counts as enabled only when all of its bits are set in the configured mask.
		return (SO_DetectionActivity.getExportType() & exportType.getValue()) == exportType.getValue();
	}

	/**
	 * Adjusts corners of the created document
	 *
	 * @param corners Old corner positions
	 * @param x       New Corner X-Coordinate
	 * @param y       New Corner Y-Coordinate
	 * @return Adjusted corners
	 */
	public static float[] adjustCorners(
		float[] corners,
		float x,
		float y)
	{
		// corners holds an untouched value at index 0 and two points at indices 1 to 4. Both
		// points are shifted by the offset from their line to (x, y), which moves the edge
		// parallel to itself so it passes through that point.
		PointF outerPoint = intersectLines(
			corners[1],
			corners[2],
			corners[3],
			corners[4],
			x,
			y);
		float diffX = outerPoint.x - x;
		float diffY = outerPoint.y - y;
		return new float[] {
			corners[0], corners[1] - diffX, corners[2] - diffY, corners[3] - diffX, corners[4] - diffY
		};
	}

	/**
	 * Checks if two {@link PointF} are inside a given gap
	 *
	 * @param p1     Point 1 to check
	 * @param p2     Point 2 to check
	 * @param extent Maximum gap between the two {@link PointF}
	 * @return true if the two {@link PointF} are inside the given gap
	 */
	public static boolean isClose(
		PointF p1,
		PointF p2,
		int extent)
	{
		// The check uses an axis-aligned box, not a circle, and the bounds are inclusive. Points 3
		// apart in X and 3 apart in Y count as close for extent 3.
		float diffX = Math.abs(p1.x - p2.x);
		float diffY = Math.abs(p1.y - p2.y);
		return diffX <= extent && diffY <= extent;
	}

	/**
	 * Basic {@link ExifInterface#TAG_ORIENTATION} to rotation step converter
	 *
	 * @param orientation {@link Integer} EXIF orientation value
	 * @return Rotation step (0 to 3)
	 */
	public static int exifOrientationToRotation(int orientation)
	{
		int rotation = 0;
		// Flipped, transposed and undefined orientations all return 0, the same as normal.
		switch (orientation)
		{
			case ExifInterface.ORIENTATION_ROTATE_90:
			{
				rotation = 1;
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_180:
			{
				rotation = 2;
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_270:
			{
				rotation = 3;
				break;
			}
		}
		return rotation;
	}

	/**
	 * Runs one export off the UI thread. Its argument picks the mode: true exports a PDF only,
	 * false exports JPEG images only, and no argument follows the configured export type. When it
	 * finishes with a result, it deletes the source files of every page and posts the resulting
	 * SO_ExportFileEvent to the event bus.
	 */
	private static class ExportTask extends AsyncTask<Boolean, Integer, SO_ExportFileEvent>
	{
		private Context context;
		private List<ScanDocument> pages;
		private String exportName;
		private ProgressDialog progressDialog;

		public ExportTask(
			Context context,
			String exportName,
			List<ScanDocument> pages)
		{
			this.context = context;
			this.pages = pages;
			this.exportName = exportName;
		}

		private ProgressDialog getProgressDialog(Context context)
		{
			if (progressDialog == null)
			{
				progressDialog = new ProgressDialog(context);
				progressDialog.setCancelable(false);
				progressDialog.setTitle(context
											.getResources()
											.getString(StringResources.STR_Export));
				progressDialog.setMessage(context
											  .getResources()
											  .getString(StringResources.STR_ProcessAllSides));
			}
			return progressDialog;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			try
			{
				// The progress dialog is shown with the task's context, and any failure to
				// show it is only printed. onPostExecute hides the same instance.
				getProgressDialog(context)
					.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		protected SO_ExportFileEvent doInBackground(Boolean... object)
		{
			SO_ExportFileEvent event;
			if (object != null && object.length != 0)
			{
				if (object[0])
				{
					event = exportPdf(
						context,
						exportName,
						pages,
						false);
				}
				else
				{
					if (pages.size() > 1)
					{
						List<String> paths = new ArrayList<>();
						for (ScanDocument scanFile : pages)
						{
							File exportScanFile = createExportFile(
								context,
								null,
								exportName);
							exportPageToFile(
								exportScanFile,
								scanFile);
							paths.add(exportScanFile.getAbsolutePath());
						}
						event = new SO_ExportFileEvent(
							context,
							null,
							paths,
							exportName,
							"jpg",
							true,
							"image/jpg",
							null);
					}
					else
					{
						File exportScanFile = createExportFile(
							context,
							null,
							exportName);
						exportPageToFile(
							exportScanFile,
							pages.get(0));
						event = new SO_ExportFileEvent(
							context,
							exportScanFile.getAbsolutePath(),
							null,
							exportName,
							"jpg",
							true,
							"image/jpg",
							null);
					}
				}
			}
			else
			{
				// With no explicit choice, the configured bitmask decides. PDF, IMAGES and BOTH
				// all set gives a PDF plus images. IMAGES with several pages gives one JPEG per
				// page. PDF without IMAGES, or several pages without IMAGES, or several pages with
				// BOTH, gives a PDF only. Everything else exports only the first page as a single
				// JPEG.
				if (isExportType(SO_ExportTypeEnum.PDF) && isExportType(SO_ExportTypeEnum.IMAGES)
					&& isExportType(SO_ExportTypeEnum.BOTH))
				{
					event = exportPdf(
						context,
						exportName,
						pages,
						true);
				}
				else if (pages.size() > 1 && isExportType(SO_ExportTypeEnum.IMAGES))
				{
					List<String> paths = new ArrayList<>();
					for (ScanDocument scanFile : pages)
					{
						File exportScanFile = createExportFile(
							context,
							null,
							exportName);
						exportPageToFile(
							exportScanFile,
							scanFile);
						paths.add(exportScanFile.getAbsolutePath());
					}
					event = new SO_ExportFileEvent(
						context,
						null,
						paths,
						exportName,
						"jpg",
						true,
						"image/jpg",
						null);
				}
				else if ((isExportType(SO_ExportTypeEnum.PDF) && !isExportType(SO_ExportTypeEnum.IMAGES)) ||
					(pages.size() > 1 && !isExportType(SO_ExportTypeEnum.IMAGES)) ||
					(pages.size() > 1 && isExportType(SO_ExportTypeEnum.BOTH)))
				{
					event = exportPdf(
						context,
						exportName,
						pages,
						false);
				}
				else
				{
					File exportScanFile = createExportFile(
						context,
						null,
						exportName);
					exportPageToFile(
						exportScanFile,
						pages.get(0));
					event = new SO_ExportFileEvent(
						context,
						exportScanFile.getAbsolutePath(),
						null,
						exportName,
						"jpg",
						true,
						"image/jpg",
						null);
				}
			}

			return event;
		}

		private File exportPageToFile(
			File file,
			ScanDocument document)
		{
			String path = document.getName() != null ? document.getName() : document.getPath();
			double imageQuality = SO_DetectionActivity.getJpegCompression() * 100.0d;

			try
			{
				Bitmap scaledToScrren = processAndSaveImage(
					document,
					(int) imageQuality,
					path);

				FileOutputStream fos = new FileOutputStream(file);
				scaledToScrren.compress(
					Bitmap.CompressFormat.JPEG,
					(int) imageQuality,
					fos);
				fos.flush();
				fos.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			return file;
		}

		public void executeAsync(final Boolean... b)
		{
			executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR,
				b);
		}

		@Override
		protected void onPostExecute(SO_ExportFileEvent event)
		{
			super.onPostExecute(event);
			if (event == null)
			{
				getProgressDialog(context)
					.hide();
				return;
			}
			// Source files are deleted only here, after doInBackground has written every export
			// file, because the exports read from these paths.
			for (ScanDocument scanFile : pages)
			{
				deleteScanFiles(scanFile);
			}
			getProgressDialog(context)
				.hide();
			BaseApplication
				.getEventBus()
				.post(event);
		}
	}

	/**
	 * Builds a thumbnail for one page. The page and the ImageView are held weakly so a finished
	 * screen is not kept alive by a running task.
	 */
	public static class PageThumbnailTask extends AsyncTask<ScanDocument, Integer, Bitmap>
	{
		WeakReference<ImageView> imageViewRef;
		WeakReference<ScanDocument> pageRef;
		Context context;
		ValvoNoBaseFragment listener;

		public PageThumbnailTask(
			Context context,
			ValvoNoBaseFragment listener,
			ScanDocument scanDocument,
			ImageView imageView)
		{
			this.imageViewRef = new WeakReference<>(imageView);
			this.pageRef = new WeakReference<>(scanDocument);
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected Bitmap doInBackground(ScanDocument... uris)
		{
			Bitmap image = null;
			if (pageRef.get() != null)
			{
				// The page is reset before its bitmap is read, so the thumbnail starts from the
				// page's reset state rather than from an earlier transform. Argument 6 is passed
				// to transformBitmap as given.
				pageRef.get().reset();
				image = pageRef.get().getBitmap();
				image = SO_DetectionActivity.getWrapper().rotateBitmap(
					image,
					6);
				pageRef.get().setBitmap(image);
			}
			return image;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			listener.showProgressBar();
			// This runs on the UI thread before doInBackground. The working copy therefore exists
			// before the background step resets and reads the page. A null from copyToWorkingFile
			// leaves the name null.
			if (pageRef.get().getName() == null)
			{
				// Copy the original image to a working file in the cache if no name is set yet
				String filePath = pageRef.get().getPath();
				pageRef.get().setName(copyToWorkingFile(
					context,
					filePath));
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			super.onPostExecute(bitmap);
			if (bitmap != null && imageViewRef.get() != null)
			{
				imageViewRef
					.get()
					.setImageBitmap(scaleToScreen(
						context,
						bitmap));
			}
			listener.hideProgressBar();
		}
	}
}
