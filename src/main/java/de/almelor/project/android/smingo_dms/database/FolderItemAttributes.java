/*
 * Holds one named attribute as key, value and type strings; DmsDaoSession maps this entity to
 * DMSStorageFolderItemAttributesDao.
 */
package de.almelor.project.android.smingo_dms.database;

public class FolderItemAttributes {
    /**
     * A Long rather than a long, so a new instance can carry a null row id.
     */
    private Long rowId;
    private String name;
    private String key;
    private String value;
    private String type;

    public FolderItemAttributes() {}

    public String getValue() {
        return this.value;
    }

    public Long getRowId() {
        return this.rowId;
    }

    public String getKey() {
        return this.key;
    }

    public String getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FolderItemAttributes(Long rowId, String name, String key, String value, String type) {
        this.rowId = rowId;
        this.name = name;
        this.key = key;
        this.value = value;
        this.type = type;
    }
}
