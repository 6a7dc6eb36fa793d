package com.firebase.jobdispatcher;

/**
 * Stands in for Firebase JobDispatcher's Driver (the library is not on Maven Central): the
 * backend that runs scheduled jobs.
 */
public interface Driver {

    int schedule(Job job);

    int cancel(String tag);
}
