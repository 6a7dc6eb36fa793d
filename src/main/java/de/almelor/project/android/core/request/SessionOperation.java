/*
 * Logs out the current session's uploader, but only when both a session and its uploader exist;
 * ServiceRequest extends this step by clearing stored login data.
 */
package de.almelor.project.android.core.request;

import app.net.okhttp.HttpOperation;
import app.config.BaseApp;

public class SessionOperation extends HttpOperation {

	protected void ensureSession() {
		if (BaseApp.getSession() != null) {
			if (BaseApp.getSession().getUploader() != null) {
				BaseApp.getSession().getUploader().logout();
			}
		}
	}
	
}
