/*
 * Public entry points for showing an image in an ImageView, cached as a file in the app's files
 * directory under a cleaned name. The overloads funnel into loadUrlFull, which picks a download or
 * a local drawable, and into loadImageInternal. On a cache hit, a scaled image is decoded on a new
 * thread while a full-size image is decoded on the calling thread. On a miss, an optional
 * placeholder is shown and an ImageLoadTask thread downloads and saves the file. Threaded paths
 * post UI work through the context cast to Activity, so it must be one.
 */
package app.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.ImageHelper;
import de.almelor.project.android.helper.TextValidator;

import app.net.okhttp.HttpOperation;

import java.io.File;
import java.lang.ref.WeakReference;

public
class ImageLoader
{
    /**
     * Deletes each direct entry of the directory; listFiles gives null for a missing path or a
     * non-directory, which ends the method. File.delete does not remove a non-empty subdirectory,
     * and its result is ignored.
     */
    public static
    void clearDirectory(String path)
    {
        File directory = new File(path);
        File[] files = directory.listFiles();

        if (files == null)
        {
            return;
        }

        for (File file : files)
        {
            file.delete();
        }
    }

    /**
     * Loads with no placeholder, no progress bar and no tag check.
     */
    public static
    boolean loadImage(final Context context, final ImageView imageView,
        final HttpOperation operation, final String fileName, final boolean round, final int width,
        final int height)
    {
       return loadImageWithPlaceholder(context, imageView, operation, fileName, round, width, height, null);
    }

    /**
     * Adds a placeholder shown while the download runs; tag checking stays off.
     */
    public static
    boolean loadImageWithPlaceholder(final Context context, final ImageView imageView,
        final HttpOperation operation, final String fileName, final boolean round, final int width,
        final int height, final Drawable placeholder)
    {
        return loadImageWithDrawable(context, imageView, operation, fileName, round, width, height,
            placeholder, false);
    }

    /**
     * Full form without a progress bar; checkTag lets a recycled view reject an image meant for
     * another request.
     */
    public static
    boolean loadImageWithDrawable(final Context context, final ImageView imageView,
        final HttpOperation operation, final String fileName, final boolean round, final int width,
        final int height, final Drawable placeholder, boolean checkTag)
    {
        return loadImageInternal(context, imageView, operation, fileName, round, width, height, null, placeholder,
                checkTag);
    }

    /**
     * Progress bar variant; no placeholder and no tag check.
     */
    public static
    boolean loadImageWithProgress(final Context context, final ImageView imageView,
        final HttpOperation operation, final String fileName, final boolean round, final int width,
        final int height, ProgressBar progressBar)
    {
        return loadImageInternal(context, imageView, operation, fileName, round, width, height, progressBar,
                null, false);
    }

