package de.almelor.project.android.smingo_dms.database;

/**
 * Entity mapped to table "DMSCLOUD_STORAGE".
 */
public class SyncRetryState {

    private Long id;

    public SyncRetryState() {
    }

    public SyncRetryState(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
