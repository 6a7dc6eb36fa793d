/*
 * Produces a scaled, upright JPEG copy of an image in the app's files directory and reports its
 * path. Scaling is either by a fixed sample size or, when a target density is given, by density
 * scaling so the longer edge becomes that length. If a byte limit is set, JPEG quality is lowered
 * from 100 toward 85 to fit it. The bitmap is then rotated by its EXIF orientation, written under
 * outputName, and the source is deleted unless keepSource is set. On the main thread a ListRow
 * event carries the output path, the deleteSource flag and the other keys.
 */
package de.almelor.project.android.forms.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import app.base.BaseApplication;

import app.forms.model2.ListRow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageResizeTask extends AsyncTask<Void, Void, String>
{
	private Context context;
	private String sourcePath;
	private boolean deleteSource;
	private String outputName;
	private String itemKey;
	private int sampleSize;
	private boolean keepSource;
	private int exifOrientation;
	/**
	 * -1 selects sampleSize scaling; any other value is the target pixel length of the longer
	 * edge.
	 */
	private int targetDensity;
	/**
	 * -1 disables the quality search, and the image is written at quality 100.
	 */
	private long maxBytes;
	private int imageType;
	private String formId;
	
	public ImageResizeTask(Context context, String sourcePath, String outputName, boolean deleteSource, int sampleSize, String itemKey, boolean keepSource, int exifOrientation, int targetDensity, long maxBytes, int imageType, String formId)
	{
		this.context = context;
		this.sourcePath = sourcePath;
		this.outputName = outputName;
		this.deleteSource = deleteSource;
		this.sampleSize = sampleSize;
		this.itemKey = itemKey;
		this.keepSource = keepSource;
		this.exifOrientation = exifOrientation;
		this.targetDensity = targetDensity;
		this.maxBytes = maxBytes;
		this.imageType = imageType;
		this.formId=formId;
	}
	
	public void runOnThreadPool(Void... vals)
	{
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vals);
	}
	
	@Override
	protected String doInBackground(Void... params)
	{
		File originalFile = new File(sourcePath);
		File resizedFile = new File(this.context.getFilesDir(), this.outputName);
		// A stale output with the same name is removed first so it cannot be mistaken for the new
		// result.
		if(resizedFile.exists())
			resizedFile.delete();
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		FileOutputStream fileOutputStream=null;
		try
		{
			// Example: a 4000x3000 source with target 1000 gets inDensity 4000 and inTargetDensity
			// 1000 and decodes at 1000x750. A source already within the target on both edges
			// decodes at full size. sampleSize is ignored in this branch.
			if(this.targetDensity != -1)
			{
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(sourcePath, options);
				if(options.outWidth > options.outHeight && options.outWidth > this.targetDensity)
				{
					options.inScaled = true;
					options.inDensity = options.outWidth;
					options.inTargetDensity = this.targetDensity;
				}
				else if(options.outHeight > this.targetDensity)
				{
					options.inScaled = true;
					options.inDensity = options.outHeight;
					options.inTargetDensity = this.targetDensity;
				}
				options.inJustDecodeBounds = false;
			}
			else
			{
				options.inSampleSize = sampleSize;
			}
			
			// Opening the stream creates the output file before decoding, so the returned path
			// exists even when the decode yields null.
			fileOutputStream=new FileOutputStream(resizedFile);
			Bitmap croppedAndRotated = BitmapFactory.decodeFile(
					sourcePath, options);
			if (croppedAndRotated != null)
			{
				int compress = 100;
				if(maxBytes != -1)
				{
					// lower the JPEG quality down to 85 until the image fits; keep 100 if it never does
					int quality = 100;
					boolean check = true;
					// Qualities tried are 100, 99, 94 and 89; the next step, 84, ends the loop.
					// Example: if only 94 fits, compress becomes 94.
					while(quality >= 85)
					{
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						croppedAndRotated.compress(Bitmap.CompressFormat.JPEG, quality,byteArrayOutputStream);
						if(byteArrayOutputStream.size() < this.maxBytes)
						{
							compress = quality;
							break;
						}
						else
						{
							if(check)
							{
								quality -= 1;
								check = false;
							}
							else
								quality -= 5;
						}
					}
				}
				// Rotation bakes the orientation into the pixels. Orientations other than 90, 180
				// and 270 get 0 degrees from exifToDegrees.
				if (this.exifOrientation != ExifInterface.ORIENTATION_NORMAL)
				{
					Matrix matrix = new Matrix();
					matrix.postRotate(exifToDegrees(this.exifOrientation));
					croppedAndRotated = Bitmap.createBitmap(croppedAndRotated, 0, 0, croppedAndRotated.getWidth(), croppedAndRotated.getHeight(), matrix, true);
				}
				
				croppedAndRotated.compress(Bitmap.CompressFormat.JPEG, compress,fileOutputStream);
				croppedAndRotated.recycle();
			}
			try
			{
				// The source goes only after the output has been written, and only when keepSource
				// is false.
				if(!this.keepSource && originalFile.exists())
					originalFile.delete();
				fileOutputStream.close();
			}
			catch(IOException ec1)
			{
				
			}
		}
		catch(FileNotFoundException ec2)
		{
			try
			{
				if(fileOutputStream!=null)
					fileOutputStream.close();
			}
			catch(IOException ec3)
			{
				
			}
		}
		
		// The path is returned whether or not a bitmap was written.
		return resizedFile.getAbsolutePath();
	}
	
	@Override
	protected void onPostExecute(String resultPath)
	{
		// deleteSource is not acted on here; it is only forwarded with the event.
		BaseApplication.getEventBus().post(new ListRow(this.deleteSource, this.itemKey, resultPath, this.imageType, this.formId));
	}
	
	/**
	 * Maps the three rotate tags to degrees; every other value, including normal and the flip
	 * tags, gives 0.
	 */
	private int exifToDegrees(int exifOrientation)
	{
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
		else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; }
		else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }
		return 0;    
	}
}
