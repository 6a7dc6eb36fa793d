/*
 * Loads images into ImageViews with Picasso, from http URLs or from drawable names resolved by
 * ImageHelper.getDrawableId, with an optional placeholder, error image, resize, grayscale filter,
 * progress bar and completion reporting. All public load methods go through loadImageCore and pass
 * -1, null or false for the options they do not use. Unless the caller passes its own Picasso, a
 * shared instance and OkHttp downloader are created lazily on first use and kept in static fields.
 * Success and failure are posted as an EventBus FlagHolder carrying the flag, URL and outcome; an
 * ImageCallback is called on success only.
 */
package de.almelor.project.android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.OkHttpDownloader;

import org.greenrobot.eventbus.EventBus;

import app.resources.common.ids.DrawableIds;
import de.almelor.project.android.helper.contract.ImageCallback;
import de.almelor.project.android.helper.model.FlagHolder;

public class PicassoHelper
{
	/**
	 * Built by getPicasso on the first load without a custom Picasso; later loads reuse it.
	 */
	private static Picasso picasso;
	private static OkHttpDownloader downloader;
	private static boolean indicatorsEnabled = false;

	/**
	 * Each call builds a new Picasso, but every instance built here shares the one downloader
	 * created on the first call.
	 */
	public static Picasso getPicasso(Context context) {
		Picasso.Builder builder = new Picasso.Builder(context);
		if (downloader == null) {
			downloader = new OkHttpDownloader(context);
		}
		builder.downloader(downloader);

		return builder.build();
	}
	
	public static void loadImage(Context context, String url, int placeholderID, int fallbackID, ImageView imageView, ProgressBar progressBar, int width, int height, boolean hideOnError, String eventFlag, Picasso picassoCustom, ImageCallback callback)
	{
		loadImageCore(context, url, placeholderID, fallbackID, imageView, progressBar, width, height, hideOnError, eventFlag, picassoCustom, callback, false);
	}
	
