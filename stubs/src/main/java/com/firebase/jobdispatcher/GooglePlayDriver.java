package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Firebase JobDispatcher's GooglePlayDriver (the library is not on Maven Central;
 * there is no Play services scheduler here): it runs a scheduled job at once by starting its
 * JobService with the job's tag and extras, and keeps it by tag until it is cancelled.
 */
public class GooglePlayDriver implements Driver {

    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    private static final Map<String, Job> jobs = new LinkedHashMap<>();
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public int schedule(Job job) {
        jobs.put(job.getTag(), job);
        Intent intent = new Intent(context, job.getService());
        if (job.getExtras() != null) {
            intent.putExtras(job.getExtras());
        }
        intent.putExtra(EXTRA_TAG, job.getTag());
        // This stub starts the job at once with its constraints ignored, while the library's
        // driver defers it to Play services.
        context.startService(intent);
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public int cancel(String tag) {
        Job job = jobs.remove(tag);
        if (job == null) {
            return FirebaseJobDispatcher.CANCEL_RESULT_NO_DRIVER_AVAILABLE;
        }
        context.stopService(new Intent(context, job.getService()));
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }
}
