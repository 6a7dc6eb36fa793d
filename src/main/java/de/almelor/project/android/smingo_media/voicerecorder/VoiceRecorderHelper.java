/*
 * Finds and formats voice recordings. getRecordingFile builds paths under the app's external files
 * folder, and formatTime turns milliseconds into minutes and seconds. RecordingListAdapter lists
 * the folder's recordings, reading them through getRecordingFile with no file name, which returns
 * the folder itself. The adapter keeps one selected row and a playing flag, and reports row taps
 * through the onItemSelected and onPlayStateChanged hooks that subclasses override.
 */
package de.almelor.project.android.smingo_media.voicerecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.AppResources;
import app.res.ResourceIds;
import app.res.ViewIds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VoiceRecorderHelper {

    /**
     * The m4a recordings of the recorder folder, newest first; a row shows name, date and size,
     * and the selected row a play or pause icon. Subclasses hear of selections and play changes.
     */
    public static class RecordingListAdapter extends ArrayAdapter<File> {

        /**
         * -1 means no row is selected; only the selected row can show the pause icon.
         */
        private int selectedPosition = -1;
        /**
         * Play state of the selected row; selectItem clears it.
         */
        private boolean playing;

        protected RecordingListAdapter(Context context) {
            // Starts with an empty list of its own, which reload fills.
            super(context, AppResources.row_voicerecorder_list, new ArrayList<File>());
            reload();
        }

        /**
         * Reads the folder again; the recording in progress (smingoTemp.m4a) is left out.
         */
        public void reload() {
            clear();
            // A null name returns the VoiceRecorder folder; listFiles gives null if it cannot be
            // read, leaving the list empty.
            File[] files = getRecordingFile(getContext(), null, false, false).listFiles();
            if (files != null) {
                List<File> recordings = new ArrayList<>();
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".m4a") && !file.getName().equals("smingoTemp.m4a")) {
                        recordings.add(file);
                    }
                }
                Collections.sort(recordings, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // Comparing b before a sorts by descending modification time, so a file
                        // modified at 2000 comes before one at 1000.
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                addAll(recordings);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled; every view in the row is set again below, so nothing from the
            // previous file remains.
            View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(AppResources.row_voicerecorder_list, parent, false);
            // Size is shown as length / 1000 passed to the STR_SizeKB format, so 2500 bytes give
            // 2.5.
            File file = getItem(position);
            ((TextView) row.findViewById(ViewIds.voicerecorder_listview_title)).setText(file.getName());
            ((TextView) row.findViewById(ViewIds.voicerecorder_listview_date)).setText(
                    new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(file.lastModified())));
            ((TextView) row.findViewById(ViewIds.voicerecorder_listview_filesize)).setText(
                    String.format(Locale.getDefault(), getContext().getString(ResourceIds.STR_SizeKB), file.length() / 1000d));
            ((ImageView) row.findViewById(ViewIds.voicerecorder_listview_action)).setImageResource(
                    position == selectedPosition && playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected row toggles play; tapping another row selects it with
                    // playing false, and the subclass then loads it.
                    if (position == selectedPosition) {
                        updatePlayState(!playing);
                    } else {
                        selectItem(position);
                        onItemSelected(position);
                    }
                }
            });
            return row;
        }

        /**
         * The state is stored and the rows redrawn before the hook runs, so the icon changes even
         * when the subclass does nothing.
         */
        public void updatePlayState(final boolean playing) {
            this.playing = playing;
            notifyDataSetChanged();
            onPlayStateChanged(playing);
        }

        /**
         * -1 selects nothing.
         */
        public void selectItem(final int position) {
            // Selecting any position, including -1, resets playing, so a newly selected row starts
            // with the play icon.
            selectedPosition = position;
            playing = false;
            notifyDataSetChanged();
        }

        /**
         * Empty hooks for subclasses to override.
         */
        protected void onItemSelected(int position) {
        }

        protected void onPlayStateChanged(boolean playing) {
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
        // The base folder is the package name under the external files folder, with VoiceRecorder
        // inside it; each level is created when missing.
        File externalFilesDir = new File(context.getExternalFilesDir(null), context.getPackageName());

        if (!externalFilesDir.exists())
            externalFilesDir.mkdir();

        externalFilesDir = new File(externalFilesDir, "VoiceRecorder");
        if (!externalFilesDir.exists())
            externalFilesDir.mkdir();
        // With createDedicatedFolder, a subfolder named after the current time in milliseconds is
        // added.
        if (createDedicatedFolder) {
            externalFilesDir = new File(externalFilesDir, Long.toString(System.currentTimeMillis()));
            if (!externalFilesDir.exists())
                externalFilesDir.mkdir();
        }

        File file = null;

        // A null name returns the folder itself; otherwise overwriteExisting deletes an existing
        // file of that name, and the File is returned whether or not it exists.
        if (fileName != null) {
            file = new File(externalFilesDir, fileName);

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
        // Minutes are not wrapped at an hour: 125000 ms gives 02:05, and 3720000 ms gives 62:00.
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

}
