package de.almelor.project.android.core.webview;

/**
 * The app configuration that an embedded web app reads through DikubeSystem.getAppConfig (as
 * JSON): device type and id, the session token, the push registration id and the data url.
 */
public class AngularInfo {
    private int deviceType;
    private String token;
    private String deviceIdentifier;
    private String registrationId;
    private String dataUrl;

    /**
     * dataUrl stays null until setDataUrl is called. setToken can later replace the token given
     * here.
     */
    public AngularInfo(int deviceType, String token, String deviceIdentifier, String registrationId) {
        this.deviceType = deviceType;
        this.token = token;
        this.deviceIdentifier = deviceIdentifier;
        this.registrationId = registrationId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }
}
