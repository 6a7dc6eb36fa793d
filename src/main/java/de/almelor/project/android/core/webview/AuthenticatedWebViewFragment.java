/*
 * Adds an HTTP Basic Authorization header, built from the stored signed-in user, to the inherited
 * web view setup. onCreate runs the parent setup, sets inherited flags, then adds the header only
 * when both user fields qualify; createBasicToken derives the credential.
 */
package de.almelor.project.android.core.webview;

import android.os.Bundle;
import android.util.Base64;

import de.almelor.project.android.core.auth.SO_AuthUserItem;

import app.base.BaseApplication;

import java.util.HashMap;

public class AuthenticatedWebViewFragment extends CoreWebViewFragment {
  SO_AuthUserItem authenticatedUser;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    enableResizeToMaxHeight = true;
    // Assigned after super.onCreate, so it overrides any AvoidCallInterception argument read
    // there.
    avoidCallInterception = true;
    retainCache = true;
    autoLoadUrl = true;

    // the signed-in user: without one (or without a short name and a staff number of two or more
    // characters, leading zeros stripped) no header is sent
    authenticatedUser = (SO_AuthUserItem) BaseApplication.getPrefs().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);

    // create the basic header
    customHeaders = new HashMap<>();

    // now construct the basic auth header
    if (null != authenticatedUser && null != authenticatedUser.getShortName() && null != authenticatedUser.getStaffNumber()
        && authenticatedUser.getShortName().length() > 1 && authenticatedUser.getStaffNumber().replaceFirst("^0+(?!$)", "").length() > 1) {
      final String authHeader =
          String.format("Basic %s", createBasicToken(authenticatedUser.getShortName(), authenticatedUser.getStaffNumber().replaceFirst("^0+(?!$)", "")));
      hasCustomHeaders = true;
      replaceHeaders = true;
      customHeaders.put("Authorization", authHeader);
    }
  }

  private String createBasicToken(String shortName, String staffNumber) {
    // Joins the first two and last two characters of each value: short name "abcd" with staff
    // number "12345" gives "ab12!cd45#". The length checks in onCreate keep these indexes in
    // range.
    final String rawPassword = String.format("%s%s!%s%s#", shortName.charAt(0) + "" + shortName.charAt(1), staffNumber.charAt(0) + "" + staffNumber.charAt(1),
        shortName.charAt(shortName.length() - 2) + "" + shortName.charAt(shortName.length() - 1), staffNumber.charAt(staffNumber.length() - 2) + "" + staffNumber.charAt(staffNumber.length() - 1))
        .toLowerCase();
    final String basicToken = String.format("%s:%s", shortName, rawPassword);
    // NO_WRAP keeps the encoded value free of line breaks, as a header value needs.
    return Base64.encodeToString(basicToken.getBytes(), Base64.NO_WRAP);
  }
}