	public static void loadImageCore(Context context, final String url, int placeholderID, final int fallbackID, final ImageView imageView, final ProgressBar progressBar, int width, int height, final boolean hideOnError, final String eventFlag, Picasso picassoCustom, final ImageCallback callback, final boolean grayscale)
	{
		if (context != null && imageView != null)
		{
			if (progressBar != null)
			{
				progressBar.setVisibility(View.VISIBLE);
			}
			
			Picasso picasso = null;
			if (picassoCustom != null)
			{
				picasso = picassoCustom;
			}
			else
			{
				picasso = PicassoHelper.picasso;
				if (picasso == null) {
					picasso = getPicasso(context);
					PicassoHelper.picasso = picasso;
				}
			}
			
			// Applied to whichever instance is used, including a caller-supplied one; while the
			// field is false, this turns the debug indicators off.
			picasso.setIndicatorsEnabled(indicatorsEnabled);

			// A URL is loadable if it starts with http, which also covers https, or names an
			// existing drawable. Any other value, including null, goes to the fallback branch
			// without a request.
			if (url != null && (url.startsWith("http") || ImageHelper.getDrawableId(context, url) > 0))
			{
				RequestCreator image = (url.startsWith("http")) ? picasso.load(url) : picasso.load(ImageHelper.getDrawableId(context, url));
				if (width > 0 || height > 0)
				{
					// A missing dimension copies the other, so width 100 with height -1 becomes
					// 100 by 100. centerCrop then fills that box and trims the overflow.
					image.resize((width > 0 ? width : height), (height > 0 ? height : width));
					image.centerCrop();
				}

				// Ids of 0 or below, such as the -1 passed by the convenience methods, mean no
				// placeholder or error image.
				if (placeholderID > 0)
				{
					image.placeholder(placeholderID);
				}
				if (fallbackID > 0)
				{
					image.error(fallbackID);
				}
				
				if(grayscale)
				{
					image.transform(new GrayscaleTransformation());
				}
				
				image.into(imageView, new Callback() {
					@Override
					public void onSuccess() {
						if (progressBar != null)
						{
							progressBar.setVisibility(View.GONE);
						}
						// The view is made visible again, since an earlier failed load with
						// hideOnError may have set it to GONE.
						imageView.setVisibility(View.VISIBLE);

						if (eventFlag != null && !eventFlag.isEmpty())
						{
							EventBus.getDefault().post(new FlagHolder(eventFlag, url, true));
						}
						if (callback != null)
						{
							callback.display(imageView);
						}
					}
					@Override
					public void onError() {
						if (progressBar != null)
						{
							progressBar.setVisibility(View.GONE);
						}
						// hideOnError takes priority over any fallback image. Otherwise, without a
						// fallback id, the launcher icon is shown.
						if (hideOnError)
						{
							imageView.setVisibility(View.GONE);
						}
						else
						{
							// a fallback resource is already shown by the request itself
							if (fallbackID <= 0)
							{
								imageView.setImageResource(DrawableIds.ic_launcher);
							}
						}
						if (eventFlag != null && !eventFlag.isEmpty())
						{
							EventBus.getDefault().post(new FlagHolder(eventFlag, url, false));
						}
					}
				});
			}
			else
			{
				// Applies the same rules as onError, decided at once: hide, else the fallback id,
				// else the launcher icon. This branch posts no event and makes no callback.
				if (hideOnError)
				{
					imageView.setVisibility(View.GONE);
				}
				else
				{
					if (fallbackID > 0)
					{
						picasso.load(fallbackID).into(imageView);
					}
					else
					{
						picasso.load(DrawableIds.ic_launcher).into(imageView); 
					}
				}
				if (progressBar != null)
				{
					progressBar.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The load methods below differ only in which options they forward. Each passes -1, null or
	 * false for the rest, so none uses events, a custom Picasso, a callback or grayscale.
	 */
	public static void loadImageWithError(Context context, String url, int fallbackID, ImageView imageView)
	{
		loadImageCore(context, url, -1, fallbackID, imageView, null, -1, -1, false, null, null, null, false);
	}

	public static void loadImageWithPlaceholder(Context context, String url, int placeholderID, ImageView imageView)
	{
		loadImageCore(context, url, placeholderID, -1, imageView, null, -1, -1, false, null, null, null, false);
	}

	public static void loadImageSimple(Context context, String url, ImageView imageView)
	{
		loadImageCore(context, url, -1, -1, imageView, null, -1, -1, false, null, null, null, false);
	}
	
	public static void loadImageResized(Context context, String url, ImageView imageView, int width, int height)
	{
		loadImageCore(context, url, -1, -1, imageView, null, width, height, false, null, null, null, false);
	}

	public static void loadImageWithProgress(Context context, String url, ImageView imageView, ProgressBar progressBar)
	{
		loadImageCore(context, url, -1, -1, imageView, progressBar, -1, -1, false, null, null, null, false);
	}
	
	public static void loadImageResizedWithProgress(Context context, String url, ImageView imageView, ProgressBar progressBar, int width, int height)
	{
		loadImageCore(context, url, -1, -1, imageView, progressBar, width, height, false, null, null, null, false);
	}
	
	public static void loadImageWithProgressHideOnError(Context context, String url, ImageView imageView, ProgressBar progressBar, boolean hideOnError)
	{
		loadImageCore(context, url, -1, -1, imageView, progressBar, -1, -1, hideOnError, null, null, null, false);
	}
	
	public static void loadImageHideOnError(Context context, String url, ImageView imageView, boolean hideOnError)
	{
		loadImageCore(context, url, -1, -1, imageView, null, -1, -1, hideOnError, null, null, null, false);
	}
	
	public static class GrayscaleTransformation implements Transformation
	{
		@Override public Bitmap transform(Bitmap source)
		{
			int width = source.getWidth();
			int height = source.getHeight();
			// A new bitmap of the same size and config receives the source, drawn through a
			// saturation-0 color matrix, which gives a gray image.
			Bitmap bitmapGrayscale = Bitmap.createBitmap(width, height, source.getConfig());
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
			Paint paint = new Paint();
			paint.setColorFilter(f);
			Canvas c = new Canvas(bitmapGrayscale);
			c.drawBitmap(source, 0, 0, paint);
			// Picasso's Transformation contract requires the source to be recycled when a
			// different bitmap is returned.
			source.recycle();
			return bitmapGrayscale;
		}

		@Override public String key()
		{
			// The key becomes part of Picasso's cache key, so grayscale results are cached apart
			// from color ones. It is constant because the transform takes no parameters.
			return "GrayscaleTransformation";
		}
	}
}
