/*
 * Records voice memos with MediaRecorder into a temporary m4a file and plays saved recordings back
 * with MediaPlayer, steered by a list adapter and a pulsing record button. A click on the button
 * alternates between startRecording and pauseRecording. Stopping renames the temporary file to a
 * date-stamped name and reloads the list. Two AsyncTasks share the fragment's fields:
 * VolumeMeterTask feeds amplitude levels to the button while recording is true, and
 * PlaybackProgressTask moves the seek bar until playbackPosition reaches playbackDuration or
 * stopRequested is set. onPause stops any recording, releases recorder and player, and ends the
 * progress task.
 */
package de.almelor.project.android.smingo_media.voicerecorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.res.AppResources;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.ui.base.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Each player created in selectRecording gets this fragment as both prepared and completion
 * listener, so onPrepared and onCompletion drive auto play and the end of the progress task.
 */
public class VoiceRecorderFragment extends BaseFragment implements android.media.MediaPlayer.OnPreparedListener, android.media.MediaPlayer.OnCompletionListener {

    // UI
    private SO_PulsingChronometer recordingIndicator;

    /**
     * Its maximum is set to the player's duration in onPrepared, so progress values are
     * milliseconds of playback.
     */
    private SeekBar seekBar;
    private TextView positionText;
    // UI END

    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * -1 means no recording is selected; onPause returns it to -1 together with the adapter's
     * selection.
     */
    private int selectedIndex = -1;
    /**
     * A running task is reused; startPlayback creates a new one only when none exists or the
     * previous one has FINISHED.
     */
    private PlaybackProgressTask progressTask;
    private VolumeMeterTask volumeTask;

    private TextView elapsedText;
    /**
     * Set by onPause to end the progress loop; cleared again in the task's onPreExecute.
     */
    private boolean stopRequested;
    /**
     * Loop bound of PlaybackProgressTask, read from the player in onPreExecute, or refreshed in
     * startPlayback when the task is still running.
     */
    private int playbackDuration;
    /**
     * Only reset to 0 before a task starts and set to the duration in onCompletion, which is what
     * ends the progress loop after playback finishes.
     */
    private int playbackPosition;
    /**
     * Tick timestamp kept by tickListener; in the resumed branch it advances by 1000 per tick
     * instead of reading the clock.
     */
    private long lastTickMillis;
    private long elapsedMillis;
    /**
     * Set by pauseRecording to end the volume loop, and cleared in VolumeMeterTask.onPreExecute so
     * each new task can run.
     */
    private boolean volumeStopped;
    /**
     * While true, onPause clears the seek bar and the selection; when false, that pause skips the
     * clearing and sets it back to true.
     */
    private boolean pendingReset = true;
    /**
     * False after a failed prepare or after a stop; startRecording then releases the recorder and
     * prepares a new one, since a stopped MediaRecorder has to be configured again before it can
     * start.
     */
    private boolean recordatorPrepared;
    private boolean recording = false;
    private boolean autoPlay;
    private boolean prepared;
    private boolean resumed = false;
    /**
     * Replaced by MediaRecorder.getAudioSourceMax() after a successful prepare, and compared in
     * getVolumeLevel to decide whether amplitudes are scaled.
     */
    private int audioSourceMax = MediaRecorder.AudioSource.MIC;
    private AlertDialog dialog;
    /**
     * Created in onViewCreated and null until then, which is why the playback callbacks check it
     * before use.
     */
    private VoiceRecorderHelper.RecordingListAdapter callback;

