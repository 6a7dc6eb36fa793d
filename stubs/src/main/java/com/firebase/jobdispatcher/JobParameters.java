package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stands in for Firebase JobDispatcher's JobParameters (the library is not on Maven Central): the
 * job handed to JobService.onStartJob.
 */
public interface JobParameters {

    String getTag();

    Bundle getExtras();
}
