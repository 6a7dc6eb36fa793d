/*
 * Holds a string-resource payload: resource ids, an integer force flag, a URL, a default language,
 * a timestamp and the StringResourceItem list, read and written through plain getters and setters.
 */
package de.almelor.project.android.core.stringresources;

import de.almelor.project.android.core.database.StringResourceItem;

import java.util.List;

public class SO_StringsItem {
    private List<Long> ids;
    private int forcestrings;
    private String url;
    private String defaultlanguage;
    private long timestamp;
    private List<StringResourceItem> strings;

    public SO_StringsItem() {}

    public String getDefaultlanguage() {
        return defaultlanguage;
    }

    public int getForcestrings() {
        return forcestrings;
    }

    public List<Long> getIds() {
        return ids;
    }

    public List<StringResourceItem> getStrings() {
        return strings;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setDefaultlanguage(String defaultlanguage) {
        this.defaultlanguage = defaultlanguage;
    }

    public void setForcestrings(int forcestrings) {
        this.forcestrings = forcestrings;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public void setStrings(List<StringResourceItem> strings) {
        this.strings = strings;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets only the strings; ids, url and defaultlanguage stay null and the two numbers stay 0.
     */
    public SO_StringsItem(List<StringResourceItem> strings) {
        this.strings = strings;
    }

    /**
     * Leaves ids and strings null, so callers that read them must handle null.
     */
    public SO_StringsItem(int forcestrings, String url, String defaultlanguage, long timestamp) {
        this.forcestrings = forcestrings;
        this.url = url;
        this.defaultlanguage = defaultlanguage;
        this.timestamp = timestamp;
    }
}