    /**
     * onCreate
     * <p/>
     * <p>
     * onCreate is one of the first calls when called on the fragment.
     * It reads the animation arguments.
     * </p>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getInt("kAnimationDuration", 250);
            bundle.getInt("kListAnimation", 0);
        }
    }

    /**
     * onCreateView inflates the root view of the fragment
     * @param inflater,  LayoutInflater
     * @param container, ViewGroup
     * @param savedInstanceState, Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the inherited field the base fragment works with, so it is assigned here as
        // well as returned.
        rootView = (ViewGroup) inflater.inflate(AppResources.fragment_voicerecorder_list, container, false);
        return rootView;
    }

    /**
     * prepares the recorder and resets the volume meter once the view is created
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The record button is also the chronometer whose ticks update elapsedText.
        recordingIndicator = (SO_PulsingChronometer) view.findViewById(ViewIds.voicerecorder_recorder_action);
        recordingIndicator.setOnClickListener(recordClickListener);
        elapsedText = (TextView) view.findViewById(ViewIds.voicerecorder_recorder_text);
        elapsedText.setText(VoiceRecorderHelper.formatTime(0));
        seekBar = (SeekBar) view.findViewById(ViewIds.voicerecorder_listview_seekbar);
        positionText = (TextView) view.findViewById(ViewIds.voicerecorder_listview_currentPosition);

        // Tapping a recording selects and loads it; tapping the selected one plays or pauses it.
        callback = new VoiceRecorderHelper.RecordingListAdapter(getActivity()) {
            @Override
            protected void onItemSelected(int position) {
                selectRecording(position);
            }

            @Override
            protected void onPlayStateChanged(boolean playing) {
                // The adapter calls this from updatePlayState, so both the auto play in onPrepared
                // and a tap on the selected row reach startPlayback; false only pauses a player
                // that is actually playing.
                if (playing) {
                    startPlayback();
                } else if (player != null && player.isPlaying()) {
                    player.pause();
                }
            }
        };
        ((ListView) view.findViewById(ViewIds.voicerecorder_list_listview)).setAdapter(callback);

        // A recorder is prepared up front so the first tap can start at once; it writes to the
        // temporary file, deleting any leftover from earlier.
        prepareRecorder();
        // Puts the pulse ring back to its base radius, since level 0 maps to an offset of 0.
        clearVolumeMeter();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * interfaces for os lifecycle
     */
    @Override
    public void onPause() {

        // Stops and saves an active recording first, then releases the recorder; a later
        // startRecording finds it null and prepares a new one.
        resetRecording();
        // Only a flag is set: the running progress task sees it in its loop and finishes, and its
        // onPostExecute resets the seek bar.
        if (progressTask != null) {
            stopRequested = true;
        }

        if (callback != null && pendingReset) {
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            selectedIndex = -1;
            callback.selectItem(-1);
        } else {
            pendingReset = true;
        }

        // The player is dropped, so playback callbacks see null until a new row is selected.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        super.onPause();
    }

    @Override
    public void onPrepared(android.media.MediaPlayer mp) {
        // startPlayback refuses to start until this is true, so a play request before preparation
        // finishes does nothing.
        prepared = true;

        seekBar.setMax(player.getDuration());

        // Right after preparing, the player is not playing, so updatePlayState(true) is passed;
        // the adapter then shows the pause icon and calls onPlayStateChanged(true), which starts
        // playback.
        if (autoPlay) {
            if (callback != null) {
                // let the adapter update its play state
                callback.updatePlayState(!player.isPlaying());
            } else {
                // Without an adapter, playback is started directly.
                startPlayback();
            }
        }
    }

    @Override
    public void onCompletion(android.media.MediaPlayer mp) {
        // Setting playbackPosition to the duration breaks the progress task's loop condition, so
        // the task finishes and its onPostExecute resets the bar and the play state.
        seekBar.setProgress(player.getDuration());
        playbackPosition = player.getDuration();
    }

    @Override
    public boolean dismissDialogIfShowing() {
        return super.dismissDialogIfShowing();
    }

    /**
     * onAttach
     * <p/>
     * <p>
     * onAttach is when the fragment is attached to the Activity.
     * </p>
     *
     * @param activity Activity
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Simple way to initialize the recorder.
     */
    private void prepareRecorder() {
        // Each call builds a fresh recorder; the setters run in the order MediaRecorder requires
        // (source, output format, encoder, output file) before prepare.
        recorder = new MediaRecorder();

        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // overwriteExisting is true, so a temporary file left from an earlier recording is deleted
        // before recording into it.
        recorder.setOutputFile(VoiceRecorderHelper.getRecordingFile(getActivity(), "smingoTemp.m4a", true, false).getAbsolutePath());

        try {
            recorder.prepare();
            recordatorPrepared = true;

            audioSourceMax = MediaRecorder.getAudioSourceMax();
        } catch (IOException e) {
            // initializing is unsuccessfully, that's why we need to say that the recordatorPrepared value is false
            recordatorPrepared = false;

            // The recorder object stays assigned; startRecording sees recordatorPrepared false and
            // retries with a new one.
            Log.e("VoiceRecorderList", "Media Recorder couldn't be prepared", e);
        }
    }

