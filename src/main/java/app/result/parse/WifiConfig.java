package app.result.parse;

/**
 * The ssid is left unset until setSsid is called.
 */
public class WifiConfig {
    private String ssid;
    private String password;

    /**
     * Only mobilePassword is stored; ssid, password1 and password2 are ignored.
     */
    public WifiConfig(String ssid, String password1, String password2, String mobilePassword) {
        this.password = mobilePassword;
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
