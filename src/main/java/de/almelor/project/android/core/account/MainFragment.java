package de.almelor.project.android.core.account;

import app.base.BaseApplication;
import app.base.event.BooleanEvent;
import app.ui.BaseActivity;

import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.ServiceHelper;

/**
 * Navigation fragment that manages the background network job while the page is shown.
 */
public class MainFragment extends NavigationFragment {

	// --------------------------------------------------------------------------------------------------------------

	@Override
	public void K0() {
		// Cancels any scheduled network job once this page is left.
		super.K0();

		if (q() != null && q() instanceof BaseActivity && ((BaseActivity) q()).getBaseApplication() != null) {
			((BaseActivity) q()).getBaseApplication().cancelNetworkJob();
		}
	}

	@Override
	public void u0() {
		super.u0();

		// A job is scheduled only when online, a job service class exists and it is not already
		// running, so it is never started twice.
		if (!IntentHelper.isEnabled() && BaseApplication.isConnected() && BaseApplication.getJobServiceClass() != null) {
			if (!ServiceHelper.isServiceRunning(q(), BaseApplication.getJobServiceClass())) {
				if (q() != null && q() instanceof BaseActivity && ((BaseActivity) q()).getBaseApplication() != null) {
					((BaseActivity) q()).getBaseApplication().scheduleNetworkJob();
				}
			}
		}

		// Posts a true boolean event each time the page resumes.
		BaseApplication.getEventBus().n(new BooleanEvent(true));
	}

}
