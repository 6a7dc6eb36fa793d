package app.valvono.detection;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Filters to enhance document images.
 */
public class ImageFilters {

	private static Mat gammaLut;

	// Helper method for creating color matrix filters
	public static ColorMatrixColorFilter createGrayscaleFilter() {
		ColorMatrix cmGray = new ColorMatrix(new float[] {
				0.299f, 0.587f, 0.114f, 0, 0,
				0.299f, 0.587f, 0.114f, 0, 0,
				0.299f, 0.587f, 0.114f, 0, 0,
				0,      0,      0,      1, 0});
		return new ColorMatrixColorFilter(cmGray);
	}

	/**
	 * Create gamma LUT table.
	 *
	 * Created on first use and kept for later calls.
	 *
	 * @return Lookup table for gamma adjustment.
	 */
	private static Mat createGammaLut() {
		// The table is shared across calls and rebuilt when it is missing or its native memory was
		// released.
		if (gammaLut == null || gammaLut.empty()) { // was not initialized or got released
			final float gamma = 1.5f;
			// The table maps each 8-bit input value to one output value, so it holds exactly 256
			// entries in one row.
			gammaLut = new Mat(1, 256, CvType.CV_8UC1);
			double[] dat = new double[256];
			for (int i = 0; i < 256; i++) {
				float f = i / 255.0f;
				// Input is first raised to the power 1.5, then passed through a half-cosine
				// S-curve; 0 maps to 0 and 255 maps to 255, for example i=128 gives about 89.
				dat[i] = 255.0 * (0.5 - 0.5 * Math.cos(Math.pow(f, gamma) * StrictMath.PI));
			}
			gammaLut.put(0, 0, dat);
		}
		return gammaLut;
	}

	/**
	 * Apply a gamma LUT to an image.
	 *
	 * @param mat Image with at least 3 color channels; the first three are adjusted
	 */
	private static void applyGammaLut(Mat mat) {
		createGammaLut();

		// Extract color channels
		List<Mat> colors = new ArrayList<Mat>();
		// Only channels 0 to 2 pass through the table; any fourth channel is merged back
		// unchanged.
		Core.split(mat, colors);
		Core.LUT(colors.get(0), gammaLut, colors.get(0));
		Core.LUT(colors.get(1), gammaLut, colors.get(1));
		Core.LUT(colors.get(2), gammaLut, colors.get(2));
		Core.merge(colors, mat);
	}

	/**
	 * Correct lighting conditions and be enhancing contrast.
	 *
	 * @param mat Image to adjust.
	 *            <b>Operation will be executed in-place.</b>
	 */
	private static void normalizeLocalContrast(Mat mat) {
		final int blockSize = 15;
		final int w = mat.cols();
		final int h = mat.rows();
		final int imageSize = w*h;
		final int wBlocks = (int) Math.ceil(w*1.0/blockSize);
		final int hBlocks = (int) Math.ceil(h*1.0/blockSize);

		// Convert image to YCrCb
		Mat hlu = new Mat();
		List<Mat> hlus = new ArrayList<Mat>();
		Imgproc.cvtColor(mat, hlu, 36);
		Core.split(hlu, hlus);

		// Decompose channels and only use the first one (luma), min-max normalized to 0..1
		hlus.get(0).convertTo(hlus.get(0), CvType.CV_32F);
		Core.normalize(hlus.get(0), hlus.get(0), 0, 1, 32);
		final float[] frame = new float[imageSize];
		hlus.get(0).get(0, 0, frame);

		// Calculate block area light averages (maximum average)
		Mat filterBlock = new Mat(hBlocks, wBlocks, CvType.CV_32F);
		float[] blocks = new float[wBlocks*hBlocks];
		// Each pass reads one 15x15 block starting at pixel index i, so k counts blocks in
		// row-major order and must end at wBlocks*hBlocks.
		for (int i = 0, k = 0; i < imageSize; k++ ) {
			float block[] = new float[blockSize*blockSize];
			// Blocks at the right or bottom edge are cut short; their unused slots stay 0 and sort
			// to the front.
			for (int dw = 0, pixel = 0; dw < blockSize && i % w + dw < w; dw++) {
				for (int dh = 0; dh < blockSize; dh++) {
					if ((i + dw + dh*w) < imageSize && (i/w + dh) < h) {
						block[pixel++] = frame[i + dw + dh*w];
					} else {
						break;
					}
				}
			}
			Arrays.sort(block);
			// After sorting, indexes 168 to 224 are the 57 brightest of the 225 slots, so the
			// average estimates the local light level and ignores dark text.
			block = Arrays.copyOfRange(block, 168, 225); // select the 57 highest points for averaging
			float avg = 0;
			for (float f : block) {
				avg += f;
			}
			avg /= block.length;
			blocks[k] = avg;

			// bw is the number of columns left in the current row; when the block reaches the row
			// end, i jumps to the first column of the next block row.
			int bw = w - (i - (i/w)*w);
			if (bw > blockSize) {
				i += blockSize;
			} else {
				i += bw + w*(blockSize-1);
			}
		}

		filterBlock.put(0, 0, blocks);
		// Blurring the block averages smooths the jumps in brightness between neighbouring blocks.
		Imgproc.blur(filterBlock, filterBlock, new Size(5, 5));

		// Calculate weight matrix by interpolating between block areas
		float[] weight = new float[frame.length];
		filterBlock.get(0, 0, blocks);
		for (int i = 0; i < weight.length; i++) {
			int block = (i%w/blockSize) + (i/w/blockSize)*wBlocks;
			// A zero block average would divide by zero, so such pixels keep full weight.
			if (blocks[block] == 0.0f) {
				weight[i] = 1.0f;
			} else {
				// Dividing by the local bright level flattens uneven lighting; values are capped
				// at 1 so bright pixels saturate instead of overflowing.
				weight[i] = Math.min(1.0f, frame[i] / blocks[block]);
			}
		}

		// Apply weight to brightness channel for the target image
		hlus.get(0).put(0, 0, weight);
		Core.normalize(hlus.get(0), hlus.get(0), 0, 255, 32);
		hlus.get(0).convertTo(hlus.get(0), CvType.CV_8UC1);

		// Restore image (YCrCb back to BGR with 4 channels) and return
		Core.merge(hlus, hlu);
		Imgproc.cvtColor(hlu, mat, 38, 4);

		hlu.release();
		filterBlock.release();
	}

	public static Bitmap toBitmap(Mat mat) {
		// Works on a copy so the caller's matrix is left unchanged; the contrast step runs before
		// the gamma curve.
		Mat scannedMat = mat.clone();
		//apply all adjustments
		normalizeLocalContrast(scannedMat);
		applyGammaLut(scannedMat);

		Bitmap bitmap = Bitmap.createBitmap(scannedMat.cols(), scannedMat.rows(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(scannedMat, bitmap);
		scannedMat.release();
		return bitmap;
	}

}
