package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for Firebase JobDispatcher's GooglePlayDriver (the library and Play services are not to
 * be had): runs a job at once by starting its JobService with the job's tag and extras; a job that
 * asks to be rescheduled is started again after the library's default back-off of 30 seconds.
 */
public class GooglePlayDriver implements Driver {

    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    static final long RESCHEDULE_DELAY_MS = 30000;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public int schedule(Job job) {
        Intent intent = new Intent(context, job.getService());
        intent.putExtra(EXTRA_TAG, job.getTag());
        if (job.getExtras() != null) {
            intent.putExtras(job.getExtras());
        }
        context.startService(intent);
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public int cancel(String tag) {
        handler.removeCallbacksAndMessages(tag);
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }

    static void reschedule(Context context, JobParameters job) {
        handler.postAtTime(() -> new GooglePlayDriver(context).schedule((Job) job), job.getTag(),
                android.os.SystemClock.uptimeMillis() + RESCHEDULE_DELAY_MS);
    }
}
