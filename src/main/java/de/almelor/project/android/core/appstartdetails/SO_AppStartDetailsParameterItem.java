package de.almelor.project.android.core.appstartdetails;

/**
 * Sub object of {@link SO_AppStartDetailsItem}: one parameter handed to the started app.
 */
public class SO_AppStartDetailsParameterItem {

    /**
     * Nothing in this class assigns these fields, so each stays null unless deserialization sets
     * it.
     */
    private String key;
    private String value;

    /**
     * Constructors are private, so instances come only from deserialization.
     */
    private SO_AppStartDetailsParameterItem() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
