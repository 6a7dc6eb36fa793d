/*
 * Fetches the image through OkHttpHelper.execute2 on a worker thread and uses the bytes only for a
 * 200 response with a body while the view is still alive. When both width and height are at least
 * 0, the bytes go to disk first and a DecodeTask thread decodes the scaled file and hands the
 * bitmap to UiUpdate. Otherwise the bytes are decoded here at full size, shown on the UI thread
 * (round-cropped if asked) and then saved. All UI work is posted through the context cast to
 * Activity. Every failure branch posts a hide of the progress bar.
 */
package app.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.almelor.project.android.helper.ImageHelper;
import de.almelor.project.android.helper.TextValidator;

import app.net.okhttp.HttpOperation;
import app.net.okhttp.OkHttpHelper;

import okhttp3.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Downloads the image for the given request, stores it in the app's files directory
 * and shows it in the given ImageView
 */
final class ImageLoadTask implements Runnable
{
    /**
     * Supplies URL, HTTP mode and header for the request, and the additional information compared
     * with the view's tag.
     */
    final HttpOperation operation;
    /**
     * Weak so a running download does not keep the view alive; each use re-reads it because it can
     * be cleared at any time.
     */
    final WeakReference<ImageView> viewRef;
    /**
     * Together with height, -1 selects the unsized full-decode path.
     */
    final int width;
    final int height;
    /**
     * Raw name; it is cleaned with TextValidator before each use as a file name.
     */
    final String fileName;
    final Context context;
    /**
     * When true, a bitmap is shown only if the view's tag still matches the request.
     */
    final boolean checkTag;
    final WeakReference<ProgressBar> progressRef;
    /**
     * Same path as the file written below, since ImageLoader built it from the same cleaned name;
     * UiUpdate deletes it when the scaled decode yields null.
     */
    final File file;
    final boolean round;

    ImageLoadTask(HttpOperation operation, WeakReference<ImageView> viewRef, int width, int height, String fileName,
        Context context, boolean checkTag, WeakReference<ProgressBar> progressRef, File file, boolean round)
    {
        this.operation = operation;
        this.viewRef = viewRef;
        this.width = width;
        this.height = height;
        this.fileName = fileName;
        this.context = context;
        this.checkTag = checkTag;
        this.progressRef = progressRef;
        this.file = file;
        this.round = round;
    }

    @Override
    public
    void run()
    {
        // The returned Response is read in this thread; a null response takes the else branch at
        // the bottom.
        Response response = OkHttpHelper.execute2(null, 1, operation.getURLString(),
            operation.getHttpMode(), operation.getHeader(), null, null, null);

        try
        {
            // Any other status, a missing body or a collected view all end in hideProgress with
            // nothing written.
            if (response != null && response.code() == 200 && response.body() != null && viewRef.get() != null)
            {
                // Reads the whole body into memory; an IOException here is caught at the end.
                byte[] data = response.body().bytes();

                if (data != null)
                {
                    try
                    {
                        // Both sizes must be non-negative; for example 200 by -1 falls to the
                        // full-size decode.
                        if (width > -1 && height > -1)
                        {
                            // The cleaning matches ImageLoader.loadImageInternal, so the next call
                            // finds this file and skips the download.
                            String clearFileName = fileName;

                            if (TextValidator.containsInvalidChars(clearFileName))
                            {
                                clearFileName = TextValidator.removeInvalidChars(clearFileName);
                            }

                            File newFile = new File(context.getFilesDir(), clearFileName);

                            // The stream is flushed and closed before DecodeTask starts, because
                            // DecodeTask reads the file from disk rather than these bytes.
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newFile));

                            bos.write(data);

                            bos.flush();
                            bos.close();

                            // Passes this task so DecodeTask and UiUpdate can reach the size,
                            // view, tag and file fields.
                            DecodeTask runo = new DecodeTask(this, newFile);

                            Thread thread = new Thread(runo);
                            thread.start();
                        }
                        else
                        {
                            // Null when the bytes are not a decodable image; then nothing is saved
                            // and only the bar is hidden.
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                            if (bitmap != null)
                            {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public
                                    void run() {
                                            if (viewRef.get() != null) {
                                                // With checkTag set, the view's tag and the
                                                // operation's additional information must both be
                                                // Strings and equal; for example a recycled view now
                                                // tagged with another item keeps its content. The
                                                // bar hides either way.
                                                if (!checkTag || (
                                                        viewRef.get() != null
                                                                && viewRef.get().getTag() != null
                                                                && viewRef.get().getTag() instanceof String
                                                                && operation.getAdditionalInformation() != null
                                                                && operation.getAdditionalInformation() instanceof String
                                                                && viewRef.get().getTag().equals(operation.getAdditionalInformation())
                                                )) {
                                                    if (round) {
                                                        viewRef.get().setImageBitmap(ImageHelper.roundCrop(bitmap));
                                                    } else {
                                                        viewRef.get().setImageBitmap(bitmap);
                                                    }
                                                }

                                                if (progressRef.get() != null) {
                                                    progressRef.get().setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                );


                                // The file is written after the UI update is posted, so the image
                                // can appear before the write ends.
                                String clearFileName = fileName;

                                if (TextValidator.containsInvalidChars(clearFileName))
                                {
                                    clearFileName = TextValidator.removeInvalidChars(clearFileName);
                                }

                                File newFile = new File(context.getFilesDir(), clearFileName);

                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newFile));

                                bos.write(data);

                                bos.flush();
                                bos.close();
                            }
                            else
                            {
                                hideProgress();
                            }
                        }
                    }
                    catch (OutOfMemoryError e)
                    {
                        // Reached from the full-size decode, the round crop or the write; any file
                        // already written stays on disk.
                        hideProgress();

                        Log.e("SO_ImageLoadingHelper", "Image could not be loaded through OutOfMemoryError");
                    }
                }
            }
            else
            {
                hideProgress();
            }
        }
        catch (IOException e)
        {
            // Covers reading the body and writing the file; the bar is hidden before the trace is
            // printed.
            hideProgress();

            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread because it is called from the worker thread; a collected bar is
     * skipped.
     */
    private void hideProgress()
    {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public
            void run() {
                if (progressRef.get() != null) {
                    progressRef.get().setVisibility(View.GONE);
                }
            }
        });
    }
}
