/*
 * Base job service that waits for a usable network and hands off to the subclass once one appears.
 * Each instance registers on the default EventBus in onCreate and unregisters in onDestroy, so
 * NetworkChangeEvents posted while it lives feed updateNetworkState. onStartJob takes the
 * wifi-only flag from the job extras, saving it to prefs, or falls back to prefs when there are no
 * extras, then seeds the state from NetworkUtils. updateNetworkState acts only when usability
 * flips: becoming usable calls onNetworkReady, and becoming unusable finishes the job with a
 * reschedule request.
 */
package app.base.job;

import android.os.Bundle;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import app.base.BaseApplication;
import app.base.event.BooleanEvent;
import app.base.event.NetworkChangeEvent;
import app.base.prefs.ServiceCallback;

import de.almelor.project.android.helper.NetworkUtils;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

public abstract class NetworkJobService extends JobService {

    protected JobParameters jobParameters;
    protected org.greenrobot.eventbus.EventBus eventBus;
    protected int networkState;
    protected String tag;
    private boolean wifiOnly;

    @Subscribe
    public void onBackgroundServiceEvent(BooleanEvent event) {
        event.isEnabled();
    }

    /**
     * The tag is the service's simple name and replaceCurrent is set, so scheduling again replaces
     * the pending job instead of adding a second one. ON_ANY_NETWORK lets the job start on mobile
     * data too, which is why isConnectionUsable checks wifi-only itself.
     */
    public static Job buildJob(final FirebaseJobDispatcher firebaseJobDispatcher, final Bundle data, final Class<? extends JobService> jobServiceClass) {
        final Job.Builder builder = firebaseJobDispatcher.newJobBuilder();
        builder.setService(jobServiceClass);
        builder.setTag(jobServiceClass.getSimpleName());
        builder.setReplaceCurrent(true);
        builder.setConstraints(Constraint.ON_ANY_NETWORK);
        builder.setExtras(data);
        return builder.build();
    }

    protected abstract void onNetworkReady();

    @Override
    public void onCreate() {
        // -2: no network state received yet
        networkState = -2;
        eventBus = org.greenrobot.eventbus.EventBus.getDefault();
        // The guard avoids EventBus throwing when the same subscriber registers twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        tag = UUID.randomUUID().toString();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onNetworkChangeEvent(final NetworkChangeEvent event) {
        updateNetworkState(event.getCode());
    }

    @Override
    public boolean onStartJob(final JobParameters job) {
        jobParameters = job;
        if (job.getExtras() != null) {
            // Extras take precedence and are written to prefs, so a later start without extras can
            // fall back to the same value.
            wifiOnly = job.getExtras().getBoolean("IsWifiOnly", false);
            if (BaseApplication.getPrefs() != null) {
                final ServiceCallback.PreferencesEditor editor = BaseApplication.getPrefs().edit();
                editor.putBoolean("IsWifiOnly", wifiOnly);
                editor.apply();
            }
        } else if (BaseApplication.getPrefs() != null) {
            wifiOnly = BaseApplication.getPrefs().getBoolean("IsWifiOnly", false);
        }
        // Starting from -2, which is unusable, a usable state calls onNetworkReady at once. An
        // unusable state changes nothing, and the job stays open until a NetworkChangeEvent makes
        // the network usable.
        updateNetworkState(NetworkUtils.getNetworkState(getApplicationContext()));
        // Returning true tells the dispatcher the work continues after this method, so the job
        // stays open until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters job) {
        // Returning false asks the dispatcher not to retry when it stops the job early.
        return false;
    }

    /**
     * Example: the state is -2 and a code arrives that is neither -1 nor -2 and that isMobile
     * rejects. Usability goes from false to true, so onNetworkReady runs. A repeat of the same
     * code fails the equality check, and a move between two usable codes calls nothing.
     */
    public void updateNetworkState(final int newState) {
        if (networkState != newState) {
            final boolean old = isConnectionUsable();
            networkState = newState;
            if (old != isConnectionUsable()) {
                if (isConnectionUsable()) {
                    onNetworkReady();
                } else {
                    scheduleJob();
                }
            }
        }
    }

    /**
     * -1 and -2 are never usable, matching NetworkChangeEvent.isValid; with wifiOnly set, a code
     * that NetworkUtils.isMobile accepts is also unusable.
     */
    protected boolean isConnectionUsable() {
        return networkState != -1 &&
                networkState != -2 &&
                !(wifiOnly && NetworkUtils.isMobile(networkState));
    }

    protected void scheduleJob() {
        // Finishes the current job with needsReschedule true, so the dispatcher runs it again
        // later under its network constraint.
        jobFinished(jobParameters, true);
    }
}
