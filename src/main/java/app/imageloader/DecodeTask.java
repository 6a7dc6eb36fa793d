/*
 * Started on a fresh thread by ImageLoadTask after the download has been written to disk, it
 * decodes the file scaled to outer.width by outer.height and posts a UiUpdate carrying the result
 * to the UI thread, even when the result is null. An OutOfMemoryError instead hides the progress
 * bar and returns without any UiUpdate. outer.context is cast to Activity, so it must be one.
 */
package app.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import de.almelor.project.android.helper.ImageHelper;

import java.io.File;

/**
 * Creates a bitmap from a file and passes it to the UI thread
 */
class DecodeTask implements Runnable
{
    /**
     * Source of the target size, the Activity context, the view and progress references, the tag
     * check and the cached file that UiUpdate deletes on failure.
     */
    final ImageLoadTask outer;
    final File file;

    DecodeTask(ImageLoadTask outer, File file)
    {
        this.outer = outer;
        this.file = file;
    }

    @Override public
    void run()
    {
        String fileName = file.getAbsolutePath();

        final Bitmap bitmap;

        try
        {
            // A null bitmap is not handled here; it reaches UiUpdate, which then deletes the file.
            bitmap = ImageHelper.decodeScaledBitmap(fileName, outer.width, outer.height);
        }
        catch (OutOfMemoryError e)
        {
            Log.e("SO_ImageLoadingHelper", "Image could not be loaded through OutOfMemoryError");

            ((Activity) outer.context).runOnUiThread(new Runnable()
            {
                @Override public
                void run()
                {
                    if (outer.progressRef.get() != null)
                    {
                        outer.progressRef.get().setVisibility(View.GONE);
                    }
                }
            });

            return;
        }

        ((Activity) outer.context).runOnUiThread(new UiUpdate(this, bitmap));
    }
}
