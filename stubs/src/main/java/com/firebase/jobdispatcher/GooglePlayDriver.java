package com.firebase.jobdispatcher;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Firebase JobDispatcher's GooglePlayDriver (the library is not on Maven Central;
 * there is no Play services scheduler here): it keeps the scheduled jobs by tag, a new job
 * replacing the one of the same tag.
 */
public class GooglePlayDriver implements Driver {

    private final Map<String, Job> jobs = new LinkedHashMap<>();

    public GooglePlayDriver(Context context) {
    }

    @Override
    public int schedule(Job job) {
        jobs.put(job.getTag(), job);
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public int cancel(String tag) {
        return jobs.remove(tag) != null ? FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS : FirebaseJobDispatcher.CANCEL_RESULT_NO_DRIVER_AVAILABLE;
    }
}
