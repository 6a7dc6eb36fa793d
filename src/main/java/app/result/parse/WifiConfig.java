package app.result.parse;

/**
 * The ssid is left unset until setSsid is called.
 */
public class WifiConfig {
    private String ssid;
    private String password;

    /**
     * Only password1 (the scanned text, as ScanHelper.createResultInfo passes it) is stored as the
     * password; ssid, password2 and mobilePassword are ignored.
     */
    public WifiConfig(String ssid, String password1, String password2, String mobilePassword) {
        this.password = password1;
    }

    public String getSsid() {
        return ssid;
    }
    public String getPassword() {
        return password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
