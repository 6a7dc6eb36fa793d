package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stands in for Firebase JobDispatcher's JobService (the library is not on Maven Central): a
 * service that runs the job it is started with (see GooglePlayDriver) from onStartJob until
 * jobFinished; a job finished with needsReschedule is scheduled again.
 */
public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        Job job = new Job.Builder().setService(getClass())
                .setTag(extras != null ? extras.getString(GooglePlayDriver.EXTRA_TAG) : getClass().getSimpleName())
                .setExtras(extras)
                .build();
        // false: the job has nothing more to do
        if (!onStartJob(job)) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        stopSelf();
        if (needsReschedule) {
            // This stub reschedules at once with no backoff, while the library applies the job's
            // retry strategy.
            new GooglePlayDriver(this).schedule((Job) job);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
