/*
 * Works out how far an attached image should be downsampled, off the UI thread, and then either
 * offers a size choice in a dialog or reports its settings at once. onPreExecute posts a
 * CheckedValue(false, requestTag) event. doInBackground then either measures the JPEG size at
 * sample sizes 8, 4 and 2 plus the file's own length and returns a dialog builder, or reads the
 * EXIF orientation and posts a FieldSettings event itself. onPostExecute shows the dialog when one
 * was built. Picking an entry posts a FieldSettings event carrying the matching sample size.
 */
package de.almelor.project.android.forms.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import de.almelor.project.android.helper.TextHelper;

import app.base.BaseApplication;

import app.resources.strings.StringResourceIds;

import app.forms.model2.CheckedValue;
import app.forms.model2.FieldSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class AttachmentImageTask extends AsyncTask<Void, Void, AlertDialog.Builder>
{
	private Context context;
	private String filePath;
	private boolean showSizeDialog;
	private boolean fromGallery;
	private String fieldKey;
	private int position;
	/**
	 * Used only for gallery images: in the non-dialog path it takes the place of resolution as the
	 * maximum resolution; -1 means none was given.
	 */
	private int rotation;
	/**
	 * -1 means no resolution limit; any other value skips the size dialog.
	 */
	private int resolution;
	/**
	 * -1 means no limit, so every size option counts as fitting.
	 */
	private long maxFileSize;
	private int orientation;
	private String requestTag;
	
	/**
	 * Gallery variant: the dialog is requested, and resolution and maxFileSize stay unset at -1.
	 */
	public AttachmentImageTask(Context context, String filePath, boolean fromGallery, String fieldKey, int position, int rotation, int orientation, String requestTag)
	{
		this.context = context;
		this.filePath = filePath;
		this.showSizeDialog=true;
		this.fromGallery = fromGallery;
		this.fieldKey = fieldKey;
		this.position = position;
		this.rotation = rotation;
		this.maxFileSize = -1;
		this.orientation = orientation;
		this.requestTag = requestTag;
		this.resolution = -1;
	}
	
	/**
	 * Camera variant: fromGallery is false and rotation is -1, so showSizeDialog and resolution
	 * alone decide whether the dialog is built.
	 */
	public AttachmentImageTask(Context context, String filePath, boolean showSizeDialog, String fieldKey, int position, long maxFileSize, int orientation, int resolution, String requestTag)
	{
		this.context = context;
		this.filePath = filePath;
		this.showSizeDialog=showSizeDialog;
		this.fromGallery = false;
		this.fieldKey = fieldKey;
		this.position = position;
		this.rotation = -1;
		this.maxFileSize = maxFileSize;
		this.orientation = orientation;
		this.requestTag = requestTag;
		this.resolution = resolution;
	}
	
	/**
	 * Runs on the shared pool rather than the default serial executor, so several attachment tasks
	 * can run in parallel.
	 */
	public void runOnThreadPool(Void... vals)
	{
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vals);
	}
	
	@Override
	protected void onPreExecute()
	{
		// Goes through the main looper's handler, so the event is queued for a later pass of the
		// UI loop rather than posted inline.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		 
		Runnable myRunnable = new Runnable() {
		 @Override
		 public void run() {
			 BaseApplication.getEventBus().post(new CheckedValue(false, requestTag));
		 }
		};
		mainHandler.post(myRunnable);
		
		super.onPreExecute();
	}
	
	@Override
	protected AlertDialog.Builder doInBackground(Void... params)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		File originalFile = new File(filePath);
		// The dialog is built only when requested, with no resolution set, and unless the image is
		// from the gallery with a rotation value. Example: the gallery constructor with rotation
		// 90 skips the dialog and goes to the else branch.
		if(showSizeDialog && (!this.fromGallery || rotation == -1) && resolution == -1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			// number of size options that stay below the maximum file size
			int c = 0;
			String original = null;
			String small = null;
			String medium = null;
			String big = null;
			
			// A sample size of 8 decodes every 8th pixel in each direction, so this copy has about
			// 1/64 of the original pixels.
			options.inSampleSize=8;
			ByteArrayOutputStream stream1=new ByteArrayOutputStream();
			Bitmap compressedCopy = BitmapFactory.decodeFile(filePath,options);
			// The file could not be decoded, so no sizes can be measured; settings with sample
			// size 1 are posted and no dialog is shown.
			if(compressedCopy == null)
			{
				BaseApplication.getEventBus().post(new FieldSettings(fromGallery, fieldKey, filePath, 1, resolution, maxFileSize, position, orientation, requestTag));
				return null;
			}
	        compressedCopy.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
	        // c only counts fitting options. The switch below keeps the c smallest entries, so it
	        // depends on smaller sample sizes giving smaller JPEGs.
	        if(stream1.size() < maxFileSize || maxFileSize == -1)
	        	c++;
	        small = String.format(context.getString(StringResourceIds.STR_ImageSizeSmall), TextHelper.formatFileSize(stream1.size()));
	        
	        options.inSampleSize=4;
	        ByteArrayOutputStream stream2=new ByteArrayOutputStream();
			compressedCopy = BitmapFactory.decodeFile(filePath,options);
	        compressedCopy.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
	        if(stream2.size() < maxFileSize || maxFileSize == -1)
	        	c++;
	        medium = String.format(context.getString(StringResourceIds.STR_ImageSizeMedium), TextHelper.formatFileSize(stream2.size()));
	        
	        options.inSampleSize=2;
	        ByteArrayOutputStream stream3=new ByteArrayOutputStream();
			compressedCopy = BitmapFactory.decodeFile(filePath,options);
			compressedCopy.compress(Bitmap.CompressFormat.JPEG, 100, stream3);
			if(stream3.size() < maxFileSize || maxFileSize == -1)
				c++;
			big = String.format(context.getString(StringResourceIds.STR_ImageSizeBig), TextHelper.formatFileSize(stream3.size()));
			
			try
	        {
	        	stream3.close();
	        }
	        catch (IOException e) 
	        {
	        	
	        }
	        
			compressedCopy.recycle();
			
			// The original option is measured by the file length on disk, not by re-encoding.
			if(originalFile.length() < maxFileSize || maxFileSize == -1)
				c++;
			original = String.format(context.getString(StringResourceIds.STR_ImageSizeOriginal), TextHelper.formatFileSize(originalFile.length()));
			
			final int count = c;
			// When nothing fits (count 0), selectedOption becomes 4 and the default branch keeps
			// all four entries.
			final int selectedOption = count == 0 ? 4 : count;
			
			CharSequence[] items = new CharSequence[] {original, big, medium, small};
			
			// Example: with a 500 kB limit where only small and medium encode below it, count is 2
			// and the list is {medium, small}.
			switch(count)
			{
				case 1: 
					items = new CharSequence[] {small};
					break;
				case 2:
					items = new CharSequence[] {medium, small};
					break;
				case 3:
					items = new CharSequence[] {big, medium, small};
					break;
				case 4:
					items = new CharSequence[] {original, big, medium, small};
					break;
				default:
					break;
			}
			
			builder.setTitle(StringResourceIds.STR_AttachmentDialogTitle);
			builder.setItems(items, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// map the chosen list entry back to its sample size
					int sampleSize = 1;
					// Entry which in a list of selectedOption entries maps back to a sample size.
					// Example: selectedOption 3 lists {big, medium, small}, so which 1 is medium
					// and gives 4.
					switch(which)
					{
						case 0:
							if(selectedOption == 1)
								sampleSize = 8;
							else if(selectedOption == 2)
								sampleSize = 4;
							else if(selectedOption == 3)
								sampleSize = 2;
							else if(selectedOption == 4)
								sampleSize = 1;
							break;
						case 1:
							if(selectedOption == 2)
								sampleSize = 8;
							else if(selectedOption == 3)
								sampleSize = 4;
							else if(selectedOption == 4)
								sampleSize = 2;
							break;
						case 2:
							if(selectedOption == 3)
								sampleSize = 8;
							else if(selectedOption == 4)
								sampleSize = 4;
							break;
						case 3:
							sampleSize = 8;
						default:
							break;
					}
					
					BaseApplication.getEventBus().post(new FieldSettings(fromGallery, fieldKey, filePath, sampleSize, resolution, maxFileSize, position, orientation, requestTag));
					dialog.dismiss();
				}
			});
			
			return builder;
		}
		else
		{
			// Without a dialog, nothing is resampled (sample size 1); only a resolution limit and
			// the orientation are passed on.
			int maxResolution = resolution;
			if(this.fromGallery)
				maxResolution = rotation;
			if(maxResolution > 0)
			{
				// Only the bounds are decoded; no pixel memory is allocated.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);	
				try 
				{
					ExifInterface exif = new ExifInterface(filePath);
					// A missing tag reads as 1. On an IOException the orientation given to the
					// constructor is kept.
					this.orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
			}
			
			BaseApplication.getEventBus().post(new FieldSettings(fromGallery, fieldKey, filePath, 1, maxResolution, maxFileSize, position, this.orientation, requestTag));
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(AlertDialog.Builder result)
	{
		// A null result means the FieldSettings event was already posted in the background.
		if(result != null)
			result.create().show();
	}
}
