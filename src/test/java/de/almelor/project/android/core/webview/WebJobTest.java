package de.almelor.project.android.core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.auth.LoginJobTest;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.core.webview.javascript.CustomJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.regex.Pattern;

import stub.backend.BackendServer;

/**
 * Web content (type web): the page the item names loads, and its bridge call reaches the app; a
 * fiori page (type fiori) is asked for with the signed-in user's Basic header; the page of an item
 * that requires two-factor authentication is asked for with the user's current one-time code.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @Test
    public void pageLoadsAndItsBridgeCallSharesText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Welcome", 20000);
            ShadowWebView page = page(screen);
            assertEquals(server.getBaseUrl() + "/content/welcome.html", page.getLastLoadedUrl());
            // with the app's headers, among them its version (the manifest's versionName)
            assertEquals("1.0", page.getLastAdditionalHttpHeaders().get("X-SMINGO-VERSION"));

            // the page's button: SmingoCustom.shareString('Welcome to the portal')
            ((CustomJavascriptInterface) page.getJavascriptInterface("SmingoCustom")).shareString("Welcome to the portal");
            StartApp.settle(screen, 2000);

            Intent chooser = StartApp.TO_OTHER_APPS.get(0);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("Welcome to the portal", send.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            server.stop();
        }
    }

    @Test
    public void fioriPageCarriesTheSignedInUsersHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Timesheets", 20000);
            assertNull(page(screen).getLastAdditionalHttpHeaders().get("Authorization"));

            // anna (short name anbe, staff number 00123456) signs in
            screen = LoginJobTest.submit(StartApp.open(screen, "Login", 20000), "anna", "secret");
            String header = "Basic " + Base64.getEncoder().encodeToString("anbe:an12!be56#".getBytes(StandardCharsets.UTF_8));
            screen = StartApp.open(screen, "Timesheets", 20000);
            assertEquals(server.getBaseUrl() + "/content/fiori.html", page(screen).getLastLoadedUrl());
            assertEquals(header, page(screen).getLastAdditionalHttpHeaders().get("Authorization"));
            // on a host the first call does not trust, the page gets it too (without the app's headers)
            BaseApplication.saveTrustedDomains(Collections.singletonList("portal.example"));
            screen = StartApp.open(StartApp.open(screen, "Welcome", 20000), "Timesheets", 20000);
            assertEquals(header, page(screen).getLastAdditionalHttpHeaders().get("Authorization"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void fioriPageOpensForAStaffNumberOfOneDigit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            // tom (staff number 00000007) signs in: no fiori header can be built from it, the page still opens
            Activity screen = LoginJobTest.submit(StartApp.open(StartApp.run(app, 30000), "Login", 20000), "tom", "secret");
            screen = StartApp.open(screen, "Timesheets", 20000);
            assertEquals(server.getBaseUrl() + "/content/fiori.html", page(screen).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void twoFactorPageCarriesTheCurrentCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.run(app, 30000);
            // the user's one-time code account, as the configuration's auth stores it for its user
            BaseApplication.getPrefs().edit().putString("currentUserId", "7").putString("otpauthurl",
                    "{\"7\": \"otpauth://totp/Portal:anna?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ&issuer=Portal\"}").apply();
            screen = StartApp.open(screen, "Payslips", 20000);
            String url = page(screen).getLastLoadedUrl();
            assertTrue(url, url.matches(Pattern.quote(server.getBaseUrl() + "/content/welcome.html?X-SMINGO-OTP=") + "\\d{6}"));
        } finally {
            server.stop();
        }
    }

    private static ShadowWebView page(Activity screen) {
        return shadowOf(Views.all(screen.getWindow().getDecorView(), SO_CoreWebView.class).get(0));
    }
}
