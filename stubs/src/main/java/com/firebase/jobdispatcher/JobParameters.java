package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stands in for Firebase JobDispatcher's JobParameters (the library is not served).
 */
public interface JobParameters {

    Class<? extends JobService> getService();

    String getTag();

    Bundle getExtras();
}
