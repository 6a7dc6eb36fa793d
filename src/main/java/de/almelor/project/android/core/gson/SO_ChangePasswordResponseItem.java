/*
 * Holds the message of a password-change response, exposed read-only through getMessage.
 */
package de.almelor.project.android.core.gson;

public class SO_ChangePasswordResponseItem {

	private String message;

	public String getMessage() {
		return message;
	}
}
