/*
 * Holds an entity name, a URL and a timestamp. getEntity turns the stored name into one of the
 * type constants rather than returning the string.
 */
package de.almelor.project.android.core.prequisites;

public class SO_PrequisiteItem
{
    public static final int kPrequisiteItem_Type_SessionEventItem = 1;
    public static final int kPrequisiteItem_Type_StyleSheet = 4;
    public static final int kPrequisiteItem_Type_Unknown = 0;
    public static final int kPrequisiteItem_Type_User = 2;
    public static final int kPrequisiteItem_Type_UserGroup = 3;
    private String entity;
    private long timestamp;
    private String url;
    
    public SO_PrequisiteItem() {
    }
    
    public SO_PrequisiteItem(final String entity, final String url) {
        // Items built without a timestamp get 0.
        this(entity, url, 0L);
    }
    
    public SO_PrequisiteItem(final String entity, final String url, final long timestamp) {
        this.entity = entity;
        this.url = url;
        this.timestamp = timestamp;
    }
    
    /**
     * The comparison ignores case, so "UserGroup" gives 3. Any unmatched name gives 0. A null
     * entity, for example after the no-argument constructor with no setEntity call, throws because
     * equalsIgnoreCase is called on the field itself.
     */
    public int getEntity() {
        if (this.entity.equalsIgnoreCase("sessioneventitem")) {
            return 1;
        }
        if (this.entity.equalsIgnoreCase("user")) {
            return 2;
        }
        if (this.entity.equalsIgnoreCase("usergroup")) {
            return 3;
        }
        if (this.entity.equalsIgnoreCase("stylesheet")) {
            return 4;
        }
        return 0;
    }
    
    public long getTimestamp() {
        return this.timestamp;
    }
    
    public String getUrl() {
        return this.url;
    }
    
    public void setEntity(final String entity) {
        this.entity = entity;
    }
    
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setUrl(final String url) {
        this.url = url;
    }
}
