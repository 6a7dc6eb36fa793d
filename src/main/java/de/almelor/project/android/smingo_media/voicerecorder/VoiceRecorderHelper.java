package de.almelor.project.android.smingo_media.voicerecorder;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VoiceRecorderHelper {

    public static class RecordingListAdapter extends ArrayAdapter<File> {

        protected RecordingListAdapter() {
            // A null context and resource id 0 leave this adapter unable to create views.
            super(null, 0);
        }

        public void updatePlayState(final boolean playing) {
            // Both methods always throw NullPointerException when called.
            throw null;
        }

        public void selectItem(final int position) {
            throw null;
        }

    } // END CLASS

    /**
     * Creates or gets the recording file for the specified file name
     *
     * @param context, Context
     * @param fileName, String
     * @param overwriteExisting, boolean
     * @param createDedicatedFolder, boolean
     * @return file, File
     */
    public static File getRecordingFile(final Context context, final String fileName, final boolean overwriteExisting, final boolean createDedicatedFolder) {
        // getExternalFilesDir may return null when external storage is unavailable; the folder is
        // then resolved relative to the working directory.
        File externalFilesDir = new File(context.getExternalFilesDir(null), context.getPackageName());

        if (!externalFilesDir.exists())
            externalFilesDir.mkdir();

        externalFilesDir = new File(externalFilesDir, "VoiceRecorder");
        if (!externalFilesDir.exists())
            externalFilesDir.mkdir();
        if (createDedicatedFolder) {
            // A millisecond timestamp gives each call its own folder, unless two calls fall in the
            // same millisecond.
            externalFilesDir = new File(externalFilesDir, Long.toString(System.currentTimeMillis()));
            if (!externalFilesDir.exists())
                externalFilesDir.mkdir();
        }

        File file = null;

        if (fileName != null) {
            file = new File(externalFilesDir, fileName);

            // overwriteExisting only deletes the old file; nothing new is created here.
            if (file.exists() && overwriteExisting)
                file.delete();
        } else
            file = externalFilesDir;

        return file;
    }

    /**
     * Create a nice looking string out of a timestamp
     *
     * @param millis, long
     * @return String
     */
    public static String formatTime(final long millis) {
        // Minutes are not capped at 60: 3,725,000 ms gives "62:05". Negative input gives negative
        // fields.
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

}
