package com.firebase.jobdispatcher;

/**
 * Stands in for Firebase JobDispatcher's Driver (the library is not served): runs and cancels jobs.
 */
public interface Driver {

    int schedule(Job job);

    int cancel(String tag);
}
