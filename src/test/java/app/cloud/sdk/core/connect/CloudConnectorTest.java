/*
 * Runs CloudConnector against a local document server that has one user, and hands it a login
 * reply by hand. The anonymous DownloadController acts as the connector's session. Its
 * openDocument keeps the token from the reply, and getServerUrl then returns that token. Its
 * shareDocument and saveDocument keep the message they receive as the login failure. startCloud
 * puts the server's address in the docstore.server.url system property before it builds the
 * connector. stopCloud removes the property again, so later tests see no leftover address.
 */
package app.cloud.sdk.core.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.net.okhttp.HttpOperation;
import app.net.okhttp.NameValuePair;
import app.net.okhttp.OkHttpHelper;
import app.offline.control.DownloadController;

import de.almelor.project.android.smingo_ixdaren.gson.FDC_JSONResponseObject;
import de.almelor.project.android.smingo_ixdaren.network.FDJSONOperation;

import java.io.File;
import java.util.Arrays;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.docstore.DocumentCloudServer;

/** The document cloud client against the stand-in cloud on this machine. */
@RunWith(RobolectricTestRunner.class)
public class CloudConnectorTest {

    private DocumentCloudServer server;
    private CloudConnector connector;
    /**
     * Null until openDocument parses a reply, so getServerUrl answers null before a successful
     * login.
     */
    private String token;
    /**
     * Holds the last message passed to shareDocument or saveDocument; the test reads it as the
     * text given for a refused login.
     */
    private String loginFailure;

    private final DownloadController session = new DownloadController() {
        @Override public String getServerUrl() { return token; }
        @Override public String getUserName() { return "app"; }
        @Override public String getEmail() { return "device"; }
        @Override public void shareDocument(HttpOperation operation, String message) { loginFailure = message; }
        @Override public void saveDocument(HttpOperation operation, String message, boolean retry) { loginFailure = message; }
        @Override public void refreshSession() { }
        @Override public EventBus getEventBus() { return EventBus.getDefault(); }
        @Override public String getAuthToken() { return "key"; }

        @Override
        public void openDocument(HttpOperation operation, String reply) {
            try {
                // A reply without a Token field makes getString throw. Rethrowing it unchecked
                // turns that into a failed test instead of a token that is silently missing.
                token = new JSONObject(reply).getString("Token");
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
    };

    @Before
    public void startCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new DocumentCloudServer(new File(app.getCacheDir(), "docstore"));
        server.addUser("anna", "secret", "Invoices");
        System.setProperty("docstore.server.url", server.start(0));
        connector = new CloudConnector(app, "app");
        connector.setSession(session);
    }

    @After
    public void stopCloud() {
        server.stop();
        System.clearProperty("docstore.server.url");
    }

    /** Sends the login request as the queue would and hands the reply to the connector. */
    private void logIn(String password) throws Exception {
        HttpOperation operation = FDJSONOperation.getAuthenticationOperation();
        operation.setPostParameter(Arrays.asList(new NameValuePair("Username", "anna"), new NameValuePair("Password", password)));
        FDC_JSONResponseObject login = new FDC_JSONResponseObject("app", null);
        login.setJSONOperation(operation);
        // performRequest returns the reply directly. The try-with-resources closes it once its
        // body bytes are copied into the response object that the connector is given.
        try (Response reply = OkHttpHelper.performRequest(null, 1, login)) {
            login.setByteArray(reply.body().bytes());
        }
        connector.onFDCJSONResponseEvent(login);
    }

    @Test
    public void aWrongPasswordIsReportedAndGivesNoToken() throws Exception {
        logIn("wrong");

        assertNull(token);
        assertEquals("Wrong username or password", loginFailure);
    }
}
