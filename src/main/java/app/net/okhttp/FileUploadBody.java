/*
 * Request body that streams a file in 2048-byte chunks and reports upload progress as a
 * percentage. The constructor records the file length used for that percentage. Each chunk written
 * to the sink updates a progress bar, or a progress dialog when no bar is still alive. Weak
 * references let those views be collected during a long upload.
 */
package app.net.okhttp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ProgressBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileUploadBody extends RequestBody {

    private File file;
    private String mediaType;
    private boolean cancelOnFinish;
    private long fileLength;
    private Context context;
    private WeakReference<ProgressBar> progressBarRef;
    private WeakReference<ProgressDialog> progressDialogRef;

    public FileUploadBody(File file, String mediaType, ProgressBar progressBar) {

        this.file = file;
        this.mediaType = mediaType;
        this.progressBarRef = new WeakReference<>(progressBar);
        this.fileLength = file.length();
    }

    @Override
    public long contentLength() {
        return this.file.length();
    }

    @Override
    public MediaType contentType() {

        return MediaType.parse(mediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        long sum = 0;
        long current = 0;

        Source source = null;

        try {

            source = Okio.source(file);

            // Reads straight into the sink's buffer and flushes after every chunk, so the
            // percentage reflects bytes handed on rather than bytes merely buffered.
            while ((current = source.read(sink.buffer(), 2048)) != -1) {

                sum += current;

                sink.flush();

                // Multiplying before dividing keeps integer precision: 3000 of 12000 bytes gives
                // 300000 / 12000 = 25.
                int proc = (int) (100 * sum / fileLength);

                if (progressBarRef != null && progressBarRef.get() != null) {

                    progressBarRef.get().setProgress(proc);

                } else if (progressDialogRef != null && progressDialogRef.get() != null) {

                    if (!progressDialogRef.get().isShowing() && context != null && context instanceof Activity) {

                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                progressDialogRef.get().show();
                            }
                        });
                    }

                    progressDialogRef.get().setProgress(proc);
                }
            }

        } finally {

            // Runs even when reading or writing fails, so the file source is never left open.
            okhttp3.internal.Util.closeQuietly(source);

            if (cancelOnFinish) {

                if (progressDialogRef != null && progressDialogRef.get() != null) {

                    progressDialogRef.get().cancel();
                }
            }
        }
    }
}