    /**
     * OnClick-event for recordButton
     * starts or pauses the recording depending on the recordState,
     * unless the player is playing
     */
    protected View.OnClickListener recordClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Taps are ignored while a recording is being played back, so the button cannot start
            // recording during playback.
            if (player == null || !player.isPlaying()) {
                if (recording) {
                    pauseRecording();
                } else {
                    startRecording();
                }
            }
        }
    };

    /**
     * task to represent the volume over animation
     */
    private class VolumeMeterTask extends AsyncTask<Void, Void, Void> {

        int volumeLevel = 0;

        @Override
        protected Void doInBackground(Void... voids) {
            // recording and volumeStopped are fragment fields written on the UI thread;
            // pauseRecording sets volumeStopped, which ends this loop on its next pass.
            while (recording && !volumeStopped) {
                try {
                    volumeLevel = getVolumeLevel();

                    // SO_PulsingChronometer maps levels 1 to 12 to growing offsets and anything
                    // else to 0, so larger values are clamped to 12 instead of collapsing the
                    // ring.
                    if (volumeLevel > 12) {
                        volumeLevel = 12;
                    }

                    // The button is a view, so the level is applied on the main thread; the
                    // runnable reads the field volumeLevel when it runs, not when it is posted.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            recordingIndicator.setVolumeLevel(volumeLevel);
                        }
                    });

                    // Gives about four volume updates per second.
                    Thread.sleep(250);
                } catch (InterruptedException ie) {
                    // Interruption ends the meter; any other exception is logged and ends it too.
                    break;
                } catch (Exception ex) {
                    Log.e("VoiceRecorderList", "VolumeMeterTask", ex);
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            volumeStopped = false;
            super.onPreExecute();
        }
    }

    /**
     * PlaybackProgressTask is the initialization of the background process to publish the progress in the seekbar
     */
    private class PlaybackProgressTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs until the player is released, playback completes (onCompletion sets
            // playbackPosition), or onPause sets stopRequested.
            while (player != null
                    && playbackPosition < playbackDuration
                    && !stopRequested) {
                try {
                    if (!player.isPlaying()) {
                        continue;
                    }
                    // publishProgress hands the position in milliseconds to onProgressUpdate on
                    // the UI thread, about ten times a second.
                    publishProgress(player.getCurrentPosition());
                    Thread.sleep(100);
                } catch (Exception e) {
                    // Any exception ends the task without rethrowing, and onPostExecute still
                    // runs.
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The views and the adapter are checked because the task can finish after the view is
            // gone; updatePlayState(false) switches the row icon back to play.
            if (seekBar != null && positionText != null && callback != null) {

                // when playback is over, set playbar to 0
                seekBar.setProgress(0);

                positionText.setText(VoiceRecorderHelper.formatTime(0));

                callback.updatePlayState(false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

            if (seekBar != null && positionText != null) {

                // update seekbar.
                seekBar.setProgress(progress[0]);

                // Update the text box with the current position.
                positionText.setText(VoiceRecorderHelper.formatTime(progress[0]));
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground and needs a non-null player, which
            // startPlayback checks before creating the task.
            playbackDuration = player.getDuration();
            playbackPosition = 0;
            stopRequested = false;
            super.onPreExecute();
        }
    }

    /**
     * Maps the recorder's peak amplitude since the previous call to a pulse level; without a
     * recorder the level is 0.
     */
    private int getVolumeLevel() {
        int volumeLevel = 0;

        if (recorder != null) {
            volumeLevel = recorder.getMaxAmplitude();

            // When audioSourceMax equals 10, the amplitude is multiplied by 8 before mapping, so
            // 1000 becomes 8000 and then level 2.
            if (audioSourceMax == 10) {
                volumeLevel *= 8;
            }

            // Values of 500 or less and of 2700 or more are divided by 2700 (400 gives 0, 5400
            // gives 2, 30000 gives 11); values in between become 1.
            if(volumeLevel <= 500 || volumeLevel >= 2700){
                volumeLevel /= 2700;
            } else{
                volumeLevel = 1;
            }
        }

        return volumeLevel;
    }

    /**
     * starts a recording process
     * prepares the recorder if not initialized
     * after that, the recordState will be changed to recording and the tasks are starting to run
     */
    private void startRecording() {

        // Switches the button's icon to the recording colour and resets the ring before the
        // recorder is checked.
        recordingIndicator.setRecording(true);
        clearVolumeMeter();

        // prepareRecorder assigns a new recorder, so the repeated call goes to the else branch and
        // does the actual start.
        if (recorder == null) {
            Log.e("VoiceRecorderList", "startRecording: The MediaRecorder was not instantiated");
            prepareRecorder();
            startRecording();
        } else {

            // A recorder that failed to prepare or was stopped cannot start again, so it is
            // released and replaced.
            if (!recordatorPrepared) {
                recorder.release();
                prepareRecorder();
            }

            // set the label of the dialog's positive button
            if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(ResourceIds.STR_Save);
            }

            recording = true;
            elapsedMillis = 0;

            // The meter task starts before recorder.start(); if start throws, recording is set
            // false and the task's loop ends on its next check.
            volumeTask = new VolumeMeterTask();
            volumeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            try {
                recorder.start();

                recordingIndicator.setOnChronometerTickListener(tickListener);
                // The base is the current time, so the chronometer counts from 00:00 for each
                // recording.
                recordingIndicator.setBase(SystemClock.elapsedRealtime());
                recordingIndicator.start();

            } catch (Exception e) {
                e.printStackTrace();
                recording = false;

                // recording is not possible
                Toast.makeText(getActivity(), getActivity().getResources().getString(ResourceIds.STR_MediaRecorderIsBlocked), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * pauseRecording stops the recording and resets the state to not recording
     */
    private void pauseRecording() {

        if (recording) {
            recordingIndicator.setRecording(false);
            clearVolumeMeter();

            if (recorder == null) {
                Log.e("VoiceRecorderList", "pauseRecording: The MediaRecorder was not instantiated");
            } else if (recording) {
                recording = false;
                // Marks the recorder for re-preparation and ends the volume meter task.
                recordatorPrepared = false;
                volumeStopped = true;

                // stop() throws RuntimeException when nothing valid was recorded; such a recording
                // is not saved.
                boolean stopped = true;
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    stopped = false;
                    Log.e("VoiceRecorderList", "The MediaRecorder couldn't be stopped", e);
                }

                recordingIndicator.stop();

                // Only a recording whose stop succeeded is moved out of the temporary file; a
                // failed one stays there and is deleted by the next prepareRecorder.
                if (stopped) {
                    saveRecording();
                }

                // resumed is set false so tickListener measures from the chronometer clock again.
                resumed = false;
            } else {
                Log.e("VoiceRecorderList", "The MediaRecorder couldn't be paused, because it is not recording");
            }
        }
    }

    /**
     * reset the volume meter of the recording indicator
     */
    private void clearVolumeMeter() {
        if (recordingIndicator != null)
            recordingIndicator.setVolumeLevel(0);
    }

    /**
     * resetRecording stops the recording and releases the recorder
     */
    private void resetRecording() {
        // An active recording is stopped and saved before the recorder is released.
        if (recording) {
            pauseRecording();
        }

        elapsedMillis = 0;
        if (elapsedText != null) {
            elapsedText.setText(VoiceRecorderHelper.formatTime(0));
        }

        if (recordingIndicator != null)
            recordingIndicator.setVolumeLevel(0);

        // Releasing and clearing the field makes the next startRecording prepare a new recorder.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Displays the time by text
     */
    protected Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // With resumed false, elapsed time is the clock minus the base: a base of 10000 and a
            // clock of 13500 give 3500 ms, shown as 00:03.
            if (!resumed) {
                elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                //update last tick interval value
                lastTickMillis = SystemClock.elapsedRealtime();
            } else {
                // Otherwise elapsed time is built from lastTickMillis, which this branch advances
                // by exactly one second per tick.
                elapsedMillis = lastTickMillis - chronometer.getBase();
                lastTickMillis += 1000;
            }

            if (elapsedText != null) {
                // update time-text
                elapsedText.setText(VoiceRecorderHelper.formatTime(elapsedMillis));
            }
        }
    };

    /**
     * The finished recording is kept under its date and time; the list shows it at the top.
     */
    private void saveRecording() {
        File recording = VoiceRecorderHelper.getRecordingFile(getActivity(), "smingoTemp.m4a", false, false);
        // The name has seconds resolution, so recordings finished within one second get the same
        // name; the target is requested with overwriteExisting true, so an existing file of that
        // name is deleted before the rename.
        String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date()) + ".m4a";
        // If renameTo returns false, the temporary file stays and the list is not reloaded.
        if (recording.renameTo(VoiceRecorderHelper.getRecordingFile(getActivity(), name, true, false)) && callback != null) {
            callback.reload();
        }
    }

    /**
     * Loads the recording at position into a new player, which starts once prepared.
     */
    private void selectRecording(int position) {
        // A previous player is released before being replaced, so its native resources are not
        // held.
        if (player != null) {
            player.release();
        }
        selectedIndex = position;
        prepared = false;
        // autoPlay makes onPrepared start playback once prepareAsync finishes.
        autoPlay = true;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(callback.getItem(position).getAbsolutePath());
            // Preparation is asynchronous; prepared stays false until onPrepared, so startPlayback
            // ignores requests until then.
            player.prepareAsync();
        } catch (IOException e) {
            Log.e("VoiceRecorderList", "The recording couldn't be played", e);
        }
    }

    /**
     * starts element playback
     */
    private void startPlayback() {
        if (player != null && prepared) {
            player.start();

            // A running task is kept and its loop bound updated to the new player's duration,
            // instead of starting a second task.
            if (this.progressTask == null || progressTask.getStatus() == AsyncTask.Status.FINISHED) {
                this.progressTask = new PlaybackProgressTask();
                progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                playbackDuration = player.getDuration();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected ViewGroup getScrollableView() {
        return null;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

} // END CLASS
