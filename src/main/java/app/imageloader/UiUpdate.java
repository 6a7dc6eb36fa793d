/*
 * Posted by DecodeTask, it ends with no effect at all when the view has been collected, so neither
 * the bar is hidden nor a bad file deleted in that case. With a live view, the bar is hidden in
 * both the success and the failure branch. The tag comparison runs only when checkTag is set on
 * the task.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.almelor.project.android.helper.FileHelper;

/**
 * On the UI thread, shows the decoded bitmap if the view's tag still matches the request,
 * or deletes the cached file if decoding failed
 */
class UiUpdate implements Runnable
{
    /**
     * All request state is reached through decodeTask.outer, the ImageLoadTask that started the
     * decode.
     */
    final DecodeTask decodeTask;
    final Bitmap bitmap;

    UiUpdate(DecodeTask decodeTask, Bitmap bitmap)
    {
        this.decodeTask = decodeTask;
        this.bitmap = bitmap;
    }

    @Override public
    void run()
    {
        if (decodeTask.outer.viewRef.get() != null)
        {
            if (bitmap != null)
            {
                // With checkTag set, both the tag and the additional information must be Strings
                // and equal, or the view keeps its current image.
                if (!decodeTask.outer.checkTag || (
                        decodeTask.outer.viewRef.get() != null
                                && decodeTask.outer.viewRef.get().getTag() != null
                                && decodeTask.outer.viewRef.get().getTag() instanceof String
                                && decodeTask.outer.operation.getAdditionalInformation() != null
                                && decodeTask.outer.operation.getAdditionalInformation() instanceof String
                                && decodeTask.outer.viewRef.get().getTag().equals(decodeTask.outer.operation.getAdditionalInformation())
                ))
                {
                    decodeTask.outer.viewRef.get().setImageBitmap(bitmap);
                }

                if (decodeTask.outer.progressRef.get() != null)
                {
                    decodeTask.outer.progressRef.get().setVisibility(View.GONE);
                }
            }
            else
            {
                // Removing the file makes the next load miss the cache and download again.
                FileHelper.deleteFile(decodeTask.outer.file.getAbsolutePath());

                if (decodeTask.outer.progressRef.get() != null)
                {
                    decodeTask.outer.progressRef.get().setVisibility(View.GONE);
                }
            }
        }
    }
}
