/*
 * Holds the per-app display texts read from the JSON. appname labels the auto-start checkbox and
 * the clipboard entries, while starttitle and installtitle title the chooser entry depending on
 * whether the app is installed.
 */
package de.almelor.project.android.core.appstartdetails;

/**
 * Sub object of {@link SO_AppStartDetailsItem}
 */
public class SO_AppStartDetailsStringsItem {

    private String appname;
    private String starttitle;
    private String installtitle;


    /**
     * Both constructors are private, so code outside this class cannot create instances directly.
     */
    private SO_AppStartDetailsStringsItem() {
    }

    public String getAppname() {
        return appname;
    }

    public String getInstalltitle() {
        return installtitle;
    }

    public String getStarttitle() {
        return starttitle;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setInstalltitle(String installtitle) {
        this.installtitle = installtitle;
    }

    public void setStarttitle(String starttitle) {
        this.starttitle = starttitle;
    }

    private SO_AppStartDetailsStringsItem(String appname, String starttitle, String installtitle) {
        this.appname = appname;
        this.starttitle = starttitle;
        this.installtitle = installtitle;
    }
}