    /**
     * Returns true when a decode or download thread was started, when a full-size cached image was
     * set, or on any cache miss, even with a null operation. Returns false when a full-size cached
     * file fails to decode, when the view is gone, or on an OutOfMemoryError during the
     * synchronous path.
     */
    public static
    boolean loadImageInternal(final Context context, final ImageView imageView,
        final HttpOperation operation, final String fileName, final boolean round, final int width,
        final int height, ProgressBar progressBar, final Drawable placeholder, final boolean checkTag)
    {
        // Weak references let the background threads run without keeping the view or bar alive.
        final WeakReference<ImageView> viewRef = new WeakReference<>(imageView);
        final WeakReference<ProgressBar> progressRef = new WeakReference<>(progressBar);

        String clearFileName = fileName;

        // Must match the cleaning in ImageLoadTask, which writes the downloaded file under the
        // same name.
        if (TextValidator.containsInvalidChars(clearFileName))
        {
            clearFileName = TextValidator.removeInvalidChars(clearFileName);
        }

        final File file = new File(context.getFilesDir(), clearFileName);

        if (file.exists())
        {
            try
            {
                // Both must be above -1 for the threaded scaled decode; for example 300 by -1
                // decodes synchronously at full size.
                if (height > -1 && width > -1)
                {
                    Runnable runnable = new Runnable()
                    {
                        @Override public
                        void run()
                        {
                            final Bitmap bitmap;

                            try
                            {
                                bitmap = ImageHelper.decodeScaledBitmap(file.getAbsolutePath(), width, height);
                            }
                            catch (OutOfMemoryError e)
                            {
                                Log.e("SO_ImageLoadingHelper", "Image could not be loaded through OutOfMemoryError");

                                ((Activity) context).runOnUiThread(new Runnable()
                                {
                                    @Override public
                                    void run()
                                    {
                                        if (progressRef.get() != null)
                                        {
                                            progressRef.get().setVisibility(View.GONE);
                                        }
                                    }
                                });

                                return;
                            }

                            // The scaled cached image is set without checking the view's tag.
                            if (bitmap != null)
                            {
                                ((Activity) context).runOnUiThread(new Runnable()
                                {
                                    @Override public
                                    void run()
                                    {
                                        if (viewRef.get() != null)
                                        {
                                            viewRef.get().setImageBitmap(bitmap);
                                        }

                                        if (progressRef.get() != null)
                                        {
                                            progressRef.get().setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                            else
                            {
                                // An undecodable cached file is removed so the next call downloads
                                // it again.
                                FileHelper.deleteFile(file.getAbsolutePath());

                                ((Activity) context).runOnUiThread(new Runnable()
                                {
                                    @Override public
                                    void run()
                                    {
                                        if (progressRef.get() != null)
                                        {
                                            progressRef.get().setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }
                    };

                    Thread thread = new Thread(runnable);
                    thread.start();

                    return true;
                }
                else
                {
                    // Decodes and touches the view on the calling thread, so this path expects to
                    // be called on the UI thread.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                    if (bitmap != null && viewRef.get() != null)
                    {
                        if (round)
                        {
                            viewRef.get().setImageBitmap(ImageHelper.roundCrop(bitmap));
                        }
                        else
                        {
                            viewRef.get().setImageBitmap(bitmap);
                        }

                        if (progressRef.get() != null)
                        {
                            progressRef.get().setVisibility(View.GONE);
                        }

                        return true;
                    }
                    else
                    {
                        // The file is deleted only when decoding failed; if just the view was
                        // collected, the cache stays.
                        if (bitmap == null)
                        {
                            FileHelper.deleteFile(file.getAbsolutePath());
                        }

                        if (progressRef.get() != null)
                        {
                            progressRef.get().setVisibility(View.GONE);
                        }

                        return false;
                    }
                }
            }
            catch (OutOfMemoryError e)
            {
                // Catches an OutOfMemoryError from the synchronous decode or the round crop; the
                // threaded path handles its own.
                if (progressRef.get() != null)
                {
                    progressRef.get().setVisibility(View.GONE);
                }

                Log.e("SO_ImageLoadingHelper", "Image could not be loaded through OutOfMemoryError");

                return false;
            }
        }
        else
        {
            // The placeholder stays unless the download later replaces it.
            if (viewRef.get() != null && placeholder != null)
            {
                viewRef.get().setImageDrawable(placeholder);
            }

            // With no operation nothing can be fetched, so the bar is hidden and the method still
            // returns true.
            if (operation != null)
            {
                // Gets the raw fileName, which the task cleans again, plus the already built file
                // for UiUpdate's cleanup.
                Runnable runnable = new ImageLoadTask(operation, viewRef, width, height, fileName, context,
                        checkTag, progressRef, file, round);

                Thread thread = new Thread(runnable);
                thread.start();
            }
            else
            {
                if (progressRef.get() != null)
                {
                    progressRef.get().setVisibility(View.GONE);
                }

            }

            return true;
        }
    }

    /**
     * Passes -1 for both sizes, selecting the full-size paths where round cropping applies.
     */
    public static
    boolean loadImageNoSize(Context context, ImageView imageView,
        HttpOperation operation, String fileName, boolean round, ProgressBar progressBar)
    {
        return loadImageInternal(context, imageView, operation, fileName, round, -1, -1, progressBar, null, false);
    }

    public static
    boolean loadUrlImage(String url, ImageView imageView, Context context, ProgressBar bar)
    {
        // Shortcut with no square crop; the URL also serves as the cache file name.
        return (loadUrlImageWithFlag(url, imageView, context, false, bar));
    }

    public static
    boolean loadUrlImageWithFlag(String url, ImageView imageView, Context context, boolean squareCrop, ProgressBar bar)
    {
        // The URL doubles as the name, so the cached file is the cleaned URL.
        return (loadUrlWithBar(url, imageView, context, squareCrop, url, bar));
    }

    /**
     * Passes no operation, so loadUrlFull builds one from the URL, and no progress bar.
     */
    public static
    boolean loadUrlImageSized(String url, ImageView imageView, Context context, boolean squareCrop, final String name, int width, int height)
    {
        return (loadUrlWithRequest(url, imageView, context, squareCrop, name, width, height, null, null));
    }

    public static
    boolean loadUrlImageSizedWithProgress(String url, ImageView imageView, Context context, boolean squareCrop, final String name, int width, int height, ProgressBar bar)
    {
        // Same as the sized call above but hides the given bar when loading ends.
        return (loadUrlWithRequest(url, imageView, context, squareCrop, name, width, height, null, bar));
    }

    public static
    boolean loadUrlWithRequest(String url, ImageView imageView, Context context, boolean squareCrop, final String name, int width, int height, HttpOperation operation, ProgressBar bar)
    {
        // Fixes localBg to false, so a local drawable shows with its color filter cleared.
        return (loadUrlFull(url, imageView, context, squareCrop, name, width, height, operation, bar, false));
    }

    /**
     * A url starting with "http" (which includes "https") or an operation with a non-empty URL
     * string leads to a download through loadImageInternal; any other url is looked up as a
     * drawable name. Returns false when neither url nor operation is given or no drawable id above
     * 0 is found.
     */
    public static
    boolean loadUrlFull(String url, ImageView imageView, Context context, boolean squareCrop, final String name, int width, int height, HttpOperation operation, ProgressBar bar, boolean localBg)
    {
        if ((url != null && !url.isEmpty()) || (operation != null))
        {
            WeakReference<ImageView> safeView = new WeakReference<>(imageView);

            if ((url != null && url.startsWith("http")) || (operation != null && operation.getURLString() != null && !operation.getURLString().isEmpty()))
            {
                // Color.argb(0, 255, 255, 255) has alpha 0, a fully transparent filter.
                safeView.get().setColorFilter(Color.argb(0, 255, 255, 255));

                // A given operation takes precedence; the url is then not used for the request.
                HttpOperation loadRequest = operation;

                // operation is null here only if the url started with "http", so url is non-null
                // at this point.
                if (operation == null && !url.isEmpty())
                {
                    loadRequest = new HttpOperation();
                    loadRequest.setURLString(url);
                    // Mode 0 is set for requests built from a bare URL.
                    loadRequest.setHttpMode(0);
                }


                // Both sizes non-negative choose the threaded scaled decode; otherwise -1 by -1 is
                // passed on.
                if (width > -1 && height > -1)
                {
                    return (loadImageInternal(context, safeView.get(), loadRequest, name, squareCrop, width, height, bar, null, false));
                }
                else
                {
                    return (loadImageNoSize(context, safeView.get(), loadRequest, name, squareCrop, bar));
                }
            }
            else
            {
                // localBg keeps the transparent filter; otherwise any filter is removed.
                if (localBg)
                {
                    safeView.get().setColorFilter(Color.argb(0, 255, 255, 255));
                }
                else
                {
                    safeView.get().setColorFilter(null);
                }

                // A result of 0 or below falls through to return false without touching the image.
                int id = ImageHelper.getDrawableId(context, url);

                if (id > 0)
                {
                    imageView.setImageResource(id);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Keeps the cache name apart from the URL; -1 by -1 selects the full-size path.
     */
    public static
    boolean loadUrlWithBar(String url, ImageView imageView, Context context, boolean squareCrop, final String name, ProgressBar bar)
    {
        return (loadUrlImageSizedWithProgress(url, imageView, context, squareCrop, name, -1, -1, bar));
    }
}
