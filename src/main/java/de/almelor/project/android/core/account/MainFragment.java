/*
 * A navigation page that manages a background network job around its own visibility. Resuming
 * cancels the job, pausing schedules it again when conditions allow, and destruction posts a true
 * BooleanEvent on the application event bus.
 */
package de.almelor.project.android.core.account;

import app.base.BaseApplication;
import app.base.event.BooleanEvent;
import app.ui.base.BaseActivity;

import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.ServiceHelper;

public class MainFragment extends NavigationFragment {

	// --------------------------------------------------------------------------------------------------------------

	@Override
	public void onResume() {
		// Cancels any scheduled network job while this page is shown.
		super.onResume();

		if (getActivity() != null && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getBaseApplication() != null) {
			((BaseActivity) getActivity()).getBaseApplication().cancelNetworkJob();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Scheduling needs all of the following: IntentHelper disabled, a connection, a configured
		// job service class, and that service not already running. The last check keeps a running
		// service from being doubled.
		if (!IntentHelper.isEnabled() && BaseApplication.isConnected() && BaseApplication.getJobServiceClass() != null) {
			if (!ServiceHelper.isServiceRunning(getActivity(), BaseApplication.getJobServiceClass())) {
				if (getActivity() != null && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getBaseApplication() != null) {
					((BaseActivity) getActivity()).getBaseApplication().scheduleNetworkJob();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Posts a true boolean event each time the page is destroyed.
		BaseApplication.getEventBus().post(new BooleanEvent(true));
	}

}
