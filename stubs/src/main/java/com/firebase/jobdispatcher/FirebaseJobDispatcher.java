package com.firebase.jobdispatcher;

/**
 * Stands in for Firebase JobDispatcher's FirebaseJobDispatcher (the library is not on Maven
 * Central): builds jobs and hands them to its driver.
 */
public class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int CANCEL_RESULT_SUCCESS = 0;
    public static final int CANCEL_RESULT_NO_DRIVER_AVAILABLE = 1;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Throws IllegalStateException here, while the library throws ScheduleFailedException.
     */
    public void mustSchedule(Job job) {
        if (driver.schedule(job) != SCHEDULE_RESULT_SUCCESS) {
            throw new IllegalStateException("job not scheduled: " + job.getTag());
        }
    }

    public int cancel(String tag) {
        return driver.cancel(tag);
    }
}
